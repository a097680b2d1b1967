/*
 * Abstract activity that hosts one game session and forwards every lifecycle callback to a
 * GamePlayerController. onCreate prepares the SDK bootstrap and, only on the first in-process
 * start, runs the subclass's doHostConfiguration. It then creates a result dispatcher and the
 * session that uses it. The setXXX helpers pass host settings to the shared SdkHostEnvironment,
 * but only while hostConfigurator is set, which happens only inside initSdk. Extra launch
 * parameters come from the intent bundle and are read again on each new intent, and type-0 push
 * messages are decoded here for the session.
 */
package com.tencent.h5game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.a.a.e;
import com.tencent.h5game.sdk.interfaces.IHostAccountManager;
import com.tencent.h5game.sdk.interfaces.IHostLinkOpener;
import com.tencent.h5game.sdk.interfaces.IHostPayCenter;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;
import com.tencent.h5game.sdk.interfaces.IMandatoryHostAccountManager;
import com.tencent.h5game.sdk.priv.GameSdkBootstrap;
import com.tencent.h5game.sdk.priv.GamePlayerController;
import com.tencent.h5game.sdk.priv.HostServiceImpl;
import com.tencent.h5game.sdk.priv.SdkHostEnvironment;
import com.tencent.h5game.sdk.priv.TbsGameServiceClient;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenToastMsgInfo;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.HashMap;

public abstract class H5GameBaseActivity extends Activity {
    /**
     * Extra keys that H5GameBooter.startH5Game writes when it launches the game: app id, sandbox
     * flag, channel, custom data and extra bundle.
     */
    public static final String INTENT_GAME_EXTRA_BUNDLE = "GameExtraBundle";
    public static final String INTENT_GAME_APPID = "GameAppid";
    public static final String INTENT_GAME_SANDBOX = "GameSandbox";
    public static final String INTENT_GAME_CH = "GameCh";
    public static final String INTENT_GAME_X5CUSTOM = "GameX5Custom";
    /**
     * The booter sends this action to the caller's own package, so the subclass registered for it
     * in the host's manifest is what starts.
     */
    public static final String ACTION_START_GAME = "com.tencent.tbs.gamesdk.ACTION_START_GAME";
    public static final String TAG = "TBSGameBaseActivity";

    /**
     * Created in onCreate; the lifecycle overrides and exitGame use it without a check, while
     * getGameStartInfo and onReceivePushMsg test for null.
     */
    GamePlayerController gameSession = null;
    /**
     * Assigned only in initSdk, so it stays null when shouldInitSdk returns false, and then every
     * setXXX helper does nothing.
     */
    private SdkHostEnvironment hostConfigurator;
    /**
     * Created in onCreate before gameSession, which receives it in its constructor;
     * onActivityResult forwards results to it.
     */
    private TbsGameServiceClient resultDispatcher = null;
    /**
     * Bundle from the most recent intent; null when the extra is absent or reading it throws.
     */
    private Bundle extraBundle = null;

