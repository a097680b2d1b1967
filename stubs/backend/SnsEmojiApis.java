/*
 * Part of the stand-in for the app's own back end (see Backend and SnsApis): the calls of part sns for
 * face packages (the comment bar's emoji). Collections: "face_packages" (id, pkg_name, pkg_md5, pkg_type
 * 0 shop / 100 VIP, cover_url, icon_url, file_url, score the price, score_name_type "a" gold / "b"
 * beans, free, download_count), "face_package_owners" (key "user:package", user_id, package_id). An
 * exchange is paid from the user's wallet (WalletApis).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class SnsEmojiApis {
    private static final int VIP = 100;

    static void register() {
        Backend.on("stageproperty.facepackagelist", call -> packages(call, p -> p.getIntValue("pkg_type") != VIP || !"1".equals(call.param("filter"))));
        Backend.on("vip.facepackagelist", call -> packages(call, p -> p.getIntValue("pkg_type") == VIP));
        Backend.on("stageproperty.facepackageexchange", call -> {
            JSONObject me = call.requireUser();
            JSONObject pkg = call.store.require("face_packages", "id", call.required("packageId"));
            if (pkg.getIntValue("pkg_type") == VIP) {
                throw new Backend.ApiError("603", "会员表情包仅限会员使用");
            }
            String key = me.getString("user_id") + ":" + pkg.getString("id");
            if (pkg.getBooleanValue("free") || call.store.find("face_package_owners", "key", key) != null) {
                throw new Backend.ApiError("603", "您已拥有该表情包");
            }
            String currency = "a".equalsIgnoreCase(pkg.getString("score_name_type")) ? "a" : "b";
            long left = WalletApis.change(call.store, me, currency, -pkg.getLongValue("score"), "兑换表情包" + pkg.getString("pkg_name"));
            call.store.list("face_package_owners").add(Store.record("key", key, "user_id", me.getString("user_id"), "package_id", pkg.getString("id")));
            return String.valueOf(left);
        });
        Backend.on("stageproperty.facepackagedownloadcount", call -> {
            JSONObject pkg = call.store.require("face_packages", "id", call.required("facePackageId"));
            pkg.put("download_count", pkg.getLongValue("download_count") + 1);
            return Store.record("download_count", pkg.getLongValue("download_count"));
        });
        // The coins' names as the wallet names them; the face packages are priced in "a" or "b".
        Backend.on("coins.nametype", call -> Store.record("a", WalletApis.coinName("a"), "b", WalletApis.coinName("b"), "c", WalletApis.coinName("c")));
    }

    /** The packages that pass the test, each with whether the caller has it. */
    private static List<JSONObject> packages(Call call, Predicate<JSONObject> test) {
        JSONObject me = call.user();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : call.store.where("face_packages", test)) {
            JSONObject item = SnsApis.copy(p);
            item.put("user_have", me != null && call.store.find("face_package_owners", "key", me.getString("user_id") + ":" + p.getString("id")) != null ? 1 : 0);
            out.add(item);
        }
        return out;
    }
}
