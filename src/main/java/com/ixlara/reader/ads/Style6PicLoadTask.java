/*
 * Loads a multi-picture block for a post id. It fetches the placement content and, on code 200,
 * hands the response and its content array to view.threeOrSixPic. It chooses layout 3 for three to
 * five entries and layout 6 for six or more. Fewer than three entries, a non-200 code or a JSON
 * parse error send message 1 to the view's handler.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.os.Message;

import com.ixlara.reader.http.HttpDataLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Style6PicLoadTask implements Runnable {
    final Style6PicView view;
    final Activity activity;
    final String postId;

    Style6PicLoadTask(Style6PicView view, Activity activity, String postId) {
        this.view = view;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        // This Message is sent only on the failure branches below; the success branches pass the
        // work to threeOrSixPic instead.
        Message msg = new Message();
        String train_url = "https://api.books.example/api/v2/postion/content?post_id=" + postId;
        String train_result = HttpDataLoader.fetchJson(activity, train_url);
        JSONObject object;
        try {
            object = new JSONObject(train_result);
            // -100 is the fallback when "code" is absent, so a response without a code is treated
            // as a failure.
            int result = object.optInt("code", -100);
            if (result == 200) {
                JSONArray jsonArray = object.optJSONArray("content");
                // A missing array is treated as empty, so it falls through both length checks to
                // message 1.
                if (jsonArray == null) jsonArray = new JSONArray();
                // Worked cases: 3, 4 or 5 entries choose 3; 6, 7 or more choose 6; 0 to 2 entries
                // send message 1.
                if (jsonArray.length() >= 3 && jsonArray.length() < 6) {
                    view.threeOrSixPic(3, object, jsonArray);
                } else if (jsonArray.length() >= 6) {
                    view.threeOrSixPic(6, object, jsonArray);
                } else {
                    msg.what = 1;
                    view.mHandler.sendMessage(msg);
                }
            } else {
                msg.what = 1;
                view.mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // A parse error sends message 1, the same as a non-200 code.
            e.printStackTrace();
            msg.what = 1;
            view.mHandler.sendMessage(msg);
        }
    }
}
