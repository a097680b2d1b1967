package com.tencent.mtt.game.base.api;

import android.content.DialogInterface;

/**
 * A dialog built step by step and shown by show().
 */
public interface Dialog {

	void setTitle(String title);

	void setMessage(String message);

	void setPositiveButton(String text, DialogInterface.OnClickListener listener);

	void setNegativeButton(String text, DialogInterface.OnClickListener listener);

	/**
	 * The setters must be called before show to take effect.
	 */
	void show();
}