    private void readExtraBundle(Intent intent) {
        // Cleared first so that a missing or failing read leaves null instead of the bundle from
        // an earlier intent.
        extraBundle = null;
        try {
            extraBundle = intent.getBundleExtra(INTENT_GAME_EXTRA_BUNDLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the default hooks, isRunningInNewProcess is false, so the result depends only on
     * HostServiceImpl: no instance gives true and initSdk runs; an existing instance gives false
     * and configuration is skipped.
     */
    private boolean shouldInitSdk() {
        if (isRunningInNewProcess()) {
            return false;
        }
        if (HostServiceImpl.getInstance() == null) {
            return true;
        }
        return false;
    }

    private void initSdk() {
        // The field is assigned before doHostConfiguration so that setters called from inside it
        // reach the environment; init runs only after the subclass has finished setting values.
        hostConfigurator = SdkHostEnvironment.getInstance(getApplicationContext());
        doHostConfiguration();
        hostConfigurator.init();
    }

    /**
     * 用于禁用特定的分享选项
     *
     * @param type 分享的选项
     *             H5GameShareResult.SHARE_TO_APP_TIMELINE
     *             H5GameShareResult.SHARE_TO_APP_QQ
     *             H5GameShareResult.SHARE_TO_APP_WECHAT
     *             H5GameShareResult.SHARE_TO_APP_QZONE
     */
    protected void disableShareOption(int type) {
        if (hostConfigurator != null) {
            hostConfigurator.disableShareOption(type);
        }
    }

    /**
     * 需要复写本函数
     * 本函数将会在sdk初始化的过程中被调用
     * <p>
     * 本函数中将需要通过setXXX来给SDK设置参数
     */
    public abstract void doHostConfiguration();

    /**
     * 用于退出游戏
     */
    public final void exitGame() {
        gameSession.exitGame();
    }

    protected Bundle getExtraBundle() {
        return extraBundle;
    }

    /**
     * 用于获得启动游戏的参数信息
     */
    public final GameStartInfo getGameStartInfo() {
        if (gameSession != null) {
            return gameSession.getStartInfo();
        }
        return null;
    }

    /**
     * Returning true skips initSdk. Combined with needKillProcessAtExitWhenNewProcessMode, which
     * is true by default, it also makes the session kill the process on close.
     */
    protected boolean isRunningInNewProcess() {
        return false;
    }

    /**
     * Returning true makes the session kill the process on close in either process mode.
     */
    protected boolean needKillProcessAtExit() {
        return false;
    }

    protected boolean needKillProcessAtExitWhenNewProcessMode() {
        return true;
    }

    /**
     * When true, onCreate passes use_private_classloader=true to QbSdk.initTbsSettings before any
     * other SDK setup.
     */
    protected boolean needUseTbsPrivateClassLoader() {
        return false;
    }

    @Override
    protected void onActivityResult(int reqcode, int rescode, Intent data) {
        super.onActivityResult(reqcode, rescode, data);
        resultDispatcher.handleActivityResult(reqcode, rescode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These settings reach QbSdk before GameSdkBootstrap.init runs.
        if (needUseTbsPrivateClassLoader()) {
            HashMap<String, Object> settings = new HashMap<String, Object>();
            settings.put("use_private_classloader", true);
            QbSdk.initTbsSettings(settings);
        }

        // Bootstrap runs on every create; host configuration follows only when shouldInitSdk
        // allows it.
        GameSdkBootstrap.init(this);

        if (shouldInitSdk()) {
            initSdk();
        }

        resultDispatcher = new TbsGameServiceClient(this);
        gameSession = new GamePlayerController(this, resultDispatcher);

        // With the default hooks, a new-process start gives true && true and the process is killed
        // on close. A same-process start kills only if needKillProcessAtExit returns true.
        if ((isRunningInNewProcess() && needKillProcessAtExitWhenNewProcessMode()) || needKillProcessAtExit()) {
            gameSession.setKillProcessOnClose();
        }

        // The extra bundle is read after the session's onCreate, so it is not yet set while that
        // call runs.
        gameSession.onCreate(savedInstanceState);
        readExtraBundle(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameSession.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The session sees the new intent before extraBundle is replaced with that intent's
        // bundle.
        gameSession.onNewIntent(intent);
        readExtraBundle(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameSession.onPause();
    }

    /**
     * @param what 消息类型
     * @param data 消息内容
     * @return 推送消息被处理时返回true
     */
    public boolean onReceivePushMsg(int what, byte[] data) {
        // Only message type 0 is handled. The bytes are wrapped in e, set to UTF-8 and read into a
        // QBOpenToastMsgInfo that goes to the session. Any other type, or no session, returns
        // false.
        if (what == 0) {
            e stream = new e(data);
            stream.a("UTF-8");
            QBOpenToastMsgInfo fSMsg = new QBOpenToastMsgInfo();
            fSMsg.a(stream);

            LogUtils.debug(TAG, "eMenuItem: " + fSMsg.position);
            if (gameSession != null) {
                return gameSession.onPushMsg(fSMsg);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameSession.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameSession.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameSession.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameSession.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置外部链接的打开方式
     *
     * @param linkOpener 打开外部链接的具体逻辑类
     */
    protected void setExternalLinkSupport(IHostLinkOpener linkOpener) {
        if (hostConfigurator != null) {
            hostConfigurator.setExternalLinkSupport(linkOpener);
        }
    }

    /**
     * 设置强制绑定登录的帐号管理
     *
     * @param promoAppid 推广应用的appid
     * @param realAppid
     * @param manager
     */
    protected void setMandatoryAccManager(String promoAppid, String realAppid, IMandatoryHostAccountManager manager) {
        if (hostConfigurator != null) {
            hostConfigurator.setMandatoryAccManager(promoAppid, realAppid, manager);
        }
    }

    /**
     * 设置支付
     *
     * @param payCenter 充值的具体逻辑类
     */
    protected void setPaymentSupport(IHostPayCenter payCenter) {
        if (hostConfigurator != null) {
            hostConfigurator.setPaymentSupport(payCenter);
        }
    }

    /**
     * 设置QQ账户登录
     *
     * @param qqAppid    QQ帐号的appID
     * @param accManager 帐号操作的具体逻辑类
     */
    protected void setQqAccManager(String qqAppid, IHostAccountManager accManager) {
        if (hostConfigurator != null) {
            hostConfigurator.setQqAccManager(qqAppid, accManager);
        }
    }

    /**
     * @param qqScope
     *            QQ互联申请的scope
     */
    protected void setQqConnectSupport(String qqScope) {
        if (hostConfigurator != null) {
            hostConfigurator.setQqConnectSupport(qqScope);
        }
    }

    /**
     * 设置分享面板的使用
     * @param shareCenter
     */
    protected void setShareCenter(IHostShareCenter shareCenter) {
        if (hostConfigurator != null) {
            hostConfigurator.setShareCenter(shareCenter);
        }
    }

    /**
     * 设置分享功能的支持
     */
    protected void setShareSupport(int support, String downloadurl) {
        if (hostConfigurator != null) {
            hostConfigurator.setShareSupport(support, downloadurl);
        }
    }

    /**
     * @param withToast 创建的时候，是否应该弹出提示消息
     */
    protected void setShortcutSupport(boolean withToast, String toastContent) {
        if (hostConfigurator != null) {
            hostConfigurator.setShortcutSupport(withToast, toastContent);
        }
    }

    /**
     * 接入微信
     *
     * @param wxAppid   用于微信登录和分享的id
     * @param wxSecrect 用戶分享校验信息
     */
    protected void setWechatSupport(String wxAppid, String wxSecrect) {
        if (hostConfigurator != null) {
            hostConfigurator.setWechatSupport(wxAppid, wxSecrect);
        }
    }

    protected void setWxAccManager(String wxAppid, IHostAccountManager manager) {
        if (hostConfigurator != null) {
            hostConfigurator.setWxAccManager(wxAppid, manager);
        }
    }
}
