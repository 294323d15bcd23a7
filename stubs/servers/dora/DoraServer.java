// Local stand-in for the analytics SDK's config and stats servers (DoraSDK, job J19); the real
// servers can't be reached. JDK only. Run: java stubs/servers/dora/DoraServer.java [port] [dataDir]
// (defaults 8099 and stubs/servers/dora, run from the project root). Point the app at it with the manifest meta-data
// com.calldorado.doralytics.configUrl = http://<this machine>:<port>/ . The stats base URL reaches the
// app through the served config (core.stats_base_url, "${host}" = the address the app used).
//
// Data: config.json ({"version":{"value":..},"config":{section:{key:value}}}) is served to clients
// whose config_version differs (else 204); campaign.txt, when present, is the campaign name sent back
// on client patches. Written: clients.log (registrations and patches), events.log (event batches),
// one JSON body per line.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoraServer {

    private static final Pattern CLIENT_KEY = Pattern.compile("\"client_key\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern VERSION = Pattern.compile("\"version\"\\s*:\\s*\\{\\s*\"value\"\\s*:\\s*\"([^\"]*)\"");

    private static final Set<String> clients = ConcurrentHashMap.newKeySet();
    private static Path dataDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        dataDir = Path.of(args.length > 1 ? args[1] : "stubs/servers/dora");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/v1/clients", DoraServer::clients);
        server.createContext("/v1/config", DoraServer::config);
        server.createContext("/v1/stats", DoraServer::stats);
        server.start();
        System.out.println("Dora stand-in server on port " + port + ", data in " + dataDir.toAbsolutePath());
    }

    private static void clients(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = CLIENT_KEY.matcher(body);
        String clientKey = m.find() ? m.group(1) : null;
        switch (ex.getRequestMethod()) {
            case "POST":
                if (clientKey == null) {
                    send(ex, 400, "{\"error_message\":\"client_key missing\"}");
                } else if (!clients.add(clientKey)) {
                    send(ex, 409, "{\"error_message\":\"client_key already registered\"}");
                } else {
                    log("clients.log", body);
                    send(ex, 201, "{}");
                }
                break;
            case "PATCH":
                log("clients.log", body);
                Path campaign = dataDir.resolve("campaign.txt");
                String name = Files.exists(campaign) ? Files.readString(campaign).trim() : "";
                send(ex, 200, name.isEmpty() ? "{}" : "{\"data\":{\"name\":\"" + name.replace("\"", "") + "\"}}");
                break;
            default:
                send(ex, 405, "{\"error_message\":\"method not allowed\"}");
        }
    }

    private static void config(HttpExchange ex) throws IOException {
        String config = Files.readString(dataDir.resolve("config.json"));
        Matcher m = VERSION.matcher(config);
        String version = m.find() ? m.group(1) : "";
        String asked = query(ex).getOrDefault("config_version", "");
        if (version.equals(asked)) {
            send(ex, 204, null);
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        send(ex, 200, "{\"data\":" + config.replace("${host}", "http://" + host) + "}");
    }

    private static void stats(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "{\"error_message\":\"method not allowed\"}");
            return;
        }
        log("events.log", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        send(ex, 200, "{}");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> result = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private static synchronized void log(String file, String body) throws IOException {
        Files.writeString(dataDir.resolve(file), body.replace("\n", " ") + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.println(file + ": " + body);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
