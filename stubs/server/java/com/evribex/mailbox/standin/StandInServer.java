package com.evribex.mailbox.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the app's backend (the mailbox server, which can't be had), used by the tests and the start
 * command. It is not the real server: a small working replacement with its state in memory.
 * <ul>
 * <li>HTTPS (JDK HttpsServer) on 127.0.0.1, free port; base URL https://localhost:PORT/api/v2/. start() sets
 *     the system property remote_config.base_url=localhost:PORT, which the FirebaseRemoteConfig stand-in hands
 *     to the app. Key store stubs/server/standin.p12 (keytool, SAN localhost, 127.0.0.1, OUTSIDE_HOSTS), which
 *     surefire also makes the JVM trust store.</li>
 * <li>A CONNECT proxy (https.proxyHost/https.proxyPort) tunnels the app's absolute URLs to OUTSIDE_HOSTS to
 *     the same HTTPS port; routes whose pattern starts with "/" match such full paths.</li>
 * <li>State: {@link State}, seeded from the JSON files in stubs/server/data (system property standin.data).</li>
 * <li>Routes: "METHOD pattern" relative to /api/v2/ with {param} segments, grouped per area, each area listed in registerAreas().</li>
 * </ul>
 * One instance per class loader (= per Robolectric sandbox), never stopped (daemon threads).
 */
public final class StandInServer {
    /** Hosts the CONNECT proxy hands to the stand-in; each must be a SAN of the certificate in standin.p12. */
    public static final Set<String> OUTSIDE_HOSTS = Set.of("www.api.simplyduty.com");
    public static final String PASSWORD = "changeit";
    public static final String BASE = "/api/v2/";

    /** A route's work: reads the request, changes the state, answers (or throws ApiError). */
    public interface Handler {
        Reply handle(Req req);
    }

    private static StandInServer instance;

    public final int httpsPort;
    public final int proxyPort;
    public final State state = new State();
    /** "METHOD Host/path" of every request served, e.g. "POST localhost:4711/api/v2/users/actions/auth". */
    public final List<String> requestLog = new CopyOnWriteArrayList<>();
    /** Path endings ("users/actions/refresh") whose requests lose their connection unanswered, as on a broken network. */
    public final Set<String> dropped = ConcurrentHashMap.newKeySet();
    private final List<Route> routes = new ArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivityNanos = System.nanoTime();

    /** Starts the stand-in of this class loader once, and points the app (remote config, proxy) at it. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) instance = new StandInServer();
        System.setProperty("remote_config.base_url", instance.hostPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.proxyPort));
        return instance;
    }

    /** The areas of the API, one line each: every area class adds its routes in register(server). */
    private void registerAreas() {
        AuthApi.register(this);
        CommonApi.register(this);
        MailApi.register(this);
        BillingApi.register(this);
        SignUpApi.register(this);
        UsersApi.register(this);
        ShipApi.register(this);
        FoldersApi.register(this);
        SettingsApi.register(this);
        TransferApi.register(this);
    }

    public String hostPort() { return "localhost:" + httpsPort; }

    /** True while a request is in flight or the last one ended less than quietMillis ago. */
    public boolean busy(long quietMillis) {
        return inFlight.get() > 0 || System.nanoTime() - lastActivityNanos < quietMillis * 1_000_000L;
    }

    // ------------------------------------------------------------------ test hooks

    /** Back to the seed: data files reloaded, every issued token gone, nothing dropped. Tests call it in @Before. */
    public void reset() {
        state.reset();
        dropped.clear();
    }

    /** Makes an issued token expired: the next call with it gets 401 code 11, refresh renews it. */
    public void expireToken(String token) {
        synchronized (state) {
            JsonObject t = state.find("tokens", "token", token);
            if (t == null) throw new IllegalArgumentException("no such token: " + token);
            t.addProperty("expired", true);
        }
    }

    /** A fresh token for a seed user (by user name), as if that user had logged in. */
    public String tokenFor(String username) {
        synchronized (state) {
            return AuthApi.issueToken(state, state.find("users", "username", username));
        }
    }

    // ------------------------------------------------------------------ routing

    /** A route that needs a valid token ("POST users/actions/logout", "GET accounts/{account_id}/users"). */
    public void route(String spec, Handler handler) { routes.add(new Route(spec, handler, true)); }

    /** A route that takes no token (login, password reset, outside hosts). */
    public void open(String spec, Handler handler) { routes.add(new Route(spec, handler, false)); }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final boolean authenticated;

