/*
 * Shows a banner with side margins that rotates through ads by sliding a new image down over the
 * old one. The constructor wires a handler, prebuilds both slide animations and starts a
 * background load task with the read id. The load task, message task, handler and click listeners
 * are all given this object and use its package-private fields. countIndex and setBannerImg keep
 * the two ImageViews on the current ad and the one after it. bannerDestroy clears the handler's
 * queue and drops it.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlara.reader.ads.model.ADModel;

import java.util.ArrayList;
import java.util.List;

public class MarginBannerView {
    // 定义状态常量
    private final int START = 0;
    private final int NEXT = 1;
    // 后续滚动的时间
    private final int TIME = 3500;
    // 当前广告的index 默认从0开始
    int current_index = 0;
    // 即将显示广告的index 默认从0开始
    int next_index = 0;
    // 用于存储广告数据
    List<ADModel> dataList = new ArrayList<>();
    /**
     * Container holding both ImageViews. It is created in initView and attached to mViewGroup
     * there.
     */
    private RelativeLayout baseLinearLayout;
    // 定义当前的广告ImageView
    ImageView current_bannerView;
    // 定义下一个广告的ImageView
    ImageView next_bannerView;
    // 定义下一个广告的动画
    Animation next_animation;
    // 定义当前广告的动画
    Animation current_animation;
    // 广告消息的Handler
    Handler mHandler;
    /**
     * Context for every view built in initView. It is also passed to the load task.
     */
    Activity mActivity;
    ViewGroup mViewGroup;
    // 广告的监听回调
    ADListener mAdListener;


    /**
     * The handler and animations are assigned before the load thread starts, so they exist
     * whenever that task runs; read_id goes only to the load task.
     */
    public MarginBannerView(Activity activity, ViewGroup mViewGroup, String read_id, ADListener listener) {
        mHandler = new MarginBannerHandler(this);
        this.mAdListener = listener;
        mActivity = activity;
        this.mViewGroup = mViewGroup;
        // 存储下一个广告的动画效果
        next_animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // TranslateAnimation takes fromX, toX, fromY, toY: the next ad slides from one own-height
        // above its place down into it in 500 ms.
        next_animation.setDuration(500);
        // 定义当前广告的动画
        current_animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        // The current ad moves from its place down by its own height in the same 500 ms, so the
        // incoming ad appears to push the old one out.
        current_animation.setDuration(500);
        // 启动数据加载
        new Thread(new MarginBannerLoadTask(this, activity, read_id)).start();
    }

    /**
     * 广告展示的逻辑
     */
    final void bannerShow(int what) {
        // Each call starts a new thread for the given status code and returns at once; nothing
        // orders these threads against each other.
        new Thread(new MarginBannerMessageTask(this, what)).start();
    }

    /**
     * 计算广告的index
     */
    final void countIndex() {
        // Both indices move forward one ad, wrapping to 0: with 3 ads current goes 0, 1, 2, 0 and
        // next is always the one after it. With one ad both stay 0. With an empty list both are 0.
        current_index = current_index + 1;
        if (current_index >= dataList.size()) {
            current_index = 0;
        }
        next_index = current_index + 1;
        // 如果下一个是最后一个则显示第一个
        if (next_index >= dataList.size()) {
            next_index = 0;
        }
    }

    /**
     * 初始化View广告
     */
    final void initView() {
        // One params object is shared by both ImageViews so each fills the whole container.
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        baseLinearLayout = new RelativeLayout(mActivity);
        // 布满parent以及显示左右的间距
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                com.ixlara.reader.util.DeviceInfo.getScreenWidth(mActivity) / 5);

        // The 20 px margins are raw pixels, not density-scaled, so they look narrower on denser
        // screens.
        linearParams.leftMargin = 20;
        linearParams.rightMargin = 20;

        baseLinearLayout.setLayoutParams(linearParams);
        baseLinearLayout.setBackgroundColor(Color.WHITE);
        next_bannerView = new ImageView(mActivity);
        next_bannerView.setLayoutParams(photoParams);
        // FIT_XY stretches the bitmap to the view's size, so the image's aspect ratio is not kept.
        next_bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        current_bannerView = new ImageView(mActivity);
        current_bannerView.setLayoutParams(photoParams);
        current_bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Add order sets drawing order: current_bannerView is added last and is drawn on top,
        // hiding next_bannerView beneath it.
        baseLinearLayout.addView(next_bannerView);
        baseLinearLayout.addView(current_bannerView);
        // Each call builds and attaches a new container, so calling this twice adds two banners.
        mViewGroup.addView(baseLinearLayout);
    }

    /**
     * 设置图片
     */
    final void setBannerImg() {
        // Needs initView to have run and dataList to hold both indices; an empty list makes get
        // throw. Click listeners are replaced on every call.
        current_bannerView.setImageBitmap(dataList.get(current_index).getImgBitmap());
        next_bannerView.setImageBitmap(dataList.get(next_index).getImgBitmap());
        current_bannerView.setOnClickListener(new MarginBannerPrevClickListener(this));
        next_bannerView.setOnClickListener(new MarginBannerNextClickListener(this));
    }

    /**
     * Only pending messages and callbacks are cancelled; threads already started keep running. A
     * second call finds mHandler null and does nothing.
     */
    public void bannerDestroy() {
        if (mHandler != null) {
            // 取消所有的消息和回调
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
