/*
 * Side panel for the floating game menu: a fixed-width column of icons with labels that slides in
 * from the screen edge the hover button sits on. setMenuInfo builds the icons and labels from a
 * GameMenuInfo, and getItems picks the shown ones from the hover's state. A click clears an icon's
 * red dot before it reaches the outside listener. expand and collapse only post messages to a
 * MenuHandler on the main looper, which sets the status and runs the slides; the end listeners
 * post the final status, and each status change is reported to the PositionListener.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.export.utils.info.GameMenuInfo;
import com.tencent.mtt.game.internal.gameplayer.hover.GamePlayerHover.HoverState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 新版的菜单侧滑栏实现
 */
public class GamePlayersMenuView extends FrameLayout implements View.OnClickListener, FloatMenu {
	/**
	 * Panel width, and also the distance the panel slides off-screen when folded.
	 */
	private final static int MENU_WIDTH = DisplayUtil.dpToPx(106);
	private Activity activity;
	/**
	 * Changed only through changeStatus, which MenuHandler calls as its messages arrive.
	 */
	private HoverState status=HoverState.NONE;
	/**
	 * Bound to the main looper, so the animations and status changes run on the UI thread wherever
	 * expand or collapse are called from.
	 */
	Handler handler;
	LinearLayout menuLayout;
	private int orientation;
	private OnClickListener clickListener;
	/**
	 * Entry i of items pairs with entry i of labels; getItems depends on this pairing.
	 */
	private List items; //主要是样式
	private List labels; //主要是样式
	private List visibleItems;  //主要是业务数据
	private List visibleLabels; //主要是业务数据
	private PositionListener statusListener;
	private GameMenuInfo menuInfo;
	GamePlayerHover dataSource;

	public GamePlayersMenuView(Activity act, GamePlayerHover gameHover) {
		super(act);
		activity = act;
		dataSource = gameHover;
		handler = new MenuHandler(this,Looper.getMainLooper());
		items = Collections.synchronizedList(new ArrayList());
		labels = Collections.synchronizedList(new ArrayList());
		setupViews();

	}



	final void startExpandAnimation(){
		Log.d("GamePlayersMenuViewNew", "doExpand");
		// A hover x at or left of 0 counts as the left edge; any other value slides the panel from
		// the right.
		final int left = dataSource.getPosX() <= 0 ? 1 : 0;
		dataSource.getPosY();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
		menuLayout.setVisibility(View.VISIBLE);
		if (left!=0) {  //左边
			params.gravity = Gravity.LEFT;
			// Starts one panel width off-screen on the left and slides to 0 over 200 ms.
			menuLayout.setTranslationX(-MENU_WIDTH);
			menuLayout.animate().translationX(0).setDuration(200).setListener(new ExpandEndLeftListener(this));
		} else {
			params.gravity = Gravity.RIGHT;
			menuLayout.setTranslationX(MENU_WIDTH);
			menuLayout.animate().translationX(0).setDuration(200).setListener(new ExpandEndRightListener(this));
		}
		// Applied after the gravity is set, so the panel is laid out against the chosen edge.
		menuLayout.setLayoutParams(params);
	}

	final void startFoldAnimation(){
		Log.d("GamePlayersMenuViewNew", "doFold");
		// Uses the same edge test as expanding, so the panel leaves by the side it came from
		// unless the hover x crossed 0 in between.
		int left = dataSource.getPosX() <= 0 ? 1 : 0;
		dataSource.getPosY();
		if (left!=0) {
			menuLayout.animate().translationX(-MENU_WIDTH).setDuration(200).setListener(new FoldEndLeftListener(this)).start();
		} else {
			menuLayout.animate().translationX(MENU_WIDTH).setDuration(200).setListener(new FoldEndRightListener(this)).start();
		}

	}



