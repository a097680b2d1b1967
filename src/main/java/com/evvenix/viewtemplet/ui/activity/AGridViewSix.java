/*
 * Shows a grid of list items parsed from the template's JSON, with a three-tab bar for the first
 * catalog type, the second catalog type and the sort order. Tapping a tab opens a shared filter
 * grid with that tab's options. Picking a type runs GetResultDataTask, which rebuilds
 * mShowListBean from mAllListBean. Picking an order runs GetOrderDataTask, which re-sorts
 * mShowListBean in place. mShowListBean is the one list behind mListAdapter, so both tasks change
 * it and then notify the adapter. onCreate must run initData before initView, and initView before
 * initTabColumn and initRoleList, because those later steps use the parsed lists and the looked-up
 * views.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.viewtemplet.adapter.AGridViewSixFilterAdapter;
import com.evvenix.viewtemplet.adapter.AGridViewSixListAdapter;
import com.evvenix.viewtemplet.bean.AGridViewSixBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Current filter choices live in mType1, mType2 and mOrder; the tab views under
 * mRadioGroup_content carry the selected or normal look.
 */
public class AGridViewSix extends BaseViewTemplet {
	/**
	 * 分类按钮的选取箭头
	 */
	private Drawable arrowUp;
	/**
	 * 分类按钮选中后的背景，箭头
	 */
	private Drawable arrowDown;

	/**
	 * Catalog options for the first tab; its element 0 doubles as the "all" option and supplies
	 * the tab title.
	 */
	private ArrayList<AGridViewSixBean.AGridViewSixCatalogItemBean> type1;
	private ArrayList<AGridViewSixBean.AGridViewSixCatalogItemBean> type2;
	/**
	 * Sort options built in initData from mOrderArray, shown by the third tab.
	 */
	private ArrayList<AGridViewSixBean.AGridViewSixCatalogItemBean> order;
	/**
	 * Full parsed list, sorted by publish value once in initData; filtering always starts from it.
	 */
	private ArrayList<AGridViewSixBean.AGridViewSixListItemBean> mAllListBean;

	private AGridViewSixBean mAGridViewSixBean;
	/**
	 * Backing list handed to mListAdapter; it is cleared and refilled in place, never replaced, so
	 * the adapter keeps seeing it.
	 */
	private ArrayList<AGridViewSixBean.AGridViewSixListItemBean> mShowListBean = new ArrayList();
	private AGridViewSixListAdapter mListAdapter;
	private AGridViewSixFilterAdapter mType1PopupFilterAdapter;
	private AGridViewSixFilterAdapter mType2PopupFilterAdapter;
	private AGridViewSixFilterAdapter mOrderAdapter;
	private RelativeLayout realColumnView;
	private LinearLayout mRadioGroup_content;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private GridView mRoleListGridView;
	private GridView mFilterGridview;

	/**
	 * Tab width is the screen width split into COLUMCOUNT equal parts, set in initTabColumn.
	 */
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private String mType1;
	private String mType2;
	private String mOrder;
	private final int COLUMCOUNT = 3;

	/**
	 * Defaults that initData overwrites with the names of the first catalog entries; a choice
	 * equal to one of these means "no filter" for that tab.
	 */
	private String mAllType1 = "全部类型";
	private String mAllType2 = "全部出处";
	private String mAllOrder = "默认";

	private LoadingProgressUtil loadingProgress;

	private ViewAnimator mViewAnimator;
	private RelativeLayout mFilterLinearLayout;

	/**
	 * Labels for the sort tab; GetOrderDataTask maps the first to PUBLISH order and the second to
	 * GOLD order.
	 */
	private String[] mOrderArray = { "默认", "金币" };

