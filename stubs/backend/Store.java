/*
 * Part of the stand-in for the app's own back end (see Backend): its data, held in memory. The data
 * file is one JSON object whose keys name collections (arrays of records); a collection that the file
 * lacks starts empty. The app's writes change it; nothing is written back to the file.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {
    private final JSONObject root;

    Store(String json) {
        root = JSON.parseObject(json, Feature.OrderedField);
    }

    /** A collection, made empty where the data has none. */
    public JSONArray list(String name) {
        JSONArray list = root.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            root.put(name, list);
        }
        return list;
    }

    /** A single stored object (settings, rules, ...), made empty where the data has none. */
    public JSONObject object(String name) {
        JSONObject object = root.getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            root.put(name, object);
        }
        return object;
    }

    /** The first record of a collection whose field has this value, compared as text; or null. */
    public JSONObject find(String name, String field, Object value) {
        for (JSONObject record : where(name, r -> String.valueOf(value).equals(r.getString(field)))) {
            return record;
        }
        return null;
    }

    /** The record that field names, or an ApiError with code 603 and the message that it does not exist. */
    public JSONObject require(String name, String field, Object value) throws Backend.ApiError {
        JSONObject record = find(name, field, value);
        if (record == null) {
            throw new Backend.ApiError("603", "不存在: " + name + " " + value);
        }
        return record;
    }

    public List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : list(name)) {
            if (item instanceof JSONObject && test.test((JSONObject) item)) {
                found.add((JSONObject) item);
            }
        }
        return found;
    }

    /** Adds a record, giving it the next free number in field idField when it has none; answers it. */
    public JSONObject add(String name, String idField, JSONObject record) {
        if (record.getString(idField) == null) {
            long next = 1;
            for (Object item : list(name)) {
                try {
                    next = Math.max(next, Long.parseLong(((JSONObject) item).getString(idField)) + 1);
                } catch (RuntimeException e) {
                    // ids that are not numbers don't count
                }
            }
            record.put(idField, String.valueOf(next));
        }
        list(name).add(record);
        return record;
    }

    public boolean remove(String name, Predicate<JSONObject> test) {
        return list(name).removeIf(item -> item instanceof JSONObject && test.test((JSONObject) item));
    }

    /** One page of a list: page counts from 1, a page past the end is empty. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The count records of a list after the one whose id is lastId; from the start where no record has that id. */
    public static List<JSONObject> after(List<JSONObject> all, String lastId, int count) {
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (lastId.equals(all.get(i).getString("id"))) {
                from = i + 1;
            }
        }
        return slice(all, from, count);
    }

    /** A slice of a list by offset and count; past the end it is empty. */
    public static <T> List<T> slice(List<T> all, int offset, int count) {
        int from = Math.max(0, offset);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** A new record of these fields in this order: key, value, key, value, ... */
    public static JSONObject record(Object... keysAndValues) {
        JSONObject out = new JSONObject(true);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    /** The fields of a record that the parsing bean reads, those the record has, in this order. */
    public static JSONObject pick(JSONObject record, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String field : fields) {
            if (record.containsKey(field)) {
                out.put(field, record.get(field));
            }
        }
        return out;
    }

    /** pick on each record of a list. */
    public static List<JSONObject> pick(List<?> records, String... fields) {
        List<JSONObject> out = new ArrayList<>();
        for (Object record : records) {
            out.add(pick((JSONObject) record, fields));
        }
        return out;
    }
}
