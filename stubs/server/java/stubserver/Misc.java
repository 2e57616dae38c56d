// Stands in for the back end's other services: init/version check, feedback, adverts (w host mkt/*), the
// interceptor layers, geo and statistics uploads, stored files, and the plain pages the in-app browser opens.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import stubserver.StubServers.Handler;
import stubserver.StubServers.Page;
import stubserver.StubServers.Req;

import static stubserver.StubServers.fail;
import static stubserver.StubServers.ok;

final class Misc {
    private Misc() {}

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Reglogin/init", Misc::init);
        m.put("/Api/Set/feedback", Misc::feedback);
        m.put("/mkt/adapi2", Misc::adverts);
        m.put("/mkt/adviewclk", r -> {
            System.out.println("[stub] advert click: " + r.get("ad_id") + " at " + r.get("location"));
            return ok(null);
        });
        m.put("/mkt/trace", r -> new Page("text/plain", new byte[0]));
        m.put("/Api/level/interceptProductList.php", Misc::intercept);
        m.put("/geo/userGeoInfo.php", Misc::geo);
        m.put("/statistics/clientEventstatistics", Misc::statistics);
        m.put("/Web/Vip/index", r -> Page.html(vip()));
        m.put("/Web/payment/index.php", Misc::account);
        m.put("/user_protocol.jsp", r -> Page.html(page("用户服务协议", "<p>欢迎使用本服务。注册即表示您同意遵守本协议："
                + "请如实填写个人资料，文明交友，不得发布违法或骚扰信息；我们依法保护您的个人信息。</p>")));
        m.put("/w/zmxy/ronghe/zmxy.jsp", r -> Page.html(page("芝麻信用授权", "<p>授权后将读取您的芝麻信用分，用于展示信用等级。</p>"
                + "<button onclick=\"JYJS.closeWindow()\">暂不授权</button>")));
        m.put("/w/zmxy/intro/revocation.jsp", r -> Page.html(page("取消授权说明", "<p>您可以在支付宝中随时取消芝麻信用授权。</p>")));
        m.put("/w/zmxy/intro/explanation.jsp", r -> Page.html(page("芝麻信用说明", "<p>芝麻信用分由芝麻信用评估，范围 350～950。</p>")));
    }

    private static Object init(Req r) {
        Store s = Store.s;
        Map<String, Object> sys = Json.map("is_notice", s.notice != null ? 1 : 0, "is_must", s.noticeMust ? 1 : 0,
                "info", s.notice == null ? "" : s.notice);
        Map<String, Object> up = Json.map("is_need", s.updateVer != null ? 1 : 0, "is_must", s.updateMust ? 1 : 0,
                "new_ver", s.updateVer == null ? "" : s.updateVer, "title", s.updateVer == null ? "" : "发现新版本 " + s.updateVer,
                "content", s.updateVer == null ? "" : "修复了一些问题，体验更流畅。", "target", s.updateTarget == null ? "" : s.updateTarget);
        return ok(Json.map("statis", "0", "sys_info", sys, "update", up));
    }

    private static Object feedback(Req r) {
        r.me();
        if (r.get("content").isEmpty()) return fail(0, "请填写反馈内容");
        System.out.println("[stub] feedback: " + r.get("content"));
        return ok("提交成功", null);
    }

    private static Object adverts(Req r) {
        List<Object> ads = Json.arr(Store.s.adverts.get(r.get("location")));
        System.out.println("[stub] adverts of " + r.get("location") + " for a device at " + r.get("geo_lat") + "," + r.get("geo_lon"));
        Map<String, Object> m = Json.map("retcode", 1, "msg", "");
        m.put("adlist", ads == null ? List.of() : ads);
        return m;
    }

    private static Object intercept(Req r) {
        Map<String, Object> info = Json.obj(Store.s.layers.get(r.get("level_type")));
        Map<String, Object> m = Json.map("retcode", 1, "msg", "");
        m.put("info", info == null ? Json.map() : info);
        return m;
    }

    private static Object geo(Req r) {
        Map<String, Object> loc = Json.obj(Json.tryParse(r.get("loc")));
        Store.U u = Store.s.users.get(r.get("uid"));
        if (u == null || loc == null) return Json.map("code", 1, "msg", "参数错误");
        u.f.put("geo", loc);
        return Json.map("code", 0, "msg", "ok");
    }

    private static Object statistics(Req r) throws Exception {
        byte[] f = r.files.get("file");
        if (f == null) return fail(0, "no file");
        String name = Store.s.saveFile(f, r.fileNames.get("file"), ".stt");
        long lines = new String(f, StandardCharsets.UTF_8).lines().count();
        System.out.println("[stub] statistics: " + lines + " records stored as " + name);
        return ok(null);
    }

    static Object file(String name) throws Exception {
        if (name.contains("/") || name.contains("..")) return null;
        Path p = Store.s.files.resolve(name);
        if (!Files.isRegularFile(p)) return null;
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
        return new Page(type, Files.readAllBytes(p));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** The signed-in user's account; the app appends two more values to the token unseparated (AccountUrlBuilder). */
    private static Object account(Req r) {
        String token = r.get("token");
        Store.U u = token.length() < 32 ? null : Store.s.userOfToken(token.substring(0, 32));
        if (u == null) return Page.html(page("我的账户", "<p>登录已过期，请重新登录</p>"));
        StringBuilder body = new StringBuilder("<p>账号：" + u.mobile + "（" + u.nick() + "）</p><p>账户余额：0.00 元</p><p>会员状态："
                + ("1".equals(String.valueOf(u.f.get("244"))) ? "已开通" : "未开通") + "</p><p>已绑定：" + String.join("、", u.platforms) + "</p>");
        String lacks = !u.platforms.contains("cyvaza") ? "cyvaza" : !u.platforms.contains("baihe") ? "baihe" : null;
        if (lacks != null) body.append("<button onclick='JsForJump.jumpTo(")
                .append(quoteJs("{\"go\":\"110500\",\"platform\":\"" + lacks + "\"}")).append(")'>绑定合作账号</button><br>");
        return Page.html(page("我的账户", body + "<button onclick=\"location.href='/Web/Vip/index'\">开通会员</button>"));
    }

    private static String vip() {
        String order = "VIP" + System.currentTimeMillis();
        String wx = "{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1000000000\",\"prepayid\":\"" + order
                + "\",\"noncestr\":\"" + Store.hex(8) + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000
                + "\",\"package\":\"Sign=WXPay\",\"app_signature\":\"" + Store.hex(16) + "\"}";
        String qq = "{\"appid\":\"100000000\",\"serialNumber\":\"" + order + "\",\"nonce\":\"" + Store.hex(8)
                + "\",\"tokenId\":\"" + Store.hex(8) + "\",\"timeStamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"bargainorId\":\"1000000000\",\"sig\":\"" + Store.hex(16)
                + "\",\"sigType\":\"HMAC-SHA1\",\"pubAccHint\":\"\"}";
        String ali = "out_trade_no=" + order + "&subject=VIP1month&total_fee=30.00";
        return page("开通会员", "<p>会员特权：无限畅聊、查看谁看过我、优先推荐。</p><p>1个月 30元</p>"
                + "<button id=\"alipay\" onclick=\"alipay.onClick_Alipay('" + ali + "')\">支付宝支付</button><br>"
                + "<button id=\"wxpay\" onclick='wxpay.onClick_Wxpay(" + quoteJs(wx) + ")'>微信支付</button><br>"
                + "<button id=\"qqpay\" onclick='qqpay.onClick_QQpay(" + quoteJs(qq) + ")'>QQ钱包支付</button><br>"
                + "<button id=\"wholookme\" onclick='JsForJump.jumpTo(" + quoteJs("{\"go\":\"121000\"}") + ")'>看看谁看过我</button><br>"
                + "<button id=\"account\" onclick=\"location.href='/Web/Vip/index?cmd=jump&go=117000'\">我的账户</button><br>"
                + "<button id=\"back\" onclick=\"JYJS.goBack()\">返回</button>");
    }

    private static String quoteJs(String json) { return "\"" + json.replace("\"", "\\\"") + "\""; }
}
