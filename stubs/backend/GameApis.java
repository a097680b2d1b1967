/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of the game centre and the H5 game player.
 * The game centre's pages (/hand/game, /h5/index) list the stored games ("games"), each opening through the app's
 * bridge (androidInterface.nativeOnItemClick, dataType openTencetGame); /h5game/<id> is a game's own page; /wup
 * answers the player's wup calls (a WUP packet of JCE values, the project's own classes) from the same games, and
 * (GameWup) a running game's account, friends, recharge-info, ad and community calls; the root path / answers the
 * order calls of the player's payment service (GameWup).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.mtt.game.base.impl.wup.MTT.CircleConfigDetailReq;
import com.tencent.mtt.game.base.impl.wup.MTT.PaymentQueryGradeRebateReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterFriendsRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterLoginRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBGameCenterRefreshRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBIdRequest;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDesc;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDescReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDescRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppResInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebMenuInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebOptnMenuReq;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebOptnMenuRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebTips;
import com.tencent.mtt.game.base.impl.wup.MTT.QbgTasAdReq;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

class GameApis {
    static void register() {
        Backend.onPath("/hand/game", GameApis::centre);
        Backend.onPath("/h5/index", GameApis::centre);
        Backend.onPath("/h5game/", GameApis::gamePage);
        Backend.onPath("/wup", GameApis::wup);
        Backend.onPath("/", GameApis::order);
    }

    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "localhost" : host);
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The game centre: the stored games, each opened through the app's bridge with its id. */
    private static void centre(Backend backend, HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>游戏中心</title><script>"
                + "function openGame(id){androidInterface.nativeOnItemClick(JSON.stringify({From:'evvenixJSSDK',"
                + "CallbackMethodName:'onOpenGame',ParamList:{dataType:'openTencetGame',gameId:id}}));}"
                + "function onOpenGame(){}</script></head><body><ul>");
        for (Object item : backend.store.list("games")) {
            JSONObject game = (JSONObject) item;
            page.append("<li class=\"game\" data-game-id=\"").append(html(game.getString("game_id")))
                    .append("\" onclick=\"openGame(this.dataset.gameId)\"><img src=\"").append(html(game.getString("icon")))
                    .append("\"><b>").append(html(game.getString("name"))).append("</b> <span>")
                    .append(html(game.getString("summary"))).append("</span></li>");
        }
        page.append("</ul></body></html>");
        Backend.send(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A game's own page, as the player's WebView runs it. */
    private static void gamePage(Backend backend, HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/h5game/".length());
        JSONObject game = backend.store.find("games", "game_id", id);
        if (game == null) {
            Backend.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(game.getString("name"))
                + "</title></head><body><h1>" + html(game.getString("name")) + "</h1><canvas id=\"stage\"></canvas></body></html>";
        Backend.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The address of a game's page on this server. */
    static String gameUrl(String base, JSONObject game) {
        return base + "/h5game/" + game.getString("game_id");
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    /** One wup call: the request packet's servant, function and values in, an answer packet out. */
    private static void wup(Backend backend, HttpExchange exchange) throws IOException {
        WUPResponseBase request = new WUPResponseBase();
        request.decode(body(exchange), GameApis.class.getClassLoader());
        WUPRequestBase answer = new WUPRequestBase(request.getServantName(), request.getFuncName());
        String func = request.getFuncName();
        if ("getH5AppDesc".equals(func)) {
            answer.put("stRsp", appDesc(backend, base(exchange), (QBOpenWebH5AppDescReq) request.getResponseData("stReq")));
        } else if ("checkOptionalMenu".equals(func)) {
            answer.put("stRsp", optionMenu(backend, (QBOpenWebOptnMenuReq) request.getResponseData("stReq")));
        } else if ("getQBId".equals(func)) {
            answer.put("stRsp", GameWup.qbId(backend.store, (QBIdRequest) request.getResponseData("stReq")));
        } else if ("login".equals(func)) {
            answer.put("resp", GameWup.login(backend.store, (QBGameCenterLoginRequest) request.getResponseData("req")));
        } else if ("refresh".equals(func)) {
            answer.put("resp", GameWup.refresh(backend.store, (QBGameCenterRefreshRequest) request.getResponseData("req")));
        } else if ("getFriends".equals(func)) {
            answer.put("resp", GameWup.friends(backend.store, (QBGameCenterFriendsRequest) request.getResponseData("req")));
        } else if ("fetchAd".equals(func)) {
            answer.put("stRsp", GameWup.ads(backend.store, (QbgTasAdReq) request.getResponseData("stReq")));
        } else if ("getCircleConfigDetail".equals(func)) {
            answer.put("resp", GameWup.circle(backend.store, (CircleConfigDetailReq) request.getResponseData("req")));
        } else if ("queryGradeRebate".equals(func)) {
            answer.put("stRsp", GameWup.rebates(backend.store, (PaymentQueryGradeRebateReq) request.getResponseData("stReq")));
        } else {
            System.out.println("backend: /wup " + request.getServantName() + "." + func + " -> 404");
            Backend.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        System.out.println("backend: /wup " + request.getServantName() + "." + func);
        Backend.send(exchange, 200, "application/multipart-formdata", answer.encode());
    }

    /**
     * One order call of the player's payment service (GameUtils2.getServerUrl(), its root path; the JVM's http proxy
     * brings it here): {obj, func, data} in, the answer's fields out.
     */
    private static void order(Backend backend, HttpExchange exchange) throws IOException {
        JSONObject call = JSON.parseObject(new String(body(exchange), StandardCharsets.UTF_8));
        String func = call == null ? null : call.getString("func");
        JSONObject data = call == null || call.getJSONObject("data") == null ? new JSONObject() : call.getJSONObject("data");
        JSONObject answer;
        if ("createOrder".equals(func)) {
            answer = GameWup.createOrder(backend.store, data);
        } else if ("createMidasOrder".equals(func)) {
            answer = GameWup.midasOrder(backend.store, data, base(exchange));
        } else if ("recharge".equals(func)) {
            answer = GameWup.recharge(backend.store, data, base(exchange));
        } else {
            System.out.println("backend: / " + func + " -> 404");
            Backend.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        System.out.println("backend: / " + func + " -> " + answer);
        Backend.send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A game's description: its name, icon, page, engine, orientation, tips and menu; an unknown id is refused. */
    private static QBOpenWebH5AppDescRsp appDesc(Backend backend, String base, QBOpenWebH5AppDescReq req) {
        QBOpenWebH5AppDescRsp rsp = new QBOpenWebH5AppDescRsp();
        JSONObject game = req == null ? null : backend.store.find("games", "game_id", req.appKey);
        if (game == null) {
            rsp.resultCode = 1;
            rsp.message = "游戏不存在";
            rsp.appDesc = new QBOpenWebH5AppDesc();
            rsp.appNames = new ArrayList<String>();
            rsp.resInfo = new QBOpenWebH5AppResInfo();
            return rsp;
        }
        QBOpenWebH5AppDesc desc = new QBOpenWebH5AppDesc();
        desc.appId = game.getString("game_id");
        desc.appName = game.getString("name");
        desc.iconUrl = game.getString("icon");
        desc.appUrl = gameUrl(base, game);
        desc.packageName = game.getString("game_id");
        desc.displayMode = (byte) game.getIntValue("orientation");
        desc.openType = (byte) game.getIntValue("engine");
        desc.title = game.getString("name");
        desc.subtitle = game.getString("summary");
        rsp.appDesc = desc;
        rsp.appNames = new ArrayList<String>();
        rsp.resInfo = new QBOpenWebH5AppResInfo();
        QBOpenWebTips tips = new QBOpenWebTips();
        tips.texts = new ArrayList<String>(game.getJSONArray("tips").toJavaList(String.class));
        tips.tipId = game.getLongValue("tips_id");
        rsp.tips = tips;
        rsp.menus = menus(game);
        return rsp;
    }

    /** The extra items of a game's hover menu. */
    private static QBOpenWebOptnMenuRsp optionMenu(Backend backend, QBOpenWebOptnMenuReq req) {
        QBOpenWebOptnMenuRsp rsp = new QBOpenWebOptnMenuRsp();
        JSONObject game = req == null ? null : backend.store.find("games", "game_id", req.appKey);
        if (game == null) {
            rsp.resultCode = 1;
            rsp.message = "游戏不存在";
            return rsp;
        }
        rsp.menus = menus(game);
        return rsp;
    }

    private static ArrayList<QBOpenWebMenuInfo> menus(JSONObject game) {
        ArrayList<QBOpenWebMenuInfo> menus = new ArrayList<QBOpenWebMenuInfo>();
        JSONArray items = game.getJSONArray("menus");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            QBOpenWebMenuInfo menu = new QBOpenWebMenuInfo();
            menu.menuId = item.getIntValue("id");
            menu.menuName = item.getString("name");
            menu.menuType = item.getIntValue("type");
            menu.menuUrl = item.getString("url");
            menus.add(menu);
        }
        return menus;
    }
}
