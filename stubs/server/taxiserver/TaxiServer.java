// Stand-in for the taxi service's own server, which can't be had: a small working replacement that
// answers the calls the app makes, from state it keeps and answers it computes. At one address on
// 127.0.0.1 it serves HTTPS (with a certificate made when it starts, which the JVM's trust store is set
// to), WebSockets over TLS, and plain HTTP. A front door there tells a TLS connection (first byte 0x16)
// from plain HTTP and passes it on: TLS to OkHttp's MockWebServer, which upgrades the socket paths and
// hands every other request to the routes, plain HTTP straight to the routes (the JDK's HttpServer).
package taxiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class TaxiServer {

    public static final String API = "/taxi/api/v2/customer";
    private static final char[] PASSWORD = "replacement".toCharArray();
    private static File sTrustStore;

    /** One call: the method, the path's groups, the query, the headers and the body. */
    public static final class Call {
        public final String method;
        public final String[] groups;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public final byte[] body;

        Call(HttpExchange exchange, String[] groups, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.groups = groups;
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            JsonElement element = text().isEmpty() ? null : JsonParser.parseString(text());
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public int intGroup(int i) {
            return Integer.parseInt(groups[i]);
        }
    }

    /** An answer: the HTTP code, the content type and the body. */
    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int code, Object body) {
            String text = body instanceof JsonElement ? body.toString() : new Gson().toJson(body);
            return new Reply(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(JsonElement response) {
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            body.add("response", response);
            return json(200, body);
        }

        public static Reply error(int code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("message", message);
            JsonObject body = new JsonObject();
            body.addProperty("status", false);
            body.addProperty("message", message);
            body.add("error", error);
            return json(code, body);
        }

        public static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();
    private final List<String> mLog = new ArrayList<>();
    /** The WebSocket paths: the handler gives the listener of a request's socket, or null to refuse it. */
    private final Map<String, Function<Headers, WebSocketListener>> mSockets = new LinkedHashMap<>();
    private final OkHttpClient mForward = new OkHttpClient.Builder().followRedirects(false).build();
    private final ExecutorService mThreads = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "taxi-server");
        thread.setDaemon(true);
        return thread;
    });
    private HttpServer mServer;
    private MockWebServer mTls;
    private ServerSocket mDoor;

    /** Registers a handler for a method and a path pattern (a regular expression, groups passed on). */
    public final void on(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(path), handler));
    }

    /** Serves a WebSocket at the path: the handler gets the upgrade request's headers. */
    public final void onSocket(String path, Function<Headers, WebSocketListener> handler) {
        mSockets.put(path, handler);
    }

    /** Starts on 127.0.0.1 at a free port. */
    public TaxiServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::serve);
        mServer.setExecutor(mThreads);
        mServer.start();
        mTls = new MockWebServer();
        try {
            File keyStore = makeCertificate();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            mTls.useHttps(tls.getSocketFactory(), false);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        mTls.setProtocols(List.of(Protocol.HTTP_1_1));
        mTls.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serveTls(request);
            }
        });
        mTls.start(InetAddress.getByName("127.0.0.1"), 0);
        mDoor = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        mThreads.execute(this::frontDoor);
        return this;
    }

    public void stop() {
        try {
            mDoor.close();
            mTls.shutdown();
        } catch (IOException ignored) {
            // already closed
        }
        mServer.stop(0);
    }

    /** host:port, as the service list hands it to the app. */
    public String address() {
        return "127.0.0.1:" + mDoor.getLocalPort();
    }

    private void frontDoor() {
        while (!mDoor.isClosed()) {
            try {
                Socket client = mDoor.accept();
                mThreads.execute(() -> passOn(client));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Passes a connection to the TLS server or, when its first byte does not start a TLS handshake, to the routes. */
    private void passOn(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            Socket back = new Socket("127.0.0.1", first == 0x16 ? mTls.getPort() : mServer.getAddress().getPort());
            back.getOutputStream().write(first);
            AtomicInteger ended = new AtomicInteger();
            mThreads.execute(() -> pipe(in, back, client, ended));
            pipe(back.getInputStream(), client, back, ended);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies from in to the socket to; when both directions have ended, closes both sockets. */
    private static void pipe(InputStream in, Socket to, Socket from, AtomicInteger ended) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            close(to);
            close(from);
            return;
        }
        if (ended.incrementAndGet() == 2) {
            close(to);
            close(from);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A call over TLS: a WebSocket path upgrades (401 when its handler refuses), any other goes to the routes. */
    private MockResponse serveTls(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Function<Headers, WebSocketListener> socket = mSockets.get(path);
        if (socket != null) {
            synchronized (this) {
                mLog.add(request.getMethod() + " " + path);
            }
            WebSocketListener listener = socket.apply(request.getHeaders());
            return listener == null ? new MockResponse().setResponseCode(401) : new MockResponse().withWebSocketUpgrade(listener);
        }
        Request.Builder forward = new Request.Builder().url("http://127.0.0.1:" + mServer.getAddress().getPort() + request.getPath());
        for (String name : request.getHeaders().names()) {
            if (!name.equalsIgnoreCase("Host") && !name.equalsIgnoreCase("Content-Length") && !name.equalsIgnoreCase("Connection")) {
                for (String value : request.getHeaders().values(name)) {
                    forward.addHeader(name, value);
                }
            }
        }
        byte[] body = request.getBody().readByteArray();
        boolean bodiless = request.getMethod().equals("GET") || request.getMethod().equals("HEAD");
        forward.method(request.getMethod(), bodiless ? null : RequestBody.create(body));
        try (Response response = mForward.newCall(forward.build()).execute()) {
            MockResponse reply = new MockResponse().setResponseCode(response.code());
            for (int i = 0; i < response.headers().size(); i++) {
                String name = response.headers().name(i);
                if (!name.equalsIgnoreCase("Content-Length") && !name.equalsIgnoreCase("Transfer-Encoding")) {
                    reply.addHeader(name, response.headers().value(i));
                }
            }
            return reply.setBody(new Buffer().write(response.body().bytes()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(502);
        }
    }

    /** "METHOD path" of every call so far. */
    public synchronized List<String> log() {
        return new ArrayList<>(mLog);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                mLog.add(exchange.getRequestMethod() + " " + path);
            }
            Reply reply = null;
            boolean pathKnown = false;
            for (Route route : mRoutes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(exchange.getRequestMethod())) {
                    continue;
                }
                String[] groups = new String[m.groupCount() + 1];
                for (int i = 0; i <= m.groupCount(); i++) {
                    groups[i] = m.group(i);
                }
                reply = route.handler.handle(new Call(exchange, groups, body));
                break;
            }
            if (reply == null) {
                reply = pathKnown ? Reply.error(405, "Method not allowed") : Reply.error(404, "Not found: " + path);
            }
            send(exchange, reply);
        } catch (Exception e) {
            send(exchange, Reply.error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body.length == 0 || reply.code == 204;
        exchange.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * Makes a key pair and a self-signed certificate for 127.0.0.1 with the JDK's keytool, and points
     * the JVM's trust store at that certificate. Made once per JVM: the JVM reads its trust store once.
     */
    private static synchronized File makeCertificate() throws Exception {
        if (sTrustStore != null) {
            // Later servers in the same JVM reuse the first one's key pair, which the JVM already trusts.
            return new File(sTrustStore.getParentFile(), "server.p12");
        }
        File dir = Files.createTempDirectory("taxi-server").toFile();
        File keyStore = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "7", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("taxi-server", keys.getCertificate("server"));
        sTrustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(sTrustStore)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", sTrustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return keyStore;
    }
}
