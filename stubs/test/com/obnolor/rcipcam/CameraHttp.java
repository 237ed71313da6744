// Stand-in for the camera's own web server (its CGI over HTTP), part of the camera stand-in ShadowRCIPCam.
package com.obnolor.rcipcam;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The camera's HTTP server on its address and port (the settings scope.camera.address and .port), started
 * when the camera is first reached and moved when those settings change. Each request names its CGI in the
 * path and carries user and pwd in its query; a wrong user or password is answered 401.
 */
@DoNotInstrument
final class CameraHttp {
    private static HttpServer server;

    private CameraHttp() { }

    /** Listens on the camera's address and port, unless it already does. */
    static synchronized void serve() {
        InetSocketAddress at = new InetSocketAddress(ShadowRCIPCam.address(), ShadowRCIPCam.port());
        if (server != null && server.getAddress().equals(at)) return;
        if (server != null) server.stop(0);
        server = null;
        try {
            server = HttpServer.create(at, 8);
        } catch (IOException e) {
            System.err.println("camera stand-in: no web server on " + at + ": " + e);
            return;
        }
        server.createContext("/", CameraHttp::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String cgi = exchange.getRequestURI().getPath().substring(1);
            if (!ShadowRCIPCam.user().equals(query.get("user")) || !ShadowRCIPCam.password().equals(query.getOrDefault("pwd", ""))) {
                reply(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            switch (cgi) {
                case "get_params.cgi": CameraCgi.get_params(exchange, query); break;
                case "set_params.cgi": CameraCgi.set_params(exchange, query); break;
                case "get_record.cgi":
                    byte[] record = CameraTf.get_record(query);
                    if (record == null) reply(exchange, 404, "text/plain", "no such record".getBytes(StandardCharsets.UTF_8));
                    else reply(exchange, 200, CameraTf.type(query), record);
                    break;
                default:
                    reply(exchange, 404, "text/plain", "no such cgi".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
