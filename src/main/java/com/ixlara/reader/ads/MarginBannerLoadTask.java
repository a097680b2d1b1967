/*
 * Loads the margin banner's entries for a post id. It fetches the placement content JSON and turns
 * each array entry into an ADModel with its bitmap already downloaded. The models are appended to
 * the view's dataList, and display then starts with bannerShow(0). A non-200 code, a missing or
 * empty content array, or a JSON parse error instead removes every child of the view's container
 * on the UI thread.
 */
package com.ixlara.reader.ads;

import android.app.Activity;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.http.HttpDataLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarginBannerLoadTask implements Runnable {
    final MarginBannerView view;
    final String postId;
    final Activity activity;

    MarginBannerLoadTask(MarginBannerView view, Activity activity, String postId) {
        this.view = view;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        String train_url = "https://api.books.example/api/v2/postion/content?post_id=" + postId;
        String train_result = HttpDataLoader.fetchJson(activity, train_url);
        JSONObject object;
        JSONObject object_json;
        try {
            object = new JSONObject(train_result);
            // -100 is the fallback when "code" is absent, so a response without a code takes the
            // clearContainer path.
            int result = object.optInt("code", -100);
            if (result == 200) {
                JSONArray jsonArray = object.optJSONArray("content");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ADModel model = new ADModel();
                        // Each element is turned back into a string and parsed as its own
                        // JSONObject.
                        object_json = new JSONObject(jsonArray.get(i).toString() + "");
                        model.setContent_id(object_json.optString("content_id"));
                        model.setImage_url(object_json.optString("image_url"));
                        model.setType(object_json.optInt("type"));
                        model.setName(object_json.optString("name"));
                        // The bitmap is fetched before the model is added, so every list entry
                        // already holds its image when display starts.
                        model.setImgBitmap(HttpDataLoader.getInstance(view.mActivity).loadBitmap(model.getImage_url()));
                        // Entries are appended to whatever dataList already holds; nothing clears
                        // the list here.
                        view.dataList.add(model);
                    }
                    // Display starts only after the whole array has been read; a parse error
                    // part-way skips this call and clears the container instead.
                    view.bannerShow(0);
                } else {
                    clearContainer();
                }
            } else {
                clearContainer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            clearContainer();
        }
    }

    private void clearContainer() {
        // Removing views is posted through runOnUiThread so the view tree is changed on the UI
        // thread, whichever thread run() executes on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The removal happens only when the group has children; an empty group is left as
                // it is.
                if (view.mViewGroup.getChildCount() > 0) {
                    view.mViewGroup.removeAllViews();
                }
            }
        });
    }
}
