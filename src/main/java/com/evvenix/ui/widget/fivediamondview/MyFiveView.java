/*
 * Draws a filled five-sided score polygon with a numeric label next to each vertex. setValues
 * stores five scores and the Activity, then countXY maps each score onto a fixed straight track
 * per vertex in a base coordinate space, and draw scales those points by density / 2 into pixels.
 * countXY needs a known density, so nothing is recomputed or redrawn until a non-null Activity has
 * been supplied.
 */
package com.evvenix.ui.widget.fivediamondview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evvenix.base.ThemeUtil;
import com.evvenix.baseTools.R;

public class MyFiveView extends View {

	private Activity activity;

	public MyFiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyFiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFiveView(Context context) {
		super(context);
	}

	private double value1;
	private double value2;
	private double value3;
	private double value4;
	private double value5;

	private double x1;
	private double y1;
	private double x2;
	private double y2;
	private double x3;
	private double y3;
	private double x4;
	private double y4;
	private double x5;
	private double y5;

	/**
	 * Screen density from the Activity's display metrics; stays 0 until setValues gets a non-null
	 * Activity.
	 */
	private float density;

	public void setValues(Activity activity, double value1, double value2, double value3, double value4, double value5) {
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.activity = activity;

		countXY();
	}

	public void countXY() {
		if (activity != null) {
			density = getDensity(activity);
		}

		// Skipped while density is 0, which leaves the old coordinates in place and requests no
		// redraw.
		if (density / 2 != 0.0f) {
			// Each vertex moves linearly along its own segment. For vertex 1, value 100 gives x1 =
			// 0 and y1 = 112, and value 0 gives x1 = 139 and y1 about 155.9; vertex 2 stays at x
			// 152 and runs from y 146 (value 0) to y 0 (value 100). Scores outside 0 to 100 push
			// vertices past the segment ends.
			x1 = (100 - value1) * 139 / 100;
			y1 = 0.3158 * x1 + 112;

			x2 = 152;
			y2 = 146 * (100 - value2) / 100;

			x3 = 152 + 138 * value3 / 100 + 14;
			y3 = -0.3158 * x3 + 208;

			x4 = 152 + 83 * value4 / 100 + 92 - 82;
			y4 = 1.4 * x4 - 52.8;

			x5 = 60 + 83 * (100 - value5) / 100;
			y5 = -1.4 * x5 + 372.8;

			invalidate();
		}
	}

	private float getDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(Color.parseColor("#c14b23"));
		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setColor(Color.parseColor("#c14b23")); 
		paint1.setStyle(Paint.Style.FILL);
		paint2.setStyle(Paint.Style.STROKE);
		// setAlpha must follow setColor, because setColor replaces the alpha with the color's own,
		// which is fully opaque for a six-digit hex string.
		paint1.setAlpha(25);
		paint1.setStrokeWidth(5);
		Path path = new Path();
		// Base coordinates are multiplied by density / 2, so at density 3 a point at x 139 lands
		// at 208.5 px.
		path.moveTo((float) x1 * density / 2, (float) y1 * density / 2);
		path.lineTo((float) x2 * density / 2, (float) y2 * density / 2);
		path.lineTo((float) x3 * density / 2, (float) y3 * density / 2);
		path.lineTo((float) x4 * density / 2, (float) y4 * density / 2);
		path.lineTo((float) x5 * density / 2, (float) y5 * density / 2);
		path.close();
		canvas.drawPath(path, paint1);
		canvas.drawPath(path, paint2);

		Paint paint3 = new Paint();
		// Text size scales with density, for example 27 px at density 3; 20 px is used while
		// density is still 0.
		if (density != 0.0f) {
			paint3.setTextSize(9 * density);
		} else {
			paint3.setTextSize(20);
		}
		paint3.setAntiAlias(true);
		paint3.setColor(ThemeUtil.getTextColor(getContext(), R.attr.t_1));
		// Labels show floor(value) / 10, so 87.6 prints as 8.7 and 100 as 10.0; at 90 and above
		// the label is offset to the other side of its vertex.
		if (value1 >= 90) {
			canvas.drawText(Math.floor(value1) / 10 + "", ((float) x1 + 13) * density / 2,
					((float) y1 + 7) * density / 2, paint3);
		} else {
			canvas.drawText(Math.floor(value1) / 10 + "", ((float) x1 - 15) * density / 2,
					((float) y1 - 10) * density / 2, paint3);
		}

		if (value2 >= 90) {
			canvas.drawText(Math.floor(value2) / 10 + "", ((float) x2 - 10) * density / 2,
					((float) y2 + 35) * density / 2, paint3);
		} else {
			canvas.drawText(Math.floor(value2) / 10 + "", ((float) x2) * density / 2,
					((float) y2 - 7) * density / 2, paint3);
		}

		if (value3 >= 90) {
			canvas.drawText(Math.floor(value3) / 10 + "", ((float) x3 - 40) * density / 2,
					((float) y3 + 10) * density / 2, paint3);
		} else {
			canvas.drawText(Math.floor(value3) / 10 + "", ((float) x3 + 7) * density / 2, ((float) y3 - 5) * density
					/ 2, paint3);
		}

		if (value4 >= 90) {
			canvas.drawText(Math.floor(value4) / 10 + "", ((float) x4 - 35) * density / 2,
					((float) y4 - 7) * density / 2, paint3);
		} else {
			canvas.drawText(Math.floor(value4) / 10 + "", ((float) x4 + 7) * density / 2, ((float) y4 + 7) * density
					/ 2, paint3);
		}

		if (value5 >= 90) {
			canvas.drawText(Math.floor(value5) / 10 + "", ((float) x5 + 7) * density / 2, ((float) y5 - 7) * density
					/ 2, paint3);
		} else {
			canvas.drawText(Math.floor(value5) / 10 + "", ((float) x5 - 13) * density / 2,
					((float) y5 + 13) * density / 2, paint3);
		}

	}
}
