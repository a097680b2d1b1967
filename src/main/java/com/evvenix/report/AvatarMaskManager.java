/*
 * Lazily created singleton that shows an overlay icon over an avatar ImageView. An icon code is
 * mapped to an image URL through a JSON object of code-to-URL pairs. That object comes from the
 * UCM config key "g_config_icon_url", or from the last non-empty value cached in the
 * "config_icon_url" preferences. The map is parsed once and reused, and Universal Image Loader
 * callbacks show or hide the view.
 */
package com.evvenix.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.support.lib.ucm.UcmManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AvatarMaskManager {

    private static AvatarMaskManager sInstance;
    private Map<String,String> map = new HashMap<String, String>();

    /**
     * Created on the first call, and each later call returns the same instance.
     */
    public static AvatarMaskManager getInstance() {
        if (sInstance == null) {
            synchronized (AvatarMaskManager.class) {
                if (sInstance == null) {
                    sInstance = new AvatarMaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载头像遮罩图标
     */
    public void loadMaskIcon(final Context context,String icon, final ImageView maskView) {
        if (maskView == null) {
            return;
        }
        // An empty code or "0" means no mask, so the view is hidden.
        if (TextUtils.isEmpty(icon) || "0".equals(icon)) {
            maskView.setVisibility(View.GONE);
        } else {
            final String url = getMaskIconUrl(context,icon);
            // When the code has no URL, the view's visibility is left as it was.
            if (!TextUtils.isEmpty(url)){
                // The mask becomes visible only after its image loads, and is hidden if loading
                // fails.
                ImageLoader.getInstance().displayImage(url, maskView, null, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        maskView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        maskView.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    private String getMaskIconUrl(Context context,String icon) {
        // Loads the map only while it is empty. If both the config and the cached copy are empty,
        // it stays empty and loading is tried again on the next call.
        if (map != null && map.size() == 0){
            SharedPreferences sharedPrefences = context.getSharedPreferences("config_icon_url", Context.MODE_PRIVATE);
            String configStr =
                    UcmManager.getInstance().getConfig("g_config_icon_url");
            if (TextUtils.isEmpty(configStr)) {
                configStr = sharedPrefences.getString("icon_url", "");
            } else {
                // Caches the fresh config so a later run with no UCM value can fall back to it.
                // apply writes asynchronously.
                sharedPrefences.edit().putString("icon_url",configStr).apply();
            }

            try {
                if (!TextUtils.isEmpty(configStr)) {
                    JSONObject jsonObject = new JSONObject(configStr);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        map.put(key, value);
                    }
                }
            } catch (Exception e) {

            }
        }
        // Returns null when the map is empty or does not hold the code.
        if (map != null && map.size() > 0){
            return map.get(icon);
        }else {
            return null;
        }


    }
}
