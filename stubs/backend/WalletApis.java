/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part user-wallet.
 * Each user's coins live in "wallets" (user_id, a_coins gold, b_coins beans, c_coins diamonds);
 * every change of them is kept in "coin_records" (coin_type 1 gold, 2 beans, 4 diamonds). The
 * guesses, the shop, the profile, the tasks and the exchanges are in the other Wallet*Apis files.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class WalletApis {
    static void register() {
        WalletGuessApis.register();
        WalletShopApis.register();
        WalletUserApis.register();
        WalletTaskApis.register();
        WalletExchangeApis.register();

        Backend.on("coins.info", call -> {
            JSONObject wallet = wallet(call.store, call.requireUser());
            JSONObject info = new JSONObject(true);
            for (String coin : new String[]{"a_coins", "b_coins", "c_coins"}) {
                info.put(coin, String.valueOf(wallet.getLongValue(coin)));
            }
            String userId = wallet.getString("user_id");
            long cards = 0;
            for (JSONObject prop : call.store.where("user_props", p -> userId.equals(p.getString("user_id")))) {
                cards += prop.getLongValue("count");
            }
            info.put("card_num", String.valueOf(cards));
            info.put("wallet_declare", call.store.object("wallet_settings").getString("wallet_declare"));
            return info;
        });

        // The records of one coin, newest first, after the cursor (last_id) the list ended on.
        Backend.on("coins.records", call -> {
            String userId = call.requireUser().getString("user_id");
            int coinType = call.intParam("coin_type", 1);
            List<JSONObject> records = call.store.where("coin_records", r -> userId.equals(r.getString("user_id"))
                    && (coinType == 0 || r.getIntValue("coin_type") == coinType));
            return afterId(records, call.intParam("last_id", 0), 20);
        });

        // The props the user holds ("user_props" with their "props": unit, desc, icon), after the cursor.
        Backend.on("center.mymodel", call -> {
            String userId = call.requireUser().getString("user_id");
            List<JSONObject> held = new ArrayList<>();
            for (JSONObject prop : call.store.where("user_props", p -> userId.equals(p.getString("user_id")) && p.getLongValue("count") > 0)) {
                JSONObject item = call.store.find("props", "item_id", prop.getString("item_id"));
                JSONObject row = new JSONObject(true);
                row.put("id", prop.getString("item_id"));
                row.put("name", item == null ? "" : item.getString("name"));
                row.put("number", String.valueOf(prop.getLongValue("count")));
                row.put("unit", item == null ? "" : item.getString("unit"));
                row.put("desc", item == null ? "" : item.getString("desc"));
                row.put("icon", item == null ? "" : item.getString("icon"));
                held.add(row);
            }
            return afterId(held, call.intParam("last_id", 0), 20);
        });

        // The use and gain of props (cards): "prop_records" of the user, newest first.
        Backend.on("useritem.records", call -> {
            String userId = call.requireUser().getString("user_id");
            return afterId(call.store.where("prop_records", r -> userId.equals(r.getString("user_id"))),
                    call.intParam("last_id", 0), 20);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Newest first (highest id), only those below lastId when it is set, at most size. */
    static List<JSONObject> afterId(List<JSONObject> records, int lastId, int size) {
        List<JSONObject> sorted = new ArrayList<>(records);
        sorted.removeIf(r -> lastId > 0 && r.getIntValue("id") >= lastId);
        sorted.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("id")).reversed());
        return Store.slice(sorted, 0, size);
    }

    /** The user's wallet, made empty where the data has none. */
    static JSONObject wallet(Store store, JSONObject user) {
        String userId = user.getString("user_id");
        JSONObject wallet = store.find("wallets", "user_id", userId);
        if (wallet == null) {
            wallet = new JSONObject(true);
            wallet.put("user_id", userId);
            wallet.put("a_coins", 0);
            wallet.put("b_coins", 0);
            wallet.put("c_coins", 0);
            store.list("wallets").add(wallet);
        }
        return wallet;
    }

    /** The wallet field of a currency: "a" gold, "b" beans, "c" diamonds. */
    static String coinField(String currency) {
        return ("b".equals(currency) || "c".equals(currency) ? currency : "a") + "_coins";
    }

    static String coinName(String currency) {
        return "b".equals(currency) ? "掌豆" : "c".equals(currency) ? "钻石" : "金币";
    }

    /**
     * Changes a coin of the user's wallet by amount (negative to spend) and keeps the record;
     * refused with 604 when the balance is too low to spend that much.
     */
    static long change(Store store, JSONObject user, String currency, long amount, String desc) throws Backend.ApiError {
        JSONObject wallet = wallet(store, user);
        String field = coinField(currency);
        long balance = wallet.getLongValue(field);
        if (balance + amount < 0) {
            throw new Backend.ApiError("604", coinName(currency) + "不足");
        }
        wallet.put(field, balance + amount);
        JSONObject record = new JSONObject(true);
        record.put("user_id", user.getString("user_id"));
        record.put("coin_type", "b".equals(currency) ? 2 : "c".equals(currency) ? 4 : 1);
        record.put("count", Math.abs(amount));
        record.put("in_or_ex", amount >= 0 ? 1 : 2);
        record.put("desc", desc);
        record.put("create_time", now());
        store.add("coin_records", "id", record);
        return balance + amount;
    }

    static JSONArray array(List<?> items) {
        return new JSONArray(new ArrayList<Object>(items));
    }
}
