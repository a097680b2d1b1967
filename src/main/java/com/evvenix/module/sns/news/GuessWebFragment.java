/*
 * Web fragment for the guessing page, built on NewsWebFragment. When the page becomes visible, it
 * shows a notice dialog until that notice's preference flag is cleared and logs a UMeng event
 * chosen by the entry type in its arguments. It records the user id in onCreate and reloads the
 * web view on resume if the logged-in user has changed. When a login request returns, it reports
 * success or failure to JS listeners through JSCallHelper_new.
 */
package com.evvenix.module.sns.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evvenix.UMengAgent;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.EntranceEnum;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.module.sns.R;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.ui.JSCallHelper_new;

public class GuessWebFragment extends NewsWebFragment {
    private FragmentActivity mActivity;
    private String mLastUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint and showGuessDialog use this cached activity.
        mActivity = getActivity();
        mLastUserId = AppEngine.getInstance().getUserInfoHelper().getUserId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // The flag is cleared right after the dialog is shown, so the notice appears once.
        if (OnceTimePreference.isShowLeyingGuessNotice(mActivity)) {
            showGuessDialog();
            OnceTimePreference.setLeyingGuessNotice(mActivity, false);
        }

        Bundle mBundle = getArguments();
        if (mBundle == null) {
            return;
        }

        // NEWS and STRATEGY each pick their own pair of event strings; any other or missing type
        // logs nothing.
        String type = mBundle.getString("VIEWTEMPLET_TYPE_UMENG");
        if (EntranceEnum.NEWS.name().equals(type)) {
            UMengAgent.onEventSecond(mActivity, this.getResources().getString(
                    R.string.f_lyguess_a), this.getResources().getString(
                    R.string.umeng_lyguess_a));
        } else if (EntranceEnum.STRATEGY.name().equals(type)) {
            UMengAgent.onEventSecond(mActivity, this.getResources().getString(
                    R.string.f_lyguess_b), this.getResources().getString(
                    R.string.umeng_lyguess_b));
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = getWebView();
        if (webView != null){
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((WebView) v).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            webView.getSettings().setBlockNetworkImage(true);
        }
    }


    @Override
    protected void loadFinish(WebView view, String url, boolean isError) {
        super.loadFinish(view, url, isError);
        if (view == null || TextUtils.isEmpty(url))
            return;
        // Clearing history on the home page or after an error means back navigation cannot go to
        // pages before that point.
        if (url.equals(getHomeWebUrl()) || isError) {
            view.clearHistory();
        }
    }

    @Override
    protected void goBack() {
        super.goBack();
    }

    @Override
    protected void retryLoad() {
        // Retries through doRetryLoad instead of the parent's retryLoad.
        doRetryLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkLoginChanged()) {
            reLoadWebView();
        }
    }

    private void showGuessDialog() {
        AnzoUiDialog7Fragment dialog = new AnzoUiDialog7Fragment();
        dialog.setTitle("竞猜告知");
        dialog.setContent(this.getString(com.evvenix.module.guess.R.string.guess_change_leying));
        dialog.setCloseText("朕知道了");
        dialog.showStyleDialog(mActivity);
    }

    /**
     * Compares the current user id with the last one seen and stores the new id on any change. For
     * example, empty to "42" is true, "42" to "42" is false, "42" to empty is true, and empty to
     * empty is false.
     */
    private boolean checkLoginChanged(){
        String currentUserId = AppEngine.getInstance().getUserInfoHelper().getUserId();
        if (TextUtils.isEmpty(mLastUserId)){
            if (TextUtils.isEmpty(currentUserId)){
               return false;
            }else{
                mLastUserId = currentUserId;
                return true;
            }
        }else{
            if (mLastUserId.equals(currentUserId)){
                return false;
            }else{
                //登录资料ID变化了
                mLastUserId = currentUserId;
                return true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN) {
            boolean isSuccess = AppEngine.getInstance().getUserInfoHelper().isLogin();
            // 0 reports a successful login to the page and -1 reports any other outcome.
            int state = isSuccess ? 0 : -1;
            JSCallHelper_new.notifyJSCallListener(JSCallHelper_new.JSCallType.NATIVE_LOGIN, null, state);
        }
    }

}
