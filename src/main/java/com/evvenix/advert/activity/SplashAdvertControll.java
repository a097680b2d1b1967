/*
 * Shows a full-screen splash advert from the cached splash ad data, as a view added through
 * WindowManager on top of the activity. initAdvert reads the title text and image URL through
 * getSlashContent, inflates the layout and starts picTimer, which gives the image a few seconds to
 * load. Glide's success callback cancels picTimer, reports the impression and starts the 50 ms
 * countdown that drains the skip progress ring. Each exit path (countdown end, load failure or
 * timeout, skip tap, ad tap) ends in adJump, which stops both timers, hides the ad, notifies the
 * close listener and removes the window view. The two TimerTasks and picTimer are created once
 * with the instance.
 */
package com.evvenix.advert.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.SourceMarkDetail;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.base.AdvertCloseListener;
import com.evvenix.base.AdvertHelper;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.custom.widget.CircleProgressBar;
import com.evvenix.support.component.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAdvertControll {

    private Activity mActivity;
    private View view;
    private CircleProgressBar progressBar;
    private WindowManager windowManager;
    private ImageView advertContent;
    private RelativeLayout rootView;
    private TextView advert_title;

    private String content;
    private String picUrl;

    private Timer timer;
    /**
     * Countdown length in seconds; stays 3 unless the advert helper supplies the configured splash
     * time.
     */
    private int recLen = 3;
    /**
     * Remaining countdown ticks, 20 per second of recLen, decremented by jumpTask and drawn on
     * progressBar.
     */
    private int currrntLen;
    /**
     * Lets only the first tap on the advert image open the detail page.
     */
    private boolean allowClick;
    /**
     * Set when adJump stops the countdown timer, so a tick that reaches zero afterwards does not
     * close the ad again.
     */
    private boolean isJump;
    private MaterialsDetailBean materialsDetailBean;
    private AdvertCloseListener advertCloseListener;

    private AdvertHelper advertHelper;

    /**
     * Reads the duration stored under the "f_advert_splash_time" key and passes it back to the
     * helper. Without a helper the default of 3 seconds is kept.
     */
    public SplashAdvertControll(Activity activity, AdvertCloseListener advertCloseListener) {
        mActivity = activity;
        this.advertCloseListener = advertCloseListener;
        advertHelper = AppEngine.getInstance().getAdvertHelper();
        if (advertHelper != null) {
            recLen = advertHelper.getAdvertTime("f_advert_splash_time");
            advertHelper.setSplashTime(recLen);
        }
    }

    /**
     * 根据广告数据设置广告内容
     */
    public void getSlashContent(AdvertDetailBean data) {
        // Only the first material and its first feed are read. A null data, missing list or null
        // element throws, and the exception is printed and swallowed, leaving content and picUrl
        // as they were.
        try {
            materialsDetailBean = data.getMaterials().get(0);
            if (materialsDetailBean != null) {

                String type = materialsDetailBean.getType();
                // Only feeds-type materials provide text and an image. Any other type leaves
                // picUrl empty, so the ad is dismissed below.
                if (AdvertManager.MATERIALS_FEEDS.equals(type)) {
                    List<FeedsDetailBean> feeds = materialsDetailBean.getFeeds();
                    for (TxtDetailBean txt : feeds.get(0).getTxts()) {
                        // The first text entry whose name equals this fixed name becomes the
                        // title. The image loop below picks its URL the same way.
                        if ("\u6807\u9898".equals(txt.getName())) {
                            content = txt.getContent();
                            break;
                        }
                    }
                    for (ImageDetailBean img : feeds.get(0).getImgs()) {
                        if ("\u56fe\u7247".equals(img.getName())) {
                            picUrl = img.getUrl();
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no data or no image there is nothing to show, so the ad is closed at once and the
        // close listener fires.
        if (data == null || TextUtils.isEmpty(picUrl)) {
            advertHelper.setShowingAd(false);
            adJump();
        }
    }

    /**
     * 加载并显示开屏广告
     */
    public void initAdvert(final boolean isFirst) {
        // Resets the click and jump flags and the tick count for each showing; recLen 3 gives 60
        // ticks.
        allowClick = true;
        isJump = false;
        currrntLen = recLen * 20;
        getSlashContent(AdvertCacheUitl.splashAdData);
        // getSlashContent has already called adJump in this case, so there is nothing left to
        // build.
        if (AdvertCacheUitl.splashAdData == null || TextUtils.isEmpty(picUrl)) {
            return;
        }

        view = LayoutInflater.from(mActivity).inflate(R.layout.splash_advert_view, null);
        windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        advertContent = (ImageView) view.findViewById(R.id.advert_content);
        rootView = (RelativeLayout) view.findViewById(R.id.advert_root_view);
        final TextView advertSource = (TextView) view.findViewById(R.id.ad_source);
        final ImageView adSourceIv = (ImageView) view.findViewById(R.id.ad_source_iv);
        final RelativeLayout contentDescLayout = (RelativeLayout) view.findViewById(R.id.content_desc);
        progressBar = (CircleProgressBar) view.findViewById(R.id.advert_jump);

        // The maximum equals the starting tick count, so the ring starts full and empties as
        // jumpTask counts down.
        progressBar.setMaxProgress(recLen * 20);
        progressBar.setCustomText(mActivity.getResources().getString(R.string.jump));
        progressBar.setTextHeight(UiUtils.dp2px(10, mActivity));

        progressBar.setTextColor(Color.parseColor("#959595"));
        progressBar.setProgressColor(Color.parseColor("#ff3737"));
        progressBar.setTrackColor(Color.parseColor("#d1d1d1"));
        progressBar.setProgressStrokeWidth(UiUtils.dp2px(2, mActivity));

        advert_title = (TextView) view.findViewById(R.id.advert_title);
        if (!TextUtils.isEmpty(content)) {
            contentDescLayout.setVisibility(View.VISIBLE);
            advert_title.setText(content);
        } else {
            contentDescLayout.setVisibility(View.GONE);
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application-level window filling the whole screen, drawn above the activity's own
        // content.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        advertHelper.setShowingAd(true);

        windowManager.addView(view, params);

        // When isFirst is true the root is shown at once; otherwise it is shown only in
        // onResourceReady, after the image has arrived.
        if (isFirst) {
            rootView.setVisibility(View.VISIBLE);
        }
        // picLoad ticks at 200, 1200 and 2200 ms. The third tick brings picLoadLen from 3 to 0 and
        // closes the ad, so the image has about 2.2 s to load.
        picTimer.schedule(picLoad, 200, 1000);
        Glide.with(BaseApplication.mContext).load(picUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failed load stops the timeout timer and closes the ad straight away.
                picTimer.cancel();
                picTimer.purge();
                advertHelper.setShowingAd(false);
                adJump();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (!TextUtils.isEmpty(content)) {
                    contentDescLayout.setVisibility(View.VISIBLE);
                } else {
                    contentDescLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
                if (!isFirst) {
                    rootView.setVisibility(View.VISIBLE);
                }
                // Reports the impression. The cast expects the helper to be an AdvertManager, and
                // any failure is ignored so the ad still shows.
                try {
                    ((AdvertManager)
                            AppEngine.getInstance().getAdvertHelper())
                            .reportShowEvent(AdvertCacheUitl.splashAdData);
                } catch (Exception e) {

                }
                picTimer.cancel();
                picTimer.purge();

                if (timer == null) {
                    timer = new Timer();
                }
                // The countdown starts 1300 ms later and ticks every 50 ms. With 60 ticks it runs
                // 3 s, so the ad closes about 4.3 s after the image is ready.
                timer.schedule(jumpTask, 1300, 50);

                if (materialsDetailBean != null) {
                    SourceMarkDetail sourceMark = materialsDetailBean.getSourceMark();
                    if (sourceMark != null) {
                        if (!TextUtils.isEmpty(sourceMark.getContent())) {
                            // The source mark is shown as an image or as text. Other types leave
                            // both views as they are.
                            if ("img".equals(sourceMark.getType())) {
                                Glide.with(mActivity).load(sourceMark.getContent()).into(adSourceIv);
                                adSourceIv.setVisibility(View.VISIBLE);
                                advertSource.setVisibility(View.GONE);
                            } else if ("txt".equals(sourceMark.getType())) {
                                adSourceIv.setVisibility(View.GONE);
                                advertSource.setVisibility(View.VISIBLE);
                                advertSource.setText(sourceMark.getContent());
                            }
                        }

                    }
                }

                // Returning false lets Glide put the drawable into advertContent as usual.
                return false;
            }
        }).into(advertContent);

        // Records the touch position for click reporting. Returning false lets the event go on, so
        // the click listener below still runs.
        advertContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    AppEngine.getInstance().getAdvertHelper().addClickPostion(event);
                } catch (Exception e) {

                }
                return false;
            }
        });

        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adJump();
            }
        });

        advertContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowClick) {
                    allowClick = false;
                    advertHelper.goToAdvertDetail(mActivity, AdvertCacheUitl.splashAdData);
                    String target_type = "";
                    if (AdvertCacheUitl.splashAdData != null) {
                        target_type = AdvertCacheUitl.splashAdData.getTarget_type();
                    }
                    // For outer-URL targets the splash is removed 500 ms after the detail page
                    // opens; other targets close it at once.
                    if (AdvertManager.TARGET_OUTTERURL.equals(target_type)) {
                        advertContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adJump();
                                allowClick = false;
                            }
                        }, 500);

                    } else {
                        adJump();
                        allowClick = false;
                    }
                }
            }
        });
    }

    /**
     * Runs on the timer thread and moves to the UI thread before changing state or closing the ad.
     */
    private TimerTask picLoad = new TimerTask() {

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    picLoadLen--;
                    if (picLoadLen == 0) {
                        picTimer.cancel();
                        picTimer.purge();
                        adJump();
                    }
                }
            });
        }
    };

    private Timer picTimer = new Timer();
    /**
     * Image-load timeout, counted in picLoad ticks.
     */
    private int picLoadLen = 3;

    /**
     * Decrements the tick count and updates the ring on the UI thread, and closes the ad at zero
     * unless adJump has already run.
     */
    private TimerTask jumpTask = new TimerTask() {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currrntLen--;
                    progressBar.setProgress(currrntLen);
                    if (currrntLen == 0 && !isJump) {
                        adJump();
                    }
                }
            });
        }
    };

    /**
     * Can be reached from several paths, possibly more than once. Any exception is swallowed so a
     * repeat call does not crash the caller.
     */
    public void adJump() {
        try {
            picTimer.cancel();
            picTimer.purge();
            if (this.rootView != null && this.rootView.getVisibility() == View.VISIBLE) {
                this.rootView.setVisibility(View.GONE);
            }
            if (this.timer != null) {
                isJump = true;
                this.timer.cancel();
                this.timer.purge();
                // Setting timer to null makes later calls skip this block, while isJump stays
                // true.
                this.timer = null;
            }
            advertHelper.setShowingAd(false);
            if (advertCloseListener != null) {
                // The close listener is notified before the view is removed from the window.
                advertCloseListener.advertFinsh();
            }
            if (windowManager != null && view != null) {
                windowManager.removeView(view);
            }
        } catch (Exception e) {
        }
    }

}
