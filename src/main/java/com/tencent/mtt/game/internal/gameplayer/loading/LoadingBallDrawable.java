/*
 * Loading indicator made of five balls in a row that bob up and down in a staggered wave.
 * createAnimators builds five 800 ms sub-animators that are never started themselves. A single
 * 1200 ms root animator drives them through BallUpdateListener, which fills ballOffsets, and
 * drawContent shifts each circle by its offset. When the root ends, BallAnimatorListener posts
 * restartRunnable 400 ms later on the main-thread handler, and this loops until stop removes the
 * pending post.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.mtt.game.base.api2.ResourceFacade;

import java.util.ArrayList;
import java.util.Arrays;

public class LoadingBallDrawable extends BaseAnimatedDrawable {

    private int ballMargin = ResourceFacade.getDimen("game_player_loading_ball_margin");

    private int ballRadius = ResourceFacade.getDimen("game_player_loading_ball_radius");

    /**
     * Each entry is the vertical centre of one ball, written by BallUpdateListener. The
     * constructor fills the array with half the intrinsic height, so the balls rest on the centre
     * line before the first frame.
     */
    float[] ballOffsets = new float[5];

    private int topLimit = ResourceFacade.getDimen("game_player_loading_ball_top");

    private int bottomLimit = ResourceFacade.getDimen("game_player_loading_ball_bottom");

    Handler handler = new Handler(Looper.getMainLooper());

    Runnable restartRunnable = new LoadingRestartRunnable(this);

    @Override
    public ArrayList createAnimators() {
        ArrayList animators = new ArrayList();
        final ArrayList subAnimators = new ArrayList();
        final int[] delays = new int[] {
                0, 100, 200, 300, 400,
        };
        int duration = 800;

        for (int i = 0; i < 5; i++) {
            // Keyframes run centre, top, centre, bottom, centre. For example, with topLimit 10,
            // bottomLimit 20 and radius 5, the height is 50, the centre 25, targetTop 15 and
            // targetBottom 45.
            int targetTop = topLimit > bottomLimit ? ballRadius
                    : bottomLimit - topLimit + ballRadius;
            int targetBottom = topLimit > bottomLimit ? getIntrinsicHeight() / 2 + bottomLimit
                    : getIntrinsicHeight() - ballRadius;
            ValueAnimator anim = ValueAnimator.ofFloat(
                    getIntrinsicHeight() / 2,
                    targetTop,
                    getIntrinsicHeight() / 2,
                    targetBottom, getIntrinsicHeight() / 2
            );
            anim.setDuration(duration);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            subAnimators.add(anim);
        }

        ValueAnimator rootAnim = ValueAnimator.ofFloat(0, 1);
        // 1200 ms is 800 plus the largest delay of 400, so the last ball completes its whole cycle
        // exactly when the root ends.
        rootAnim.setDuration(duration + 400);
        addUpdateListener(rootAnim, new BallUpdateListener(this, subAnimators, delays));
        rootAnim.addListener(new BallAnimatorListener(this));
        animators.add(rootAnim);

        return animators;

    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {

        // calculate ball start left
        float left = getBoundsWidth() / 2 - (ballRadius * 2 * 5 + ballMargin * (5 - 1)) / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(left + i * (ballRadius * 2) + i * ballMargin, ballOffsets[i]);
            canvas.drawCircle(0, 0, ballRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Twice the larger limit plus one diameter leaves room for the larger swing on either side
        // of the centre line.
        return Math.max(topLimit, bottomLimit) * 2 + ballRadius * 2;
    }

    public LoadingBallDrawable() {
        // Field initialisers run before this, so the dimensions are already loaded when the height
        // is computed.
        Arrays.fill(ballOffsets, getIntrinsicHeight() / 2);
    }

    @Override
    public void stop() {
        super.stop();
        // super.stop ends the root animator, which fires onAnimationEnd and posts a restart.
        // Removing the callback afterwards cancels that post, so this order matters.
        handler.removeCallbacks(restartRunnable);
    }
}
