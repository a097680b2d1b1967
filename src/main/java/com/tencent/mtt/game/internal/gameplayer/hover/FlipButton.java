/*
 * A View that draws one of two icons and flips between them about its vertical centre line, moving
 * through one cycle: normal, hiding, hidden, showing, then normal again. toggle or setState starts
 * a 0 to 180 degree ValueAnimator. FlipUpdateListener writes each value into angle and
 * invalidates, and onDraw uses state and angle to pick the icon and apply a Camera rotation. When
 * the animation ends, FlipAnimatorListener posts message 1 to the main-looper handler, and
 * handleMessage moves the state on to hidden or normal. The optional FlipListener is told when
 * each flip starts and ends.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.mtt.game.base.api2.ResourceFacade;

public class FlipButton extends View implements Handler.Callback
{

    /**
     * These states form one cycle, and setState accepts only the next state in it.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_SHOWING = 2;
    private static final int STATE_HIDDEN = 3;
    private static final int STATE_HIDING = 4;

	/**Default button size*/
    public static int defaultSize = 100;

	public int state = STATE_NORMAL;
	
    public Drawable iconNormal = ResourceFacade.getDrawable("game_player_hover");
    public Drawable iconBack = ResourceFacade.getDrawable("game_player_btn_hover_back");
    /**
     * Resolved through ResourceFacade when the view is constructed; getMinSize returns this value.
     */
    private int minSize = ResourceFacade.getDimen("game_player_min_btn_size");
    private int minSizeSecondary = ResourceFacade.getDimen("game_player_min_btn_size");
    /**
     * Starts as the normal icon, so the view shows it before any flip; finishHide and finishShow
     * set the resting icon.
     */
    public Drawable currentIcon = iconNormal;
    /**
     * Rotation in degrees, written by FlipUpdateListener on each animation frame and read by
     * drawFlip.
     */
    float angle = 0;
    /**
     * Reused on every draw; drawRotated saves and restores the camera so rotations do not build
     * up.
     */
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private FlipListener listener;

    public FlipButton(Context context)
    {
        super(context);
        // Bound to the main looper with this view as the callback, so message 1 is handled on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Package-visible so that FlipAnimatorListener can post the end-of-flip message.
     */
    Handler handler;

    /**
     * Builds a Y-axis rotation by angle with the Camera, copies it into matrix, then draws
     * currentIcon across the full view with that matrix applied around the horizontal centre.
     */
    private void drawRotated(Canvas canvas)
    {
        if (currentIcon != null)
        {

            camera.save();

            // 绕Y轴旋转
            camera.rotate(0, angle, 0);

            // 以view的水平中心作为旋转轴
            camera.translate(-getWidth() / 2, 0, 0);

            // 因为camera的参考系与计算机视觉的参考系不同，所以rotate计算结果的矩阵也是不同的，因此，需要getMatrix()到2D的空间
            // 这个转换矩阵，使得camera投影到2D view中。
            camera.getMatrix(matrix);

            // OK， 结束，撤销我们的三维效果
            camera.restore();

            // The canvas is restored afterwards, so the rotation does not affect super.onDraw.
            canvas.save();

            // 我们先把坐标原点拨到 view的水平中心，也是旋转轴所在。
            canvas.translate(getWidth() / 2, 0);

            // 此时的matrix是已经进行过投影变换了，如果再canvas.concat(camera.getMatrix); 那就是进行了两次view的投影变换了
            canvas.concat(matrix);

            // Bounds are set again on each draw, so the icon follows size changes.
            currentIcon.setBounds(0,0,getWidth(),getHeight());

            currentIcon.draw(canvas);

            canvas.restore();
        }

    }

    /**
     * Each call creates a new animator from 0 to 180 degrees over 600 ms with ease-in-out. The
     * checks in setState keep a second flip from starting while one is running.
     */
    private void startFlipAnimation()
    {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 180);
        animator.setDuration(600);
        animator.setEvaluator(new FloatEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new FlipAnimatorListener(this));

        animator.addUpdateListener(new FlipUpdateListener(this));
        animator.start();
    }

    protected void startHide()
    {
        startFlipAnimation();

        if(listener!=null){
            listener.onHiding();
        }
    };

    /**
     * Moves only along the cycle: hiding from normal, hidden from hiding, showing from hidden,
     * normal from showing. The state is stored before its action runs, so the next frame already
     * sees it. Any other request, including the current state, is ignored. Example: from normal,
     * setState(STATE_HIDDEN) does nothing, while setState(STATE_HIDING) starts the flip.
     */
    public void setState(int newState){
        if(newState==STATE_HIDING){
            if(state==STATE_NORMAL){
                state=newState;
                startHide();
                return;
            }
        }else if(newState==STATE_HIDDEN){
            if(state==STATE_HIDING){
                state=newState;
                finishHide();
                return;
            }
        }else if(newState==STATE_SHOWING){
            if(state==STATE_HIDDEN){
                state=newState;
                startShow();
                return;
            }
        }else if(newState==STATE_NORMAL){
            if(state==STATE_SHOWING){
                state=newState;
                finishShow();
                return;
            }
        }
    }

    /**
     * During a flip, angles below 90 draw the outgoing icon. From 90 on, 180 is added so the
     * incoming icon is drawn between 270 and 360 degrees, where it faces the viewer. Example: an
     * animator value of 120 becomes 300 (that is, -60), so the new icon appears turned 60 degrees
     * and lies flat at 360.
     */
    protected void drawFlip(Canvas canvas)
    {
        if (state == STATE_HIDING)
        {
            if (angle < 90)
            {
                currentIcon = iconNormal;
            }
            else
            {
                angle += 180;
                currentIcon = iconBack;
            }
            drawRotated(canvas);
        }
        else if (state==STATE_SHOWING)
        {
            if (angle<90){
                currentIcon=iconBack;
            }else{
                angle+=180;
                currentIcon = iconNormal;
            }
            drawRotated(canvas);
        }else{
            // Settled states draw currentIcon flat, filling the view.
            currentIcon.setBounds(0,0,getWidth(),getHeight());
            currentIcon.draw(canvas);
        }
    }

    public void setListener(FlipListener listener){
        this.listener = listener;
    }

    /**
     * Makes the back icon the resting image and redraws before telling the listener.
     */
    protected void finishHide()
    {
        currentIcon = iconBack;
        invalidate();

        if (listener!=null)
        {
            listener.onHidden();
        }
    };

    /**
     * Starts the reverse flip; at this step the listener gets refreshDot rather than a showing
     * callback.
     */
    protected void startShow()
    {
        startFlipAnimation();

        if (listener!=null){
            listener.refreshDot();
        }
    }

    protected void finishShow()
    {
        currentIcon=iconNormal;
        invalidate();

        if (listener!=null){
            listener.onShown();
        }

    }

    public int getMinSize()
    {
        return minSize;
    }

    /**
     * Only settled states can toggle: normal goes to hiding and hidden goes to showing. During a
     * flip the call returns without effect.
     */
    public void toggle()
    {
        int targetState = 0;
        if (state==STATE_NORMAL){
            targetState = STATE_HIDING;
        }else if (state==STATE_HIDDEN){
            targetState = STATE_SHOWING;
        }else
        {
            return ;
        }
        setState(targetState);
    }

    /**
     * Message 1 completes whichever flip is running. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what==1)
        {
            if (state==STATE_SHOWING)
            {
                this.setState(STATE_NORMAL);
            }
            else if(state==STATE_HIDING)
            {
                this.setState(STATE_HIDDEN);
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The icon is drawn before super.onDraw.
        drawFlip(canvas);
        super.onDraw(canvas);
    }

    /**
     * Flip cycle callbacks: onHiding when a hide flip starts, refreshDot when a show flip starts,
     * and onHidden or onShown when each flip finishes.
     */
    public interface FlipListener
    {
        public void onHiding();
        public void onHidden();
        public void onShown();

        public void refreshDot();
    }

}
