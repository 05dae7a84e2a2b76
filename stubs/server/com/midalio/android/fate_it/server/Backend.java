// Backend stand-in: the app's own server, which can't be had here. The JDK's HTTP server on
// 127.0.0.1:80 answers every host in stubs/hosts (the JVM gets -Djdk.net.hosts.file=stubs/hosts)
// and hands each path to the areas below; state lives in Store.
package com.midalio.android.fate_it.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class Backend {

    /** One area of the backend: the answer for a path it serves, else null. */
    public interface Area {
        String answer(String path, Call call) throws Exception;
    }

    /** The answer most paths give: {"result": result, "content": content}. */
    static String result(String result, Object content) throws JSONException {
        return new JSONObject().put("result", result).put("content", content).toString();
    }

    /** Adding an area is one line here. */
    private static final Area[] AREAS = {
            new Accounts(),
            new Chat(),
            new People(),
            new Mail(),
            new Me(),
            new Money(),
            new Prizes(),
            new Other(),
    };

    private static HttpServer server;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new Dispatcher());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String answer = null;
            try {
                Call call = new Call(exchange);
                String path = exchange.getRequestURI().getPath().substring(1);
                for (int i = 0; i < AREAS.length && answer == null; i++) {
                    answer = AREAS[i].answer(path, call);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exchange.getResponseCode() != -1) {
                return; // an area that sent a file answered the exchange itself
            }
            byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
