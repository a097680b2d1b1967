/*
 * Wraps a five-axis score polygon in a LinearLayout: initView inflates a layout holding five label
 * TextViews and a MyFiveView, fills the labels and adds the inflated tree as this view's only
 * child. Scores given to setValues are kept in fields and forwarded to the MyFiveView once it
 * exists, so values may be set before or after initView and end in the same MyFiveView.setValues
 * call.
 */
package com.evvenix.ui.widget.fivediamondview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.baseTools.R;

@SuppressLint("NewApi")
public class FiveDiamondView extends LinearLayout {

	/**
	 * Passed to MyFiveView, which reads the display density from it; null until initView runs.
	 */
	private Activity activity;

	private View view;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;

	private MyFiveView myFiveView;

	public FiveDiamondView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FiveDiamondView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FiveDiamondView(Context context) {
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

	private int density = 0;
	/**
	 * Default axis labels; initView overwrites this field with its argument, even when that is
	 * null.
	 */
	private String[] names = { "多面能力", "参战能力", "打钱能力", "辅助能力", "推塔能力", };

	public void setValues(double value1, double value2, double value3, double value4, double value5) {
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;

		if (myFiveView != null) {
			myFiveView.setValues(activity, this.value1, this.value2, this.value3, this.value4, this.value5);
		}
	}

	/**
	 * 初始化五边形界面
	 * 
	 * @param activity
	 * @param names
	 */
	public void initView(Activity activity, String[] names) {
		this.activity = activity;
		// Inflated without a parent, so the root's layout attributes are not applied and addView
		// below uses this LinearLayout's default layout params.
		view = LayoutInflater.from(activity).inflate(R.layout.five_diamond_view, null);

		tv1 = (TextView) view.findViewById(R.id.name_one);
		tv2 = (TextView) view.findViewById(R.id.name_two);
		tv3 = (TextView) view.findViewById(R.id.name_three);
		tv4 = (TextView) view.findViewById(R.id.name_four);
		tv5 = (TextView) view.findViewById(R.id.name_five);

		myFiveView = (MyFiveView) view.findViewById(R.id.five_view);
		myFiveView.setValues(activity, value1, value2, value3, value4, value5);

		this.names = names;

		// Labels are replaced only when at least five names are given; with null or fewer, the
		// texts from the layout stay.
		if (this.names != null && this.names.length >= 5) {
			tv1.setText(names[0]);
			tv2.setText(names[1]);
			tv3.setText(names[2]);
			tv4.setText(names[3]);
			tv5.setText(names[4]);
		}
		
		addView(view);
	}


}
