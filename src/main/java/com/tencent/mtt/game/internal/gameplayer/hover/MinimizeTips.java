/*
 * Text strip shown beside the minimized icon, whose rounded translucent background widens out from
 * the icon side and shrinks back. setStatus accepts only 1→4→3→2→1 (hidden, showing, shown,
 * hiding); entering 4 or 2 starts a 600ms width animation and tells the listener that it started.
 * TipsUpdateListener writes each animated width into visibleWidth and redraws.
 * TipsAnimatorListener posts message 1 on end or cancel, which handleMessage turns into the
 * matching end state and the onShowEnd or onHideEnd callback. measure and setSide must run before
 * show, because they set the widths and padding used for drawing.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.ResourceFacade;

public class MinimizeTips extends TextView implements Handler.Callback {
    public interface TipsListener {
        public void onShowStart();

        public void onShowEnd();

        public void onHideStart();

        public void onHideEnd();
    }

    public TipsListener listener;

    // 状态: 1 隐藏 2 隐藏动画中 3显示后 4显示动画中
    public int status = 1;
    // 1 右侧, 2 左侧
    public int side = 1;

    private int expandedWidth;
    private int iconWidth;
    /**
     * Half-transparent black (alpha 0x80).
     */
    private int color = 0x80000000;
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private int padding = ResourceFacade.getDimen("game_player_min_tips_text_left_padding");
    public MinimizeTips(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        // This class is the handler's callback, so message 1 reaches handleMessage on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), this);
        paint.setAntiAlias(true);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceFacade.getDimen("game_player_min_tips_text_size"));
        setGravity(Gravity.LEFT | Gravity.CENTER);
        setText(ResourceFacade.getString("game_player_minimize_text"));
    }

    ValueAnimator animator;
    // real visible width
    int visibleWidth;

    Handler handler;

    /**
     * The from and to values are pixel widths; a decelerate factor of 2 makes the width change
     * fast at first and slow near the end.
     */
    private void animateWidth(int from, int to) {
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setDuration(600);
        anim.setEvaluator(new FloatEvaluator());
        anim.setInterpolator(new DecelerateInterpolator(2.0f));
        anim.addListener(new TipsAnimatorListener(this));
        anim.addUpdateListener(new TipsUpdateListener(this));
        this.animator = anim;
        anim.start();
    }

    protected void onExpand() {
        if (listener != null) {
            listener.onShowStart();
        }
        // animate expand
        animateWidth(0, expandedWidth);
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        // 先从1状态到4，状态到4了再到3,状态3还是3，状态到2了，才到1，注意有过渡的状态
        if (status == 4) {
            if (this.status == 1) {
                this.status = status;
                onExpand();
            }
        } else if (status == 3) {
            if (this.status == 4) {
                this.status = status;
                onExpandEnd();
            }
        } else if (status == 2) {
            if (this.status == 3) {
                this.status = status;
                onCollapseStart();
            }
        } else if (status == 1) {
            if (this.status == 2) {
                this.status = status;
                onCollapseEnd();
            }
        }
    }

    protected void onExpandEnd() {
        // Dropped once finished, so onDraw only ever cancels a live animator.
        animator = null;
        if (listener != null) {
            listener.onShowEnd();
        }
        invalidate();
    }

    public void measure(int iconWidth) {
        this.iconWidth = iconWidth;

        Paint paint = getPaint();
        // expandedWidth fits the icon, the text, half an icon more for the rounded end, padding on
        // both sides and 2 spare pixels; with icon 90, text 200 and padding 10 this is 90 + 200 +
        // 2 + 45 + 20 = 357.
        int textWidth = (int) paint.measureText((String) getText());
        expandedWidth = iconWidth + textWidth + 2 +  iconWidth / 2 + padding * 2;
        // Until an animation updates it, the visible width is one icon.
        visibleWidth = iconWidth;
    }

    protected void onCollapseStart() {
        if (listener != null) {
            listener.onHideStart();
        }
        // animate collapse
        animateWidth(expandedWidth, 0);
    }

    public void setSide(int side) {
        // Padding reserves the icon plus padding on the icon's side so that the text starts beside
        // the icon, and the gravity packs the text toward it.
        if (side == 1) {
            setGravity(Gravity.RIGHT | Gravity.CENTER);
            setPadding(0, 0, iconWidth + padding, 0);
        } else if (side == 2) {
            setGravity(Gravity.LEFT | Gravity.CENTER);
            setPadding(iconWidth + padding, 0, 0, 0);
        }
        this.side = side;
    }

    protected void onCollapseEnd() {
        animator = null;
        if (listener != null) {
            listener.onHideEnd();
        }
    }

    public int getExpandedWidth() {
        return expandedWidth;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void show() {
        setStatus(4);
    }

    public void hide() {
        setStatus(2);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 means the width animation ended or was cancelled. It moves showing to shown or
        // hiding to hidden, and is ignored in the stable states.
        if (msg.what == 1) {
            if (status == 2) {
                setStatus(1);
            } else if (status == 4) {
                setStatus(3);
            }
        }
        return false;
    }

    public int getSide() {
        return side;
    }

    // draw a rectangle container first
    // then draw text
    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, the background is a pill of visibleWidth anchored on the icon's side,
        // with a corner radius of half the icon so that its ends are round.
        if (status == 2 || status == 4) {
            if (visibleWidth >= iconWidth) {
                paint.setColor(color);
                if (side == 1) {
                    rect.set(getWidth() - visibleWidth, 0, getWidth(), getHeight());
                } else if (side == 2) {
                    rect.set(0, 0, visibleWidth, getHeight());
                }
                canvas.drawRoundRect(rect, iconWidth / 2, iconWidth / 2, paint);
            } else {
                // Once a collapse is narrower than the icon, no background is drawn and the
                // animator is cancelled, which ends the hide early through TipsAnimatorListener.
                if (status == 2) {
                    if (animator != null) {
                        animator.cancel();
                    }
                }
            }
            canvas.save();
            // The text is clipped to the background rectangle, so only the revealed part shows.
            canvas.clipRect(rect);
            if (side == 1) {
                rect.set(getWidth() - visibleWidth, 0, getWidth(), getHeight());
            } else if (side == 2) {
                rect.set(0, 0, visibleWidth, getHeight());
            }
            super.onDraw(canvas);
            canvas.restore();
        } else {
            // The stable states draw the background across the full view width.
            paint.setColor(color);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, iconWidth / 2, iconWidth / 2, paint);

            super.onDraw(canvas);
        }
    }
}