        Route(String spec, Handler handler, boolean authenticated) {
            String[] parts = spec.split(" ", 2);
            method = parts[0];
            String path = parts[1].startsWith("/") ? parts[1] : BASE + parts[1];
            segments = path.substring(1).split("/");
            this.handler = handler;
            this.authenticated = authenticated;
        }

        /** Path params when method and path match, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    String value = URLDecoder.decode(path[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                    params.put(segments[i].substring(1, segments[i].length() - 1), value);
                }
                else if (!segments[i].equals(path[i])) return null;
            }
            return params;
        }

        int literals() {
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            return n;
        }
    }

    /** Finds the route (the most literal one when several match), runs it under the state's lock. */
    private Reply dispatch(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getRawPath().substring(1).split("/");
        Route best = null;
        Map<String, String> params = null;
        for (Route r : routes) {
            Map<String, String> p = r.match(ex.getRequestMethod(), path);
            if (p != null && (best == null || r.literals() > best.literals())) { best = r; params = p; }
        }
        if (best == null) {
            return ApiError.reply(404, 404, "no stand-in route for " + ex.getRequestMethod() + " " + ex.getRequestURI());
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (state) {
            try {
                Req req = new Req(state, ex, params, body);
                if (best.authenticated) req.user();
                return best.handler.handle(req);
            } catch (ApiError e) {
                return e.reply();
            }
        }
    }

    private void serve(HttpExchange ex) {
        inFlight.incrementAndGet();
        requestLog.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath());
        try {
            if (dropped.stream().anyMatch(ex.getRequestURI().getPath()::endsWith)) return;
            Reply reply;
            try {
                reply = dispatch(ex);
            } catch (RuntimeException e) {
                e.printStackTrace(); // the JDK server would swallow it silently
                reply = ApiError.reply(500, 500, "stand-in failed: " + e);
            }
            reply.send(ex);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
            lastActivityNanos = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    // ------------------------------------------------------------------ HTTPS server and CONNECT proxy

    private StandInServer() throws Exception {
        registerAreas();
        File keystore = file("standin.keystore", "stubs/server/standin.p12");
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            // not run by surefire: only OkHttpClients built after this line trust the stand-in
            System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        // Robolectric puts Conscrypt first; the JDK's own TLS (SunJSSE) then can't run a server in this JVM
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(daemonPool("standin-https"));
        server.createContext("/", this::serve);
        server.start();
        httpsPort = server.getAddress().getPort();

        ServerSocket proxy = new ServerSocket(0, 50, loopback);
        proxyPort = proxy.getLocalPort();
        ExecutorService proxyPool = daemonPool("standin-proxy");
        proxyPool.execute(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    proxyPool.execute(() -> tunnel(client, proxyPool));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** A file of stubs/server: path from the system property (surefire), else relative to the working dir. */
    static File file(String property, String fallback) {
        String path = System.getProperty(property);
        return new File(path != null ? path : fallback);
    }

    /** "CONNECT host:443" -> "200 Connection established" -> raw bytes both ways to the HTTPS port. */
    private void tunnel(Socket client, ExecutorService pool) {
        try {
            String head = readHead(client.getInputStream());
            String[] first = head.split("\r\n", 2)[0].split(" ");
            String host = first.length > 1 ? first[1].replaceFirst(":\\d+$", "") : "";
            OutputStream out = client.getOutputStream();
            if (!"CONNECT".equals(first[0]) || !OUTSIDE_HOSTS.contains(host)) {
                out.write(("HTTP/1.1 502 stand-in proxies only CONNECT to " + OUTSIDE_HOSTS
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            Socket upstream = new Socket(InetAddress.getByName("127.0.0.1"), httpsPort);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            pool.execute(() -> pipe(upstream, client));
            pipe(client, upstream);
        } catch (IOException e) {
            try { client.close(); } catch (IOException ignored) { }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            for (int n; (n = in.read(buf)) != -1; ) { out.write(buf, 0, n); out.flush(); }
        } catch (IOException ignored) {
        } finally {
            try { from.close(); } catch (IOException ignored) { }
            try { to.close(); } catch (IOException ignored) { }
        }
    }

    /** Request head up to CRLFCRLF, byte by byte, so nothing after it (the TLS ClientHello) is consumed. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != -1; ) {
            sb.append((char) c);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) break;
            if (sb.length() > 16384) throw new IOException("request head too long");
        }
        return sb.toString();
    }

    private static ExecutorService daemonPool(String name) {
        AtomicInteger n = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }
}
