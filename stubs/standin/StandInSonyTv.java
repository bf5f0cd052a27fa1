/*
 * Stand-in for a Sony TV's HTTP control endpoints, a device that is not rebuilt: it registers a
 * client that sends the TV's PIN, hands out its own table of IRCC codes and keeps the codes it is
 * sent by a registered client.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInSonyTv {
    private static final Pattern IRCC_CODE = Pattern.compile("<IRCCCode>(.*?)</IRCCCode>");
    public final List<String> receivedCodes = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final String pin;
    private final Map<String, String> codes;
    private volatile String issuedCookie;

    public StandInSonyTv(int port, String pin, Map<String, String> codes) throws IOException {
        this.pin = pin;
        this.codes = codes;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sony/accessControl", this::accessControl);
        http.createContext("/sony/system", this::system);
        http.createContext("/sony/IRCC", this::ircc);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private void accessControl(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // The PIN is fixed by the constructor, while a real Sony TV shows a fresh PIN on
            // screen when a client asks to register.
            String expected = "Basic " + Base64.getEncoder().encodeToString((":" + pin).getBytes(StandardCharsets.UTF_8));
            if (!"actRegister".equals(new JSONObject(body(exchange)).getString("method")) || !expected.equals(authorization)) {
                reply(exchange, 401, "{\"error\":[401,\"Unauthorized\"],\"id\":13}");
                return;
            }
            issuedCookie = "auth=" + UUID.randomUUID() + "; Path=/sony/";
            exchange.getResponseHeaders().add("Set-Cookie", issuedCookie);
            reply(exchange, 200, "{\"result\":[],\"id\":13}");
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":[400,\"Bad Request\"]}");
        }
    }

    private void system(HttpExchange exchange) throws IOException {
        try {
            if (!"getRemoteControllerInfo".equals(new JSONObject(body(exchange)).getString("method"))) {
                reply(exchange, 404, "{\"error\":[12,\"No Such Method\"]}");
                return;
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> code : codes.entrySet()) {
                list.put(new JSONObject().put("name", code.getKey()).put("value", code.getValue()));
            }
            JSONObject info = new JSONObject().put("bundled", true).put("type", "IR_REMOTE_BUNDLE_TYPE_AEP_N");
            reply(exchange, 200, new JSONObject().put("result", new JSONArray().put(info).put(list)).put("id", 10).toString());
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":[400,\"Bad Request\"]}");
        }
    }

    private void ircc(HttpExchange exchange) throws IOException {
        Matcher code = IRCC_CODE.matcher(body(exchange));
        String psk = exchange.getRequestHeaders().getFirst("X-Auth-PSK");
        if (issuedCookie == null || !issuedCookie.equals(psk) || !code.find()) {
            reply(exchange, 403, "");
            return;
        }
        receivedCodes.add(code.group(1));
        reply(exchange, 200, "");
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public void close() {
        http.stop(0);
    }
}
