// Stand-in for the vendor web API at Urls.mainUrl, which can't be had here: a small working server
// on the JDK's HttpServer. Start: java stubs/VendorServer.java <port> <name>:<password> ...
// (port 0 picks a free one; vendor ids count from 1). The last path segment picks the action.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VendorServer {
    private static String[] vendors;
    // vendor id -> "latitude,longitude" of each logged-in vendor
    private static final Map<String, String> loggedIn = new HashMap<>();

    public static void main(String[] args) throws IOException {
        vendors = args;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
            String path = exchange.getRequestURI().getPath();
            byte[] reply = ("{\"status\":" + answer(path.substring(path.lastIndexOf('/') + 1), form) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.out.println("VendorServer listening on port " + server.getAddress().getPort());
    }

    private static synchronized String answer(String action, Map<String, String> form) {
        String vendorId = form.getOrDefault("vendorId", "");
        switch (action) {
            case "Login":
                for (int id = 1; id < vendors.length; id++) {
                    if (vendors[id].equals(form.get("vendorName") + ":" + form.get("password"))) {
                        loggedIn.put(String.valueOf(id), form.get("latitude") + "," + form.get("longitude"));
                        return "true,\"vendorId\":" + id;
                    }
                }
                return "false";
            case "Logout":
                return String.valueOf(loggedIn.remove(vendorId) != null);
            case "SendNotification":
                String address = form.getOrDefault("address", "");
                if (!loggedIn.containsKey(vendorId) || address.isEmpty()) {
                    return "false";
                }
                String name = vendors[Integer.parseInt(vendorId)].split(":")[0];
                System.out.println("Notification: " + name + " at " + loggedIn.get(vendorId) + ", " + address);
                return "true";
            default:
                return "false";
        }
    }
}
