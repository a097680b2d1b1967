/*
 * Adds the "qq" entry to a shared login-type list once the account lookup returns, then counts
 * down the shared countdown callback. The looked-up account is also stored in the first slot of
 * the shared array for the caller to read.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import java.util.List;

/**
 * QQ登录方式回调
 * 
 *
 */
final class QqLoginTypeCallback implements ValueCallback {

	final GameUserInfo[] infos;
	final GameUserInfo info;
	final List list;
	final LoginUtils.CountdownCallback callback;
	
	QqLoginTypeCallback(GameUserInfo[] infos, GameUserInfo info, List list, LoginUtils.CountdownCallback callback) {		
		this.infos = infos;
		this.info = info;
		this.list = list;
		this.callback = callback;
	}

	@Override	
	public void onReceiveValue(Object t) {
		addQqLoginType((GameUserInfo)t);
	}
	
	public void addQqLoginType(GameUserInfo userInfo) {
		infos[0] = userInfo;
		if (infos[0] != null) {
			// When info is a valid QQ account, a plain entry is added. Otherwise the cached
			// account's nickname and avatar are shown.
			if (info != null 
					&& info.isQQAccount() 
					&& info.valid == 1) {
				list.add(new IGamePlayerService.LoginType("qq"));
			} else {
				list.add(new IGamePlayerService.LoginType("qq", 
						infos[0].nickName, infos[0].avatarUrl));
			}
		} else {
			list.add(new IGamePlayerService.LoginType("qq"));
		}
		callback.countDown();
	}
	
}
