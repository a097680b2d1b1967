/*
 * Modal, title-less dialog showing a user's small avatar and nickname with login and cancel
 * buttons whose click listeners the caller supplies; each show call inflates a fresh layout.
 */
package com.evvenix.module.user.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description:显示用户头像和昵称的登录确认弹窗
 */

public class UserInfoDialog extends Dialog {
	public UserInfoDialog(Context context) {
		super(context);
		setCancelable(false);
		// Must happen before setContentView, which show(UserBean, ...) calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void show(UserBean user, View.OnClickListener login, View.OnClickListener cancel) {
		// A null user leaves the dialog hidden and the listeners unattached.
		if (user == null) {
			return;
		}

		View view = getLayoutInflater().inflate(R.layout.dialog_user, null);
		ImageView avatar = view.findViewById(R.id.avatar);
		TextView username = view.findViewById(R.id.username);
		TextView cancelTv = view.findViewById(R.id.cancel);
		TextView loginTv = view.findViewById(R.id.login);

		ImageLoader.getInstance().displayImage(user.getData().getAvatar_small(), avatar, GlobalDefine.avatarImageOption);
		username.setText(user.getData().getNickname());
		// The dialog does not dismiss itself on either click; the supplied listeners decide what
		// happens.
		cancelTv.setOnClickListener(cancel);
		loginTv.setOnClickListener(login);
		setContentView(view);
		show();
	}
}
