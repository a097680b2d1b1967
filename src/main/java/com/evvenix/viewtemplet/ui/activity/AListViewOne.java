/*
 * Shows a single-column list. When local data is ready, onCreate parses the inherited mJsonString
 * into an AListViewOneBean and binds its items to the ListView. Otherwise it hands the templet and
 * paramId to AListViewOneFragment. initData must run before initView, because initView reads the
 * bean that initData sets and returns early when it is missing. A tapped row forwards that item's
 * id and title, with mViewTemplet, to BaseViewTemplet.next.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.viewtemplet.adapter.AListViewOneAdapter;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.fragment.AListViewOneFragment;

/**
 * 
 * @类描述 ListView(单列)
 * 
 */
public class AListViewOne extends BaseViewTemplet {

	private ListView mListView;
	/**
	 * Parsed local JSON. It stays null when parsing throws, and initView treats that as nothing to
	 * show.
	 */
	private AListViewOneBean mAListViewOneBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// When local JSON is ready, the list is built here from mJsonString. Otherwise a fragment
		// gets the templet and paramId and fills R.id.root_fragment.
		if (isLocalDataReady()) {
			setContentView(R.layout.vt_alistviewone);
			setActionBar();
			initData();
			initView();
		} else {
			setContentView(R.layout.activity_container_fragment);
			setActionBar();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			AListViewOneFragment fragment = new AListViewOneFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("VIEWTEMPLET", mViewTemplet);
			bundle.putString("VIEWTEMPLET_PARAM_ID", paramId);
			fragment.setArguments(bundle);
			ft.replace(R.id.root_fragment, fragment);
			ft.commit();
		}
		// The title is set after either branch has set its content view, so the fragment path gets
		// the inherited title too.
		setTitle(title);
	}

	private void initData() {
		try {
			// Any parsing exception is caught and printed, which leaves the bean null instead of
			// ending onCreate with an error.
			mAListViewOneBean = (AListViewOneBean) StringUtils.parseJsonObject(mJsonString, AListViewOneBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// Without data, the ListView is left with no adapter and no click listener.
		if (mAListViewOneBean == null || mAListViewOneBean.getData() == null) {
			return;
		}

		mListView = (ListView) findViewById(R.id.listview);

		AListViewOneAdapter adapter = new AListViewOneAdapter(this,
				mAListViewOneBean.getData());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean and the bounds are checked again on each tap. With a three-item list,
				// position 3 is ignored instead of throwing IndexOutOfBoundsException.
				if (mAListViewOneBean == null
						|| mAListViewOneBean.getData() == null
						|| position >= mAListViewOneBean.getData().size()) {
					return;
				}
				// Only the tapped item's id and title are passed on; mViewTemplet goes alongside
				// as a separate argument.
				Bundle params = new Bundle();
				params.putString("VIEWTEMPLET_PARAM_ID",
						mAListViewOneBean.getData().get(position).getId());
				params.putString("VIEWTEMPLET_PARAM_TITLE",
						mAListViewOneBean.getData().get(position).getTitle());
				BaseViewTemplet.next(AListViewOne.this, mViewTemplet, params);
			}
		});
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 // Handle item selection
	 switch (item.getItemId()) {
	 // The action bar home button goes back through ActivityUtils.goBack and consumes the event.
	 // Every other item falls through to the superclass.
	 case android.R.id.home:
		 ActivityUtils.goBack(this);
	  return true;
	 default:
	  return super.onOptionsItemSelected(item);
	 }
	 }

}
