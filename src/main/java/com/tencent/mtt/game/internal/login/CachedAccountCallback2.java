/*
 * Receives the account that LoginUtils looks up asynchronously. It fills in a missing QB id from
 * GameAccountManager's cache, keyed by the account's uin, and hands the account to
 * GameLoginController.loginWithCachedAccount.
 */
package com.tencent.mtt.game.internal.login;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

class CachedAccountCallback2 implements ValueCallback {

  final GameLoginController controller;

  /**
   * One-element array shared with doLogin; slot 0 holds the loaded account.
   */
  final GameUserInfo[] cachedValue;

  CachedAccountCallback2(GameLoginController controller, GameUserInfo[] cachedValue) {
    this.controller = controller;
    this.cachedValue = cachedValue;
  }

  public void onCachedAccountLoaded(GameUserInfo cachedAccount) {
    cachedValue[0] = cachedAccount;
    // A null account skips the QB id lookup, and loginWithCachedAccount then falls back to a fresh
    // login.
    if (cachedValue[0] != null && TextUtils.isEmpty(cachedValue[0].qbId)) {
      cachedValue[0].qbId = GameAccountManager.getInstance().getCachedQBId(cachedValue[0].tencentUin);
    }
    LogFacade.logEvent("GameLoginController", "doLogin.getCachedAccountInfo: " + cachedValue[0]);
    controller.loginWithCachedAccount(cachedValue[0]);
  }

  @Override public void onReceiveValue(Object value) {
    onCachedAccountLoaded((GameUserInfo) value);
  }
}
