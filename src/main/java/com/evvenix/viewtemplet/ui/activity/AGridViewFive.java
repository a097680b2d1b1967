/*
 * Shows a grid of catalog items parsed from the activity's JSON string, lets the user narrow it by
 * two category tabs or by a name search, and opens a detail popup for a tapped item. onCreate
 * parses the data, binds the views, builds the popup and the two tabs, then attaches the grid
 * adapter, in that order. The adapter displays mShowListBean, which the background tasks clear and
 * refill from mAllListBean. Picking a category runs GetResultDataTask, which matches both category
 * selections; typing runs GetSearchResultDataTask, which matches names only. Each task then
 * switches the ViewAnimator between the grid and an empty view.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.viewtemplet.adapter.AGirdViewOneFilterAdapter;
import com.evvenix.viewtemplet.adapter.AGridViewFiveListAdapter;
import com.evvenix.viewtemplet.bean.AGridViewFiveBean;
import com.evvenix.viewtemplet.bean.AGridViewFiveBean.AGridViewFiveListItemBean;
import com.evvenix.viewtemplet.bean.AGridViewOneBean.AGridViewOneCatalogItemBean;
import com.evvenix.viewtemplet.listener.PopupGestureListener;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @ClassName: AGridViewFive
 * @Description: 图鉴列表，详情：弹层，筛选
 *
 */
public class AGridViewFive extends BaseViewTemplet {

	/**
	 * Parsed JSON root; stays null if parsing throws, leaving type1, type2 and mAllListBean null
	 * too.
	 */
	private AGridViewFiveBean mAGridViewFiveBean;
	/**
	 * Catalog entries for the first and second tab; index 0 supplies each tab's default label, so
	 * each list must be non-empty once the tabs are built.
	 */
	private ArrayList<AGridViewOneCatalogItemBean> type1, type2;
	/**
	 * Full unfiltered item list; both tasks filter from it and never change it.
	 */
	private ArrayList<AGridViewFiveListItemBean> mAllListBean;
	/**
	 * Current category selections; "全部" means no filtering on that category.
	 */
	private String mType2 = "全部", mType1 = "全部";
	private GridView mFilterGridview;
	private GridView mGridView;
	private PopupWindow popupWindow;
	/**
	 * Backing list handed to the grid adapter, so it is refilled in place and the adapter is
	 * notified rather than replaced.
	 */
	private ArrayList<AGridViewFiveListItemBean> mShowListBean = new ArrayList<AGridViewFiveListItemBean>();
	private AGridViewFiveListAdapter mListAdapter;

	/** 顶部的分类滑动条 **/
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/** 分类条目列表 **/
	private LinearLayout mRadioGroup_content;
	/** 筛选条件层 **/
	private RelativeLayout mFilterLinearLayout;

	private int mScreenWidth = 0;
	/**
	 * Shared by every tab label; both get arrowDown's size, so swapping them does not shift the
	 * text.
	 */
	private Drawable arrowDown, arrowUp;
	/**
	 * Created lazily on first use and then reused, so each keeps its selected name between
	 * openings of the filter panel.
	 */
	private AGirdViewOneFilterAdapter mType1PopupFilterAdapter, mType2PopupFilterAdapter;
	private EditText mSearchEditText;
	private RelativeLayout mSearchLinearLayout;
	private ImageView mSearchImageView;

	private LoadingProgressUtil loadingProgress;

	/**
	 * Child 1 is the empty view added in initView; the tasks switch to it when a filter matches
	 * nothing.
	 */
	private ViewAnimator mViewAnimator;

