/*
 * A RelativeLayout whose children are drawn clipped to a rounded rectangle with a settable corner
 * radius; the radius starts at 0, which gives square corners.
 */
package com.evvenix.module.sns.topic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class RoundRectLayout extends RelativeLayout {
	
	private float mRadius = 0;

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Software rendering lets the clipPath in dispatchDraw take effect on hardware-accelerated
        // windows that cannot clip to a path.
        setLayerType(RelativeLayout.LAYER_TYPE_SOFTWARE, null);
    }
    
    public RoundRectLayout(Context context) {
        super(context);
        
        setLayerType(RelativeLayout.LAYER_TYPE_SOFTWARE, null);
    }
    
    /**
     * Zero and negative values are ignored, so the previous radius stays.
     */
    public void setRadius(float radius) {
    	if(radius > 0)
    		mRadius = radius;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	
    	// The path is rebuilt on each draw from the current size, so the clip follows any resize.
    	RectF rect = new RectF(0, 0, getWidth(), getHeight());
    	Path path = new Path();
    	path.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
    	
        canvas.clipPath(path); 
    	
        super.dispatchDraw(canvas);
    }

}
