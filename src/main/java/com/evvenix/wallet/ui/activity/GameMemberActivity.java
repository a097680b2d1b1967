/*
 * Shows a game membership screen and wires its buy button and its third-party game entry to one
 * shared click listener. onCreate sets up the layout and title, then starts an asynchronous
 * request whose success callback stores a web URL in mMiguUrl. The third-party game entry reads
 * that field later, and it does nothing until the URL has arrived or if the request never yields
 * one. The buy button opens BuyGameMemberActivity at once for a logged-in user. Otherwise it opens
 * an external page for result 801, and onActivityResult then continues to the purchase screen if
 * the user is now logged in.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvenix.UMengAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.MiguUrlBean;
import com.evvenix.wallet.dao.MyWalletDao;

/**
 * 游戏会员专区
 * 
 * @ClassName: GameMemberActivity
 */
public class GameMemberActivity extends BaseActivity
{
	/**
	 * Only the request's success callback assigns this field. It stays null when the request fails
	 * or returns null data, and the click handler treats null as not ready.
	 */
	private String mMiguUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_member);

		setActionBar();
		setTitle("精品手游");
		// The reply arrives asynchronously, so a tap on the third-party game entry before it lands
		// is silently ignored.
		getMiguGameUrl();

		findViewById(R.id.buy).setOnClickListener(onClickListener);
		findViewById(R.id.migu_third_game_tv).setOnClickListener(onClickListener);
	}

	private void getMiguGameUrl()
	{
		MyWalletDao dao = new MyWalletDao();
		dao.setListener(new IRequestStatusListener()
		{

			@Override
			public void onStart(int request)
			{
			}

			@Override
			public void onSuccess(int request, BaseBean data)
			{
				if (data == null)
				{
					return;
				}
				// The cast relies on the DAO delivering a MiguUrlBean for this request, and the
				// bean's data is the URL string itself.
				mMiguUrl=((MiguUrlBean)data).getData();

			}

			// Errors are dropped, so the URL stays null and the third-party game entry stays inert
			// for the life of this screen.
			@Override
			public void onError(VolleyError error, int request)
			{

			}

		});
		// The listener never reads the request id, because this DAO instance issues only this one
		// request.
		dao.getMiguGameUrl("GameMemberActivity", 100, false);

	}

	private OnClickListener onClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (R.id.buy == v.getId())
			{
				if (AppEngine.getInstance().getUserInfoHelper().isLogin())
				{
					ActivityUtils.next(GameMemberActivity.this, BuyGameMemberActivity.class);
				}
				else
				{
					// Request code 801 is the value onActivityResult below checks to resume the
					// purchase flow.
					AppEngine.getInstance().getTopicHelper()
							.gotoExternalPageForResult(GameMemberActivity.this, 0, null, 801);
				}
			}else if (R.id.migu_third_game_tv == v.getId()){
                UMengAgent.onEvent(GameMemberActivity.this,"b_umtj_miguGame_getRights");
                // TextUtils.isEmpty covers both a null URL before or without a reply and an empty
                // string from the server.
                if (TextUtils.isEmpty(mMiguUrl)) {
                    return;
                }
            	Bundle bundle = new Bundle();
            	bundle.putString("VIEWTEMPLET_PARAM_WEBURL", mMiguUrl);
            	bundle.putBoolean("IS_THIRD_URL", true);
            	bundle.putBoolean("IS_SHOW_MENU", false);
            	ActivityUtils.next(GameMemberActivity.this, WebViewActivity.class, bundle);
	    }
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			ActivityUtils.goBack(this);
		}
		// Every item, not only home, returns true, so other menu items are consumed here and never
		// reach super.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int result, Intent data)
	{
		super.onActivityResult(requestCode, result, data);
		// This branch checks login state rather than the result code, so a cancelled or failed
		// login simply leaves the user on this screen.
		if (requestCode == 801)
		{
			if (AppEngine.getInstance().getUserInfoHelper().isLogin())
			{
				// 登录回来
				ActivityUtils.next(GameMemberActivity.this, BuyGameMemberActivity.class);
			}
		}
	}
}
