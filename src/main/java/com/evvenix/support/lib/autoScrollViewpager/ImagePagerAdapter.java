/*
 * Feeds a banner pager with advert images, each page being a RoundedImageView that Glide fills
 * from the bean's image URL. The view is used bare, or inside an inflated layout when elevation is
 * requested. With looping on, the pager sees Integer.MAX_VALUE pages and each position is folded
 * back onto the list by modulo, using a cached size that notifyDataSetChanged refreshes. Binding a
 * page whose redirect type is the advert constant reports an impression to the show listener.
 * Tapping a page logs an event, then dispatches on the redirect type string to pages opened
 * through AppEngine helpers or, for adverts, to the AdvertClickListener.
 */
package com.evvenix.support.lib.autoScrollViewpager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.MtaAgent;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.GuessHelper;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.AdvertBean;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.lib.roundedimageview.RoundedImageView;
import com.evvenix_autoscrollviewpager_lib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    /**
     * Marks a bean as an advert. It is used both to report impressions in getView and to hand taps
     * to the AdvertClickListener.
     */
    public final static String REDRECT_TYPE_ADVERT = "advert";

    private Context context;
    private List<AdvertBean> mList;
    private boolean isInfiniteLoop;
    /**
     * Cached list size, read only by getActualPosition. It is set in the constructors and in
     * notifyDataSetChanged, but not by setmList.
     */
    private int size;
    private ImageView.ScaleType mScaleType;
    private float mImageRadius = 0;
    private String mGame;
    private AdvertClickListener mAdvertClickListener;
    private AdvertItemShowListener advertItemShowListener;
    private String TAG;
    private boolean isElevation;

    /**
     * Replaces the list without updating size, so notifyDataSetChanged must follow before looping
     * positions are mapped, or the modulo uses the old count.
     */
    public void setmList(List<AdvertBean> mList) {
        this.mList = mList;
    }

    /**
     * datas must be non-null because its size is read at once. Looping starts off and images
     * default to CENTER_CROP.
     */
    public ImagePagerAdapter(Context context, List<AdvertBean> datas) {
        this.context = context;
        this.mList = datas;
        this.size = datas.size();
        isInfiniteLoop = false;
        mScaleType = ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Adds the elevation flag, which makes getView inflate a layout around the image instead of
     * using a bare view.
     */
    public ImagePagerAdapter(Context context, List<AdvertBean> datas, boolean elevation) {
        this.context = context;
        this.mList = datas;
        this.size = datas.size();
        isElevation = elevation;
        isInfiniteLoop = false;
        mScaleType = ImageView.ScaleType.CENTER_CROP;
    }

    public void setImageCornerRadius(float radius) {
        mImageRadius = radius;
    }

    public void setAdvertClickListener(AdvertClickListener listener) {
        mAdvertClickListener = listener;
    }

    /**
     * The tag is sent back with each impression report. Without this call the listener stays null
     * and no reports are made.
     */
    public void setAdvertItemShowListener(AdvertItemShowListener advertItemShowListener, String tag) {
        this.advertItemShowListener = advertItemShowListener;
        this.TAG = tag;
    }

    public void setGame(String game) {
        this.mGame = game;
    }

    private int getWidth() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
        return 0;
    }


    /**
     * A looping pager reports Integer.MAX_VALUE so it never runs out of pages; getActualPosition
     * maps each page back onto the list.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : mList.size();
    }

    /**
     * The cached size is refreshed before the base notification, so positions mapped during the
     * following rebinds use the new count.
     */
    @Override
    public void notifyDataSetChanged() {
        this.size = mList.size();
        super.notifyDataSetChanged();
    }

    /**
     * get really position
     */
    private int getActualPosition(int position) {
        // With three beans and looping on, position 7 maps to 7 % 3 = 1; with looping off the
        // position is returned unchanged. A size of 0 while looping makes the modulo throw
        // ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

    public void setBannerScaleType(ImageView.ScaleType bannerScaleType) {
        this.mScaleType = bannerScaleType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (isElevation) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_image_banner, container, false);
                holder.imageView = (RoundedImageView) convertView.findViewById(R.id.iv);
            } else {
                holder.imageView = new RoundedImageView(context);
                convertView = holder.imageView;
            }

            // Radius and scale type are applied only when a view is created, so changing them
            // later affects only views made afterwards.
            holder.imageView.setCornerRadius(mImageRadius);
            holder.imageView.setScaleType(mScaleType);
            convertView.setTag(R.id.tag_first, holder);

            view = convertView;

        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            view = convertView;
        }
        final int pos = position;

        try {
            // This lookup folds the position with the live list size, not the cached one. An empty
            // list makes the modulo throw, the catch swallows it, and no report is sent.
            // reportItem always gets index 0, whatever the position.
            AdvertBean advert = mList.get(position % mList.size());
            if (advert != null && REDRECT_TYPE_ADVERT.equals(advert.getRedirect_type())) {
                if (advertItemShowListener != null) {
                    advertItemShowListener.reportItem(TAG, 0);
                }
            }
        } catch (Exception ignored) {

        }
        try {
            // Clearing first stops a recycled view from showing the previous page's image while
            // Glide loads the new one.
            holder.imageView.setImageBitmap(null);
            final AdvertBean advert;
            // Any exception here, such as an index past the end of a shortened list, skips the
            // rest of binding, so the page gets no click listener.
            Glide.with(context)
                    .load(mList.get(getActualPosition(position)).getImage_url())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView);
            // The bean is captured at bind time, so a tap acts on the bean that was shown even if
            // mList changes later.
            if (mList != null && mList.size() > 0) {
                advert = mList.get(position % mList.size());
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the 1-based slot, so position 0 sends "banner1". This runs before
                        // the redirect check, so taps on beans with no redirect type are still
                        // counted.
                        MtaAgent.onItemEvent(context, "a_zybtj_recommend_banner", "banner" + (getActualPosition(pos) + 1));
                        Bundle bundle = new Bundle();
                        String redirectType = advert.getRedirect_type();
                        // A null redirect type ends the tap after logging. "0" and any unmatched
                        // value pass through every branch and do nothing.
                        if (null == redirectType) {
                            return;
                        }
                        if ("0".equals(redirectType)) {
                            //首页 推荐 强插
                        } else if ("1".equals(redirectType)) {
                            //专题
                            bundle.putString("topic_id", advert.getRedirect_data());
                            if (mGame != null) {
                                bundle.putString("game", mGame);
                            }
                            // Every navigation branch casts context to Activity, so taps work only
                            // when the adapter was built with an Activity. The cast runs at click
                            // time, outside the try that wraps binding.
                            AppEngine.getInstance().getTopicHelper().gotoPage((Activity) context, 0, bundle);
                        } else if ("2".equals(redirectType)) {
                            //URL
                            bundle.putString("url", advert.getRedirect_data());
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);
                        } else if ("3".equals(redirectType)) {
                            //话题
                            bundle.putString("topic_id", advert.getRedirect_data());
                            if (mGame != null) {
                                bundle.putString("game", mGame);
                            }
                            AppEngine.getInstance().getTopicHelper().gotoPage((Activity) context, 3, bundle);
                        } else if ("4".equals(redirectType)) {
                            //直播
                            //直播页面   直播间
                            if (!TextUtils.isEmpty(advert.getRedirect_data()) && !"0".equals(advert.getRedirect_data())) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("room_id", advert.getRedirect_data());
                                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, TopicHelper.EXTERNAL_PAGE_ROOM_DETAIL, mBundle);
                            } else {
                                // Reached when the redirect data is empty or "0". The "6" branch
                                // below follows the same rule for its two pages.
                                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, TopicHelper.EXTERNAL_PAGE_ROOMS_LIST, new Bundle());
                            }
                        } else if ("5".equals(redirectType)) {
                            //专栏
                            bundle.putString("subject_id", advert.getRedirect_data());
                            AppEngine.getInstance().getTopicHelper().gotoPage((Activity) context, 6, bundle);
                        } else if (REDRECT_TYPE_ADVERT.equals(redirectType)) {
                            if (mAdvertClickListener == null) {
                                // Without a listener, an advert tap is only logged, not handled.
                                LogTool.e("Advert click listener is missing!");
                            } else {
                                // The listener gets the folded list index, not the raw pager
                                // position.
                                mAdvertClickListener.onClick(getActualPosition(pos), advert);
                            }
                        } else if ("6".equals(redirectType)) {
                            //赛事详情
                            //赛事页面   比赛详情页面
                            if (!TextUtils.isEmpty(advert.getRedirect_data()) && !"0".equals(advert.getRedirect_data())) {
                                Bundle mBundle = new Bundle();
                                //比赛id
                                mBundle.putString("define_id", advert.getRedirect_data());
                                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, 12, mBundle);
                            } else {
                                //赛事页面
                                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, 13, new Bundle());
                            }
                        } else if ("7".equals(redirectType)) {
                            //投竞猜
                            AppEngine.getInstance().getGuessHelper().gotoExternalPage((Activity) context, 1, null);
                        } else if ("8".equals(redirectType)) {
                            //竞猜详情
                            Bundle gameBundle = new Bundle();
                            gameBundle.putString("match_id", advert.getRedirect_data());
                            AppEngine.getInstance().getGuessHelper().gotoExternalPage((Activity) context, GuessHelper.EXTERNAL_PAGE_MATCH_DETAIL, gameBundle);
                        } else if ("9".equals(redirectType)) {
                            //竞猜专区
                            AppEngine.getInstance().getGuessHelper().gotoExternalPage((Activity) context, 6, null);
                        } else if ("10".equals(redirectType)) {
                            //新闻详情页面
                            Bundle newsBundle = new Bundle();
                            newsBundle.putString("url", advert.getRedirect_data());
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, TopicHelper.EXTERNAL_PAGE_WEBPLAY, newsBundle);
                        } else if ("11".equals(redirectType)) {
                            //投票竞猜
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, 18, null);
                        } else if ("12".equals(redirectType)) {
                            //赛程
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, 19, null);
                        }
                    }
                });
            }
        } catch (Exception ignored) {

        }

        return view;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after construction, as in new
        // ImagePagerAdapter(context, list).setInfiniteLoop(true).
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private class ViewHolder {
        RoundedImageView imageView;
    }

    private int getHeight(int position) {
        if (position <= 0) {
            return 0;
        }
        return 2500;
    }

    /**
     * Called only for advert-type taps, with the folded list index and the tapped bean.
     */
    public interface AdvertClickListener {
        void onClick(int position, AdvertBean bean);
    }

}
