/*
 * Simulates a loading percentage on the main looper. Each what-0 message adds progressStep to
 * progress and reports the result to the listener. It then chooses the next speed from the current
 * progress band and the caller's stage, and queues the next tick. The first setStage call made
 * while stage is 0 starts the ticks, and setting stage 9 ends them. pause drops the pending tick
 * and resume queues a new one. Progress is held at 99 with a zero step.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.tencent.mtt.game.base.api2.LogFacade;

public class ProgressCalculator implements Handler.Callback {
    private int progress = 0;
    /**
     * Ticks use a 10 ms delay with step 1 until the first setSpeed call, even though speedLevel
     * starts at 3.
     */
    private int refreshDelay = 10;
    private int progressStep = 1;
    private int stage = 0;
    private Handler handler;
    private boolean paused;
    private int speedLevel = 3;//1快速 2慢速 3中速 4暂停
    private ProgressListener progressListener;

    public ProgressCalculator() {
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Level 1 moves 2 per tick every 10 ms, level 2 moves 1 every 2000 ms, level 3 moves 1 every
     * 200 ms, and level 4 ticks every 2000 ms without moving. Any other level keeps the old delay
     * and step but is still recorded.
     */
    private void setSpeed(int level) {
        LogFacade.logEvent("QBGamePlayerProgressCalculator","setSpeedStatus "+level);
        switch(level) {
        case 1:
            this.refreshDelay = 10;
            this.progressStep = 2;
            break;
        case 2:
            this.refreshDelay = 2000;
            this.progressStep = 1;
            break;
        case 3:
            this.refreshDelay = 200;
            this.progressStep = 1;
            break;
        case 4:
            this.refreshDelay = 2000;
            this.progressStep = 0;
        }

        this.speedLevel = level;
    }

    /**
     * The step is added before the new speed is chosen, so a new speed applies from the next tick.
     * At stage 2, going from 14 to 15 selects level 2, and 16 arrives 2000 ms later.
     */
    private void refreshProgress() {
        this.progress += this.progressStep;
        LogFacade.logEvent("QBGamePlayerProgressCalculator","doRefresh "+this.progress);
        if(this.progressListener != null) {
            this.progressListener.onProgress(this.progress);
        }

        // Below 15 no branch matches, so the current speed is kept.
        if(this.progress >= 15 && this.progress < 70) {
            if(this.stage < 3) {
                this.setSpeed(2);
            } else if(this.stage == 3) {
                this.setSpeed(3);
            } else {
                this.setSpeed(1);
            }
        } else if(this.progress >= 70 && this.progress < 95) {
            if(this.stage < 5) {
                this.setSpeed(2);
            } else if(this.stage == 5) {
                this.setSpeed(3);
            } else {
                this.setSpeed(1);
            }
        } else if(this.progress >= 95 && this.progress < 99) {
            // From 95 the step is 1. Entry from below is at most 94 + 2 = 96, so reported values
            // climb to 99 without passing it.
            this.setSpeed(2);
        } else if(this.progress >= 99) {
            // Once capped, ticks keep arriving every 2000 ms and keep reporting 99.
            this.progress = 99;
            this.setSpeed(4);
        }

        // Stage 9 ends the chain, because no further tick is queued.
        if(this.stage != 9) {
            this.handler.sendEmptyMessageDelayed(0, (long)this.refreshDelay);
        }

    }

    /**
     * The paused flag also stops setStage from starting the chain.
     */
    public void pause() {
        if(!this.paused) {
            this.handler.removeMessages(0);
        }

        this.paused = true;
    }

    /**
     * A call made while stage is still 0 and not paused queues an immediate tick. Later calls only
     * change the stage that refreshProgress reads.
     */
    public void setStage(int stage) {
        if(this.stage == 0 && !this.paused) {
            this.handler.sendEmptyMessage(0);
        }

        this.stage = stage;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Restarts only after the chain has started and before stage 9. removeMessages runs first, so
     * only one tick chain exists. If pause came while stage was 0, the next setStage starts the
     * chain instead.
     */
    public void resume() {
        if(this.paused && this.stage != 0 && this.stage != 9) {
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessage(0);
        }

        this.paused = false;
    }

    /**
     * Jumps progress to a fixed value for some stages: 0→0, 1→15, 3→30, 5→80 and 7→95. Any other
     * stage keeps the current value. It neither changes the speed nor queues a tick.
     */
    public void syncProgressWithStage() {
        switch(this.stage) {
        case 0:
            this.progress = 0;
            break;
        case 1:
            this.progress = 15;
            break;
        case 2:
        case 4:
        case 6:
        default:
            break;
        case 3:
            this.progress = 30;
            break;
        case 5:
            this.progress = 80;
            break;
        case 7:
            this.progress = 95;
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        // Only what 0 is consumed. Returning false lets the Handler deal with other messages
        // itself.
        if(message.what == 0) {
            this.refreshProgress();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called on the main thread once per tick, with the progress value after the step.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
