/*
 * Stand-in for the agents web service (GetAgents.svc), which can't be had from here; no part of
 * the app. It answers the two calls the app makes, computed from the agents in agents.tsv beside
 * it: the agents near a point that offer a service, nearest first, and an agent's photo. It stands
 * in for the promotion banner's picture host too, serving promo_mm.jpg beside it at
 * /images/promo_mm.jpg.
 *
 * Alone: java stubs/server/agentsserver/AgentsServer.java [port] [data file]
 */
package agentsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentsServer {

    public static final String DATA = "stubs/server/agentsserver/agents.tsv";

    private static final Pattern NEAR = Pattern.compile(".*/GetAgents\\.svc/json/agentsnear/0(\\d+)X([^_/]+)_([^_/]+)");
    private static final Pattern IMAGE = Pattern.compile(".*/GetAgents\\.svc/api/agentimage/([^/]+)");
    private static final List<String> NUMBERS = Arrays.asList("agentlatitude", "agentlongtitude");

    private final List<Map<String, String>> agents = new ArrayList<>();
    private final byte[] banner;

    private AgentsServer(String dataFile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> agent = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                agent.put(names[i], values[i]);
            }
            agents.add(agent);
        }
        banner = Files.readAllBytes(Paths.get(dataFile).resolveSibling("promo_mm.jpg"));
    }

    /**
     * Serves on 127.0.0.1 at the given port (0 takes a free one).
     */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final AgentsServer agentsServer = new AgentsServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", agentsServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
        System.out.println("Agents service at http://127.0.0.1:" + server.getAddress().getPort() + "/FixITApiService/");
        System.out.println("Banner picture at http://127.0.0.1:" + server.getAddress().getPort() + "/images/promo_mm.jpg");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/images/promo_mm.jpg")) {
            // The JDK, unlike a phone, makes image/* answers an AWT image producer; as plain bytes
            // the picture reaches the app as it does on a phone.
            send(exchange, 200, "application/octet-stream", banner);
            return;
        }
        Matcher near = NEAR.matcher(path);
        Matcher image = IMAGE.matcher(path);
        Map<String, String> agent = image.matches() ? agent(image.group(1)) : null;
        int status = 200;
        String body;
        try {
            if (near.matches() && exchange.getRequestMethod().equals("GET")) {
                body = agentsNear(near.group(1), coordinate(near.group(2)), coordinate(near.group(3)));
            } else if (agent != null && exchange.getRequestMethod().equals("POST")) {
                body = "{\"agentcode\":" + quote(agent.get("agentcode")) + ",\"agentimage\":" + quote(agent.get("photo")) + "}";
            } else {
                status = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = "{\"error\":" + quote(e.getMessage()) + "}";
        }
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The coordinates come with D for the decimal point.
     */
    private static double coordinate(String text) {
        return Double.parseDouble(text.replace('D', '.'));
    }

    private Map<String, String> agent(String agentcode) {
        for (Map<String, String> agent : agents) {
            if (agent.get("agentcode").equals(agentcode)) {
                return agent;
            }
        }
        return null;
    }

    private String agentsNear(String type, double lat, double lng) {
        List<double[]> found = new ArrayList<>();
        for (int i = 0; i < agents.size(); i++) {
            if ("T".equals(agents.get(i).get("fixit0" + type))) {
                found.add(new double[]{distance(lat, lng, agents.get(i)), i});
            }
        }
        found.sort((a, b) -> Double.compare(a[0], b[0]));
        StringBuilder json = new StringBuilder("{\"GetAgentsNearResult\":[");
        for (double[] hit : found) {
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (Map.Entry<String, String> field : agents.get((int) hit[1]).entrySet()) {
                if (!field.getKey().equals("photo")) {
                    json.append(quote(field.getKey())).append(':')
                            .append(NUMBERS.contains(field.getKey()) ? field.getValue() : quote(field.getValue())).append(',');
                }
            }
            json.append("\"agentdistance\":").append(hit[0]).append('}');
        }
        return json.append("]}").toString();
    }

    /**
     * Great-circle distance in km.
     */
    private static double distance(double lat, double lng, Map<String, String> agent) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(Double.parseDouble(agent.get("agentlatitude")));
        double dLng = Math.toRadians(Double.parseDouble(agent.get("agentlongtitude")) - lng);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
