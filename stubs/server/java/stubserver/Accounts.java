// Stands in for the back end's account API (Api/Reglogin/*, Api/Socket/getSocketInfo): SMS codes (printed on the
// console instead of sent), registration, login on the union/cyvaza/baihe platforms, tokens, reset, bind, logout.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;

import stubserver.StubServers.Handler;
import stubserver.StubServers.Req;
import stubserver.Store.U;

import static stubserver.StubServers.fail;
import static stubserver.StubServers.ok;

final class Accounts {
    private Accounts() {}

    static void routes(Map<String, Handler> m) {
        m.put("/Api/Reglogin/code", Accounts::code);
        m.put("/Api/Reglogin/regCheck", Accounts::regCheck);
        m.put("/Api/Reglogin/register", Accounts::register);
        m.put("/Api/Reglogin/login", Accounts::login);
        m.put("/Api/Reglogin/resetPwd", Accounts::resetPwd);
        m.put("/Api/Reglogin/bind", Accounts::bind);
        m.put("/Api/Reglogin/loginOut", Accounts::loginOut);
        m.put("/Api/Socket/getSocketInfo", r -> {
            r.me();
            return ok(socket());
        });
    }

    static Map<String, Object> socket() {
        return Json.map("cmd", 0, "host", StubServers.IM_HOST, "port", StubServers.imPort());
    }

