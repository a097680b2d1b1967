/*
 * Wraps an Android View whose content is set from a URL string.
 */
package com.tencent.mtt.game.base.api;

import android.view.View;

public interface PieceView {

	View getView();

	void setUrl(String url);
}
