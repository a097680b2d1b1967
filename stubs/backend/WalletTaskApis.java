/*
 * Part of the stand-in for the app's own back end (see Backend): the tasks of part user-wallet.
 * "tasks" are the task center's tasks (id, type, weight, content, score_type "1" gold or "2" beans,
 * score_a gold, score_b beans, btn_text, btn_jump_type and btn_jump_text: the screen the button opens,
 * action: the call that completes them, e.g. "taskcenter.quizzesshare"); "task_done" which user
 * finished which task, once. "free_gains" (id, icon, name, desc, score_a) can be taken once a user
 * ("free_gains_taken"; status_4_user "1" to take, "-1" taken). A finished task or a free gain adds
 * its reward to the wallet.
 * The task reminder switch is task_sub on the user; a game task's additional tasks are "extra_tasks".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

class WalletTaskApis {
    static void register() {
        // The tasks by weight; a task the user finished shows no button.
        Backend.on("taskcenter.list", call -> {
            JSONObject user = call.user();
            List<JSONObject> tasks = call.store.where("tasks", t -> true);
            tasks.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("weight")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject task : tasks) {
                JSONObject row = (JSONObject) task.clone();
                boolean done = user != null && done(call.store, user, task.getString("id"));
                row.put("btn_display", done ? "0" : "1");
                row.put("btn_text", done ? "已完成" : task.getString("btn_text"));
                list.add(row);
            }
            return list;
        });

        // A shared guess counts for the tasks whose action it is.
        Backend.on("taskcenter.quizzesshare", call -> finish(call, "taskcenter.quizzesshare"));

        // The line under the task row of the 我的 tab: how many tasks the user still has to do.
        Backend.on("mobile.gettaskdeclare", call -> {
            JSONObject user = call.user();
            long open = call.store.where("tasks", t -> user == null || !done(call.store, user, t.getString("id"))).size();
            JSONObject reply = new JSONObject(true);
            reply.put("task_declare", open == 0 ? "任务已全部完成" : open + "个任务待完成");
            return reply;
        });

        // Whether the user takes the task reminders (sub 1) or not (0), kept on the user.
        Backend.on("mobile.getsub", call -> sub(call.requireUser()));
        Backend.on("mobile.setsub", call -> {
            JSONObject user = call.requireUser();
            String sub = call.required("sub");
            if (!"0".equals(sub) && !"1".equals(sub)) {
                throw new Backend.ApiError("603", "参数错误: sub");
            }
            user.put("task_sub", Integer.parseInt(sub));
            return sub(user);
        });

        // The additional tasks of a game's task ("extra_tasks": overview_id, target_id, items).
        Backend.on("mobile.getmobilegameextrataskinfo", call -> {
            String overview = call.required("overviewId");
            String target = call.required("targetId");
            for (JSONObject extra : call.store.where("extra_tasks", e -> overview.equals(e.getString("overview_id")) && target.equals(e.getString("target_id")))) {
                JSONObject reply = new JSONObject(true);
                reply.put("overviewId", extra.getIntValue("overview_id"));
                reply.put("targetId", extra.getIntValue("target_id"));
                reply.put("items", extra.getJSONArray("items"));
                return reply;
            }
            throw new Backend.ApiError("603", "暂无额外任务");
        });

        Backend.on("freegains.list", call -> {
            JSONObject user = call.requireUser();
            JSONArray list = new JSONArray();
            for (JSONObject gain : call.store.where("free_gains", g -> true)) {
                JSONObject row = (JSONObject) gain.clone();
                row.put("status_4_user", taken(call.store, user, gain.getString("id")) == null ? "1" : "-1");
                list.add(row);
            }
            return list;
        });

        Backend.on("freegains.get", call -> {
            JSONObject user = call.requireUser();
            JSONObject gain = call.store.require("free_gains", "id", call.required("fgId"));
            if (taken(call.store, user, gain.getString("id")) != null) {
                throw new Backend.ApiError("603", "已经领取过了");
            }
            JSONObject taken = new JSONObject(true);
            taken.put("user_id", user.getString("user_id"));
            taken.put("fg_id", gain.getString("id"));
            call.store.list("free_gains_taken").add(taken);
            WalletApis.change(call.store, user, "a", gain.getLongValue("score_a"), "免费领取：" + gain.getString("name"));
            return true;
        });
    }

    private static JSONObject sub(JSONObject user) {
        JSONObject reply = new JSONObject(true);
        reply.put("sub", user.getIntValue("task_sub"));
        return reply;
    }

    private static JSONObject taken(Store store, JSONObject user, String id) {
        for (JSONObject t : store.where("free_gains_taken", t -> user.getString("user_id").equals(t.getString("user_id")) && id.equals(t.getString("fg_id")))) {
            return t;
        }
        return null;
    }

    private static boolean done(Store store, JSONObject user, String taskId) {
        return !store.where("task_done", d -> user.getString("user_id").equals(d.getString("user_id")) && taskId.equals(d.getString("task_id"))).isEmpty();
    }

    /** Marks the user's tasks of this action done and pays their rewards; answers how many were finished. */
    static Object finish(Call call, String action) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        int finished = 0;
        for (JSONObject task : call.store.where("tasks", t -> action.equals(t.getString("action")))) {
            if (done(call.store, user, task.getString("id"))) {
                continue;
            }
            JSONObject done = new JSONObject(true);
            done.put("user_id", user.getString("user_id"));
            done.put("task_id", task.getString("id"));
            done.put("create_time", WalletApis.now());
            call.store.list("task_done").add(done);
            if (task.getLongValue("score_a") > 0) {
                WalletApis.change(call.store, user, "a", task.getLongValue("score_a"), "任务奖励：" + task.getString("content"));
            }
            if (task.getLongValue("score_b") > 0) {
                WalletApis.change(call.store, user, "b", task.getLongValue("score_b"), "任务奖励：" + task.getString("content"));
            }
            finished++;
        }
        return finished;
    }
}
