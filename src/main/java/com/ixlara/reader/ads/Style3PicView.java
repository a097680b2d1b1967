/*
 * Builds a bordered card for an ad slot: a header row with two labels above a row of three
 * equal-width columns, each an image over two one-line labels. The constructor stores the
 * activity, the target ViewGroup and the listener, then starts a Style3PicLoadTask on a new thread
 * with this instance and the eid, building no views itself. initView creates the tree from the
 * activity and attaches it to mViewGroup as its last step, so it must run on the UI thread. The
 * image, label and model fields are package-private, while the layout containers are private to
 * this class.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.util.DeviceInfo;

/**
 * Style3PicView类加载单独的ViewGroup，该ViewGroup有3个图标。
 * <p/>
 * 1、接口初始化
 * 2、回调接口
 */
public class Style3PicView {


    /**
     * Serves as the Context for every view initView creates; it is set once in the constructor.
     */
    private Activity mActivity;
    ADListener mAdListener;
    /**
     * Field initialisers run before the constructor body, so this handler exists before the load
     * task's thread starts.
     */
    Handler mHandler = new Style3PicHandler(this);
    ViewGroup mViewGroup;
    ADModel model1, model2, model3;
    /**
     * These view fields stay null until initView runs and then point to the views of the most
     * recent call.
     */
    ImageView imageView1, imageView2, imageView3;
    TextView infoTv1, infoTv2, infoTv3;

    TextView headTextView, headEndTextView;
    TextView authorTv1, authorTv2, authorTv3;

    private LinearLayout img1LinearLayout, img2LinearLayout, img3LinearLayout, baseLinearLayout, headLinearLayout, baseImgLinearLayout;

    /**
     * 需要显示的ad的 eid
     */

    public Style3PicView(Activity activity, ViewGroup viewGroup, String eid, ADListener adListener) {

        this.mAdListener = adListener;
        this.mViewGroup = viewGroup;
        this.mActivity = activity;
        // A new thread is started for each instance and the constructor returns at once, with
        // nothing yet added to mViewGroup.
        new Thread(new Style3PicLoadTask(this, mActivity, eid)).start();

    }

    /**
     * Creates every view anew and appends one card to mViewGroup. Calling it again adds a second
     * card and points the fields at the new views, so it should run once.
     */
    final void initView() {


        //所有View的父容器
        baseLinearLayout = new LinearLayout(mActivity);
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Only a FrameLayout parent reads the CENTER gravity. The margins are raw pixels, not dp.
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        flLayoutParams.leftMargin = 20;
        flLayoutParams.rightMargin = 20;
        flLayoutParams.topMargin = 10;
        flLayoutParams.bottomMargin = 10;
        baseLinearLayout.setLayoutParams(flLayoutParams);

        int strokeColor = Color.parseColor("#1f000000");//边框颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.WHITE);
        // The radius of 5 and the stroke of 2 are pixels; this drawable gives the whole card its
        // white fill and translucent border.
        gd.setCornerRadius(5);
        gd.setStroke(2, strokeColor);
        baseLinearLayout.setBackgroundDrawable(gd);


        //头部区域
        headLinearLayout = new LinearLayout(mActivity);
        headLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        headLinearLayout.setLayoutParams(llLayoutParams);

        headTextView = new TextView(mActivity);
        headTextView.setText("重磅热读");
        headTextView.setTextSize(17);
        headTextView.setTextColor(Color.parseColor("#de000000"));
        // Width 0 with weight 1 on both labels splits the 100 px tall header row in two. For a 600
        // px row, each label gets (600 − 10 − 10) / 2 = 290 px.
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lLayoutParams.gravity = Gravity.CENTER;
        lLayoutParams.leftMargin = 10;
        headTextView.setLayoutParams(lLayoutParams);
        headLinearLayout.addView(headTextView);

        headEndTextView = new TextView(mActivity);
        headEndTextView.setText("查看更多");
        lLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lLayoutParams.gravity = Gravity.CENTER;
        lLayoutParams.rightMargin = 10;
        headEndTextView.setLayoutParams(lLayoutParams);
        headEndTextView.setTextColor(Color.parseColor("#8a000000"));

        headEndTextView.setGravity(Gravity.RIGHT);
        headLinearLayout.addView(headEndTextView);

        baseLinearLayout.addView(headLinearLayout);

        //3张图片区域
        baseImgLinearLayout = new LinearLayout(mActivity);
        baseImgLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The image row is the only weighted child of baseLinearLayout, so the value 17 acts like
        // 1 and the row alone takes any leftover height.
        LinearLayout.LayoutParams llLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);

