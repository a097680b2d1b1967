/*
 * Fetches the five entries of an ad position for postId and hands the result to the view's handler
 * as a Message. As a Runnable it fetches the JSON, parses it and loads every image before sending.
 * On success it posts what 0 with a bundle of models, bitmaps, read_more and name. It posts what 1
 * when the code isn't 200, when content is missing or shorter than five, or when parsing throws.
 * The handler then binds or clears the view on its own thread.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.loader.utils.AppLog;
import com.ixlara.reader.http.HttpDataLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Style3Pic2TxtLoader implements Runnable {

    final Style3Pic2TxtView view;
    final Activity activity;
    final String postId;

    Style3Pic2TxtLoader(Style3Pic2TxtView view, Activity activity, String postId) {
        this.view = view;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        Bundle data = new Bundle();
        // The body is parsed as one JSON object, so a malformed body throws JSONException and ends
        // in what 1.
        String json = HttpDataLoader.fetchJson(activity, "https://readapi.example/api/v2/postion/content?post_id=" + postId);
        try {
            JSONObject response = new JSONObject(json);
            // A missing code reads as -100, which is not 200, so it also clears the view.
            int code = response.optInt("code", -100);
            if (code == 200) {
                JSONArray content = response.optJSONArray("content");
                // the layout needs five entries
                if (content != null && content.length() >= 5) {
                    // This is set early: if a later parse throws, the catch overwrites it with 1,
                    // and since data was never attached, no partial block is shown.
                    msg.what = 0;
                    // Each element is stringified and reparsed, so a non-object element throws
                    // JSONException and the whole block is dropped.
                    JSONObject json1 = new JSONObject(content.get(0) + "");
                    ADModel model = new ADModel();
                    model.setAuthor(json1.optString("author"));
                    model.setBrief(json1.optString("brief"));
                    model.setName(json1.optString("name"));
                    model.setContent_id(json1.optString("content_id"));
                    // optInt gives 0 for a missing type and optString gives an empty string, so
                    // absent fields bind as blanks and the type-0 rows get no status.
                    model.setType(json1.optInt("type"));
                    // Each image is loaded and stored in the bundle as a Parcelable before the
                    // message is sent.
                    data.putParcelable("bitmap1", HttpDataLoader.getInstance(activity).loadBitmap(json1.optString("image_url")));
                    data.putParcelable("model1", model);

                    JSONObject json2 = new JSONObject(content.get(1) + "");
                    ADModel model2 = new ADModel();
                    model2.setAuthor(json2.optString("author"));
                    model2.setBrief(json2.optString("brief"));
                    model2.setName(json2.optString("name"));
                    model2.setContent_id(json2.optString("content_id"));
                    model2.setType(json2.optInt("type"));
                    data.putParcelable("bitmap2", HttpDataLoader.getInstance(activity).loadBitmap(json2.optString("image_url")));
                    data.putParcelable("model2", model2);

                    JSONObject json3 = new JSONObject(content.get(2) + "");
                    ADModel model3 = new ADModel();
                    model3.setAuthor(json3.optString("author"));
                    model3.setBrief(json3.optString("brief"));
                    model3.setName(json3.optString("name"));
                    model3.setContent_id(json3.optString("content_id"));
                    model3.setType(json3.optInt("type"));
                    data.putParcelable("bitmap3", HttpDataLoader.getInstance(activity).loadBitmap(json3.optString("image_url")));
                    data.putParcelable("model3", model3);

                    JSONObject json4 = new JSONObject(content.get(3) + "");
                    ADModel model4 = new ADModel();
                    model4.setAuthor(json4.optString("author"));
                    model4.setBrief(json4.optString("brief"));
                    model4.setName(json4.optString("name"));
                    model4.setContent_id(json4.optString("content_id"));
                    model4.setType(json4.optInt("type"));
                    // Status is read only for entries 4 and 5, the text rows, and a missing status
                    // reads as 0, which selects the first label.
                    model4.setStatus(json4.optInt("status"));
                    data.putParcelable("bitmap4", HttpDataLoader.getInstance(activity).loadBitmap(json4.optString("image_url")));
                    data.putParcelable("model4", model4);

                    JSONObject json5 = new JSONObject(content.get(4) + "");
                    ADModel model5 = new ADModel();
                    model5.setAuthor(json5.optString("author"));
                    model5.setBrief(json5.optString("brief"));
                    model5.setName(json5.optString("name"));
                    model5.setContent_id(json5.optString("content_id"));
                    model5.setType(json5.optInt("type"));
                    model5.setStatus(json5.optInt("status"));
                    data.putParcelable("bitmap5", HttpDataLoader.getInstance(activity).loadBitmap(json5.optString("image_url")));
                    data.putParcelable("model5", model5);

                    // These come from the response's top level, not from any entry, and the
                    // handler shows name in the header and captures both for the header-end click.
                    data.putInt("read_more", response.optInt("id"));
                    data.putString("name", response.optString("name"));
                    AppLog.log("dev", "id=" + response.optInt("id"));
                    msg.setData(data);
                    view.mHandler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    view.mHandler.sendMessage(msg);
                }
            } else {
                msg.what = 1;
                view.mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = 1;
            view.mHandler.sendMessage(msg);
        }
    }
}
