/*
 * Builds a FrameLayout holding two hidden image views, a delete icon and a voice icon, each loaded
 * from a drawable looked up by resource name and placed with the stored margins. showWidget shows
 * the icon with the given id and hides the rest, and one click listener on the container reports
 * the id of whichever icon is visible. Changing the resource names rebuilds both icons through
 * init, which restores the icon that was visible before the rebuild.
 */
package com.evvenix.support.lib.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SearchWidget {
	/**
	 * Plain FrameLayout subclass that holds the icons; every constructor calls init, whose body is
	 * empty.
	 */
	class ViewContainer extends FrameLayout {

		public ViewContainer(Context context, AttributeSet attrs,
				int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			init();
		}

		public ViewContainer(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public ViewContainer(Context context) {
			super(context);
			init();
		}

		private void init() {

		}

	}

	public interface SearchWidgetClickListener {
		void onWidgetClick(int id);
	}

	/**
	 * Maps ID_VIEW_DELETE and ID_VIEW_VOICE to their image views; getViewMap builds it lazily, and
	 * each init discards it so the icons pick up the latest margins and resource names.
	 */
	private SparseArray<View> viewMap;
	private ViewContainer viewContainer;
	public static final int ID_VIEW_DELETE = 0;
	public static final int ID_VIEW_VOICE = 1;
	private Context ctx;
	/**
	 * Left, top, right and bottom margins, in that order, copied into each icon's layout params
	 * when the icon is built.
	 */
	private int[] margins = new int[] { 0, 0, 0, 0 };
	private String resName_voice = "search_voice";
	private String resName_delete = "search_delete";
	/**
	 * True until the first init finishes, so the constructor's call does not try to restore a
	 * visible icon.
	 */
	private boolean isFirstIn = true;

	public SearchWidget(Context ctx) {
		this.ctx = ctx;
		init();
	}

	private SparseArray<View> getViewMap() {
		if (viewMap == null) {
			viewMap = new SparseArray<View>();
			viewMap.put(ID_VIEW_VOICE,
					buildImageView(Function.getDrawableId(ctx, resName_voice)));
			viewMap.put(ID_VIEW_DELETE,
					buildImageView(Function.getDrawableId(ctx, resName_delete)));
		}
		return viewMap;
	}

	public void setViewMap(SparseArray<View> viewMap) {
		this.viewMap = viewMap;
	}

	public void init() {
		init(0, 0, 0, 0);
	}

	public void init(int marginLeft, int marginTop, int marginRight,
			int marginBottom) {
		margins[0] = marginLeft;
		margins[1] = marginTop;
		margins[2] = marginRight;
		margins[3] = marginBottom;
		if (viewContainer == null) {
			viewContainer = new ViewContainer(ctx);
		} else {
			viewContainer.removeAllViews();
		}
		// The visible id is read from the old map before it is discarded; rebuilt icons all start
		// GONE, so without this a rebuild would hide the icon being shown.
		final int currentID = getCurrentID();
		setViewMap(null);
		viewContainer.addView(getViewMap().get(ID_VIEW_DELETE));
		viewContainer.addView(getViewMap().get(ID_VIEW_VOICE));
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			// -1 means no icon was visible, so nothing is restored.
			if (-1 != currentID) {
				getViewMap().get(currentID).setVisibility(View.VISIBLE);
			}
		}
	}

	private ImageView buildImageView(int resId) {
		ImageView imgView = new ImageView(ctx);
		imgView.setAdjustViewBounds(true);
		// Height is the pixel font height of 14sp text; width wraps the drawable, and
		// adjustViewBounds keeps its aspect ratio.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Function.getFontHeight(Function.sp2px(ctx, 14)));
		params.setMargins(margins[0], margins[1], margins[2], margins[3]);
		imgView.setLayoutParams(params);
		imgView.setImageResource(resId);
		imgView.setVisibility(View.GONE);
		return imgView;
	}

	public void setSearchWidgetClickListener(
			final SearchWidgetClickListener searchWidgetClickListener) {
		if (searchWidgetClickListener != null) {
			// Clicks land on the container, not on an icon, and are forwarded only while an icon
			// is visible; a null listener removes the handler.
			viewContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final int i = getCurrentID();
					if (-1 != i) {
						searchWidgetClickListener.onWidgetClick(i);
					}
				}
			});
		} else {
			viewContainer.setOnClickListener(null);
		}
	}

	public void showWidget(int id) {
		// An id that is not a key hides both icons.
		for (int i = 0, j = getViewMap().size(); i < j; i++) {
			int k = getViewMap().keyAt(i);
			if (k == id) {
				getViewMap().get(k).setVisibility(View.VISIBLE);
			} else {
				getViewMap().get(k).setVisibility(View.GONE);
			}
		}

	}

	public ViewContainer getViewContainer() {
		return viewContainer;
	}

	public void setResName_voice(String resName_voice) {
		this.resName_voice = resName_voice;
		// Rebuilds with the current margins so the new drawable is loaded, keeping the visible
		// icon.
		init(margins[0], margins[1], margins[2], margins[3]);
	}

	public void setResName_delete(String resName_delete) {
		this.resName_delete = resName_delete;
		init(margins[0], margins[1], margins[2], margins[3]);
	}

	// 返回当前可见控件的 id，没有可见控件时返回 -1
	private int getCurrentID() {
		// Keys are visited in ascending order, so if both icons were visible, delete (0) would be
		// returned before voice (1).
		int i = 0, j = getViewMap().size(), k;
		for (i = 0; i < j; i++) {
			k = getViewMap().keyAt(i);
			if (getViewMap().get(k).getVisibility() == View.VISIBLE) {
				return k;
			}
		}
		return -1;
	}

}
