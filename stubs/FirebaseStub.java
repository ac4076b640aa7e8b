/*
 * Stand-in for the Firebase Cloud Messaging legacy HTTP API (https://fcm.googleapis.com/fcm/send),
 * which can't be had on this machine. It delivers nothing to devices: it checks each POST as that
 * API does, logs the notification it would deliver, and answers in the API's format.
 *
 * Run: java stubs/FirebaseStub.java <port>     (no dependencies; the settings use port 8099)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebaseStub {

    private static final AtomicLong messages = new AtomicLong();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", FirebaseStub::handle);
        server.start();
        System.out.println("Firebase stand-in listening on http://127.0.0.1:" + port + "/fcm/send");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "text/plain", "POST only");
        } else if (auth == null || !auth.startsWith("key=") || auth.length() == 4) {
            // Any key after "key=" passes, unlike the real API, which answers 401 to an unknown
            // server key.
            answer(exchange, 401, "text/html", "<HTML><HEAD><TITLE>Unauthorized</TITLE></HEAD><BODY>Error 401</BODY></HTML>");
        } else {
            answer(exchange, 200, "application/json; charset=UTF-8", deliver(body));
        }
    }

    /** The answer to one message, with the ids made from its sequence number and its text. */
    private static String deliver(String body) {
        long id = messages.incrementAndGet() * 1000003L + Math.abs(body.hashCode());
        String to = field(body, "to");
        if (to == null || to.isEmpty()) {
            return "{\"multicast_id\":" + id + ",\"success\":0,\"failure\":1,\"canonical_ids\":0,"
                    + "\"results\":[{\"error\":\"MissingRegistration\"}]}";
        }
        System.out.println("delivered to " + to + ": \"" + field(body, "title") + "\" " + field(body, "body"));
        if (to.startsWith("/topics/")) {
            return "{\"message_id\":" + id + "}";
        }
        // Any device token succeeds here, while the real API gives an error result for an
        // unregistered one.
        return "{\"multicast_id\":" + id + ",\"success\":1,\"failure\":0,\"canonical_ids\":0,"
                + "\"results\":[{\"message_id\":\"0:" + id + "%" + Integer.toHexString(to.hashCode()) + "\"}]}";
    }

    /** A string member of the JSON body, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
