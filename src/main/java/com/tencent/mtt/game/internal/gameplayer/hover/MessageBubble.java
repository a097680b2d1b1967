/*
 * Draws a one-line text bubble that slides out beside the hover button. show measures the bubble,
 * places it by translation, starts a slide-in and attaches it to the parent. hide slides it back,
 * and BubbleAnimListener then hands off to RemoveBubbleTask, which detaches the bubble and calls
 * dismissListener. setAlignRight should come before show, because show and hide read alignRight to
 * pick the side. BubbleText draws the background itself and mirrors it when the bubble aligns
 * right.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.ResourceFacade;

public class MessageBubble extends LinearLayout {
    private RelativeLayout.LayoutParams layoutParams;
    private String message = "";
    /**
     * A main-looper handler that BubbleAnimListener uses to post the removal after hide.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private BubbleText messageView;
    /**
     * Package-visible so RemoveBubbleTask can call it. A null value skips the callback.
     */
    BubbleDismissListener dismissListener;
    /**
     * True when the bubble extends to the right of its anchor. It decides the offsets in show, the
     * slide direction, the outer margin and whether the background is mirrored.
     */
    private boolean alignRight;

    public MessageBubble(Context context, String message) {
        super(context);
        this.message = message;
        initViews();
    }

    /**
     * 初始化消息气泡视图
     */
    private void initViews() {
        //内容
        messageView = new BubbleText(getContext());
        // This passes through BubbleText's override, so the drawable is drawn in onDraw and not as
        // the view's own background.
        Drawable boxBg = ResourceFacade.getDrawable("game_player_menu_popup_msg");
        messageView.setBackgroundDrawable(boxBg);
        messageView.setText(message);
        messageView.setTextColor(Color.parseColor("#ff6960"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        messageView.setSingleLine(true);
        messageView.getPaint().setFakeBoldText(true);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setPadding(DisplayUtil.dpToPx(10), 0, DisplayUtil.dpToPx(10), 0);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(25));
        addView(messageView, messageParams);

        //布局容器
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // These 5dp margins are passed to addView in show. The position itself comes from
        // translation.
        layoutParams.rightMargin = DisplayUtil.dpToPx(5);
        layoutParams.leftMargin = DisplayUtil.dpToPx(5);
        setLayoutParams(layoutParams);
    }

    /**
     * 隐藏消息气泡
     */
    public void hide() {
        // A bubble that is not attached does nothing here, and its dismiss listener is not called.
        if (getParent() == null) {
            return;
        }
        TranslateAnimation animation;
        // The text slides by one of its own widths back toward the anchor: left when aligned
        // right, right otherwise. It takes 500 ms with an anticipating overshoot.
        if (alignRight) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }
        animation.setInterpolator(new AnticipateOvershootInterpolator(1.5f));
        animation.setDuration(500);
        animation.setAnimationListener(new BubbleAnimListener(this));
        messageView.startAnimation(animation);
    }

    /**
     * 显示消息气泡
     *
     * @param parentView 指定气泡的父窗口
     * @param x          气泡显示位置横坐标
     * @param y          气泡显示位置纵坐标
     */
    public void show(ViewGroup parentView, int x, int y) {
        // The bubble is measured unconstrained so its natural size is known before it is attached.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // When not aligned right, the right edge is placed at the anchor. For example, with x 900
        // and width 300, x becomes 600.
        if (!alignRight) {
            x -= getMeasuredWidth();
        }
        // Centres the bubble on y. For example, y 400 and height 75 give 363 after integer
        // division.
        y = y - getMeasuredHeight() / 2;
        // A 5dp gap is added away from the anchor, to the right or to the left.
        ViewTransforms.setViewTranslationX(MessageBubble.this, alignRight ? x + DisplayUtil.dpToPx(5) : x - DisplayUtil.dpToPx(5));
        ViewTransforms.setViewTranslationY(MessageBubble.this, y);
        TranslateAnimation animationShow;
        if (alignRight) {
            // The text slides in from one own-width on the anchor side, with an overshoot.
            animationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
        } else {
            animationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
        }
        animationShow.setInterpolator(new OvershootInterpolator(1.5f));
        animationShow.setDuration(500);
        messageView.startAnimation(animationShow);

        // The bubble is attached after the animation is set, so the animation plays once the text
        // first draws.
        parentView.addView(this, layoutParams);
    }

    public void setDismissListener(BubbleDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 气泡消失监听器
     */
    public interface BubbleDismissListener {
        void onDismissed();
    }

    /**
     * Puts a 20dp margin on the side away from the anchor. The casts hold because initViews added
     * messageView with LinearLayout params.
     */
    public void setAlignRight(boolean right) {
        messageView.setPadding(DisplayUtil.dpToPx(10), 0, DisplayUtil.dpToPx(10), 0);
        if (right) {
            ((LinearLayout.LayoutParams) messageView.getLayoutParams()).rightMargin = DisplayUtil.dpToPx(20);
            ((LinearLayout.LayoutParams) messageView.getLayoutParams()).leftMargin = 0;
        } else {
            ((LinearLayout.LayoutParams) messageView.getLayoutParams()).leftMargin = DisplayUtil.dpToPx(20);
            ((LinearLayout.LayoutParams) messageView.getLayoutParams()).rightMargin = 0;
        }
        messageView.setMirrored(right);
        alignRight = right;
    }


    /**
     * Keeps its background drawable in a field and paints it in onDraw, so it can be flipped
     * horizontally without flipping the text.
     */
    private class BubbleText extends TextView {
        private Drawable background;

        public BubbleText(Context context) {
            super(context);
            this.setBackgroundColor(Color.TRANSPARENT);
        }

        private boolean mirrored;

        public void setMirrored(boolean mirrorMode) {
            // An unchanged mode returns early and skips the redraw.
            if (mirrored == mirrorMode) {
                return;
            }
            mirrored = mirrorMode;
            this.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (background != null) {
                if (mirrored) {
                    canvas.save();
                    // Translating by the width and then scaling x by -1 mirrors the drawing inside
                    // the same box. save and restore keep the flip off the text drawn by
                    // super.onDraw afterwards.
                    canvas.translate(this.getWidth(), 0);
                    canvas.scale(-1, 1);
                    background.setBounds(0, 0, this.getWidth(), this.getHeight());
                    background.draw(canvas);
                    canvas.restore();
                } else {
                    background.setBounds(0, 0, this.getWidth(), this.getHeight());
                    background.draw(canvas);
                }
            }
            super.onDraw(canvas);
        }

        @Override
        public void setBackgroundDrawable(Drawable drawable) {
            background = drawable;
            this.invalidate();
        }
    }
}
