/*
 * Part of the stand-in for the app's own back end (see Backend and SnsApis): the calls of part sns for
 * matches. Collections: "match_competitions" (cid, name, short_name, user_id), "match_teams" (tid,
 * name, short_name, logo, comp_id), "match_players" (pid, team_id, player_name, nickname, real_name),
 * "matches" (id, comp_id, phase, bo, timestamp in epoch seconds, status 0 not started / 1 playing /
 * 2 ended / 3 about to start, short_desc, item_id the news item that holds the match's comments,
 * teams [{tid, score}], optional webview, cover_pic, video_url), "match_dings" (key "user:match",
 * user_id, match_id, team_id). The schedule's days are dates in GMT+8; the match alarm is the app's
 * own (a local alarm), so no call is sent for it.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

class SnsMatchApis {
    /** Days of matches one schedule page holds on each side of where it starts. */
    private static final int DAYS = 5;

    static void register() {
        Backend.on("competition.complist", call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : call.store.where("match_competitions", c -> true)) {
                out.add(Store.record("cid", c.getString("cid"), "name", c.getString("name"), "short_name", c.getString("short_name")));
            }
            return out;
        });
        Backend.on("competition.teamlist", call -> {
            String comp = call.param("competition_id", "0");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : call.store.where("match_teams", t -> "0".equals(comp) || comp.equals(t.getString("comp_id")))) {
                out.add(Store.record("tid", t.getString("tid"), "name", t.getString("name"), "short_name", t.getString("short_name")));
            }
            return out;
        });
        Backend.on("competition.playerlist", call -> {
            String team = call.param("team_id", "0");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : call.store.where("match_players", p -> "0".equals(team) || team.equals(p.getString("team_id")))) {
                out.add(Store.record("pid", p.getString("pid"), "player_name", p.getString("player_name"),
                        "nickname", p.getString("nickname"), "real_name", p.getString("real_name")));
            }
            return out;
        });
        Backend.on("competition.matchlist", call -> {
            List<JSONObject> found = filtered(call);
            String direction = call.param("direction", "");
            long lastTime = SnsApis.num(call.param("last_time", "0"));
            String today = day(System.currentTimeMillis() / 1000);
            TreeMap<String, List<JSONObject>> days = byDay(found);
            TreeMap<String, List<JSONObject>> page = new TreeMap<>();
            if ("old".equals(direction) && lastTime > 0) {
                for (String d : days.headMap(day(lastTime), false).descendingKeySet()) {
                    if (page.size() < DAYS) {
                        page.put(d, days.get(d));
                    }
                }
            } else if ("new".equals(direction) && lastTime > 0) {
                for (String d : days.tailMap(day(lastTime), false).keySet()) {
                    if (page.size() < DAYS) {
                        page.put(d, days.get(d));
                    }
                }
            } else {
                // the first page: today (shown even without matches) and the days around it
                page.put(today, days.containsKey(today) ? days.get(today) : new ArrayList<>());
                for (String d : days.headMap(today, false).descendingKeySet()) {
                    if (page.size() < DAYS) {
                        page.put(d, days.get(d));
                    }
                }
                int before = page.size();
                for (String d : days.tailMap(today, false).keySet()) {
                    if (page.size() < before + DAYS) {
                        page.put(d, days.get(d));
                    }
                }
            }
            return Store.record("direction", "old".equals(direction) ? "old" : "new", "list", schedule(call, page, today));
        });
        Backend.on("user.myfavmatch", call -> {
            String me = call.requireUser().getString("user_id");
            List<JSONObject> faved = call.store.where("matches", m -> call.store.find("favs", "key",
                    me + ":" + SnsApis.MATCH + ":" + m.getString("id")) != null);
            faved.sort(Comparator.comparingLong(m -> SnsApis.num(m.getString("timestamp"))));
            // pages count from 0 here
            List<JSONObject> page = Store.page(faved, Math.max(0, call.intParam("page", 0)) + 1, 10);
            return Store.record("direction", "new", "list", schedule(call, byDay(page), day(System.currentTimeMillis() / 1000)));
        });
        // The match page sends id, the guess pages' header match_id.
        Backend.on("competition.match", call -> detail(call, call.store.require("matches", "id", call.param("match_id", call.param("id", "")))));
        Backend.on("competition.ding", call -> {
            JSONObject me = call.requireUser();
            JSONObject match = call.store.require("matches", "id", call.param("match_id", call.param("id", "")));
            String team = call.required("team_id");
            if (teamScore(match, team) == null) {
                throw new Backend.ApiError("603", "该队伍不在此比赛中");
            }
            String key = me.getString("user_id") + ":" + match.getString("id");
            if (call.store.find("match_dings", "key", key) != null) {
                throw new Backend.ApiError("603", "您已经支持过了");
            }
            call.store.list("match_dings").add(Store.record("key", key, "user_id", me.getString("user_id"),
                    "match_id", match.getString("id"), "team_id", team));
            return Store.record("team_id", team, "ding", String.valueOf(dings(call, match, team)));
        });
    }

    /** The matches that the schedule's filters (competition, team, a team's player) let through. */
    private static List<JSONObject> filtered(Call call) {
        String comp = call.param("competition_id", "0");
        String team = call.param("team_id", "0");
        String player = call.param("player_id", "0");
        JSONObject of = "0".equals(player) ? null : call.store.find("match_players", "pid", player);
        String playerTeam = of == null ? null : of.getString("team_id");
        return call.store.where("matches", m -> ("0".equals(comp) || comp.equals(m.getString("comp_id")))
                && ("0".equals(team) || teamScore(m, team) != null)
                && ("0".equals(player) || playerTeam != null && teamScore(m, playerTeam) != null));
    }

    /** Matches by their day, each day's in time order. */
    private static TreeMap<String, List<JSONObject>> byDay(List<JSONObject> matches) {
        List<JSONObject> sorted = new ArrayList<>(matches);
        sorted.sort(Comparator.comparingLong(m -> SnsApis.num(m.getString("timestamp"))));
        TreeMap<String, List<JSONObject>> days = new TreeMap<>();
        for (JSONObject m : sorted) {
            days.computeIfAbsent(day(SnsApis.num(m.getString("timestamp"))), d -> new ArrayList<>()).add(m);
        }
        return days;
    }

    /** Days as MatchListBean reads them: title, is_home (today) and the day's matches. */
    private static List<JSONObject> schedule(Call call, TreeMap<String, List<JSONObject>> days, String today) {
        List<JSONObject> out = new ArrayList<>();
        for (String d : days.keySet()) {
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject m : days.get(d)) {
                matches.add(row(call, m));
            }
            out.add(Store.record("title", title(d), "is_home", today.equals(d), "match", matches));
        }
        return out;
    }

    /** One match of the schedule: its time, competition and the two teams with their scores. */
    private static JSONObject row(Call call, JSONObject m) {
        JSONObject comp = call.store.find("match_competitions", "cid", m.getString("comp_id"));
        JSONObject competition = Store.record("comp_id", m.getString("comp_id"), "name", comp == null ? "" : comp.getString("name"),
                "phase", m.getString("phase"), "bo", m.getString("bo"), "user_id", comp == null ? "" : comp.getString("user_id"));
        JSONArray teams = new JSONArray();
        for (JSONObject t : teams(call, m)) {
            teams.add(Store.record("name", t.getString("name"), "logo", t.getString("logo"), "score", (int) SnsApis.num(t.getString("score"))));
        }
        long time = SnsApis.num(m.getString("timestamp"));
        return Store.record("match_id", m.getString("id"), "status", (int) SnsApis.num(m.getString("status")),
                "time", format("HH:mm", time), "timestamp", m.getString("timestamp"), "short_desc", m.getString("short_desc"),
                "competitions", competition, "teams", teams);
    }

    /** A match as MatchDetailBean reads it (sns and guess alike), with the caller's favourite and support. */
    private static JSONObject detail(Call call, JSONObject m) {
        JSONObject comp = call.store.find("match_competitions", "cid", m.getString("comp_id"));
        long time = SnsApis.num(m.getString("timestamp"));
        JSONObject out = Store.record("match_id", m.getString("id"), "short_name", comp == null ? "" : comp.getString("short_name"),
                "title", comp == null ? "" : comp.getString("name"), "phase", m.getString("phase"),
                "date", format("yyyy-MM-dd", time), "time", format("HH:mm", time), "timestamp", m.getString("timestamp"),
                "status", String.valueOf(SnsApis.num(m.getString("status"))), "item_id", m.getString("item_id"),
                "webview", m.getString("webview"), "cover_pic", m.getString("cover_pic"), "video_url", m.getJSONArray("video_url"),
                "is_current", "1".equals(m.getString("status")));
        JSONObject me = call.user();
        JSONObject ding = me == null ? null : call.store.find("match_dings", "key", me.getString("user_id") + ":" + m.getString("id"));
        out.put("has_ding", ding != null);
        out.put("ding_team", ding == null ? 0 : (int) SnsApis.num(ding.getString("team_id")));
        out.put("is_fav", SnsApis.faved(call, SnsApis.MATCH, m.getString("id")) ? "1" : "0");
        JSONArray teams = new JSONArray();
        for (JSONObject t : teams(call, m)) {
            teams.add(Store.record("id", t.getString("tid"), "name", t.getString("name"), "logo", t.getString("logo"),
                    "score", String.valueOf(SnsApis.num(t.getString("score"))), "ding", String.valueOf(dings(call, m, t.getString("tid")))));
        }
        out.put("teams", teams);
        String names = teams.size() > 1 ? teams.getJSONObject(0).getString("name") + " VS " + teams.getJSONObject(1).getString("name") : "";
        out.put("share", Store.record("title", out.getString("title") + " " + names, "desc", m.getString("short_desc"),
                "pic", m.getString("cover_pic"), "url", call.base + "/share/match/" + m.getString("id")));
        return out;
    }

    /** The match's teams: each stored team record with the score it has in this match. */
    private static List<JSONObject> teams(Call call, JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray teams = m.getJSONArray("teams");
        for (int i = 0; teams != null && i < teams.size(); i++) {
            JSONObject team = call.store.find("match_teams", "tid", teams.getJSONObject(i).getString("tid"));
            JSONObject t = team == null ? Store.record("tid", teams.getJSONObject(i).getString("tid"), "name", "", "logo", "") : SnsApis.copy(team);
            t.put("score", teams.getJSONObject(i).getString("score"));
            out.add(t);
        }
        return out;
    }

    private static String teamScore(JSONObject m, String tid) {
        JSONArray teams = m.getJSONArray("teams");
        for (int i = 0; teams != null && i < teams.size(); i++) {
            if (tid.equals(teams.getJSONObject(i).getString("tid"))) {
                return String.valueOf(SnsApis.num(teams.getJSONObject(i).getString("score")));
            }
        }
        return null;
    }

    private static long dings(Call call, JSONObject m, String tid) {
        return call.store.where("match_dings", d -> m.getString("id").equals(d.getString("match_id")) && tid.equals(d.getString("team_id"))).size();
    }

    /** The day of a time as yyyyMMdd in GMT+8, which sorts as the days do. */
    private static String day(long seconds) {
        return format("yyyyMMdd", seconds);
    }

    /** A day's title in the schedule, e.g. "01月02日 星期五". */
    private static String title(String day) {
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        in.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format("MM月dd日 EEEE", in.parse(day).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return day;
        }
    }

    /** A time in seconds as a text in GMT+8. */
    private static String format(String pattern, long seconds) {
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.CHINA);
        out.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return out.format(new Date(seconds * 1000));
    }
}