    /** The password as a lowercase SHA-1 hex, undoing what EncryptUtil.encryptByChannel did for the platform. */
    static String toSha1(String platform, String pwd) {
        if (platform.equals("union") || platform.equals("cyvaza")) return pwd.toLowerCase();
        if (platform.equals("baihe")) {
            try {
                String outer = new String(Base64.getDecoder().decode(pwd), StandardCharsets.UTF_8);
                if (!outer.startsWith("@S9Pa")) return null;
                String inner = new String(Base64.getDecoder().decode(outer.substring(5)), StandardCharsets.UTF_8);
                if (!inner.matches("(?s).*\\d\\d")) return null;
                return Store.sha1(inner.substring(0, inner.length() - 2));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return Store.sha1(pwd);
    }

    private static Object code(Req r) {
        Store s = Store.s;
        String mobile = r.get("mobile"), type = r.get("type");
        if (!mobile.matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
        U u = s.byMobile(mobile);
        if (type.equals("reg") && u != null) return fail(0, "该手机号已注册");
        if (type.equals("reset") && u == null) return fail(0, "该手机号未注册");
        if (!type.equals("reg") && !type.equals("reset") && !type.equals("bing")) return fail(0, "参数错误");
        Store.Sms m = new Store.Sms();
        m.code = String.format("%06d", Store.RND.nextInt(1_000_000));
        m.type = type;
        m.exp = System.currentTimeMillis() + Store.SMS_LIFE;
        s.sms.put(mobile, m);
        System.out.println("[stub] SMS to " + mobile + " (" + type + "): code " + m.code);
        return ok("验证码已发送", Json.map("mobile", mobile, "code", ""));
    }

    private static Object regCheck(Req r) {
        Store s = Store.s;
        String mobile = r.get("mobile"), sex = r.get("sex");
        if (s.byMobile(mobile) != null) return fail(0, "该手机号已注册");
        if (!s.checkSms(mobile, "reg", r.get("code"), false)) return fail(0, "验证码错误");
        if (!r.get("pwd").matches("[0-9a-fA-F]{40}")) return fail(0, "密码格式错误");
        if (!sex.equals("m") && !sex.equals("f")) return fail(0, "请选择性别");
        return ok(Json.map("mobile", mobile, "code", r.get("code"), "sex", sex));
    }

    /** Api/Reglogin/register: mobile, pwd (SHA-1 hex as for union), code, sex, nickname, birthyear, birthmonth,
     *  birthday, location, sublocation, marriage, income, education, height, car, house (plist codes). */
    private static Object register(Req r) {
        Store s = Store.s;
        String mobile = r.get("mobile"), sex = r.get("sex"), nick = r.get("nickname");
        if (s.byMobile(mobile) != null) return fail(0, "该手机号已注册");
        if (!s.checkSms(mobile, "reg", r.get("code"), false)) return fail(0, "验证码错误");
        if (!r.get("pwd").matches("[0-9a-fA-F]{40}")) return fail(0, "密码格式错误");
        if (!sex.equals("m") && !sex.equals("f")) return fail(0, "请选择性别");
        if (nick.isEmpty()) return fail(0, "请填写昵称");
        s.checkSms(mobile, "reg", r.get("code"), true);
        U u = new U();
        u.uid = String.valueOf(s.nextUid++);
        u.mobile = mobile;
        u.pwd = r.get("pwd").toLowerCase();
        u.sex = sex;
        u.platforms.add("union");
        Store.defaults(u);
        u.f.put("3", nick);
        int year = r.num("birthyear", 2000);
        u.f.put("21", Calendar.getInstance().get(Calendar.YEAR) - year);
        u.f.put("74", String.format("%04d-%02d-%02d", year, r.num("birthmonth", 1), r.num("birthday", 1)));
        String[][] map = {{"location", "100"}, {"sublocation", "101"}, {"marriage", "105"}, {"income", "114"},
                {"education", "104"}, {"height", "112"}, {"car", "122"}, {"house", "121"}};
        for (String[] k : map) {
            String v = r.get(k[0]);
            if (!v.isEmpty()) u.f.put(k[1], v.matches("\\d{1,9}") ? (Object) Integer.parseInt(v) : v);
        }
        s.users.put(u.uid, u);
        System.out.println("[stub] registered " + mobile + " as uid " + u.uid);
        return ok("注册成功", Json.map("uid", u.uid, "quid", Long.parseLong(u.uid), "platform", "union", "mobile", mobile));
    }

    private static Object login(Req r) {
        Store s = Store.s;
        String platform = r.get("platform");
        U u = s.byMobile(r.get("mobile"));
        if (u == null) return fail(0, "账号不存在");
        if (!u.platforms.contains(platform)) return fail(0, "该账号未开通此平台登录");
        if (!u.pwd.equals(toSha1(platform, r.get("pwd")))) return fail(0, "密码错误");
        u.rh = Store.hex(8);
        String token = s.issueToken(u);
        return ok("登录成功", Json.map("token", token, "rh", u.rh, "ch", "000", "socket", socket(),
                "info", s.userJson(u, null, null)));
    }

    private static Object resetPwd(Req r) {
        Store s = Store.s;
        String mobile = r.get("mobile"), platform = r.get("platform");
        U u = s.byMobile(mobile);
        if (u == null) return fail(0, "该手机号未注册");
        if (!s.checkSms(mobile, "reset", r.get("code"), false)) return fail(0, "验证码错误");
        String pwd = toSha1(platform, r.get("pwd"));
        if (pwd == null || !pwd.matches("[0-9a-f]{40}")) return fail(0, "密码格式错误");
        s.checkSms(mobile, "reset", r.get("code"), true);
        u.pwd = pwd;
        s.tokens.values().removeIf(t -> t.uid.equals(u.uid));
        return ok("密码已重置", Json.map("mobile", mobile));
    }

    private static Object bind(Req r) {
        Store s = Store.s;
        U u = r.me();
        String mobile = r.get("mobile"), platform = r.get("platform");
        if (!platform.equals("baihe") && !platform.equals("cyvaza")) return fail(0, "参数错误");
        if (!mobile.equals(u.mobile)) return fail(0, "手机号与当前账号不符");
        if (!s.checkSms(mobile, "bing", r.get("code"), true)) return fail(0, "验证码错误");
        if (!u.platforms.contains(platform)) u.platforms.add(platform);
        Map<String, Object> m = ok("绑定成功", null);
        m.put("mobile", mobile);
        return m;
    }

    private static Object loginOut(Req r) {
        Store.s.tokens.remove(r.get("token"));
        return ok("已退出", null);
    }
}
