/*
 * Stand-in for the app's number and theme servers (the real hosts can't be had). A small JDK HTTP
 * server on 127.0.0.1 that keeps what save_tel saves and answers lookups from it, and serves the
 * theme lists and theme images of a folder. Run: main(port, themeDir); tests: start/stop.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Paths are matched by their end, so every address the app names (number API, backup, theme store,
 * image hosts) can point here:
 * <ul>
 * <li>GET .../search_tel?telNumber=N - the stored info of N as JSON, or status -1;</li>
 * <li>POST .../save_tel - stores the JSON body under its tel_number;</li>
 * <li>POST .../search.php (form tel_number=N) - the stored info of N, scrambled;</li>
 * <li>POST .../server_time.php - {"timestamp":"&lt;seconds&gt;"}, scrambled;</li>
 * <li>GET .../call_list.json, .../screen_list.json - the dial themes (keytheme/K_n_bg.png, K_n_bt.png,
 * K_n_ver.png) and lock-screen themes (screentheme/S_n_bg.jpg, S_n_ver.jpg) of the theme folder;</li>
 * <li>GET .../keytheme/F, .../screentheme/F - the file F of that theme folder.</li>
 * </ul>
 * "Scrambled" is the protocol's encoding that TextUnscrambler undoes: Base64, then each letter or
 * digit at position i moved i % 10 places forward in 0-9A-Za-z.
 */
public class StubServer {

    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private final HttpServer server;
    private final File themeDir;
    /** Saved number info, keyed by the number's digits. */
    private final Map<String, JsonObject> numbers = new ConcurrentHashMap<>();

    private StubServer(int port, File themeDir) throws IOException {
        this.themeDir = themeDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one). */
    public static StubServer start(int port, File themeDir) throws IOException {
        return new StubServer(port, themeDir);
    }

    public void stop() {
        server.stop(0);
    }

    /** Base address, e.g. "http://127.0.0.1:8765/", the value for the quasavel.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/themes");
        StubServer s = start(port, dir);
        System.out.println("Stub server at " + s.url() + " serving themes from " + dir.getAbsolutePath());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        String[] parts = path.split("/");
        String last = parts.length > 0 ? parts[parts.length - 1] : "";
        String folder = parts.length > 1 ? parts[parts.length - 2] : "";
        if (last.equals("save_tel")) {
            JsonObject info = new JsonParser().parse(body).getAsJsonObject();
            numbers.put(digits(info.get("tel_number").getAsString()), info);
            send(ex, 200, "application/json", "{\"status\":1}".getBytes(StandardCharsets.UTF_8));
        } else if (last.equals("search_tel")) {
            String query = ex.getRequestURI().getRawQuery();
            send(ex, 200, "application/json", lookup(form(query == null ? "" : query).get("telNumber")).toString().getBytes(StandardCharsets.UTF_8));
        } else if (last.equals("search.php")) {
            send(ex, 200, "text/plain", scramble(lookup(form(body).get("tel_number")).toString()).getBytes(StandardCharsets.UTF_8));
        } else if (last.equals("server_time.php")) {
            JsonObject time = new JsonObject();
            time.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            send(ex, 200, "text/plain", scramble(time.toString()).getBytes(StandardCharsets.UTF_8));
        } else if (last.equals("call_list.json") || last.equals("screen_list.json")) {
            send(ex, 200, "application/json", themeList(last.equals("call_list.json")).getBytes(StandardCharsets.UTF_8));
        } else if ((folder.equals("keytheme") || folder.equals("screentheme")) && new File(new File(themeDir, folder), last).isFile()) {
            send(ex, 200, last.endsWith(".jpg") ? "image/jpeg" : "image/png", Files.readAllBytes(new File(new File(themeDir, folder), last).toPath()));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The saved info of a number (same digits, or one ending in the other's last seven or more), else status -1. */
    private JsonObject lookup(String number) {
        String key = digits(number == null ? "" : number);
        for (Map.Entry<String, JsonObject> e : numbers.entrySet()) {
            String k = e.getKey();
            if (k.equals(key) || (Math.min(k.length(), key.length()) >= 7 && (k.endsWith(key) || key.endsWith(k)))) {
                JsonObject found = new JsonParser().parse(e.getValue().toString()).getAsJsonObject();
                found.addProperty("status", 1);
                // The callers store the answer under old_tel_number: the number as they asked it.
                found.addProperty("old_tel_number", number);
                return found;
            }
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("status", -1);
        unknown.addProperty("tel_number", number);
        return unknown;
    }

    /** {"data":[...]} of the dial themes (with colours read from each background) or lock themes in the folder. */
    private String themeList(boolean dial) throws IOException {
        File dir = new File(themeDir, dial ? "keytheme" : "screentheme");
        String[] names = dir.list();
        if (names == null) names = new String[0];
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder("{\"data\":[");
        String ext = dial ? ".png" : ".jpg";
        for (String name : names) {
            if (!name.endsWith("_bg" + ext)) continue;
            String id = name.substring(0, name.length() - ("_bg" + ext).length());
            JsonObject theme = new JsonObject();
            theme.addProperty("themeId", id);
            theme.addProperty("bgUrl", name);
            if (dial) {
                theme.addProperty("btUrl", id + "_bt" + ext);
                BufferedImage bg = ImageIO.read(new File(dir, name));
                String top = colour(bg, 0), middle = colour(bg, bg.getHeight() / 2), bottom = colour(bg, bg.getHeight() - 1);
                theme.addProperty("startColor", top);
                theme.addProperty("centerColor", middle);
                theme.addProperty("endColor", bottom);
                theme.addProperty("toolrbar", top);
                theme.addProperty("isShow", 1);
            }
            theme.addProperty("verUrl", id + "_ver" + ext);
            if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
            sb.append(theme.toString());
        }
        return sb.append("]}").toString();
    }

    private static String colour(BufferedImage image, int y) {
        return String.format("#%06x", image.getRGB(image.getWidth() / 2, y) & 0xffffff);
    }

    /** The encoding TextUnscrambler.unscrambleText decodes. */
    public static String scramble(String text) {
        char[] chars = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int index = ALPHABET.indexOf(chars[i]);
            if (index >= 0) chars[i] = ALPHABET.charAt((index + i % 10) % ALPHABET.length());
        }
        return new String(chars);
    }

    private static String digits(String number) {
        return number.replaceAll("[^0-9]", "");
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
