/*
 * Draws the image, then a stroked rectangle around the whole view, with colour and stroke width
 * taken from the StripColor and StripWidth attributes or set in code.
 */
package com.evvenix.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvenix.baseUI.R;

public class BorderImageView extends ImageView {
	private int color;
	private float width = 10;
	Paint paint = new Paint();
	/**
	 * With null attrs the defaults apply (2 px, blue); the colour argument is assigned after
	 * initAttribute, so it overrides that default.
	 */
	public BorderImageView(Context context, int color) {
		super(context);
		initAttribute(context, null, 0);
		this.color = color;
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs, 0);
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initAttribute(context, attrs, defStyleAttr);
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);// 只描边
		paint.setStrokeWidth(width);// 描边宽度

		// The stroke is centred on the view's edges, so only about half its width shows inside the
		// bounds: a 2 px stroke leaves about 1 px visible.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	private void initAttribute(Context ctx, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.BorderImageView, defStyle, 0);
		width = typedArray.getDimensionPixelOffset(R.styleable.BorderImageView_StripWidth, 2);
		color = typedArray.getColor(R.styleable.BorderImageView_StripColor, Color.BLUE);
	}
}