        llLayoutParams3.leftMargin = 15;
        llLayoutParams3.rightMargin = 15;
        llLayoutParams3.bottomMargin = 10;
        baseImgLinearLayout.setLayoutParams(llLayoutParams3);

        img1LinearLayout = new LinearLayout(mActivity);
        img1LinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The three columns each have width 0 and weight 1. For a 600 px row, the middle column's
        // 40 px of margins come off first, leaving about 186 px per column.
        llLayoutParams3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        img1LinearLayout.setLayoutParams(llLayoutParams3);
        img1LinearLayout.setBackgroundColor(Color.WHITE);


        imageView1 = new ImageView(mActivity);

        // The height is the pixel value from DeviceInfo.getScaledWidth, whatever the column width.
        // FIT_XY stretches the image to that box and ignores its aspect ratio.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView1.setLayoutParams(imageLayoutParams);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        img1LinearLayout.addView(imageView1);

        infoTv1 = new TextView(mActivity);
        lLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayoutParams.leftMargin = 8;
        lLayoutParams.rightMargin = 8;
        lLayoutParams.topMargin = 3;
        infoTv1.setLayoutParams(lLayoutParams);
        infoTv1.setTextSize(14);
        // A fixed single line keeps the label rows of the three columns level.
        infoTv1.setLines(1);
        infoTv1.setTextColor(Color.BLACK);
        img1LinearLayout.addView(infoTv1);

        authorTv1 = new TextView(mActivity);
        // This reuses infoTv1's LayoutParams object, so a margin change to it affects both labels.
        authorTv1.setLayoutParams(lLayoutParams);
        authorTv1.setLines(1);
        authorTv1.setTextSize(12);
        authorTv1.setTextColor(Color.parseColor("#8a000000"));

        img1LinearLayout.addView(authorTv1);

        baseImgLinearLayout.addView(img1LinearLayout);

        img2LinearLayout = new LinearLayout(mActivity);
        img2LinearLayout.setOrientation(LinearLayout.VERTICAL);
        llLayoutParams3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Only the middle column has side margins, giving 20 px gaps between the columns.
        llLayoutParams3.leftMargin = 20;
        llLayoutParams3.rightMargin = 20;

        img2LinearLayout.setLayoutParams(llLayoutParams3);
        imageView2 = new ImageView(mActivity);
        imageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView2.setLayoutParams(imageLayoutParams);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        img2LinearLayout.addView(imageView2);
        infoTv2 = new TextView(mActivity);
        lLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayoutParams.leftMargin = 8;
        lLayoutParams.rightMargin = 8;
        lLayoutParams.topMargin = 3;
        infoTv2.setLayoutParams(lLayoutParams);
        infoTv2.setTextSize(14);
        infoTv2.setLines(1);
        infoTv2.setTextColor(Color.BLACK);
        img2LinearLayout.addView(infoTv2);
        authorTv2 = new TextView(mActivity);
        authorTv2.setLayoutParams(lLayoutParams);
        authorTv2.setLines(1);
        authorTv2.setTextSize(12);
        authorTv2.setTextColor(Color.parseColor("#8a000000"));
        img2LinearLayout.addView(authorTv2);
        baseImgLinearLayout.addView(img2LinearLayout);


        img3LinearLayout = new LinearLayout(mActivity);
        img3LinearLayout.setOrientation(LinearLayout.VERTICAL);
        llLayoutParams3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        img3LinearLayout.setLayoutParams(llLayoutParams3);
        imageView3 = new ImageView(mActivity);

        imageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScaledWidth(mActivity));
        imageView3.setLayoutParams(imageLayoutParams);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        img3LinearLayout.addView(imageView3);
        infoTv3 = new TextView(mActivity);
        lLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayoutParams.leftMargin = 8;
        lLayoutParams.rightMargin = 8;
        lLayoutParams.topMargin = 3;
        infoTv3.setLayoutParams(lLayoutParams);
        infoTv3.setTextSize(14);
        infoTv3.setLines(1);
        infoTv3.setTextColor(Color.BLACK);
        img3LinearLayout.addView(infoTv3);
        authorTv3 = new TextView(mActivity);
        authorTv3.setLayoutParams(lLayoutParams);
        authorTv3.setLines(1);
        authorTv3.setTextSize(12);
        authorTv3.setTextColor(Color.parseColor("#8a000000"));
        img3LinearLayout.addView(authorTv3);
        // The filled row then goes into the card, and the card into mViewGroup last. mViewGroup is
        // not cleared first, so any views already in it remain.
        baseImgLinearLayout.addView(img3LinearLayout);

        //添加图片布局到父容器
        baseLinearLayout.addView(baseImgLinearLayout);

        //添加整体容器到ViewGroup
        mViewGroup.addView(baseLinearLayout);


    }


}
