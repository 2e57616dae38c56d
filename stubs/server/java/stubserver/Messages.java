// Stands in for the back end's messages and drift bottles (Api/Message/*, Api/Upload/chatUpload, Api/Bottle/*):
// session and content lists over the stored chat, greetings, deletions, chat image/voice uploads, bottles.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServers.Handler;
import stubserver.StubServers.Req;
import stubserver.Store.Msg;
import stubserver.Store.U;

import static stubserver.StubServers.fail;
import static stubserver.StubServers.ok;
import static stubserver.StubServers.page;

final class Messages {
    private Messages() {}

    static final String HELLO = "你好，很高兴认识你！";

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Message/sessionList", Messages::sessionList);
        m.put("/Api/Message/contentList", Messages::contentList);
        m.put("/Api/Message/deleteSession", Messages::deleteSession);
        m.put("/Api/Message/deleteMsg", Messages::deleteMsg);
        m.put("/Api/Message/hello", Messages::hello);
        m.put("/Api/Message/sendMoreMsg", Messages::sendMoreMsg);
        m.put("/Api/Message/unReadCount", Messages::unReadCount);
        m.put("/Api/Upload/chatUpload", Messages::chatUpload);
        m.put("/Api/Bottle/sendBottle", Messages::sendBottle);
        m.put("/Api/Bottle/pickUpBottle", Messages::pickUpBottle);
        m.put("/Api/Bottle/replyBottle", Messages::replyBottle);
    }

    private static boolean visible(Msg m, U me) { return (m.from.equals(me.uid) || m.to.equals(me.uid)) && !m.hidden.contains(me.uid); }

    private static String preview(Msg m) { return m.type == 4 ? "[图片]" : m.type == 2 ? "[语音]" : m.text; }

    /** Stores a message and pushes it to its receiver when online; read at once when the receiver has the chat open. */
    static Msg send(U from, U to, int type, String text, String url, long len, int isbottle) {
        Msg m = Store.s.addMsg(from.uid, to.uid, type, text, url, len, isbottle);
        ImServer im = StubServers.im();
        if (im != null) m.read = im.chatting(to.uid, from.uid);
        if (im != null) im.push(to.uid, Json.write(Json.map("cmd", 2, "data", Store.s.msgData(m, 0))));
        return m;
    }

    private static Object sessionList(Req r) {
        Store s = Store.s;
        U me = r.me();
        Map<String, List<Msg>> bySid = new LinkedHashMap<>();
        for (Msg m : s.msgs) if (visible(m, me)) bySid.computeIfAbsent(m.sid, k -> new ArrayList<>()).add(m);
        List<List<Msg>> sessions = new ArrayList<>(bySid.values());
        sessions.sort((a, b) -> Long.compare(b.get(b.size() - 1).ctime, a.get(a.size() - 1).ctime));
        List<Object> l = new ArrayList<>();
        for (List<Msg> ms : page(sessions, r, 30)) {
            Msg last = ms.get(ms.size() - 1);
            U peer = s.users.get(last.from.equals(me.uid) ? last.to : last.from);
            if (peer == null) continue;
            int noread = 0;
            for (Msg m : ms) if (m.to.equals(me.uid) && !m.read) noread++;
            l.add(Json.map("3", peer.nick(), "avatar", Store.str(peer.f.get("221")), "sessionID", last.sid,
                    "send_time", Store.time(last.ctime), "touid", peer.uid, "isGzMsg", 0, "islock", 0,
                    "isbottle", ms.get(0).isbottle, "chatmsg", preview(last), "noread", noread,
                    "quid", Long.parseLong(peer.uid), "platform", peer.platform()));
        }
        return ok(l);
    }

    private static String sid(Req r, U me) {
        String sid = r.get("sessionID");
        return sid.isEmpty() ? Store.sessionId(me.uid, r.get("touid")) : sid;
    }

    private static Object contentList(Req r) {
        Store s = Store.s;
        U me = r.me();
        String sid = sid(r, me);
        long now = System.currentTimeMillis(), start = Store.parseTime(r.get("start"));
        // the first load sends the current time: everything up to now counts; older pages stop before 'start'
        long limit = start < 0 || start >= now / 1000 * 1000 - 1000 ? Long.MAX_VALUE : start;
        List<Msg> ms = new ArrayList<>();
        for (Msg m : s.msgs) if (m.sid.equals(sid) && visible(m, me) && m.ctime / 1000 * 1000 < limit) ms.add(m);
        int size = Math.max(1, r.num("pagesize", 30));
        List<Object> l = new ArrayList<>();
        for (Msg m : ms.subList(Math.max(0, ms.size() - size), ms.size())) {
            if (m.to.equals(me.uid)) m.read = true;
            l.add(Json.map("ack", m.from.equals(me.uid) ? 1 : 0, "from", m.from, "touid", m.to, "msgtype", m.type,
                    "url", m.url, "msglength", String.valueOf(m.len), "msgid", m.id, "chatmsg", m.text,
                    "ctime", Store.time(m.ctime), "sessionID", m.sid, "isbottle", m.isbottle));
        }
        return ok(l);
    }

    private static Object deleteSession(Req r) {
        U me = r.me();
        String sid = sid(r, me);
        for (Msg m : Store.s.msgs) if (m.sid.equals(sid)) m.hidden.add(me.uid);
        return ok("删除成功", null);
    }

    private static Object deleteMsg(Req r) {
        U me = r.me();
        for (Msg m : Store.s.msgs)
            if (m.id.equals(r.get("msgid")) && visible(m, me)) {
                m.hidden.add(me.uid);
                return ok("删除成功", null);
            }
        return fail(0, "消息不存在");
    }

    private static Map<String, Object> greet(U me, String touid) {
        U to = Store.s.users.get(touid);
        if (to == null || to == me) return fail(0, "用户不存在");
        if (Store.s.blocked(to.uid, me.uid)) return fail(0, "对方已将你拉黑");
        Msg m = send(me, to, 1, HELLO, "", 0, 0);
        return ok("打招呼成功", Json.map("fromUserID", me.uid, "msgID", m.id, "sessionID", m.sid, "toUserID", to.uid));
    }

    private static Object hello(Req r) { return greet(r.me(), r.get("touid")); }

    private static Object sendMoreMsg(Req r) {
        U me = r.me();
        List<Object> ids = Json.arr(Json.tryParse(r.get("touids")));
        if (ids == null) ids = new ArrayList<>(List.of((Object[]) r.get("touids").split(",")));
        int n = 0;
        for (Object id : ids) if (Store.s.users.containsKey(Store.str(id).trim()) && greet(me, Store.str(id).trim()).get("retcode").equals(1)) n++;
        if (n == 0) return fail(0, "没有可以打招呼的用户");
        return ok("已向" + n + "位用户打招呼", null);
    }

    private static Object unReadCount(Req r) {
        U me = r.me();
        int n = 0;
        for (Msg m : Store.s.msgs) if (m.to.equals(me.uid) && !m.read && visible(m, me)) n++;
        return ok(Json.map("count", n));
    }

    private static Object chatUpload(Req r) throws Exception {
        U me = r.me();
        int type = r.num("msgtype", 0);
        String insk = r.get("insk");
        U to = Store.s.users.get(r.get("touid"));
        byte[] data = r.files.get("stream");
        if (to == null || (type != 2 && type != 4) || data == null || data.length == 0) return fail(0, "参数错误");
        if (Store.s.blocked(to.uid, me.uid))
            return ok(Json.map("code", -3, "msg_info", "对方已将你拉黑", "insk", insk, "msgtype", String.valueOf(type)));
        String name = Store.s.saveFile(data, r.fileNames.get("stream"), type == 4 ? ".jpg" : ".amr");
        Msg m = send(me, to, type, "", StubServers.FILE_BASE + name, type == 2 ? r.num("msglength", 0) : 0, r.num("isbottle", 0));
        ImServer im = StubServers.im();
        if (im != null) {
            Map<String, Object> ack = Store.s.msgData(m, 1);
            ack.put("code", 1);
            ack.put("client_msg_id", insk);
            im.push(me.uid, Json.write(Json.map("cmd", 2, "data", ack)));
        }
        return ok(Json.map("code", 1, "insk", insk, "msgtype", String.valueOf(type), "url", m.url, "msgid", m.id, "sessionID", m.sid));
    }

    private static Object sendBottle(Req r) {
        U me = r.me();
        List<Object> texts = Json.arr(Json.tryParse(r.get("contents")));
        int n = 0;
        if (texts != null) for (Object t : texts) if (!Store.str(t).trim().isEmpty()) { Store.s.addBottle(me.uid, Store.str(t).trim()); n++; }
        if (n == 0) return fail(0, "请选择要扔出的内容");
        return ok("瓶子已扔进大海", null);
    }

    private static Object pickUpBottle(Req r) {
        Store s = Store.s;
        U me = r.me();
        if (s.pickUpError != null) return fail(-2, s.pickUpError);
        List<Store.Bottle> sea = new ArrayList<>();
        for (Store.Bottle b : s.bottles)
            if (b.picker == null && !b.uid.equals(me.uid) && s.users.containsKey(b.uid) && !s.blocked(me.uid, b.uid) && !s.blocked(b.uid, me.uid))
                sea.add(b);
        if (sea.isEmpty()) return ok(Json.map("type", 2));
        Store.Bottle b = sea.get(Store.RND.nextInt(sea.size()));
        b.picker = me.uid;
        return ok(Json.map("type", 1, "info", Json.map("id", b.id, "uid", b.uid, "content", b.content,
                "sendtime", Store.time(b.time), "userinfo", s.userJson(s.users.get(b.uid), null, me))));
    }

    private static Object replyBottle(Req r) {
        Store s = Store.s;
        U me = r.me();
        String text = r.get("content");
        for (Store.Bottle b : s.bottles) {
            if (!b.id.equals(r.get("bottleId"))) continue;
            if (!me.uid.equals(b.picker)) return fail(0, "瓶子不存在");
            if (text.isEmpty()) return fail(0, "请输入回复内容");
            U sender = s.users.get(b.uid);
            if (s.blocked(sender.uid, me.uid)) return fail(0, "对方已将你拉黑");
            s.addMsg(sender.uid, me.uid, 1, b.content, "", 0, 1).read = true;
            send(me, sender, 1, text, "", 0, 1);
            return ok("回复成功", null);
        }
        return fail(0, "瓶子不存在");
    }
}
