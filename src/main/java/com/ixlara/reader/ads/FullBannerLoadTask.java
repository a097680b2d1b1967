/*
 * Fetches the banner entries for one post id and turns each JSON item into an ADModel whose bitmap
 * is already loaded. It appends the models to the FullBannerView's dataList and then calls
 * bannerShow(0). If the response code is not 200, the list is empty, or parsing fails, it clears
 * the banner container instead, but only when the container has children.
 */
package com.ixlara.reader.ads;

import android.app.Activity;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.http.HttpDataLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FullBannerLoadTask implements Runnable {
    final FullBannerView bannerView;
    final Activity activity;
    final String postId;

    FullBannerLoadTask(FullBannerView bannerView, Activity activity, String postId) {
        this.bannerView = bannerView;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        String str = HttpDataLoader.fetchJson(activity, "https://api.novelhub.example/api/v2/postion/content?post_id=" + postId);
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing code defaults to -100, so it takes the failure branch like any other value
            // that is not 200.
            int code = jsonObject.optInt("code", -100);
            if (code == 200) {// 请求成功
                JSONArray list = jsonObject.optJSONArray("content");
                // optJSONArray gives null when content is missing or is not an array, and that
                // case counts as zero items.
                int length = list == null ? 0 : list.length();
                if (length > 0) {
                    for (int j = 0; j < length; j++) {
                        ADModel adModel = new ADModel();
                        // The element is parsed again from its string form. If the element is not
                        // an object this throws JSONException and jumps to the catch block, and
                        // any items added before it stay in dataList.
                        JSONObject jsonObjectItem = new JSONObject(list.get(j) + "");
                        adModel.setContent_id(jsonObjectItem.optString("content_id"));
                        adModel.setImage_url(jsonObjectItem.optString("image_url"));
                        adModel.setType(jsonObjectItem.optInt("type"));
                        adModel.setName(jsonObjectItem.optString("name"));
                        // The bitmap is fetched synchronously, so each item waits for its image
                        // before the next item is parsed.
                        adModel.setImgBitmap(HttpDataLoader.getInstance(bannerView.mActivity).loadBitmap(adModel.getImage_url()));
                        bannerView.dataList.add(adModel);
                    }

                    bannerView.bannerShow(0);
                } else {
                    if (bannerView.mViewGroup.getChildCount() > 0)
                        clearViews();
                }
            } else {
                if (bannerView.mViewGroup.getChildCount() > 0)
                    clearViews();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (bannerView.mViewGroup.getChildCount() > 0)
                clearViews();
        }
    }

    private void clearViews() {
        // View removal is posted to the UI thread through the activity, because Android lets only
        // that thread change a view hierarchy.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView.mViewGroup.removeAllViews();
            }
        });
    }
}
