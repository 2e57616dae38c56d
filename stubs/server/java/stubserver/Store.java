// Stands in for the back end's database: users, tokens, SMS codes, relations, messages and bottles, in memory,
// seeded from stubs/server/resources/users.json; uploaded files go to a temp folder served under /files/.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final Object LOCK = new Object();
    static Store s;
    /** A token lasts 2 h, or the milliseconds of -Dstub.token.life (to see one expire in the start). */
    static final long TOKEN_LIFE = Long.getLong("stub.token.life", 2 * 3600_000L), SMS_LIFE = 10 * 60_000L;
    static final SecureRandom RND = new SecureRandom();

    static final class U {
        String uid, mobile, pwd, sex, rh;
        final List<String> platforms = new ArrayList<>();
        final Map<String, Object> f = new LinkedHashMap<>();
        final List<Photo> photos = new ArrayList<>();
        final List<Long> tags = new ArrayList<>();
        String platform() { return platforms.isEmpty() ? "union" : platforms.get(0); }
        String nick() { return String.valueOf(f.getOrDefault("3", "")); }
    }

    static final class Photo { String pid, name, url; }
    static final class Tok { String uid; long exp; }
    static final class Sms { String code, type; long exp; }

    static final class Msg {
        String id, sid, from, to, text = "", url = "";
        int type; long len, ctime; int isbottle; boolean read;
        final Set<String> hidden = new HashSet<>();
    }

    static final class Bottle { String id, uid, content, picker; long time; }

    final Path files;
    final Map<String, U> users = new LinkedHashMap<>();
    final Map<String, Tok> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Map<String, Long>> likes = new HashMap<>();   // liker -> liked -> time
    final Map<String, Map<String, Long>> views = new HashMap<>();   // viewed -> viewer -> time
    final Map<String, Set<String>> blacks = new HashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Bottle> bottles = new ArrayList<>();
    final List<Object> tagList = new ArrayList<>();
    final Map<String, Object> adverts = new HashMap<>();
    final Map<String, Object> layers = new HashMap<>();
    String notice, updateVer, updateTarget, pickUpError;
    boolean noticeMust, updateMust;
    int seq = 1, nextUid = 20001;

    private Store() throws IOException {
        files = Files.createTempDirectory("stub-uploads");
    }

    static void reset() throws IOException {
        synchronized (LOCK) {
            s = new Store();
            s.seed();
        }
    }

    // ---- seed data ----

    static Path resources() {
        Path p = Paths.get(System.getProperty("stub.resources", "stubs/server/resources"));
        if (Files.isDirectory(p)) return p;
        try {
            Path d = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParent())
                if (Files.isDirectory(d.resolve("stubs/server/resources"))) return d.resolve("stubs/server/resources");
        } catch (Exception ignored) {
        }
        return p;
    }

    private void seed() throws IOException {
        Path res = resources();
        Path photos = res.resolve("photos");
        if (Files.isDirectory(photos))
            try (var ls = Files.list(photos)) {
                for (Path f : (Iterable<Path>) ls::iterator) Files.copy(f, files.resolve(f.getFileName().toString()));
            }
        Map<String, Object> d = Json.obj(Json.parse(new String(Files.readAllBytes(res.resolve("users.json")), StandardCharsets.UTF_8)));
        for (Object o : Json.arr(d.get("users"))) {
            Map<String, Object> m = Json.obj(o);
            U u = new U();
            u.uid = str(m.get("uid"));
            u.mobile = str(m.get("mobile"));
            u.pwd = sha1(str(m.get("password")));
            u.sex = str(m.get("sex"));
            for (Object p : Json.arr(m.get("platforms"))) u.platforms.add(str(p));
            defaults(u);
            u.f.putAll(Json.obj(m.get("fields")));
            for (Object p : Json.arr(m.get("photos"))) addPhoto(u, str(p));
            // 115 is the avatar state the app reads: 3 approved (seeded avatars), 1 under review (new uploads)
            if (!u.photos.isEmpty()) { u.f.put("221", u.photos.get(0).url); u.f.put("115", 3); }
            for (Object t : Json.arr(m.get("tags"))) u.tags.add(((Number) t).longValue());
            users.put(u.uid, u);
        }
        tagList.addAll(Json.arr(d.get("tags")));
        for (Object o : Json.arr(d.get("bottles"))) {
            Map<String, Object> m = Json.obj(o);
            addBottle(str(m.get("uid")), str(m.get("content")));
        }
        adverts.putAll(Json.obj(d.get("adverts")));
        layers.putAll(Json.obj(d.get("layers")));
    }

    static void defaults(U u) {
        u.f.put("266", Json.map("is_card", 0, "status", 0, "is_public", 0));
        u.f.put("267", Json.map("status", 0, "isShare", 0));
        u.f.put("249", Json.map("status", 0));
        u.f.put("283", 1);
        u.f.put("244", 0);
        u.f.put("245", 1);
        u.f.put("115", 0);
        u.f.put("231", ""); // the monologue, empty until the user writes one
        for (String k : new String[]{"127", "128", "129", "130"}) u.f.put(k, "0"); // mate age/height: "0" no limit
    }

    // ---- helpers ----

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    static long parseTime(String s) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (Exception e) { return -1; }
    }

    static boolean today(long t) { return time(t).substring(0, 10).equals(time(System.currentTimeMillis()).substring(0, 10)); }

    String nextId(String prefix) { return prefix + (seq++); }

    U byMobile(String mobile) {
        for (U u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    U byQuid(String quid) { return users.get(quid); }

    U userOfToken(String token) {
        Tok t = tokens.get(token);
        if (t == null || t.exp < System.currentTimeMillis()) { tokens.remove(token); return null; }
        return users.get(t.uid);
    }

    String issueToken(U u) {
        Tok t = new Tok();
        t.uid = u.uid;
        t.exp = System.currentTimeMillis() + TOKEN_LIFE;
        String token = hex(16);
        tokens.put(token, t);
        return token;
    }

    Photo addPhoto(U u, String name) {
        Photo p = new Photo();
        p.pid = nextId("");
        p.name = name;
        p.url = StubServers.FILE_BASE + name;
        u.photos.add(p);
        return p;
    }

    /** Stores an uploaded file and answers the name it is served under. */
    String saveFile(byte[] data, String origName, String fallbackExt) throws IOException {
        String ext = origName != null && origName.contains(".") ? origName.substring(origName.lastIndexOf('.')) : fallbackExt;
        String name = hex(8) + ext.replaceAll("[^.A-Za-z0-9]", "");
        Files.write(files.resolve(name), data);
        return name;
    }

    /** Checks and, when consume is set, uses up the SMS code sent to mobile for the given type. */
    boolean checkSms(String mobile, String type, String code, boolean consume) {
        Sms m = sms.get(mobile);
        if (m == null || !m.type.equals(type) || !m.code.equals(code) || m.exp < System.currentTimeMillis()) return false;
        if (consume) sms.remove(mobile);
        return true;
    }

    boolean likes(String from, String to) { return likes.getOrDefault(from, Map.of()).containsKey(to); }

    boolean blocked(String owner, String other) { return blacks.getOrDefault(owner, Set.of()).contains(other); }

    /** The user object the app parses: uid, quid, platform, relation flags and the field ids asked for (all when null). */
    Map<String, Object> userJson(U u, List<Object> ids, U viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("quid", Long.parseLong(u.uid));
        m.put("platform", u.platform());
        m.put("sex", u.sex);
        m.put("2", u.sex); // the app reads its own and others' sex from field 2
        if (viewer != null) {
            int like = likes(viewer.uid, u.uid) ? 1 : 0;
            m.put("like", like);
            m.put("islike", like);
        }
        if (ids == null) m.putAll(u.f);
        else for (Object id : ids) {
            String k = str(id);
            if (u.f.containsKey(k)) m.put(k, u.f.get(k));
        }
        return m;
    }

    static List<Object> ids(String userinfo) {
        return Json.arr(Json.tryParse(userinfo));
    }

    /** Users a viewer may meet: everyone else of the other sex, neither side blacklisting the other. */
    List<U> others(U me) {
        List<U> l = new ArrayList<>();
        for (U u : users.values()) {
            if (u == me || blocked(me.uid, u.uid) || blocked(u.uid, me.uid)) continue;
            if (!me.sex.isEmpty() && u.sex.equals(me.sex)) continue;
            l.add(u);
        }
        return l;
    }

    // ---- messages and bottles ----

    static String sessionId(String a, String b) { return a.compareTo(b) < 0 ? "s" + a + "_" + b : "s" + b + "_" + a; }

    Msg addMsg(String from, String to, int type, String text, String url, long len, int isbottle) {
        Msg m = new Msg();
        m.id = nextId("m");
        m.sid = sessionId(from, to);
        m.from = from; m.to = to; m.type = type;
        m.text = text == null ? "" : text;
        m.url = url == null ? "" : url;
        m.len = len;
        m.isbottle = isbottle;
        m.ctime = System.currentTimeMillis();
        msgs.add(m);
        return m;
    }

    /** The frame data of a message as the chat filters read it; ack 1 when it goes back to its sender. */
    Map<String, Object> msgData(Msg m, int ack) {
        Map<String, Object> d = Json.map("msgtype", m.type, "from", m.from, "to", m.to, "ack", ack, "msgid", m.id,
                "ctime", m.ctime, "send_time", time(m.ctime), "chatmsg", m.text, "sessionID", m.sid, "isbottle", m.isbottle);
        if (m.type != 1) d.put("url", m.url);
        if (m.type == 2) { d.put("msglength", m.len); d.put("isread", 0); }
        U f = users.get(m.from);
        if (f != null) d.put("fromnick", f.nick());
        return d;
    }

    Bottle addBottle(String uid, String content) {
        Bottle b = new Bottle();
        b.id = nextId("b");
        b.uid = uid;
        b.content = content;
        b.time = System.currentTimeMillis();
        bottles.add(b);
        return b;
    }
}
