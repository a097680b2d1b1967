package com.evvenix.support.component.imagecrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture buttons of the crop screen (rotate, zoom in, zoom out); dimmed while pressed.
 */
public class ExtendImageView extends ImageView {

    public ExtendImageView(Context context) {
        super(context);
    }

    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
