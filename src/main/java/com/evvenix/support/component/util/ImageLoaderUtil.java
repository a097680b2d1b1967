/*
 * Loads remote images into ImageView instances through two libraries: Universal Image Loader for
 * the general path and Glide for feed lists. Both entry points check SaveNetworkEnableHelper. When
 * save-network mode is on, the general path shows only cached images, and the feed path loads
 * through SaveModelLoader instead of Glide's default loader. The feed path keeps three view tags
 * (the URL the view should show, the URL it shows now, and a loaded flag), so a recycled view
 * ignores results that belong to an earlier URL.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.helper.SaveNetworkEnableHelper;
import com.evvenix.support.component.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.SaveModelLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {
    public static String TAG = "ImageLoaderUtil";

    /**
     * 省流量加载图片
     * @param defaultImg 特殊处理的情况  defaultImg=0,就直接将图片置空为null
     * @param imgUrl
     * @param img
     */
    public static void displayImageBySaveNetwork(int defaultImg, String imgUrl, ImageView img, DisplayImageOptions options, ImageLoadingListener listener){
        // The old bitmap is cleared in every case. A nonzero defaultImg becomes the background and
        // shows until a picture arrives, while 0 leaves the background as it was.
        img.setImageBitmap(null);
        if (defaultImg != 0) {
            img.setBackgroundResource(defaultImg);
        }
        // In save-network mode only an already cached picture is displayed. Otherwise Universal
        // Image Loader loads it normally.
        if (SaveNetworkEnableHelper.getSaveNetworkEnable(true)) {
            displayImageFromCache(imgUrl, img, options, listener);
        } else {
            ImageLoader.getInstance().displayImage(imgUrl, img, options, listener);
        }
    }

    /**
     * Loads a feed image at a fixed width and height into a hand-written Target. A day or night
     * background colour serves as background, placeholder and error image.
     */
    public static void displayImageBySaveNetworkForFeedsList(final Context context, final String imgUrl, final ImageView img, int width, int height){
        int res = R.color.b_1;
        if(ThemeUtil.isNight()){
            res = R.color.b_1_night;
        }
        img.setBackgroundResource(res);

        // The wanted URL is recorded before loading. The result callback compares against this
        // tag, so if a recycled view has been rebound to another URL, the older request's bitmap
        // is dropped.
        img.setTag(R.id.shoule_load_img_url, imgUrl);
        final String currentImgUrl = (String)img.getTag(R.id.img_url);
        // The placeholder colour is drawn only when the view is not already showing this URL, so
        // rebinding the same item keeps its picture. Example: with img_url tagged 'a', a new
        // imgUrl 'a' keeps the current bitmap, while 'b' resets it to the colour.
        if(TextUtils.isEmpty(currentImgUrl) || !currentImgUrl.equals(imgUrl)){
            img.setImageResource(res);
        }
        if (SaveNetworkEnableHelper.getSaveNetworkEnable(true)) {
            // SaveNetworkEnableHelper picks the model loader. Apart from SaveModelLoader, both
            // branches use the same options: disk caching of source and result, and the override
            // size.
            Glide.with(context).using(new SaveModelLoader())
                    .load(imgUrl).asBitmap().placeholder(res).diskCacheStrategy(DiskCacheStrategy.ALL).error(res)
                    .override(width,height)
                    .into(new Target<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Marks the view as not loaded and clears the shown URL, so until a
                            // result arrives the check above treats the view as empty.
                            img.setTag(R.id.tag_image_loaded, false);
                            img.setTag(R.id.img_url,"");
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A bitmap whose URL no longer matches the view's wanted URL is
                            // discarded. On a match, the bitmap, the loaded flag and the shown URL
                            // are all set together.
                            if(((String)img.getTag(R.id.shoule_load_img_url)).equals(imgUrl)){
                                img.setImageBitmap(bitmap);
                                img.setTag(R.id.tag_image_loaded,true);
                                img.setTag(R.id.img_url,imgUrl);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        // The callback is never invoked here; the size comes from override(width,
                        // height).
                        @Override
                        public void getSize(SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(Request request) {

                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
        } else {
            // Same load as above through Glide's default loader, used when save-network mode is
            // off.
            Glide.with(context)
                    .load(imgUrl).asBitmap().placeholder(res).diskCacheStrategy(DiskCacheStrategy.ALL).error(res)
                    .override(width,height)
                    .into(new Target<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            img.setTag(R.id.tag_image_loaded, false);
                            img.setTag(R.id.img_url, "");
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if(((String)img.getTag(R.id.shoule_load_img_url)).equals(imgUrl)){
                                img.setImageBitmap(bitmap);
                                img.setTag(R.id.tag_image_loaded,true);
                                img.setTag(R.id.img_url,imgUrl);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(Request request) {

                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
        }
    }

    /**
     * Shows the picture only when it is already cached (memory or disk); no download is made, so
     * an uncached picture leaves the view as it is.
     */
    private static void displayImageFromCache(String imgUrl, ImageView img, DisplayImageOptions options, ImageLoadingListener listener) {
        // An empty or null URL returns at once and leaves the view as the caller prepared it.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        boolean inMemory = !com.nostra13.universalimageloader.utils.MemoryCacheUtils
                .findCachedBitmapsForImageUri(imgUrl, loader.getMemoryCache()).isEmpty();
        java.io.File onDisk = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(imgUrl, loader.getDiskCache());
        // A hit in either cache is enough. The display then goes through the same displayImage
        // call as the normal path.
        if (inMemory || onDisk != null) {
            loader.displayImage(imgUrl, img, options, listener);
        }
    }
}
