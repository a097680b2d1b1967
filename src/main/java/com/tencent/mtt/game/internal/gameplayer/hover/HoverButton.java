/*
 * A draggable floating button that stays inside the screen rectangle supplied by a
 * GamePlayerHover. dispatchTouchEvent consumes every touch: a drag moves the button by translation
 * and enters MOVING. On release the gesture either counts as a tap or snaps the button to a side
 * edge, aimed by fling velocity. hide, show and reset only post codes 1, 2 and 3 to a
 * HoverButtonHandler on the main looper, which changes status and runs the matching move.
 * HoverAnimatorListener posts 11 or 12 when an animation ends, and message 12 also fires any click
 * parked in pendingClick.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;

public class HoverButton extends FrameLayout {

    /**
     * Recreated on each ACTION_DOWN; on ACTION_UP it computes velocity in pixels per second, which
     * moveToEdge reads.
     */
    VelocityTracker velocityTracker;
    /**
     * Raw coordinates of the previous touch event, so each move applies only the delta since that
     * event.
     */
    int lastTouchX;
    int lastTouchY;
    /**
     * Raw coordinates of ACTION_DOWN, compared with ACTION_UP to tell a tap from a drag.
     */
    int downTouchX;
    int downTouchY;

    /**
     * Changed through enterStatus, which is called from the handler and from the drag path in
     * dispatchTouchEvent.
     */
    GamePlayerHover.HoverState status;

    private int buttonWidth = DisplayUtil.dpToPx(43);
    private int buttonHeight = DisplayUtil.dpToPx(43);
    /**
     * How far in pixels the button may sit past the left or right edge; hideToEdge slides it out
     * by exactly this much.
     */
    private int edgeGap = DisplayUtil.dpToPx(43);
    /**
     * Margin in pixels that moveToEdge keeps Y away from, measured from 0 and from the bottom.
     */
    private int edgeMargin = DisplayUtil.dpToPx(50);
    private int defaultY = DisplayUtil.dpToPx(100);

    float normalAlpha = 0.8f;
    float pressedAlpha = 1.0f;
    float dimAlpha = 0.5f;

    /**
     * Volatile because setDotVisible uses postInvalidate and may be called off the main thread.
     */
    private volatile boolean dotVisible;

    volatile boolean moveBlocked;

    private volatile float dotX;
    private volatile float dotY;

    /**
     * Set by moveToEdge; when true, the message 12 after the snap animation queues message 4,
     * which performs the click.
     */
    volatile boolean pendingClick;
    Handler handler;

    boolean isLayoutReady = false;
    private GamePlayerHover positionHelper;

    protected final long animDuration = 400;
    /**
     * Squared so the tap test needs no square root; for example, a 45 px radius gives 2025.
     */
    int clickRadiusSquared = DisplayUtil.dpToPx(15) * DisplayUtil.dpToPx(15);
    /**
     * Pixels per second, matching computeCurrentVelocity(1000) on ACTION_UP.
     */
    int flingSpeed = 1300;

    private Paint dotPaint = new Paint();

    public HoverButton(Activity context,GamePlayerHover positionHelper) {
        super(context);
        status = GamePlayerHover.HoverState.NONE;
        this.positionHelper = positionHelper;
        handler = new HoverButtonHandler(this,Looper.getMainLooper());
        // Set once on this view's animator, so every later animate() chain in this class reports
        // its end to HoverAnimatorListener.
        animate().setListener(new HoverAnimatorListener(this));
    }

    public void reset(){
        // 3: 回到默认位置
        handler.sendEmptyMessage(3);
    }

    public void setAlphas(float normalAlpha, float pressedAlpha, float dimAlpha) {
        this.normalAlpha = normalAlpha;
        this.pressedAlpha = pressedAlpha;
        this.dimAlpha = dimAlpha;
    }

    public void setEdgeGap(int edgeGap) {
        this.edgeGap = DisplayUtil.dpToPx(edgeGap);
    }

    /**
     * Clamps x to left - edgeGap through right - buttonWidth + edgeGap and y to top through bottom
     * - buttonHeight, then sets translation with no animation. For example, with left 0 and
     * edgeGap 129, an x of -200 becomes -129, the spot where hideToEdge parks a left-side button.
     */
    protected void moveClamped(int x, int y) {

        int fixGap = edgeGap;

        if (x < positionHelper.getScreenRect().left - fixGap) {
            x = positionHelper.getScreenRect().left - fixGap;
        } else if (x + buttonWidth > positionHelper.getScreenRect().right + fixGap) {
            x = positionHelper.getScreenRect().right - buttonWidth + fixGap;
        }

        if (y < positionHelper.getScreenRect().top) {
            y = positionHelper.getScreenRect().top;
        } else if (y + buttonHeight > positionHelper.getScreenRect().bottom) {
            y = positionHelper.getScreenRect().bottom - buttonHeight;
        }

        ViewTransforms.setViewTranslationX(this, x);
        ViewTransforms.setViewTranslationY(this, y);

    }

    /**
     * Clears the dot, then forwards to the listener stored by setOnClickListener.
     */
    protected void dispatchClick(View view) {
        LogFacade.logEvent("GamePlayerMenuHoverButton", "doOnClick");
        setDotVisible(false);
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    private View.OnClickListener clickListener;

    /**
     * Only stores the listener; touches never reach View's own click handling because
     * dispatchTouchEvent consumes them, so dispatchClick is the only way this listener runs.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    private PositionListener statusListener;

    public void setStatusListener(PositionListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * @see {@link HoverButtonHandler}
     *
     * 在handler线程调用该方法
     */
    void enterStatus(GamePlayerHover.HoverState newState) {
        // Re-entering the current state returns early, so dragging calls this on every move but
        // notifies the listener only once.
        if (status == newState) {
            return;
        }
        LogFacade.logEvent("GamePlayerMenuHoverButton", "enterStatus: " + status + " - " + newState);

        GamePlayerHover.HoverState oldStatus = status;
        status = newState;

        if(statusListener!=null){
            statusListener.onPositionChanged(oldStatus,status);
        }
    }

    public void setMoveBlocked(boolean moveBlocked) {
        this.moveBlocked = moveBlocked;
    }

    public void hide() {
        // Only a SHOWN button can be hidden; calls in any other state are dropped, not queued.
        if (status == GamePlayerHover.HoverState.SHOWN) {
            // 1: 隐藏
            handler.sendEmptyMessage(1);
        }
    }

    public void setEdgeMargin(int edgeMargin) {
        this.edgeMargin = DisplayUtil.dpToPx(edgeMargin);
    }

    /**
     * Takes dp; the new layout params are RelativeLayout ones, and showFromEdge reads their width.
     */
    public void setButtonSize(int width, int height){
        buttonWidth = DisplayUtil.dpToPx(width);
        buttonHeight   = DisplayUtil.dpToPx(height);

        setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
    }

    public void setDotVisible(boolean visible) {
        this.dotVisible = visible;
        this.postInvalidate();
    }

    public void show() {
        // Only a HIDDEN button can be shown; other states ignore the call.
        if (status == GamePlayerHover.HoverState.HIDDEN) {
            // 2: 显示
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Picks a target from the release velocity or from the nearest edge. It then forces X onto a
     * side edge and Y into the margin band, and animates there over 200 ms. The animation end
     * posts 12, which settles SHOWN and runs a pending click.
     */
    protected void moveToEdge(boolean doOnClick) {

        pendingClick = doOnClick;

        //判断速度，方向 决定是否划动
        int xVelocity = 0;
        int yVelocity = 0;
        int velocity = 0;
        if (velocityTracker != null) {
            xVelocity = (int) velocityTracker.getXVelocity();
            yVelocity = (int) velocityTracker.getYVelocity();
            velocity = (int) Math.sqrt(xVelocity * xVelocity + yVelocity * yVelocity);
        }

        int curX = (int) ViewTransforms.getTranslationX(this);
        int curY = (int) ViewTransforms.getTranslationY(this);

        int positionX = 0;
        int positionY = 0;

        // A fling projects the release direction until it meets the rect. For example, take a
        // 0..1080 by 0..1920 rect, a 100 px button at (400, 800) and velocity (1200, 600), whose
        // speed of 1341 is above 1300. That gives targetX 680 and targetY 1020. deltaX is 2040,
        // which exceeds 680, so the side is hit first, giving X 980 and Y 800 + 340 = 1140.
        if (velocity > flingSpeed) {
            if (xVelocity != 0) {
                if (yVelocity == 0) {
                    positionY = curY;
                    if (xVelocity > 0) {
                        positionX = positionHelper.getScreenRect().right - getWidth();
                    } else {
                        positionX = positionHelper.getScreenRect().left;
                    }
                } else {
                    // targetX and targetY are distances to the wall in the direction of travel.
                    // deltaX is the horizontal run needed to cover targetY, and deltaY is the
                    // vertical run needed to cover targetX.
                    int targetX = xVelocity > 0 ?
                            positionHelper.getScreenRect().right - curX :
                            curX - positionHelper.getScreenRect().left;
                    int targetY = yVelocity > 0 ?
                            positionHelper.getScreenRect().bottom - getHeight() - curY :
                            curY - positionHelper.getScreenRect().top;;

                    int deltaX = (int) Math.abs(targetY * ((float) xVelocity / yVelocity));
                    int deltaY = (int) Math.abs(targetX * ((float) yVelocity / xVelocity));

                    if (deltaX > targetX) {
                        positionX = xVelocity > 0 ? positionHelper.getScreenRect().right - getWidth() :
                                positionHelper.getScreenRect().left;
                        positionY = yVelocity > 0 ? curY + deltaY : curY - deltaY;
                    } else {
                        positionX = xVelocity > 0 ? curX + deltaX : curX - deltaX;
                        positionY = yVelocity > 0 ? positionHelper.getScreenRect().bottom - getHeight() :
                                positionHelper.getScreenRect().top;
                    }
                }
            } else {
                // A purely vertical fling keeps X and heads for the top or bottom.
                positionX = curX;
                if (yVelocity > 0) {
                    positionY = positionHelper.getScreenRect().bottom - getHeight();
                } else {
                    positionY = positionHelper.getScreenRect().top;
                }
            }
        } else {
            // With no fling, the button heads for the nearest of the four edges, and a tie between
            // a side and top/bottom favours the side. For example, at (100, 50) left is 100 away
            // and top is 50, so it heads for the top.
            int deltaXLeft = curX - positionHelper.getScreenRect().left;
            int deltaXRight = positionHelper.getScreenRect().right - getWidth() - curX;
            int deltaYTop = curY - positionHelper.getScreenRect().top;
            int deltaYBottom = positionHelper.getScreenRect().bottom - getHeight() - curY;

            int min = Math.min(deltaXLeft, deltaXRight);
            if (min <= Math.min(deltaYTop, deltaYBottom)) {
                positionX = deltaXLeft < deltaXRight ? positionHelper.getScreenRect().left :
                        positionHelper.getScreenRect().right - getWidth();
                positionY = curY;
            } else {
                positionY = deltaYTop < deltaYBottom ? positionHelper.getScreenRect().top :
                        positionHelper.getScreenRect().bottom - getHeight();
                positionX = curX;
            }
        }

        // X always ends on the left or right edge, chosen by which half the target's centre falls
        // in. For example, the top target (100, 0) has centre 150, below 540, so X becomes 0.
        int centerX = positionX + getWidth() / 2;

        if (centerX > (positionHelper.getScreenRect().right + positionHelper.getScreenRect().left) / 2) {
            positionX = positionHelper.getScreenRect().right - getWidth();
        } else {
            positionX = positionHelper.getScreenRect().left;
        }

        // Y is held between edgeMargin and bottom - edgeMargin - buttonHeight, so the top-edge
        // target from the example ends at edgeMargin.
        if (positionY < edgeMargin) {
            positionY = edgeMargin;
        } else if (positionY > positionHelper.getScreenRect().bottom - edgeMargin - buttonHeight) {
            positionY = positionHelper.getScreenRect().bottom - edgeMargin - buttonHeight;
        }

        LogFacade.logEvent("GamePlayerMenuHoverButton",
                "doMoveToEdge cur:" + curX + "," + curY + " end:" + positionX + "," + positionY);
        this.animate()
                .translationY(positionY)
                .translationX(positionX)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();

    }

    /**
     * Restores the spot remembered by positionHelper. A negative coordinate means none is
     * remembered, so the button goes to the right edge at defaultY. Otherwise X snaps to the right
     * edge when past the rect centre, else to 0, and a Y beyond the bottom falls back to defaultY.
     * For example, a saved (200, 600) on a 1080-wide rect gives (0, 600).
     */
    protected void placeAtDefault() {
        int pX = positionHelper.getPosX();
        int pY = positionHelper.getPosY();
            if (pX < 0 || pY < 0) {
                pX = positionHelper.getScreenRect().right - buttonWidth;
                pY = defaultY;
            } else {
                pX = pX > positionHelper.getScreenRect().centerX() ?
                    positionHelper.getScreenRect().right - buttonWidth : 0;
                pY = pY > positionHelper.getScreenRect().bottom ?
                    defaultY : pY;
            }

        // The helper is told the spot before moveClamped bounds it.
        positionHelper.onMove(pX, pY);
        moveClamped(pX, pY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is unmasked, so secondary-pointer events go to default; every branch returns
        // true, so children never receive touches.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //每次down，都重建velocityTracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);

                downTouchX = (int) ev.getRawX();
                downTouchY = (int) ev.getRawY();
                lastTouchX = downTouchX;
                lastTouchY = downTouchY;

                Log.d("GamePlayerMenuHoverButton",
                    "HoverButton.ACTION_DOWN:" + lastTouchX + " " + lastTouchY);
                ViewTransforms.setViewAlpha(this, pressedAlpha);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // While blocked, moves are consumed but neither tracked nor applied, and
                // lastTouchX/Y keep their old values.
                if (moveBlocked) {
                    return true;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                int currentX = (int) ev.getRawX();
                int currentY = (int) ev.getRawY();

                int startX = (int) ViewTransforms.getTranslationX(this);
                int startY = (int) ViewTransforms.getTranslationY(this);

                // New translation is the current translation plus the finger's delta, so the grab
                // point inside the button is kept.
                int deltaX = currentX - lastTouchX;
                int deltaY = currentY - lastTouchY;;
                int endX = startX + deltaX;
                int endY = startY + deltaY;
                Log.d("GamePlayerMenuHoverButton",
                    "HoverButton.ACTION_MOVE:" +
                        "cur:" + startX + "," + startY + " end:" + endX + "," + endY);

                // Only a real move enters MOVING, so a zero-delta event leaves a SHOWN or HIDDEN
                // button clickable.
                if (deltaX == 0 && deltaY == 0) {
                    Log.d("GamePlayerMenuHoverButton", "Out ACTION_CLICK_CRITICAL, No Move");
                } else {
                    // move occurs, update left and top position
                    enterStatus(GamePlayerHover.HoverState.MOVING);

                    final int afterX = endX;
                    final int afterY = endY;
                    moveClamped(afterX, afterY);
                    Log.d("GamePlayerMenuHoverButton", "In ACTION_CLICK_CRITICAL, Move");
                }

                lastTouchX = currentX;
                lastTouchY = currentY;

                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the unit of flingSpeed.
                    velocityTracker.computeCurrentVelocity(1000);
                }
                ViewTransforms.setViewAlpha(this, normalAlpha);

                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                Log.d("GamePlayerMenuHoverButton",
                    "HoverButton.ACTION_UP:" +
                    lastTouchX + " " + lastTouchY);

                // Measures total displacement from ACTION_DOWN, so a drag that returns near its
                // start still counts as a tap.
                int moveX = downTouchX - lastTouchX;
                int moveY = downTouchY - lastTouchY;
                int disSquare = moveX * moveX + moveY * moveY;

                LogFacade.logEvent("GamePlayerMenuHoverButton",
                    "check Critical: " + moveX * moveX + moveY * moveY + " " + clickRadiusSquared);

                //判断是否为单击 in ACTION_CLICK_CRITICAL
                if (disSquare < clickRadiusSquared) {
                    // In SHOWN or HIDDEN the click runs at once. In MOVING, where the finger moved
                    // and came back, the click waits for the snap. In any other state the tap is
                    // dropped.
                    if (status == GamePlayerHover.HoverState.SHOWN ||
                                    status == GamePlayerHover.HoverState.HIDDEN) {
                        LogFacade.logEvent("GamePlayerMenuHoverButton", "onclick");
                        dispatchClick(this);
                    } else if (status == GamePlayerHover.HoverState.MOVING) {
                        /**
                         * 动画还未走完，延迟处理单击。
                         */
                        LogFacade.logEvent("GamePlayerMenuHoverButton", "pending onclick");
                        moveToEdge(true);
                    }
                } else {
                    // A real drag snaps to an edge without a click.
                    LogFacade.logEvent("GamePlayerMenuHoverButton", "move over");
                    moveToEdge(false);
                }
                return true;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Dims to dimAlpha and slides out by edgeGap toward the side the button is on, keeping Y; the
     * animation end posts 11. Returns early without a parent, before touching alpha.
     */
    protected void hideToEdge() {
        //固定Y，X向所在一侧移出edgeGap
        int startX = (int) ViewTransforms.getTranslationX(this);
        int startY = (int) ViewTransforms.getTranslationY(this);
        if (getParent() == null) {
            return;
        }

        ViewTransforms.setViewAlpha(this, dimAlpha);

        final int fixGap = edgeGap;
        if (startX > positionHelper.getScreenRect().right / 2) {
            // 超过中间，靠右
            animate()
                    .translationY(startY)
                    .translationX(startX + fixGap)
                    .setDuration(animDuration)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            animate()
                    .translationY(startY)
                    .translationX(startX - fixGap)
                    .setDuration(animDuration)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Reverses hideToEdge. A button past right - width animates back over animDuration, and one
     * left of 0 animates to 0 over 200 ms. One already on screen jumps to the nearer of 0 or right
     * - width without animating. Alpha returns to normalAlpha immediately, not when the animation
     * ends.
     */
    protected void showFromEdge() {
        int startX = (int) ViewTransforms.getTranslationX(this);
        int startY = (int) ViewTransforms.getTranslationY(this);

        if (startX > positionHelper.getScreenRect().right - getLayoutParams().width) {

            // 大于最右边
            animate()
                    .translationY(startY)
                    .translationX(positionHelper.getScreenRect().right - getLayoutParams().width)
                    .setDuration(animDuration)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        } else if (startX < 0) {
            animate()
                    .translationY(startY)
                    .translationX(0)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

        } else {
            // 普通情况，直接移到较近的一边
            if (startX >= positionHelper.getScreenRect().right / 2) {
                startX = positionHelper.getScreenRect().right - getLayoutParams().width;
            }else{
                startX = 0;
            }
            moveClamped(startX, startY);
        }
        ViewTransforms.setViewAlpha(this, normalAlpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot sits in the top corner facing the screen centre, inset by 14.6% of the button
        // size. For example, a 100 px button on the right half gets it at (14, 14), and on the
        // left half at (85, 14), with a 3 dp red radius.
        if (dotVisible) {
            this.dotX = (int) (ViewTransforms.getTranslationX(this) > positionHelper.getScreenRect().width() / 2 ?
                    buttonWidth * 0.146 : buttonWidth - buttonWidth * 0.146);
            this.dotY = (int) (buttonHeight * 0.146);
            dotPaint.setColor(Color.RED);
            dotPaint.setAntiAlias(true);
            canvas.drawCircle(dotX, dotY, DisplayUtil.dpToPx(3), dotPaint);
        }
    }

}
