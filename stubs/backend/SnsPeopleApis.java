/*
 * Part of the stand-in for the app's own back end (see Backend and SnsApis): the calls of part sns for
 * people and messages. Collections: "follows" (key "from>to", user_id, to_user_id), "blacklist" (key
 * "from>to", user_id, to_user_id, reason), "announcements" (the admin's messages: id, type "textlink",
 * title, text, content, create_time; a user's cleared ones are kept as "cleared_announcements" of key user:id).
 * Topic replies are the comments whose to_user_id or post is the signed-in user's.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SnsPeopleApis {
    static void register() {
        Backend.on("user.setuserattention", call -> {
            String me = call.requireUser().getString("user_id");
            String to = call.store.require("users", "user_id", call.required("touserid")).getString("user_id");
            if (me.equals(to)) {
                throw new Backend.ApiError("603", "不能关注自己");
            }
            if (call.store.find("follows", "key", me + ">" + to) == null) {
                call.store.list("follows").add(Store.record("key", me + ">" + to, "user_id", me, "to_user_id", to));
            }
            return true;
        });
        Backend.on("user.canceluserattention", call -> {
            String me = call.requireUser().getString("user_id");
            String key = me + ">" + call.required("touserid");
            return call.store.remove("follows", f -> key.equals(f.getString("key")));
        });
        Backend.on("im.snsaddblacklist", call -> {
            String me = call.requireUser().getString("user_id");
            String to = call.store.require("users", "user_id", call.required("to_user")).getString("user_id");
            if (call.store.find("blacklist", "key", me + ">" + to) == null) {
                call.store.list("blacklist").add(Store.record("key", me + ">" + to, "user_id", me, "to_user_id", to,
                        "reason", call.param("reason", "").trim()));
            }
            call.store.remove("follows", f -> (me + ">" + to).equals(f.getString("key")));
            return Store.record("to_user", to);
        });
        Backend.on("im.snsdeleteblacklist", call -> {
            String key = call.requireUser().getString("user_id") + ">" + call.required("to_user");
            if (!call.store.remove("blacklist", b -> key.equals(b.getString("key")))) {
                throw new Backend.ApiError("603", "不在黑名单中");
            }
            return Store.record("to_user", call.param("to_user"));
        });
        Backend.on("im.getblacklist", call -> people(call, "blacklist"));
        Backend.on("im.getfriendslist", call -> people(call, "follows"));
        Backend.on("user.getotheruserinfo", call -> {
            JSONObject user = call.store.require("users", "user_id", call.param("touserid", call.param("userId", "")));
            JSONObject out = SnsApis.copy(user);
            out.remove("password");
            out.remove("token");
            out.remove("phone");
            String id = user.getString("user_id");
            out.put("fans", String.valueOf(call.store.where("follows", f -> id.equals(f.getString("to_user_id"))).size()));
            out.put("attentions", String.valueOf(call.store.where("follows", f -> id.equals(f.getString("user_id"))).size()));
            out.put("publishes", String.valueOf(call.store.where("topics", t -> id.equals(t.getString("user_id"))).size()));
            JSONObject me = call.user();
            out.put("attented_user", me != null && call.store.find("follows", "key", me.getString("user_id") + ">" + id) != null ? "1" : "0");
            out.put("attented_me", me != null && call.store.find("follows", "key", id + ">" + me.getString("user_id")) != null ? "1" : "0");
            out.put("is_black", me != null && call.store.find("blacklist", "key", me.getString("user_id") + ">" + id) != null);
            return out;
        });
        Backend.on("user.myreply", call -> {
            String user = call.param("user_id", "");
            String id = user.isEmpty() ? call.requireUser().getString("user_id") : user;
            List<JSONObject> mine = SnsApis.byIdDesc(call.store.where("comments", c -> id.equals(c.getString("user_id"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Store.page(mine, Math.max(1, call.intParam("page", 1)), 20)) {
                JSONObject item = Store.record("id", c.getString("id"), "user_id", id, "content", c.getString("content"),
                        "create_time", c.getString("publish_time"), "topic_id", c.getString("target_id"),
                        "topic_type", "news".equals(c.getString("target")) ? "2" : "1");
                SnsApis.author(call, item, id);
                JSONObject on = item(call, c);
                item.put("topic_status", on == null ? "0" : "1");
                item.put("topic_user_name", on == null ? "" : nickname(call, on.getString("user_id")));
                item.put("topic_title", title(on));
                if (!"0".equals(c.getString("parent_id"))) {
                    JSONObject parent = call.store.find("comments", "id", c.getString("parent_id"));
                    if (parent != null) {
                        item.put("parent_post", SnsApis.comment(call, parent, false));
                    }
                    // a reply to a reply quotes the comment it answers
                    JSONObject answered = call.store.find("comments", "id", c.getString("reply_id"));
                    if (answered != null && answered != parent) {
                        item.put("to_post", SnsApis.comment(call, answered, false));
                    }
                }
                out.add(item);
            }
            return out;
        });
        Backend.on("announcement.list", call -> {
            JSONObject me = call.user();
            long lastId = SnsApis.num(call.param("last_id", "0"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : SnsApis.byIdDesc(call.store.where("announcements", a -> (lastId <= 0 || SnsApis.num(a.getString("id")) < lastId)
                    && (me == null || call.store.find("cleared_announcements", "key", me.getString("user_id") + ":" + a.getString("id")) == null)))) {
                out.add(SnsApis.copy(a));
            }
            // the newest page below last_id, oldest first: the screen lists the newest at the bottom
            List<JSONObject> page = Store.slice(out, 0, 20);
            Collections.reverse(page);
            return page;
        });
        Backend.on("announcement.truncate", call -> {
            String me = call.requireUser().getString("user_id");
            long max = SnsApis.num(call.param("max_id", call.param("max_delete_id", "0")));
            int cleared = 0;
            for (JSONObject a : call.store.where("announcements", a -> max <= 0 || SnsApis.num(a.getString("id")) <= max)) {
                String key = me + ":" + a.getString("id");
                if (call.store.find("cleared_announcements", "key", key) == null) {
                    call.store.list("cleared_announcements").add(Store.record("key", key));
                    cleared++;
                }
            }
            return Store.record("cleared", cleared);
        });
        Backend.on("notification.list", call -> {
            String me = call.requireUser().getString("user_id");
            long lastId = SnsApis.num(call.param("last_id", "0"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : SnsApis.byIdDesc(replies(call, me))) {
                if (lastId > 0 && SnsApis.num(c.getString("id")) >= lastId) {
                    continue;
                }
                JSONObject from = Store.record("id", c.getString("id"), "sort", c.getString("id"), "from_id", c.getString("id"),
                        "from_user_id", c.getString("user_id"), "from_content", c.getString("content"),
                        // what the screen opens: "1" the topic, "2" the comment's second-level list; topic_type "2" news comments
                        "from_type", "0".equals(c.getString("parent_id")) ? "1" : "2", "topic_id", c.getString("target_id"),
                        "create_time", c.getString("publish_time"), "to_id", c.getString("target_id"),
                        "topic_type", "news".equals(c.getString("target")) ? "2" : "1",
                        "post_id", "0".equals(c.getString("parent_id")) ? c.getString("id") : c.getString("parent_id"),
                        "to_user_id", me, "action_type", "0".equals(c.getString("parent_id")) ? "1" : "2", "frompost_status", "1", "topost_status", "1");
                JSONObject user = call.store.find("users", "user_id", c.getString("user_id"));
                from.put("from_username", user == null ? "" : user.getString("nickname"));
                from.put("from_user_avatar", user == null ? "" : user.getString("avatar"));
                // what the comment answers: the post it is under (to_type "0") or the comment it replies to (to_type "1")
                JSONObject on = item(call, c);
                JSONObject post = "0".equals(c.getString("parent_id")) ? null : call.store.find("comments", "id", c.getString("reply_id"));
                from.put("to_type", "0".equals(c.getString("parent_id")) ? "0" : "1");
                from.put("to_content", post == null ? title(on) : post.getString("content"));
                from.put("topic_status", on == null ? "0" : "1");
                from.put("topic_user_name", on == null ? "" : nickname(call, on.getString("user_id")));
                from.put("post_user_name", post == null ? "" : nickname(call, post.getString("user_id")));
                out.add(from);
            }
            return Store.slice(out, 0, 20);
        });
        Backend.on("notification.truncate", call -> {
            String me = call.requireUser().getString("user_id");
            int cleared = 0;
            for (JSONObject c : replies(call, me)) {
                c.put("cleared", "1");
                cleared++;
            }
            return Store.record("cleared", cleared);
        });
        Backend.on("messagegroup.list", call -> {
            JSONObject me = call.user();
            List<JSONObject> groups = new ArrayList<>();
            List<JSONObject> notices = SnsApis.byIdDesc(call.store.list("announcements").toJavaList(JSONObject.class));
            long read = SnsApis.num(call.param("max_read_announcement_id", "0"));
            int unread = 0;
            for (JSONObject a : notices) {
                if (SnsApis.num(a.getString("id")) > read) {
                    unread++;
                }
            }
            JSONObject admin = Store.record("type", "announcement", "title", "小助手", "unread", String.valueOf(unread),
                    "max_id", notices.isEmpty() ? "0" : notices.get(0).getString("id"));
            if (!notices.isEmpty()) {
                admin.put("text", notices.get(0).getString("title"));
                admin.put("create_time", notices.get(0).getString("create_time"));
            }
            groups.add(admin);
            if (me != null) {
                List<JSONObject> replies = SnsApis.byIdDesc(replies(call, me.getString("user_id")));
                JSONObject tips = Store.record("type", "notification", "title", "回复", "unread", String.valueOf(replies.size()),
                        "max_id", replies.isEmpty() ? "0" : replies.get(0).getString("id"));
                if (!replies.isEmpty()) {
                    tips.put("text", replies.get(0).getString("content"));
                    tips.put("create_time", replies.get(0).getString("publish_time"));
                }
                groups.add(tips);
            }
            return groups;
        });
        Backend.on("messagegroup.ignore", call -> {
            String me = call.requireUser().getString("user_id");
            for (JSONObject c : replies(call, me)) {
                c.put("read", "1");
            }
            return Store.record("ignored", true);
        });
    }

    /** Comments that answer the user: replies to their comments and comments on their posts, not cleared. */
    private static List<JSONObject> replies(Call call, String me) {
        return call.store.where("comments", c -> !me.equals(c.getString("user_id")) && !"1".equals(c.getString("cleared"))
                && (me.equals(c.getString("to_user_id")) || "topic".equals(c.getString("target"))
                && call.store.find("topics", "id", c.getString("target_id")) != null
                && me.equals(call.store.find("topics", "id", c.getString("target_id")).getString("user_id"))));
    }

    /** The topic, news item or match a comment is under; or null. */
    private static JSONObject item(Call call, JSONObject c) {
        return call.store.find("topic".equals(c.getString("target")) ? "topics" : "news".equals(c.getString("target")) ? "news" : "matches",
                "id", c.getString("target_id"));
    }

    /** An item's title, a post's text (posts have no title); "" for none. */
    private static String title(JSONObject on) {
        return on == null ? "" : on.getString("title") != null ? on.getString("title") : on.getString("content");
    }

    private static String nickname(Call call, String userId) {
        JSONObject user = call.store.find("users", "user_id", userId);
        return user == null ? "" : user.getString("nickname");
    }

    /** The people the signed-in user keeps in a collection, as FriendListBean reads them. */
    private static Object people(Call call, String collection) throws Backend.ApiError {
        String me = call.requireUser().getString("user_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject link : call.store.where(collection, l -> me.equals(l.getString("user_id")))) {
            JSONObject user = call.store.find("users", "user_id", link.getString("to_user_id"));
            if (user != null) {
                out.add(Store.record("id", user.getString("user_id"), "im_id", user.getString("user_id"),
                        "nickname", user.getString("nickname"), "avatar", user.getString("avatar"),
                        "is_vip", user.getString("is_vip") == null ? "0" : user.getString("is_vip"),
                        "self_explicable", user.getString("signature")));
            }
        }
        return Backend.Reply.fields("data", out, "version", call.store.list(collection).size(), "is_update", true);
    }
}
