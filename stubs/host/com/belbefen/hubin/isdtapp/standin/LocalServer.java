/*
 * Holds one static HttpServer on a port the system picks. stop shuts it down at once and clears
 * the url property, even when start never ran.
 */
package com.belbefen.hubin.isdtapp.standin;

import com.belbefen.hubin.isdtapp.appupdate.net.OkHttpNetManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stands in for the app's update, banner and firmware servers (the hosts named in Main3Activity,
 * the device and settings screens, and the APK / firmware download urls).
 * Serves the files of a folder on 127.0.0.1: GET /a/b.json answers folder/a/b.json, anything else 404.
 * start() sets the "isdt.server" system property, so OkHttpNetManager.serverUrl points every url there.
 */
public class LocalServer {
    private static HttpServer server;

    /** Serves folder; returns the base url, e.g. "http://127.0.0.1:40123". */
    public static String start(File folder) throws IOException {
        final Path root = folder.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
                if ("GET".equals(exchange.getRequestMethod()) && file.startsWith(root) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(OkHttpNetManager.SERVER_PROPERTY, base);
        return base;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(OkHttpNetManager.SERVER_PROPERTY);
    }
}
