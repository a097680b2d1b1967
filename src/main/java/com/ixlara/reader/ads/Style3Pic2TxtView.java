/*
 * Builds a bordered card for an ad slot: a header row with two labels, a row of three equal-width
 * columns that each hold an image over two one-line labels, and two text blocks with name, author,
 * state and brief lines split by a thin rule. The constructor only stores the activity, the target
 * ViewGroup and the listener, then starts a Style3Pic2TxtLoader on a new thread with this instance
 * and the eid; it builds no views. initView creates the whole tree from the activity and attaches
 * it to mViewGroup as its last step, so it must run on the UI thread, as Android requires for view
 * changes.
 */
package com.ixlara.reader.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.util.DeviceInfo;

/**
 * Style3Pic2TxtView类加载单独的ViewGroup，该ViewGroup有3张图片和2个文字区域。
 * <p/>
 * 1、接口初始化
 * 2、回调接口
 */
public class Style3Pic2TxtView {


    /**
     * Serves as the Context for every view initView creates; it is set once in the constructor and
     * never changed.
     */
    private Activity mActivity;
    ADListener mAdListener;
    /**
     * Field initialisers run before the constructor body, so this handler already holds a
     * reference to this instance when the loader thread starts.
     */
    Handler mHandler = new Style3Pic2TxtHandler(this);
    ViewGroup mViewGroup;
    ADModel model1, model2, model3, model4, model5;
    /**
     * These view fields stay null until initView runs, and they are package-private, so other
     * classes in this package can read and fill them once the tree exists.
     */
    ImageView imageView1, imageView2, imageView3;
    TextView infoTv1, infoTv2, infoTv3;

    TextView headTextView, headEndTextView;
    TextView authorTv1, authorTv2, authorTv3;

    /**
     * The text-block labels: in each block the name, author and state sit side by side in one row,
     * and the brief line sits below that row.
     */
    TextView txtName1, txtAuthor1, txtState1, txtbrief1;
    TextView txtName2, txtAuthor2, txtState2, txtbrief2;
    LinearLayout img1LinearLayout, img2LinearLayout, img3LinearLayout, baseLinearLayout, headLinearLayout, baseImgLinearLayout,
            txtLinearLayout1, txtLinearLayout2, baseTxtLinearLayout1, baseTxtLinearLayout2;

    /**
     * 需要显示的ad的 eid
     */

    public Style3Pic2TxtView(Activity activity, ViewGroup viewGroup, String eid, ADListener adListener) {

        this.mAdListener = adListener;
        this.mViewGroup = viewGroup;
        this.mActivity = activity;
        // A new thread is started for each instance and the constructor returns at once; until
        // initView runs, nothing has been added to mViewGroup.
        new Thread(new Style3Pic2TxtLoader(this, mActivity, eid)).start();

    }

