/*
 * Builds and runs blocking HTTP requests through the Fast Android Networking library and maps each
 * string response onto a caller-given class with Gson. A caller gets a fresh manager, attaches
 * JSON, headers, body parameters or files with the chaining add methods, then calls one connect
 * method. Each connect method returns the parsed object, or null when the request fails or the
 * body does not parse, and failures are logged through connectError.
 */
package network.connect.service;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import network.connect.helper.WriteLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnect {

    /**
     * Despite the synchronized modifier, each call returns a new manager, so settings from one
     * request never carry into another.
     */
    public static synchronized NetworkConnectionManager getInstance()
    {
        return new NetworkConnectionManager();
    }

    public static class NetworkConnectionManager
    {
        private JSONObject jsonData;
        private Header header;
        private BodyParameter bodyParameter;
        private MultiPartFile multiPartFile;

        /**
         * Starting with fresh holders gives the connect methods objects to query even when no add
         * method is called.
         */
        public NetworkConnectionManager() {
            header = new Header();
            bodyParameter = new BodyParameter();
            multiPartFile = new MultiPartFile();
        }

        public NetworkConnectionManager addJsonData(String jsonData) {
            // Malformed JSON is only printed. jsonData keeps its previous value, which is null on
            // a fresh manager, so connectPost then sends no JSON body.
            try {
                this.jsonData = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public NetworkConnectionManager addHeader(Header header) {
            this.header = header;
            return this;
        }

        public NetworkConnectionManager addBodyParameter(BodyParameter bodyParameter) {
            this.bodyParameter = bodyParameter;
            return this;
        }

        public NetworkConnectionManager addMultiPartFile(MultiPartFile multiPartFile) {
            this.multiPartFile = multiPartFile;
            return this;
        }

        public <T> T connectPost(String request_url , Class<T> classOfT) {
            T data;
            ANRequest.PostRequestBuilder postRequestBuilder =
                    AndroidNetworking.post(request_url)
                    .setTag(this)
                    .setPriority(Priority.MEDIUM);

            // Only connectPost reads jsonData, and it ignores the multipart files.
            if (jsonData !=null)
                postRequestBuilder.addJSONObjectBody(jsonData);

            // Headers and body parameters are attached only when non-empty, whereas connectGet
            // always adds them.
            if(!header.getHeader().isEmpty())
                postRequestBuilder.addHeaders(header.getHeader());

            if(!bodyParameter.getBodyParameter().isEmpty())
                postRequestBuilder.addBodyParameter(bodyParameter.getBodyParameter());

            ANRequest request = postRequestBuilder.build();
            // executeForString returns the response directly, so the calling thread blocks until
            // the request finishes.
            ANResponse<String> response =  request.executeForString();

            if (response.isSuccess())
            {
                try
                {
                    // A body that Gson cannot map to classOfT gives null, just as a failed request
                    // does, so callers cannot tell the two cases apart.
                    data = new Gson().fromJson(response.getResult(), classOfT);
                }catch (Exception e)
                {
                    data = null;
                }
            }
            else
            {
                connectError(response.getError());
                data = null;
            }
            return data;
        }

        public <T> T connectGet(String url_request, Class<T> classOfT) {
            T data;
            // The URL, and on success the raw response, are logged at error level.
            Log.e("URL_REQUEST" , url_request);
            // Body parameters become query parameters here; for example, a key page with value 2
            // is sent as page=2 in the query string.
            ANRequest getRequestBuilder = AndroidNetworking.get(url_request)
                    .addHeaders(header.getHeader())
                    .addQueryParameter(bodyParameter.getBodyParameter())
                    .setTag(this)
                    .setPriority(Priority.MEDIUM).build();
            ANResponse<String> response =  getRequestBuilder.executeForString();
            if (response.isSuccess())
            {
                 try
                 {
                     data = new Gson().fromJson(response.getResult(), classOfT);
                     Log.e("RESPONSE" , response.getResult());
                 }catch (Exception e)
                 {
                     data = null;
                     e.printStackTrace();
                 }
            }
            else
            {
                connectError(response.getError());
                data = null;
            }
            return data;
        }

        public <T> T connectUpload(String url_request, Class<T> classOfT) {
            T data;
            // Files and body parameters both become multipart form parts.
            ANRequest multiPartBuilder =
                    AndroidNetworking.upload(url_request)
                            .addHeaders(header.getHeader())
                            .addMultipartFile(multiPartFile.getMultiPartFile())
                            .addMultipartParameter(bodyParameter.getBodyParameter())
                            .setTag(this)
                            .setPriority(Priority.MEDIUM).build();
            ANResponse<String> response =  multiPartBuilder.executeForString();
            if (response.isSuccess())
            {
                try
                {
                    data = new Gson().fromJson(response.getResult(), classOfT);
                }catch (Exception e)
                {
                    data = null;
                }
            }
            else
            {
                // connectError always returns null, so this cast never fails and a failed upload
                // also yields null.
                data = (T)connectError(response.getError());
            }
            return data;
        }

        private String connectError(ANError error)
        {
            // With a nonzero code, the code and error body are logged along with the detail; with
            // zero, only the detail is written.
            if (error.getErrorCode() != 0)
            {
                WriteLog.LogE("NetworkConnect", "onError errorCode : " + error.getErrorCode());
                WriteLog.LogE("NetworkConnect", "onError errorBody : " + error.getErrorBody());
                WriteLog.LogE("NetworkConnect", "onError errorDetail : " + error.getErrorDetail());
            }
            else
            {
                WriteLog.LogE("NetworkConnect", "onError errorDetail : " + error.getErrorDetail());
            }

            return null;
        }

    }

}
