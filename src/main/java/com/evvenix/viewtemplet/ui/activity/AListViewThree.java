/*
 * Hosts AListViewThreeFragment in a plain fragment container. onCreate inflates the container,
 * sets a fixed title from resources, then replaces R.id.root_fragment with a new fragment that
 * carries the inherited templet fields. There is no local-data branch, so all list content comes
 * from the fragment.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.fragment.AListViewThreeFragment;

public class AListViewThree extends BaseViewTemplet {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vt_fragment_container);
		setActionBar();
		// The screen title comes from a string resource. The inherited title field is only
		// forwarded to the fragment.
		setTitle(getString(R.string.vt_alistview_three_title));

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The fragment receives the templet, paramId, title and pic under these keys.
		Bundle bundle = new Bundle();
		bundle.putParcelable("VIEWTEMPLET", mViewTemplet);
		bundle.putString("VIEWTEMPLET_PARAM_ID", paramId);
		bundle.putString("VIEWTEMPLET_PARAM_TITLE", title);
		bundle.putString("VIEWTEMPLET_PARAM_PIC", pic);
		AListViewThreeFragment newFragment = new AListViewThreeFragment();
		newFragment.setArguments(bundle);
		ft.replace(R.id.root_fragment, newFragment);
		// commit schedules the replacement rather than running it at once, so the fragment's views
		// do not exist yet when onCreate returns.
		ft.commit();
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 // Handle item selection
	 switch (item.getItemId()) {
	 // The home button goes back through ActivityUtils.goBack; any other item is handled by the
	 // superclass.
	 case android.R.id.home:
		 ActivityUtils.goBack(this);
	  return true;
	 default:
	  return super.onOptionsItemSelected(item);
	 }
	 }
}
