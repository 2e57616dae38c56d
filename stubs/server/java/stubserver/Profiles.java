// Stands in for the back end's user centre (Api/Ucenter/*): profiles keyed by field ids, updates, the "me" tab,
// life photos, avatar and certificate uploads (stored and served under /files/), photo deletion, card visibility.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServers.Handler;
import stubserver.StubServers.Req;
import stubserver.Store.U;

import static stubserver.StubServers.fail;
import static stubserver.StubServers.ok;

final class Profiles {
    private Profiles() {}

    /** Ids the server keeps itself; updateInfo leaves them alone. */
    private static final List<String> MANAGED = Arrays.asList("115", "178", "221", "244", "245", "249", "266", "267", "283");
    /** Ids counted for the profile completeness (178). */
    private static final String[] COMPLETE = {"3", "21", "74", "100", "101", "104", "105", "107", "111", "112", "113",
            "114", "116", "121", "122", "221", "231"};

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Ucenter/infoQuery", Profiles::infoQuery);
        m.put("/Api/Ucenter/updateInfo", Profiles::updateInfo);
        m.put("/Api/Ucenter/myCenter", Profiles::myCenter);
        m.put("/Api/Ucenter/getPhotos", Profiles::getPhotos);
        m.put("/Api/Ucenter/deletePhoto", Profiles::deletePhoto);
        m.put("/Api/Ucenter/upload", Profiles::upload);
        m.put("/Api/Ucenter/certificate", Profiles::upload);
        m.put("/Api/Ucenter/saveCard", Profiles::saveCard);
    }

    static void complete(U u) {
        int n = 0;
        for (String k : COMPLETE) if (!Store.str(u.f.get(k)).isEmpty()) n++;
        u.f.put("178", String.valueOf(n * 100 / COMPLETE.length));
    }

    private static U target(Req r, U me) {
        String quid = r.get("quid");
        return quid.isEmpty() ? me : Store.s.byQuid(quid);
    }

    private static Object infoQuery(Req r) {
        U me = r.me();
        U u = target(r, me);
        if (u == null) return fail(0, "用户不存在");
        if (u != me) Store.s.views.computeIfAbsent(u.uid, k -> new java.util.HashMap<>()).put(me.uid, System.currentTimeMillis());
        complete(u);
        Map<String, Object> m = Store.s.userJson(u, Store.ids(r.get("userinfo")), me);
        // every asked id is answered, unset ones empty (the app's pickers read them all); 257/258 are objects
        List<Object> ids = Store.ids(r.get("userinfo"));
        if (ids != null)
            for (Object id : ids) {
                String k = Store.str(id);
                if (!k.equals("257") && !k.equals("258")) m.putIfAbsent(k, "");
            }
        return ok(m);
    }

    private static Object updateInfo(Req r) {
        U me = r.me();
        Map<String, Object> in = Json.obj(Json.tryParse(r.get("userinfo")));
        if (in == null || in.isEmpty()) return fail(0, "参数错误");
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!e.getKey().matches("\\d+") || MANAGED.contains(e.getKey())) continue;
            if (e.getKey().equals("3") && Store.str(e.getValue()).trim().isEmpty()) return fail(0, "昵称不能为空");
            me.f.put(e.getKey(), e.getValue());
            out.put(e.getKey(), e.getValue());
        }
        complete(me);
        return ok("修改成功", out);
    }

    private static Object myCenter(Req r) {
        Store s = Store.s;
        U me = r.me();
        complete(me);
        Map<String, Object> d = Json.map("uid", me.uid);
        for (String k : new String[]{"3", "115", "221", "178", "244", "283", "231", "245", "266", "267", "249"})
            if (me.f.containsKey(k)) d.put(k, me.f.get(k));
        d.put("relation_num", Json.map("follow_me", s.views.getOrDefault(me.uid, Map.of()).size(),
                "like_me", Relations.likeMe(me).size(), "I_like", Relations.myLike(me).size(),
                "like_each", Relations.likeEach(me).size()));
        d.put("is_new", Json.map("service", 0));
        return ok(d);
    }

    private static Object getPhotos(Req r) {
        U me = r.me();
        U u = target(r, me);
        if (u == null) return fail(0, "用户不存在");
        List<Object> l = new ArrayList<>();
        for (Store.Photo p : u.photos)
            l.add(Json.map("pid", p.pid, "name", p.name, "url", p.url, "surl", p.url, "status", 1,
                    "photo_desc", "", "photo_num", u.photos.size()));
        return ok(l);
    }

    private static Object deletePhoto(Req r) {
        U me = r.me();
        List<String> names = Arrays.asList(r.get("names").split(","));
        if (!me.photos.removeIf(p -> names.contains(p.name) || names.contains(p.pid))) return fail(0, "照片不存在");
        return ok("删除成功", null);
    }

    /** Ucenter/upload type 1 life photo, 2 avatar, 3 ID card; Ucenter/certificate type 9 education certificate. */
    private static Object upload(Req r) throws Exception {
        U me = r.me();
        byte[] data = r.files.get("upload_file");
        if (data == null || data.length == 0) return fail(0, "请选择图片");
        int type = r.num("type", r.path.endsWith("certificate") ? 9 : 1);
        String name = Store.s.saveFile(data, r.fileNames.get("upload_file"), ".jpg");
        String url = StubServers.FILE_BASE + name;
        switch (type) {
            case 1:
                Store.s.addPhoto(me, name);
                return ok("上传成功", Json.map("url", url));
            case 2:
                me.f.put("221", url);
                me.f.put("115", 1);
                return ok("头像上传成功", Json.map("url", url));
            case 3:
                Map<String, Object> card = Json.obj(me.f.get("266"));
                card.put("is_card", 1);
                card.put("status", 1);
                return ok("身份证已提交，等待审核", Json.map("url", url));
            case 9:
                Json.obj(me.f.get("267")).put("status", 1);
                return ok("学历证书已提交，等待审核", Json.map("url", url));
            default:
                return fail(0, "参数错误");
        }
    }

    private static Object saveCard(Req r) {
        U me = r.me();
        int pub = r.num("ispublic", 0) == 1 ? 1 : 0;
        Json.obj(me.f.get("266")).put("is_public", pub);
        Json.obj(me.f.get("267")).put("isShare", pub);
        return ok("设置成功", null);
    }
}
