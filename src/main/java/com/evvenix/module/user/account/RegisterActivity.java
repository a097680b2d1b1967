/*
 * Runs phone-number registration and login by SMS code, in either a plain mode or a
 * third-party-login mode chosen by the "isThirdLogin" intent extra. The user types a phone number
 * and a code; a shared text watcher enables the send and next buttons, and sending a code starts a
 * 60-second countdown. The next button needs the agreement toggle and then branches to one of
 * three requests. Every network reply comes back through onSuccess or onError, told apart by
 * integer request codes 100 to 109, and some replies start the next request (107 leads to 108,
 * which leads to 109). Fields set by earlier replies, mCanLogin from 100 and mEggData from 105,
 * decide what later clicks and replies do.
 */
package com.evvenix.module.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.model.ThirdLoginModel;
import com.evvenix.module.user.R;
import com.evvenix.module.user.account.widget.UserInfoDialog;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.RegistThirdLoginBean;
import com.evvenix.module.user.bean.ThirdLoginEggBean;
import com.evvenix.module.user.bean.VerCodeBean;
import com.evvenix.module.user.dao.RegisterDao;
import com.evvenix.module.user.dao.ThirdLoginDao;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.push.PushHelper;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.NoLineClickSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册登录页面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRequestStatusListener {
    /**
     * Passed as the request tag when fetching UGC data in fetchUgc.
     */
    public static String TAG = "RegisterActivity";
    private TextView mSendTextView;             //获取验证码
    private TextView nextStep;                  //下一步
    private EditText mCodeEditText;             //验证码
    private EditText mPhoneEditText;            //手机号码
    /**
     * Set only by the agree toggle; the next button shows a toast instead of acting while this is
     * false.
     */
    private boolean mIsAgree;                   //是否同意协议
    /**
     * Filled from the canlogin flag of a successful reply to request 100. When true, the next
     * button calls loginWithPhone; when false, it calls verifyRegistCode.
     */
    private boolean mCanLogin = false;          //直接登录，而不需要填资料
    private RegisterDao mRegisterDao;
    private UgcDao mUgcDao;
    private LoadingProgressUtil mLoadingDialog; //加载动画
    /**
     * Started as soon as a code request is sent, not when the reply arrives; while it runs, each
     * tick disables the send button.
     */
    private CountDownTimer time;
    private boolean isThirdLogin;       //是否是第三方登录
    /**
     * Holds the message of the last successful reply to request 100.
     */
    String code = "";

    private ThirdLoginModel thirdLoginModel;    //第三方信息
    private ThirdLoginDao mThirdLoginDao;
    /**
     * Filled from every reply to request 105, even a failed one, and may be null. Reply 106 reads
     * it to choose between the confirm-account dialog and the fill-info screen.
     */
    private UserBean.UserMasterBean mEggData;   //彩蛋信息

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The mode is read before the layout is set. thirdLoginModel is read only in third-party
        // mode, so it stays null in plain mode.
        isThirdLogin = getIntent().getBooleanExtra("isThirdLogin", false);
        if (isThirdLogin) {
            thirdLoginModel = getIntent().getParcelableExtra("thirdLoginModel");
            setTitle(getString(R.string.phone_verify));
        } else {
            setTitle(getString(R.string.register));
        }
        setContentView(R.layout.activity_register);
        hiddenAcitonBar();
        // All three DAOs report to this activity, so every reply arrives in the shared onSuccess
        // or onError and is routed by its request code.
        mRegisterDao = new RegisterDao(this);
        mRegisterDao.setListener(this);
        mUgcDao = new UgcDao();
        mUgcDao.setListener(this);
        mThirdLoginDao = new ThirdLoginDao(this);
        mThirdLoginDao.setListener(this);
        mLoadingDialog = new LoadingProgressUtil(this);

        // Must run after setContentView, because initView looks up views in the layout.
        initView();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBack(RegisterActivity.this);
            }
        });
        nextStep = (TextView) findViewById(R.id.nextStep);
        mCodeEditText = (EditText) findViewById(R.id.vertifi_code);
        mPhoneEditText = (EditText) findViewById(R.id.phone_num);
        // Both fields share one watcher, so a change to either field re-checks the phone and the
        // code and updates both buttons.
        mPhoneEditText.addTextChangedListener(this);
        mCodeEditText.addTextChangedListener(this);
        mSendTextView = (TextView) findViewById(R.id.send_msg);
        TextView agreement = (TextView) findViewById(R.id.show_agreement);
        // Without a movement method, the clickable spans set below would not receive taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        String agree = getResources().getString(R.string.agreement);
        SpannableString sp = new SpannableString(agree);
        NoLineClickSpan click1 = new NoLineClickSpan(null) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL",
                        InitHelper.replaceServerDomain(RegisterActivity.this.getString(R.string.user_agreement_url)));
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(RegisterActivity.this, WebViewActivity.class, bundle);
            }
        };
        NoLineClickSpan click2 = new NoLineClickSpan(null) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL",
                        InitHelper.replaceServerDomain(RegisterActivity.this.getString(R.string.user_private_policy)));
                bundle.putBoolean("IS_SHOW_MENU", false);
                ActivityUtils.next(RegisterActivity.this, WebViewActivity.class, bundle);
            }
        };

        // The offsets 0–6 and 7–13 are fixed character positions in the agreement string, and the
        // character at index 6 is not clickable. If the string resource changes, these ranges must
        // change with it.
        sp.setSpan(click1, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(click2, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same two ranges are coloured with the theme's t_5 text colour, so the linked words
        // stand out.
        sp.setSpan(new ForegroundColorSpan(ThemeUtil.getTextColor(this, R.attr.t_5)), 0, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ThemeUtil.getTextColor(this, R.attr.t_5)), 7, 13, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(sp);

        mSendTextView.setOnClickListener(this);
        // Both buttons start disabled; afterTextChanged enables them once the input is valid.
        mSendTextView.setEnabled(false);
        nextStep.setOnClickListener(this);
        nextStep.setEnabled(false);
        findViewById(R.id.agree).setOnClickListener(this);

        // Counts down 60000 ms in 1000 ms ticks. The label shows the whole seconds left, so 59500
        // ms shows 59. onFinish puts back the normal label and enables the button.
        time = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendTextView.setEnabled(false);
                mSendTextView.setText(getString(R.string.resend_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                resetSendButton();
            }
        };

        // The watcher is already attached, so setting the stored number here runs afterTextChanged
        // and can enable the send button at once.
        if (!TextUtils.isEmpty(StringUtils.getPhoneNumber(this))) {
            mPhoneEditText.setText(StringUtils.getPhoneNumber(this));
        }
    }

    /**
     * 重置获取验证码按钮
     */
    private void resetSendButton() {
        mSendTextView.setText(getString(R.string.get_vertify_code));
        mSendTextView.setEnabled(true);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches clicks from the send button, the next button and the agree toggle; the back
        // image has its own listener.
        int id = v.getId();
        if (id == R.id.send_msg) {// 获取验证码
            MtaAgent.onEvent(this, "e_zybtj_register_getCode");
            if (isThirdLogin) {
                thirdLoginVerifyCode();
            } else {
                getVertifiCode();
            }
        } else if (id == R.id.nextStep) {
            MtaAgent.onEvent(this, "e_zybtj_register_next");
            // The agreement is checked only on the next step; a code can be requested before
            // agreeing.
            if (!mIsAgree) {
                ToastUtil.showToast(RegisterActivity.this,
                        getResources().getString(R.string.agree_choice));
            } else {
                // Third-party mode takes priority. Otherwise the mCanLogin flag from reply 100
                // chooses login or registration; it stays false if no successful code reply has
                // arrived.
                if (isThirdLogin) {
                    verifyThirdLoginCode();
                } else if (mCanLogin) {
                    loginWithPhone();
                } else {
                    verifyRegistCode();
                }
            }
        } else if (id == R.id.agree) {
            // The view's selected state is the source of truth: each tap flips it and copies the
            // new value into mIsAgree.
            mIsAgree = !v.isSelected();
            v.setSelected(mIsAgree);
        }
    }

    /********************************* 第三方登录时，验证手机号和验证码 ************************/
    /**
     * 发送手机号验证码
     */
    private void thirdLoginVerifyCode() {
        // Sends request 105 only if the phone is valid and the network is up, then starts the
        // countdown. Its reply sets mEggData.
        if (checkPhoneNum()) {
            if (!NetworkUtils.isConnect(getApplicationContext())) {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.network_error_tip));
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("params[phone]", mPhoneEditText.getText().toString());
                mThirdLoginDao.getThirdLoginVerifyCode(105, params);
                time.start();
            }
        } else {
            // checkPhoneNum has already put an error on the field; this adds a toast.
            ToastUtil.showToast(getApplicationContext(), getString(R.string.phone_error));
        }
    }

    /********************************* 非第三方登录时，验证手机号和验证码 ************************/
    /**
     * 验证验证码
     */
    private void verifyRegistCode() {
        // Both checks must pass before the loading dialog appears. checkCode(true) shows a toast
        // explaining any code failure.
        if (!checkPhoneNum()) {
            return;
        }
        if (!checkCode(true)) {
            return;
        }

        mLoadingDialog.show("加载中");
        // 正常登陆注册，不是第三方
        Map<String, String> params = new HashMap<String, String>();
        // The "api" entry names the server method; the third-party requests send no such entry.
        params.put("api", "user.verifycode4regist");
        params.put("params[phone]", mPhoneEditText.getText().toString());
        params.put("params[code]", mCodeEditText.getText().toString());
        // Reply 102: if the data is true, the user goes to the fill-info screen; otherwise the
        // server message is shown.
        mRegisterDao.verifyRegistCode(102, params);
    }

    /**
     * 验证手机号和验证码（第三方登录，先检测）
     */
    private void verifyThirdLoginCode() {
        // Third-party version of the check: request 106 sends the phone and code, and its reply
        // reads mEggData.
        if (!checkPhoneNum()) {
            return;
        }
        if (!checkCode(true)) {
            return;
        }
        mLoadingDialog.show("加载中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[phone]", mPhoneEditText.getText().toString());
        params.put("params[code]", mCodeEditText.getText().toString());
        mThirdLoginDao.verifyThirdLoginCode(106, params);
    }

    /**
     * 注册第三方登录信息和手机号
     */
    private void registThirdLoginInfo() {
        // Reached only from the confirm button of showUserThirdDialog. Sends the phone, the code
        // and the third-party identity as request 107; a successful reply starts useThirdLogin.
        mLoadingDialog.show("加载中");
        if (thirdLoginModel == null) {
            ToastUtil.showToast(getApplicationContext(), "第三方信息不存在");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("params[phone]", mPhoneEditText.getText().toString());
        params.put("params[code]", mCodeEditText.getText().toString());
        params.put("params[openId]", thirdLoginModel.getOpenid());
        params.put("params[thirdToken]", thirdLoginModel.getThird_token());
        params.put("params[thirdName]", thirdLoginModel.getThird_name());
        mThirdLoginDao.registThirdLoginInfo(107, params);
    }


    /************************************ 通用方法 *******************************/
    /**
     * 发送验证码
     */
    private void getVertifiCode() {
        // Plain-mode code request (100). A reply with code "200" sets mCanLogin; any other code
        // cancels the countdown so the user can retry.
        if (checkPhoneNum()) {
            if (!NetworkUtils.isConnect(getApplicationContext())) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error_tip));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("params[phone]", mPhoneEditText.getText().toString());
                params.put("api", "user.getregistcode");
                mRegisterDao.getRegisterCode(100, params);
                time.start();
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.phone_error));
        }
    }

    /**
     * 本地已有账号，直接登录
     */
    private void loginWithPhone() {
        // No loading dialog is shown for request 101. Reply 101 opens the account dialog when it
        // carries user data and a "200" code, and otherwise calls gotoFillInfo.
        if (!checkPhoneNum() || !checkCode(true)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("params[phone]", mPhoneEditText.getText().toString());
        params.put("params[code]", mCodeEditText.getText().toString());
        mRegisterDao.loginWithPhone(101, params);
    }


    /**
     * 没账号，跳到注册界面
     */
    private void gotoFillInfo() {
        // Re-checks both fields, then opens FillInfoActivity in register mode with request code
        // 801. onActivityResult passes an OK result from that screen on to this activity's caller.
        if (!checkPhoneNum() || !checkCode(true)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, FillInfoActivity.class);
        intent.putExtra("mode", FillInfoActivity.MODE_REGISTER);
        intent.putExtra("phone", mPhoneEditText.getText().toString());
        intent.putExtra("code", mCodeEditText.getText().toString());
        ActivityUtils.next(this, intent, 801);
    }

    /**
     * 检查手机号
     *
     * @return 是否正确
     */
    private boolean checkPhoneNum() {
        // This also runs on every keystroke through afterTextChanged, so an invalid number shows
        // its field error while the user types.
        if (!StringUtils.isMobileNO(mPhoneEditText.getText().toString())) {
            mPhoneEditText.setError(getString(R.string.phone_error));
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     *
     * @return 是否正确
     */
    private boolean checkCode(boolean needTip) {
        // A missing view or text counts as an invalid code.
        if (mCodeEditText == null || mCodeEditText.getText() == null) {
            return false;
        }

        String editString = mCodeEditText.getText().toString();
        // The empty check comes first, so an empty field gets the code_empty message. Any other
        // length except exactly 6 gets write_code_error; for example, "12345" fails.
        if (StringUtils.isEmpty(editString)) {
            if (needTip) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.code_empty));
            }
            return false;
        } else if (editString.length() != 6) {
            if (needTip) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.write_code_error));
            }
            return false;
        }
        return true;
    }

    /**
     * 隐藏加载动画
     */
    private void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }


    @Override
    public void afterTextChanged(Editable arg0) {
        // The send button depends only on phone validity. During a countdown, a keystroke can
        // enable it until the next tick disables it again.
        if (checkPhoneNum()) {
            mSendTextView.setEnabled(true);
        } else {
            mSendTextView.setEnabled(false);
        }
        // Passing false keeps the code check silent, so typing never raises toasts.
        if (checkPhoneNum() && checkCode(false)) {
            nextStep.setEnabled(true);
        } else {
            nextStep.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 801 is the FillInfoActivity request. Its result data is forwarded unchanged and this
            // screen closes, so the caller receives it.
            case 801:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /********************************* 网络请求回调 **********************************/
    @Override
    public void onError(VolleyError error, int requestCode) {
        // A failed request only hides the loading dialog; no message is shown and the countdown
        // keeps running.
        if (mLoadingDialog.isShow()) {
            mLoadingDialog.hide();
        }
    }

    /**
     * 成功回调
     * @param requestCode
     * @param obj
     */
    @Override
    public void onSuccess(int requestCode, BaseBean obj) {
        // The loading dialog is hidden for every reply before its type is checked.
        closeLoadingDialog();
        if (obj == null) {
            return;
        }
        // Each case casts the reply to the bean type of its request code; any exception, including
        // a wrong cast, is caught and printed.
        try {
            switch (requestCode) {
                case 100:       // 获取验证码
                    VerCodeBean verCodeBean = (VerCodeBean) obj;
                    if (verCodeBean.getMessage() != null) {
                        // "200" means the code was sent. Any other code stops the countdown and
                        // resets the button at once. A reply with a null message only shows
                        // get_code_failed and leaves the countdown running.
                        if (verCodeBean.getCode().equals("200")) {
                            mCanLogin = verCodeBean.canlogin();
                            code = verCodeBean.getMessage();
                            ToastUtil.showToast(RegisterActivity.this.getApplicationContext(), getString(R.string.get_code_success));
                        } else {
                            time.cancel();
                            resetSendButton();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.get_code_failed));
                    }
                    break;
                case 101:
                    UserBean bean = (UserBean) obj;
                    // Any reply without user data or without a "200" code is treated as "no
                    // account" and goes to the fill-info screen with the current phone and code.
                    if (bean == null || bean.getData() == null || !bean.getCode().equals("200")) {
                        gotoFillInfo();
                    } else {
                        showUserDialog(bean);
                    }
                    break;

                case 102:
                    BooleanBean booleanBean = (BooleanBean) obj;
                    if (booleanBean != null) {
                        // A true data flag means the server accepted the phone and code pair.
                        if (booleanBean.isData()) {
                            gotoFillInfo();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), booleanBean.getMessage());
                        }
                    }
                    break;

                /********************************* 第三方登录-手机号登录-回调**********************************/
                case 105:   // 发送验证码
                    ThirdLoginEggBean codeEggBean = (ThirdLoginEggBean) obj;
                    if (codeEggBean != null) {
                        // Stored before the code is checked, so a failed reply also replaces any
                        // earlier value.
                        mEggData = codeEggBean.getUser_simply_info_of_phone();
                        if ("200".equalsIgnoreCase(codeEggBean.getCode())) {
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.get_code_success));
                        } else {
                            ToastUtil.showToast(getApplicationContext(), codeEggBean.getMessage());
                        }
                    }
                    break;
                case 106:        // 校验验证码
                    if (obj != null) {
                        BooleanBean fillInfoBean = (BooleanBean) obj;
                        if (fillInfoBean.isData()) {
                            // If reply 105 carried user info, it is wrapped in a UserBean so the
                            // user can confirm the account. Otherwise the fill-info screen opens
                            // in third-party mode, carrying the third-party model.
                            if (mEggData != null) {
                                UserBean bean1 = new UserBean();
                                bean1.setData(mEggData);
                                showUserThirdDialog(bean1);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(RegisterActivity.this, FillInfoActivity.class);
                                intent.putExtra("mode", FillInfoActivity.MODE_3RD_LOGIN);
                                intent.putExtra("phone", mPhoneEditText.getText().toString());
                                intent.putExtra("thirdlogin", thirdLoginModel);
                                intent.putExtra("code", mCodeEditText.getText().toString());
                                ActivityUtils.next(RegisterActivity.this, intent, 801);
                            }
                        } else {
                            ToastUtil.showToast(getApplicationContext(), fillInfoBean.getMessage());
                        }
                    }
                    break;
                case 107:   // 注册第三方信息和手机号
                    RegistThirdLoginBean thirdLoginBean = (RegistThirdLoginBean) obj;
                    // Binding succeeded, so the third-party login request 108 follows.
                    if (thirdLoginBean != null && thirdLoginBean.isData()) {
                        useThirdLogin();
                    }
                    break;
                case 108:          // 使用第三方登录
                    UserBean userBean = (UserBean) obj;
                    // On success, the agreement is marked accepted and the user is saved before
                    // request 109 fetches the UGC data.
                    if (userBean != null && userBean.getData() != null && userBean.getCode().equals("200")) {
                        OnceTimePreference.setAcceptAgreement(RegisterActivity.this, true);
                        AppEngine.getInstance().getUserInfoHelper().saveUser(userBean.getData());
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.share_login_success));
                        fetchUgc();
                    }
                    break;
                case 109:   // 获取用戶ugc信息
                    UserUgcBean userUgcBean = (UserUgcBean) obj;
                    // loginSuccess runs only after the UGC data is saved; a failed 109 leaves the
                    // screen open.
                    if (userUgcBean.getData() != null && userUgcBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(userUgcBean.getData());
                        loginSuccess();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方登录成功
     */
    private void loginSuccess() {
        // Returns the saved user id and token to the caller, binds the push alias to the user id,
        // sends the refresh broadcast, and closes.
        Intent intent = new Intent();
        intent.putExtra("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId());
        intent.putExtra("token", AppEngine.getInstance().getUserInfoHelper().getToken());
        intent.putExtra("topicid", "");
        PushHelper.bindAlias(this, AppEngine.getInstance().getUserInfoHelper().getUserId());
        sendBroadCast();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The action string is the app's package name, so receivers registered for that action get the
     * isUpData and getui extras.
     */
    public void sendBroadCast() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AndroidApiUtils.getPackageName(this));
        broadcastIntent.putExtra("isUpData", false);
        broadcastIntent.putExtra("getui", true);
        sendBroadcast(broadcastIntent);
    }

    /**
     * 获取用户ugc信息
     */
    private void fetchUgc() {
        // Request 109 is sent with empty parameters.
        mLoadingDialog.show("加载中");
        HashMap<String, String> params = new HashMap<String, String>();
        mUgcDao.geMyUgc(params, TAG, 109, false);
    }

    /**
     * Required by IRequestStatusListener; request starts need no handling.
     */
    @Override
    public void onStart(int requestCode) {

    }

    /**
     * 使用第三方登录
     */
    private void useThirdLogin() {
        // Called only from reply 107, which follows registThirdLoginInfo; that method sends its
        // request only when thirdLoginModel is not null.
        mLoadingDialog.show("加载中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[openId]", thirdLoginModel.getOpenid());
        params.put("params[thirdToken]", thirdLoginModel.getThird_token());
        params.put("params[thirdName]", thirdLoginModel.getThird_name());
        mThirdLoginDao.userThirdLogin(108, params);
    }


    /**
     * 弹窗 已有账号
     *
     * @param bean
     */
    private void showUserThirdDialog(final UserBean bean) {
        // Confirm sends request 107 and leaves the dialog open. Reject clears both fields, which
        // through the watcher disables both buttons.
        final UserInfoDialog dialog = new UserInfoDialog(this);
        dialog.show(bean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaAgent.onEvent(RegisterActivity.this, "e_zybtj_register_rightUser");
                registThirdLoginInfo();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaAgent.onEvent(RegisterActivity.this, "e_zybtj_register_wrongUser");
                // Clearing the phone runs afterTextChanged, which also puts the phone error on the
                // empty field.
                mPhoneEditText.setText("");
                mCodeEditText.setText("");
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹窗 已有账号
     *
     * @param bean
     */
    private void showUserDialog(final UserBean bean) {
        // Confirm saves the user from reply 101 as the current user and returns RESULT_OK with no
        // data. Reject clears the fields so the user can try another number.
        final UserInfoDialog dialog = new UserInfoDialog(this);
        dialog.show(bean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaAgent.onEvent(RegisterActivity.this, "e_zybtj_register_rightUser");
                AppEngine.getInstance().getUserInfoHelper().saveUser(bean.getData());
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaAgent.onEvent(RegisterActivity.this, "e_zybtj_register_wrongUser");
                mPhoneEditText.setText("");
                mCodeEditText.setText("");
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果在后台登陆了，则销毁
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            finish();
        }
    }

    /**
     * Required by TextWatcher; all checks happen in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