	private RelativeLayout realColumnView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before the tabs and the adapter because those steps use mGridView,
		// mRadioGroup_content and the search views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vt_agridviewfive);
		setActionBar();
		if (isLocalDataReady()) {
			initData();
			initView();
			initPopup();
			// The tabs read index 0 of both catalog lists, so they are skipped when either list
			// failed to load.
			if (type1 != null && type2 != null) {
				initTabColumn();
			}
			initRoleList();
		}
	}

	/**
	 * Builds the detail popup once; showPopupDesc later refills its views for each tapped item.
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.vt_agridviewfive_popup,
				null);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The last argument makes the popup non-focusable, and it covers the whole window.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		final GestureDetector gd = new GestureDetector(this,
				new PopupGestureListener(popupWindow));

		// Touches on the popup body and its scroll view both go through one GestureDetector driven
		// by a PopupGestureListener bound to this popup.
		popupView.findViewById(R.id.popup_window).setOnTouchListener(
				new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return gd.onTouchEvent(event);
					}
				});
		popupView.findViewById(R.id.popup_scrollview).setOnTouchListener(
				new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return gd.onTouchEvent(event);
					}
				});

		// A click on the popup's root view dismisses it.
		popupView.findViewById(R.id.pop_root).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
	}

	/**
	 * Does nothing while the popup is already showing, so a second tap cannot overwrite the open
	 * details.
	 */
	protected void showPopupDesc(View v, AGridViewFiveListItemBean itemBean) {
		if (v == null) return;
		if (popupWindow != null && !popupWindow.isShowing()) {
			View view = popupWindow.getContentView();
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView type1 = (TextView) view.findViewById(R.id.type1);
			TextView type2 = (TextView) view.findViewById(R.id.type2);
			TextView level = (TextView) view.findViewById(R.id.level);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			ImageView pic = (ImageView) view.findViewById(R.id.pic);

			name.setText(itemBean.getName());
			type1.setText("类型： " + itemBean.getType1());
			level.setText("等级： " + itemBean.getLevel());
			// Description and second type are hidden when empty, so no bare label is shown.
			if (!TextUtils.isEmpty(itemBean.getDesc())) {
				desc.setVisibility(View.VISIBLE);
				desc.setText("描述： " + itemBean.getDesc());
			} else {
				desc.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(itemBean.getType2())) {
				type2.setVisibility(View.VISIBLE);
				type2.setText(itemBean.getType2());
			} else {
				type2.setVisibility(View.GONE);
			}

			// Clears the previous item's picture so it does not linger while the new one loads
			// asynchronously.
			pic.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(itemBean.getPic(), pic,
					GlobalDefine.gloablImageWhiteOption);

			// v is only an anchor for the window token; the popup is centred regardless of where v
			// sits.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	private void initData() {
		// Any parse or null-access failure is only printed, leaving the lists null; the later
		// steps check for that.
		try {
			mAGridViewFiveBean = GameApiClient
					.parseJsonObject(mJsonString, AGridViewFiveBean.class);
			type1 = mAGridViewFiveBean.getData().getCatalog().getType1();
			type2 = mAGridViewFiveBean.getData().getCatalog().getType2();

			mAllListBean = mAGridViewFiveBean.getData().getListData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without at least one item no adapter is attached and grid taps do nothing.
	 */
	private void initRoleList() {
		if (mAllListBean != null && mAllListBean.size() > 0) {
			// The adapter is built once, with mShowListBean first seeded with every item.
			if (mListAdapter == null) {
				mShowListBean.clear();
				mShowListBean.addAll(mAllListBean);
				mListAdapter = new AGridViewFiveListAdapter(this, mShowListBean);
			}
			mGridView.setAdapter(mListAdapter);

			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Bounds check guards against taps arriving after a task has shrunk
					// mShowListBean.
					if (mShowListBean != null && position < mShowListBean.size()) {
						// Closes the search bar and filter panel and hides the keyboard before the
						// popup opens.
						hideAllPopup();
						UiUtils.hideInput(mSearchEditText,AGridViewFive.this);
						showPopupDesc(parent,mShowListBean.get(position));
					}
				}
			});
		}
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.gridview);
		// The item grid has four columns, unlike the filter grid, whose width follows the catalog
		// size.
		mGridView.setNumColumns(4);
		loadingProgress = new LoadingProgressUtil(this);
		mScreenWidth = UiUtils.getWindowsWidth(this);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		realColumnView = (RelativeLayout) findViewById(R.id.rl_column);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mFilterLinearLayout = (RelativeLayout) findViewById(R.id.filter_layout);
		mFilterGridview = (GridView) findViewById(R.id.popup_gridview);
		mSearchLinearLayout = (RelativeLayout) findViewById(R.id.et_layout);
		mSearchEditText = (EditText) findViewById(R.id.search_et);
		mSearchImageView = (ImageView) findViewById(R.id.search_iv);
		findViewById(R.id.search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search button toggles the search bar; opening it closes the filter panel and
				// resets every tab to its unselected look.
				if (mSearchLinearLayout.getVisibility() == View.VISIBLE) {
					mSearchLinearLayout.setVisibility(View.GONE);
					mSearchImageView.setSelected(false);
					UiUtils.hideInput(mSearchEditText,AGridViewFive.this);
				} else {
					mSearchLinearLayout.setVisibility(View.VISIBLE);
					mFilterLinearLayout.setVisibility(View.GONE);
					// With no tabs built the child count is zero, so arrowUp, which is set only in
					// initTabColumn, is never used here.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View tabView = mRadioGroup_content.getChildAt(i);
						tabView.setSelected(false);
						TextView tabTextView = (TextView) ((RelativeLayout) tabView)
								.getChildAt(0);
						tabTextView.setCompoundDrawables(null, null, arrowUp,
								null);
						ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_d, tabTextView);
					}
					mSearchImageView.setSelected(true);
					mSearchEditText.requestFocus();
					UiUtils.showInput(mSearchEditText,AGridViewFive.this);
				}
			}
		});
		findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher, so the name search reruns with an empty
				// word and matches every item.
				mSearchEditText.setText("");
				UiUtils.hideInput(mSearchEditText,AGridViewFive.this);
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the search and reruns the category filter, so the grid reflects
				// the tab selections again.
				mSearchLinearLayout.setVisibility(View.GONE);
				mSearchImageView.setSelected(false);
				mSearchEditText.setText("");
				UiUtils.hideInput(mSearchEditText,AGridViewFive.this);
				new GetResultDataTask().execute();
			}
		});
		mSearchEditText.addTextChangedListener(mTextWatcher);

		mViewAnimator = (ViewAnimator) this.findViewById(R.id.animator_container);
		View emptyView = EmptyViewUtils.getEmptyView(this,
				R.drawable.empty_search_icon,getString(R.string.agridviewfive_list_empty), ThemeUtil.getTextColor(this,R.color.vt_agridfive_empty_view_tv));
		// Added after the layout's own children; the tasks show it by index.
		mViewAnimator.addView(emptyView);
	}

	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, realColumnView);
		// Tab width is the screen width minus 80dp, split over COLUMCOUNT tabs; for example 1080
		// px minus 240 px at density 3 gives 840 / 2 = 420 px per tab.
		mItemWidth = (mScreenWidth - UiUtils.dp2px(80f, this)) / COLUMCOUNT;
		for (int i = 0; i < COLUMCOUNT; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LayoutParams.WRAP_CONTENT);
			View tabView = LayoutInflater.from(this).inflate(
					R.layout.vt_grid_horizontal_item, null);
			TextView tvTop = (TextView) tabView.findViewById(R.id.name);
			// The label's id becomes its tab index, 0 or 1.
			tvTop.setId(i);
			switch (i) {
			case 0:
				tvTop.setText(type1.get(0).getTabName());
				break;
			case 1:
				tvTop.setText(type2.get(0).getTabName());
				break;
			}
			ThemeUtil.setTextColorSelector(R.color.vt_agridviewone_filter_tv_color, new TypedValue(), tvTop);
			Resources res = getResources();
			// Reloaded on every pass of the loop; the last pair loaded is the one all tab
			// listeners use.
			arrowDown = res.getDrawable(R.drawable.arrow_down_p);
			arrowUp = res.getDrawable(R.drawable.arrow_down_d);
			arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(),
					arrowDown.getMinimumHeight());
			arrowUp.setBounds(0, 0, arrowDown.getMinimumWidth(),
					arrowDown.getMinimumHeight());

			// The inner loop's i is the index of the clicked tab in mRadioGroup_content, so
			// showPopupFilter(i+1) gets 1 for the first tab and 2 for the second.
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSearchLinearLayout.setVisibility(View.GONE);
					mSearchImageView.setSelected(false);
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View tabView = mRadioGroup_content.getChildAt(i);
						TextView tabTextView = (TextView) ((RelativeLayout) tabView)
								.getChildAt(0);
						if (tabView != v) {
							tabView.setSelected(false);
							tabTextView.setCompoundDrawables(null, null,
									arrowUp, null);
							ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_d, tabTextView);
						} else {
							tabTextView.setCompoundDrawables(null, null,
									arrowDown, null);
							// A closed panel opens for the clicked tab; if it is open on the same
							// tab it closes, and if it is open on the other tab it switches
							// content.
							if (mFilterLinearLayout.getVisibility() == View.GONE) {
								mFilterLinearLayout.setVisibility(View.VISIBLE);
								showPopupFilter(i+1);
								ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_p, tabTextView);
								tabView.setSelected(true);
							} else {
								if (!tabView.isSelected()) {
									mFilterLinearLayout
											.setVisibility(View.VISIBLE);
									showPopupFilter(i+1);
									tabView.setSelected(true);
									ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_p, tabTextView);
								} else {
									tabView.setSelected(false);
									tabTextView.setCompoundDrawables(null,null, arrowUp, null);
									mFilterLinearLayout.setVisibility(View.GONE);
									ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_d, tabTextView);
								}
							}
						}
					}
				}
			});
			mRadioGroup_content.addView(tabView, i, params);
		}
	}

	/**
	 * pos 1 shows the first catalog and pos 2 the second; any other value leaves the filter grid
	 * unchanged.
	 */
	private void showPopupFilter(int pos) {
		if (mFilterLinearLayout != null) {
			if (pos == 1) {
				// Columns follow the entry count up to five, e.g. 3 entries give 3 columns and 8
				// entries give 5.
				mFilterGridview.setNumColumns(type1.size());
				if (type1.size() > 5) {
					mFilterGridview.setNumColumns(5);
				}
				if (mType1PopupFilterAdapter == null) {
					mType1PopupFilterAdapter = new AGirdViewOneFilterAdapter(
							this, type1);
				}
				mFilterGridview.setAdapter(mType1PopupFilterAdapter);
				// The listener is replaced on each call, so it always writes to the catalog whose
				// adapter is showing.
				mFilterGridview
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Stores the picked name as the filter and marks it in the adapter
								// before refiltering.
								if (position >= 0 && position < type1.size()) {
									mType1 = type1.get(position).getName();
									mType1PopupFilterAdapter
											.setSelectName(type1.get(position)
													.getName());
									mType1PopupFilterAdapter
											.notifyDataSetChanged();
									new GetResultDataTask().execute();
								}
							}
						});
			} else if (pos == 2) { // 类型
				// Same column rule as the first catalog: entry count, capped at 5.
				mFilterGridview.setNumColumns(type2.size());
				if (type2.size() > 5) {
					mFilterGridview.setNumColumns(5);
				}
				if (mType2PopupFilterAdapter == null) {
					mType2PopupFilterAdapter = new AGirdViewOneFilterAdapter(
							this, type2);
				}
				mFilterGridview.setAdapter(mType2PopupFilterAdapter);
				mFilterGridview
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (position >= 0 && position < type2.size()) {
									mType2 = type2.get(position).getName();
									mType2PopupFilterAdapter
											.setSelectName(type2.get(position)
													.getName());
									mType2PopupFilterAdapter
											.notifyDataSetChanged();

									new GetResultDataTask().execute();
								}
							}
						});
			}
		}
	}

	/**
	 * Resets search bar, filter panel and every tab to the closed state; arrowUp is assumed loaded
	 * if any tab exists.
	 */
	private void hideAllPopup() {
		mSearchLinearLayout.setVisibility(View.GONE);
		mSearchImageView.setSelected(false);
		mFilterLinearLayout.setVisibility(View.GONE);
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View tabView = mRadioGroup_content.getChildAt(i);
			tabView.setSelected(false);
			RelativeLayout parent = (RelativeLayout) tabView;
			((TextView)parent.getChildAt(0)).setCompoundDrawables(null, null,
					arrowUp, null);
			ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_d, (TextView)parent.getChildAt(0));
		}
	}

	/**
	 * Reapplies both category filters to the full list, then closes the filter panel and relabels
	 * the tabs.
	 */
	private class GetResultDataTask extends AsyncTask<Void, Void, Void> {

		private ArrayList<AGridViewFiveListItemBean> tmp = new ArrayList<AGridViewFiveListItemBean>();
		private String search_word;

		@Override
		protected void onPreExecute() {
			// The progress view is recreated if missing; onPostExecute hides it.
			if (loadingProgress != null) {
				loadingProgress.show();
			} else {
				loadingProgress = new LoadingProgressUtil(AGridViewFive.this);
				loadingProgress.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// An empty or null source list leaves tmp empty, so the empty view is shown.
			if (mAllListBean == null || mAllListBean.size() == 0) {
				return null;
			}
			search_word = mSearchEditText.getText().toString();
			for (AGridViewFiveListItemBean itemBean : mAllListBean) {
				// A category matches when it is "全部" or the item's value contains the selected
				// name as a substring; both must match for the item to be kept.
				boolean isType2 = (mType2.equals("全部") || (!mType2.equals("全部") && itemBean
						.getType2().contains(mType2)));
				boolean isType1 = (mType1.equals("全部") || (!mType1.equals("全部") && itemBean
						.getType1().contains(mType1)));
				if (isType2 && isType1) {
					tmp.add(itemBean);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// mShowListBean is changed only here on the UI thread, then the adapter is notified.
			if (tmp.size() > 0) {
				mShowListBean.clear();
				mShowListBean.addAll(tmp);
				if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
				mViewAnimator.setDisplayedChild(0);
			} else {
				mShowListBean.clear();
				if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
				mViewAnimator.setDisplayedChild(1);
			}

			mFilterLinearLayout.setVisibility(View.GONE);
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				View tabView = mRadioGroup_content.getChildAt(i);
				tabView.setSelected(false);
				TextView tabTextView = (TextView) ((RelativeLayout) tabView)
						.getChildAt(0);
				tabTextView.setCompoundDrawables(null, null, arrowUp, null);
				ThemeUtil.setTextColor(R.color.vt_agridone_filter_tv_d, tabTextView);
				// A tab shows the first catalog entry's tab name while its selection equals
				// R.string.all, otherwise the chosen name, e.g. picking a name labels the tab with
				// it.
				if (i == 0) {
					tabTextView.setText(mType1
							.equals(getString(R.string.all)) ? type1.get(0)
							.getTabName() : mType1);
				} else if (i == 1) {
					tabTextView.setText(mType2
							.equals(getString(R.string.all)) ? type2.get(0)
							.getTabName() : mType2);
				}
			}
			loadingProgress.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button goes back instead of the default handling.
			ActivityUtils.goBack(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Filters the full list by name only; the category selections are not applied and no progress
	 * view is shown.
	 */
	private class GetSearchResultDataTask extends AsyncTask<Void, Void, Void> {

		private ArrayList<AGridViewFiveListItemBean> tmp = new ArrayList<AGridViewFiveListItemBean>();
		private String search_word;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null source list leaves tmp empty, so the empty view is shown.
			if (mAllListBean == null) {
				return null;
			}
			// Reads the current text each run, so every task uses the latest input.
			search_word = mSearchEditText.getText().toString();
			for (AGridViewFiveListItemBean itemBean : mAllListBean) {
				boolean canAdd = false;
				// an empty search word matches every item
				if ((TextUtils.isEmpty(search_word) || itemBean.getName()
						.contains(search_word))) {
					canAdd = true;
				}
				if (canAdd) {
					tmp.add(itemBean);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The grid is refilled with the matches, or emptied with the empty view shown when
			// nothing matches.
			if (tmp.size() > 0) {
				mShowListBean.clear();
				mShowListBean.addAll(tmp);
				if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
				mViewAnimator.setDisplayedChild(0);
			} else {
				mShowListBean.clear();
				if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
				mViewAnimator.setDisplayedChild(1);
			}
		}
	}

	/**
	 * Starts a new name search on every text change, including the clearing done by the delete and
	 * cancel buttons.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			new GetSearchResultDataTask().execute();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Width in pixels of each category tab, set in initTabColumn.
	 */
	private int mItemWidth = 0;
	private int columnSelectIndex = 0;
	/**
	 * Number of category tabs; initTabColumn only sets labels for indexes 0 and 1.
	 */
	private final int COLUMCOUNT = 2;
}
