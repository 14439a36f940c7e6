// Sign-in API of the replacement server: the sign-in module's /sdk/api/*.json calls (SMS code, sign-in by
// phone + code or account + password, registration, sign-out, account lookup) and the app's
// GET /user/v1/info. Replies of /sdk/api are {resultCode, resultMsg, content}; the session goes in the
// "sid" cookie, which the module keeps as its cookie ("sid=<id>").
package com.garrimex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PassportApi implements ReplacementServer.Module {

    /** phone -> the SMS code last sent to it (kept until it signs in or registers) */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private Store store;
    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        store = server.store;
        server.route("/sdk/api/sendMobileCode.json", this::sendMobileCode);
        server.route("/sdk/api/userLogin.json", this::userLogin);
        server.route("/sdk/api/register.json", this::register);
        server.route("/sdk/api/queryPassportExist.json", this::queryPassportExist);
        server.route("/sdk/api/logout.json", this::logout);
        server.route("/user/v1/info", this::userInfo);
    }

    /** The SMS code last sent to the phone and not used yet, or null (tests read it here). */
    /** The user's avatar as an absolute URL on this server ("" when none). */
    private String iconUrl(JSONObject user) {
        String icon = user.getString("icon");
        return icon == null || icon.isEmpty() ? "" : server.url() + icon;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The module posts its parameters as one JSON object. */
    private static JSONObject params(Call call) {
        String body = new String(call.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            return JSON.parseObject(body);
        }
        return new JSONObject(new HashMap<String, Object>(call.params));
    }

    private static JSONObject reply(int code, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("resultCode", code);
        reply.put("resultMsg", msg);
        return reply;
    }

    private JSONObject userByPhone(String phone) {
        synchronized (store) {
            for (JSONObject user : store.users) {
                if (phone != null && phone.equals(user.getString("phone"))) {
                    return user;
                }
            }
        }
        return null;
    }

    private JSONObject userByAccount(String account) {
        synchronized (store) {
            for (JSONObject user : store.users) {
                if (account != null && (account.equals(user.getString("phone")) || account.equals(user.getString("username")))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** POST sendMobileCode: mobile, bizType (login, register, ...) -> a new 6-digit code for the phone. */
    private Object sendMobileCode(Call call) {
        JSONObject p = params(call);
        String mobile = p.getString("mobile");
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            return reply(501, "请输入正确的手机号");
        }
        if ("register".equals(p.getString("bizType")) && userByPhone(mobile) != null) {
            return reply(540, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return reply(0, "验证码已发送");
    }

    /** Takes the phone's code when it matches (a code signs in or registers once). */
    private boolean useCode(String mobile, String code) {
        return mobile != null && code != null && smsCodes.remove(mobile, code);
    }

    /**
     * POST userLogin: loginType "mobile_sms_code" (passport = phone, mobileCode) or "passport_pwd"
     * (passport = phone or user name, password).
     */
    private Object userLogin(Call call) {
        JSONObject p = params(call);
        String passport = p.getString("passport");
        JSONObject user;
        if ("mobile_sms_code".equals(p.getString("loginType"))) {
            user = userByPhone(passport);
            if (user == null) {
                return reply(592, "该手机号未注册");
            }
            if (!useCode(passport, p.getString("mobileCode"))) {
                return reply(523, "验证码错误");
            }
        } else {
            user = userByAccount(passport);
            if (user == null) {
                return reply(592, "账号不存在");
            }
            if (!String.valueOf(user.getString("password")).equals(p.getString("password"))) {
                return reply(567, "密码错误");
            }
        }
        return signedIn(user, passport, "登录成功");
    }

    /** POST register: passport (phone), mobileCode (sent with bizType register), password; signs the new user in. */
    private Object register(Call call) {
        JSONObject p = params(call);
        String mobile = p.getString("passport");
        String password = p.getString("password");
        if (userByPhone(mobile) != null) {
            return reply(540, "该手机号已注册");
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            return reply(570, "密码长度为6到16位");
        }
        if (!useCode(mobile, p.getString("mobileCode"))) {
            return reply(523, "验证码错误");
        }
        JSONObject user = new JSONObject();
        synchronized (store) {
            int n = store.users.size() + 1;
            while (store.user("u" + n) != null) {
                n++;
            }
            user.put("userId", "u" + n);
            user.put("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.put("icon", "");
            user.put("description", "");
            user.put("phone", mobile);
            user.put("password", password);
            store.users.add(user);
        }
        return signedIn(user, mobile, "注册成功");
    }

    /** A new session for the user: the module stores content (cookie "sid=<id>", ytid, userInfo). */
    private JSONObject signedIn(JSONObject user, String passport, String msg) {
        String sid = store.newSession(user.getString("userId"));
        JSONObject userInfo = new JSONObject();
        userInfo.put("uid", user.getString("userId"));
        userInfo.put("userName", passport);
        userInfo.put("nickname", user.getString("username"));
        userInfo.put("mobile", user.getString("phone"));
        userInfo.put("region", "CN");
        userInfo.put("avatarUrl", iconUrl(user));
        userInfo.put("email", "");
        JSONObject content = new JSONObject();
        content.put("ytid", user.getString("userId"));
        content.put("stoken", sid);
        content.put("yktk", sid);
        content.put("cookie", "sid=" + sid);
        content.put("userInfo", userInfo);
        JSONObject reply = reply(0, msg);
        reply.put("content", content);
        return reply;
    }

    /** POST queryPassportExist: data (phone) -> passportExist, passportStatus ("N": normal). */
    private Object queryPassportExist(Call call) {
        JSONObject p = params(call);
        JSONObject content = new JSONObject();
        content.put("passportExist", userByPhone(p.getString("data")) != null);
        content.put("passportStatus", "N");
        JSONObject reply = reply(0, "");
        reply.put("content", content);
        return reply;
    }

    /** POST logout: ends the session of the "sid" cookie. */
    private Object logout(Call call) {
        String cookie = call.header("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && "sid".equals(kv[0])) {
                    store.endSession(kv[1]);
                }
            }
        }
        return reply(0, "已退出登录");
    }

    /** GET /user/v1/info: the signed-in user as YCUserInfo reads it, or null when nobody is signed in. */
    private Object userInfo(Call call) {
        String userId = call.userId();
        JSONObject user = userId == null ? null : store.user(userId);
        if (user == null) {
            return "null";
        }
        int fans = 0;
        synchronized (store) {
            for (Map.Entry<String, Set<String>> e : store.follows.entrySet()) {
                if (e.getValue().contains(userId)) {
                    fans++;
                }
            }
        }
        int follows = store.follows(userId).size();
        JSONObject avatar = new JSONObject();
        avatar.put("small", iconUrl(user));
        avatar.put("middle", iconUrl(user));
        avatar.put("big", iconUrl(user));
        avatar.put("large", iconUrl(user));
        JSONObject info = new JSONObject();
        info.put("uid", userId);
        info.put("ytid", userId);
        info.put("name", user.getString("username"));
        info.put("gender", 2);
        info.put("description", user.getString("description"));
        info.put("avatar", avatar);
        info.put("fansCount", fans);
        info.put("fansCountFormat", String.valueOf(fans));
        info.put("followCount", follows);
        info.put("followCountFormat", String.valueOf(follows));
        return info;
    }
}
