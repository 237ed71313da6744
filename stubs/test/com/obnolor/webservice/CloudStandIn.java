// Stand-in for the cloud server behind WebService: a small HTTP server on this machine's loopback, at the
// address of the setting "scope.cloud.url", that keeps what clients send it.
package com.obnolor.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudStandIn {
    private static HttpServer server;

    // The cameras whose alarms are pushed, by push registration id
    public static final Map<String, List<String>> push_devices = new LinkedHashMap<>();

    // The shared cameras: cloud object id -> the guest id of its share (guarded by itself)
    public static final Map<String, String> shares = new LinkedHashMap<>();

    // An alarm a camera sent the cloud: the camera's id and cloud object id, when, and whether the user has seen it
    public static class ALARM {
        public final String camera_id, obj_id;
        public final long time;
        public boolean read;

        public ALARM(String camera_id, String obj_id, long time) {
            this.camera_id = camera_id; this.obj_id = obj_id; this.time = time;
        }
    }

    // The alarms it holds, oldest first (guarded by itself); the setting "scope.cloud.alarms" (id:obj_id:count,...)
    // gives the cameras' unread alarms at the start
    public static final List<ALARM> alarms = new ArrayList<>();

    static {
        for (String entry : System.getProperty("scope.cloud.alarms", "").split(",")) {
            String[] parts = entry.split(":");
            for (int i = 0; parts.length == 3 && i < Integer.parseInt(parts[2]); i++)
                alarms.add(new ALARM(parts[0], parts[1], System.currentTimeMillis() - (Integer.parseInt(parts[2]) - i) * 60000L));
        }
    }

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        URI url = URI.create(WebService.server_url());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext("/update_devices_to_push", CloudStandIn::update_devices_to_push);
        server.createContext("/get_cameras_alarm_list", CloudStandIn::get_cameras_alarm_list);
        server.createContext("/share_camera", CloudStandIn::share_camera);
        server.createContext("/update_camera", CloudStandIn::update_camera);
        server.createContext("/disshare_camera", CloudStandIn::disshare_camera);
        server.createContext("/check_latest_apk", CloudStandIn::check_latest_apk);
        server.createContext("/apk/changelog.html", CloudStandIn::apk_changelog);
        server.createContext("/add_camera", CloudStandIn::add_camera);
        server.createContext("/get_camera_alarm_list", CloudStandIn::get_camera_alarm_list);
        server.start();
    }

    private static void update_devices_to_push(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String reply = "{\"error\":1}";
        if (form.containsKey("rid")) {
            synchronized (push_devices) {
                push_devices.put(form.get("rid"), form.get("tags").isEmpty() ? List.of() : Arrays.asList(form.get("tags").split(",")));
            }
            reply = "{\"error\":0}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Each camera with alarms: its id, object id, total and unread count
    private static void get_cameras_alarm_list(HttpExchange exchange) throws IOException {
        Map<String, Map<String, Object>> cameras = new LinkedHashMap<>();
        synchronized (alarms) {
            for (ALARM alarm : alarms) {
                Map<String, Object> camera = cameras.computeIfAbsent(alarm.camera_id, id -> new LinkedHashMap<>(Map.of("id", id, "obj_id", alarm.obj_id, "total", 0, "unread", 0)));
                camera.put("total", (int) camera.get("total") + 1);
                camera.put("unread", (int) camera.get("unread") + (alarm.read ? 0 : 1));
            }
        }
        JSONArray list = new JSONArray();
        for (Map<String, Object> camera : cameras.values())
            list.put(new JSONObject(camera));
        answer(exchange, new JSONObject(Map.of("error", 0, "cameras", list)));
    }

    // Shares a camera it keeps: the share gets a guest id
    private static void share_camera(HttpExchange exchange) throws IOException {
        String obj_id = form_of(exchange).getOrDefault("obj_id", "");
        String camera_id = camera_of(obj_id), guest = null;
        synchronized (shares) {
            if (camera_id != null)
                guest = shares.computeIfAbsent(obj_id, id -> "guest-" + (shares.size() + 1));
        }
        answer(exchange, new JSONObject(guest == null ? Map.of("error", 1) : Map.of("error", 0, "obj_id", obj_id, "camera_id", camera_id, "sosoviewer_id", guest)));
    }

    private static void disshare_camera(HttpExchange exchange) throws IOException {
        String obj_id = form_of(exchange).getOrDefault("obj_id", "");
        boolean shared;
        synchronized (shares) {
            shared = shares.remove(obj_id) != null;
        }
        answer(exchange, new JSONObject(Map.of("error", shared ? 0 : 1)));
    }

    // Changes the fields (such as alias) of a camera it keeps, named by its obj_id
    private static void update_camera(HttpExchange exchange) throws IOException {
        Map<String, String> form = form_of(exchange);
        String camera_id = camera_of(form.getOrDefault("obj_id", ""));
        if (camera_id != null) {
            synchronized (cameras) {
                cameras.get(camera_id).putAll(form);
            }
        }
        answer(exchange, new JSONObject(Map.of("error", camera_id != null ? 0 : 1)));
    }

    // The id of the camera it keeps under that cloud object id, null if none
    private static String camera_of(String obj_id) {
        synchronized (cameras) {
            for (Map.Entry<String, Map<String, String>> camera : cameras.entrySet()) {
                if (obj_id.equals(camera.getValue().get("obj_id")))
                    return camera.getKey();
            }
        }
        return null;
    }

    // The latest app version it offers is the setting "scope.cloud.apk_version" (default 1.0), its change log
    // "scope.cloud.apk_changelog"; the client compares it with its own
    private static void check_latest_apk(HttpExchange exchange) throws IOException {
        String version = System.getProperty("scope.cloud.apk_version", "1.0");
        answer(exchange, new JSONObject(Map.of("error", 0, "version", version, "changelog_url", WebService.server_url() + "/apk/changelog.html",
                "bin_url", WebService.server_url() + "/apk/scope-" + version + ".apk")));
    }

    // The change log page of the latest version
    private static void apk_changelog(HttpExchange exchange) throws IOException {
        byte[] body = ("<html><body><h3>Scope " + System.getProperty("scope.cloud.apk_version", "1.0") + "</h3><p>"
                + System.getProperty("scope.cloud.apk_changelog", "") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The cameras registered with an account, by camera id: each the form it was added with and its "obj_id"
    public static final Map<String, Map<String, String>> cameras = new LinkedHashMap<>();

    // Keeps a camera for the account that sends it; a camera another account keeps is refused (error 1)
    private static void add_camera(HttpExchange exchange) throws IOException {
        Map<String, String> form = form_of(exchange);
        JSONObject reply;
        synchronized (cameras) {
            Map<String, String> kept = cameras.get(form.get("id"));
            if (form.getOrDefault("id", "").isEmpty() || !form.containsKey("user")) {
                reply = new JSONObject(Map.of("error", 2));
            } else if (kept != null && !kept.get("user").equals(form.get("user"))) {
                reply = new JSONObject(Map.of("error", 1));
            } else {
                form.put("obj_id", kept != null ? kept.get("obj_id") : "camera-" + (cameras.size() + 1));
                cameras.put(form.get("id"), form);
                reply = new JSONObject(Map.of("error", 0, "obj_id", form.get("obj_id")));
            }
        }
        answer(exchange, reply);
    }

    private static Map<String, String> form_of(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // One camera's alarms (by its object id), newest first, each with whether it was read; all are read from then on
    private static void get_camera_alarm_list(HttpExchange exchange) throws IOException {
        String obj_id = form_of(exchange).getOrDefault("obj_id", "");
        JSONArray list = new JSONArray();
        synchronized (alarms) {
            for (int i = alarms.size() - 1; i >= 0; i--) {
                ALARM alarm = alarms.get(i);
                if (alarm.obj_id.equals(obj_id)) {
                    list.put(new JSONObject(Map.of("time", alarm.time, "read", alarm.read)));
                    alarm.read = true;
                }
            }
        }
        answer(exchange, new JSONObject(Map.of("error", 0, "alarms", list)));
    }
}
