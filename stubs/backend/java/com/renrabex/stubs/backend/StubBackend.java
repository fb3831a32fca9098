// Stand-in for the booking backend, which can't be had here: a small HTTP server on this machine
// (JDK HttpServer + Gson) that answers the app's requests by computing from the JSON data under
// stubs/data. Every answer is {"errorCode":0,"message":"","data":...}.
package com.renrabex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubBackend {

    public interface Route {
        Object handle(JsonObject body) throws StubError;
    }

    public static class StubError extends Exception {
        final int code;

        public StubError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    private static StubBackend running;
    private static final Map<String, JsonElement> DATA = new ConcurrentHashMap<>();

    private final Map<String, Route> routes = new HashMap<>();

    private StubBackend() {
        AccountRoutes.register(this);
        FlightRoutes.register(this);
        FlightOrderRoutes.register(this);
        TrainRoutes.register(this);
        TrainOrderRoutes.register(this);
        HotelRoutes.register(this);
    }

    /**
     * Starts the server on localhost once; later calls return the running one.
     */
    public static synchronized StubBackend start(int port) throws IOException {
        if (running != null)
            return running;
        final StubBackend backend = new StubBackend();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException e) {
            // Already serving on this port, started from another class loader of this JVM.
            running = backend;
            return backend;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.answer(exchange);
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        running = backend;
        return backend;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * stubs/data/NAME.json, read once; deepCopy() it before changing it.
     */
    public static JsonElement data(String name) {
        return DATA.computeIfAbsent(name, key -> {
            try {
                File file = new File(System.getProperty("stub.data", "stubs/data"), key + ".json");
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Route route = routes.get(exchange.getRequestURI().getPath().substring(1));
            if (route == null)
                throw new StubError(404, "unknown request");
            JsonElement body = JsonParser.parseString(read(exchange.getRequestBody()));
            Object data;
            synchronized (this) {
                data = route.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            }
            answer.addProperty("errorCode", 0);
            answer.addProperty("message", "");
            answer.add("data", GSON.toJsonTree(data));
        } catch (StubError e) {
            answer.addProperty("errorCode", e.code);
            answer.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("errorCode", 400);
            answer.addProperty("message", "bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }
}
