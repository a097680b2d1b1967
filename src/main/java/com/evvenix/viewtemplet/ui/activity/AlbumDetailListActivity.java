/*
 * Shows album detail pages in a ViewPager and picks its path from the templet's api name. For
 * "supersubject.getheaderbyalias" it sends a request through ViewTempletDao and reacts in the
 * IRequestStatusListener callbacks. It shows a loading view, swaps in a retry view on error, and
 * on success builds a row of tab labels plus one AlbumDetailListFragment per tab. For
 * "supersubject.list" it builds a single page for paramId at once. Labels and pages share index
 * positions: a label click moves the pager, and a page change restyles the labels.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.ViewTempletDao;
import com.evvenix.viewtemplet.ui.fragment.AlbumDetailListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Album detail screen. It either requests a tab list by alias (request code 100) and builds one
 * page per tab, or shows a single list page for paramId.
 */
public class AlbumDetailListActivity extends BaseViewTemplet implements IRequestStatusListener {

	public static final String TAG = "AlbumDetailListActivity";
	private ViewPager mPager;// 页卡内容
	private GameFragmentPagerAdapter adapter;
	private ViewTempletDao mViewTempletDao;
	private AListViewOneBean mLabelAListViewOneBean;
	/**
	 * Tab items from the last successful response. Index i matches both textViews.get(i) and page
	 * i.
	 */
	private ArrayList<AListViewOneBean.AListViewOneItemBean> tabList;
	private LinearLayout attentionView;
	private LinearLayout menuLinerLayout;

