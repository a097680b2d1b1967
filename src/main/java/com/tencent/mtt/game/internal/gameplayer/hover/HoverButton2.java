/*
 * A draggable floating button that moves by view translation inside bounds and comes to rest at
 * the side edges. dispatchTouchEvent drags it with moveTo. On release, a short press counts as a
 * click; anything longer animates the button to an edge through snapToEdge. After a release and
 * after attaching, a delayed WHAT_HIDE message makes HoverHandler call dockToEdge, which slides
 * the button half past a side and dims it. A click pulls the button back inside and reports its
 * spot to the subclass through onDockPosition, either at once or via MoveRunnable after the snap
 * animation. Positions only make sense after setBounds has been called.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ReportFacade;

public abstract class HoverButton2 extends FrameLayout
{
    /**
     * 隐藏后透明度
     */
    private final float dockedAlpha = 0.5F;

    /**
     * 激活透明度（touch时）
     */
    private final float activeAlpha = 1F;

    /**
     * 显示透明度
     */
    private final float showAlpha = 1F;

    private HoverState state = HoverState.INIT;

    /**
     * 是否锁定,设置后无法移动
     */
    protected boolean locked;

    /**
     * Raw screen coordinates of the press, compared on release to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    /**
     * Raw coordinates of the previous event; each move adds only the change since then to the
     * translation.
     */
    private int lastX;
    private int lastY;

    /**
     * Result of computeSnapTarget: where the button ends up, and how long to wait before reporting
     * it, where 0 means report at once.
     */
    class SnapTarget
    {
        public int targetX = 0;
        public int targetY = 0;
        public long delayMillis = 0;
    }

    /**
     * Release speed in pixels per second above which snapToEdge follows the fling direction
     * instead of going to the nearest edge.
     */
    private final int flingThreshold = 1300;
    /**
     * snapToEdge keeps y between edgeMargin and bounds.bottom minus edgeMargin minus the button
     * width.
     */
    private float edgeMargin = 25;
    /**
     * Animation lengths in ms: moveDuration for snaps, dockDuration for sliding half past the
     * edge.
     */
    protected final long moveDuration = 200;
    protected final long dockDuration = 400;
    /**
     * 是否要显示一个小点
     */
    private volatile boolean dotVisible;

    private volatile float dotX;
    private volatile float dotY;

    /**
     * Static, so each new instance's constructor overwrites it for every instance. It scales the
     * dot offsets and the tap distance.
     */
    private static float scale = 1;

    private Paint dotPaint = new Paint();

    /**
     * A squared pixel distance: a release closer than tapSlop times scale squared to the press
     * counts as a tap. Example: with scale 1 the limit is 225, so moves under 15 px are taps.
     */
    private final int tapSlop = 225;
    /**
     * Obtained fresh on each ACTION_DOWN, after recycling any earlier tracker.
     */
    private VelocityTracker velocityTracker;
    boolean pressed = false;

    public HoverButton2(Context context, float scale)
    {
        super(context);
        HoverButton2.scale = scale;
        // WHAT_HIDE messages and MoveRunnable posts run on the main thread.
        handler = new HoverHandler(this, Looper.getMainLooper());
    }

    /**
     * 刷新小点位置
     */
    private void refreshDot()
    {
        dotX = (ViewTransforms.getTranslationX(this) > bounds.width()/2 ? 5 : 35) * scale;
        dotY = 6 * scale;
        postInvalidate();
    }

    /**
     * 计算最佳的受保护位置
     */
    protected SnapTarget computeSnapTarget(boolean animate)
    {
        int targetX = (int) ViewTransforms.getTranslationX(this);
        int targetY = (int) ViewTransforms.getTranslationY(this);
        SnapTarget target = new SnapTarget();
        target.targetX = targetX;
        target.targetY = targetY;
        if (targetX > bounds.right - getLayoutParams().width)
        {
            if (animate)
            {
                this.animate().translationY(targetY).translationX(bounds.right - getLayoutParams().width).setDuration(moveDuration).setInterpolator(new AccelerateInterpolator()).start();
                target.delayMillis = moveDuration;
            }
            else
            {
                moveTo(bounds.right - getLayoutParams().width, targetY);
            }
            targetX = bounds.right - getLayoutParams().width;
        }
        else if (targetX < 0)
        {
            if (animate)
            {
                this.animate().translationY(targetY).translationX(0).setDuration(moveDuration).setInterpolator(new AccelerateInterpolator()).start();
                target.delayMillis = moveDuration;
            }
            else
            {
                moveTo(0, targetY);
            }
            targetX = 0;
        }
        else
        {
            // Already inside the range: it jumps to whichever side is nearer, compared against
            // half of bounds.right, with no animation, so delayMillis stays 0.
            if (targetX < bounds.right / 2)
            {
                moveTo(0, targetY);
                targetX = 0;
            }
            else
            {
                moveTo(bounds.right - getLayoutParams().width, targetY);
                targetX = bounds.right - getLayoutParams().width;
            }
        }
        target.targetX = targetX;
        target.targetY = targetY;
        return target;
    }

    /**
     * Hook called from onDetachedFromWindow with the last translation; empty here.
     */
    protected void onPositionSaved(int x, int y)
    {

    }

    /**
     * 可触摸区域
     */
    protected Rect bounds = new Rect();

    /**
     * 手动设置方块的可视区域
     *
     * @param left   left
     * @param top    top
     * @param width  width
     * @param height height
     */
    public void setBounds(int left, int top, int width, int height)
    {
        bounds.left = left;
        bounds.top = top;
        bounds.right = left + width;
        bounds.bottom = top + height;
    }

    protected Handler handler;

    static final int WHAT_HIDE = 1;

    /**
     * Queues WHAT_HIDE after delay ms without removing earlier ones, so several can be pending;
     * cancelAutoHide removes them all.
     */
    protected void scheduleAutoHide(long delay)
    {
        Message msg = handler.obtainMessage(WHAT_HIDE);
        msg.what = WHAT_HIDE;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 停靠
     *
     * @param x 停靠的x
     * @param y 停靠的y
     */
    protected abstract void onDockPosition(int x, int y);

    /**
     * 设置是否显示小点，显示时刷新其位置
     */
    public void setDotVisible(boolean visible)
    {
        dotVisible = visible;
        if (visible)
        {
            dotX = (ViewTransforms.getTranslationX(this) > bounds.width()/2 ? 5 : 35) * scale;
            dotY = 6 * scale;
        }
        postInvalidate();
    }

    /**
     * 移动到(x, y)，并限制在可触摸区域内
     *
     * @param x x
     * @param y y
     */
    protected void moveTo(int x, int y)
    {
        int width = getWidth();
        int height = getHeight();

        if (width <= 0)
        {
            if (getLayoutParams() != null)
            {
                width = getLayoutParams().width;
            }
            else
            {
                width = 0;
            }
        }
        if (height <= 0)
        {
            if (getLayoutParams() != null)
            {
                height = getLayoutParams().height;
            }
            else
            {
                height = 0;
            }
        }
        if (x < bounds.left - width / 2)
        {
            x = bounds.left - width / 2;
        }
        else
        {
            if (x + width > bounds.right + width / 2)
            {
                x = bounds.right - width / 2;
            }
        }

        if (y < bounds.top)
        {
            y = bounds.top;
        }
        else
        {
            if (y + height > bounds.bottom)
            {
                y = bounds.bottom - height;
            }
        }
        LogFacade.logEvent("ricePoint", "moveTo x" + x + " y" + y);
        ViewTransforms.setViewTranslationX(this, x);
        ViewTransforms.setViewTranslationY(this, y);
    }

    /**
     * 处理Touch事件
     *
     * @param event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any pending auto-hide.
                cancelAutoHide();
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = downX = (int) event.getRawX();
                lastY = downY = (int) event.getRawY();
                Log.d("HoverButton", "HoverButton.ACTION_DOWN:" + lastX + " " + lastY);

                ViewTransforms.setViewAlpha(this, activeAlpha);
                return true;

            case MotionEvent.ACTION_MOVE:

                // When locked, the move and its velocity sample are both skipped.
                if (locked)
                {
                    return true;
                }
                if (velocityTracker != null)
                {
                    velocityTracker.addMovement(event);
                }
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // Adds the finger's movement since the last event to the current translation, so
                // the button keeps its offset from the finger.
                x = (int) ViewTransforms.getTranslationX(this) + (x - lastX);
                y = (int) ViewTransforms.getTranslationY(this) + (y - lastY);
                moveTo(x, y);
                Log.d("HoverButton", "HoverButton.ACTION_MOVE:" + x + " " + y);
                // Taken from the raw finger position, not the clamped one.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                return true;

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null)
                {
                    velocityTracker.addMovement(event);
                    // A unit of 1000 gives pixels per second, the same unit as flingThreshold.
                    velocityTracker.computeCurrentVelocity(1000);
                }
                ViewTransforms.setViewAlpha(this, activeAlpha);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                Log.d("HoverButton", "HoverButton.ACTION_UP:" + lastX + " " + lastY);

                // Using the squared distance avoids a square root. Example: at scale 1, a move of
                // 10 px on each axis gives 200, which is under 225, so it is a click.
                int distance = (downX - lastX) * (downX - lastX) + (downY - lastY) * (downY - lastY);
                if (distance < tapSlop * scale * scale)
                {
                    onHoverClick();
                    ReportFacade.report("ASCD02");
                }
                else
                {
                    ReportFacade.report("ASCD04");
                    // A drag comes to rest at an edge, then docks after one second unless touched
                    // again.
                    snapToEdge();
                    scheduleAutoHide(1000);
                }
                return true;
        }
        return true;
    }

    /**
     * 强制吸附
     */
    protected void dockToEdge()
    {
        int targetX = (int) ViewTransforms.getTranslationX(this);
        int targetY = (int) ViewTransforms.getTranslationY(this);
        if (getParent() == null)
        {
            return;
        }
        if (targetX == -getWidth() / 2)
        {
            //do nothing
        }
        else if (targetX == bounds.right - getWidth() / 2)
        {
            //do nothing
        }
        else
        {
            if (targetX > bounds.right / 2)
            {
                this.animate().translationY(targetY).translationX(bounds.right - getWidth() / 2).setDuration(dockDuration).setInterpolator(new DecelerateInterpolator()).start();
            }
            else
            {
                this.animate().translationY(targetY).translationX(-getWidth() / 2).setDuration(dockDuration).setInterpolator(new DecelerateInterpolator()).start();
            }
            ViewTransforms.setViewAlpha(this, dockedAlpha);
        }
    }

    protected void onVisible()
    {
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Each attach restores full opacity, calls the hook, and docks after three seconds unless
        // a touch cancels it.
        ViewTransforms.setViewAlpha(this, showAlpha);
        onVisible();
        scheduleAutoHide(3000);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        onPositionSaved((int) ViewTransforms.getTranslationX(this), (int) ViewTransforms.getTranslationY(this));
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (dotVisible)
        {
            // A 3 dp circle centred at dotX, dotY in the view's own coordinates.
            dotPaint.setColor(Color.RED);
            dotPaint.setAntiAlias(true);
            canvas.drawCircle(dotX, dotY, DisplayUtil.dpToPx(3), dotPaint);
        }
    }

    /**
     * 暂停自动隐藏
     */
    protected void cancelAutoHide()
    {
        handler.removeMessages(WHAT_HIDE);
    }

    /**
     * 用户点击方块
     */
    protected void onHoverClick()
    {
        Log.d("HoverButton", "HoverButton.willClick:" + (int) ViewTransforms.getTranslationX(this) + " " + (int) ViewTransforms.getTranslationY(this));
        this.setDotVisible(false);
        ViewTransforms.setViewAlpha(this, activeAlpha);
        SnapTarget snapTarget = computeSnapTarget(true);
        if (snapTarget == null)
        {
            return;
        }

        final int targetX = snapTarget.targetX;

        final int targetY = snapTarget.targetY;

        if (snapTarget.delayMillis == 0)
        {
            onDockPosition(targetX, targetY);
        }
        else
        {
            handler.postDelayed(new MoveRunnable(this, snapTarget), snapTarget.delayMillis);
        }

    }

    /**
     * 组件释放,移动到边界
     */
    protected void snapToEdge()
    {
        int targetX = 0;
        int targetY = 0;

        int velocityX = 0;
        int velocityY = 0;
        int velocity = 0;

        if (velocityTracker != null)
        {
            velocityX = (int) velocityTracker.getXVelocity();
            velocityY = (int) velocityTracker.getYVelocity();

            velocity = (int) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        }

        targetX = (int) ViewTransforms.getTranslationX(this);
        targetY = (int) ViewTransforms.getTranslationY(this);

        if (velocity > flingThreshold)
        {
            if (velocityX == 0)
            {
                if (velocityY > 0)
                {
                    targetY = bounds.bottom - getHeight();
                }
                else
                {
                    targetY = bounds.top;
                }
            }
            else if (velocityY == 0)
            {
                if (velocityX > 0)
                {
                    targetX = bounds.right - getWidth();
                }
                else
                {
                    targetX = bounds.left;
                }
            }
            else
            {
                int dx = 0;
                int dy = 0;
                if (velocityX > 0)
                {
                    dx = bounds.right - targetX;
                }
                else
                {
                    dx = targetX - bounds.left;
                }

                if (velocityY > 0)
                {
                    dy = bounds.bottom - getHeight() - targetY;
                }
                else
                {
                    dy = targetY - bounds.top;
                }

                // absX is how far x travels while y reaches its edge, and absY how far y travels
                // while x reaches its edge; absX above dx means the side edge comes first.
                // Example: vx 2000, vy 1000, dx 500, dy 600 give absX 1200, which is over 500, so
                // x goes to the right edge and y moves by 250.
                int absX = (int) Math.abs(dy * ((float) velocityX / velocityY));
                int absY = (int) Math.abs(dx * ((float) velocityY / velocityX));

                if (absX > dx)
                { // 沿X轴
                    if (velocityX > 0)
                    {
                        targetX = bounds.right - getWidth();
                    }
                    else
                    {
                        targetX = bounds.left;
                    }
                    if (velocityY > 0)
                    {
                        targetY = targetY + absY;
                    }
                    else
                    {
                        targetY = targetY - absY;
                    }
                }
                else
                { // 沿Y轴
                    if (velocityX > 0)
                    {
                        targetX = targetX + absX;
                    }
                    else
                    {
                        targetX = targetX - absX;
                    }

                    if (velocityY > 0)
                    {
                        targetY = bounds.bottom - getHeight();
                    }
                    else
                    {
                        targetY = bounds.top;
                    }
                }

            }
        }
        else
        {
            // 选取最近的边界
            if (Math.min(targetX - bounds.left, bounds.right - getWidth() - targetX) <= Math.min(targetY - bounds.top, bounds.bottom - getHeight() - targetY))
            {
                if (targetX - bounds.left < bounds.right - getWidth() - targetX)
                {
                    targetX = bounds.left;
                }
                else
                {
                    targetX = bounds.right - getWidth();
                }
            }
            else if (targetY - bounds.top >= bounds.bottom - getHeight() - targetY)
            {
                targetY = bounds.bottom - getHeight();
            }
            else
            {
                targetY = bounds.top;
            }
        }
        // This replaces any x chosen above: the side of bounds that holds the button's centre
        // decides the edge.
        if (targetX + getWidth() / 2 > (bounds.right + bounds.left) / 2)
        {
            targetX = bounds.right - getWidth();
        }
        else
        {
            targetX = bounds.left;
        }
        // Example: with bounds.bottom 1920 and width 100, y 1850 becomes 1795.
        if (targetY < (int) edgeMargin)
        {
            targetY = (int) edgeMargin;
        }
        else if (targetY > (int) (bounds.bottom - edgeMargin - getWidth()))
        {
            targetY = (int) (bounds.bottom - edgeMargin - getWidth());
        }
        this.animate().translationY(targetY).translationX(targetX).setDuration(moveDuration).setInterpolator(new DecelerateInterpolator()).start();
        refreshDot();
    }


    private enum HoverState
    {
        INIT,
        SHOWN,
        HIDING,
        HID,
        SHOWING;
    }
}
