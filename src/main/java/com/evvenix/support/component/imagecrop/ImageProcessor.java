/*
 * Runs a subclass's process on a drawable. Null input returns null, alpha is applied only when
 * positive, and a null result falls back to the input drawable.
 */
package com.evvenix.support.component.imagecrop;

import android.graphics.drawable.Drawable;

import com.evvenix.support.component.annotation.PluginApi;

/**
 * 图片处理器
 * 
 */
@PluginApi(since = 4)
public abstract class ImageProcessor {
	private int mAlpha = -1;

	@PluginApi(since = 4)
	public final Drawable doProcess(Drawable d) {
		if (d == null)
			return null;
		Drawable ret = process(d);
		if (mAlpha > 0 && ret != null) {
			ret.setAlpha(mAlpha);
		}

		return ret != null ? ret : d;
	}

	@PluginApi(since = 4)
	public abstract Drawable process(Drawable d);

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}
}
