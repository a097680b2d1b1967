/*
 * Part of the stand-in for the app's own back end (see Backend): the shop and lottery (raid.*),
 * the shipping address and VIP of part user-wallet. "raid_goods" are the goods (goods_id,
 * raid_define_id, name, goods_url, currency_type, price a share, raid_amount shares a round,
 * sequence the round, unit_name, desc_url); "raids" the shares users took (record_id, user_id,
 * goods_id, sequence, raid_num, my_number, raid_time); a round whose shares are all taken is drawn
 * into "lucky_records" (unread "151" until the winner has seen it). "red_packets" are the
 * users' red envelopes (id, user_id, name, title, description, use_range, use_range_type,
 * currency_type, min_price, off, effect_start_time, effect_end_time, used): one may lower the cost
 * of taking part. "addresses" hold one address a user. VIP: "vip_products" (is_experience 1 for
 * the trial), "vip_levels" (vip_lv, name, icon), the user's vip_lv and vip_expiretime on "users",
 * orders in "vip_orders", the visits of the VIP page in "vip_page_views".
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

        // Takes raid_num shares of the goods' current round with coins, less a red envelope when one is
        // named; the last share draws the round.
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
            long cost = (long) num * goods.getLongValue("price");
            JSONObject packet = call.param("red_packet", "").isEmpty() ? null : usablePacket(call.store, user, call.param("red_packet"), currency, cost);
            if (packet == null && !call.param("red_packet", "").isEmpty()) {
                throw new Backend.ApiError("603", "红包不可用");
            }
            WalletApis.change(call.store, user, currency, -Math.max(0, cost - (packet == null ? 0 : packet.getLongValue("off"))), "夺宝：" + goods.getString("name"));
            if (packet != null) {
                packet.put("used", 1);
            }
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
            reply.put("return_code", 1);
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
                    JSONObject lucky = drawn(call.store, goods.getString("goods_id"), raid.getString("sequence"));
                    boolean won = lucky != null && user.getString("user_id").equals(lucky.getString("user_id"));
                    row.put("status", current ? "0" : won ? "2" : "1");
                    row.put("lucky_number", lucky == null ? "" : lucky.getString("lucky_number"));
                    row.put("if_lucky", won ? "1" : "0");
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

        // The shares taken in the goods' current round, newest first, below the sort cursor.
        Backend.on("raid.raidrecords", call -> {
            JSONObject goods = call.store.require("raid_goods", "goods_id", call.required("goods_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject raid : call.store.where("raids", r -> goods.getString("goods_id").equals(r.getString("goods_id"))
                    && goods.getString("sequence").equals(r.getString("sequence")))) {
                JSONObject user = call.store.find("users", "user_id", raid.getString("user_id"));
                JSONObject row = new JSONObject(true);
                row.put("record_id", raid.getString("record_id"));
                row.put("sort", raid.getString("record_id"));
                row.put("user_id", raid.getString("user_id"));
                row.put("user_name", user == null ? "" : user.getString("nickname"));
                row.put("avatar_url", user == null ? "" : user.getString("avatar"));
                row.put("is_vip", user != null && vipLevel(call.store, user) != null ? "1" : "0");
                row.put("raid_num", raid.getString("raid_num"));
                row.put("raid_time", raid.getLongValue("raid_time"));
                rows.add(row);
            }
            return sorted(rows, call.intParam("sort", 0));
        });

        // The drawn rounds of the goods of one raid_define_id, newest first, below the sort cursor.
        Backend.on("raid.raidgoodshistory", call -> {
            String define = call.required("raid_define_id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject lucky : call.store.where("lucky_records", r -> true)) {
                JSONObject goods = call.store.find("raid_goods", "goods_id", lucky.getString("goods_id"));
                if (goods == null || !define.equals(goods.getString("raid_define_id"))) {
                    continue;
                }
                JSONObject user = call.store.find("users", "user_id", lucky.getString("user_id"));
                JSONObject row = new JSONObject(true);
                for (String field : new String[]{"record_id", "sort", "goods_id", "lucky_number", "raid_num", "sequence", "user_id"}) {
                    row.put(field, lucky.getString(field));
                }
                row.put("reward_time", lucky.getLongValue("reward_time"));
                row.put("user_name", user == null ? "" : user.getString("nickname"));
                row.put("avatar_url", user == null ? "" : user.getString("avatar"));
                rows.add(row);
            }
            return sorted(rows, call.intParam("sort", 0));
        });

        // A user's shares in the goods' current round: each share's time and all the numbers.
        Backend.on("raid.raidrecorddetail", call -> {
            JSONObject goods = call.store.require("raid_goods", "goods_id", call.required("goods_id"));
            JSONObject user = call.store.require("users", "user_id", call.param("user_id", call.user() == null ? "" : call.user().getString("user_id")));
            JSONArray records = new JSONArray();
            JSONArray numbers = new JSONArray();
            for (JSONObject raid : call.store.where("raids", r -> goods.getString("goods_id").equals(r.getString("goods_id"))
                    && goods.getString("sequence").equals(r.getString("sequence")) && user.getString("user_id").equals(r.getString("user_id")))) {
                JSONObject record = new JSONObject(true);
                record.put("raid_num", raid.getIntValue("raid_num"));
                record.put("raid_time", raid.getString("raid_time"));
                records.add(record);
                numbers.addAll(java.util.Arrays.asList(raid.getString("my_number").split(",")));
            }
            int remain = remain(call.store, goods);
            JSONObject reply = new JSONObject(true);
            reply.put("sequence", goods.getString("sequence"));
            reply.put("name", goods.getString("name"));
            reply.put("raid_total_num", String.valueOf(numbers.size()));
            reply.put("status", remain > 0 ? "1" : "0");
            reply.put("lucky_number", "");
            reply.put("records", records);
            reply.put("numbers", numbers);
            return reply;
        });

        // Who won what lately: the newest lucky records.
        Backend.on("raid.scrollingmessage", call -> {
            List<JSONObject> lucky = call.store.where("lucky_records", r -> true);
            lucky.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("reward_time")).reversed());
            JSONArray rows = new JSONArray();
            for (JSONObject record : Store.slice(lucky, 0, PAGE)) {
                JSONObject user = call.store.find("users", "user_id", record.getString("user_id"));
                JSONObject row = new JSONObject(true);
                row.put("user_name", user == null ? "" : user.getString("nickname"));
                row.put("reward", record.getString("name"));
                rows.add(row);
            }
            return rows;
        });

        // Whether the user has a prize not seen yet ("151"), else "0".
        Backend.on("raid.unreadstatusinfo", call -> {
            JSONObject user = call.requireUser();
            JSONObject reply = new JSONObject(true);
            reply.put("status", call.store.where("lucky_records", r -> user.getString("user_id").equals(r.getString("user_id"))
                    && "151".equals(r.getString("unread"))).isEmpty() ? "0" : "151");
            return reply;
        });

        Backend.on("raid.updatereadstatus", call -> {
            JSONObject user = call.requireUser();
            String type = call.required("type");
            int seen = 0;
            for (JSONObject record : call.store.where("lucky_records", r -> user.getString("user_id").equals(r.getString("user_id"))
                    && type.equals(r.getString("unread")))) {
                record.remove("unread");
                seen++;
            }
            return seen;
        });

        // The user's red envelopes that may pay part of this price now, the largest first.
        Backend.on("center.useablepacket", call -> usablePackets(call));

        // The red envelope the app picks for this price: the largest that may be used, or none.
        Backend.on("center.defaultpacket", call -> {
            List<JSONObject> packets = usablePackets(call);
            return packets.isEmpty() ? null : packets.get(0);
        });

        Backend.on("raid.userluckyrecorddetail", call -> luckyRecord(call.store, call.requireUser(), call.required("record_id")));

        Backend.on("vip.info", call -> vipInfo(call.store, call.requireUser()));

        Backend.on("vip.productlist", call -> call.store.where("vip_products", p -> p.getIntValue("is_experience") != 1));

        // The VIP trial the experience screen offers.
        Backend.on("vip.experienceproduct", call -> {
            JSONObject product = call.store.find("vip_products", "is_experience", 1);
            if (product == null) {
                throw new Backend.ApiError("603", "暂无体验会员");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("id", product.getString("product_id"));
            reply.put("image", product.getString("image"));
            reply.put("rmb", product.getString("rmb"));
            reply.put("duration", product.getString("duration"));
            reply.put("bonus_type", product.getString("bonus_type"));
            return reply;
        });

        // A visit of the VIP page, counted.
        Backend.on("vip.homepv", call -> {
            JSONObject view = new JSONObject(true);
            view.put("user_id", call.user() == null ? "" : call.user().getString("user_id"));
            view.put("time", WalletApis.now());
            call.store.list("vip_page_views").add(view);
            return call.store.list("vip_page_views").size();
        });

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
            return payReply(order, "vip", payment, product.getString("rmb"), product.getString("name"));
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

    /**
     * What the app hands to the pay library for a stored order (order_id, created): the order id,
     * pay_info in the form of the payment_type, and its signature. Paying happens outside, never here.
     */
    static JSONObject payReply(JSONObject order, String prefix, String payment, String rmb, String subject) {
        String orderId = order.getString("order_id");
        JSONObject payInfo = new JSONObject(true);
        payInfo.put("prepay_id", prefix + orderId);
        payInfo.put("partner_id", "stand-in");
        payInfo.put("package", "Sign=WXPay");
        payInfo.put("nonce", Long.toHexString(order.getLongValue("created")) + orderId);
        payInfo.put("timestamp", String.valueOf(order.getLongValue("created")));
        // The sign here is only the hex of String.hashCode of prefix, order id and rmb, and it
        // never depends on payment. WeChat Pay's app payment instead expects a sign computed over
        // the pay fields with the merchant's key.
        payInfo.put("sign", Integer.toHexString((prefix + orderId + rmb).hashCode()));
        order.put("signature", payInfo.getString("sign"));
        JSONObject reply = new JSONObject(true);
        reply.put("type", payment);
        reply.put("order_id", orderId);
        reply.put("pay_info", String.valueOf(Pay.WE.equals(payment) ? payInfo.toJSONString()
                : "order_id=" + orderId + "&total_fee=" + rmb + "&subject=" + subject));
        reply.put("signature", payInfo.getString("sign"));
        return reply;
    }

    private static List<JSONObject> usablePackets(Call call) throws Backend.ApiError {
        JSONObject user = call.requireUser();
        String range = call.param("use_range_type", "");
        String currency = call.param("currency_type", "");
        long price = call.intParam("price", 0);
        List<JSONObject> packets = new ArrayList<>();
        for (JSONObject packet : call.store.where("red_packets", p -> range.isEmpty() || range.equals(p.getString("use_range_type")))) {
            JSONObject usable = usablePacket(call.store, user, packet.getString("id"), currency, price);
            if (usable != null) {
                JSONObject row = (JSONObject) usable.clone();
                row.remove("user_id");
                packets.add(row);
            }
        }
        packets.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("off")).reversed());
        return packets;
    }

    /** The user's red envelope of this id when it is unused, valid now, of the currency, and the price reaches its minimum; else null. */
    private static JSONObject usablePacket(Store store, JSONObject user, String id, String currency, long price) {
        JSONObject packet = store.find("red_packets", "id", id);
        long now = WalletApis.now();
        if (packet == null || !user.getString("user_id").equals(packet.getString("user_id")) || packet.getIntValue("used") == 1
                || !currency.isEmpty() && !currency.equals(packet.getString("currency_type")) || price < packet.getLongValue("min_price")
                || now < packet.getLongValue("effect_start_time") || packet.getLongValue("effect_end_time") > 0 && now > packet.getLongValue("effect_end_time")) {
            return null;
        }
        return packet;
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
                JSONObject record = prize(goods, raid.getString("user_id"),
                        String.valueOf(userRaids(store, goods, store.find("users", "user_id", raid.getString("user_id")))), String.valueOf(lucky));
                record.put("unread", "151");
                store.add("lucky_records", "record_id", record);
                record.put("sort", record.getString("record_id"));
            }
        }
        goods.put("sequence", String.valueOf(goods.getIntValue("sequence") + 1));
    }

    /** A prize of the goods for the user, won in a draw. */
    private static JSONObject prize(JSONObject goods, String userId, String raidNum, String luckyNumber) {
        JSONObject record = new JSONObject(true);
        record.put("user_id", userId);
        record.put("goods_id", goods.getString("goods_id"));
        record.put("name", goods.getString("name"));
        record.put("goods_url", goods.getString("goods_url"));
        record.put("status", "0");
        record.put("price", goods.getLongValue("price"));
        record.put("unit_name", goods.getString("unit_name"));
        record.put("raid_num", raidNum);
        record.put("lucky_number", luckyNumber);
        record.put("sequence", goods.getString("sequence"));
        record.put("reward_time", WalletApis.now());
        return record;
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
