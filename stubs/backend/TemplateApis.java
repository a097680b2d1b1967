/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of parts templates-ads and core.
 * Start-up (clock, remote configuration, upgrade, server list, device id, push token, plug-in update), view templates and their
 * subjects, adverts and advert tasks, and feedback. Collections: "clock" (an object: offset), "ucm" (an object: version, config),
 * "app_packages", "servers", "devices", "push_tokens", "plugs" and "data_packages" (plug-in and data package updates), "module_relations", "guide_tags", "video_subjects" and "videos" (the media part's, with an "alias" on the subjects),
 * "adverts", "advert_config" (an object: version, adv_info), "advert_reports", "download_reports",
 * "advert_tasks", "taken_tasks", "task_rewards" (a reward also reaches the user part's "wallets" and "coin_records"), "feedback_types", "feedbacks", "feedback_replies",
 * "attachments" (pictures uploaded through SnsApis' file.uploadwithattachment: id, user_id, url).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

class TemplateApis {
    static final int PAGE = 20;

    static void register() {
        // start-up
        // the server's clock: this machine's, moved by the stored "clock".offset (seconds)
        Backend.on("system.checkClock", call -> Store.record("check_timestamp",
                System.currentTimeMillis() / 1000 + call.store.object("clock").getLongValue("offset")));
        Backend.on("ucm.compareversion", TemplateApis::ucm);
        Backend.on("pkgupgrade.getallpkginfo", TemplateApis::upgrade);
        Backend.on("game.serverList", call -> Store.record("android_list", servers(call, "android"), "ios_list", servers(call, "ios")));
        Backend.on("device.getdeviceid", TemplateApis::deviceId);

        // a Huawei push token bound to the signed-in user (status 1) or unbound (status 0)
        Backend.on("hwpushreport.reporttoken", TemplateApis::pushToken);
        Backend.on("plug.updateplug", TemplateApis::plugUpdate);

        // view templates
        Backend.on("guidedata.modulerelation", call -> call.store.list("module_relations"));
        Backend.on("guidedata.taglist", call -> call.store.list("guide_tags"));
        Backend.on("supersubject.getheaderbyalias", call -> page(call, call.store.where("video_subjects",
                s -> eq(s, "alias", call.param("alias")) && empty(s.getString("parentId")))));
        Backend.on("supersubject.getsub", call -> page(call, call.store.where("video_subjects",
                s -> eq(s, "parentId", call.param("parentId", call.param("alias"))))));
        Backend.on("supersubject.list", TemplateApis::subjectList);

        // adverts
        Backend.on("advert.ownAdvert", TemplateApis::adverts);
        Backend.on("advert.config", call -> call.store.object("advert_config"));
        Backend.on("advert.report", call -> record(call, "advert_reports", call.form.get("event")));
        Backend.on("report.fail", call -> record(call, "advert_reports", "fail_" + call.param("type")));
        Backend.on("advertTask.reportData", call -> record(call, "download_reports", "download"));
        Backend.on("advertTask.list", TemplateApis::taskList);
        Backend.on("advertTask.detail", TemplateApis::taskDetail);
        Backend.on("advertTask.getTask", TemplateApis::takeTask);
        Backend.on("advertTask.uploadPic", TemplateApis::taskPictures);
        Backend.on("advertTask.getReward", TemplateApis::taskReward);

        // feedback
        Backend.on("feedback.questiontype", call -> call.store.list("feedback_types"));
        Backend.on("feedback.add", TemplateApis::feedbackAdd);
        Backend.on("feedback.list", call -> {
            String user = call.requireUser().getString("user_id");
            return lastId(call, call.store.where("feedbacks", f -> user.equals(f.getString("user_id"))), "last_id");
        });
        Backend.on("feedback.replylist", call -> {
            call.requireUser();
            if (empty(call.param("feedback_id"))) {
                // a conversation not yet started has no replies
                return lastId(call, new java.util.ArrayList<>(), "last_id");
            }
            JSONObject feedback = ownFeedback(call, call.required("feedback_id"));
            List<JSONObject> replies = call.store.where("feedback_replies", r -> eq(r, "feedback_id", feedback.getString("id")));
            java.util.Collections.reverse(replies);
            return lastId(call, replies, "last_id");
        });
    }

    // ---- start-up

    private static Object ucm(Call call) {
        JSONObject ucm = call.store.object("ucm");
        int local = call.intParam("localConfVersion", 0);
        // A client that holds this version or a newer one gets the version alone and keeps its config.
        return local >= ucm.getIntValue("version") ? Store.record("version", ucm.getString("version")) : ucm;
    }

    private static Object upgrade(Call call) {
        int current = call.intParam("version_code", 0);
        String channel = call.param("channel", "");
        JSONObject newest = null;
        for (JSONObject p : call.store.where("app_packages", p -> p.getIntValue("version_code") > current
                && (empty(p.getString("channel")) || channel.equals(p.getString("channel"))))) {
            if (newest == null || p.getIntValue("version_code") > newest.getIntValue("version_code")) {
                newest = p;
            }
        }
        JSONObject data = new JSONObject(true);
        if (newest != null) {
            newest = (JSONObject) here(call, newest);
            data.put("channelPkg", Store.record("apk_name", newest.getString("apk_name"), "apk_url", newest.getString("apk_url"),
                    "vsersion_name", newest.getString("version_name"), "update_description", newest.getString("description"),
                    "size", newest.getLongValue("size")));
            if (newest.getBooleanValue("force")) {
                data.put("forcePkg", Store.record("force", true, "package_info", Store.record("version_name", newest.getString("version_name"),
                        "update_point", newest.getString("description"), "download_address", newest.getString("apk_url"))));
            }
        }
        return data;
    }

    private static Object servers(Call call, String plat) {
        JSONObject list = new JSONObject(true);
        for (String channel : new String[]{"qq", "wechat"}) {
            JSONArray found = new JSONArray();
            for (JSONObject s : call.store.where("servers", s -> plat.equals(s.getString("plat")) && channel.equals(s.getString("channel")))) {
                found.add(Store.record("id", s.getString("id"), "title", s.getString("title")));
            }
            list.put(channel, found);
        }
        return list;
    }

    /** The same device (cpu, imei, mac) keeps its id; a new one is given the next number. */
    private static Object deviceId(Call call) throws Backend.ApiError {
        String imei = call.form.getOrDefault("imei_idfa", ""), mac = call.form.getOrDefault("mac", ""), cpu = call.form.getOrDefault("cpu", "");
        if (imei.isEmpty() && mac.isEmpty() && cpu.isEmpty()) {
            throw new Backend.ApiError("603", "缺少设备信息");
        }
        List<JSONObject> known = call.store.where("devices", d -> imei.equals(d.getString("imei_idfa"))
                && mac.equals(d.getString("mac")) && cpu.equals(d.getString("cpu")));
        JSONObject device = known.isEmpty() ? call.store.add("devices", "device_id",
                Store.record("imei_idfa", imei, "mac", mac, "cpu", cpu, "operator", call.form.get("operator"))) : known.get(0);
        return Store.record("device_id", device.getString("device_id"));
    }

    private static Object pushToken(Call call) throws Backend.ApiError {
        String token = call.required("device_token");
        JSONObject user = call.user();
        boolean bind = "1".equals(call.param("status"));
        JSONObject record = call.store.find("push_tokens", "device_token", token);
        if (record == null) {
            record = call.store.add("push_tokens", "id", Store.record("device_token", token));
        }
        record.put("user_id", bind && user != null ? user.getString("user_id") : "");
        record.put("status", bind ? 1 : 0);
        record.put("time", now());
        return true;
    }

    /**
     * The stored plug-ins, and the newest "data_packages" entry above the client's databagVersion
     * (its pushWay says how the client updates: "1" when the user asks, "2" silently).
     */
    private static Object plugUpdate(Call call) {
        long local = version(call.param("databagVersion", "0"));
        JSONObject newest = null;
        for (JSONObject p : call.store.where("data_packages", p -> version(p.getString("version")) > local)) {
            if (newest == null || version(p.getString("version")) > version(newest.getString("version"))) {
                newest = p;
            }
        }
        return Store.record("datapkgData", Store.record("dataPkg", newest == null ? new JSONObject() : here(call, newest), "needUpdate", newest == null ? "0" : "1"),
                "plugPushWay", newest == null ? "1" : newest.getString("pushWay"), "plugUpdateContent", newest == null ? "" : newest.getString("intro"),
                "plug", here(call, call.store.list("plugs")));
    }

    private static long version(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- view templates

    private static Object subjectList(Call call) {
        String sub = call.param("subId");
        if (!empty(sub)) {
            return page(call, call.store.where("videos", i -> sub.equals(i.getString("subId"))));
        }
        return page(call, call.store.where("video_subjects", s -> eq(s, "alias", call.param("alias"))));
    }

    /** A page of PAGE items after the one whose id is params[lastId] ("0" or none: the first page), with list_size. */
    private static Object page(Call call, List<JSONObject> all) {
        return Backend.Reply.fields("data", after(all, call.param("lastId", "0")), "list_size", PAGE);
    }

    private static Object lastId(Call call, List<JSONObject> all, String param) {
        return Backend.Reply.fields("data", after(all, call.param(param, "0")), "list_size", PAGE);
    }

    private static List<JSONObject> after(List<JSONObject> all, String lastId) {
        return Store.after(all, lastId, PAGE);
    }

    // ---- adverts

    /** The stored adverts of the position asked for that are running now, as many as asked. */
    private static Object adverts(Call call) {
        String position = call.param("ads_position_info][position");
        int count = call.intParam("ads_position_info][nums", 1);
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> running = call.store.where("adverts", a -> eq(a, "ad_position", position) && running(a, now));
        return here(call, JSON.toJSON(Store.slice(running, 0, count)));
    }

    /** Addresses stored as paths ("/files/..", "/advert/api/?..") made whole on the address the app reached. */
    private static Object here(Call call, Object value) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            return call.base + value;
        }
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                copy.put(e.getKey(), here(call, e.getValue()));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object o : (JSONArray) value) {
                copy.add(here(call, o));
            }
            return copy;
        }
        return value;
    }

    private static boolean running(JSONObject advert, long now) {
        JSONArray periods = advert.getJSONArray("expiry_date");
        if (periods == null || periods.isEmpty()) {
            return true;
        }
        for (Object p : periods) {
            JSONObject period = (JSONObject) p;
            if (period.getLongValue("start") <= now && now <= period.getLongValue("end")) {
                return true;
            }
        }
        return false;
    }

    /** report.add on the report server (/report/api/, not the square's report): the app's advert report, kept by its type. */
    static Object appReport(Call call) {
        return record(call, "advert_reports", call.param("type"));
    }

    /** Records a report with what it carried: the query or params of the call. */
    private static Object record(Call call, String collection, String event) {
        JSONObject report = new JSONObject(true);
        report.put("event", event);
        for (Map.Entry<String, String> e : call.form.entrySet()) {
            if (e.getKey().startsWith("params[") || !isFrame(e.getKey())) {
                report.put(e.getKey().startsWith("params[") ? e.getKey().substring(7, e.getKey().length() - 1) : e.getKey(), e.getValue());
            }
        }
        report.put("time", now());
        call.store.add(collection, "id", report);
        return true;
    }

    private static boolean isFrame(String key) {
        return key.equals("api") || key.equals("event") || key.startsWith("user") || key.equals("time") || key.equals("sign")
                || key.equals("token") || key.equals("uid") || key.startsWith("platform") || key.startsWith("os")
                || key.equals("game") || key.equals("apiVersion") || key.equals("deviceId");
    }

    // ---- advert tasks

    private static JSONObject taken(Call call, JSONObject user, String game, String taskId) {
        for (JSONObject t : call.store.where("taken_tasks", t -> eq(t, "user_id", user.getString("user_id"))
                && eq(t, "mobileGameId", game) && eq(t, "taskId", taskId))) {
            return t;
        }
        return null;
    }

    /** A task's status for the user: -1 not started, else what the taken record says. */
    private static int status(Call call, JSONObject user, String game, String taskId) {
        JSONObject t = user == null ? null : taken(call, user, game, taskId);
        return t == null ? -1 : t.getIntValue("status");
    }

    private static Object taskList(Call call) {
        JSONObject user = call.user();
        JSONArray list = new JSONArray();
        for (Object o : call.store.list("advert_tasks")) {
            JSONObject game = (JSONObject) o;
            JSONObject first = game.getJSONArray("items").getJSONObject(0);
            list.add(Store.record("overview_id", game.getString("overview_id"), "mobileGameId", game.getIntValue("mobileGameId"),
                    "mobileGameName", game.getString("name"), "mobileGameDesc", game.getString("desc"), "icon", game.getString("icon"),
                    "web_url", game.getString("web_url"), "remain_count", game.getIntValue("remain_count"),
                    "number", game.getString("number"), "resume", game.getString("resume"),
                    "status", status(call, user, game.getString("mobileGameId"), first.getString("taskId")),
                    "status_new", status(call, user, game.getString("mobileGameId"), first.getString("taskId"))));
        }
        return list;
    }

    private static Object taskDetail(Call call) throws Backend.ApiError {
        JSONObject user = call.user();
        JSONObject game = call.store.require("advert_tasks", "mobileGameId", call.required("mobileGameId"));
        JSONArray items = new JSONArray();
        for (Object o : game.getJSONArray("items")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            JSONObject t = user == null ? null : taken(call, user, game.getString("mobileGameId"), item.getString("taskId"));
            item.put("status", t == null ? -1 : t.getIntValue("status"));
            item.put("imgList", t == null ? new JSONArray() : t.getJSONArray("pictures"));
            items.add(item);
        }
        return Store.record("overviewId", game.getString("overview_id"), "targetId", game.getString("mobileGameId"), "id", game.getIntValue("mobileGameId"),
                "basicInfo", Store.record("id", game.getString("mobileGameId"), "name", game.getString("name"), "icon", game.getString("icon"),
                        "desc", game.getString("desc"), "pics", game.getJSONArray("pics"), "packageName", game.getString("packageName"),
                        "downloadUrl", game.getString("downloadUrl")),
                "taskInfo", Store.record("items", items, "rewardNum", game.getIntValue("rewardNum"), "rewardNumB", game.getIntValue("rewardNumB"),
                        "targetRemain", game.getIntValue("remain_count"), "taskType", game.getIntValue("taskType"),
                        "has_extra", game.getIntValue("has_extra"), "extra_desc", game.getString("extra_desc"),
                        "status", items.getJSONObject(0).getIntValue("status")));
    }

    private static JSONObject taskItem(Call call) throws Backend.ApiError {
        JSONObject game = call.store.require("advert_tasks", "mobileGameId", call.required("mobileGameId"));
        String taskId = call.required("taskId");
        for (Object o : game.getJSONArray("items")) {
            if (taskId.equals(((JSONObject) o).getString("taskId"))) {
                return (JSONObject) o;
            }
        }
        throw new Backend.ApiError("603", "任务不存在");
    }

    private static Object takeTask(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        JSONObject item = taskItem(call);
        JSONObject game = call.store.require("advert_tasks", "mobileGameId", call.param("mobileGameId"));
        if (taken(call, user, call.param("mobileGameId"), call.param("taskId")) != null) {
            throw new Backend.ApiError("603", "已领取该任务");
        }
        if (game.getIntValue("remain_count") <= 0) {
            throw new Backend.ApiError("603", "任务名额已满");
        }
        game.put("remain_count", game.getIntValue("remain_count") - 1);
        call.store.add("taken_tasks", "id", Store.record("user_id", user.getString("user_id"), "mobileGameId", call.param("mobileGameId"),
                "taskId", item.getString("taskId"), "status", 0, "pictures", new JSONArray(), "time", now()));
        return true;
    }

    /** The pictures of a taken task, each uploaded by the user: with at least one, and no more than uploadNum, the task may be rewarded. */
    private static Object taskPictures(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        JSONObject item = taskItem(call);
        JSONObject t = taken(call, user, call.param("mobileGameId"), call.param("taskId"));
        if (t == null) {
            throw new Backend.ApiError("603", "请先领取任务");
        }
        JSONArray pictures = JSON.parseArray(call.param("pictures", "[]"));
        int max = item.getIntValue("uploadNum") > 0 ? item.getIntValue("uploadNum") : 1;
        if (pictures.isEmpty() || pictures.size() > max) {
            throw new Backend.ApiError("603", "请上传1至" + max + "张截图");
        }
        for (Object url : pictures) {
            if (call.store.where("attachments", a -> eq(a, "url", String.valueOf(url)) && eq(a, "user_id", user.getString("user_id"))).isEmpty()) {
                throw new Backend.ApiError("603", "截图未上传");
            }
        }
        t.put("pictures", pictures);
        t.put("status", 2);
        return true;
    }

    private static Object taskReward(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        JSONObject item = taskItem(call);
        JSONObject t = taken(call, user, call.param("mobileGameId"), call.param("taskId"));
        if (t == null || t.getIntValue("status") != 2) {
            throw new Backend.ApiError("603", "任务尚未完成");
        }
        boolean b = "B".equalsIgnoreCase(call.param("currentType", ""));
        int amount = item.getIntValue(b ? "rewardNumB" : "rewardNum");
        t.put("status", 3);
        WalletApis.change(call.store, user, b ? "c" : "a", amount, "任务奖励: " + item.getString("name"));
        call.store.add("task_rewards", "id", Store.record("user_id", user.getString("user_id"), "mobileGameId", call.param("mobileGameId"),
                "taskId", item.getString("taskId"), "type", b ? "B" : "A", "amount", amount, "time", now()));
        return "恭喜获得" + amount + (b ? "钻石" : "金币");
    }

    // ---- feedback

    private static JSONObject ownFeedback(Call call, String id) throws Backend.ApiError {
        JSONObject feedback = call.store.require("feedbacks", "id", id);
        if (!eq(feedback, "user_id", call.requireUser().getString("user_id"))) {
            throw new Backend.ApiError("603", "不存在: feedbacks " + id);
        }
        return feedback;
    }

    /** A new feedback, or with feedback_id a further message of it; text, an uploaded picture (its attachment id), or both. */
    private static Object feedbackAdd(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        String content = call.param("content", "").trim();
        String attachment = call.param("attachment_id");
        JSONObject picture = empty(attachment) ? null : call.store.require("attachments", "id", attachment);
        if (content.isEmpty() && picture == null) {
            throw new Backend.ApiError("603", "反馈内容不能为空");
        }
        String pic = picture == null ? "" : (String) here(call, picture.getString("url"));
        String feedbackId = call.param("feedback_id");
        JSONObject feedback;
        if (empty(feedbackId)) {
            JSONObject type = call.store.find("feedback_types", "id", call.param("fq_id", ""));
            feedback = call.store.add("feedbacks", "id", Store.record("user_id", user.getString("user_id"), "content", content,
                    "pic_path", pic, "fq_id", type == null ? "" : type.getString("id"), "fq_name", type == null ? "" : type.getString("name"),
                    "status", "0", "create_time", SnsApis.now()));
        } else {
            feedback = ownFeedback(call, feedbackId);
        }
        call.store.add("feedback_replies", "id", Store.record("feedback_id", feedback.getString("id"), "content", content,
                "attachment_id", attachment, "pic_path", pic, "is_user", true, "is_question", empty(feedbackId), "create_time", SnsApis.now()));
        return true;
    }

    // ---- helpers

    private static boolean eq(JSONObject record, String field, String value) {
        return value != null && value.equals(record.getString(field));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
