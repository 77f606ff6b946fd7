// Stand-in for the app's four web services, which can't be had here: one HTTP server on 127.0.0.1
// (port 18765, or system property stubserver.port) serving
//   /rest/<version>/...  routing and place-search REST API   (R.string.webservice_url, see RestApi)
//   /geoserver/wfs       route WFS                           (R.string.webservice_url_route, see Wfs)
//   /notification/       startup notification service       (R.string.notification_webservice_url)
//   /images/...          route-image service and its files   (R.string.webservice_url_route_images, see Images)
// over the small data set in resources/stubserver/. start() runs it once per JVM on daemon threads; main
// starts it and blocks.
package at.vao.radlkarte.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServers {
    public static final int DEFAULT_PORT = 18765;
    /** Set JVM-wide once running; Robolectric loads this class once per sandbox class loader. */
    private static final String RUNNING = "stubserver.running";
    /** While this system property is set, every service answers 503 (down for maintenance). */
    public static final String DOWN = "stubserver.down";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(body));
        }
    }

    private StubServers() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(RUNNING) != null) return;
            int port = Integer.getInteger("stubserver.port", DEFAULT_PORT);
            Data data = new Data(port);
            RestApi rest = new RestApi(data);
            Wfs wfs = new Wfs(data);
            Images images = new Images(data);
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (!answersPing(port)) throw new IllegalStateException("port " + port + " is taken by another program", e);
                System.setProperty(RUNNING, String.valueOf(port));
                return;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            context(server, "/ping", (path, q, ex) -> new Reply(200, "text/plain; charset=UTF-8", "stubserver"));
            context(server, "/rest/", (path, q, ex) -> {
                String[] p = path.split("/");
                return p.length == 4 ? rest.handle(p[3], q) : new Reply(404, "text/plain; charset=UTF-8", "not found");
            });
            context(server, "/geoserver/", (path, q, ex) -> path.equals("/geoserver/wfs") ? wfs.handle(q)
                    : new Reply(404, "text/plain; charset=UTF-8", "not found"));
            context(server, "/notification/", (path, q, ex) -> notification(data, ex.getRequestHeaders().getFirst("Lang")));
            context(server, "/images/", (path, q, ex) -> path.equals("/images/route_description_images") ? images.routeImages(q)
                    : path.startsWith("/images/files/") ? images.file(path.substring(14))
                    : new Reply(404, "text/plain; charset=UTF-8", "not found"));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver-worker");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes the daemon state of the thread that starts the server
            Thread starter = new Thread(server::start, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.setProperty(RUNNING, String.valueOf(port));
            System.out.println("stub servers listening on http://127.0.0.1:" + port + "/");
        }
    }

    private interface Handler {
        Reply handle(String path, Map<String, String> query, HttpExchange exchange);
    }

    private static void context(HttpServer server, String prefix, Handler handler) {
        server.createContext(prefix, ex -> {
            Reply reply;
            try {
                if (System.getProperty(DOWN) != null) {
                    reply = new Reply(503, "text/plain; charset=UTF-8", "service unavailable");
                } else if (!"GET".equals(ex.getRequestMethod())) {
                    reply = new Reply(405, "text/plain; charset=UTF-8", "only GET is offered");
                } else {
                    reply = handler.handle(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), ex);
                }
            } catch (RuntimeException e) {
                reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        });
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!k.isEmpty()) q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The startup message of the data in the language of the Lang header; empty when there is none. */
    private static Reply notification(Data data, String lang) {
        JsonObject out = new JsonObject();
        String message = lang == null ? null : Data.str(data.notification, lang.trim().toLowerCase());
        out.addProperty("startupMessage", message == null ? "" : message);
        return Reply.json(200, out);
    }

    private static boolean answersPing(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/ping").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).equals("stubserver");
            }
        } catch (IOException e) {
            return false;
        }
    }
}