	private void setupViews() {
		orientation = getResources().getConfiguration().orientation;
		// The cached drawable is cast to BitmapDrawable; MenuContainer paints its bitmap behind
		// the items.
		Bitmap mBackground = ((BitmapDrawable) ResourceFacade.getCachedDrawable("background_mainactivity")).getBitmap();

		menuLayout = new MenuContainer(this,this.getContext(), mBackground);

		// MenuContainer draws its background in onDraw, which a LinearLayout skips unless
		// willNotDraw is false.
		menuLayout.setWillNotDraw(false);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setGravity(Gravity.CENTER_VERTICAL);
		menuLayout.setClickable(true);
		// Hidden until the first expand; the fold end listeners hide it again.
		menuLayout.setVisibility(View.INVISIBLE);

		FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(MENU_WIDTH, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(menuLayout, menuParams);
	}

	@Override
	public List getItems() {
		// A new list is returned, so callers cannot change visibleItems through it.
		List<MenuItemView> result = Collections.synchronizedList(new ArrayList());
		visibleItems = Collections.synchronizedList(new ArrayList());
		visibleLabels = Collections.synchronizedList(new ArrayList());
		for (int i=0;i<items.size();i++) {
			MenuItemView item = (MenuItemView) items.get(i);

			// The gift item is kept only while loginPending, moregame only while
			// hasPendingMessage; every other key is kept, and its label is taken from the same
			// index.
			if ((dataSource.loginPending||!"gift".equals(item.getKey())) && (dataSource.hasPendingMessage||!"moregame".equals(item.getKey()))) {
				visibleItems.add(item);
				visibleLabels.add(labels.get(i));
			}
		}
		result.addAll(visibleItems);
		return result;
	}


	@Override
	public void setMenuPosition(int orientation) {
		
	}

	public void addItem(int index, int id, Bitmap normal, String labelItem, String key) {
		// Sizes follow the orientation at the time of adding: landscape icons are 32dp with 20dp
		// gaps, portrait icons 39dp with 40dp gaps; onConfigurationChanged rebuilds them.
		boolean horizonal = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		MenuItemView item = new MenuItemView(activity);
		item.setImageBitmap(normal);
		item.setId(id);
		item.setKey(key);  //使用key标识各个小圆点而不是id
		item.setOnClickListener(this);
		item.setSize(DisplayUtil.dpToPx(horizonal ? 32 : 39), DisplayUtil.dpToPx(horizonal ? 32 : 39));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(horizonal ? 32 : 39), DisplayUtil.dpToPx(horizonal ? 32 : 39));
		// The first item gets no top margin.
		if (index != 0) { 
			params.topMargin = DisplayUtil.dpToPx(horizonal ? 20 : 40);
		}
		
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// The icon and then its label are appended to menuLayout, so the column alternates icon,
		// label.
		items.add(index, item);
		menuLayout.addView(item, params);

		TextView label = new TextView(activity);
		label.setSingleLine();
		label.setText(labelItem);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setTextColor(0xE6FFFFFF);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, horizonal ? 12 : 13);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		labelParams.topMargin = DisplayUtil.dpToPx(5);
		labels.add(label);
		// we use center horizontal to make label text center
		labelParams.gravity = Gravity.CENTER_HORIZONTAL;
		menuLayout.addView(label, labelParams);
	}

	@Override
	public void setMenuInfo(GameMenuInfo menuInfo) {
		items.clear();
		menuLayout.removeAllViews();
		// Each view id is 0x300 plus the entry's type value; the key from nameMap is what
		// setItemChecked and getItems match on.
		for (byte i = 0; i < menuInfo.titleMap.size(); i++) {
			addItem(i, 0x300 + (Integer) menuInfo.typeMap.get(i), (Bitmap) menuInfo.bitmapMap.get(i), (String) menuInfo.titleMap.get(i), (String) menuInfo.nameMap.get(i));
		}
		this.menuInfo = menuInfo;
		// Re-adds the panel when it has been detached, as happens after removeAllViews in
		// onConfigurationChanged.
		if (menuLayout !=null && menuLayout.getParent() == null) {
			FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(MENU_WIDTH, FrameLayout.LayoutParams.MATCH_PARENT);
			addView(menuLayout, menuParams);
		}
	}

	@Override
	public void setPositionListener(PositionListener listener) {
		statusListener = listener;
	}

	void changeStatus(HoverState newState) {
		// A repeated state is ignored, so the listener sees only real transitions, with both the
		// old and the new state.
		if (this.status == newState) {
			return;
		}
		LogFacade.logEvent("GamePlayersMenuViewNew", "enterStatus: " + this.status + " - " + newState);
		HoverState oldState = this.status;
		this.status = newState;
		if (statusListener != null) {
			statusListener.onPositionChanged(oldState, status);
		}
	}

	@Override
	public void setItemChecked(String key, boolean enabled) {
		// A null or empty key does nothing; otherwise only the first item with that key changes.
		if (!TextUtils.isEmpty(key)) {
			for (Object itemobj : items) {
				MenuItemView item = (MenuItemView) itemobj;
				if (key.equals(item.getKey())) {
					item.setHighlighted(enabled);
					break;
				}
			}
		}
	}

	@Override
	public void expand() {
		Log.d("GamePlayersMenuViewNew", "expand");
		// Refreshes visibleItems and visibleLabels for the current hover state before the panel
		// opens; the returned copy is not used here.
		getItems();
		handler.sendEmptyMessage(MenuHandler.MSG_EXPAND);
	}

	@Override
	public void collapse() {
		Log.d("GamePlayersMenuViewNew", "fold");
		handler.sendEmptyMessage(MenuHandler.MSG_FOLD);
	}

	@Override
	public View getMenuView() {
		return this;
	}


	@Override
	public void onClick(View v) {
		if (v instanceof MenuItemView) {
			MenuItemView item = (MenuItemView) v;
			// Tapping an item clears its red dot before the outside listener sees the click.
			item.setHighlighted(false);
		}
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// On a real orientation change the whole menu is rebuilt, so icon sizes and gaps match the
		// new orientation; with no menuInfo, nothing is rebuilt.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			if (menuInfo != null) {
				removeAllViews();
				setMenuInfo(menuInfo);
			}
		}
		orientation = newConfig.orientation;
	}

	/**
	 * Every item reports to onClick here, which clears its red dot and then passes the click on
	 * to the new listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
		for (MenuItemView item : (List<MenuItemView>) items) {
			item.setOnClickListener(this);
		}
	}



	public class MenuItemView extends ImageView {

		private String key = null;
		/**
		 * Volatile and repainted with postInvalidate, so setHighlighted may be called from a
		 * non-UI thread.
		 */
		private volatile boolean highlighted;
		private int width = 0;
		private int height = 0;
		private Paint paint;

		public MenuItemView(Activity activity) {
			super(activity);
			paint = new Paint();
			setWillNotDraw(false);
		}

		public String getKey() {
			return key;
		}

		public void setSize(int width, int height) {
			this.width = width;
			this.height = height;
			// addItem replaces these params with the LinearLayout params it passes to addView.
			setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setHighlighted(boolean flag) {
			highlighted = flag;
			postInvalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (highlighted) {
				// Red dot of radius r at the top-right corner, centred at (width - r, r) so it
				// touches the top and right edges; with r = 9px on a 96px icon the centre is (87,
				// 9).
				int r = DisplayUtil.dpToPx(3);
				float cx = getWidth() - r;
				float cy = r;   //将小红点位置放到右上角
				paint.setColor(Color.RED);
				paint.setAntiAlias(true);
				canvas.drawCircle(cx, cy, cy, paint);
			}
		}

		@Override
		public void setPressed(boolean flag) {
			// With an int argument this is ImageView's 0–255 image alpha, so the icon is drawn
			// about half opaque while pressed.
			this.setAlpha(flag ? 128 : 255);
			super.setPressed(flag);
		}
	}

}
