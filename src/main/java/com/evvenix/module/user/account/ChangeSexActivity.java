/*
 * Lets the user pick a sex and saves it to the server. onCreate works on the object returned by
 * clone() on the current user and marks its sex as unset. The radio group stores 2 for the female
 * choice and 1 for the male one. The done button sends the value through UserInfoDao as request
 * 100, but only after a choice is made and the device is online. The DAO reports back through
 * onStart, onSuccess and onError, which show and hide a loading dialog, save the user on success
 * and close the screen with a result code.
 */
package com.evvenix.module.user.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.dao.UserInfoDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangeSexActivity extends BaseActivity implements
		IRequestStatusListener {
	public static final String TAG = "ChangeSexActivity";
	public static final String SEX_KEY = "sex";
	private UserInfoDao mUserInfoDao;
	private UserBean.UserMasterBean mUserInfo;
	private RadioGroup mRadioGroup;
	public static final int CHANGE_FAILED = -1;
	private LoadingProgressUtil loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_modi_activity);
		setActionBar();
		setTitle("完善资料");
		mUserInfo = (UserBean.UserMasterBean) AppEngine.getInstance().getUserInfoHelper().getUser()
				.clone();
		// -1 means no choice yet; the done handler rejects any value other than 1 or 2, so a radio
		// button must be tapped first.
		mUserInfo.setSex(-1);
		mUserInfoDao = new UserInfoDao();
		// This activity receives the request callbacks, so onStart creates the loading view before
		// onSuccess or onError hides it.
		mUserInfoDao.setListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.female_radio) {
							mUserInfo.setSex(2);
						} else if (checkedId == R.id.male_radio) {
							mUserInfo.setSex(1);
						}
					}
				});

		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (1 != mUserInfo.getSex() && 2 != mUserInfo.getSex()) {
					ToastUtil.showToast(getApplicationContext(), "请选择性别");
					return;
				}
				if (!NetworkUtils.isConnect(ChangeSexActivity.this)) {
					ToastUtil.showToast(getApplicationContext(), "没有网络连接~");
					return;
				}
				setUserSex();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			ActivityUtils.goBack(this);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private void setUserSex() {
		Map<String, String> fields = new HashMap<String, String>();
		// The sex is sent as a string form field, so 2 becomes "2" under params[sex]; 100 is the
		// request id that onSuccess matches.
		fields.put("params[sex]", mUserInfo.getSex() + "");
		mUserInfoDao.saveUserInfo(100, fields,
				TAG);
	}

	@Override
	public void onSuccess(int id, BaseBean baseBean) {
		if (loadingView != null) {
			loadingView.hide();
		}
		// A null response hides the loader but leaves the screen open with no message.
		if (baseBean == null) {
			return;
		}
		switch (id) {
		case 100:
			if (baseBean != null && baseBean.getCode() != null
					&& baseBean.getCode().equals("200")) {
				mUserInfo.setUser_ver("100");
				AppEngine.getInstance().getUserInfoHelper().saveUser(mUserInfo);
				ToastUtil.showToast(getApplicationContext(), "修改性别成功");
				ActivityUtils.goBackWithResult(this, 401, null);
			} else if (baseBean != null
					&& !TextUtils.isEmpty(baseBean.getMessage())) {
				ToastUtil.showToast(getApplicationContext(),
						baseBean.getMessage());
				ActivityUtils.goBackWithResult(this, CHANGE_FAILED, null);
			} else {
				ToastUtil.showToast(getApplicationContext(), "修改失败");
				ActivityUtils.goBackWithResult(this, CHANGE_FAILED, null);
			}
			break;
		}
	}

	@Override
	public void onStart(int id) {
		loadingView = new LoadingProgressUtil(this);
		loadingView.show();
	}

	@Override
	public void onError(VolleyError error, int id) {
		// loadingView is still null if onStart never ran for this activity.
		if (loadingView != null) {
			loadingView.hide();
		}
		ToastUtil.showToast(getApplicationContext(), "连接服务器失败");
		// A connection failure also closes the screen with CHANGE_FAILED, so the caller gets the
		// same code as for a rejected change.
		ActivityUtils.goBackWithResult(this, CHANGE_FAILED, null);
	}
}
