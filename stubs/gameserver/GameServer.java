/*
 * Stand-in for the game's server, which is not part of this repository: a small HTTP server on
 * loopback that answers the client/... endpoints the app posts to, with the JSON its parsers read
 * (result 100 is success, any other result comes with its resultDesc), computed from each request.
 * It keeps every request it got, and stores uploaded avatars in a folder, served back under
 * /avatars/. Start: java -cp target/classes gameserver.GameServer PORT [UPLOAD_DIR]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_MISSING_FIELD = 101;
    public static final int RESULT_NOT_LOGGED_IN = 102;
    public static final int RESULT_UNKNOWN_ENDPOINT = 404;

    /** One request as the server got it. */
    public static class Request {
        public final String path;
        public final Map<String, String> headers = new HashMap<String, String>();
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }
    }

    private final HttpServer server;
    private final File uploadDir;
    private final List<Request> requests = new ArrayList<Request>();

    public GameServer(int port, File uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        uploadDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<Request>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The request target as sent: a doubled slash must not read as a host.
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            if (path.startsWith("/avatars/")) {
                File file = new File(uploadDir, new File(path).getName());
                if (file.isFile()) {
                    send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Request request = new Request(path);
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, request);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            synchronized (this) {
                requests.add(request);
            }
            String answer = answer(request, "http://127.0.0.1:" + getPort());
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(Request request, String origin) throws IOException {
        if (request.path.endsWith("/client/validateGooglePlayOrder.html")) {
            String error = check(request, "signature", "sdkProductId", "packageName", "payToken");
            return error != null ? error : result(RESULT_SUCCESS, "order verified");
        }
        if (request.path.endsWith("/client/setAvatar.html")) {
            String error = check(request);
            if (error != null) {
                return error;
            }
            byte[] avatar = request.files.get("avatar");
            if (avatar == null || avatar.length == 0) {
                return result(RESULT_MISSING_FIELD, "missing avatar");
            }
            String name = request.params.get("userId").replaceAll("[^A-Za-z0-9_-]", "_") + "_"
                    + System.nanoTime() + ".jpg";
            Files.write(new File(uploadDir, name).toPath(), avatar);
            return result(RESULT_SUCCESS, "avatar stored", origin + "/avatars/" + name);
        }
        if (request.path.endsWith("/client/uploadAvatarUrl.html")) {
            String error = check(request, "avatarUrl");
            return error != null ? error
                    : result(RESULT_SUCCESS, "avatar url stored", request.params.get("avatarUrl"));
        }
        return result(RESULT_UNKNOWN_ENDPOINT, "unknown endpoint " + request.path);
    }

    /** An error answer for the first missing user or request field, or null when all are there. */
    private static String check(Request request, String... fields) {
        for (String user : Arrays.asList("userId", "userToken")) {
            if (isEmpty(request.params.get(user))) {
                return result(RESULT_NOT_LOGGED_IN, "user not logged in: missing " + user);
            }
        }
        for (String field : fields) {
            if (isEmpty(request.params.get(field))) {
                return result(RESULT_MISSING_FIELD, "missing " + field);
            }
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private static String result(int result, String desc) {
        return result(result, desc, null);
    }

    private static String result(int result, String desc, String avatarUrl) {
        return "{\"result\":" + result + ",\"resultDesc\":" + quote(desc)
                + (avatarUrl == null ? "" : ",\"avatarUrl\":" + quote(avatarUrl)) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Request request) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart > body.length) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, partStart, next - 2);
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (split >= 0) {
                String head = new String(part, 0, split, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (head.contains("filename=")) {
                        request.files.put(name.group(1), content);
                    } else {
                        request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/avatars");
        GameServer server = new GameServer(port, dir);
        server.start();
        System.out.println("game server stand-in on http://127.0.0.1:" + server.getPort() + "/ storing avatars in " + dir);
    }
}