    /**
     * Creates every view from scratch and appends one card to mViewGroup. A second call builds a
     * new tree, points all the fields at it and adds a second card, so it should run once.
     * Children appear top to bottom in addView order.
     */
    final void initView() {

        //所有View的父容器
        baseLinearLayout = new LinearLayout(mActivity);
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Only a FrameLayout parent reads the CENTER gravity. The margins are raw pixels (20 left
        // and right, 10 top and bottom), not dp, so the card's inset looks smaller on dense
        // screens.
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        flLayoutParams.leftMargin = 20;
        flLayoutParams.rightMargin = 20;
        flLayoutParams.topMargin = 10;
        flLayoutParams.bottomMargin = 10;
        baseLinearLayout.setLayoutParams(flLayoutParams);

        int strokeColor = Color.parseColor("#1f000000");//边框颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.WHITE);
        // The corner radius of 5 and the stroke width of 2 are pixels. The drawable is the whole
        // card's background, so its white fill shows behind children that set no background of
        // their own.
        gd.setCornerRadius(5);
        gd.setStroke(2, strokeColor);
        baseLinearLayout.setBackgroundDrawable(gd);
        //头部区域
        headLinearLayout = new LinearLayout(mActivity);
        headLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The header row is a fixed 100 px tall, whatever the text size of its labels.
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        headLinearLayout.setLayoutParams(llLayoutParams);

        headTextView = new TextView(mActivity);
        headTextView.setText("重磅热读");
        headTextView.setTextSize(17);
        headTextView.setTextColor(Color.parseColor("#de000000"));
        // Width 0 with weight 1 on both header labels splits the row between them. For a 600 px
        // row, 600 minus the two 10 px margins leaves 580, so each label gets 290 px.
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

        // Aligns the text to the right edge of its half, so it ends 10 px from the row's end.
        headEndTextView.setGravity(Gravity.RIGHT);
        headLinearLayout.addView(headEndTextView);

        baseLinearLayout.addView(headLinearLayout);

        //3张图片区域
        baseImgLinearLayout = new LinearLayout(mActivity);
        baseImgLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The weight 17 matters only relative to siblings. This row is the only weighted child of
        // baseLinearLayout, so it alone takes any leftover vertical space, exactly as a weight of
        // 1 would.
        LinearLayout.LayoutParams llLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);

        llLayoutParams3.leftMargin = 15;
        llLayoutParams3.rightMargin = 15;
        llLayoutParams3.bottomMargin = 10;
        baseImgLinearLayout.setLayoutParams(llLayoutParams3);

        img1LinearLayout = new LinearLayout(mActivity);
        img1LinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Each column has width 0 and weight 1, so the three share what is left of the row after
        // margins. For a 600 px row, the middle column's 20 + 20 px margins come off first,
        // leaving 560 px, about 186 px per column.
        llLayoutParams3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        img1LinearLayout.setLayoutParams(llLayoutParams3);
        img1LinearLayout.setBackgroundColor(Color.WHITE);

        imageView1 = new ImageView(mActivity);
        // The image height in pixels is whatever DeviceInfo.getScaledWidth returns and does not
        // depend on the column width. FIT_XY stretches the bitmap to fill that box without keeping
        // its aspect ratio.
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
        // setLines(1) makes each label exactly one line tall, so the label rows of the three
        // columns line up whether the text is empty or long.
        infoTv1.setLines(1);
        infoTv1.setTextColor(Color.BLACK);
        img1LinearLayout.addView(infoTv1);

        authorTv1 = new TextView(mActivity);
        // authorTv1 reuses infoTv1's LayoutParams object, so the two share margins; editing that
        // object's margins moves both views.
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
        // Only the middle column has side margins, which puts a 20 px gap on each side of it while
        // the outer columns touch the row's edges.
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
        baseImgLinearLayout.addView(img3LinearLayout);

        //添加图片布局到父容器
        baseLinearLayout.addView(baseImgLinearLayout);


        //第一个文字区域
        baseTxtLinearLayout1 = new LinearLayout(mActivity);
        baseTxtLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        llLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llLayoutParams3.leftMargin = 12;
        llLayoutParams3.rightMargin = 12;
        llLayoutParams3.topMargin = 15;
        llLayoutParams3.bottomMargin = 15;
        baseTxtLinearLayout1.setLayoutParams(llLayoutParams3);

        txtLinearLayout1 = new LinearLayout(mActivity);
        txtLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        txtLinearLayout1.setLayoutParams(llLayoutParams);

        txtName1 = new TextView(mActivity);
        LinearLayout.LayoutParams llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.leftMargin = 12;
        llLayoutParams1.bottomMargin = 12;
        txtName1.setLayoutParams(llLayoutParams1);
        txtName1.setTextSize(16);
        txtName1.setLines(1);
        // This is the starting text, and it stays on screen until another class calls setText on
        // these package-private fields.
        txtName1.setText("女总裁的王牌高手");
        txtName1.setTextColor(Color.BLACK);
        txtLinearLayout1.addView(txtName1);

        txtAuthor1 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.leftMargin = 12;
        llLayoutParams1.bottomMargin = 12;
        txtAuthor1.setLayoutParams(llLayoutParams1);
        txtAuthor1.setTextSize(14);
        txtAuthor1.setLines(1);
        txtAuthor1.setText("莫言");
        txtAuthor1.setTextColor(Color.BLACK);
        txtLinearLayout1.addView(txtAuthor1);

        txtState1 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The state label has no left margin, so it sits right after the author text. Its colour
        // is opaque, unlike the translucent greys used elsewhere.
        llLayoutParams1.bottomMargin = 20;
        txtState1.setLayoutParams(llLayoutParams1);
        txtState1.setTextSize(14);
        txtState1.setLines(1);
        txtState1.setText("／连载");
        txtState1.setTextColor(Color.parseColor("#ff0196aa"));
        txtLinearLayout1.addView(txtState1);

        baseTxtLinearLayout1.addView(txtLinearLayout1);


        txtbrief1 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.bottomMargin = 20;
        llLayoutParams1.leftMargin = 12;
        txtbrief1.setLayoutParams(llLayoutParams1);
        txtbrief1.setTextSize(14);
        txtbrief1.setLines(1);
        // The brief is its own single-line row under the name, author and state row, drawn in the
        // same translucent grey as the author labels.
        txtbrief1.setText("txtbrief1   txtbrief1   txtbrief1");
        txtbrief1.setTextColor(Color.parseColor("#8a000000"));
        baseTxtLinearLayout1.addView(txtbrief1);

        View line = new View(mActivity);
        // A 1 px translucent-black rule closes the first text block and divides it from the
        // second; the second block has no rule.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color.parseColor("#1f000000"));
        baseTxtLinearLayout1.addView(line);

        //add第一个TextLayout
        baseLinearLayout.addView(baseTxtLinearLayout1);

        //第2个文字区域
        baseTxtLinearLayout2 = new LinearLayout(mActivity);
        baseTxtLinearLayout2.setOrientation(LinearLayout.VERTICAL);
        // The second block repeats the first block's margins, so both blocks line up with each
        // other inside the card.
        llLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llLayoutParams3.leftMargin = 12;
        llLayoutParams3.rightMargin = 12;
        llLayoutParams3.topMargin = 15;
        llLayoutParams3.bottomMargin = 15;
        baseTxtLinearLayout2.setLayoutParams(llLayoutParams3);


        txtLinearLayout2 = new LinearLayout(mActivity);
        txtLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        txtLinearLayout2.setLayoutParams(llLayoutParams);

        txtName2 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.leftMargin = 12;
        llLayoutParams1.bottomMargin = 12;
        txtName2.setLayoutParams(llLayoutParams1);
        txtName2.setTextSize(16);
        txtName2.setLines(1);
        txtName2.setText("女总裁的王牌高手2");
        txtName2.setTextColor(Color.BLACK);
        txtLinearLayout2.addView(txtName2);

        txtAuthor2 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.leftMargin = 12;
        llLayoutParams1.bottomMargin = 12;
        txtAuthor2.setLayoutParams(llLayoutParams1);
        txtAuthor2.setTextSize(14);
        txtAuthor2.setLines(1);
        txtAuthor2.setText("莫言2");
        txtAuthor2.setTextColor(Color.BLACK);
        txtLinearLayout2.addView(txtAuthor2);

        txtState2 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.bottomMargin = 20;
        txtState2.setLayoutParams(llLayoutParams1);
        txtState2.setTextSize(14);
        txtState2.setLines(1);
        txtState2.setText("／连载2");
        txtState2.setTextColor(Color.parseColor("#ff0196aa"));
        txtLinearLayout2.addView(txtState2);

        baseTxtLinearLayout2.addView(txtLinearLayout2);


        txtbrief2 = new TextView(mActivity);
        llLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llLayoutParams1.bottomMargin = 20;
        llLayoutParams1.leftMargin = 12;
        txtbrief2.setLayoutParams(llLayoutParams1);
        txtbrief2.setTextSize(14);
        txtbrief2.setLines(1);
        txtbrief2.setText("txtbrief22222222");
        txtbrief2.setTextColor(Color.parseColor("#8a000000"));
        // After this label the second block goes into the card and the card into mViewGroup.
        // mViewGroup is not cleared first, so any views already in it stay beside the card.
        baseTxtLinearLayout2.addView(txtbrief2);

        //添加第2个TextLayout
        baseLinearLayout.addView(baseTxtLinearLayout2);


        //添加整体容器到ViewGroup
        mViewGroup.addView(baseLinearLayout);
    }


}
