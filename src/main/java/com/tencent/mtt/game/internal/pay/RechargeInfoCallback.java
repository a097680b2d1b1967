/*
 * Receives the result of the GameInfoRequest that RechargeManager.requestRechargeInfo submits. The
 * generic ResultCallback methods cast their Object arguments and forward to typed handlers, so a
 * request or result of another type throws ClassCastException. Every outcome first posts a hide of
 * the loading dialog. A cancel, failure or error becomes a step 4 failure toast. A success stores
 * a new RechargeOptions as the manager's session and then either reports step 2 or opens the price
 * options.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.GameList;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

class RechargeInfoCallback
  implements ResultCallback
{
  final RechargeManager manager;
  final Activity activity;
  final GameStartInfo startInfo;
  final GameUserInfo userInfo;

  RechargeInfoCallback(RechargeManager manager, Activity activity, GameStartInfo startInfo, GameUserInfo userInfo)
  {
    this.manager = manager;
    this.activity = activity;
    this.startInfo = startInfo;
    this.userInfo = userInfo;
  }

  public void onRequestCanceled(GameInfoRequest request)
  {
    this.manager.postHideLoading(this.activity);
    // Cancellation is reported as a failure with error code 0, so the toast shows just "4".
    this.manager.showFailure(this.activity, 4, "");
  }

  public void onRequestFailed(GameInfoRequest request, int failCode, String errMsg)
  {
    this.manager.postHideLoading(this.activity);
    this.manager.showFailureDetail(this.activity, 4, failCode, errMsg);
  }

  public void onRequestSucceeded(GameInfoRequest request, GameList result)
  {
    this.manager.postHideLoading(this.activity);
    // The session is replaced even when the new options turn out unusable, so the next
    // startRecharge will not reuse it and will request again.
    this.manager.session = new RechargeOptions(this.startInfo, this.userInfo, result.games);
    if ((this.manager.session == null) || (!(this.manager.session.isAvailable()))) {
      this.manager.showFailure(this.activity, 2, "");
      return;
    }

    // The third argument is what RechargeOptions later returns from getTip.
    this.manager.session.setTexts(result.title, result.nextPage, result.token);
    this.manager.showRechargeOptions(this.activity);
  }

  @Override
  public void onCancelled(Object request)
  {
    onRequestCanceled((GameInfoRequest) request);
  }

  @Override
  public void onFailure(Object request, int failCode, String errMsg)
  {
    onRequestFailed((GameInfoRequest) request, failCode, errMsg);
  }

  @Override
  public void onResult(Object request, Object result)
  {
    onRequestSucceeded((GameInfoRequest) request, (GameList) result);
  }

  public void onRequestError(GameInfoRequest request, int errorCode, String errMsg)
  {
    this.manager.postHideLoading(this.activity);
    this.manager.showFailureDetail(this.activity, 4, errorCode, errMsg);
  }

  @Override
  public void onError(Object request, int errorCode, String errMsg)
  {
    onRequestError((GameInfoRequest) request, errorCode, errMsg);
  }
}
