// Stands in for the app's back end: the HTTP API (uapi/api2/w/stats/agreement/auth/portal hosts, http on 80 and
// https on 443) and the IM socket server. State lives in memory, uploads under a temp folder; start() gives fresh state.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    /** Host the IM server is announced under (the hosts file maps it to this machine). */
    public static final String IM_HOST = "im.service.example";
    /** Base of the URLs handed out for stored files. */
    static final String FILE_BASE = "http://uapi.service.example/files/";

    interface Handler { Object handle(Req r) throws Exception; }

    /** A web page or a file: the answer when a handler returns no JSON. */
    static final class Page {
        final String type; final byte[] body;
        Page(String type, byte[] body) { this.type = type; this.body = body; }
        static Page html(String html) { return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); }
    }

    /** Thrown by handlers that need a session when the token is unknown or expired. */
    static final class TokenExpired extends RuntimeException { private static final long serialVersionUID = 1L; }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, Req> LAST = new java.util.concurrent.ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static ImServer im;

    private StubServers() {}

    public static synchronized void start() {
        if (http != null) return;
        try {
            Store.reset();
            ROUTES.clear();
            Accounts.routes(ROUTES);
            Profiles.routes(ROUTES);
            Relations.routes(ROUTES);
            Messages.routes(ROUTES);
            Misc.routes(ROUTES);
            pool = Executors.newCachedThreadPool();
            im = new ImServer(Integer.getInteger("stub.im.port", 8700));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.http.port", 80)), 50);
            http.createContext("/", StubServers::serve);
            http.setExecutor(pool);
            http.start();
            String ks = System.getProperty("stub.keystore");
            if (ks != null) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) { store.load(in, "changeit".toCharArray()); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, "changeit".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                // sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first among the providers
                ssl.createSSLEngine();
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.https.port", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", StubServers::serve);
                https.setExecutor(pool);
                https.start();
            } else {
                System.out.println("[stub] no stub.keystore given: https is off");
            }
            System.out.println("[stub] http on 80" + (https != null ? ", https on 443" : "") + ", IM on " + IM_HOST + ":" + im.port);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub servers failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (im != null) im.close();
        if (pool != null) pool.shutdownNow();
        http = null; https = null; im = null; pool = null;
    }

    // ---- for tests and the start program ----

    /** The SMS code last sent to a mobile (what the gateway would have delivered), or null. */
    public static String lastSmsCode(String mobile) {
        synchronized (Store.LOCK) { Store.Sms s = Store.s.sms.get(mobile); return s == null ? null : s.code; }
    }

    /** Makes Reglogin/init answer with a notice dialog (must = it cannot be dismissed); null info clears it. */
    public static void setInitNotice(String info, boolean must) {
        synchronized (Store.LOCK) { Store.s.notice = info; Store.s.noticeMust = must; }
    }

    /** Makes Reglogin/init offer an update to newVer downloadable at target; null newVer clears it. */
    public static void setInitUpdate(String newVer, String target, boolean must) {
        synchronized (Store.LOCK) { Store.s.updateVer = newVer; Store.s.updateTarget = target; Store.s.updateMust = must; }
    }

    /** Throws a bottle into the sea on behalf of the user uid; answers the bottle id. */
    public static String addBottle(String uid, String content) {
        synchronized (Store.LOCK) { return Store.s.addBottle(uid, content).id; }
    }

    /** Makes Bottle/pickUpBottle answer retcode -2 (the user may not pick) with msg; null clears it. */
    public static void setPickUpError(String msg) {
        synchronized (Store.LOCK) { Store.s.pickUpError = msg; }
    }

    /** Adds a user of sex m/f with a nickname (platform union, password abc123); answers the uid. */
    public static String addUser(String sex, String nickname) {
        synchronized (Store.LOCK) {
            Store.U u = new Store.U();
            u.uid = String.valueOf(Store.s.nextUid++);
            u.mobile = "139" + u.uid;
            u.pwd = Store.sha1("abc123");
            u.sex = sex;
            u.platforms.add("union");
            Store.defaults(u);
            u.f.put("3", nickname);
            // what registration asks for: age, location, height
            u.f.put("21", 25);
            u.f.put("100", "11");
            u.f.put("101", "1101");
            u.f.put("112", 170);
            Store.s.users.put(u.uid, u);
            return u.uid;
        }
    }

    /** Puts the data back to the seed (users, relations, messages), e.g. after tests that added users. */
    public static void resetData() {
        try {
            Store.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many messages user from has sent to user to. */
    public static int messageCount(String from, String to) {
        synchronized (Store.LOCK) {
            int n = 0;
            for (Store.Msg m : Store.s.msgs) if (m.from.equals(from) && m.to.equals(to)) n++;
            return n;
        }
    }

    /** User from sends user to a text over the IM server (pushed when to is online). */
    public static void send(String from, String to, String text) {
        synchronized (Store.LOCK) { Messages.send(Store.s.users.get(from), Store.s.users.get(to), 1, text, "", 0, 0); }
    }

    /** Records that user from likes user to, as Relation/like does. */
    public static void like(String from, String to) {
        synchronized (Store.LOCK) { Store.s.likes.computeIfAbsent(from, k -> new HashMap<>()).put(to, System.currentTimeMillis()); }
    }

    /** Lets every issued token expire, so the next request answers retcode -1025. */
    public static void expireTokens() {
        synchronized (Store.LOCK) { Store.s.tokens.clear(); }
    }

    /** Sends a raw frame (e.g. {"cmd":2011}) to a user logged in on the IM server; false when offline. */
    public static boolean push(String uid, String frame) {
        ImServer s = im;
        return s != null && s.push(uid, frame);
    }

    /** The parameters and file parts (as bytes) of the last request to path, or null. */
    public static Map<String, Object> lastRequest(String path) {
        Req r = LAST.get(path);
        if (r == null) return null;
        Map<String, Object> m = new LinkedHashMap<>(r.p);
        m.putAll(r.files);
        return m;
    }

    /** The IM server's port. */
    public static int imPort() { return im == null ? -1 : im.port; }

    static ImServer im() { return im; }

    // ---- HTTP plumbing ----

    static final class Req {
        final String method, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(String method, String path) { this.method = method; this.path = path; }

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        int num(String k, int def) {
            try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; }
        }

        /** The logged-in user of this request's token. */
        Store.U me() {
            Store.U u = Store.s.userOfToken(get("token"));
            if (u == null) throw new TokenExpired();
            return u;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        Req r = null;
        try {
            r = parse(ex);
            LAST.put(r.path, r);
            Handler h = ROUTES.get(r.path);
            if (h == null && r.path.startsWith("/files/")) result = Misc.file(r.path.substring(7));
            else if (h == null) result = null;
            else synchronized (Store.LOCK) { result = h.handle(r); }
        } catch (TokenExpired e) {
            result = Json.map("retcode", -1025, "msg", "登录已过期，请重新登录");
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = Json.map("retcode", -1, "msg", "服务器错误");
        }
        byte[] body;
        String type;
        if (result == null) {
            status = 404;
            type = "text/plain; charset=utf-8";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (result instanceof Page) {
            type = ((Page) result).type;
            body = ((Page) result).body;
        } else {
            type = "application/json; charset=utf-8";
            body = Json.write(result).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> "
                + (result instanceof Map ? Json.write(((Map<?, ?>) result).get("retcode")) : String.valueOf(status)));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Req r = new Req(ex.getRequestMethod(), path);
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(r, body, ct);
        else if (body.length > 0 && (ct == null || ct.contains("urlencoded") || ct.startsWith("text/plain")))
            form(r.p, new String(body, StandardCharsets.ISO_8859_1));
        return r;
    }

    private static void form(Map<String, String> p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String b = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, dataEnd));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null) {
                if (file != null) { r.files.put(name, data); r.fileNames.put(name, file); }
                else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, Object> ok(Object data) { return ok("", data); }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = Json.map("retcode", 1, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) { return Json.map("retcode", code, "msg", msg); }

    static <T> List<T> page(List<T> all, Req r, int defSize) {
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("pagesize", defSize));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