	/**
	 * Builds the screen only when isLocalDataReady() reports data; the tab bar needs both catalog
	 * lists, so it is skipped if parsing left them null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vt_agridviewsix);
		setActionBar();
		if (isLocalDataReady()) {
			initData();
			initView();
			if (type1 != null && type2 != null) {
				initTabColumn();
			}
			initRoleList();
		}
	}

	/**
	 * Parses mJsonString into the bean and seeds the current filters with the "all" values; any
	 * parse or lookup failure is printed and leaves later fields unset, but the order options are
	 * still built.
	 */
	private void initData() {
		try {
			mAGridViewSixBean = GameApiClient.parseJsonObject(mJsonString, AGridViewSixBean.class);
			type1 = mAGridViewSixBean.getData().getCatalog().getType1();
			type2 = mAGridViewSixBean.getData().getCatalog().getType2();
			mAllListBean = mAGridViewSixBean.getData().getListData();
			// get(0) throws on an empty catalog list, which the catch swallows, leaving mType1 and
			// mType2 null.
			mAllType1 = type1.get(0).getName();
			mAllType2 = type2.get(0).getName();
			mType1 = mAllType1;
			mType2 = mAllType2;
			mOrder = mAllOrder;
			if (mOrder.equals("默认")) {
			}

			// Sorts newest-first by publish value, so the unfiltered list and every filter result
			// start in that order.
			Collections.sort(mAllListBean, new AGridViewSixSort("PUBLISH"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		order = new ArrayList<AGridViewSixBean.AGridViewSixCatalogItemBean>();

		for (int i = 0; i < mOrderArray.length; i++) {
			AGridViewSixBean.AGridViewSixCatalogItemBean bean = new AGridViewSixBean.AGridViewSixCatalogItemBean();
			bean.setName(mOrderArray[i]);
			bean.setTabName("排序");
			order.add(bean);
		}
	}

	/**
	 * Does nothing when the list is null or empty, so no adapter or listeners are attached in that
	 * case.
	 */
	private void initRoleList() {

		if (mAllListBean != null && mAllListBean.size() > 0) {
			// The adapter is created once around mShowListBean; later calls only reattach it.
			if (mListAdapter == null) {
				mShowListBean.clear();
				mShowListBean.addAll(mAllListBean);
				mListAdapter = new AGridViewSixListAdapter(AGridViewSix.this, mShowListBean);
			}
			mRoleListGridView.setAdapter(mListAdapter);
			mRoleListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Any open filter panel is closed before leaving, then the item's id and name
					// go to the next template through BaseViewTemplet.next.
					if (mShowListBean != null && position < mShowListBean.size() && mShowListBean.get(position) != null) {
						hideAllPopup();
						Bundle extras = new Bundle();
						extras.putString("VIEWTEMPLET_PARAM_ID", mShowListBean.get(position).getId());
						extras.putString("VIEWTEMPLET_PARAM_TITLE", mShowListBean.get(position).getName());
						BaseViewTemplet.next(AGridViewSix.this, mViewTemplet, extras);
					}
				}

			});

			// Any change in scroll state closes an open filter panel and resets every tab to its
			// normal look.
			mRoleListGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (mFilterLinearLayout.getVisibility() == View.VISIBLE) {
						mFilterLinearLayout.setVisibility(View.GONE);
						for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
							View tabView = mRadioGroup_content.getChildAt(i);
							setNormal(tabView);
						}
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	/**
	 * Looks up the views the other methods share; the empty view is appended to the animator so
	 * that it can be shown with setDisplayedChild(1).
	 */
	private void initView() {
		mRoleListGridView = (GridView) findViewById(R.id.gridview);
		loadingProgress = new LoadingProgressUtil(AGridViewSix.this);
		mScreenWidth = UiUtils.getWindowsWidth(AGridViewSix.this);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		realColumnView = (RelativeLayout) findViewById(R.id.rl_column);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mFilterLinearLayout = (RelativeLayout) findViewById(R.id.filter_layout);
		mFilterGridview = (GridView) findViewById(R.id.popup_gridview);

		mViewAnimator = (ViewAnimator) findViewById(R.id.animator_container);
		View emptyView = EmptyViewUtils.getEmptyView(AGridViewSix.this, R.drawable.empty_search_icon, getString(R.string.agridviewsix_list_empty),
				ThemeUtil.getTextColor(this, R.color.vt_agridone_empty_view_tv));
		mViewAnimator.addView(emptyView);
	}

	/**
	 * Builds three equal-width tabs in order, first type, second type and sort, and wires their
	 * clicks to open or close the filter panel.
	 */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		mColumnHorizontalScrollView.setParam(AGridViewSix.this, mScreenWidth, mRadioGroup_content, realColumnView);

		// For example, a 1080-pixel screen gives 1080 / 3 = 360 pixels per tab.
		mItemWidth = mScreenWidth / COLUMCOUNT;
		for (int i = 0; i < COLUMCOUNT; i++) {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			final View v = LayoutInflater.from(this).inflate(R.layout.vt_agridviewsix_cata_item, null);
			TextView name = (TextView) v.findViewById(R.id.name);
			name.setId(i);

			switch (i) {

			case 0:
				name.setText(type1.get(0).getTabName());
				break;
			case 1:
				name.setText(type2.get(0).getTabName());
				break;
			case 2:
				name.setText("排序");
				break;
			default:
				break;
			}

			ThemeUtil.setTextColorSelector(R.color.vt_agridviewsix_cata_item_tv_color, new TypedValue(), name);
			Resources resources = getResources();
			// The arrow drawables are reloaded on each pass, so the fields keep the last pair;
			// both get bounds so setCompoundDrawables can draw them.
			arrowDown = resources.getDrawable(R.drawable.arrow_down_p);
			arrowUp = resources.getDrawable(R.drawable.arrow_down_d);
			arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
			arrowUp.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());

			// Loops over all tabs so that every tab except the tapped one is reset; tab index i
			// opens filter i + 1.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View tabView = mRadioGroup_content.getChildAt(i);
						if (tabView != v) {
							setNormal(tabView);
						} else {
							final TextView tv = (TextView) ((RelativeLayout) tabView).getChildAt(0);
							tv.setCompoundDrawables(null, null, arrowDown, null);

							if (mFilterLinearLayout.getVisibility() == View.GONE) // 开始是一直是隐藏的
							{
								mFilterLinearLayout.setVisibility(View.VISIBLE);
								showPopupFilter(i + 1);

								// The tab to the left gets its divider hidden next to the selected
								// tab; the first tab has no such neighbour.
								if (i != 0) {
									final View previousView = mRadioGroup_content.getChildAt(i - 1);
									setSelected(tabView, previousView);
								} else {
									setSelected(tabView, null);
								}
							} else {
								// The panel is already open for another tab, so it switches
								// content to this tab's options instead of closing.
								if (!tabView.isSelected()) // 假如是从箭头朝上已经打开的点击其它显示不一样
								{
									mFilterLinearLayout.setVisibility(View.VISIBLE);
									showPopupFilter(i + 1);

									if (i != 0) {
										final View previousView = mRadioGroup_content.getChildAt(i - 1);
										setSelected(tabView, previousView);
									} else {
										setSelected(tabView, null);
									}
								} else // 点击了已经打开的按钮
								{
									// Tapping the tab whose panel is open closes it.
									mFilterLinearLayout.setVisibility(View.GONE);
									setNormal(tabView);
								}
							}
						}
					}
				}
			});
			mRadioGroup_content.addView(v, i, params);
		}
	}

	/**
	 * id 1, 2 and 3 map to the first type, second type and sort options. All three share one
	 * GridView, so the adapter and click listener are swapped on each call.
	 */
	private void showPopupFilter(int id) {
		if (mFilterLinearLayout != null) {
			if (id == 1) {
				mFilterGridview.setNumColumns(4);
				// Adapters are created once and kept, so the highlighted choice survives closing
				// and reopening the panel.
				if (mType1PopupFilterAdapter == null) {
					mType1PopupFilterAdapter = new AGridViewSixFilterAdapter(AGridViewSix.this, type1);
					mType1PopupFilterAdapter.setSelectName(type1.get(0).getName());
				}
				mFilterGridview.setAdapter(mType1PopupFilterAdapter);
				mFilterGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position >= 0 && position < type1.size()) {
							mType1 = type1.get(position).getName();
							mType1PopupFilterAdapter.setSelectName(type1.get(position).getName());
							mType1PopupFilterAdapter.notifyDataSetChanged();
							new GetResultDataTask().execute();
						}
					}

				});
			} else if (id == 2) {
				mFilterGridview.setNumColumns(4);
				if (mType2PopupFilterAdapter == null) {
					mType2PopupFilterAdapter = new AGridViewSixFilterAdapter(AGridViewSix.this, type2);
					mType2PopupFilterAdapter.setSelectName(type2.get(0).getName());
				}
				mFilterGridview.setAdapter(mType2PopupFilterAdapter);
				mFilterGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position >= 0 && position < type2.size()) {
							mType2 = type2.get(position).getName();
							mType2PopupFilterAdapter.setSelectName(type2.get(position).getName());
							mType2PopupFilterAdapter.notifyDataSetChanged();
							new GetResultDataTask().execute();
						}
					}

				});
			} else if (id == 3) {
				mFilterGridview.setNumColumns(4);
				if (mOrderAdapter == null) {
					mOrderAdapter = new AGridViewSixFilterAdapter(AGridViewSix.this, order);
					mOrderAdapter.setSelectName(order.get(0).getName());
				}
				mFilterGridview.setAdapter(mOrderAdapter);
				mFilterGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position >= 0 && position < order.size()) {
							mOrder = order.get(position).getName();
							mOrderAdapter.setSelectName(order.get(position).getName());
							mOrderAdapter.notifyDataSetChanged();
							new GetOrderDataTask().execute();
						}
					}

				});
			}
		}

	}

	/**
	 * Closes the filter panel and resets every tab, with no change to the current filter choices.
	 */
	private void hideAllPopup() {
		mFilterLinearLayout.setVisibility(View.GONE);
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View tabView = mRadioGroup_content.getChildAt(i);
			setNormal(tabView);
		}
	}

	/**
	 * The home button goes back through ActivityUtils; any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			ActivityUtils.goBack(AGridViewSix.this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Marks a tab selected and paints it with theme colours, falling back to white when an
	 * attribute is missing; its bottom line and the left neighbour's divider are hidden.
	 */
	private void setSelected(View tabView, View previousView) {
		tabView.setSelected(true);
		final TypedArray a = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
		final int cata_tv_p = a.getColor(R.styleable.EvvenixTheme_vt_agridviewsix_cata_tv_p, Color.WHITE);
		final int filter_bg = a.getColor(R.styleable.EvvenixTheme_vt_agridviewsix_filter_bg, Color.WHITE);
		a.recycle();
		final TextView tv = (TextView) ((RelativeLayout) tabView).getChildAt(0);
		tv.setTextColor(cata_tv_p);
		tabView.setBackgroundColor(filter_bg);
		tabView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
		if (previousView != null) {
			previousView.findViewById(R.id.divide).setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses setSelected for one tab: up arrow, normal theme colours, and its bottom line and
	 * divider shown again.
	 */
	private void setNormal(View tabView) {
		tabView.setSelected(false);
		final TypedArray a = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
		final int cata_tv_d = a.getColor(R.styleable.EvvenixTheme_vt_agridviewsix_cata_tv_d, Color.WHITE);
		final int cata_bg = a.getColor(R.styleable.EvvenixTheme_vt_agridviewsix_cata_bg, Color.WHITE);
		a.recycle();
		RelativeLayout rl = (RelativeLayout) tabView;
		final TextView tv = (TextView) rl.getChildAt(0);
		tv.setTextColor(cata_tv_d);
		tv.setCompoundDrawables(null, null, arrowUp, null);
		tabView.setBackgroundColor(cata_bg);
		tabView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		tabView.findViewById(R.id.divide).setVisibility(View.VISIBLE);
	}

	/**
	 * Compares items by parsed gold or publish strings, chosen by the type given in the
	 * constructor.
	 */
	public class AGridViewSixSort implements Comparator<AGridViewSixBean.AGridViewSixListItemBean> {
		private String type = "";

		public AGridViewSixSort(String order) {
			this.type = order;
		}

		@Override
		public int compare(AGridViewSixBean.AGridViewSixListItemBean lhs, AGridViewSixBean.AGridViewSixListItemBean rhs) {
			try {
				// Ascending by gold: gold 10 against 3 gives 7, so the item with 3 comes first.
				if (this.type.equals("GOLD")) {
					return Integer.valueOf(lhs.getGold()) - Integer.valueOf(rhs.getGold());
				}

				// Descending by publish: lhs 5 and rhs 9 give 9 - 5 = 4, so the item with 9 comes
				// first.
				if (this.type.equals("PUBLISH")) {
					// 按发布时间倒序
					int lhsPublish = Integer.valueOf(lhs.getPublish());
					return Integer.valueOf(rhs.getPublish()) - lhsPublish;
				}

				// Any other type falls back to a case-insensitive text comparison of the publish
				// strings; a null on either side counts as equal.
				String a = lhs.getPublish();
				String b = rhs.getPublish();
				if ((a != null) && (b != null)) {
					return a.compareToIgnoreCase(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

	}

	/**
	 * Filters mAllListBean by both type choices off the main thread, then updates the list, the
	 * empty view and the tab titles on the main thread.
	 */
	private class GetResultDataTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<AGridViewSixBean.AGridViewSixListItemBean> tmp = new ArrayList();

		@Override
		protected void onPreExecute() {
			if (loadingProgress != null) {
				loadingProgress.show();
			} else {
				loadingProgress = new LoadingProgressUtil(AGridViewSix.this);
				loadingProgress.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// An item passes when each type choice is its "all" value or is contained in the
			// item's matching field; results keep mAllListBean's publish order.
			if (mAllListBean != null && mAllListBean.size() != 0) {
				for (AGridViewSixBean.AGridViewSixListItemBean bean : mAllListBean) {
					boolean isType2Fit = (mType2.equals(mAllType2)) || (bean.getType2().contains(mType2));
					boolean isType1Fit = (mType1.equals(mAllType1)) || (bean.getType1().contains(mType1));
					if ((isType2Fit) && (isType1Fit)) {
						tmp.add(bean);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			// With matches the grid (child 0) is shown; with none the list is emptied and the
			// empty view (child 1) is shown.
			if (tmp.size() > 0) {
				mShowListBean.clear();
				mShowListBean.addAll(tmp);
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				mViewAnimator.setDisplayedChild(0);
			} else {
				mShowListBean.clear();
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
				}
				mViewAnimator.setDisplayedChild(1);
			}
			mFilterLinearLayout.setVisibility(View.GONE);
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				View tabView = mRadioGroup_content.getChildAt(i);
				setNormal(tabView);
				// Only the two type tabs are retitled: the chosen value, or the tab name when
				// "all" is chosen.
				if (i == 0) {
					final TextView tv = (TextView) ((RelativeLayout) tabView).getChildAt(0);
					tv.setText(mType1.equals(mAllType1) ? type1.get(0).getTabName() : mType1);
				} else if (i == 1) {
					final TextView tv = (TextView) ((RelativeLayout) tabView).getChildAt(0);
					tv.setText(mType2.equals(mAllType2) ? type2.get(0).getTabName() : mType2);
				}
			}
			loadingProgress.hide();
		}

	}

	/**
	 * Re-sorts the shown list by the chosen order off the main thread, then refreshes the grid and
	 * the sort tab title.
	 */
	private class GetOrderDataTask extends AsyncTask<Void, Void, Void> {
		private String orderName = "";

		@Override
		protected void onPreExecute() {
			if (loadingProgress != null) {

				loadingProgress.show();
			} else {

				loadingProgress = new LoadingProgressUtil(AGridViewSix.this);
				loadingProgress.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A choice that matches neither label leaves orderName empty, which selects the
			// comparator's text fallback.
			if (mOrder.equals("默认")) {
				orderName = "PUBLISH";
			} else if (mOrder.equals("金币")) {
				orderName = "GOLD";
			}

			// Only the currently shown, already filtered items are sorted; mAllListBean keeps its
			// publish order.
			Collections.sort(mShowListBean, new AGridViewSixSort(orderName));

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
			mViewAnimator.setDisplayedChild(0);
			mFilterLinearLayout.setVisibility(View.GONE);
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				View tabView = mRadioGroup_content.getChildAt(i);
				setNormal(tabView);
				// The sort tab shows its tab name for the default order and the chosen label
				// otherwise.
				if (i == 2) {
					final TextView tv = (TextView) ((RelativeLayout) tabView).getChildAt(0);
					tv.setText(mOrder.equals(mAllOrder) ? order.get(0).getTabName() : mOrder);
				}
			}
			loadingProgress.hide();
		}

	}

}
