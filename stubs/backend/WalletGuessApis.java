/*
 * Part of the stand-in for the app's own back end (see Backend): the guesses (bet.*) of part
 * user-wallet. "bet_columns" are the tabs; "bet_groups" hold the guesses of a match or topic
 * (bet_group_id, column_id, related_type and related_id of the match or topic, name, sort, end_time,
 * bet_list of bets with bet_info_id, title, declare_name and declare (its rule), status 0 open,
 * currency_type, options with bet_option_id, name, rate, is_win); "bets" are the users' bets
 * (user_id, bet_info_id, bet_option_id, bet_score, rate, create_time, result_status 2 while open,
 * 0 won, 1 lost, result_score). The object "bet_settings" holds the stakes offered (bet_score_options).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WalletGuessApis {
    private static final int PAGE = 10;

    static void register() {
        Backend.on("bet.betcolumns", call -> call.store.list("bet_columns"));

        Backend.on("bet.checkcorrency", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("is_enabled_currency", call.store.object("bet_settings").getString("is_enabled_currency"));
            return reply;
        });

        // The groups of a column by sort, highest first; a page goes on below the sort it names.
        Backend.on("bet.newbetgroups", call -> {
            String column = call.param("column_id", "");
            int sort = call.intParam("sort", 0);
            List<JSONObject> groups = call.store.where("bet_groups", g -> (column.isEmpty() || column.equals(g.getString("column_id")))
                    && (sort <= 0 || g.getIntValue("sort") < sort));
            groups.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sort")).reversed());
            JSONArray page = new JSONArray();
            for (JSONObject group : Store.slice(groups, 0, PAGE)) {
                page.add(withCounts(call.store, group));
            }
            return page;
        });

        Backend.on("bet.betv2", call -> {
            JSONObject user = call.requireUser();
            JSONObject bet = bet(call.store, call.required("betInfoId"));
            JSONObject option = option(bet, call.required("betOptionId"));
            long score;
            try {
                score = Long.parseLong(call.required("betScore").trim());
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (score <= 0) {
                throw new Backend.ApiError("603", "请输入有效的投注数额");
            }
            if (bet.getIntValue("status") != 0) {
                throw new Backend.ApiError("603", "竞猜已截止");
            }
            String currency = call.param("currency_type", bet.getString("currency_type") == null ? "a" : bet.getString("currency_type"));
            JSONObject wallet = WalletApis.wallet(call.store, user);
            if (wallet.getLongValue(WalletApis.coinField(currency)) < score) {
                return result(10001, "当前" + WalletApis.coinName(currency) + "不足，还差"
                        + (score - wallet.getLongValue(WalletApis.coinField(currency))) + WalletApis.coinName(currency));
            }
            String rate = call.param("rate");
            if (rate != null && !"1".equals(call.param("betType")) && !sameRate(rate, option.getString("rate"))) {
                return result(10002, "赔率已变为" + option.getString("rate") + "，是否继续投注？");
            }
            WalletApis.change(call.store, user, currency, -score, "竞猜投注：" + bet.getString("title"));
            JSONObject record = new JSONObject(true);
            record.put("user_id", user.getString("user_id"));
            record.put("bet_info_id", bet.getIntValue("bet_info_id"));
            record.put("bet_option_id", option.getIntValue("bet_option_id"));
            record.put("bet_score", score);
            record.put("rate", option.getString("rate"));
            record.put("currency_type", currency);
            record.put("create_time", WalletApis.now());
            record.put("result_status", "2");
            record.put("result_score", 0);
            call.store.add("bets", "id", record);
            return result(0, "投注成功");
        });

        // The guess of a match or topic (the group of related_type and related_id) as the bet screen shows it.
        Backend.on("bet.infov2", call -> {
            String type = call.required("relatedType");
            String id = call.required("relatedId");
            for (JSONObject group : call.store.where("bet_groups", g -> type.equals(g.getString("related_type")) && id.equals(g.getString("related_id"))
                    && g.getJSONArray("bet_list") != null && !g.getJSONArray("bet_list").isEmpty())) {
                return betInfo(call.store, group, group.getJSONArray("bet_list").getJSONObject(0), call.user());
            }
            // None: success with no data, which BetEntryView takes for a guess not yet open.
            return null;
        });

        // A bet of the user (betRecordId, an id of "bets") with the guess it was placed on.
        Backend.Api betRecord = call -> {
            JSONObject user = call.requireUser();
            JSONObject record = call.store.find("bets", "id", call.required("betRecordId"));
            if (record == null || !user.getString("user_id").equals(record.getString("user_id"))) {
                throw new Backend.ApiError("603", "竞猜记录不存在");
            }
            JSONObject bet = bet(call.store, record.getString("bet_info_id"));
            JSONObject info = betInfo(call.store, groupOf(call.store, record.getString("bet_info_id")), bet, user);
            // The record's own stake, state (2 open, 0 won, 1 lost) and the option it was placed on.
            JSONObject mine = info.getJSONObject("bet_record");
            mine.put("id", record.getString("id"));
            mine.put("bet_score", record.getString("bet_score"));
            mine.put("result_status", record.getString("result_status"));
            mine.put("sort_order", option(bet, record.getString("bet_option_id")).getString("sort_order"));
            return info;
        };
        Backend.on("bet.betrecord", betRecord);
        Backend.on("bet.betrecordnew", betRecord);

        // The user's bets, newest first, after the cursor: what each was placed on.
        Backend.on("bet.mybetrecords", call -> {
            String userId = call.requireUser().getString("user_id");
            JSONArray data = new JSONArray();
            for (JSONObject record : WalletApis.afterId(call.store.where("bets", b -> userId.equals(b.getString("user_id"))), call.intParam("last_id", 0), PAGE)) {
                JSONObject group = groupOf(call.store, record.getString("bet_info_id"));
                JSONObject row = new JSONObject(true);
                row.put("id", record.getString("id"));
                row.put("relate_type", group == null ? "" : group.getString("related_type"));
                row.put("relate_id", group == null ? "" : group.getString("related_id"));
                data.add(row);
            }
            return Backend.Reply.fields("data", data, "list_size", PAGE);
        });

        // The boards of the guess screen, pages from 0: by gold won, by wins, and on one guess (id)
        // by the most bet or the most won.
        Backend.on("bet.rank4score", call -> rank(call, null, "win_score_total"));
        Backend.on("bet.rank4win", call -> rank(call, null, "max_continue_win_count"));
        Backend.on("bet.rank4betscore", call -> rank(call, bet(call.store, call.required("id")), "bet_score_total"));
        Backend.on("bet.rank4winscore", call -> rank(call, bet(call.store, call.required("id")), "win_score_total"));

        // The user's bets grouped by their guess group, groups by sort highest first, after the cursor.
        Backend.on("bet.mybetgrouprecords", call -> {
            String userId = call.requireUser().getString("user_id");
            int sort = call.intParam("sort", 0);
            Map<JSONObject, JSONArray> byGroup = new LinkedHashMap<>();
            for (JSONObject record : call.store.where("bets", b -> userId.equals(b.getString("user_id")))) {
                JSONObject group = groupOf(call.store, record.getString("bet_info_id"));
                if (group == null || sort > 0 && group.getIntValue("sort") >= sort) {
                    continue;
                }
                JSONObject bet = bet(call.store, record.getString("bet_info_id"));
                JSONObject option = option(bet, record.getString("bet_option_id"));
                JSONObject betOption = new JSONObject(true);
                betOption.put("name", option.getString("name"));
                betOption.put("rate", record.getString("rate"));
                betOption.put("bet_score", record.getLongValue("bet_score"));
                betOption.put("create_time", record.getLongValue("create_time"));
                JSONObject row = new JSONObject(true);
                row.put("name", bet.getString("title"));
                row.put("result_status", record.getString("result_status"));
                row.put("result_score", record.getLongValue("result_score"));
                row.put("bet_option", betOption);
                byGroup.computeIfAbsent(group, g -> new JSONArray()).add(row);
            }
            List<JSONObject> groups = new ArrayList<>(byGroup.keySet());
            groups.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sort")).reversed());
            JSONArray data = new JSONArray();
            for (JSONObject group : Store.slice(groups, 0, PAGE)) {
                JSONObject item = new JSONObject(true);
                item.put("name", group.getString("name"));
                item.put("relate_type", group.getIntValue("related_type"));
                item.put("sort", group.getIntValue("sort"));
                item.put("record_list", byGroup.get(group));
                data.add(item);
            }
            return Backend.Reply.fields("data", data, "list_size", PAGE);
        });

        // The summary above my bets: the gold to bet with, the wins and what they brought.
        Backend.on("bet.mybetinfov2", call -> {
            JSONObject user = call.requireUser();
            JSONObject reply = stats(call.store, user.getString("user_id"));
            reply.put("usable_score", WalletApis.wallet(call.store, user).getLongValue("a_coins"));
            List<Long> won = new ArrayList<>();
            for (JSONObject other : call.store.where("users", u -> true)) {
                won.add(stats(call.store, other.getString("user_id")).getLongValue("win_score_total"));
            }
            long below = won.stream().filter(w -> w < reply.getLongValue("win_score_total")).count();
            reply.put("percent_rank", won.size() <= 1 ? 100 : (int) (below * 100 / (won.size() - 1)));
            return reply;
        });

        // One board of users: 0 by gold won, 1 by wins, 2 by the most bet, 3 by the most won.
        Backend.on("bet.betissuerank", call -> {
            int type = call.intParam("type", 0);
            JSONObject me = call.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject user : call.store.where("users", u -> true)) {
                JSONObject stats = stats(call.store, user.getString("user_id"));
                long value = type == 1 ? stats.getLongValue("win_count") : type == 2 ? stats.getLongValue("bet_score_total")
                        : stats.getLongValue("win_score_total");
                JSONObject row = new JSONObject(true);
                row.put("status", "1");
                row.put("is_self", me != null && me.getString("user_id").equals(user.getString("user_id")) ? "1" : "0");
                row.put("user_avatar", user.getString("avatar"));
                row.put("user_nickname", user.getString("nickname"));
                row.put("profit_base", String.valueOf(value));
                rows.add(row);
            }
            rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("profit_base")).reversed());
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put("rank", String.valueOf(i + 1));
            }
            JSONObject rewards = call.store.object("bet_settings");
            JSONObject reply = new JSONObject(true);
            reply.put("start_time", rewards.getString("issue_start_time"));
            reply.put("end_time", rewards.getString("issue_end_time"));
            reply.put("time_length", String.valueOf(Math.max(0, rewards.getLongValue("issue_end_time") - WalletApis.now())));
            reply.put("list", rows);
            return reply;
        });

        // The rewards of the past issues that the user took part in ("bet_rewards"), below sort.
        Backend.on("bet.myrewardrecords", call -> {
            String userId = call.requireUser().getString("user_id");
            int sort = call.intParam("sort", 0);
            List<JSONObject> rewards = call.store.where("bet_rewards", r -> userId.equals(r.getString("user_id"))
                    && (sort <= 0 || r.getIntValue("sort") < sort));
            rewards.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("sort")).reversed());
            return Backend.Reply.fields("data", Store.slice(rewards, 0, PAGE), "list_size", PAGE);
        });

        // Where the user stands on the reward ladder ("bet_reward_levels", by the gold won to reach each).
        Backend.on("bet.betmap", call -> {
            JSONObject user = call.requireUser();
            long won = stats(call.store, user.getString("user_id")).getLongValue("win_score_total");
            List<JSONObject> levels = call.store.where("bet_reward_levels", l -> true);
            levels.sort(Comparator.comparingLong(l -> l.getLongValue("target")));
            int reached = 0;
            while (reached < levels.size() && levels.get(reached).getLongValue("target") <= won) {
                reached++;
            }
            JSONObject reply = new JSONObject(true);
            reply.put("level_total", String.valueOf(levels.size()));
            reply.put("level_num", String.valueOf(reached));
            if (reached > 0) {
                reply.put("current", reward(levels.get(reached - 1)));
            }
            if (reached < levels.size()) {
                reply.put("next", reward(levels.get(reached)));
                reply.put("next_target", String.valueOf(levels.get(reached).getLongValue("target") - won));
            }
            if (!levels.isEmpty()) {
                reply.put("destination", reward(levels.get(levels.size() - 1)));
            }
            return reply;
        });
    }

    private static JSONObject reward(JSONObject level) {
        JSONObject reward = new JSONObject(true);
        reward.put("reward", level.getString("reward"));
        return reward;
    }

    private static JSONObject result(int type, String msg) {
        JSONObject data = new JSONObject(true);
        data.put("type", type);
        data.put("msg", msg);
        return data;
    }

    private static boolean sameRate(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (RuntimeException e) {
            return a.equals(b);
        }
    }

    /** A board's page of users by the field of their stats (on one bet when bet is set), highest first. */
    private static Object rank(Call call, JSONObject bet, String field) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : call.store.where("users", u -> true)) {
            JSONObject row = bet == null ? stats(call.store, user.getString("user_id")) : stats(call.store, user.getString("user_id"), bet.getString("bet_info_id"));
            if (row.getLongValue("bet_count") == 0) {
                continue;
            }
            row.put("user_id", user.getString("user_id"));
            row.put("user_nickname", user.getString("nickname"));
            row.put("user_avatar", user.getString("avatar"));
            row.put("currency_type", bet == null ? "a" : bet.getString("currency_type"));
            row.put("bet_score", row.getLongValue("bet_score_total"));
            row.put("real_win", row.getLongValue("win_score_total"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue(field)).reversed());
        int size = Math.max(1, call.intParam("pageSize", PAGE));
        return Backend.Reply.fields("data", Store.slice(rows, call.intParam("page", 0) * size, size),
                "currency_type", bet == null ? "a" : bet.getString("currency_type"));
    }

    /** A bet as BetInfoBean reads it: its options with their totals, and the user's limits and record. */
    private static JSONObject betInfo(Store store, JSONObject group, JSONObject bet, JSONObject user) {
        String betId = bet.getString("bet_info_id");
        JSONObject info = new JSONObject(true);
        info.put("id", betId);
        info.put("title", bet.getString("title"));
        info.put("content", group.getString("name"));
        info.put("related_type", group.getString("related_type"));
        info.put("related_id", group.getString("related_id"));
        info.put("bet_end_time", group.getString("end_time"));
        info.put("bet_countdown_time", String.valueOf(Math.max(0, group.getLongValue("end_time") - WalletApis.now())));
        // Every listed bet is opened (status "1"); bets are taken (bet_status "1") while it is 0 (进行中), else not ("0").
        info.put("bet_status", bet.getIntValue("status") == 0 ? "1" : "0");
        info.put("status", "1");
        info.put("currency_type", bet.getString("currency_type"));
        info.put("bet_score_options", store.object("bet_settings").getJSONArray("bet_score_options"));
        JSONArray options = new JSONArray();
        for (Object item : bet.getJSONArray("options")) {
            JSONObject option = (JSONObject) item;
            long total = 0, mine = 0;
            for (JSONObject b : store.where("bets", b -> betId.equals(b.getString("bet_info_id")) && option.getString("bet_option_id").equals(b.getString("bet_option_id")))) {
                total += b.getLongValue("bet_score");
                mine += user != null && user.getString("user_id").equals(b.getString("user_id")) ? b.getLongValue("bet_score") : 0;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", option.getString("bet_option_id"));
            row.put("name", option.getString("name"));
            row.put("rate", option.getString("rate"));
            row.put("sort_order", option.getString("sort_order"));
            row.put("is_win", option.getString("is_win"));
            row.put("bet_score_total", String.valueOf(total));
            row.put("bet_score", String.valueOf(mine));
            options.add(row);
        }
        info.put("options", options);
        if (user != null) {
            JSONObject mine = stats(store, user.getString("user_id"), betId);
            String usable = String.valueOf(WalletApis.wallet(store, user).getLongValue(WalletApis.coinField(bet.getString("currency_type"))));
            JSONObject limits = new JSONObject(true);
            limits.put("usable_score", usable);
            limits.put("max_bet_score", usable);
            limits.put("my_bet_score", mine.getString("bet_score_total"));
            info.put("user", limits);
            if (mine.getLongValue("bet_count") > 0) {
                long better = 0, richer = 0;
                for (JSONObject other : store.where("users", u -> true)) {
                    JSONObject theirs = stats(store, other.getString("user_id"), betId);
                    better += theirs.getLongValue("bet_score_total") > mine.getLongValue("bet_score_total") ? 1 : 0;
                    richer += theirs.getLongValue("win_score_total") > mine.getLongValue("win_score_total") ? 1 : 0;
                }
                JSONObject record = new JSONObject(true);
                record.put("bet_score", mine.getString("bet_score_total"));
                record.put("bet_score_rank", String.valueOf(better + 1));
                record.put("win_score_rank", String.valueOf(richer + 1));
                record.put("win_count", mine.getString("win_count"));
                record.put("result_score", mine.getString("win_score_total"));
                info.put("bet_record", record);
            }
        }
        return info;
    }

    /** A user's bets summed up: bet_count, bet_score_total, win_count, lose_count, win_score_total, win_rate (a bare percent). */
    static JSONObject stats(Store store, String userId) {
        return stats(store, userId, null);
    }

    /** The same of the user's bets on one bet (betInfoId), or on all when it is null. */
    static JSONObject stats(Store store, String userId, String betInfoId) {
        long count = 0, total = 0, wins = 0, settled = 0, won = 0, run = 0, longest = 0;
        String option = null;
        List<JSONObject> bets = store.where("bets", b -> userId.equals(b.getString("user_id")) && (betInfoId == null || betInfoId.equals(b.getString("bet_info_id"))));
        bets.sort(Comparator.comparingLong(b -> b.getLongValue("create_time")));
        for (JSONObject bet : bets) {
            count++;
            total += bet.getLongValue("bet_score");
            option = bet.getString("bet_option_id");
            String status = bet.getString("result_status");
            if ("0".equals(status)) {
                wins++;
                won += bet.getLongValue("result_score");
                longest = Math.max(longest, ++run);
            }
            if (!"2".equals(status) && !"3".equals(status)) {
                settled++;
                run = "0".equals(status) ? run : 0;
            }
        }
        JSONObject stats = new JSONObject(true);
        stats.put("bet_count", count);
        stats.put("bet_score_total", total);
        stats.put("win_count", wins);
        stats.put("lose_count", settled - wins);
        stats.put("win_score_total", won);
        stats.put("max_continue_win_count", longest);
        stats.put("bet_option_id", option);
        stats.put("win_rate", String.valueOf(settled == 0 ? 0 : wins * 100.0 / settled));
        return stats;
    }

    /** A group as the list shows it: each bet with its time left and how many users took part. */
    private static JSONObject withCounts(Store store, JSONObject group) {
        JSONObject copy = (JSONObject) group.clone();
        JSONArray bets = new JSONArray();
        for (Object item : group.getJSONArray("bet_list") == null ? new JSONArray() : group.getJSONArray("bet_list")) {
            JSONObject bet = (JSONObject) ((JSONObject) item).clone();
            Set<String> users = new LinkedHashSet<>();
            for (JSONObject b : store.where("bets", b -> bet.getString("bet_info_id").equals(b.getString("bet_info_id")))) {
                users.add(b.getString("user_id"));
            }
            bet.put("bet_user_count", users.size());
            bet.put("bet_left_time", Math.max(0, group.getLongValue("end_time") - WalletApis.now()));
            bet.put("bet_end_time", group.getLongValue("end_time"));
            bets.add(bet);
        }
        copy.put("bet_list", bets);
        return copy;
    }

    static JSONObject groupOf(Store store, String betInfoId) {
        for (JSONObject group : store.where("bet_groups", g -> g.getJSONArray("bet_list") != null)) {
            for (Object bet : group.getJSONArray("bet_list")) {
                if (betInfoId.equals(((JSONObject) bet).getString("bet_info_id"))) {
                    return group;
                }
            }
        }
        return null;
    }

    static JSONObject bet(Store store, String betInfoId) throws Backend.ApiError {
        JSONObject group = groupOf(store, betInfoId);
        if (group != null) {
            for (Object bet : group.getJSONArray("bet_list")) {
                if (betInfoId.equals(((JSONObject) bet).getString("bet_info_id"))) {
                    return (JSONObject) bet;
                }
            }
        }
        throw new Backend.ApiError("603", "竞猜不存在");
    }

    static JSONObject option(JSONObject bet, String optionId) throws Backend.ApiError {
        for (Object option : bet.getJSONArray("options")) {
            if (optionId.equals(((JSONObject) option).getString("bet_option_id"))) {
                return (JSONObject) option;
            }
        }
        throw new Backend.ApiError("603", "竞猜选项不存在");
    }
}
