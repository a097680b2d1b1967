/*
 * Builds a tabbed multi-column list from local JSON. onCreate inflates the pager layout in every
 * case, but only when local data is ready does it parse mJsonString into an AListViewTwoBean and
 * create one AListViewTwoFragment per catalog entry. Each fragment receives the templet and its
 * own item list. A GameFragmentPagerAdapter pairs those fragments with the catalog names, which
 * the TabPageIndicator shows as tabs. Without local data, the pager is left with no adapter.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.lib.viewpagerindicator.TabPageIndicator;
import com.evvenix.viewtemplet.bean.AListViewTwoBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.fragment.AListViewTwoFragment;

import java.util.ArrayList;

/**
 * 
 * @类描述 ListView(多列)
 * 
 */
public class AListViewTwo extends BaseViewTemplet {

	private AListViewTwoBean mListViewTwoBean;
	/**
	 * Filled once by initView. Index i holds the page for catalogs.get(i).
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vt_listviewtwo);
		setActionBar();
		if (isLocalDataReady()) {
			initData();
			initView();
		}
	}

	private void initData() {
		try {
			// Parse failures are printed and leave mListViewTwoBean null, which initView treats as
			// no data.
			mListViewTwoBean = GameApiClient.parseJsonObject(mJsonString,
					AListViewTwoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		if (mListViewTwoBean == null) {
			return;
		}
		ArrayList<String> catalogs = mListViewTwoBean.getCatalog();
		ArrayList<ArrayList<AListViewTwoBean.AListViewTwoItemBean>> datas = mListViewTwoBean
				.getListData();
		// Names and lists must match one to one, because list i becomes the page titled
		// catalogs.get(i). With 3 names and 2 lists, nothing is built.
		if (catalogs == null || datas == null || catalogs.size() != datas.size()) {
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			AListViewTwoFragment fragment = new AListViewTwoFragment();
			Bundle qb = new Bundle();
			qb.putParcelable("VIEWTEMPLET", mViewTemplet);
			qb.putParcelableArrayList("VIEWTEMPLET_DATA_LIST", datas.get(i));
			fragment.setArguments(qb);
			mFragments.add(fragment);
		}

		GameFragmentPagerAdapter adapter = new GameFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments,
				catalogs.toArray(new String[catalogs.size()]));
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// An offscreen limit equal to the page count keeps every page alive once it is created.
		// With 4 tabs, the 3 unseen pages stay in memory.
		pager.setOffscreenPageLimit(catalogs.size());
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The indicator is bound after setAdapter, so the pager already has its pages and titles.
		indicator.setViewPager(pager);

	}


	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 // Handle item selection
	 switch (item.getItemId()) {
	 // The home button goes back through ActivityUtils.goBack. Other items go to the superclass.
	 case android.R.id.home:
		 ActivityUtils.goBack(this);
	  return true;
	 default:
	  return super.onOptionsItemSelected(item);
	 }
	 }
}
