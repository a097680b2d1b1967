/*
 * Part of the stand-in for the app's own back end (see Backend): the profile writes of part
 * user-wallet. They change the signed-in user's record in "users". A nickname change uses up one
 * nickname card: a prop of "props" whose type is "nickname", held in "user_props" (user_id,
 * item_id, count). Phone codes are AccountApis' ("codes"), printed on the
 * stand-in's console. Game bindings are "game_binds" (user_id
 * and the fields the form sends), game info "game_infos" (user_id, rolename, server). Fans and
 * follows are read from the sns part's "follows", live-room follows from the media part's
 * "live_follows".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class WalletUserApis {
    /** The profile fields that user.setuserinfo may change. */
    private static final String[] PROFILE = {"sex", "avatar", "qq", "birthday", "area", "signature"};

    static void register() {
        Backend.on("user.setuserinfo", call -> {
            JSONObject user = call.requireUser();
            JSONObject changed = new JSONObject(true);
            for (String field : PROFILE) {
                if (call.param(field) != null) {
                    changed.put(field, "sex".equals(field) ? (Object) call.intParam(field, 0) : call.param(field));
                }
            }
            if (changed.isEmpty()) {
                throw new Backend.ApiError("603", "缺少参数: " + String.join("/", PROFILE));
            }
            user.putAll(changed);
            return true;
        });

        // A signature completes the profile: it counts for the tasks whose action it is.
        Backend.on("user.setusersignature", call -> {
            JSONObject user = call.requireUser();
            String signature = call.param("signature", "");
            if (signature.length() > 30) {
                throw new Backend.ApiError("603", "签名不能超过30个字");
            }
            user.put("signature", signature);
            WalletTaskApis.finish(call, "user.setusersignature");
            return true;
        });

        // How many nickname cards the user holds.
        Backend.on("useritem.useritemcheck", call -> {
            JSONObject user = call.requireUser();
            JSONObject card = nicknameCard(call.store);
            JSONObject held = held(call.store, user, card.getString("item_id"));
            JSONObject reply = new JSONObject(true);
            reply.put("item_id", card.getString("item_id"));
            reply.put("name", card.getString("name"));
            reply.put("num", held == null ? 0 : held.getIntValue("count"));
            return reply;
        });

        Backend.on("useritem.changenickname", call -> {
            JSONObject user = call.requireUser();
            String nickname = call.required("nickname").trim();
            if (nickname.length() > 12) {
                throw new Backend.ApiError("603", "昵称不能超过12个字");
            }
            for (JSONObject other : call.store.where("users", u -> nickname.equals(u.getString("nickname")))) {
                if (other != user) {
                    throw new Backend.ApiError("603", "该昵称已被使用");
                }
            }
            JSONObject card = nicknameCard(call.store);
            JSONObject held = held(call.store, user, card.getString("item_id"));
            if (held == null || held.getIntValue("count") <= 0) {
                throw new Backend.ApiError("603", "没有改名卡");
            }
            held.put("count", held.getIntValue("count") - 1);
            JSONObject use = new JSONObject(true);
            use.put("user_id", user.getString("user_id"));
            use.put("card_number", "1");
            use.put("action_type", "2");
            use.put("business", card.getString("name") + "：" + user.getString("nickname") + " 改为 " + nickname);
            use.put("create_time", WalletApis.now());
            call.store.add("prop_records", "id", use);
            user.put("nickname", nickname);
            JSONObject reply = new JSONObject(true);
            reply.put("item_id", card.getString("item_id"));
            reply.put("name", card.getString("name"));
            reply.put("num", held.getIntValue("count"));
            return reply;
        });

        // The VIP medal a user wears: the icons of the VIP level held now, or none.
        Backend.on("center.myhonor", call -> {
            JSONObject user = call.store.require("users", "user_id", call.param("user_id", ""));
            JSONObject level = WalletShopApis.vipLevel(call.store, user);
            JSONObject reply = new JSONObject(true);
            reply.put("vip_icon_url", level == null ? "" : level.getString("icon"));
            reply.put("vip_icon_url_choosed", level == null ? "" : level.getString("icon_choosed"));
            return reply;
        });

        Backend.on("user.getbindphonecode", call -> sendCode(call, false));
        Backend.on("user.getbindcode", call -> sendCode(call, true));
        Backend.on("user.bindphone", WalletUserApis::bindPhone);
        Backend.on("user.newbind", WalletUserApis::bindPhone);

        Backend.on("user.addgamebindinfo", WalletUserApis::bindGame);
        Backend.on("user.setbindinfo", WalletUserApis::bindGame);
        // The bindings kept by bindGame: another user's (params otherUid, the sns user centre) or the signed-in user's.
        Backend.on("user.getgamebindinfo", call -> {
            String otherUid = call.param("otherUid");
            String userId = otherUid != null ? call.store.require("users", "user_id", otherUid).getString("user_id")
                    : call.requireUser().getString("user_id");
            return WalletApis.array(call.store.where("game_binds", b -> userId.equals(b.getString("user_id"))));
        });

        Backend.on("user.savegameinfo", call -> {
            JSONObject user = call.requireUser();
            String role = call.required("rolename");
            String server = call.required("server");
            JSONObject info = call.store.find("game_infos", "user_id", user.getString("user_id"));
            if (info == null) {
                info = new JSONObject(true);
                info.put("user_id", user.getString("user_id"));
                call.store.list("game_infos").add(info);
            }
            info.put("rolename", role);
            info.put("server", server);
            user.put("gameinfo", role + " " + server);
            return true;
        });

        // The counts of the 我的 tab: the user's topics, replies and favourites, game info and cards.
        Backend.on("user.getmyugc", call -> ugc(call.store, call.requireUser()));
        Backend.on("user.getotherugc", call -> ugc(call.store, call.store.require("users", "user_id", call.required("user_id"))));

        // The game the user played ("1") or downloaded ("2") last, of "game_timeline" (user_id, type, game_name, game_icon, time).
        Backend.on("gamecenter.clienttimeline", call -> {
            JSONObject user = call.user();
            JSONObject last = null;
            for (JSONObject entry : call.store.where("game_timeline", t -> user != null && user.getString("user_id").equals(t.getString("user_id")))) {
                if (last == null || entry.getLongValue("time") > last.getLongValue("time")) {
                    last = entry;
                }
            }
            JSONObject reply = new JSONObject(true);
            if (last != null) {
                JSONObject game = new JSONObject(true);
                game.put("type", last.getString("type"));
                game.put("game_name", last.getString("game_name"));
                game.put("game_icon", last.getString("game_icon"));
                reply.put("data", game);
            }
            return reply;
        });

        // How many live rooms the user follows (the media part's "live_follows").
        Backend.on("liveshow.getuserfocusroomnum", call -> {
            String userId = call.required("user_id");
            JSONObject reply = new JSONObject(true);
            reply.put("total", String.valueOf(call.store.where("live_follows", f -> userId.equals(f.getString("user_id"))).size()));
            return reply;
        });

        // A user's fans or the users they follow (the sns part's "follows": user_id follows to_user_id), page by page.
        Backend.on("user.getfanslist", call -> people(call, "to_user_id", "user_id"));
        Backend.on("user.getattentionlist", call -> people(call, "user_id", "to_user_id"));

        Backend.on("coins.declarev2", call -> {
            JSONObject wallet = WalletApis.wallet(call.store, call.requireUser());
            JSONObject reply = new JSONObject(true);
            reply.put("declare", wallet.getLongValue("a_coins") + "金币  " + wallet.getLongValue("c_coins") + "钻石");
            reply.put("icon", call.store.object("wallet_settings").getString("wallet_icon"));
            return reply;
        });

        Backend.on("vip.gettips", call -> {
            JSONObject level = WalletShopApis.vipLevel(call.store, call.requireUser());
            JSONObject reply = new JSONObject(true);
            reply.put("content", level == null ? "开通会员" : level.getString("name"));
            reply.put("icon", level == null ? "" : level.getString("icon"));
            return reply;
        });
    }

    private static final int PEOPLE_PAGE = 20;

    /** The users on the other side (field other) of the follows whose field whose is params userid. */
    private static Object people(Call call, String whose, String other) throws Backend.ApiError {
        String userId = call.store.require("users", "user_id", call.required("userid")).getString("user_id");
        JSONObject me = call.user();
        JSONArray page = new JSONArray();
        for (JSONObject follow : Store.page(call.store.where("follows", f -> userId.equals(f.getString(whose))), call.intParam("page", 1), PEOPLE_PAGE)) {
            JSONObject user = call.store.find("users", "user_id", follow.getString(other));
            if (user == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("uid", user.getString("user_id"));
            row.put("nickname", user.getString("nickname"));
            row.put("avatar", user.getString("avatar"));
            row.put("sign", user.getString("signature"));
            row.put("is_attention", me != null && !call.store.where("follows", f -> me.getString("user_id").equals(f.getString("user_id"))
                    && user.getString("user_id").equals(f.getString("to_user_id"))).isEmpty() ? 1 : 0);
            page.add(row);
        }
        return Backend.Reply.fields("data", page, "list_size", PEOPLE_PAGE);
    }

    private static JSONObject nicknameCard(Store store) throws Backend.ApiError {
        return store.require("props", "type", "nickname");
    }

    static JSONObject held(Store store, JSONObject user, String itemId) {
        for (JSONObject prop : store.where("user_props", p -> user.getString("user_id").equals(p.getString("user_id"))
                && itemId.equals(p.getString("item_id")))) {
            return prop;
        }
        return null;
    }

    private static Object sendCode(Call call, boolean signedIn) throws Backend.ApiError {
        if (signedIn) {
            call.requireUser();
        }
        String phone = AccountApis.phone(call);
        for (JSONObject other : call.store.where("users", u -> phone.equals(u.getString("phone")))) {
            if (other != call.user()) {
                throw new Backend.ApiError("603", "该手机号已被绑定");
            }
        }
        AccountApis.sendCode(call, phone);
        return true;
    }

    private static Object bindPhone(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        String phone = AccountApis.phone(call);
        AccountApis.checkCode(call, phone);
        call.store.remove("codes", c -> phone.equals(c.getString("phone")));
        user.put("phone", phone);
        return true;
    }

    /**
     * Keeps the game binding form's fields (all params) as the user's binding; a form with no field
     * filled is refused before anything is stored.
     */
    private static Object bindGame(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        JSONObject fields = new JSONObject(true);
        int filled = 0;
        for (Map.Entry<String, String> entry : call.form.entrySet()) {
            if (entry.getKey().startsWith("params[") && entry.getKey().endsWith("]")) {
                fields.put(entry.getKey().substring(7, entry.getKey().length() - 1), entry.getValue());
                filled += entry.getValue().isEmpty() ? 0 : 1;
            }
        }
        if (filled == 0) {
            throw new Backend.ApiError("603", "请填写绑定信息");
        }
        JSONObject bind = call.store.find("game_binds", "user_id", user.getString("user_id"));
        if (bind == null) {
            bind = new JSONObject(true);
            bind.put("user_id", user.getString("user_id"));
            call.store.list("game_binds").add(bind);
        }
        bind.putAll(fields);
        return true;
    }

    private static JSONObject ugc(Store store, JSONObject user) {
        String id = user.getString("user_id");
        JSONObject ugc = new JSONObject(true);
        ugc.put("user_topic", String.valueOf(store.where("topics", t -> id.equals(t.getString("user_id"))).size()));
        ugc.put("user_reply", String.valueOf(store.where("comments", t -> id.equals(t.getString("user_id"))).size()));
        ugc.put("user_fav", String.valueOf(store.where("favs", t -> id.equals(t.getString("user_id"))).size()));
        JSONObject info = store.find("game_infos", "user_id", id);
        ugc.put("gameinfo", info == null ? "" : info.getString("rolename") + " " + info.getString("server"));
        long cards = 0;
        for (JSONObject prop : store.where("user_props", p -> id.equals(p.getString("user_id")))) {
            cards += prop.getLongValue("count");
        }
        ugc.put("gamecard", String.valueOf(cards));
        return ugc;
    }
}
