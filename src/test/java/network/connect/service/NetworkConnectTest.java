/*
 * Sends requests through NetworkConnect to a local MockWebServer, then reads back what arrived:
 * the method, path, headers and body. It also checks that the answer's JSON is parsed into
 * M_AgentImage. manager() sets up one Authorization header and one agentcode=A001 body parameter.
 * That pair travels as a query parameter for GET, as a form field for POST and as a multipart
 * field for upload. The last test expects null, not an exception, for an HTTP 500, a body that is
 * not JSON and a server that has been shut down.
 */
package network.connect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pridatia.response.M_AgentImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectTest {

    /**
     * Each test gets its own server, which stop() shuts down afterwards.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one answer and returns its URL. The server hands out queued answers in order, one per
     * request, so every call gets its own answer.
     */
    private String answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
        return server.url("/agent").toString();
    }

    private static NetworkConnect.NetworkConnectionManager manager() {
        Header header = new Header();
        header.addHeader("Authorization", "key");
        BodyParameter bodyParameter = new BodyParameter();
        bodyParameter.addBodyParameter("agentcode", "A001");
        return NetworkConnect.getInstance().addHeader(header).addBodyParameter(bodyParameter);
    }

    @Test
    public void getSendsHeadersAndQueryParametersAndParsesTheAnswer() throws Exception {
        M_AgentImage image = manager().connectGet(answer("{\"agentcode\":\"A001\",\"agentimage\":\"abc\"}"), M_AgentImage.class);

        assertEquals("abc", image.getAgentimage());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The body parameter becomes a query string on a GET, so the path reads
        // /agent?agentcode=A001.
        assertEquals("/agent?agentcode=A001", request.getPath());
        assertEquals("key", request.getHeader("Authorization"));
    }

    @Test
    public void postSendsAJsonBodyOrFormParameters() throws Exception {
        // No manager() here, so this request carries only the JSON body, with no header and no
        // body parameter.
        M_AgentImage image = NetworkConnect.getInstance().addJsonData("{\"agentcode\":\"A002\"}").connectPost(answer("{\"agentcode\":\"A002\"}"), M_AgentImage.class);
        assertEquals("A002", image.getAgentcode());
        RecordedRequest json = server.takeRequest();
        assertEquals("{\"agentcode\":\"A002\"}", json.getBody().readUtf8());
        // Uses startsWith because OkHttp adds a charset after the media type.
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));

        manager().connectPost(answer("{}"), M_AgentImage.class);
        RecordedRequest form = server.takeRequest();
        assertEquals("POST", form.getMethod());
        // Without JSON, the body parameters are sent form-encoded, as agentcode=A001.
        assertEquals("agentcode=A001", form.getBody().readUtf8());
        assertEquals("key", form.getHeader("Authorization"));
    }

    @Test
    public void uploadSendsFilesAndFieldsAsMultipart() throws Exception {
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), "PNGDATA".getBytes());
        MultiPartFile multiPartFile = new MultiPartFile();
        multiPartFile.addMultiPartFile("photo", file);

        M_AgentImage image = manager().addMultiPartFile(multiPartFile).connectUpload(answer("{\"agentcode\":\"A003\"}"), M_AgentImage.class);

        assertEquals("A003", image.getAgentcode());
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        // The file's part carries the form name photo and the temp file's own name as its
        // filename.
        assertTrue(body.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("PNGDATA"));
        // The body parameter goes in as a separate multipart field next to the file.
        assertTrue(body.contains("name=\"agentcode\"") && body.contains("A001"));
    }

    @Test
    public void givesNullWhenTheRequestFailsOrTheAnswerDoesNotParse() throws Exception {
        // This answer is queued directly with status 500, so no answer() call is needed.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        assertNull(NetworkConnect.getInstance().connectGet(server.url("/").toString(), M_AgentImage.class));
        // Status 200 with a body that is not JSON is still expected to give null.
        assertNull(NetworkConnect.getInstance().connectPost(answer("not json"), M_AgentImage.class));
        server.shutdown();
        // The server is already shut down, so the connection fails before any answer arrives.
        assertNull(manager().connectUpload(server.url("/").toString(), M_AgentImage.class));
    }
}
