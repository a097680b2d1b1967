/*
 * Loads a three-picture block for a post id. It fetches the placement content and needs at least
 * three entries. For each of the first three it builds an ADModel, downloads its image, and stores
 * both under numbered keys along with the response's id and name. Message 0 then carries the
 * Bundle to the view's handler. Fewer entries, a non-200 code or a JSON parse error send message 1
 * with no data instead.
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

final class Style3PicLoadTask implements Runnable {
    final Style3PicView view;
    final String postId;
    final Activity activity;

    Style3PicLoadTask(Style3PicView view, Activity activity, String postId) {
        this.view = view;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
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
                // Only entries 0 to 2 are used; with five entries, the last two are ignored.
                if (jsonArray != null && jsonArray.length() >= 3) {

                    msg.what = 0;
                    // Each entry is turned back into a string and parsed as its own JSONObject
                    // before its fields are read.
                    item = new JSONObject(jsonArray.get(0).toString() + "");
                    ADModel model1 = new ADModel();
                    model1.setAuthor(item.optString("author"));
                    model1.setBrief(item.optString("brief"));
                    model1.setName(item.optString("name"));
                    model1.setContent_id(item.optString("content_id"));
                    model1.setType(item.optInt("type"));
                    imageUrl = item.optString("image_url");
                    // Unlike the one-picture loader, every entry's image is downloaded here. The
                    // keys "bitmap1" to "bitmap3" match those Style3PicHandler reads.
                    bundle.putParcelable("bitmap1", HttpDataLoader.getInstance(activity).loadBitmap(imageUrl));
                    bundle.putParcelable("model1", model1);

                    // The second entry fills "model2" and "bitmap2" with the same fields as the
                    // first; status is not copied.
                    item = new JSONObject(jsonArray.get(1).toString() + "");
                    ADModel model2 = new ADModel();
                    model2.setAuthor(item.optString("author"));
                    model2.setBrief(item.optString("brief"));
                    model2.setName(item.optString("name"));
                    model2.setContent_id(item.optString("content_id"));
                    model2.setType(item.optInt("type"));
                    imageUrl = item.optString("image_url");
                    bundle.putParcelable("bitmap2", HttpDataLoader.getInstance(activity).loadBitmap(imageUrl));
                    bundle.putParcelable("model2", model2);

                    // The third entry fills "model3" and "bitmap3".
                    item = new JSONObject(jsonArray.get(2).toString() + "");
                    ADModel model3 = new ADModel();
                    model3.setAuthor(item.optString("author"));
                    model3.setBrief(item.optString("brief"));
                    model3.setName(item.optString("name"));
                    model3.setContent_id(item.optString("content_id"));
                    model3.setType(item.optInt("type"));
                    imageUrl = item.optString("image_url");
                    bundle.putParcelable("bitmap3", HttpDataLoader.getInstance(activity).loadBitmap(imageUrl));
                    bundle.putParcelable("model3", model3);

                    // read_more takes the response's top-level id, 0 if absent, and
                    // Style3PicHeadEndClickListener later turns it into the content id. name takes
                    // the top-level name, empty if absent.
                    bundle.putInt("read_more", object.optInt("id"));
                    bundle.putString("name", object.optString("name"));
                    AppLog.log("sun", "id=" + object.optInt("id"));
                    msg.setData(bundle);
                    view.mHandler.sendMessage(msg);
                } else {
                    // Fewer than three entries, or no content array, make Style3PicHandler clear
                    // the container.
                    msg.what = 1;
                    view.mHandler.sendMessage(msg);
                }
            } else {
                // Any code other than 200 also clears the block.
                msg.what = 1;
                view.mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // A parse error at any point discards the partly filled Bundle and sends message 1.
            e.printStackTrace();
            msg.what = 1;
            view.mHandler.sendMessage(msg);
        }


    }
}
