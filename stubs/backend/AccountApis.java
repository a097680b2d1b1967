/*
 * Part of the stand-in for the app's own back end (see Backend): accounts. Register with a phone
 * number, a verify code and a password; log in; reset the password; read the profile. The verify code
 * is made here and printed on the console in place of a text message.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

class AccountApis {
    private static final Random RANDOM = new Random();

    static void register() {
        Backend.on("user.getregistcode", call -> {
            String phone = phone(call);
            sendCode(call, phone);
            return Backend.Reply.fields("message", "验证码已发送", "can_login", call.store.find("users", "phone", phone) != null);
        });
        Backend.on("user.findmypsw", call -> {
            String phone = phone(call);
            requirePhoneUser(call, phone);
            sendCode(call, phone);
            return Backend.Reply.fields("message", "验证码已发送");
        });
        Backend.on("user.verifycode4regist", call -> {
            String phone = phone(call);
            if (call.store.find("users", "phone", phone) != null) {
                return Backend.Reply.fields("message", "该手机号已注册", "data", false);
            }
            return Backend.Reply.fields("message", codeMatches(call, phone) ? "成功" : "验证码错误", "data", codeMatches(call, phone));
        });
        Backend.on("user.verifyfindpwdcode", call -> {
            String phone = phone(call);
            requirePhoneUser(call, phone);
            return Backend.Reply.fields("message", codeMatches(call, phone) ? "成功" : "验证码错误", "data", codeMatches(call, phone));
        });
        Backend.on("user.loginwithcode", call -> {
            String phone = phone(call);
            checkCode(call, phone);
            return profile(requirePhoneUser(call, phone));
        });
        Backend.on("user.register", call -> {
            String phone = phone(call);
            checkCode(call, phone);
            if (call.store.find("users", "phone", phone) != null) {
                throw new Backend.ApiError("603", "该手机号已注册");
            }
            String nickname = call.required("nickname").trim();
            if (call.store.find("users", "nickname", nickname) != null) {
                throw new Backend.ApiError("603", "昵称已被使用");
            }
            JSONObject user = new JSONObject(true);
            user.put("nickname", nickname);
            user.put("phone", phone);
            user.put("password", call.required("pwd"));
            user.put("sex", call.intParam("sex", 0));
            user.put("token", UUID.randomUUID().toString());
            user.put("created", String.valueOf(System.currentTimeMillis() / 1000));
            call.store.add("users", "user_id", user);
            call.store.remove("codes", c -> phone.equals(c.getString("phone")));
            return profile(user);
        });
        Backend.on("user.login", call -> {
            String name = call.required("name").trim();
            JSONObject user = call.store.find("users", "phone", name);
            if (user == null) {
                user = call.store.find("users", "nickname", name);
            }
            if (user == null) {
                throw new Backend.ApiError("601", "帐号不存在");
            }
            if (!call.required("pwd").equalsIgnoreCase(user.getString("password"))) {
                throw new Backend.ApiError("401", "密码错误");
            }
            if (user.getString("token") == null || user.getString("token").isEmpty()) {
                user.put("token", UUID.randomUUID().toString());
            }
            return profile(user);
        });
        Backend.on("user.resetpswbycode", call -> {
            String phone = phone(call);
            JSONObject user = requirePhoneUser(call, phone);
            checkCode(call, phone);
            user.put("password", call.required("newPsw"));
            user.put("token", UUID.randomUUID().toString());
            call.store.remove("codes", c -> phone.equals(c.getString("phone")));
            return Backend.Reply.fields("message", "密码已重置", "data", true);
        });
        Backend.on("user.checknicknameenable", call -> {
            String nickname = call.required("applyNickname").trim();
            boolean free = call.store.find("users", "nickname", nickname) == null;
            return Backend.Reply.fields("message", free ? "昵称可用" : "昵称已被使用", "data", free);
        });
        Backend.on("user.getuserinfo", call -> profile(call.requireUser()));
    }

    /** A user record as the app's UserMasterBean reads it: everything but the password. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject(true);
        profile.putAll(user);
        profile.remove("password");
        return profile;
    }

    /** params[phone], refused unless it is a mobile number of eleven digits. */
    static String phone(Call call) throws Backend.ApiError {
        String phone = call.required("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Backend.ApiError("603", "手机号格式不正确");
        }
        return phone;
    }

    static JSONObject requirePhoneUser(Call call, String phone) throws Backend.ApiError {
        JSONObject user = call.store.find("users", "phone", phone);
        if (user == null) {
            throw new Backend.ApiError("601", "帐号不存在");
        }
        return user;
    }

    /** Makes a six-digit code for the phone, keeps it, and prints it where a text message would go. */
    static void sendCode(Call call, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        call.store.remove("codes", c -> phone.equals(c.getString("phone")));
        JSONObject record = new JSONObject(true);
        record.put("phone", phone);
        record.put("code", code);
        call.store.list("codes").add(record);
        System.out.println("backend: verify code for " + phone + ": " + code);
    }

    static boolean codeMatches(Call call, String phone) {
        JSONObject record = call.store.find("codes", "phone", phone);
        return record != null && record.getString("code").equals(call.param("code"));
    }

    /** Refuses a call whose params[code] is not the last code sent to the phone. */
    static void checkCode(Call call, String phone) throws Backend.ApiError {
        if (!codeMatches(call, phone)) {
            throw new Backend.ApiError("603", "验证码错误");
        }
    }
}
