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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudStandIn {
    private static HttpServer server;

    // The cameras whose alarms are pushed, by push registration id
    public static final Map<String, List<String>> push_devices = new LinkedHashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        URI url = URI.create(WebService.server_url());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext("/update_devices_to_push", CloudStandIn::update_devices_to_push);
        server.createContext("/add_camera", CloudStandIn::add_camera);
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

    // The cameras registered with an account, by camera id: each the form it was added with and its "obj_id"
    public static final Map<String, Map<String, String>> cameras = new LinkedHashMap<>();

    // Keeps a camera for the account that sends it; a camera another account keeps is refused (error 1)
    private static void add_camera(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String reply;
        synchronized (cameras) {
            Map<String, String> kept = cameras.get(form.get("id"));
            if (form.getOrDefault("id", "").isEmpty() || !form.containsKey("user")) {
                reply = "{\"error\":2}";
            } else if (kept != null && !kept.get("user").equals(form.get("user"))) {
                reply = "{\"error\":1}";
            } else {
                form.put("obj_id", kept != null ? kept.get("obj_id") : "camera-" + (cameras.size() + 1));
                cameras.put(form.get("id"), form);
                reply = "{\"error\":0,\"obj_id\":\"" + form.get("obj_id") + "\"}";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
