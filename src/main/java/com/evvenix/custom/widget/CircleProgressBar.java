/*
 * Draws a circular progress ring inside the top-left square sized to the smaller side of the view.
 * It layers a filled center disc, a full-circle track, a clockwise progress arc from twelve
 * o'clock and a centered text label. Setters only store values. Only setProgress and
 * setProgressNotInUiThread ask for a redraw, so other changes show on the next redraw.
 */
package com.evvenix.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {


    private int maxProgress = 100;
    private int progress = 0;
    private int progressStrokeWidth = 12;

    private String customText = "";

    private int textHeight = 6;

    @ColorInt
    private int progressColor = Color.parseColor("#b14724");
    @ColorInt
    private int centerColor = Color.TRANSPARENT;
    @ColorInt
    private int trackColor = Color.parseColor("#3a4652");
    @ColorInt
    private int textColor = Color.parseColor("#ffffff");

    private RectF oval = new RectF();
    private Paint paint = new Paint();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        // Clamping both sides to the smaller one keeps the oval a circle anchored at the top-left:
        // a 300x200 view draws in its 200x200 top-left square.
        if (canvasWidth != canvasHeight) {
            int min = Math.min(canvasWidth, canvasHeight);
            canvasWidth = min;
            canvasHeight = min;
        }

        paint.setAntiAlias(true);  // antialiasing for draw
        canvas.drawColor(Color.TRANSPARENT);  // clear canvas

        paint.setStrokeWidth(progressStrokeWidth);
        // draw ring
        oval.left = progressStrokeWidth / 2; // ring's left border
        oval.top = progressStrokeWidth / 2; // ring's top border
        oval.right = canvasWidth - progressStrokeWidth / 2; // ring's right border
        oval.bottom = canvasHeight - progressStrokeWidth / 2; // ring's bottom border


        // The center is filled first with the same oval, so the track and progress strokes painted
        // after it cover its edge.
        paint.setColor(centerColor); // center color
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(oval, -90, 360, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(trackColor);  // track color
        canvas.drawArc(oval, -90, 360, false, paint);  // draw track

        paint.setColor(progressColor);  // progress color
        // Sweep is progress/maxProgress of 360 degrees, clockwise from the top because of the -90
        // start: progress 25 of 100 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, ((float) progress / (float) maxProgress) * 360, false, paint);  // draw progress

        // textHeight is used as the paint's text size in pixels, and the text is placed with it
        // below.
        paint.setTextSize(textHeight);
        paint.setColor(textColor);
        // The measured width of the string is used to center it horizontally.
        int textWidth = (int) paint.measureText(customText, 0, customText.length());
        paint.setStyle(Paint.Style.FILL);

        // x is the center minus half the width, and the baseline is the center plus half the text
        // size. In a 200 square with width 40 and size 6, the text starts at x 80 with baseline at
        // y 103.
        canvas.drawText(customText, canvasWidth / 2 - textWidth / 2, canvasHeight / 2 + textHeight / 2, paint);

    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public void setProgressStrokeWidth(int progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * postInvalidate queues the redraw from any thread, whereas invalidate in setProgress must be
     * called on the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }


}
