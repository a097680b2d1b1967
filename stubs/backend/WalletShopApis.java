/*
 * Part of the stand-in for the app's own back end (see Backend): the shop and lottery (raid.*),
 * the shipping address and VIP of part user-wallet. "raid_goods" are the goods (goods_id,
 * raid_define_id, name, goods_url, currency_type, price a share, raid_amount shares a round,
 * sequence the round, unit_name, desc_url); "raids" the shares users took (record_id, user_id,
 * goods_id, sequence, raid_num, my_number, raid_time); a round whose shares are all taken is drawn
 * into "lucky_records". "addresses" hold one address a user. VIP: "vip_products", "vip_levels"
 * (vip_lv, name, icon), the user's vip_lv and vip_expiretime on "users", orders in "vip_orders".
 * Orders are paid through com.evvenix.lib.pay, whose stand-in never pays: an order stays unpaid.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class WalletShopApis {
    private static final int PAGE = 20;
    /** Lottery numbers of a round count from here. */
    private static final long FIRST_NUMBER = 10000001;

    static void register() {
        Backend.on("raid.getaddress", call -> {
            JSONObject address = call.store.find("addresses", "user_id", call.requireUser().getString("user_id"));
            return address == null ? null : address(address);
        });

        Backend.on("raid.addaddress", call -> {
            JSONObject user = call.requireUser();
            for (String field : new String[]{"name", "phone", "street"}) {
                call.required(field);
            }
            if (!call.param("phone").trim().matches("1\\d{10}")) {
                throw new Backend.ApiError("603", "手机号码格式不正确");
            }
            JSONObject address = call.store.find("addresses", "user_id", user.getString("user_id"));
            if (address == null) {
                address = new JSONObject(true);
                address.put("user_id", user.getString("user_id"));
                call.store.add("addresses", "id", address);
            }
            for (String field : new String[]{"name", "phone", "qq", "province", "city", "county", "street"}) {
                address.put(field, call.param(field, ""));
            }
            return true;
        });

        // Sends a prize won to the user's address: the lucky record keeps a copy of it.
        Backend.on("raid.confirmaddress", call -> {
            JSONObject user = call.requireUser();
            JSONObject record = luckyRecord(call.store, user, call.required("record_id"));
            JSONObject address = call.store.require("addresses", "id", call.required("address_id"));
            if (!user.getString("user_id").equals(address.getString("user_id"))) {
                throw new Backend.ApiError("603", "地址不存在");
            }
            record.put("address", address(address));
            record.put("status", "1");
            return true;
        });

        Backend.on("raid.goodslist", call -> {
            String currency = call.param("currency_type", "");
            int after = call.intParam("sort", 0);
            List<JSONObject> goods = call.store.where("raid_goods", g -> (currency.isEmpty() || currency.equals(g.getString("currency_type")))
                    && (after <= 0 || g.getIntValue("goods_id") > after));
            goods.sort(Comparator.comparingInt(g -> g.getIntValue("goods_id")));
            JSONArray page = new JSONArray();
            for (JSONObject item : Store.slice(goods, 0, PAGE)) {
                page.add(goods(call.store, item, call.user()));
            }
            return page;
        });

        Backend.on("raid.goodsdetail", call -> goods(call.store, call.store.require("raid_goods", "goods_id", call.required("goods_id")), call.user()));

        Backend.on("raid.ruledetail", call -> {
            JSONObject goods = call.store.require("raid_goods", "goods_id", call.required("goods_id"));
            JSONObject reply = new JSONObject(true);
            reply.put("goods_id", goods.getString("goods_id"));
            reply.put("rule", "幸运号码 = (本期全部参与时间之和 % " + goods.getIntValue("raid_amount") + ") + " + FIRST_NUMBER);
            return reply;
        });

        // Takes raid_num shares of the goods' current round with coins; the last share draws the round.
        Backend.on("raid.raid", call -> {
            JSONObject user = call.requireUser();
            JSONObject goods = call.store.require("raid_goods", "goods_id", call.required("goods_id"));
            int num = call.intParam("raid_num", 0);
            if (num <= 0) {
                throw new Backend.ApiError("603", "请选择参与份数");
            }
            int remain = remain(call.store, goods);
            if (num > remain) {
                throw new Backend.ApiError("603", "本期仅剩" + remain + "份");
            }
            String currency = goods.getString("currency_type");
            WalletApis.change(call.store, user, currency, -(long) num * goods.getLongValue("price"), "夺宝：" + goods.getString("name"));
            long first = FIRST_NUMBER + goods.getIntValue("raid_amount") - remain;
            StringBuilder numbers = new StringBuilder();
            for (long n = first; n < first + num; n++) {
                numbers.append(numbers.length() == 0 ? "" : ",").append(n);
            }
            JSONObject raid = new JSONObject(true);
            raid.put("user_id", user.getString("user_id"));
            raid.put("goods_id", goods.getString("goods_id"));
            raid.put("sequence", goods.getString("sequence"));
            raid.put("raid_num", num);
            raid.put("my_number", numbers.toString());
            raid.put("raid_time", WalletApis.now());
            call.store.add("raids", "record_id", raid);
            JSONObject reply = new JSONObject(true);
            reply.put("goods_id", goods.getString("goods_id"));
            reply.put("raid_num", num);
            reply.put("raid_time", raid.getLongValue("raid_time"));
            reply.put("record_id", raid.getLongValue("record_id"));
            reply.put("sequence", goods.getString("sequence"));
            reply.put("user_raid_count", String.valueOf(userRaids(call.store, goods, user)));
            reply.put("success", 1);
            reply.put("return_code", 0);
            if (num == remain) {
                draw(call.store, goods);
            }
            return reply;
        });

        // The user's shares, one row a round of a goods, newest first.
        Backend.on("raid.userraidrecords", call -> {
            JSONObject user = call.requireUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject raid : call.store.where("raids", r -> user.getString("user_id").equals(r.getString("user_id")))) {
                JSONObject row = rows.stream().filter(r -> r.getString("goods_id").equals(raid.getString("goods_id"))
                        && r.getString("sequence").equals(raid.getString("sequence"))).findFirst().orElse(null);
                if (row == null) {
                    JSONObject goods = call.store.require("raid_goods", "goods_id", raid.getString("goods_id"));
                    row = new JSONObject(true);
                    row.put("raid_define_id", goods.getString("raid_define_id"));
                    row.put("goods_id", goods.getString("goods_id"));
                    row.put("goods_url", goods.getString("goods_url"));
                    row.put("name", goods.getString("name"));
                    row.put("raid_amount", goods.getIntValue("raid_amount"));
                    row.put("sequence", raid.getString("sequence"));
                    row.put("sort", raid.getString("record_id"));
                    boolean current = raid.getString("sequence").equals(goods.getString("sequence"));
                    row.put("raid_remain", current ? remain(call.store, goods) : 0);
                    row.put("status", current ? "0" : "1");
                    JSONObject lucky = drawn(call.store, goods.getString("goods_id"), raid.getString("sequence"));
                    row.put("lucky_number", lucky == null ? "" : lucky.getString("lucky_number"));
                    row.put("if_lucky", lucky != null && user.getString("user_id").equals(lucky.getString("user_id")) ? "1" : "0");
                    row.put("my_number", "");
                    row.put("user_raid_count", "0");
                    rows.add(row);
                }
                row.put("my_number", row.getString("my_number").isEmpty() ? raid.getString("my_number") : row.getString("my_number") + "," + raid.getString("my_number"));
                row.put("user_raid_count", String.valueOf(row.getIntValue("user_raid_count") + raid.getIntValue("raid_num")));
                row.put("sort", raid.getString("record_id"));
            }
            return sorted(rows, call.intParam("sort", 0));
        });

        Backend.on("raid.userluckyrecords", call -> {
            JSONObject user = call.requireUser();
            return sorted(call.store.where("lucky_records", r -> user.getString("user_id").equals(r.getString("user_id"))), call.intParam("sort", 0));
        });

        Backend.on("raid.userluckyrecorddetail", call -> luckyRecord(call.store, call.requireUser(), call.required("record_id")));

        Backend.on("vip.info", call -> vipInfo(call.store, call.requireUser()));

        Backend.on("vip.productlist", call -> call.store.list("vip_products"));

        // Creates the order of a VIP product; it is paid through the pay library, which never pays here.
        Backend.on("vip.buy", call -> {
            JSONObject user = call.requireUser();
            JSONObject product = call.store.require("vip_products", "product_id", call.required("product_id"));
            String payment = call.required("payment_type");
            JSONObject order = new JSONObject(true);
            order.put("user_id", user.getString("user_id"));
            order.put("product_id", product.getString("product_id"));
            order.put("rmb", product.getString("rmb"));
            order.put("payment_type", payment);
            order.put("status", "unpaid");
            order.put("created", WalletApis.now());
            call.store.add("vip_orders", "order_id", order);
            String orderId = order.getString("order_id");
            JSONObject payInfo = new JSONObject(true);
            payInfo.put("prepay_id", "vip" + orderId);
            payInfo.put("partner_id", "stand-in");
            payInfo.put("package", "Sign=WXPay");
            payInfo.put("nonce", Long.toHexString(order.getLongValue("created")) + orderId);
            payInfo.put("timestamp", String.valueOf(order.getLongValue("created")));
            payInfo.put("sign", Integer.toHexString((orderId + product.getString("rmb")).hashCode()));
            JSONObject reply = new JSONObject(true);
            reply.put("type", payment);
            reply.put("order_id", orderId);
            reply.put("pay_info", String.valueOf(Pay.WE.equals(payment) ? payInfo.toJSONString()
                    : "order_id=" + orderId + "&total_fee=" + product.getString("rmb") + "&subject=" + product.getString("name")));
            reply.put("signature", payInfo.getString("sign"));
            return reply;
        });

        // Whether an order has been paid: the stored order says so (an order here stays unpaid).
        Backend.on("vip.query", call -> {
            JSONObject user = call.requireUser();
            JSONObject order = call.store.require("vip_orders", "order_id", call.required("order_id"));
            if (!user.getString("user_id").equals(order.getString("user_id"))) {
                throw new Backend.ApiError("603", "订单不存在");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("status", "paid".equals(order.getString("status")));
            reply.put("vipInfo", vipInfo(call.store, user));
            return reply;
        });
    }

    /** The payment_type values that the app sends (Pay.WE_PAY, Pay.ALI_PAY). */
    private static class Pay {
        static final String WE = "1";
    }

    static JSONObject vipInfo(Store store, JSONObject user) {
        JSONObject level = vipLevel(store, user);
        JSONObject info = new JSONObject(true);
        info.put("uid", user.getIntValue("user_id"));
        info.put("vip_status", level == null ? 0 : 1);
        info.put("vip_lv", level == null ? 0 : level.getIntValue("vip_lv"));
        info.put("vip_expiretime", user.getLongValue("vip_expiretime"));
        info.put("vip_expiredate", level == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(user.getLongValue("vip_expiretime") * 1000)));
        info.put("vip_desc_short", level == null ? "未开通会员" : level.getString("name"));
        info.put("vip_icon_url", level == null ? "" : level.getString("icon"));
        info.put("vip_icon_url_choosed", level == null ? "" : level.getString("icon_choosed"));
        info.put("level_icon", level == null ? "" : level.getString("icon"));
        info.put("icon", level == null ? "" : level.getString("icon"));
        // What the experience screens read of the same state.
        info.put("is_enabled", level == null ? "0" : "1");
        info.put("end_time", user.getLongValue("vip_expiretime"));
        return info;
    }

    /** The VIP level the user holds now, or null when none or expired. */
    static JSONObject vipLevel(Store store, JSONObject user) {
        if (user.getIntValue("vip_lv") <= 0 || user.getLongValue("vip_expiretime") < WalletApis.now()) {
            return null;
        }
        return store.find("vip_levels", "vip_lv", user.getIntValue("vip_lv"));
    }

    private static JSONObject address(JSONObject stored) {
        JSONObject address = (JSONObject) stored.clone();
        address.remove("user_id");
        return address;
    }

    private static JSONObject luckyRecord(Store store, JSONObject user, String recordId) throws Backend.ApiError {
        JSONObject record = store.find("lucky_records", "record_id", recordId);
        if (record == null || !user.getString("user_id").equals(record.getString("user_id"))) {
            throw new Backend.ApiError("603", "中奖记录不存在");
        }
        return record;
    }

    private static JSONArray sorted(List<JSONObject> rows, int below) {
        List<JSONObject> list = new ArrayList<>(rows);
        list.removeIf(r -> below > 0 && r.getIntValue("sort") >= below);
        list.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("sort")).reversed());
        return WalletApis.array(Store.slice(list, 0, PAGE));
    }

    private static int remain(Store store, JSONObject goods) {
        int taken = 0;
        for (JSONObject raid : store.where("raids", r -> goods.getString("goods_id").equals(r.getString("goods_id"))
                && goods.getString("sequence").equals(r.getString("sequence")))) {
            taken += raid.getIntValue("raid_num");
        }
        return goods.getIntValue("raid_amount") - taken;
    }

    private static int userRaids(Store store, JSONObject goods, JSONObject user) {
        int count = 0;
        for (JSONObject raid : store.where("raids", r -> goods.getString("goods_id").equals(r.getString("goods_id"))
                && goods.getString("sequence").equals(r.getString("sequence")) && user.getString("user_id").equals(r.getString("user_id")))) {
            count += raid.getIntValue("raid_num");
        }
        return count;
    }

    private static JSONObject drawn(Store store, String goodsId, String sequence) {
        for (JSONObject lucky : store.where("lucky_records", r -> goodsId.equals(r.getString("goods_id")) && sequence.equals(r.getString("sequence")))) {
            return lucky;
        }
        return null;
    }

    /** Draws a full round: the lucky number follows the rule of raid.ruledetail; the next round opens. */
    private static void draw(Store store, JSONObject goods) {
        List<JSONObject> raids = store.where("raids", r -> goods.getString("goods_id").equals(r.getString("goods_id"))
                && goods.getString("sequence").equals(r.getString("sequence")));
        long sum = 0;
        for (JSONObject raid : raids) {
            sum += raid.getLongValue("raid_time");
        }
        long lucky = FIRST_NUMBER + sum % goods.getIntValue("raid_amount");
        for (JSONObject raid : raids) {
            long first = Long.parseLong(raid.getString("my_number").split(",")[0]);
            if (lucky >= first && lucky < first + raid.getIntValue("raid_num")) {
                JSONObject record = new JSONObject(true);
                record.put("user_id", raid.getString("user_id"));
                record.put("goods_id", goods.getString("goods_id"));
                record.put("name", goods.getString("name"));
                record.put("goods_url", goods.getString("goods_url"));
                record.put("status", "0");
                record.put("price", goods.getLongValue("price"));
                record.put("unit_name", goods.getString("unit_name"));
                record.put("raid_num", String.valueOf(userRaids(store, goods, store.find("users", "user_id", raid.getString("user_id")))));
                record.put("lucky_number", String.valueOf(lucky));
                record.put("sequence", goods.getString("sequence"));
                record.put("reward_time", WalletApis.now());
                store.add("lucky_records", "record_id", record);
                record.put("sort", record.getString("record_id"));
            }
        }
        goods.put("sequence", String.valueOf(goods.getIntValue("sequence") + 1));
    }

    private static JSONObject goods(Store store, JSONObject stored, JSONObject user) {
        JSONObject goods = (JSONObject) stored.clone();
        int remain = remain(store, stored);
        goods.put("raid_remain", remain);
        goods.put("raid_total", stored.getIntValue("raid_amount") - remain);
        goods.put("status", remain > 0 ? 1 : 0);
        goods.put("user_raid_count", String.valueOf(user == null ? 0 : userRaids(store, stored, user)));
        int last = stored.getIntValue("sequence") - 1;
        JSONObject lucky = drawn(store, stored.getString("goods_id"), String.valueOf(last));
        goods.put("lucky_number", lucky == null ? "" : lucky.getString("lucky_number"));
        return goods;
    }
}
