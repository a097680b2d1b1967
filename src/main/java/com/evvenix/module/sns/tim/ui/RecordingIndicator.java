/*
 * Shows a timer and an icon whose tinted share follows the recorder's volume while the indicator
 * is visible. show starts the chronometer and a background thread that every 200 ms reads the
 * recorder's peak amplitude, divides it by 32767 and posts the result to the icon on the UI
 * thread. hide stops the timer and drops the recorder, which ends that loop. setRecorder must be
 * called before show, or the loop exits at once.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.evvenix.module.sns.R;

public class RecordingIndicator extends LinearLayout {

    /**
     * Largest value MediaRecorder's 16-bit amplitude reaches, so the ratio stays between 0 and 1;
     * for example, 16384 gives about 0.5.
     */
    public static final float MAX_VOLUME = 32767F;

    private Chronometer mChronometer;
    private ClipView mRecordIcon;

    /**
     * Stops show from starting a second timer and polling thread while the indicator is already
     * showing.
     */
    private boolean mIsShowing = false;

    private MediaRecorder mRecorder = null;


    public RecordingIndicator(Context context) {
        super(context);
        init();
    }

    public RecordingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRecorder(MediaRecorder recorder) {
        this.mRecorder = recorder;
    }

    public void setClipColor(int color) {
        mRecordIcon.setColor(color);
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.voice_bac);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_recording_indicator, this, true);

        mChronometer = findViewById(R.id.chronometer);
        mRecordIcon = findViewById(R.id.recordIcon);
        // No tint until the first volume reading arrives.
        mRecordIcon.setScale(0);
        mRecordIcon.setDirection(ClipView.CLIP_DIRECTION_TOP);
        mIsShowing = isShown();
    }

    public void show() {
        if (mIsShowing) {
            return;
        }
        mIsShowing = true;
        setVisibility(VISIBLE);
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        startUpdateRecordLevel();
    }

    public void hide() {
        mIsShowing = false;
        setVisibility(GONE);
        mChronometer.stop();
        // Resetting the base makes the chronometer read zero while hidden.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mRecorder = null;
    }

    private void startUpdateRecordLevel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateRecordLevel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void updateRecordLevel() throws InterruptedException {
        // Each pass sleeps first, so the first reading comes 200 ms after show; the loop ends once
        // the view stops being shown, hide runs, or the recorder is cleared.
        while (isShown() && mIsShowing && mRecorder != null) {
            Thread.sleep(200);
            // getMaxAmplitude reports the peak since its previous call, so each reading covers the
            // last interval.
            final float scale = mRecorder.getMaxAmplitude() / MAX_VOLUME;
            // The scale is applied through post because views may only be changed on the UI
            // thread.
            post(new Runnable() {
                @Override
                public void run() {
                    mRecordIcon.setScale(scale);
                }
            });
        }
    }
}
