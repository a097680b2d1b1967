/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part sns. This file holds
 * news, the square's topics, comments, uploads, likes and favourites; SnsPeopleApis holds messages,
 * follows, the black list and the user centre; SnsMatchApis holds matches; SnsEmojiApis face packages.
 *
 * Collections: "news_tags" (the news tab's channels: id, name, alias, redirect_type, redirect_data),
 * "news" (id, tag_id, type "2" as the lists open news, title, content, author, user_id of the author's user if any,
 * publish_time, cover_image_url, view_count, share_count, play_count), "topics" (the square's posts: id, user_id,
 * content, publish_time, images, is_hot, is_recommend), "subjects" (the square's topic tags: id, title, image_url, desc, is_hot,
 * is_front; a post names one as #title# in its text), "comments" (id, target news/topic/match,
 * target_id, parent_id "0" or the first-level comment, reply_id the comment a reply answers, user_id, to_user_id,
 * content, images, publish_time, sort), "likes" (user_id, target_type 0 topic / 1 news / 2 comment, target_id, action 0 up / 1 down),
 * "favs" (user_id, type 0 topic / 1 news / 2 match, target_id), "attachments" (uploaded images),
 * "reports", "shares".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

class SnsApis {
    static final String TOPIC = "0";
    static final String NEWS = "1";
    static final String COMMENT = "2";
    static final String MATCH = "2";

    static void register() {
        news();
        topics();
        comments();
        actions();
        SnsPeopleApis.register();
        SnsMatchApis.register();
        SnsEmojiApis.register();
    }

    // ---- news ----

    private static void news() {
        Backend.on("tag.list", call -> {
            String alias = call.param("alias");
            return call.store.where("news_tags", t -> alias == null || alias.equals(t.getString("alias")));
        });
        Backend.on("recommend.list", call -> {
            String tag = call.param("tagId", "");
            long lastId = num(call.param("lastId", "0"));
            List<JSONObject> list = byIdDesc(call.store.where("news", n -> (tag.isEmpty() || tag.equals(n.getString("tag_id")))
                    && (lastId <= 0 || num(n.getString("id")) < lastId)));
            return Backend.Reply.fields("data", news(call, Store.slice(list, 0, 10)), "list_size", list.size());
        });
        Backend.on("news.getbyid", call -> news(call, call.store.require("news", "id", call.required("id"))));
        Backend.on("news.getabout", call -> {
            JSONObject item = call.store.require("news", "id", call.required("id"));
            return news(call, Store.slice(byIdDesc(call.store.where("news", n -> !n.getString("id").equals(item.getString("id"))
                    && String.valueOf(n.getString("tag_id")).equals(item.getString("tag_id")))), 0, 5));
        });
        Backend.on("news.getposts", call -> commentsPage(call, "news", call.store.require("news", "id", call.required("id"))));
        Backend.on("news.gethotcomment", call -> {
            JSONObject item = call.store.require("news", "id", call.required("id"));
            // the live room's only comment list: all first-level comments, the most liked first, then the newest
            List<JSONObject> top = byIdDesc(call.store.where("comments", c -> "news".equals(c.getString("target"))
                    && item.getString("id").equals(c.getString("target_id")) && "0".equals(c.getString("parent_id"))));
            top.sort(Comparator.comparingLong((JSONObject c) -> -likes(call, COMMENT, c.getString("id"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : top) {
                out.add(comment(call, c, true));
            }
            return out;
        });
        Backend.on("news.getdynamic", call -> actionsOf(call, NEWS, call.store.require("news", "id", call.required("id"))));
        Backend.on("news.dopost", call -> addComment(call, "news", call.store.require("news", "id", call.required("topicId"))));
        Backend.on("post.delete", call -> deleteComment(call, "news"));
        Backend.on("news.viewcount", call -> count(call, "news", "view_count"));
        Backend.on("news.shareoutcount", call -> count(call, "news", "share_count"));
        Backend.on("news.videoplaycount", call -> count(call, "news", "play_count"));
    }

    /** A news item as TopicBean reads it, with its counts, whether the caller keeps it and its author's user. */
    static JSONObject news(Call call, JSONObject n) {
        JSONObject out = copy(n);
        String id = n.getString("id");
        out.put("comment_count", String.valueOf(call.store.where("comments", c -> "news".equals(c.getString("target"))
                && id.equals(c.getString("target_id"))).size()));
        out.put("good_count", String.valueOf(likes(call, NEWS, id)));
        out.put("is_fav", faved(call, NEWS, id) ? "1" : "0");
        out.put("share_url", call.base + "/share/news/" + id);
        JSONObject user = call.store.find("users", "user_id", n.getString("user_id"));
        if (user != null) {
            out.put("author_detail", Store.record("user_id", user.getString("user_id"), "user_name", user.getString("nickname"),
                    "avatar_url", user.getString("avatar"), "signature", user.getString("signature")));
        }
        return out;
    }

    static List<JSONObject> news(Call call, List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : list) {
            out.add(news(call, n));
        }
        return out;
    }

    private static Object count(Call call, String collection, String field) throws Backend.ApiError {
        JSONObject item = call.store.require(collection, "id", call.required("id"));
        item.put(field, String.valueOf(num(item.getString(field)) + 1));
        return Backend.Reply.fields(field, item.getString(field));
    }

    // ---- the square's topics ----

    private static void topics() {
        Backend.on("dynamic.getlist", call -> feeds(call, t -> true));
        Backend.on("dynamic.getcurrentlist", call -> feeds(call, t -> true));
        Backend.on("dynamic.getsquarehotlist", call -> feeds(call, t -> "1".equals(t.getString("is_hot"))));
        Backend.on("dynamic.getHotList", call -> feeds(call, t -> "1".equals(t.getString("is_hot"))));
        Backend.on("dynamic.getsquarerecommendlist", call -> feeds(call, t -> "1".equals(t.getString("is_recommend"))));
        Backend.on("dynamic.getsquareattentionlist", call -> {
            String me = call.requireUser().getString("user_id");
            return feeds(call, t -> call.store.find("follows", "key", me + ">" + t.getString("user_id")) != null);
        });
        Backend.on("user.myfavdynamic", call -> {
            String me = call.requireUser().getString("user_id");
            return feeds(call, t -> call.store.find("favs", "key", me + ":" + TOPIC + ":" + t.getString("id")) != null);
        });
        Backend.on("dynamic.userdynamiclist", call -> {
            String user = call.param("userId", call.param("otherUid", ""));
            return feeds(call, t -> user.equals(t.getString("user_id")));
        });
        Backend.on("dynamic.getbyid", call -> {
            // the post's page shows its content as html: the text, then its pictures, a tap on each reaching the page's imageClick
            JSONObject topic = feed(call, call.store.require("topics", "id", call.required("id")));
            StringBuilder html = new StringBuilder("<p>").append(GameApis.html(topic.getString("content")).replace("\n", "<br>")).append("</p>");
            JSONArray images = topic.getJSONArray("images");
            for (int i = 0; images != null && i < images.size(); i++) {
                html.append("<p><img style=\"max-width:100%\" src=\"").append(GameApis.html(images.getJSONObject(i).getString("url")))
                        .append("\" onclick=\"imageClick.imageClick(this.getAttribute('src'))\"></p>");
            }
            topic.put("content", html.toString());
            return topic;
        });
        Backend.on("dynamic.add", call -> {
            JSONObject me = call.requireUser();
            String content = call.param("content", "").trim();
            JSONArray images = images(call, me);
            if (content.isEmpty() && images.isEmpty()) {
                throw new Backend.ApiError("603", "内容不能为空");
            }
            if (images.size() > 9) {
                throw new Backend.ApiError("603", "最多只能上传9张图片");
            }
            JSONObject topic = new JSONObject(true);
            topic.put("user_id", me.getString("user_id"));
            topic.put("content", content);
            topic.put("publish_time", now());
            topic.put("images", images);
            call.store.add("topics", "id", topic);
            return Backend.Reply.fields("data", Store.record("id", topic.getString("id"), "msg", ""));
        });
        Backend.on("dynamic.delete", call -> {
            JSONObject me = call.requireUser();
            JSONObject topic = call.store.require("topics", "id", call.required("id"));
            if (!me.getString("user_id").equals(topic.getString("user_id"))) {
                throw new Backend.ApiError("603", "只能删除自己的动态");
            }
            call.store.remove("topics", t -> t == topic);
            call.store.remove("comments", c -> "topic".equals(c.getString("target")) && topic.getString("id").equals(c.getString("target_id")));
            return Store.record("id", topic.getString("id"));
        });
        Backend.on("dynamic.shareoutcount", call -> count(call, "topics", "share_count"));
        Backend.on("dynamic.getfrontdynamictopic", call -> subjects(call, s -> "1".equals(s.getString("is_front"))));
        Backend.on("dynamic.gethotdynamictopic", call -> {
            List<JSONObject> hot = subjects(call, s -> "1".equals(s.getString("is_hot")));
            return Store.page(hot, call.intParam("page", 1), call.intParam("pageSize", 20));
        });
        Backend.on("dynamic.getdynamictopicbyid", call -> {
            JSONObject subject = subject(call, call.store.require("subjects", "id", call.required("id")));
            String tag = "#" + subject.getString("title") + "#";
            List<JSONObject> list = new ArrayList<>();
            List<JSONObject> hotList = new ArrayList<>();
            for (JSONObject t : byIdDesc(call.store.where("topics", t -> String.valueOf(t.getString("content")).contains(tag)))) {
                list.add(feed(call, t));
                if ("1".equals(t.getString("is_hot"))) {
                    hotList.add(feed(call, t));
                }
            }
            JSONObject image = new JSONObject(true);
            image.put("url", subject.getString("image_url"));
            image.put("small_url", subject.getString("image_url"));
            subject.put("image", image);
            subject.put("share_url", call.base + "/share/subject/" + subject.getString("id"));
            subject.put("list", list);
            subject.put("hotList", hotList);
            return subject;
        });
        Backend.on("topic.search", call -> {
            String key = call.required("keyword");
            long lastId = num(call.param("last_id", "0"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : byIdDesc(call.store.where("news", n -> (n.getString("title") + n.getString("content")).contains(key)))) {
                JSONObject item = news(call, n);
                item.put("type", "2");
                out.add(item);
            }
            for (JSONObject t : byIdDesc(call.store.where("topics", t -> String.valueOf(t.getString("content")).contains(key)))) {
                JSONObject item = feed(call, t);
                item.put("type", "1");
                item.put("title", t.getString("content"));
                out.add(item);
            }
            // last_id is the place in the found list where the next page starts
            List<JSONObject> page = Store.slice(out, (int) lastId, 20);
            return Backend.Reply.fields("data", page, "list_size", out.size());
        });
        // the builds of one advancement (params[id]): the news that name it in advancement_id
        Backend.on("topic.playlistwithimage", call -> {
            String advancement = call.required("id");
            return news(call, Store.slice(byIdDesc(call.store.where("news", n -> advancement.equals(n.getString("advancement_id")))),
                    (int) num(call.param("lastSort", "0")), 10));
        });
        Backend.on("file.uploadwithattachment", call -> {
            JSONObject image = upload(call);
            JSONObject urls = Store.record("orig", image.getString("url"));
            return Store.record("attachment_id", image.getString("id"), "msg", "", "access_urls", urls);
        });
        Backend.on("attachment.add", call -> upload(call));
    }

    /** A page of posts that pass the test, newest first: after params[sort] (the last one shown), or by params[page]. */
    private static Object feeds(Call call, Predicate<JSONObject> test) {
        String subject = call.param("dynamicTopicId", "0");
        JSONObject tag = "0".equals(subject) ? null : call.store.find("subjects", "id", subject);
        List<JSONObject> all = byIdDesc(call.store.where("topics", t -> test.test(t)
                && (tag == null || String.valueOf(t.getString("content")).contains("#" + tag.getString("title") + "#"))));
        long sort = num(call.param("sort", "0"));
        List<JSONObject> page;
        if (sort > 0) {
            List<JSONObject> after = new ArrayList<>();
            for (JSONObject t : all) {
                if (num(t.getString("id")) < sort) {
                    after.add(t);
                }
            }
            page = Store.slice(after, 0, 10);
        } else {
            page = Store.page(all, Math.max(1, call.intParam("page", 1)), 10);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page) {
            out.add(feed(call, t));
        }
        return Backend.Reply.fields("data", out, "total_size", String.valueOf(all.size()));
    }

    /** A post as FeedsBean and TopicBean read it: its author, counts, images and topic tags. */
    static JSONObject feed(Call call, JSONObject t) {
        JSONObject out = copy(t);
        String id = t.getString("id");
        author(call, out, t.getString("user_id"));
        out.put("sort", id);
        out.put("good_count", String.valueOf(likes(call, TOPIC, id)));
        out.put("comment_count", String.valueOf(call.store.where("comments", c -> "topic".equals(c.getString("target"))
                && id.equals(c.getString("target_id"))).size()));
        JSONArray images = t.getJSONArray("images");
        out.put("image_count", String.valueOf(images == null ? 0 : images.size()));
        out.put("is_up", liked(call, TOPIC, id) ? "1" : "0");
        out.put("is_fav", faved(call, TOPIC, id) ? "1" : "0");
        JSONObject me = call.user();
        out.put("is_attention", me != null && call.store.find("follows", "key", me.getString("user_id") + ">" + t.getString("user_id")) != null ? 1 : 0);
        out.put("share_url", call.base + "/share/topic/" + id);
        JSONArray relations = new JSONArray();
        for (JSONObject s : call.store.where("subjects", s -> String.valueOf(t.getString("content")).contains("#" + s.getString("title") + "#"))) {
            relations.add(Store.record("id", s.getString("id"), "title", s.getString("title")));
        }
        out.put("dynamic_topic_relations", relations);
        return out;
    }

    private static List<JSONObject> subjects(Call call, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : call.store.where("subjects", test)) {
            out.add(subject(call, s));
        }
        return out;
    }

    private static JSONObject subject(Call call, JSONObject s) {
        JSONObject out = copy(s);
        String tag = "#" + s.getString("title") + "#";
        out.put("topic_count", String.valueOf(call.store.where("topics", t -> String.valueOf(t.getString("content")).contains(tag)).size()));
        return out;
    }

    /** The caller's uploads that params[imageIds][i] name, in that order. */
    private static JSONArray images(Call call, JSONObject me) throws Backend.ApiError {
        JSONArray images = new JSONArray();
        for (int i = 0; call.param("imageIds][" + i) != null; i++) {
            JSONObject image = call.store.require("attachments", "id", call.param("imageIds][" + i));
            if (image.getString("user_id").equals(me.getString("user_id"))) {
                images.add(copy(image));
            }
        }
        return images;
    }

    /** Keeps the uploaded "file" part as the caller's attachment, with its size when it is an image. */
    private static JSONObject upload(Call call) throws Backend.ApiError {
        JSONObject me = call.requireUser();
        String url = call.fileUrl("file");
        if (url == null) {
            throw new Backend.ApiError("603", "缺少参数: file");
        }
        JSONObject image = new JSONObject(true);
        image.put("user_id", me.getString("user_id"));
        image.put("url", url);
        image.put("small_url", url);
        int width = 0;
        int height = 0;
        try {
            BufferedImage read = ImageIO.read(new File(call.backend.uploads, call.files.get("file")));
            if (read != null) {
                width = read.getWidth();
                height = read.getHeight();
            }
        } catch (Exception e) {
            // not an image the JDK reads: its size stays unknown
        }
        image.put("width", String.valueOf(width));
        image.put("height", String.valueOf(height));
        return call.store.add("attachments", "id", image);
    }

    // ---- comments ----

    private static void comments() {
        Backend.on("dynamic.getcommentslist", call -> commentsPage(call, "topic", call.store.require("topics", "id", call.required("id"))));
        Backend.on("dynamic.commentadd", call -> addComment(call, "topic", call.store.require("topics", "id", call.required("topicId"))));
        Backend.on("dynamic.deletecomment", call -> deleteComment(call, "topic"));
        Backend.on("dynamic.getchildrencommentslist", call -> {
            JSONObject post = call.store.require("comments", "id", call.required("commentId"));
            long sort = num(call.param("sort", "0"));
            List<JSONObject> all = children(call, post.getString("id"));
            List<JSONObject> out = new ArrayList<>();
            int before = 0;
            for (JSONObject c : all) {
                if (num(c.getString("sort")) > sort) {
                    if (out.size() < call.intParam("pageSize", 20)) {
                        out.add(comment(call, c, false));
                    }
                } else {
                    before++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("post", comment(call, post, false));
            data.put("comments", out);
            data.put("before_size", String.valueOf(before));
            return data;
        });
    }

    /**
     * An item's comments, replies too, oldest first after params[sort] (the last id shown), each reply
     * quoting in parent the comment it answers, as NewsCommentsAdapter draws them.
     */
    static Object commentsPage(Call call, String target, JSONObject item) {
        long sort = num(call.param("sort", "0"));
        List<JSONObject> all = call.store.where("comments", c -> target.equals(c.getString("target"))
                && item.getString("id").equals(c.getString("target_id")) && num(c.getString("id")) > sort);
        all.sort(Comparator.comparingLong(c -> num(c.getString("id"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Store.slice(all, 0, 20)) {
            JSONObject row = comment(call, c, false);
            row.put("sort", c.getString("id"));
            JSONObject answered = call.store.find("comments", "id", c.getString("reply_id"));
            if (answered != null) {
                row.put("parent", comment(call, answered, false));
            }
            out.add(row);
        }
        return out;
    }

    static List<JSONObject> children(Call call, String parentId) {
        List<JSONObject> all = call.store.where("comments", c -> parentId.equals(c.getString("parent_id")));
        all.sort(Comparator.comparingLong(c -> num(c.getString("sort"))));
        return all;
    }

    /** A comment as CommentBean reads it; a first-level one carries its first three replies. */
    static JSONObject comment(Call call, JSONObject c, boolean withReplies) {
        JSONObject out = copy(c);
        String id = c.getString("id");
        author(call, out, c.getString("user_id"));
        JSONObject topic = topic(call, c);
        String owner = topic == null ? null : topic.getString("user_id");
        out.put("topic_id", c.getString("target_id"));
        out.put("status", c.getString("status") == null ? "1" : c.getString("status"));
        out.put("is_lz", owner != null && owner.equals(c.getString("user_id")) ? "1" : "0");
        out.put("is_lock", topic == null || topic.getString("is_lock") == null ? "0" : topic.getString("is_lock"));
        out.put("good_count", String.valueOf(likes(call, COMMENT, id)));
        out.put("is_up", liked(call, COMMENT, id) ? "1" : "0");
        JSONArray images = c.getJSONArray("images");
        out.put("image_count", images == null ? 0 : images.size());
        out.put("image_urls", images);
        String to = c.getString("to_user_id");
        if (to != null) {
            JSONObject user = call.store.find("users", "user_id", to);
            out.put("to_user_name", user == null ? "" : user.getString("nickname"));
            out.put("to_user_is_lz", to.equals(owner) ? "1" : "0");
        }
        List<JSONObject> replies = children(call, id);
        out.put("comment_count", String.valueOf(replies.size()));
        if (withReplies) {
            List<JSONObject> first = new ArrayList<>();
            for (JSONObject r : Store.slice(replies, 0, 3)) {
                first.add(comment(call, r, false));
            }
            out.put("comments", first);
            out.put("more_second", replies.size() > 3 ? "1" : "0");
        }
        return out;
    }

    /** The topic a comment is under, or null (a news item's comment). */
    private static JSONObject topic(Call call, JSONObject c) {
        return "topic".equals(c.getString("target")) ? call.store.find("topics", "id", c.getString("target_id")) : null;
    }

    /** Stores a comment on item (a reply when params[parentId] names a comment under it). */
    static Object addComment(Call call, String target, JSONObject item) throws Backend.ApiError {
        JSONObject me = call.requireUser();
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Backend.ApiError("603", "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("target", target);
        comment.put("target_id", item.getString("id"));
        String parentId = call.param("parentId", "0");
        List<JSONObject> floor;
        if ("0".equals(parentId)) {
            comment.put("parent_id", "0");
            floor = call.store.where("comments", c -> target.equals(c.getString("target"))
                    && item.getString("id").equals(c.getString("target_id")) && "0".equals(c.getString("parent_id")));
        } else {
            JSONObject parent = call.store.require("comments", "id", parentId);
            if (!target.equals(parent.getString("target")) || !item.getString("id").equals(parent.getString("target_id"))) {
                throw new Backend.ApiError("603", "回复的评论不在此内容下");
            }
            String top = "0".equals(parent.getString("parent_id")) ? parent.getString("id") : parent.getString("parent_id");
            comment.put("parent_id", top);
            comment.put("to_user_id", parent.getString("user_id"));
            comment.put("reply_id", parentId);
            floor = children(call, top);
        }
        long sort = 0;
        for (JSONObject c : floor) {
            sort = Math.max(sort, num(c.getString("sort")));
        }
        comment.put("user_id", me.getString("user_id"));
        comment.put("content", content);
        comment.put("images", images(call, me));
        comment.put("publish_time", now());
        comment.put("sort", String.valueOf(sort + 1));
        comment.put("status", "1");
        call.store.add("comments", "id", comment);
        return comment(call, comment, false);
    }

    private static Object deleteComment(Call call, String target) throws Backend.ApiError {
        JSONObject me = call.requireUser();
        JSONObject comment = call.store.require("comments", "id", call.required("id"));
        if (!target.equals(comment.getString("target")) || !me.getString("user_id").equals(comment.getString("user_id"))) {
            throw new Backend.ApiError("603", "只能删除自己的评论");
        }
        String id = comment.getString("id");
        call.store.remove("comments", c -> c == comment || id.equals(c.getString("parent_id")));
        return Store.record("id", id);
    }

    // ---- likes, favourites, reports, shares ----

    private static void actions() {
        Backend.on("useraction.add", call -> {
            JSONObject me = call.requireUser();
            String type = call.param("target_type", TOPIC);
            String id = call.required("target_id");
            String collection = TOPIC.equals(type) ? "topics" : NEWS.equals(type) ? "news" : "comments";
            call.store.require(collection, "id", id);
            String key = me.getString("user_id") + ":" + type + ":" + id;
            if (call.store.find("likes", "key", key) != null) {
                throw new Backend.ApiError("603", "您已经点过赞了");
            }
            JSONObject like = Store.record("key", key, "user_id", me.getString("user_id"), "target_type", type, "target_id", id,
                    "action", call.param("action", "0"));
            call.store.list("likes").add(like);
            return Store.record("good_count", String.valueOf(likes(call, type, id)));
        });
        Backend.on("topic.getdynamic", call -> {
            String id = call.param("id", call.param("topicId", ""));
            JSONObject topic = call.store.find("topics", "id", id);
            if (topic != null) {
                return actionsOf(call, TOPIC, topic);
            }
            return actionsOf(call, NEWS, call.store.require("news", "id", id));
        });
        Backend.on("userfav.add", call -> {
            JSONObject me = call.requireUser();
            String type = call.param("type", NEWS);
            String id = call.required("id");
            call.store.require(TOPIC.equals(type) ? "topics" : NEWS.equals(type) ? "news" : "matches", "id", id);
            String key = me.getString("user_id") + ":" + type + ":" + id;
            if (call.store.find("favs", "key", key) == null) {
                call.store.list("favs").add(Store.record("key", key, "user_id", me.getString("user_id"), "type", type,
                        "target_id", id, "created", now()));
            }
            return Store.record("is_fav", "1");
        });
        Backend.on("userfav.delete", call -> {
            JSONObject me = call.requireUser();
            String key = me.getString("user_id") + ":" + call.param("type", NEWS) + ":" + call.required("id");
            if (!call.store.remove("favs", f -> key.equals(f.getString("key")))) {
                throw new Backend.ApiError("603", "未收藏");
            }
            return Store.record("is_fav", "0");
        });
        Backend.on("user.myfavnews", call -> {
            String me = call.requireUser().getString("user_id");
            List<JSONObject> favs = call.store.where("favs", f -> me.equals(f.getString("user_id")) && NEWS.equals(f.getString("type")));
            favs.sort(Comparator.comparingLong((JSONObject f) -> -num(f.getString("created"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : Store.page(favs, Math.max(1, call.intParam("page", 1)), 10)) {
                JSONObject n = call.store.find("news", "id", f.getString("target_id"));
                if (n != null) {
                    out.add(news(call, n));
                }
            }
            return Backend.Reply.fields("data", out, "list_size", favs.size());
        });
        Backend.on("report.add", call -> {
            if (call.path.startsWith("/report/")) {
                return TemplateApis.appReport(call);
            }
            JSONObject me = call.requireUser();
            String reason = call.param("reason", "").trim();
            if (reason.isEmpty()) {
                throw new Backend.ApiError("603", "请填写举报理由");
            }
            JSONObject report = Store.record("user_id", me.getString("user_id"), "type", call.param("type", "0"),
                    "target_id", call.required("targetId"), "reason", reason, "created", now());
            return call.store.add("reports", "id", report);
        });
        Backend.on("taskcenter.itemshare", call -> {
            JSONObject me = call.requireUser();
            return call.store.add("shares", "id", Store.record("user_id", me.getString("user_id"), "type", call.param("type", ""), "created", now()));
        });
    }

    private static JSONObject actionsOf(Call call, String type, JSONObject item) {
        String id = item.getString("id");
        String target = TOPIC.equals(type) ? "topic" : "news";
        List<JSONObject> all = call.store.where("comments", c -> target.equals(c.getString("target")) && id.equals(c.getString("target_id")));
        int floors = 0;
        for (JSONObject c : all) {
            if ("0".equals(c.getString("parent_id"))) {
                floors++;
            }
        }
        JSONObject me = call.user();
        boolean bad = me != null && call.store.where("likes", l -> l.getString("key").equals(me.getString("user_id") + ":" + type + ":" + id)
                && "1".equals(l.getString("action"))).size() > 0;
        return Store.record("floor_count", String.valueOf(floors), "comment_count", String.valueOf(all.size()),
                "good_count", String.valueOf(likes(call, type, id)), "bad_count", String.valueOf(call.store.where("likes",
                        l -> type.equals(l.getString("target_type")) && id.equals(l.getString("target_id")) && "1".equals(l.getString("action"))).size()),
                "fav_count", String.valueOf(call.store.where("favs", f -> type.equals(f.getString("type")) && id.equals(f.getString("target_id"))).size()),
                "share_count", String.valueOf(num(item.getString("share_count"))),
                "is_fav", faved(call, type, id) ? "1" : "0", "had_good", liked(call, type, id) && !bad ? "1" : "0", "had_bad", bad ? "1" : "0");
    }

    // ---- helpers shared by the sns files ----

    /** Up-likes of an item. */
    static long likes(Call call, String type, String id) {
        return call.store.where("likes", l -> type.equals(l.getString("target_type")) && id.equals(l.getString("target_id"))
                && !"1".equals(l.getString("action"))).size();
    }

    static boolean liked(Call call, String type, String id) {
        JSONObject me = call.user();
        return me != null && call.store.find("likes", "key", me.getString("user_id") + ":" + type + ":" + id) != null;
    }

    static boolean faved(Call call, String type, String id) {
        JSONObject me = call.user();
        return me != null && call.store.find("favs", "key", me.getString("user_id") + ":" + type + ":" + id) != null;
    }

    /** The author's name, avatar and sex under the names the app's beans read. */
    static void author(Call call, JSONObject out, String userId) {
        JSONObject user = call.store.find("users", "user_id", userId);
        out.put("user_name", user == null ? "" : user.getString("nickname"));
        out.put("avatar_url", user == null ? "" : user.getString("avatar"));
        out.put("gender", user == null ? "0" : String.valueOf(user.getIntValue("sex")));
        out.put("is_vip", user == null ? "0" : user.getString("is_vip") == null ? "0" : user.getString("is_vip"));
    }

    static List<JSONObject> byIdDesc(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((JSONObject r) -> -num(r.getString("id"))));
        return sorted;
    }

    static JSONObject copy(JSONObject record) {
        JSONObject out = new JSONObject(true);
        out.putAll(record);
        out.remove("key");
        return out;
    }

    static long num(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
