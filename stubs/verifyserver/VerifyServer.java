// Stand-in for the real-name verification server, on a loopback port: it checks the ID's check
// digit (ISO 7064 MOD 11-2) and tells from its birth date whether the holder is under 18.
// Start: java -cp target/classes verifyserver.VerifyServer PORT
package verifyserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public final class VerifyServer {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private VerifyServer() {
    }

    /** Serves on 127.0.0.1:port (0 picks a free port) until stopped. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] answer = answer(form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("verification server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/api/index/verifyIdcard");
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String answer(Map<String, String> fields) {
        for (String field : new String[]{"real_name", "id_card"}) {
            if (fields.getOrDefault(field, "").isEmpty()) {
                return "{\"code\":1,\"msg\":\"missing " + field + "\"}";
            }
        }
        String idCard = fields.get("id_card").toUpperCase();
        boolean valid = idCard.length() == 18 && checkChar(idCard) == idCard.charAt(17);
        boolean minor = false;
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            minor = Period.between(birth, LocalDate.now()).getYears() < 18;
        } catch (RuntimeException e) {
            valid = false;
        }
        return "{\"code\":0,\"data\":{\"valid\":" + (valid ? 1 : 0) + ",\"anti_addiction\":" + (minor ? 1 : 0)
                + ",\"holiday\":0}}";
    }

    private static char checkChar(String idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return '?';
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11);
    }
}
