/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part media. Videos
 * ("videos", "video_subjects", "video_hotwords", "video_reports"), the Lua scripts ("video_parsers":
 * ver and the files of the parser package; "lua_scripts": version and script), the live rooms
 * ("live_tags", "live_platforms", "live_rooms", "live_follows") and the adverts of ad.list
 * ("position_ads").
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MediaApis {
    private static final int PAGE = 10;
    private static final int RECOMMEND_BATCH = 4;

    static void register() {
        // videos
        Backend.on("supersubject.search", MediaApis::searchVideos);
        Backend.on("video.hotsearch", call -> {
            List<JSONObject> words = call.store.where("video_hotwords", w -> true);
            words.sort(Comparator.comparingInt((JSONObject w) -> w.getIntValue("count")).reversed());
            return words.isEmpty() ? "" : words.get(0).getString("word");
        });
        Backend.on("supersubject.info", call -> {
            JSONObject subject = call.store.require("video_subjects", "id", call.required("subId"));
            return Store.pick(subject, "id", "name", "exinfo");
        });
        Backend.on("video.report", MediaApis::videoReport);
        Backend.on("video.downloadReport", call -> report(call));
        Backend.on("video.reportinfo", call -> report(call));
        // Lua scripts: the video parser package on /luavideo/api/, the data script on /lua/api/
        Backend.on("luaupdate", call -> call.path.startsWith("/luavideo/") ? parserUpdate(call, call.param("ver", "0"))
                : scriptUpdate(call));

        // live rooms
        Backend.on("liveshowtogether.getheadtag", call -> call.store.list("live_tags"));
        Backend.on("liveshowtogether.getthirdplatroomtaglist", call -> call.store.list("live_platforms"));
        Backend.on("liveshowtogether.getliveshowlist", MediaApis::liveList);
        Backend.on("liveshowtogether.getrecommendanchors", MediaApis::recommendAnchors);
        Backend.on("liveshowtogether.getliveshowuserfoucslist", MediaApis::followedAnchors);
        Backend.on("liveshowtogether.getliveshowdetail", call -> roomDetail(call, room(call, call.param("room_id", call.param("liveId")))));
        Backend.on("liveshow.getroomdetail", call -> roomDetail(call, room(call, call.required("room_id"))));
        Backend.on("liveshow.getrooms", call -> {
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject room : Store.page(call.store.where("live_rooms", r -> true),
                    call.intParam("page_no", 1), call.intParam("page_size", PAGE))) {
                rooms.add(roomDetail(call, room));
            }
            return rooms;
        });
        Backend.on("liveshow.getuserfocusrooms", call -> {
            JSONObject user = call.requireUser();
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject follow : Store.page(follows(call, user), call.intParam("page_no", 1), call.intParam("page_size", PAGE))) {
                JSONObject room = call.store.find("live_rooms", "id", follow.getString("room_id"));
                if (room != null) {
                    rooms.add(roomDetail(call, room));
                }
            }
            return rooms;
        });
        Backend.on("liveshow.isfocusroom", call -> focusState(call, call.user(), room(call, call.required("room_id"))));
        Backend.on("liveshow.focusroom", call -> {
            JSONObject user = call.requireUser();
            JSONObject room = room(call, call.required("room_id"));
            String roomId = room.getString("id");
            call.store.remove("live_follows", f -> roomId.equals(f.getString("room_id")) && user.getString("user_id").equals(f.getString("user_id")));
            if ("1".equals(call.param("status"))) {
                JSONObject follow = new JSONObject(true);
                follow.put("user_id", user.getString("user_id"));
                follow.put("room_id", roomId);
                follow.put("is_remind", "0");
                call.store.list("live_follows").add(follow);
            }
            return focusState(call, user, room);
        });
        Backend.on("liveshow.enableroomremind", call -> {
            JSONObject user = call.requireUser();
            JSONObject room = room(call, call.required("room_id"));
            JSONObject follow = follow(call, user, room.getString("id"));
            if (follow == null) {
                throw new Backend.ApiError("603", "请先关注该直播间");
            }
            follow.put("is_remind", "1".equals(call.param("status")) ? "1" : "0");
            return focusState(call, user, room);
        });
        Backend.on("ad.list", call -> {
            String position = call.required("position");
            JSONArray list = new JSONArray();
            for (JSONObject ad : call.store.where("position_ads", a -> position.equals(a.getString("position")))) {
                list.add(Store.pick(ad, "image_url", "redirect_type", "redirect_data", "title"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
    }

    /** Videos whose title holds the keyword (in one subject when subId is given), after lastId; counts the word. */
    private static Object searchVideos(Call call) throws Backend.ApiError {
        String keyword = call.required("keyword").trim();
        String subId = call.param("subId");
        List<JSONObject> found = call.store.where("videos", v -> (subId == null || subId.isEmpty() || subId.equals(v.getString("subId")))
                && (v.getString("title") + " " + v.getString("title_long")).contains(keyword));
        if ("0".equals(call.param("lastId", "0"))) {
            JSONObject word = call.store.find("video_hotwords", "word", keyword);
            if (word == null) {
                word = new JSONObject(true);
                word.put("word", keyword);
                call.store.list("video_hotwords").add(word);
            }
            word.put("count", word.getIntValue("count") + 1);
        }
        return Backend.Reply.fields("data", after(found, call.param("lastId", "0")), "list_size", PAGE);
    }

    /** One page of a list, starting after the record whose id is lastId ("0": from the start). */
    private static List<JSONObject> after(List<JSONObject> all, String lastId) {
        return Store.after(all, lastId, PAGE);
    }

    /** Stores a report with every field the app sent, less the sign-in and device fields. */
    private static JSONObject report(Call call) {
        JSONObject report = new JSONObject(true);
        for (Map.Entry<String, String> field : call.form.entrySet()) {
            String key = field.getKey().startsWith("params[") ? field.getKey().substring(7, field.getKey().length() - 1) : field.getKey();
            if (!key.matches("userId|uid|userToken|token|sign|time|apiVersion|os|osVersion|deviceId")) {
                report.put(key, field.getValue());
            }
        }
        JSONObject user = call.user();
        report.put("user_id", user == null ? "0" : user.getString("user_id"));
        return call.store.add("video_reports", "report_id", report);
    }

    /** A failed parse is recorded; the reply names a newer parser package when there is one. */
    private static Object videoReport(Call call) throws Backend.ApiError {
        report(call);
        JSONObject update = parserUpdate(call, call.param("ver", "0"));
        return Backend.Reply.fields("update", update.get("update"), "url", update.get("url"), "ver", update.get("ver"));
    }

    /** The newest video parser package: its files zipped where the stand-in serves /files/, when newer than ver. */
    private static JSONObject parserUpdate(Call call, String ver) throws Backend.ApiError {
        JSONObject newest = newest(call.store.where("video_parsers", p -> true), "ver");
        JSONObject data = new JSONObject(true);
        boolean update = newest != null && !newest.getString("ver").equals(ver);
        data.put("update", String.valueOf(update));
        data.put("ver", newest == null ? ver : newest.getString("ver"));
        if (update) {
            String name = "video_parser_" + newest.getString("ver").replaceAll("[^A-Za-z0-9._-]", "_") + ".zip";
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(call.backend.uploads, name)))) {
                for (Map.Entry<String, Object> file : newest.getJSONObject("files").entrySet()) {
                    zip.putNextEntry(new ZipEntry(file.getKey()));
                    zip.write(String.valueOf(file.getValue()).getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            } catch (IOException e) {
                throw new Backend.ApiError("500", "脚本打包失败");
            }
            data.put("url", call.base + "/files/" + name);
        }
        return data;
    }

    /** The newest data script itself, when its version differs from the one the app holds. */
    private static Object scriptUpdate(Call call) {
        JSONObject newest = newest(call.store.where("lua_scripts", s -> true), "version");
        String ver = call.param("ver", "0");
        boolean update = newest != null && !newest.getString("version").equals(ver);
        JSONObject data = new JSONObject(true);
        data.put("update", String.valueOf(update));
        data.put("data", update ? newest.getString("script") : "");
        data.put("version", newest == null ? ver : newest.getString("version"));
        return data;
    }

    private static JSONObject newest(List<JSONObject> versions, String field) {
        JSONObject newest = null;
        for (JSONObject record : versions) {
            if (newest == null || Double.parseDouble(record.getString(field)) > Double.parseDouble(newest.getString(field))) {
                newest = record;
            }
        }
        return newest;
    }

    /** Live rooms of a tag (tag 0: all), after lastId. */
    private static Object liveList(Call call) {
        String tagId = call.param("tagId", "0");
        List<JSONObject> rooms = call.store.where("live_rooms", r -> "1".equals(r.getString("live_status"))
                && ("0".equals(tagId) || tagId.equals(r.getString("tag_id"))));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : after(rooms, call.param("lastId", "0"))) {
            JSONObject item = Store.pick(room, "id", "title", "anchor_name", "hot");
            item.put("cover_url", room.getString("room_cover"));
            item.put("plat_form_img", room.getString("platform_cover"));
            list.add(item);
        }
        return list;
    }

    /** The recommended anchors, a batch at a time: isDefault 1 the first, 0 the next one round. */
    private static Object recommendAnchors(Call call) {
        List<JSONObject> anchors = call.store.where("live_rooms", r -> "1".equals(r.getString("is_recommend")));
        JSONObject state = call.store.object("live_state");
        int offset = "1".equals(call.param("isDefault")) || anchors.isEmpty() ? 0
                : (state.getIntValue("recommend_offset") + RECOMMEND_BATCH) % anchors.size();
        state.put("recommend_offset", offset);
        JSONObject user = call.user();
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < Math.min(RECOMMEND_BATCH, anchors.size()); i++) {
            JSONObject room = anchors.get((offset + i) % anchors.size());
            JSONObject item = Store.pick(room, "id", "anchor_name", "anchor_avatar");
            item.put("room_title", room.getString("title"));
            item.put("live_status", room.getIntValue("live_status"));
            item.put("focused", user != null && follow(call, user, room.getString("id")) != null);
            list.add(item);
        }
        return list;
    }

    /** The signed-in user's followed rooms, split into those live now and the others. */
    private static Object followedAnchors(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        JSONArray online = new JSONArray();
        JSONArray offline = new JSONArray();
        for (JSONObject follow : follows(call, user)) {
            JSONObject room = call.store.find("live_rooms", "id", follow.getString("room_id"));
            if (room != null) {
                JSONObject item = Store.pick(room, "title", "anchor_name", "anchor_avatar", "room_cover", "platform_cover", "hot");
                item.put("room_id", room.getIntValue("id"));
                item.put("is_remind", follow.getIntValue("is_remind"));
                ("1".equals(room.getString("live_status")) ? online : offline).add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("online", online);
        data.put("offline", offline);
        return data;
    }

    private static JSONObject room(Call call, String id) throws Backend.ApiError {
        if (id == null || id.isEmpty()) {
            throw new Backend.ApiError("603", "缺少参数: room_id");
        }
        return call.store.require("live_rooms", "id", id);
    }

    /** A room with the names of every bean that shows one (the new and the old live pages), and the caller's follow state. */
    private static JSONObject roomDetail(Call call, JSONObject room) {
        JSONObject detail = new JSONObject(true);
        detail.putAll(room);
        detail.putIfAbsent("room_id", room.getString("id"));
        detail.putIfAbsent("anchor", room.getString("anchor_name"));
        detail.putIfAbsent("anchor_head_cover", room.getString("anchor_avatar"));
        detail.putIfAbsent("room_name", room.getString("title"));
        detail.putIfAbsent("h5_url", room.getString("live_url"));
        detail.putAll(focusState(call, call.user(), room));
        return detail;
    }

    private static JSONObject focusState(Call call, JSONObject user, JSONObject room) {
        JSONObject follow = user == null ? null : follow(call, user, room.getString("id"));
        JSONObject state = new JSONObject(true);
        state.put("is_focus", follow == null ? "0" : "1");
        state.put("is_remind", follow == null ? "0" : follow.getString("is_remind"));
        return state;
    }

    private static List<JSONObject> follows(Call call, JSONObject user) {
        return call.store.where("live_follows", f -> user.getString("user_id").equals(f.getString("user_id")));
    }

    private static JSONObject follow(Call call, JSONObject user, String roomId) {
        for (JSONObject follow : follows(call, user)) {
            if (roomId.equals(follow.getString("room_id"))) {
                return follow;
            }
        }
        return null;
    }
}
