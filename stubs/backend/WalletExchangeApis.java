/*
 * Part of the stand-in for the app's own back end (see Backend): the exchanges and the game
 * membership of part user-wallet. Diamonds buy gold through the tiers of "gold_exchange_goods"
 * (goods_id, goldcoin_price, diamond_price, is_default); money buys diamonds through the tiers of
 * "diamond_goods" (goods_id, name, cny_price in fen, diamond_price, is_default, is_privilege_activity,
 * activity); the rates are in the object "exchange_settings". Both make orders in "exchange_orders"
 * (order_id, user_id, kind gold or diamond, goods_id, prices, status). A gold exchange is paid from
 * the wallet; a diamond order is paid through com.evvenix.lib.pay, whose stand-in never pays: it
 * stays unpaid and answers so. The game membership: "migu_members" (user_id, start_time,
 * privilege_url), its pages in the object "migu_settings" (pay_url, game_url; none in the example
 * data, so the app says it cannot pay), its orders in "migu_orders", which likewise stay unpaid.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class WalletExchangeApis {
    static void register() {
        Backend.on("exchange.goldcoinlistforexchange", call -> {
            JSONObject wallet = WalletApis.wallet(call.store, call.requireUser());
            JSONObject reply = new JSONObject(true);
            reply.put("list", call.store.list("gold_exchange_goods"));
            reply.put("user_usable_goldcoins", wallet.getLongValue("a_coins"));
            reply.put("user_usable_diamonds", wallet.getLongValue("c_coins"));
            reply.putAll(call.store.object("exchange_settings"));
            return reply;
        });

        Backend.on("exchange.diamondlistforexchange", call -> {
            JSONObject wallet = WalletApis.wallet(call.store, call.requireUser());
            JSONObject reply = new JSONObject(true);
            reply.put("list", call.store.list("diamond_goods"));
            reply.put("user_usable_coins", wallet.getLongValue("c_coins"));
            return reply;
        });

        // The order of a gold tier, when its prices are still those shown and the diamonds suffice.
        Backend.on("exchange.applygoldcoinexchange", call -> {
            JSONObject user = call.requireUser();
            JSONObject goods = call.store.require("gold_exchange_goods", "goods_id", call.required("goods_id"));
            if (goods.getLongValue("diamond_price") != call.intParam("diamond_price", -1)
                    || goods.getLongValue("goldcoin_price") != call.intParam("goldcoin_price", -1)) {
                throw new Backend.ApiError("603", "兑换价格已变动，请刷新");
            }
            if (WalletApis.wallet(call.store, user).getLongValue("c_coins") < goods.getLongValue("diamond_price")) {
                throw new Backend.ApiError("604", "钻石不足");
            }
            JSONObject order = order(call, user, "gold", goods);
            order.put("status", "applied");
            order.put("signature", Integer.toHexString(("gold" + order.getString("order_id") + goods.getString("goods_id")).hashCode()));
            JSONObject reply = new JSONObject(true);
            reply.put("order_id", order.getString("order_id"));
            reply.put("channel_code", "diamond");
            reply.put("trade_type_code", "goldcoin");
            reply.put("signature", order.getString("signature"));
            return reply;
        });

        // Carries out an applied gold order: its diamonds leave the wallet, its gold comes in.
        Backend.on("exchange.goldcoinexchange", call -> {
            JSONObject user = call.requireUser();
            JSONObject order = userOrder(call, user);
            if (!"applied".equals(order.getString("status"))) {
                throw new Backend.ApiError("603", "订单已处理");
            }
            WalletApis.change(call.store, user, "c", -order.getLongValue("diamond_price"), "兑换金币");
            WalletApis.change(call.store, user, "a", order.getLongValue("goldcoin_price"), "钻石兑换");
            order.put("status", "done");
            JSONObject reply = new JSONObject(true);
            reply.put("status", 1);
            reply.put("goldcoin_number", order.getLongValue("goldcoin_price"));
            long scale = call.store.object("exchange_settings").getLongValue("model_2_goldcoin_scale");
            reply.put("model_number", scale > 0 ? order.getLongValue("goldcoin_price") / scale : 0);
            reply.put("redpacket_number", 0);
            return reply;
        });

        // The order of a diamond tier, or (with a goldcoin_price) of the diamonds that a gold tier
        // costs beyond the wallet's, in fen at cny_2_diamond_scale; to be paid through the pay library.
        Backend.on("exchange.applydiamondexchange", call -> {
            JSONObject user = call.requireUser();
            boolean gold = call.intParam("goldcoin_price", 0) > 0;
            JSONObject goods = call.store.require(gold ? "gold_exchange_goods" : "diamond_goods", "goods_id", call.required("goods_id"));
            long diamonds = goods.getLongValue("diamond_price") - (gold ? WalletApis.wallet(call.store, user).getLongValue("c_coins") : 0);
            long cny = gold ? diamonds * 100 / Math.max(1, call.store.object("exchange_settings").getLongValue("cny_2_diamond_scale"))
                    : goods.getLongValue("cny_price");
            if (cny != call.intParam("cny_price", -1) || diamonds != call.intParam("diamond_price", -1)
                    || gold && goods.getLongValue("goldcoin_price") != call.intParam("goldcoin_price", -1)) {
                throw new Backend.ApiError("603", "充值价格已变动，请刷新");
            }
            JSONObject order = order(call, user, "diamond", goods);
            order.put("diamond_price", diamonds);
            order.put("cny_price", cny);
            order.put("payment_type", call.required("payment_type"));
            order.put("is_exchange_goldcoin", call.param("is_exchange_goldcoin", "0"));
            order.put("status", "unpaid");
            return WalletShopApis.payReply(order, "diamond", order.getString("payment_type"),
                    String.valueOf(cny), gold ? diamonds + "钻石" : goods.getString("name"));
        });

        // Whether a diamond order has been paid: the stored order says so (here it stays unpaid).
        Backend.on("exchange.querydiamondexchange", call -> {
            JSONObject order = userOrder(call, call.requireUser());
            boolean paid = "paid".equals(order.getString("status"));
            JSONObject reply = new JSONObject(true);
            reply.put("status", paid ? 1 : 0);
            reply.put("diamond_number", paid ? order.getLongValue("diamond_price") : 0);
            reply.put("goldcoin_number", 0);
            reply.put("model_number", 0);
            reply.put("has_redpacket", false);
            reply.put("redpacket_number", 0);
            return reply;
        });

        Backend.on("migu.isvip", call -> {
            JSONObject member = call.store.find("migu_members", "user_id", call.requireUser().getString("user_id"));
            JSONObject reply = new JSONObject(true);
            reply.put("is_vip", member == null ? "0" : "1");
            reply.put("start_time", member == null ? "" : member.getString("start_time"));
            reply.put("privilege_url", member == null ? "" : member.getString("privilege_url"));
            return reply;
        });

        Backend.on("migu.payurl", call -> {
            call.requireUser();
            return call.store.object("migu_settings").getString("pay_url");
        });

        Backend.on("migu.gameurl", call -> call.store.object("migu_settings").getString("game_url"));

        Backend.on("migu.createdeal", call -> {
            JSONObject user = call.requireUser();
            JSONObject order = new JSONObject(true);
            order.put("user_id", user.getString("user_id"));
            order.put("goods", call.required("goods"));
            order.put("cny_price", call.required("cny_price"));
            order.put("payment_type", call.required("payment_type"));
            order.put("status", "unpaid");
            order.put("created", WalletApis.now());
            call.store.add("migu_orders", "order_id", order);
            return WalletShopApis.payReply(order, "migu", order.getString("payment_type"), order.getString("cny_price"), order.getString("goods"));
        });

        // The app reports an order it thinks paid; only a paid order makes the user a member.
        Backend.on("migu.uploadorder", call -> {
            JSONObject user = call.requireUser();
            JSONObject order = call.store.find("migu_orders", "order_id", call.required("orderId"));
            if (order == null || !user.getString("user_id").equals(order.getString("user_id"))) {
                throw new Backend.ApiError("603", "订单不存在");
            }
            if (!"paid".equals(order.getString("status"))) {
                throw new Backend.ApiError("603", "订单未支付");
            }
            if (call.store.find("migu_members", "user_id", user.getString("user_id")) == null) {
                JSONObject member = new JSONObject(true);
                member.put("user_id", user.getString("user_id"));
                member.put("start_time", String.valueOf(WalletApis.now()));
                member.put("privilege_url", call.store.object("migu_settings").getString("game_url"));
                call.store.list("migu_members").add(member);
            }
            return true;
        });
    }

    private static JSONObject order(Call call, JSONObject user, String kind, JSONObject goods) {
        JSONObject order = new JSONObject(true);
        order.put("user_id", user.getString("user_id"));
        order.put("kind", kind);
        order.put("goods_id", goods.getString("goods_id"));
        order.put("diamond_price", goods.getLongValue("diamond_price"));
        order.put("goldcoin_price", goods.getLongValue("goldcoin_price"));
        order.put("created", WalletApis.now());
        return call.store.add("exchange_orders", "order_id", order);
    }

    /** The order that params order_id and signature name, when it is the user's. */
    private static JSONObject userOrder(Call call, JSONObject user) throws Backend.ApiError {
        JSONObject order = call.store.find("exchange_orders", "order_id", call.required("order_id"));
        if (order == null || !user.getString("user_id").equals(order.getString("user_id"))
                || !String.valueOf(order.getString("signature")).equals(call.param("signature"))) {
            throw new Backend.ApiError("603", "订单不存在");
        }
        return order;
    }
}
