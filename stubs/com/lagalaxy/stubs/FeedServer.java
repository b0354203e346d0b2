/*
 * Stand-in for the maker's feed servers, which can't be had here: serves the files of one folder
 * over HTTP on localhost, by path, with their content types, and 404 for what is missing.
 * The base_url and config_base_url strings point at it; the start command and the tests run it.
 */
package com.lagalaxy.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedServer {
    /** The port that base_url names. */
    public static final int PORT = 18765;

    private final HttpServer server;

    /** Serves root: GET /a/b.xml answers root/a/b.xml; a path that names a folder answers its index.xml. */
    public FeedServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            // as web servers do, doubled slashes count as one ("//a/b" would otherwise parse as host a)
            String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
            File file = new File(root, URI.create(path).getPath());
            if (file.isDirectory()) {
                file = new File(file, "index.xml");
            }
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath());
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public FeedServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "xml": return "text/xml; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }
}
