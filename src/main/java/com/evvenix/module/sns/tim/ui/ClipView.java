/*
 * Draws an ImageView's picture and then tints one band of it with a solid color. A scale from 0 to
 * 1 sets the band's size and a direction sets the edge it grows from. onDraw clips the canvas to a
 * rectangle measured from that edge and paints the color with SRC_ATOP, so only pixels the image
 * already drew are colored.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ClipView extends ImageView {

    public static final int CLIP_DIRECTION_TOP = 0;
    public static final int CLIP_DIRECTION_BOTTOM = 1;
    public static final int CLIP_DIRECTION_LEFT = 2;
    public static final int CLIP_DIRECTION_RIGHT = 3;

    private int mColor;
    private float mScale = 1;
    private int mDirection = CLIP_DIRECTION_TOP;

    public ClipView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setScale(float scale) {
        // Values outside 0 to 1 are ignored and keep the previous scale; only this setter redraws,
        // so direction or color changes show on the next redraw.
        if (scale < 0 || scale > 1) {
            return;
        }
        this.mScale = scale;
        invalidate();
    }

    RectF rect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: scale 0.25 on a 200px-tall view gives delta 0.75 and an offset of 150, so TOP
        // tints rows 150 to 200, the bottom quarter.
        float delta = 1 - this.mScale;
        int deltaOffset = (int) (getHeight() * delta);
        int horizontalOffsetData = (int) (getWidth() * delta);
        // Any other direction value keeps the rectangle from the previous draw, which starts out
        // empty.
        switch (mDirection) {
            case CLIP_DIRECTION_TOP:
                rect.set(0, deltaOffset, getWidth(), getHeight());
                break;
            case CLIP_DIRECTION_BOTTOM:
                rect.set(0, 0, getWidth(), getHeight() - deltaOffset);
                break;
            case CLIP_DIRECTION_LEFT:
                rect.set(horizontalOffsetData, 0, getWidth(), getHeight());
                break;
            case CLIP_DIRECTION_RIGHT:
                rect.set(0, 0, getWidth() - horizontalOffsetData, getHeight());
                break;
        }
        canvas.clipRect(rect);
        canvas.drawColor(mColor, PorterDuff.Mode.SRC_ATOP);
    }
}
