/*
 * Part of the stand-in for the app's own back end (see Backend, GameApis): the wup calls a running game sends for
 * its player's account and recharge info, answered from the stored users, "follows", games, "game_accounts" (one
 * record a player and game: game_id, user_id, open_id, access_token, refresh_token; written by the login) and
 * "game_rebates" (game_id, grade, amount, desc, url), "game_ads" (game_id, ad_id, title, image, link, seconds: how
 * long the player keeps it). The player's qbId is the app's user id. The payment service's order calls (JSON, not wup)
 * make orders of a game's pay_items (id, name, price) and of its rebate grades, kept in "game_orders".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mtt.game.base.impl.wup.MTT.CircleConfig;
import com.tencent.mtt.game.base.impl.wup.MTT.CircleConfigDetailReq;
import com.tencent.mtt.game.base.impl.wup.MTT.CircleConfigDetailRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.GPRspHead;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterQBIdStruct;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterResponseHeader;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterTokenStruct;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentGradeRebateInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentQueryGradeRebateReq;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentQueryGradeRebateRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterFriendsRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterFriendsResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterLoginRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterLoginResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterProxyResult;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterRefreshRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterRefreshResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QBIdRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBIdResponse;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdData;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdRspItem;

import java.util.ArrayList;
import java.util.UUID;

class GameWup {
    /** How long an access token lasts, in seconds. */
    private static final int TOKEN_SECONDS = 7200;

    /** The code a login answers for a token that fails its check: the player refreshes the host's token once. */
    private static final int TOKEN_INVALID = 11;

    /** The code a refresh answers for an unknown refresh token: the player asks the game to log in again. */
    private static final int NEED_RELOGIN = 5;

    private static JSONObject user(Store store, String id, String token) {
        JSONObject user = store.find("users", "user_id", id);
        return user != null && token != null && !token.isEmpty() && token.equals(user.getString("token")) ? user : null;
    }

    private static QBGameCenterProxyResult result(int code, String message) {
        QBGameCenterProxyResult result = new QBGameCenterProxyResult();
        result.resultCode = code;
        result.resultMessage = message;
        return result;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** idcenter4client.getQBId: the signed-in account (its id and token) gets its qbId. */
    static QBIdResponse qbId(Store store, QBIdRequest req) {
        QBIdResponse rsp = new QBIdResponse();
        rsp.header = new IDCenterResponseHeader();
        rsp.idStruct = new IDCenterQBIdStruct();
        JSONObject user = null;
        if (req != null && req.idStruct != null && req.tokenMap != null) {
            for (Object token : req.tokenMap.values()) {
                if (user == null && token instanceof IDCenterTokenStruct) {
                    user = user(store, req.idStruct.idValue, ((IDCenterTokenStruct) token).tokenValue);
                }
            }
        }
        if (user == null) {
            rsp.header.code = 401;
            rsp.header.message = "请先登录";
            return rsp;
        }
        rsp.header.code = 200;
        rsp.header.message = "";
        rsp.idStruct.qbId = user.getString("user_id");
        return rsp;
    }

    /**
     * qbgamecenter.login: the player (qbId in deviceId, the host's token in tokenVerify) logs in to the game (openId
     * carries the game's id); the player keeps one open id a game, and gets new tokens each login.
     */
    static QBGameCenterLoginResponse login(Store store, QBGameCenterLoginRequest req) {
        QBGameCenterLoginResponse rsp = new QBGameCenterLoginResponse();
        JSONObject game = req == null ? null : store.find("games", "game_id", req.openId);
        JSONObject user = game == null || req.tokenVerify == null ? null : user(store, req.deviceId, req.tokenVerify.token);
        if (game == null) {
            rsp.proxyResult = result(1, "游戏不存在");
            return rsp;
        }
        if (user == null) {
            rsp.proxyResult = result(TOKEN_INVALID, "登录已失效");
            return rsp;
        }
        String userId = user.getString("user_id");
        JSONObject account = null;
        for (JSONObject a : store.where("game_accounts", a -> req.openId.equals(a.getString("game_id")) && userId.equals(a.getString("user_id")))) {
            account = a;
        }
        if (account == null) {
            account = new JSONObject(true);
            account.put("game_id", req.openId);
            account.put("user_id", userId);
            account.put("open_id", newToken());
            store.list("game_accounts").add(account);
        }
        account.put("access_token", newToken());
        account.put("refresh_token", newToken());
        rsp.proxyResult = result(0, "");
        rsp.userOpenId = account.getString("open_id");
        rsp.accessToken = account.getString("access_token");
        rsp.refreshToken = account.getString("refresh_token");
        rsp.expireTime = TOKEN_SECONDS;
        return rsp;
    }

    private static JSONObject account(Store store, String gameId, String openId, String field, String token) {
        for (JSONObject a : store.where("game_accounts", a -> a.getString("game_id").equals(gameId) && a.getString("open_id").equals(openId))) {
            if (token != null && !token.isEmpty() && token.equals(a.getString(field))) {
                return a;
            }
        }
        return null;
    }

    /**
     * qbgamecenter.refresh: a game's refresh token (carried in appId; the game's id in deviceId, its open id in openId)
     * gets a new access token, answered in extra with its lifetime in resultCode.
     */
    static QBGameCenterRefreshResponse refresh(Store store, QBGameCenterRefreshRequest req) {
        QBGameCenterRefreshResponse rsp = new QBGameCenterRefreshResponse();
        JSONObject account = req == null ? null : account(store, req.deviceId, req.openId, "refresh_token", req.appId);
        if (account == null) {
            rsp.proxyResult = result(NEED_RELOGIN, "请重新登录");
            rsp.message = "";
            return rsp;
        }
        account.put("access_token", newToken());
        rsp.proxyResult = result(0, "");
        rsp.message = "";
        rsp.extra = account.getString("access_token");
        rsp.resultCode = TOKEN_SECONDS;
        return rsp;
    }

    /** qbgamecenter.getFriends: the open ids, in this game, of the players the player follows. */
    static QBGameCenterFriendsResponse friends(Store store, QBGameCenterFriendsRequest req) {
        QBGameCenterFriendsResponse rsp = new QBGameCenterFriendsResponse();
        rsp.friendList = new ArrayList<String>();
        rsp.errorMsg = "";
        JSONObject account = req == null ? null : account(store, req.appId, req.openId, "access_token", req.token);
        if (account == null) {
            rsp.proxyResult = result(TOKEN_INVALID, "登录已失效");
            return rsp;
        }
        rsp.proxyResult = result(0, "");
        for (JSONObject follow : store.where("follows", f -> account.getString("user_id").equals(f.getString("user_id")))) {
            for (JSONObject friend : store.where("game_accounts", a -> req.appId.equals(a.getString("game_id"))
                    && follow.getString("to_user_id").equals(a.getString("user_id")))) {
                rsp.friendList.add(friend.getString("open_id"));
            }
        }
        return rsp;
    }

    /** payment.queryGradeRebate: a game's recharge rebates, by grade, for a known player (qbId in sessionToken). */
    static PaymentQueryGradeRebateRsp rebates(Store store, PaymentQueryGradeRebateReq req) {
        PaymentQueryGradeRebateRsp rsp = new PaymentQueryGradeRebateRsp();
        rsp.rebateInfos = new ArrayList<PaymentGradeRebateInfo>();
        JSONObject game = req == null ? null : store.find("games", "game_id", req.appId);
        if (game == null || store.find("users", "user_id", req.sessionToken) == null) {
            rsp.resultCode = game == null ? 1 : 401;
            rsp.resultMessage = game == null ? "游戏不存在" : "请先登录";
            return rsp;
        }
        rsp.resultMessage = "";
        for (JSONObject item : store.where("game_rebates", r -> req.appId.equals(r.getString("game_id")))) {
            PaymentGradeRebateInfo info = new PaymentGradeRebateInfo();
            info.grade = item.getString("grade");
            info.rebateAmount = item.getLongValue("amount");
            info.rebateDesc = item.getString("desc");
            info.rebateUrl = item.containsKey("url") ? item.getString("url") : "";
            rsp.rebateInfos.add(info);
        }
        return rsp;
    }

    private static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }

    /** qbopenwebserver.fetchAd: the ads stored for a game (its id in pageUrl); the player shows the first. */
    static QbgTasAdRsp ads(Store store, QbgTasAdReq req) {
        QbgTasAdRsp rsp = new QbgTasAdRsp();
        rsp.item = new QbgTasAdRspItem();
        rsp.item.ads = new ArrayList<QbgTasAdData>();
        if (req == null || store.find("games", "game_id", req.pageUrl) == null) {
            rsp.resultCode = 1;
            rsp.message = "游戏不存在";
            return rsp;
        }
        rsp.message = "";
        for (JSONObject item : store.where("game_ads", a -> req.pageUrl.equals(a.getString("game_id")))) {
            QbgTasAdData ad = new QbgTasAdData();
            ad.adId = text(item, "ad_id");
            ad.adTitle = text(item, "title");
            ad.adImage = text(item, "image");
            ad.adLink = text(item, "link");
            ad.adTime = item.getLongValue("seconds");
            rsp.item.ads.add(ad);
        }
        rsp.item.total = rsp.item.ads.size();
        return rsp;
    }

    /** gamecircle.getCircleConfigDetail: a game's (its id in userId) community page, its circle_url. */
    static CircleConfigDetailRsp circle(Store store, CircleConfigDetailReq req) {
        CircleConfigDetailRsp rsp = new CircleConfigDetailRsp();
        rsp.head = new GPRspHead();
        rsp.config = new CircleConfig();
        JSONObject game = req == null ? null : store.find("games", "game_id", req.userId);
        if (game == null) {
            rsp.head.resultCode = 1;
            rsp.head.resultMsg = "游戏不存在";
            return rsp;
        }
        rsp.config.circleId = game.getString("game_id");
        rsp.config.circleName = text(game, "name");
        rsp.config.extra = text(game, "circle_url");
        return rsp;
    }

    private static JSONObject answer(int result, String message) {
        return Store.record("iResult", result, "sErrMsg", message);
    }

    /**
     * payment.createOrder: a stored game's item (its id in sPayItem, its price in the game's pay_items) bought by the
     * player whose open id and access token stUserInfo carries; the order is kept unpaid in "game_orders", and the
     * player pays what its account's coins don't cover.
     */
    static JSONObject createOrder(Store store, JSONObject data) {
        JSONObject user = data.getJSONObject("stUserInfo");
        JSONObject game = user == null ? null : store.find("games", "game_id", user.getString("sAppid"));
        if (game == null) {
            return answer(1, "游戏不存在");
        }
        JSONObject account = account(store, game.getString("game_id"), user.getString("sQBOpenid"), "access_token", user.getString("sQBOpenKey"));
        if (account == null) {
            return answer(3, "登录已失效");
        }
        JSONObject item = null;
        JSONArray items = game.getJSONArray("pay_items");
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.getJSONObject(i).getString("id").equals(data.getString("sPayItem"))) {
                item = items.getJSONObject(i);
            }
        }
        if (item == null) {
            return answer(2, "道具不存在");
        }
        long coins = account.getLongValue("coins");
        JSONObject order = Store.record("order_no", newToken(), "game_id", game.getString("game_id"), "open_id", account.getString("open_id"),
                "item", item.getString("id"), "amount", item.getLongValue("price"));
        store.list("game_orders").add(order);
        JSONObject answer = answer(0, "");
        answer.put("sOrderNo", order.getString("order_no"));
        answer.put("lPayAmount", order.getLongValue("amount"));
        answer.put("lCoin", coins);
        answer.put("lRechargeAmount", Math.max(0, order.getLongValue("amount") - coins));
        return answer;
    }

    /** payment.createMidasOrder: the payment of a stored order (sOrderNo) by the player who made it (stUserInfo). */
    static JSONObject midasOrder(Store store, JSONObject data, String base) {
        JSONObject order = store.find("game_orders", "order_no", data.getString("sOrderNo"));
        JSONObject user = data.getJSONObject("stUserInfo");
        if (order == null || user == null || !order.getString("open_id").equals(user.getString("sQBOpenid"))) {
            return answer(1, "订单不存在");
        }
        JSONObject answer = answer(0, "");
        answer.put("sMdsPayUrl", base + "/?params=" + order.getString("order_no"));
        return answer;
    }

    /**
     * payment.recharge: a recharge of one of a stored game's grades (sGameAppid, sGradeId; its amount in "game_rebates")
     * by the signed-in player (qbId in sQBID, the host's token in stTokenInfo); the order is kept in "game_orders" and
     * paid through the host's own payment (its offer id in sMdsAppid).
     */
    static JSONObject recharge(Store store, JSONObject data, String base) {
        JSONObject game = store.find("games", "game_id", data.getString("sGameAppid"));
        if (game == null) {
            return answer(1, "游戏不存在");
        }
        JSONObject token = data.getJSONObject("stTokenInfo");
        JSONObject user = user(store, data.getString("sQBID"), token == null ? null : token.getString("sToken"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已失效");
        }
        JSONObject grade = null;
        for (JSONObject r : store.where("game_rebates", r -> game.getString("game_id").equals(r.getString("game_id"))
                && r.getString("grade").equals(data.getString("sGradeId")))) {
            grade = r;
        }
        if (grade == null) {
            return answer(2, "充值档位不存在");
        }
        JSONObject order = Store.record("order_no", newToken(), "game_id", game.getString("game_id"), "user_id", user.getString("user_id"),
                "grade", grade.getString("grade"), "amount", grade.getLongValue("amount"));
        store.list("game_orders").add(order);
        JSONObject answer = answer(0, "");
        answer.put("sMdsPayUrl", base + "/?params=" + order.getString("order_no"));
        answer.put("stMdsInfo", Store.record("sMdsAppId", data.getString("sMdsAppid")));
        return answer;
    }
}
