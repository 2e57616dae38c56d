// Stands in for the back end's relations, discovery and search (Api/Relation/*, Api/Found/index, Api/Search/*):
// likes (a toggle; mutual when both sides like), who viewed me, black list, reports, and feeds over the stored users.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServers.Handler;
import stubserver.StubServers.Req;
import stubserver.Store.U;

import static stubserver.StubServers.fail;
import static stubserver.StubServers.ok;
import static stubserver.StubServers.page;

final class Relations {
    private Relations() {}

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Relation/like", Relations::like);
        m.put("/Api/Relation/getLikeMe", r -> list(r, likeMe(r.me()), false));
        m.put("/Api/Relation/getMyLike", r -> list(r, myLike(r.me()), false));
        m.put("/Api/Relation/getLikeEach", r -> list(r, likeEach(r.me()), false));
        m.put("/Api/Relation/getFollowList", r -> list(r, Store.s.views.getOrDefault(r.me().uid, Map.of()), true));
        m.put("/Api/Relation/addBlack", r -> black(r, true));
        m.put("/Api/Relation/cancelBlack", r -> black(r, false));
        m.put("/Api/Relation/isBlack", Relations::isBlack);
        m.put("/Api/Relation/report", Relations::report);
        m.put("/Api/Found/index", r -> feed(r, Store.s.others(r.me())));
        m.put("/Api/Search/index", r -> feed(r, Store.s.others(r.me())));
        m.put("/Api/Search/conditionSearch", Relations::conditionSearch);
        m.put("/Api/Search/searchName", Relations::searchName);
        m.put("/Api/Search/searchTag", Relations::searchTag);
        m.put("/Api/Search/getAllTags", Relations::getAllTags);
    }

    /** uid -> time of those who like me. */
    static Map<String, Long> likeMe(U me) {
        Map<String, Long> m = new HashMap<>();
        Store.s.likes.forEach((from, to) -> { if (to.containsKey(me.uid)) m.put(from, to.get(me.uid)); });
        return m;
    }

    static Map<String, Long> myLike(U me) { return new HashMap<>(Store.s.likes.getOrDefault(me.uid, Map.of())); }

    static Map<String, Long> likeEach(U me) {
        Map<String, Long> m = new HashMap<>();
        myLike(me).forEach((uid, t) -> {
            Long back = Store.s.likes.getOrDefault(uid, Map.of()).get(me.uid);
            if (back != null) m.put(uid, Math.max(t, back));
        });
        return m;
    }

    private static Object like(Req r) {
        Store s = Store.s;
        U me = r.me();
        U to = s.users.get(r.get("touid"));
        if (to == null || to == me) return fail(0, "用户不存在");
        Map<String, Long> mine = s.likes.computeIfAbsent(me.uid, k -> new HashMap<>());
        int status;
        if (mine.remove(to.uid) != null) status = 0;
        else {
            mine.put(to.uid, System.currentTimeMillis());
            status = 1;
        }
        return ok(status == 1 ? "已喜欢" : "已取消喜欢", Json.map("status", status, "each", status == 1 && s.likes(to.uid, me.uid) ? 1 : 0));
    }

    /** A relation list: newest first, with totals and (for who viewed me) the visit times. */
    private static Object list(Req r, Map<String, Long> who, boolean withTime) {
        Store s = Store.s;
        U me = r.me();
        List<Object> ids = Store.ids(r.get("userinfo"));
        List<Map.Entry<String, Long>> all = new ArrayList<>(who.entrySet());
        all.removeIf(e -> !s.users.containsKey(e.getKey()) || s.blocked(me.uid, e.getKey()));
        all.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        int today = 0;
        for (Map.Entry<String, Long> e : all) if (Store.today(e.getValue())) today++;
        List<Object> list = new ArrayList<>();
        Map<String, Object> time = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : page(all, r, 10)) {
            list.add(s.userJson(s.users.get(e.getKey()), ids, me));
            time.put(e.getKey(), e.getValue() / 1000);
        }
        Map<String, Object> d = Json.map("history_total", all.size(), "today_total", today, "list", list);
        if (withTime) d.put("time", time);
        return ok(d);
    }

    private static Object black(Req r, boolean add) {
        Store s = Store.s;
        U me = r.me();
        U to = s.users.get(r.get("touid"));
        if (to == null || to == me) return fail(0, "用户不存在");
        if (add) s.blacks.computeIfAbsent(me.uid, k -> new HashSet<>()).add(to.uid);
        else s.blacks.getOrDefault(me.uid, new HashSet<>()).remove(to.uid);
        return ok(add ? "已加入黑名单" : "已移出黑名单", null);
    }

    private static Object isBlack(Req r) {
        U me = r.me();
        return ok(Json.map("is_black", Store.s.blocked(me.uid, r.get("touid")) ? 1 : 0));
    }

    private static Object report(Req r) {
        U me = r.me();
        if (!Store.s.users.containsKey(r.get("touid"))) return fail(0, "用户不存在");
        System.out.println("[stub] report: " + me.uid + " reports " + r.get("touid") + " reason '" + r.get("reason") + "'");
        return ok("举报成功，我们会尽快处理", null);
    }

    /** A page of users as an array of user objects, each with its photos. */
    private static Object feed(Req r, List<U> users) {
        U me = r.me();
        List<Object> ids = Store.ids(r.get("userinfo"));
        users.sort(Comparator.comparing((U u) -> u.uid));
        List<Object> l = new ArrayList<>();
        for (U u : page(users, r, 10)) {
            Map<String, Object> m = Store.s.userJson(u, ids, me);
            for (String k : new String[]{"115", "245"}) if (u.f.containsKey(k)) m.put(k, u.f.get(k));
            List<Object> photos = new ArrayList<>();
            for (Store.Photo p : u.photos) photos.add(Json.map("pid", p.pid, "url", p.url));
            m.put("photos", photos);
            l.add(m);
        }
        return ok(l);
    }

    private static long num(Object o) {
        try { return Long.parseLong(Store.str(o).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static Object conditionSearch(Req r) {
        Map<String, Object> c = Json.obj(Json.tryParse(r.get("condition")));
        if (c == null) return fail(0, "参数错误");
        List<U> l = Store.s.others(r.me());
        // condition key -> field id, and how it compares: '=' same code, '>' at least, '<' at most
        String[][] rules = {{"min_age", "21", ">"}, {"max_age", "21", "<"}, {"min_height", "112", ">"},
                {"max_height", "112", "<"}, {"education", "104", ">"}, {"income_more_than", "114", ">"},
                {"work_location", "100", "="}, {"work_sublocation", "101", "="}, {"house", "121", "="},
                {"auto", "122", "="}, {"zodiac", "117", "="}, {"marriage", "105", "="}};
        for (String[] rule : rules) {
            long want = num(c.get(rule[0]));
            if (want <= 0) continue;
            l.removeIf(u -> {
                long have = num(u.f.get(rule[1]));
                return rule[2].equals("=") ? have != want : rule[2].equals(">") ? have < want : have > want;
            });
        }
        return feed(r, l);
    }

    private static Object searchName(Req r) {
        String name = r.get("nickname"), sex = r.get("sex");
        if (name.isEmpty()) return fail(0, "请输入昵称");
        List<U> l = Store.s.others(r.me());
        l.removeIf(u -> !u.nick().contains(name) || (!sex.isEmpty() && !u.sex.equals(sex)));
        return feed(r, l);
    }

    private static Object searchTag(Req r) {
        long rid = r.num("rid", -1);
        List<U> l = Store.s.others(r.me());
        l.removeIf(u -> !u.tags.contains(rid));
        return feed(r, l);
    }

    private static Object getAllTags(Req r) {
        r.me();
        String sex = r.get("sex");
        List<Object> l = new ArrayList<>();
        for (Object o : Store.s.tagList) {
            Map<String, Object> t = Json.obj(o);
            String ts = Store.str(t.get("sex"));
            if (sex.isEmpty() || ts.isEmpty() || ts.equals(sex)) l.add(Json.map("rid", t.get("rid"), "value", t.get("value")));
        }
        return ok(l);
    }
}
