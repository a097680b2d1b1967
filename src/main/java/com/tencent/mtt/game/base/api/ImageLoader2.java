package com.tencent.mtt.game.base.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoader2 {

	String getPath(String uri);

	Bitmap loadBitmap(String uri);

	Drawable loadDrawable(String key);

	/**
	 * Dimensions are looked up by URL, separately from loading the bitmap.
	 */
	int getHeight(String url);

	int getWidth(String url);
}
