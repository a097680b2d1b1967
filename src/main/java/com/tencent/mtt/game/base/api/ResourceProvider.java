package com.tencent.mtt.game.base.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ResourceProvider {

	String getString(String name);

	Bitmap loadBitmap(String uri);

	Drawable loadDrawable(String key);

	/**
	 * Colours and dimensions are looked up by name, separately from loading the bitmap.
	 */
	int getDimen(String name);

	int getColor(String name);
}
