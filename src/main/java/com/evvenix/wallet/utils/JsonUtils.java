/*
 * Turns JSON responses of the form {code, data} into typed objects with fastjson: it parses the
 * envelope first, then writes data back to JSON text and parses that into the requested class.
 * Every method returns null instead of throwing when parsing fails, and exceptions are only
 * printed.
 */
package com.evvenix.wallet.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    /**
     * Envelope whose data is a JSON array; the elements are kept as JSONObject so each one can be
     * converted on its own.
     */
    public static class ResponseArrayEntity<T> implements NoMix {
        private int code;
        private ArrayList<T> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ArrayList<T> getData() {
            return data;
        }

        public void setData(ArrayList<T> data) {
            this.data = data;
        }
    }

    public static class ResponseEntity implements NoMix {
        private int code;
        private JSONObject data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }

    /**
     * 只将 data 数据 转换成 集合
     */

    @SuppressWarnings("unchecked")
    public static <T> List<T> arrayListWithData(String response, Class<? extends T> clazz) {
        // Null or empty input returns null, and so does an envelope without a data array; an empty
        // array yields an empty list.
        if (response == null || "".equals(response))
            return null;
        List<T> objectList = null;
        try {
            ResponseArrayEntity<JSONObject> entity = JSON.parseObject(response, ResponseArrayEntity.class);
            if (entity == null) {
                return null;
            } else {
                ArrayList<JSONObject> objectArray = entity.getData();
                if (objectArray != null) {
                    objectList = new ArrayList<T>();
                    for (int i = 0; i < objectArray.size(); i++) {
                        // Each element is turned back into JSON text and parsed into clazz. If
                        // element i fails, the exception is printed and the list already holding
                        // the first i elements is returned.
                        T obj = (T) JSON.parseObject(String.valueOf(objectArray.get(i)), clazz);
                        objectList.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectList;
    }

    /**
     * Parses the whole string into clazz and returns null on any parse error.
     */
    public static <T> T obj(String json, Class<? extends T> clazz) {
        T result = null;

        try {
            result = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 只将 data 数据 转换成 对象
     */
    public static <T> T objWithData(String response, Class<? extends T> clazz) {
        T result = null;
        try {
            ResponseEntity entity = JSON.parseObject(response, ResponseEntity.class);
            if (entity == null || entity.getData() == null || "".equals(entity.getData())) {
                return null;
            }
            // data is written back to JSON text and parsed into clazz; the code field is not
            // checked here.
            result = JSON.parseObject(entity.data.toJSONString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;


    }
}
