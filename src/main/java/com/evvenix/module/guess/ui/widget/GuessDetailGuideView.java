/*
 * Guide overlay for the guess detail screen, built on BaseGuideView. add highlights one target
 * rectangle with a button image and places a description image below it, centred across the screen
 * width.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.evvenix.module.guess.R;

import java.util.ArrayList;

/**
 * 竞猜详情页引导视图
 * 
 */
public class GuessDetailGuideView extends BaseGuideView {

	public GuessDetailGuideView(Context context) {
		super(context);
		init();
	}

	public GuessDetailGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public GuessDetailGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void add(RectF targetRect) {
		ArrayList<FocusData> rectList = new ArrayList<FocusData>();
		Resources res = getContext().getResources();
		// A null rectangle adds nothing. Otherwise the description point is at half the screen
		// width and the rectangle bottom plus half the image height. For example, width 1080,
		// bottom 400 and height 120 give (540, 460).
		if (targetRect != null) {
			Bitmap bp = BitmapFactory.decodeResource(res, R.drawable.ic_guide_btn_guess_detail);
			rectList.add(new FocusData(targetRect, bp, 1.0f));
			addData(rectList);

			Bitmap desBp = BitmapFactory.decodeResource(res, R.drawable.ic_guide_des_guess_detail);

			DisplayMetrics displayMetrics = res.getDisplayMetrics();
			addBitmap(desBp, new PointF(displayMetrics.widthPixels / 2, targetRect.bottom + desBp.getHeight() / 2));
		}
	}

	private void init() {

	}

}
