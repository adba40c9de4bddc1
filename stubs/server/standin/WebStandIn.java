/*
 * Stand-in for the weather web services the app calls (www.ndbc.noaa.gov, api.weather.gov,
 * api.openweathermap.org, api.solunar.org, alerts.weather.gov and the image hosts): a small file
 * server inside the JVM, HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80. A request serves
 * <root>/<host>/<path> (Host header without port, query left out, index.html for a path ending
 * in /); when that file is missing, the nearest existing file up the path; otherwise a 404 HTML page. stubs/hosts points the host names
 * at 127.0.0.1 (-Djdk.net.hosts.file) and stubs/truststore.p12 lets the clients trust
 * stubs/server.p12.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebStandIn {
    private static volatile File served;
    private static boolean started;

    /** Starts both servers on the first call; every call sets the folder served. */
    public static synchronized void start(File root) {
        served = root;
        if (started) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("web.standin.keystore", "stubs/server.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "web-stand-in");
                    t.setDaemon(true);
                    return t;
                }
            });
            HttpHandler handler = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            };
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(executor);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.setExecutor(executor);
            https.start();
            http.start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("web stand-in did not start", e);
        }
    }

    /**
     * Any request method gets the same answer and headers other than Host are ignored, so the real
     * services' checks on method, headers or the API key in the query never fail here.
     */
    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = exchange.getRequestURI().getPath();
            if (path != null && path.endsWith("/")) {
                path += "index.html";
            }
            File file = null;
            if (!host.isEmpty() && !host.contains("..") && path != null && !path.contains("..")) {
                File hostDir = new File(served, host);
                File candidate = new File(hostDir, path);
                // The nearest existing file up the path, stopping at the host folder.
                while (candidate != null && !candidate.equals(hostDir) && !candidate.isFile()) {
                    candidate = candidate.getParentFile();
                }
                if (candidate != null && candidate.isFile()) {
                    file = candidate;
                }
            }
            byte[] body;
            int status;
            if (file != null) {
                body = Files.readAllBytes(file.toPath());
                status = 200;
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            } else {
                body = ("<!DOCTYPE html>\n<html><head><title>404 Not Found</title></head>"
                        + "<body><h1>Not Found</h1></body></html>\n")
                        .getBytes(StandardCharsets.UTF_8);
                status = 404;
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        // Only four extensions get a specific type; a .json file goes out as
        // application/octet-stream, while the real JSON APIs label their replies as JSON.
        switch (ext) {
            case "txt": return "text/plain; charset=ISO-8859-1";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "html": return "text/html; charset=UTF-8";
            default: return "application/octet-stream";
        }
    }
}