	/**
	 * Sent as params[lastId]. This class never changes it from "0".
	 */
	private String mLastId = "0";
	/**
	 * Read from the VIEWTEMPLET_PARAM_ID extra and sent as params[alias].
	 */
	private String alias;
	private String templetName;
	private View mLoadingView, mRetryView;
	/**
	 * One flag per tab, true only for index 0 when the labels are built. Page changes do not
	 * update it.
	 */
	private ArrayList<Boolean> pageVist = new ArrayList<>();
	private ArrayList<TextView> textViews = new ArrayList<>();
	private ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * Index of the page last passed to onPageSelected.
	 */
	private int currPage = 0;
	private ViewTempletListBean.ViewTemplet mViewTemplet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBar();
		setContentView(R.layout.activity_album_detail_list);
		mViewTempletDao = new ViewTempletDao(this);
		// The activity registers itself as listener, so the dao's results arrive in onStart,
		// onSuccess and onError below.
		mViewTempletDao.setListener(this);

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			alias = extras.getString("VIEWTEMPLET_PARAM_ID");
			mViewTemplet = extras.getParcelable("VIEWTEMPLET");
			// For the literal alias "wanwu2", an analytics event is recorded, chosen by the
			// VIEWTEMPLET_TYPE_UMENG extra. NEWS and STRATEGY each send their own string pair; any
			// other value records nothing.
			if ("wanwu2".equals(alias)) {
				String type = extras.getString("VIEWTEMPLET_TYPE_UMENG");
				if (EntranceEnum.NEWS.name().equals(type)) {
					UMengAgent.onEventSecond(this, this.getResources().getString(R.string.f_wanwu_collection_a), this
							.getResources().getString(R.string.umeng_wanwu_collection_a));
				} else if (EntranceEnum.STRATEGY.name().equals(type)) {
					UMengAgent.onEventSecond(this, this.getResources().getString(R.string.f_wanwu_collection_b), this
							.getResources().getString(R.string.umeng_wanwu_collection_b));
				}
			}
		}
		// initView must run before the branches below, which use mPager and menuLinerLayout.
		initView();

		templetName = mViewTemplet.getViewTempletName();
		// An api other than these two leaves the pager without an adapter.
		if (mViewTemplet.getApi().equals("supersubject.getheaderbyalias")) {
			// The label row is made visible only when the templet name contains "Tab". Labels are
			// still built into it on success either way.
			if (templetName != null && templetName.contains("Tab")) {
				menuLinerLayout.setVisibility(View.VISIBLE);
			}
			initAlbum(false);
		}
		else if (mViewTemplet.getApi().equals("supersubject.list")) {
			// On the single-page path no request is sent, and the page's subId is paramId rather
			// than a tab id.
			AlbumDetailListFragment newFragment = new AlbumDetailListFragment();
			Bundle b = new Bundle();
			b.putString("subId", paramId);
			b.putString("VIEWTEMPLET_PARAM_TITLE", title);
			b.putString("VIEWTEMPLET_PARAM_PIC", pic);
			b.putString("api", "supersubject.list");
			b.putParcelable("VIEWTEMPLET", mViewTemplet);
			newFragment.setArguments(b);
			fragments.add(newFragment);
			adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			mPager.setAdapter(adapter);
		}
	}

	private void initView() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		menuLinerLayout = (LinearLayout) findViewById(R.id.tab_linear);
		attentionView = (LinearLayout) findViewById(R.id.attention_view);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated once and reused: onStart adds it to attentionView, and onError removes it.
		mLoadingView = inflater.inflate(R.layout.global_empty_loading, null);
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 // Handle item selection
	 switch (item.getItemId()) {
	 case android.R.id.home:
		 ActivityUtils.goBack(this);
	  return true;
	 default:
	  return super.onOptionsItemSelected(item);
	 }
	 }

	/**
	 * Requests the tab items under code 100. isFromCache is passed straight to ViewTempletDao, and
	 * both calls in this class pass false.
	 */
	public void initAlbum(boolean isFromCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("params[lastId]", mLastId);
		params.put("params[alias]", alias);
		params.put("api", mViewTemplet.getApi());
		mViewTempletDao.getAListViewOneBean(params, 100,
				isFromCache);
	}

	/**
	 * Rebuilds the label row from tabList. Clearing textViews, pageVist and the row first keeps a
	 * repeated success from doubling the labels. Every label gets an equal share of the screen
	 * width, a divider follows each label except the last, and label 0 starts highlighted.
	 */
	private void InitTextView() {
		textViews.clear();
		pageVist.clear();
		menuLinerLayout.removeAllViews();

		TypedArray array = obtainStyledAttributes(new int[] { R.attr.t_1 });
		TypedArray array2 = obtainStyledAttributes(new int[] { R.attr.l_1 });

		if (tabList != null) {
			for (int i = 0; i < tabList.size(); i++) {
				TextView tv = new TextView(this);
				tv.setText(tabList.get(i).getName());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				ThemeUtil.setTextColor(R.attr.t_1, tv);
				// Width comes from getTextWidth, with weight 1. On a 1080-pixel screen with 4
				// tabs, each label asks for 270 pixels.
				tv.setLayoutParams(new LinearLayout.LayoutParams(getTextWidth(), LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv.setGravity(Gravity.CENTER);
				textViews.add(tv);
				menuLinerLayout.addView(tv);
				if (i != tabList.size() - 1) {
					ImageView imgv = new ImageView(this);
					// The divider is 1 pixel wide and 16 dp tall, scaled by density, so at density
					// 3.0 it is 48 pixels tall.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, (int) (16 * AndroidApiUtils.getDensity(this)));
					imgv.setLayoutParams(params);
					ThemeUtil.setBackGroundResource(R.attr.l_1, imgv);
					menuLinerLayout.addView(imgv);
				}
				MyOnClickListener onclick = new MyOnClickListener(i);
				tv.setOnClickListener(onclick);
				boolean isSelect = false;
				// Only the first label starts highlighted, matching the pager's initial page 0.
				if (i == 0) {
					tv.setBackgroundResource(R.drawable.templet_tab_bac);
					ThemeUtil.setTextColor(R.attr.t_7, tv);
					isSelect = true;
				}
				pageVist.add(isSelect);
			}
		}

		array.recycle();
		array2.recycle();
	}

	/**
	 * Splits the screen width evenly by tab count using integer division, so 1080 pixels over 7
	 * tabs gives 154. With no tabs it returns 0 instead of dividing by zero.
	 */
	public int getTextWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		if (tabList == null || tabList.size() == 0) return 0;
		return w_screen / tabList.size();
	}

	/**
	 * Creates one page per tab in tabList order, so page i matches label i. Each page gets the tab
	 * id as subId, the fixed api "supersubject.list", the templet and the screen title. The pic is
	 * added only when the item and its exinfo are both non-null.
	 */
	private void InitViewPager() {
		if (tabList != null) {
			for (int i = 0; i < tabList.size(); i++) {
				AlbumDetailListFragment newFragment = new AlbumDetailListFragment();
				Bundle b = new Bundle();
				b.putString("subId", tabList.get(i).getId());
				b.putString("api", "supersubject.list");
				b.putParcelable("VIEWTEMPLET", mViewTemplet);
				b.putString("VIEWTEMPLET_PARAM_TITLE", title);
				if (tabList != null && tabList.get(i) != null) {
					if (tabList.get(i).getExinfo() != null) {
						b.putString("VIEWTEMPLET_PARAM_PIC", tabList.get(i).getExinfo().getPic());
					}
				}
				newFragment.setArguments(b);
				fragments.add(newFragment);
			}
			adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			mPager.setAdapter(adapter);
			// A limit equal to the tab count keeps every tab page alive once it is created.
			mPager.setOffscreenPageLimit(tabList.size());
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	@Override
	public void onSuccess(int post, BaseBean obj) {
		// Results with any other request code are ignored.
		if (post == 100) {
			mLabelAListViewOneBean = (AListViewOneBean) obj;
			// A null result leaves the loading view showing.
			if (mLabelAListViewOneBean != null) {
				tabList = mLabelAListViewOneBean.getData();
				// The loading view that onStart added is removed and the area hidden, then labels
				// are built before pages.
				if (attentionView.getChildCount() != 0) {
					attentionView.removeAllViews();
				}
				attentionView.setVisibility(View.GONE);
				InitTextView();
				InitViewPager();
			}
		}
	}

	@Override
	public void onStart(int post) {
		if (post == 100) {
			// Shows mLoadingView centred in attentionView while request 100 runs.
			attentionView.setVisibility(View.VISIBLE);
			attentionView.addView(mLoadingView);
			attentionView.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onError(VolleyError error, int post) {
		if (post == 100) {
			attentionView.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(this);
			// A new retry view is inflated on each error. Tapping it clears attentionView and
			// sends the same request again, and onStart then brings back the loading view.
			mRetryView = inflater.inflate(R.layout.global_retry_loading, null);
			mRetryView.findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
			mRetryView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (attentionView.getChildCount() != 0) {
						attentionView.removeAllViews();
					}
					initAlbum(false);
				}
			});
			// Only the loading view is removed, so the retry view takes its place rather than
			// sitting beside it.
			attentionView.removeView(mLoadingView);
			attentionView.addView(mRetryView);
			attentionView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}

	/**
	 * Each label holds its own fixed index. A click selects that page, and the page-change
	 * listener then restyles the labels.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.d("k", "onPageScrollStateChanged - " + state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			if (position > currPage) {
				getTextWidth();
			}
			else if (position < currPage) {
				getTextWidth();
			}

			// Records the newly selected page before the labels are restyled.
			currPage = position;

			TypedArray a = obtainStyledAttributes(new int[] { R.attr.t_7 });
			TypedArray b = obtainStyledAttributes(new int[] { R.attr.t_1 });

			// Only the selected label gets the tab background and t_7 colour. Every other label is
			// reset to no background and t_1.
			for (int i = 0; i < textViews.size(); i++) {
				TextView tv = textViews.get(i);
				if (position != i) {
					tv.setBackgroundResource(0);
					ThemeUtil.setTextColor(R.attr.t_1, tv);
				}
				else {
					tv.setBackgroundResource(R.drawable.templet_tab_bac);
					ThemeUtil.setTextColor(R.attr.t_7, tv);
				}
			}

			a.recycle();
			b.recycle();
		}
	}

	@Override
	public void onThemeChange() {
		// After the base theme update, repaints the root, label row and pager backgrounds from
		// theme attributes and passes the change on to each page.
		super.onThemeChange();
		ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.root_view));
		ThemeUtil.setBackGroundColor(R.attr.b_15, menuLinerLayout);
		ThemeUtil.setBackGroundColor(R.attr.b_2, mPager);

		// Each page is cast to AlbumDetailListFragment; both paths in this class add only that
		// type.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				((AlbumDetailListFragment) fragments.get(i)).onThemeChange();
			}
		}
	}

}
