/*
 * Hosts a GoodsDetailFragment in goods_detail_container and passes the launching intent's extras,
 * such as the goods_id other screens put in, as the fragment's arguments. The activity itself only
 * sets the title, handles the home button and closes itself when a result arrives for request code
 * 1001.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.ui.fragment.GoodsDetailFragment;

public class GoodsDetailActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBar();
		setContentView(R.layout.activity_goods_detail);
		getSupportActionBar().setTitle("许愿池许愿");
		// Using replace means a recreated activity swaps out any fragment restored into the
		// container instead of stacking a second one on top of it.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		GoodsDetailFragment currentFragment = new GoodsDetailFragment();
		Intent intent = getIntent();
		if (intent != null)
		{
			// getExtras may return null, in which case the fragment receives null arguments.
			currentFragment.setArguments(intent.getExtras());
		}
		transaction.replace(R.id.goods_detail_container, currentFragment);
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			ActivityUtils.goBack(this);
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 1001 closes this screen, whatever its resultCode.
		if (requestCode == 1001)
		{
			finish();
		}
	}
}
