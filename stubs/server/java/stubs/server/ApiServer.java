/*
 * Stand-in for the survey REST API that the app signs in to, syncs from and uploads to. The real
 * server can't be had; this one, on the JDK's HTTP server, serves only the calls the app makes,
 * from the seed data in stubs/server (seed.json and images/), keeping uploads while it runs.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    /** The static lists, by endpoint, with the name their log entry has in DataBaseLogLevel. */
    private static final String[][] LISTS = {
            {"option", "Option"}, {"AcceptedRepairTechnique", "ART"}, {"SurveyRiskDetailDefn", "SurveyRiskDetailDefn"},
            {"RemediationDefn", "RemediationDefn"}, {"ArtRemediationDefn", "ArtRemediationDefn"}, {"Site", "Site"}};

    private final HttpServer http;
    private final JSONArray users;
    private final Map<String, JSONArray> lists = new HashMap<>();
    private final Map<String, Integer> logIds = new HashMap<>();
    private final Map<String, Date> logDates = new HashMap<>();
    private final Map<String, JSONObject> surveys = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextSurveyId = 1;
    private int apiLevel = 6;

    /** Loads the seed data from dataDir and listens on 127.0.0.1:port (0 for a free port). */
    public ApiServer(Path dataDir, int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(dataDir.resolve("seed.json")), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        Date start = new Date();
        for (String[] list : LISTS) {
            lists.put(list[0], seed.getJSONArray(list[0]));
            logIds.put(list[1], 1);
            logDates.put(list[1], start);
        }
        JSONArray seededSurveys = seed.getJSONArray("surveys");
        for (int i = 0; i < seededSurveys.length(); i++) {
            storeSurvey(seededSurveys.getJSONObject(i), seededSurveys.getJSONObject(i).getInt("AssignedTo"));
        }
        try (java.util.stream.Stream<Path> files = Files.list(dataDir.resolve("images"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                images.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/"; }

    /** The stored survey with this id, as the server holds it, or null. */
    public synchronized JSONObject survey(String id) { return surveys.get(id); }

    public synchronized byte[] image(String name) { return images.get(name); }

    /** Gives the survey to another user, as when the office reassigns it. */
    public synchronized void assign(String surveyId, int userId) throws JSONException {
        surveys.get(surveyId).put("AssignedTo", userId);
    }

    /** The API level this server reports (6 unless it is changed). */
    public synchronized void setApiLevel(int level) { apiLevel = level; }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(Paths.get(args.length > 1 ? args[1] : "stubs/server"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("API server replacement listening at " + server.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("Login")) {
                JSONObject user = authenticate(exchange, "Password");
                if (user == null) { unauthorized(exchange); return; }
                JSONObject reply = new JSONObject(user.toString());
                reply.remove("Password");
                sendJson(exchange, 200, listReply(new JSONArray().put(reply)));
                return;
            }
            JSONObject user = authenticate(exchange, "Token");
            if (user == null) { unauthorized(exchange); return; }
            int userId = user.getInt("ID");
            if (path.startsWith("CheckApiLevel/")) {
                boolean match = Integer.parseInt(path.substring("CheckApiLevel/".length())) == apiLevel;
                sendJson(exchange, 200, new JSONObject().put("Success", match).put("ServerAPILevel", apiLevel));
            } else if (lists.containsKey(path) && method.equals("GET")) {
                sendJson(exchange, 200, listReply(lists.get(path)));
            } else if (path.equals("Survey") && method.equals("GET")) {
                JSONArray mine = new JSONArray();
                for (JSONObject survey : surveys.values()) {
                    if (survey.getInt("AssignedTo") == userId) mine.put(withoutOwner(survey));
                }
                sendJson(exchange, 200, listReply(mine));
            } else if (path.startsWith("Survey/") && method.equals("GET")) {
                JSONObject survey = surveys.get(path.substring("Survey/".length()));
                boolean permitted = survey == null || survey.getInt("AssignedTo") == userId;
                sendJson(exchange, 200, new JSONObject().put("APILevel", apiLevel).put("HasPermission", permitted));
            } else if ((path.equals("Survey") && method.equals("POST")) || (path.startsWith("Survey/") && method.equals("PUT"))) {
                JSONObject upload = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String id = path.equals("Survey") ? upload.getString("ID") : path.substring("Survey/".length());
                JSONObject existing = surveys.get(id);
                if (existing != null && existing.getInt("AssignedTo") != userId) {
                    sendJson(exchange, 404, new JSONObject().put("Message", "Survey not found"));
                    return;
                }
                upload.put("ID", id);
                upload.remove("SaveAsCopy");
                if (existing != null && existing.has("SurveyID")) upload.put("SurveyID", existing.getInt("SurveyID"));
                JSONObject stored = storeSurvey(upload, userId);
                sendJson(exchange, 200, new JSONObject().put("APILevel", apiLevel).put("Results", withoutOwner(stored)));
            } else if (path.equals("AzureImage") && method.equals("POST")) {
                byte[] image = multipartPart(exchange.getRequestHeaders().getFirst("Content-Type"), body, "image");
                if (image == null) {
                    sendJson(exchange, 500, new JSONObject().put("Message", "No image part"));
                    return;
                }
                String name = UUID.randomUUID() + ".jpg";
                images.put(name, image);
                sendJson(exchange, 200, new JSONObject().put("APILevel", apiLevel).put("AzureImageName", name));
            } else if (path.equals("AzureImage") && method.equals("GET")) {
                byte[] image = images.get(queryParameter(exchange, "fileName"));
                if (image == null) {
                    sendJson(exchange, 404, new JSONObject().put("Message", "Image not found"));
                } else {
                    exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
                    send(exchange, 200, image);
                }
            } else {
                sendJson(exchange, 404, new JSONObject().put("Message", "Not found"));
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            try {
                sendJson(exchange, 500, new JSONObject().put("Message", String.valueOf(e.getMessage())));
            } catch (JSONException ignored) {
                send(exchange, 500, new byte[0]);
            }
        }
    }

    /** The user whose Email and the given field match the Basic credentials, or null. */
    private JSONObject authenticate(HttpExchange exchange, String secretField) throws JSONException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) return null;
        String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        if (colon < 0) return null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("Email").equalsIgnoreCase(credentials.substring(0, colon))
                    && user.getString(secretField).equals(credentials.substring(colon + 1))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject listReply(JSONArray results) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        JSONObject log = new JSONObject();
        for (Map.Entry<String, Integer> entry : logIds.entrySet()) {
            log.put(entry.getKey() + "_DbLogID", entry.getValue());
            log.put(entry.getKey() + "_Date", format.format(logDates.get(entry.getKey())));
        }
        return new JSONObject().put("APILevel", apiLevel).put("Results", results).put("DataBaseLogLevel", log);
    }

    /** Stores the survey for its owner, with empty nested ids as null and the time of the change. */
    private JSONObject storeSurvey(JSONObject survey, int ownerId) throws JSONException {
        JSONObject stored = (JSONObject) emptyIdsToNull(new JSONObject(survey.toString()));
        stored.put("AssignedTo", ownerId);
        if (!stored.has("SurveyID")) stored.put("SurveyID", nextSurveyId);
        nextSurveyId = Math.max(nextSurveyId, stored.getInt("SurveyID")) + 1;
        stored.put("Updated", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        surveys.put(stored.getString("ID"), stored);
        return stored;
    }

    private static Object emptyIdsToNull(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 0) return JSONObject.NULL;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, emptyIdsToNull(object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) array.put(i, emptyIdsToNull(array.get(i)));
        }
        return value;
    }

    private static JSONObject withoutOwner(JSONObject survey) throws JSONException {
        JSONObject copy = new JSONObject(survey.toString());
        copy.remove("AssignedTo");
        return copy;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartPart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] part = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void unauthorized(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"api\"");
        send(exchange, 401, "{\"Message\":\"Authorization has been denied\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
