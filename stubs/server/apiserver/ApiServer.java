// Stand-in for the app's web API server, which can't be reached here. It serves the endpoints
// behind the URLs that Utills.reAssignServerValues() builds, computing every answer from the data
// file (stubs/server/data.json): paged subjects and announcements, a subject's questions, a
// placeholder image per subject; it keeps submitted questions and registered push tokens in
// memory. JDK only. Start it from the project's root with
//     java stubs/server/apiserver/ApiServer.java [port, 8765] [data file]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {

    /** Items a page of subjects or announcements holds. */
    public static final int PAGE_SIZE = 6;

    private final HttpServer http;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> submittedQuestions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ApiServer server = start(port, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("API stand-in serving on http://localhost:" + server.port() + "/");
    }

    /** Starts serving on this machine's loopback address; port 0 picks a free one. */
    public static ApiServer start(int port, String dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    @SuppressWarnings("unchecked")
    private ApiServer(int port, String dataFile) throws IOException {
        data = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).value();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/subjects", ex -> reply(ex, paged(ex, "subjects")));
        http.createContext("/api/subjects/all", ex -> reply(ex, dataOf(list("subjects"))));
        http.createContext("/api/questions", ex -> reply(ex, dataOf(questionsOf(body(ex).get("subjects_id")))));
        http.createContext("/api/questions/add", ex -> {
            submittedQuestions.add(body(ex));
            reply(ex, message("Question submitted for review"));
        });
        http.createContext("/api/announcements", ex -> reply(ex, paged(ex, "announcements")));
        http.createContext("/api/devices", ex -> {
            tokens.add(String.valueOf(body(ex).get("token")));
            reply(ex, message("Device registered"));
        });
        http.createContext("/images/", this::image);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The questions sent for review, each as its JSON body. */
    public List<Map<String, Object>> submittedQuestions() {
        return submittedQuestions;
    }

    /** The push tokens that devices registered. */
    public List<String> tokens() {
        return tokens;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.get(name);
    }

    private List<Map<String, Object>> questionsOf(Object subjectId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> question : list("questions")) {
            if (question.get("subjects_id").equals(subjectId)) {
                found.add(question);
            }
        }
        return found;
    }

    /** One page of a list, as ?page=N asks (1 when absent), with the URL of the next page. */
    private Map<String, Object> paged(HttpExchange ex, String name) {
        List<Map<String, Object>> all = list(name);
        String query = ex.getRequestURI().getQuery();
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
        int lastPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("current_page", page);
        reply.put("last_page", lastPage);
        reply.put("next_page_url", page < lastPage ? "http://" + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI().getPath() + "?page=" + (page + 1) : null);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        reply.put("data", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        return reply;
    }

    private static Map<String, Object> dataOf(List<Map<String, Object>> items) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", items);
        return reply;
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "ok");
        reply.put("message", text);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new LinkedHashMap<>() : (Map<String, Object>) new Json(text).value();
    }

    private static void reply(HttpExchange ex, Map<String, Object> json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A subject's image: a plain square in a colour of its own, for each image a subject names. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        for (Map<String, Object> subject : list("subjects")) {
            if (name.equals(subject.get("image"))) {
                BufferedImage square = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        square.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(square, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
    }

    /** A small JSON reader and writer: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (!next('}')) {
                    next(',');
                    skipSpace();
                    String key = (String) value();
                    next(':');
                    object.put(key, value());
                }
                return object;
            } else if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                while (!next(']')) {
                    next(',');
                    array.add(value());
                }
                return array;
            } else if (c == '"') {
                StringBuilder string = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else if ("bfnrt".indexOf(ch) >= 0) {
                            ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
                        }
                    }
                    string.append(ch);
                }
                at++;
                return string.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true":
                    return true;
                case "false":
                    return false;
                case "null":
                    return null;
                default:
                    return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private void skipSpace() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        /** Steps over c when it comes next. */
        private boolean next(char c) {
            skipSpace();
            if (text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        static String write(Object value) {
            if (value == null) {
                return "null";
            } else if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                return out.append('"').toString();
            } else if (value instanceof Map) {
                List<String> members = new ArrayList<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    members.add(write(entry.getKey()) + ":" + write(entry.getValue()));
                }
                return "{" + String.join(",", members) + "}";
            } else if (value instanceof List) {
                List<String> items = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    items.add(write(item));
                }
                return "[" + String.join(",", items) + "]";
            }
            return String.valueOf(value);
        }
    }
}
