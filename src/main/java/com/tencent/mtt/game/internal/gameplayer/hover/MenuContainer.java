/*
 * Vertical container for the side menu that paints a background bitmap under its children.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

class MenuContainer extends LinearLayout {

	final Bitmap background;
	final GamePlayersMenuView menu;
	Paint paint = new Paint();
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();


	MenuContainer(GamePlayersMenuView menu, Context context, Bitmap background) {
		super(context);
		this.menu = menu;
		this.background = background;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw runs before the children are drawn, so the items appear on top; the bitmap's
		// top-left region, the size of the view, is copied 1:1 without scaling.
		super.onDraw(canvas);
		// draw background
		srcRect.set(0, 0, getWidth(), getHeight());
		dstRect.set(0,0, getWidth(), getHeight());
		canvas.drawBitmap(background, srcRect, dstRect, paint);
	}
}
