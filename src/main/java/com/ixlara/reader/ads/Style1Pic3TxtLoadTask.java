/*
 * Loads a block made of one picture entry and three text entries. It fetches the placement content
 * for a post id and needs at least four array entries. On success it packs the first entry's
 * bitmap, four ADModel parcelables, and the response's top-level id and name into a Bundle, then
 * sends message 0 to the view's handler. Fewer entries, a non-200 code or a JSON parse error send
 * message 1 with no data.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.http.HttpDataLoader;
import com.ixlara.reader.loader.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Style1Pic3TxtLoadTask implements Runnable {
    final Style1Pic3TxtView view;
    final Activity activity;
    final String postId;

    Style1Pic3TxtLoadTask(Style1Pic3TxtView view, Activity activity, String postId) {
        this.view = view;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        // One Message and one Bundle serve every outcome; each branch sets what just before
        // sending.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        String imageUrl;
        String train_url = "https://api.books.example/api/v2/postion/content?post_id=" + postId;
        String train_result = HttpDataLoader.fetchJson(activity, train_url);
        JSONObject object;
        JSONObject item;
        try {
            object = new JSONObject(train_result);
            // -100 is the fallback when "code" is absent, so a response without a code is treated
            // as a failure.
            int result = object.optInt("code", -100);
            if (result == 200) {
                JSONArray jsonArray = object.optJSONArray("content");
                // Only entries 0 to 3 are read; with six entries, the last two are ignored.
                if (jsonArray != null && jsonArray.length() >= 4) {
                    msg.what = 0;
                    // The first entry is the only one whose image is downloaded, stored under
                    // "bitmap1"; it is also the only one that does not copy status.
                    item = new JSONObject(jsonArray.get(0).toString() + "");
                    ADModel pmodel1 = new ADModel();
                    pmodel1.setAuthor(item.optString("author"));
                    pmodel1.setBrief(item.optString("brief"));
                    pmodel1.setName(item.optString("name"));
                    pmodel1.setContent_id(item.optString("content_id"));
                    pmodel1.setType(item.optInt("type"));
                    imageUrl = item.optString("image_url");
                    bundle.putParcelable("bitmap1", HttpDataLoader.getInstance(activity).loadBitmap(imageUrl));
                    bundle.putParcelable("model1", pmodel1);

                    // Entries 1 to 3 become text-only models under "model2" to "model4", each
                    // copying status in addition to the shared fields.
                    item = new JSONObject(jsonArray.get(1).toString() + "");
                    ADModel pmodel2 = new ADModel();
                    pmodel2.setAuthor(item.optString("author"));
                    pmodel2.setBrief(item.optString("brief"));
                    pmodel2.setName(item.optString("name"));
                    pmodel2.setContent_id(item.optString("content_id"));
                    pmodel2.setType(item.optInt("type"));
                    pmodel2.setStatus(item.optInt("status"));
                    bundle.putParcelable("model2", pmodel2);

                    item = new JSONObject(jsonArray.get(2).toString() + "");
                    ADModel pmodel3 = new ADModel();
                    pmodel3.setAuthor(item.optString("author"));
                    pmodel3.setBrief(item.optString("brief"));
                    pmodel3.setName(item.optString("name"));
                    pmodel3.setContent_id(item.optString("content_id"));
                    pmodel3.setType(item.optInt("type"));
                    pmodel3.setStatus(item.optInt("status"));
                    bundle.putParcelable("model3", pmodel3);

                    item = new JSONObject(jsonArray.get(3).toString() + "");
                    ADModel pmodel4 = new ADModel();
                    pmodel4.setAuthor(item.optString("author"));
                    pmodel4.setBrief(item.optString("brief"));
                    pmodel4.setName(item.optString("name"));
                    pmodel4.setContent_id(item.optString("content_id"));
                    pmodel4.setType(item.optInt("type"));
                    pmodel4.setStatus(item.optInt("status"));
                    bundle.putParcelable("model4", pmodel4);
                    // The same Bundle object is attached here and again below, so the keys added
                    // afterwards are also part of the message data.
                    msg.setData(bundle);

                    // read_more takes the response's top-level id, and name takes its top-level
                    // name. optInt gives 0 and optString gives an empty string when these are
                    // absent.
                    bundle.putInt("read_more", object.optInt("id"));
                    bundle.putString("name", object.optString("name"));
                    AppLog.log("sun", "id=" + object.optInt("id"));
                    msg.setData(bundle);
                    view.mHandler.sendMessage(msg);
                } else {
                    // Fewer than four entries, or no content array, end up here as message 1.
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
