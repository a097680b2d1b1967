/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part poe. The Kotlin
 * screens reach it through Retrofit (POEService: a form POSTed to the api address, Result envelope
 * read by Gson), the item query through GameApiClient (BaseBean, fastjson). The upgrade check is
 * TemplateApis'.
 *
 * Its collections: "roles" (id, name, avatar, img, advancement_list), "chapters" (id, name,
 * icon_url, map_image_url, related_topic_id, points), "price_tabs" (id, name), "prices" (id,
 * filter_id, name, icon_url, price_today, price_yesterday), "item_filters" (the filter tree: a row
 * has id, name and its options in list; an option's own list holds the rows it opens; option id
 * "0" is "all" and narrows nothing), "items" (name, icon_url, require_level, desc, content,
 * article, filter_ids).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PoeApis {
    /** Rows of one price or item page; PriceListViewModel steps its offset by this. */
    static final int PAGE = 20;

    static void register() {
        Backend.on("role.list", call -> Store.pick(call.store.list("roles"), "id", "name", "avatar"));
        Backend.on("role.detail", call -> {
            JSONObject role = call.store.find("roles", "id", call.required("id"));
            if (role == null) {
                throw new Backend.ApiError("603", "该职业不存在");
            }
            return Store.pick(role, "img", "name", "advancement_list");
        });
        Backend.on("chapter.list", call -> Store.pick(call.store.list("chapters"), "id", "name", "icon_url"));
        Backend.on("chapter.info", call -> {
            JSONObject chapter = call.store.find("chapters", "id", call.required("chapter_id"));
            if (chapter == null) {
                throw new Backend.ApiError("603", "该章节不存在");
            }
            return Store.pick(chapter, "map_image_url", "name", "related_topic_id", "points");
        });
        Backend.on("currency.filters", call -> Store.pick(call.store.list("price_tabs"), "id", "name"));
        Backend.on("currency.list", call -> {
            String tab = call.required("filter_id");
            if (call.store.find("price_tabs", "id", tab) == null) {
                throw new Backend.ApiError("603", "该分类不存在");
            }
            List<JSONObject> prices = call.store.where("prices", p -> tab.equals(p.getString("filter_id")));
            return Store.pick(Store.slice(prices, call.intParam("offset", 0), PAGE),
                    "id", "name", "icon_url", "price_today", "price_yesterday");
        });
        Backend.on("item.filters", call -> call.store.list("item_filters"));
        Backend.on("item.list", call -> {
            List<String> filters = new ArrayList<>(Arrays.asList(call.param("filter_ids", "").split(",")));
            filters.removeIf(id -> id.trim().isEmpty() || "0".equals(id.trim()));
            String keyword = call.param("keyword", "").trim().toLowerCase();
            List<JSONObject> items = call.store.where("items", item -> {
                JSONArray ids = item.getJSONArray("filter_ids");
                for (String id : filters) {
                    if (ids == null || ids.stream().noneMatch(tag -> id.trim().equals(String.valueOf(tag)))) {
                        return false;
                    }
                }
                return keyword.isEmpty() || text(item, "name").contains(keyword) || text(item, "desc").contains(keyword);
            });
            return Store.pick(Store.slice(items, call.intParam("offset", 0), PAGE),
                    "icon_url", "name", "require_level", "desc", "content", "article");
        });
    }

    private static String text(JSONObject record, String field) {
        String value = record.getString(field);
        return value == null ? "" : value.toLowerCase();
    }
}
