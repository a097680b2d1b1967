/*
 * Drives the in-game recharge flow as a singleton whose session, selected index and loading dialog
 * persist between recharges. startRecharge records the game, service client and user, then either
 * reuses a matching cached RechargeOptions or submits a GameInfoRequest; the options appear as a
 * RechargeDialog overlay, and confirming hands the session and selected index to a
 * RechargeRequestManager. As MidasTokenProvider it supplies tokens and pay parameters from the
 * service client and starts payment through RechargePayHelper; as RechargeCallback it turns
 * outcomes into toasts and statistics. UI work is posted to the activity's UI thread through small
 * Runnable tasks.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.login.LoadingDialog2;
import com.tencent.mtt.game.internal.coupon.view.PriceGridView;
import com.tencent.mtt.game.internal.coupon.view.RechargeDialog;
import com.tencent.mtt.game.internal.recharge.MidasOrders;
import com.tencent.mtt.game.internal.recharge.RechargePayHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RechargeManager
  implements RechargeDialog.RechargeListener, RechargeRequestManager.RechargeCallback, RechargeRequestManager.MidasTokenProvider
{
  private static String TAG = "RechargeManager";
  private static RechargeManager instance;
  /**
   * Last fetched options, written by RechargeInfoCallback; kept across recharges and reused by
   * startRecharge while game and user still match.
   */
  RechargeOptions session;
  /**
   * Reset by startRecharge and set by RechargeLoadingDialog on the back key; checked before
   * showing options and before paying.
   */
  protected boolean cancelled;
  private LoadingDialog2 loadingDialog;
  private IGamePlayerDefaultServiceClient serviceClient;
  private GameStartInfo startInfo;
  private GameUserInfo userInfo;
  /**
   * Option index chosen in the dialog, -1 until a price has been selected; it outlives the
   * session, and onPriceSelected clamps -1 to 0.
   */
  private int selectedIndex = -1;

  private RechargeManager()
  {
  }

  /**
   * Empty qbId and nickname become empty parameters, and only the nickname is URL-encoded: qbId
   * "123" with no nickname gives the base address followed by "&qbid=123&nickname=".
   */
  public static String buildRechargeUrl(String qbId, String nickName)
  {
    String baseUrl = "http://games.example/usercenter?ch=003503";
    if (TextUtils.isEmpty(qbId)) {
      qbId = "";
    }
    if (TextUtils.isEmpty(nickName)) {
      nickName = "";
    } else {
      nickName = SecurityFacade.urlEncode(nickName);
    }
    return String.format(baseUrl + "&qbid=%s&nickname=%s", new Object[] { qbId, nickName });
  }

  public static synchronized RechargeManager getInstance()
  {
    if (instance == null) {
      instance = new RechargeManager();
    }
    return instance;
  }

  /**
   * Logs and counts a cancellation at the step it came from (1 before showing options, 2 dialog
   * closed, 3 before paying, 4 from onCancel), and toasts only when an activity is available.
   */
  private void reportCanceled(Activity activity, int step) {
    LogFacade.logEvent(TAG, "canceled : " + step);
    GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(16, 0, step, 0L);
    GamePlayerStatistics.getInstance().statGameQuality(statEvent);
    if (activity != null)
      GameUtils.postToast(activity, ResourceFacade.getString("game_player_recharge_cancel_toast"));
  }

  /**
   * Shows the loading dialog, then submits the info request; null start or user info is sent as an
   * empty game id or qbId.
   */
  private void requestRechargeInfo(GameStartInfo startInfo, GameUserInfo userInfo, Activity activity)
  {
    postShowLoading(activity);

    String gameId = "";
    String qbId = "";
    if (startInfo != null) {
      gameId = startInfo.gameId;
    }
    if (userInfo != null) {
      qbId = userInfo.qbId;
    }
    GameInfoRequest request = new GameInfoRequest();
    request.gameId = (gameId);
    request.qbId = (qbId);
    RequestDispatcher.submit(request, new RechargeInfoCallback(this, activity, startInfo, userInfo));
  }

  /**
   * The stat code is 1800 plus the step, and the visible code is the step, followed by "-" and the
   * error code when that is non-zero: step 4 with code 500 gives stat 1804 and text "4-500", and
   * step 2 with code 0 gives "2". Step 22 picks the relogin message.
   */
  final void showFailureDetail(Activity activity, int step, int errorCode, String message) {
    LogFacade.logEvent(TAG, "failed : " + step + "|" + errorCode + "|" + (message == null ? "" : message));
    GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(16, 1800 + step, errorCode, message);
    GamePlayerStatistics.getInstance().statGameQuality(statEvent);
    String errorText = String.valueOf(step);
    if (errorCode != 0) {
      errorText = errorText + "-" + String.valueOf(errorCode);
    }
    String errorMessage;
    Object[] args;

    if (step == 22) {
      errorMessage = ResourceFacade.getString("game_player_recharge_failed_need_relogin");
      args = new Object[] { errorText };
    } else {
      errorMessage = ResourceFacade.getString("game_player_recharge_failed_toast");
      args = new Object[] { errorText };
    }
    GameUtils.postToast(activity, String.format(errorMessage, args));
  }

  /**
   * The dialog is a view added to the decor view, so closing it means detaching it from its
   * parent; a null or already detached dialog is ignored.
   */
  private void removeDialog(RechargeDialog d) {
    if (d != null) {
      ViewGroup par = (ViewGroup)d.getParent();
      if (par != null)
        par.removeView(d);
    }
  }

  private void postShowLoading(Activity activity)
  {
    if (activity != null)
      activity.runOnUiThread(new ShowLoadingTask(this, activity));
  }

  /**
   * Runs on the UI thread through ShowLoadingTask; the dialog is reused while it exists and is
   * created again after dismissLoading cleared it.
   */
  final void showLoading(Activity activity)
  {
    if (this.loadingDialog == null) {
      this.loadingDialog = new RechargeLoadingDialog(this, activity);
    }
    this.loadingDialog.setMessage(ResourceFacade.getString("game_player_recharging"));
    try {
      this.loadingDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public MidasOrders.PayParams getMidasInfo(GameUserInfo userInfo)
  {
    return MidasOrders.PayParams.create(serviceClient, userInfo);
  }

  @Override
  public String getHostAppId(String loginType)
  {
    return (serviceClient == null) ? "" : serviceClient.getHostAppId(loginType);
  }

  void showRechargeOptions(Activity activity)
  {
    LogFacade.logEvent(TAG, "showRechargeOptions");
    postHideLoading(activity);
    if (activity != null)
      activity.runOnUiThread(new ShowOptionsTask(this, activity));
  }

  @Override
  public void onFailed(Activity activity, int step, int errorCode, String errorMsg)
  {
    postHideLoading(activity);
    showFailureDetail(activity, step, errorCode, errorMsg);
  }

  void showFailure(Activity activity, int step, String errorMsg)
  {
    showFailureDetail(activity, step, 0, errorMsg);
  }

  @Override
  public void getToken(String loginType, String token, ValueCallback callback)
  {
    if (serviceClient != null)
      this.serviceClient.getToken(loginType, token, callback);
    else
      callback.onReceiveValue(null);
  }

  @Override
  public void payWithMidas(Activity activity, String token, String orderJson, ValueCallback payCallback)
  {
    LogFacade.logEvent(TAG, "doPayMidasOrder : " + orderJson);
    // The back key may have been pressed during the order request; in that case payment is not
    // started and the cancel is reported as step 3.
    if (this.cancelled) {
      postHideLoading(activity);
      reportCanceled(activity, 3);
      return;
    }
    // userInfo must be non-null here; the token is stored on the same user object that
    // RechargePayHelper receives.
    this.userInfo.tencentToken = token;
    RechargePayHelper helper = new RechargePayHelper(new RechargeResultCallback(this, activity, payCallback), activity, this.serviceClient, this.startInfo, this.userInfo);
    helper.startMidasPay(orderJson, false);
  }

  public void startRecharge(GameStartInfo startInfo, IGamePlayerDefaultServiceClient serviceClient, GameUserInfo userInfo, Activity activity)
  {
    // Without start info or a service client nothing happens: no loading dialog, no toast and no
    // statistic.
    if ((startInfo == null) || (serviceClient == null)) {
      return;
    }
    this.startInfo = startInfo;
    this.serviceClient = serviceClient;
    this.userInfo = userInfo;
    this.cancelled = false;
    GameStatEventInfo statEvent = GameStatEventInfo.createTriggerStatEvent(16);
    GamePlayerStatistics.getInstance().statGameQuality(statEvent);
    // A cached session is reused only when it is still usable for this game and user; otherwise
    // the options are fetched again.
    if ((this.session != null) && (this.session.matchesGameAndUser(startInfo.gameId, userInfo)))
      showRechargeOptions(activity);
    else
      requestRechargeInfo(startInfo, userInfo, activity);
  }

  @Override
  public void onConfirm(RechargeDialog d)
  {
    LogFacade.logEvent(TAG, "onConfirmed");
    removeDialog(d);
    Activity activity = d.getActivity();
    if (this.session == null) {
      showFailure(activity, 2, "");
      return;
    }

    postShowLoading(activity);

    // RechargeRequestManager resolves the selected index to an option id; this manager serves as
    // both its token provider and its result callback.
    RechargeRequestManager manager = new RechargeRequestManager(this, this.session, this.selectedIndex);
    manager.sendRequest(activity, this);
  }

  @Override
  public void onPriceSelected(RechargeDialog d, int index)
  {
    LogFacade.logEvent(TAG, "onOptionSelected : " + index);
    if (d == null) {
      return;
    }
    if (this.session == null) {
      return;
    }
    // A negative index, such as the initial -1, selects the first option; an index past the end
    // gives amount -1 and leaves both the dialog and selectedIndex unchanged.
    int index2 = index;
    if (index2 < 0) {
      index2 = 0;
    }
    int amount = this.session.getAmount(index2);
    if (amount < 0) {
      return;
    }
    d.setPrice(index2, String.valueOf(amount));
    this.selectedIndex = index2;
  }

  void showOptionsDialog(Activity activity)
  {
    // Cancellation is checked first, so a back key pressed during loading ends the flow as step 1
    // before any dialog is built.
    if (this.cancelled) {
      reportCanceled(activity, 1);
      return;
    }
    if (activity == null) {
      return;
    }
    if (this.session == null) {
      return;
    }
    List options = this.session.getOptions();
    if (options == null) {
      return;
    }
    if (options.isEmpty()) {
      return;
    }

    RechargeDialog rd = new RechargeDialog(activity);
    rd.setListener(this);

    List items = new ArrayList();
    Iterator iterator = options.iterator();
    while (iterator.hasNext()) {
      RechargeOptions.Option option = (RechargeOptions.Option)iterator.next();
      if (option != null) {
        items.add(new PriceGridView.PriceItem(option.label, option.detail));
      }
    }

    rd.setGridItems(items);
    rd.setUserInfo(this.session.getNickName());
    rd.setTitle(this.session.getTitle());
    rd.setDescription(this.session.getTip());
    onPriceSelected(rd, this.selectedIndex);

    // The dialog is an overlay view on the decor view rather than a separate window, and it takes
    // focus after being attached.
    ViewGroup content = (ViewGroup)activity.getWindow().getDecorView();
    content.addView(rd);
    rd.setFocusableInTouchMode(true);
    rd.requestFocusFromTouch();
  }

  @Override
  public void onClose(RechargeDialog d) {
    removeDialog(d);
    reportCanceled(d.getActivity(), 2);
  }

  @Override
  public void refreshToken(String loginType, String token, ValueCallback callback) {
    if (this.serviceClient != null)
      this.serviceClient.getToken(loginType, token, callback);
    else
      callback.onReceiveValue(null);
  }

  void postHideLoading(Activity activity) {
    if (activity != null)
      activity.runOnUiThread(new DismissLoadingTask(this, activity));
  }

  void dismissLoading(Activity activity)
  {
    // Only a showing dialog is dismissed and dropped; one that was created but is not showing is
    // kept for reuse.
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  @Override
  public void onNeedRelogin(Activity activity)
  {
    postHideLoading(activity);
    showFailure(activity, 22, "");
  }

  @Override
  public void onRequestSuccess(Activity activity)
  {
    LogFacade.logEvent(TAG, "onRequestSuccess");
  }

  @Override
  public void onMidasFinished(Activity activity)
  {
    LogFacade.logEvent(TAG, "onMidasFinished");
    if (activity != null) {
      activity.runOnUiThread(new ShowSuccessToast(this, activity));
    }
    GameStatEventInfo statEvent = GameStatEventInfo.createSuccessStatEvent(16);
    GamePlayerStatistics.getInstance().statGameQuality(statEvent);
  }

  @Override
  public void onCancel(Activity activity)
  {
    reportCanceled(activity, 4);
  }
}
