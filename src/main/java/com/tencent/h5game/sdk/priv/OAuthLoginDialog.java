/*
 * Shows the OAuth authorize page in a web view and reports the token once the dialog closes.
 * LoginUrlInterceptor fills accessToken and expiresIn from the redirect and dismisses the dialog;
 * OnLoginDismissListener then passes both to the caller.
 */
package com.tencent.h5game.sdk.priv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.x5gamesdk.tbs.common.device.AndroidVersion;

public class OAuthLoginDialog extends Dialog {

    private Context context;
    /**
     * These start empty, so a dialog closed without a redirect, for example by the back key,
     * reports empty strings.
     */
    String accessToken = "";
    String expiresIn = "";


    public OAuthLoginDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
    }

    public void showAndNotify(LoginResultListener listener) {
        // The dismiss listener must be set before show, since it is the only way the result leaves
        // the dialog.
        setOnDismissListener(new OnLoginDismissListener(this, listener));
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        BaseWebView baseWebView = new LoginWebView(this, getContext());
        baseWebView.setWebViewClient(new LoginUrlInterceptor(this));
        FrameLayout layout = new FrameLayout(context);
        // The web view size leaves margins: a 1080x1920 screen gives a 1000x1720 view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            AndroidVersion.getScreenWidth(context) - 80, AndroidVersion.getScreenHeight(context) - 200
        );
        layout.addView(baseWebView.getView(), lp);

        setContentView(layout);
        baseWebView.loadUrl("https://graph.qq.com/oauth2.0/authorize?response_type=token" +
            "&client_id=YOUR_APP_ID&redirect_uri=http%3A%2F%2Flogin-host.example%2Fh5sdk%2Fqc_login.html" +
            "&scope=get_user_info%2Cget_simple_userinfo");
    }

    public interface LoginResultListener {
        void onLoginResult(String accessToken, String expiresIn);
    }
}
