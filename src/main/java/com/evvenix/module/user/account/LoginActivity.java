/*
 * Signs a user in, either with an account and password or through a third-party platform, then
 * loads the user's profile and finishes with a result for the caller. Every network call goes
 * through a DAO that reports back to this activity's onSuccess/onError with an integer request
 * type, and onSuccess routes on that number to start the next step. Both sign-in paths go through
 * saveUser, then the UGC fetch (102), then either loginSuccess or, when an appKey was passed in,
 * the open-SDK fetch (105) followed by loginSuccess. Fields such as the third-party model and
 * open-SDK bean carry state between these asynchronous steps.
 */
package com.evvenix.module.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.AppContext;
import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ErrorCode;
import com.evvenix.base.InitHelper;
import com.evvenix.base.OpenSdkBean;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.model.ThirdLoginModel;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.ThirdLoginBean;
import com.evvenix.module.user.dao.LoginDao;
import com.evvenix.module.user.dao.ThirdLoginDao;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.push.PushHelper;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.ThirdLoginListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.NoLineClickSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request types used here: 100 password login, 102 UGC fetch, 103 third-party binding check, 104
 * login with a bound third-party account, 105 open-SDK info; 801 is the request code for the
 * register and third-party screens started for a result.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ThirdLoginListener, IRequestStatusListener {

    public static final String TAG = "LoginActivity";
    private LoginDao mLoginDao;
    /**
     * Last user response cast in onSuccess, overwritten by each login reply (100, 101 or 104).
     */
    private UserBean mUserBean = null;
    /**
     * Read from the launch intent and only echoed back in the result intent built by loginSuccess.
     */
    private String mTopicId = "";
    private EditText mAccountEditText;
    private EditText mPasswordEditText;
    private TextView mLoginTextView;
    private ThirdLoginDao mThirdLoginDao;
    private ShareManager shareManager;
    /**
     * Set only when the platform reports COMPLETE with a non-null model; the 103 and 104 requests
     * and the register handoff all read it, so it must be set before thirdLoginEnable runs.
     */
    private ThirdLoginModel thirdLoginModel;
    private LoadingProgressUtil mLoadingDialog;
    private UgcDao         mUgcDao;
    /**
     * Filled by the 105 reply; loginSuccess only builds the SDK response JSON when this is
     * non-null and an appKey is present.
     */
    private OpenSdkBean    mOpenSdkBean;
    /**
     * Starts as an empty string, but getStringExtra returns null when the extra is absent, so
     * every check uses TextUtils.isEmpty, which treats null and empty alike.
     */
    private String         mAppKey     = "";
    /**
     * Keeps the login button usable only while both fields hold text; it runs on every edit to
     * either field.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(mAccountEditText.getText()) && !TextUtils.isEmpty(mPasswordEditText.getText())) {

                mLoginTextView.setClickable(true);
                mLoginTextView.setEnabled(true);
                // The button's click listener is attached only here, so it does not exist until
                // both fields have been non-empty at least once; the button is disabled in
                // initViews before any typing.
                mLoginTextView.setOnClickListener(LoginActivity.this);
                ThemeUtil.setTextColor(getResources().getColor(R.color.tv_white_ffffff), mLoginTextView);
            } else {

                // Once cleared, the button stays disabled and unclickable, so onClick cannot reach
                // doLogin until both fields are filled again.
                mLoginTextView.setClickable(false);
                mLoginTextView.setEnabled(false);
                ThemeUtil.setTextColor(getResources().getColor(R.color.tv_white_ffffff), mLoginTextView);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getString(R.string.login));
        this.setContentView(R.layout.activity_login);
        setActionBar();
        if (getIntent() != null) {
            mAppKey = getIntent().getStringExtra("appKey");
        }

        shareManager = new ShareManager(this);
        mLoginDao = new LoginDao(this);
        // All three DAOs report back to this activity, which is why onSuccess must tell their
        // replies apart by request type.
        mLoginDao.setListener(this);
        mThirdLoginDao = new ThirdLoginDao(this);
        mThirdLoginDao.setListener(this);
        mUgcDao = new UgcDao();
        mUgcDao.setListener(this);

        initViews();
        hiddenAcitonBar();
        if (getIntent() != null) {
            // Read after initViews; when the extra is absent, this is null and is passed back as
            // null in the result intent.
            mTopicId = getIntent().getStringExtra("topicid");
        }
        // Created last in onCreate, which is why closeLoadingDialog checks for null before hiding
        // it.
        mLoadingDialog = new LoadingProgressUtil(this);
    }

    private void initViews() {

        hiddenAcitonBar();
        mAccountEditText = (EditText) this.findViewById(R.id.accountInput);
        mPasswordEditText = (EditText) this.findViewById(R.id.passwordInput);
        mLoginTextView = (TextView) this.findViewById(R.id.loginBtn);
        TextView userAgreement = (TextView)findViewById(R.id.user_agreement);
        userAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.user_agreement));
        int textColor = ThemeUtil.getTextColor(this,R.attr.t_5);
        NoLineClickSpan urlSpan = new NoLineClickSpan(null) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.user_agreement_url)));
                bundle.putBoolean("IS_SHOW_MENU", false);

                ActivityUtils.next(LoginActivity.this, WebViewActivity.class, bundle);
            }
        };
        NoLineClickSpan urlSpan2 = new NoLineClickSpan(null) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", InitHelper.replaceServerDomain(getString(R.string.user_private_policy)));
                bundle.putBoolean("IS_SHOW_MENU", false);

                ActivityUtils.next(LoginActivity.this, WebViewActivity.class, bundle);
            }
        };
        // Fixed half-open character ranges into the agreement string: [12,16) and [17,21), four
        // characters each. If the string resource is shorter than 21 characters, setSpan throws,
        // so these offsets must change whenever that text changes.
        int start = 12;
        int end = 16;
        int start2 = 17;
        int end2= 21;
        // Each range gets a click span that opens a web page with the menu hidden, plus a colour
        // span using the theme's t_5 text colour.
        spannableString.setSpan(urlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(urlSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreement.setText(spannableString);

        mAccountEditText.addTextChangedListener(mTextWatcher);
        mPasswordEditText.addTextChangedListener(mTextWatcher);
        this.findViewById(R.id.login_find_password).setOnClickListener(this);

        this.findViewById(R.id.login_qq).setOnClickListener(this);
        this.findViewById(R.id.login_sina).setOnClickListener(this);
        this.findViewById(R.id.login_wechat).setOnClickListener(this);
        // Starts disabled until the text watcher sees both fields filled.
        mLoginTextView.setEnabled(false);
        this.findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaAgent.onEvent(LoginActivity.this,"e_zybtj_login_cancel");
                AndroidApiUtils.hideInput(LoginActivity.this, mAccountEditText);
                ActivityUtils.goBack(LoginActivity.this);
            }
        });
        this.findViewById(R.id.regestAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaAgent.onEvent(LoginActivity.this,"e_zybtj_login_register");
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                // Started with request code 801 so its result comes back through onActivityResult.
                ActivityUtils.next(BaseActivity.getCurrentActivity(), intent, 801);
            }
        });

        // Only the exact value "0" hides the third-party buttons; any other value, including a
        // missing one, leaves them shown.
        if("0".equals(UcmManager.getInstance().getConfig("f_verify_thirdLogin"))){
            findViewById(R.id.third_login_layout).setVisibility(View.GONE);
        }
    }

    private void doLogin() {
        // The account is trimmed but the password is not, so spaces typed around a password stay
        // part of it.
        String account = mAccountEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            mAccountEditText.setError("请输入帐号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError("请输入密码");
            return;
        }

        // The dialog stays up until a later step closes it: an error, a failed code in onSuccess,
        // or the UGC reply (102).
        mLoadingDialog.show("正在尝试登录中..");
        // Only the MD5 hash of the password is sent, and the hash is computed after the empty
        // check.
        password = StringUtils.getMD5Str(password);

        Map<String, String> map = new HashMap<String, String>();
        map.put("params[name]", account);
        map.put("params[pwd]", password);

        // The reply arrives in onSuccess as type 100 or in onError.
        mLoginDao.login(100, map);

    }

    private void loginSuccess() {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.login_success));
        // Signing in also records that the agreement was accepted.
        OnceTimePreference.setAcceptAgreement(this,true);
        Intent intent = new Intent();
        // The user id and token are read after saveUser has run in an earlier step, so they belong
        // to the account that just signed in.
        intent.putExtra("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId());
        intent.putExtra("token", AppEngine.getInstance().getUserInfoHelper().getToken());
        intent.putExtra("topicid", mTopicId);
        PushHelper.bindAlias(this,AppEngine.getInstance().getUserInfoHelper().getUserId());
        // The cached bean is reset to null on every successful login.
        AppEngine.mFacePackageListBean = null;
        sendBroadCast();

        // The SDK result is used only when the activity was started with an appKey and the 105
        // reply has been stored; otherwise the caller gets RESULT_OK with the plain user extras.
        if (!TextUtils.isEmpty(mAppKey) && mOpenSdkBean != null) {
            UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
            try {
                JSONObject root = new JSONObject();
                JSONObject data = new JSONObject();
                if (userInfoHelper != null) {
                    data.put("appOpenID", userInfoHelper.getUser().getAppOpenID());
                    data.put("appOpenToken", userInfoHelper.getUser().getAppOpenToken());
                    // Each allowed property name adds one field to data. Unknown names are
                    // skipped, and a repeated name writes the same key again. For example,
                    // ["nickName","phone"] gives data with appOpenID, appOpenToken, nickName and
                    // phone.
                    ArrayList<String> allowProperties = mOpenSdkBean.getData().getAllowProperties();
                    if (allowProperties.size() > 0) {
                        for (int i = 0; i < allowProperties.size(); i++) {
                            if ("nickName".equals(allowProperties.get(i))) {
                                data.put("nickName", userInfoHelper.getUser().getNickname());
                            } else if ("avatar".equals(allowProperties.get(i))) {
                                data.put("avatar", userInfoHelper.getUser().getAvatar());
                            } else if ("smallAvatar".equals(allowProperties.get(i))) {
                                data.put("smallAvatar", userInfoHelper.getUser().getAvatar_small());
                            } else if ("gender".equals(allowProperties.get(i))) {
                                data.put("gender", userInfoHelper.getUser().getSex());
                            } else if ("phone".equals(allowProperties.get(i))) {
                                data.put("phone", userInfoHelper.getUser().getPhone());
                            } else if ("deviceInfo".equals(allowProperties.get(i))) {
                                // Pipe-separated with a trailing pipe, e.g.
                                // APP_NAME|android|30|APP_VERSION_CODE|deviceId| on a device with
                                // SDK_INT 30.
                                data.put("deviceInfo", GlobalDefine.APP_NAME + "|android|" + Build.VERSION.SDK_INT + "|"
                                        + GlobalDefine.APP_VERSION_CODE + "|" + AppContext.getInstance().getDeviceId() + "|");
                            }
                        }
                    }
                }
                root.put("code", "0");
                root.put("data", data);
                intent.putExtra("SDKResponseObject", root.toString());
                // In this branch the caller gets result code 812 with the JSON string in
                // SDKResponseObject, not RESULT_OK.
                setResult(812, intent);
            } catch (Exception e) {

            }
        } else {
            setResult(Activity.RESULT_OK, intent);
        }


        finish();
    }

    public void sendBroadCast(){
        Log.d("aaaaa","发");
        Intent intent=new Intent();
        // The broadcast action is this app's package name, so only receivers registered for that
        // action get it.
        intent.setAction(AndroidApiUtils.getPackageName(this));
        intent.putExtra("isUpData", false);
        intent.putExtra("getui",true);
        sendBroadcast(intent);

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mAccountEditText != null) {
            // The keyboard is hidden each time the screen resumes, not only on first display.
            AndroidApiUtils.hideInput(this, mAccountEditText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginBtn) {
            MtaAgent.onEvent(this,"e_zybtj_login_login");
            // The network check comes before the keyboard is hidden and the login starts, so no
            // request or dialog is begun while offline.
            if (!NetworkUtils.isConnect(this)) {
                ToastUtil.showToast(this, getString(R.string.NETWORK_NOT_CONNECTED));
                return;
            }
            // peekDecorView returns null if the window has no decor view yet, so hiding the
            // keyboard is skipped in that case.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            doLogin();
        } else if (id == R.id.login_find_password) {
            ActivityUtils.next(this, GetVertifyCodeActivity.class);
            MtaAgent.onEvent(this,"e_zybtj_login_forgetPwd");
        } else if (id == R.id.login_qq) {
            MtaAgent.onEvent(this,"e_zybtj_login_qq");
            if (!NetworkUtils.isConnect(this)) {
                ToastUtil.showToast(this, getString(R.string.NETWORK_NOT_CONNECTED));
                return;
            }
            // The platform's answer comes back asynchronously through onThirdLogin.
            shareManager.login(ShareEnum.PlatformType.QQ);
        } else if (id == R.id.login_sina) {
            MtaAgent.onEvent(this,"e_zybtj_login_weibo");
            if (!NetworkUtils.isConnect(this)) {
                ToastUtil.showToast(this, getString(R.string.NETWORK_NOT_CONNECTED));
                return;
            }
            shareManager.login(ShareEnum.PlatformType.SINA_WEIBO);
        } else if (id == R.id.login_wechat) {
            MtaAgent.onEvent(this,"e_zybtj_login_weChat");
            if (!NetworkUtils.isConnect(this)) {
                ToastUtil.showToast(this, getString(R.string.NETWORK_NOT_CONNECTED));
                return;
            }

            shareManager.login(ShareEnum.PlatformType.WX_FRIEND);
        }


    }

    @Override
    public void onStart(int type) {
    }

    @Override
    public void onSuccess(int requestType, BaseBean baseBean) {

        // A null reply is ignored without closing the loading dialog.
        if (baseBean == null) {
            return;
        }
        try {
            switch (requestType) {
                case 100:
                    mUserBean = (UserBean) baseBean;
                    // Anything other than code "200" with data counts as a failure; handLoginError
                    // only closes the dialog, so no toast is shown.
                    if (mUserBean.getData() == null || !mUserBean.getCode().equals("200")) {
                        handLoginError(mUserBean);
                        return;
                    }
                    AppEngine.getInstance().getUserInfoHelper().saveUser(mUserBean.getData());
                    // The dialog stays open; the 102 reply closes it.
                    fetchUgc();
                    break;
                case 101: // 第三方登陆结果

                        if (baseBean instanceof ThirdLoginBean) {
                            ThirdLoginBean thirdLoginBean = (ThirdLoginBean) baseBean;
                            Bundle bundle = new Bundle();
                            bundle.putInt("nickEnable", thirdLoginBean.getData().getNickEnable());
                            bundle.putParcelable("thirdLoginModel", thirdLoginModel);
                            ActivityUtils.next(this, ThirdLoginActivity.class, bundle, 801);
                        } else if (baseBean instanceof UserBean) {
                            mUserBean = (UserBean) baseBean;
                            if (mUserBean.getData() != null && mUserBean.getCode().equals("200")) {
                                AppEngine.getInstance().getUserInfoHelper().saveUser(mUserBean.getData());
                                fetchUgc();
                            }
                        } else {
                            closeLoadingDialog();
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.SERVER_ERROR));
                        }

                    closeLoadingDialog();
                     break;
                case 102:
                    // The dialog is closed before the next step, so the 105 request that may
                    // follow runs with no dialog shown.
                    closeLoadingDialog();
                    UserUgcBean ugcBean = (UserUgcBean) baseBean;
                    if (ugcBean.getData() != null && ugcBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(ugcBean.getData());
                        // With an appKey, finishing waits for the 105 reply; without one, login
                        // finishes here. If the UGC code is not "200", nothing more happens and
                        // the activity stays open.
                        if (!TextUtils.isEmpty(mAppKey)) {
                            fetchOpendID();
                        } else {
                            loginSuccess();
                        }

                    }
                    break;
                case 103:
                    BooleanBean booleanBean = (BooleanBean) baseBean;
                    if (booleanBean == null) {
                        return;
                    }
                    //为真代表已经绑定了， 直接用第三方登录
                    if (booleanBean.isData()) {
                        // Starts the 104 request, whose reply goes through saveUser and the UGC
                        // fetch like a password login.
                        useThirdLogin();
                    } else {
                        //为假代表没有绑定直接进入注册页面，并把第三方登陆信息传入
                        closeLoadingDialog();
                        Intent intent = new Intent();
                        intent.putExtra("isThirdLogin", true);
                        intent.putExtra("thirdLoginModel", thirdLoginModel);
                        intent.setClass(this, RegisterActivity.class);
                        // If registration returns RESULT_OK, onActivityResult finishes the login.
                        ActivityUtils.next(BaseActivity.getCurrentActivity(), intent, 801);
                    }
                    break;
                case 104:
                    mUserBean = (UserBean) baseBean;
                    // A failed 104 reply only closes the dialog, with no message.
                    if (mUserBean != null && mUserBean.getData() != null && mUserBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUser(mUserBean.getData());
                        fetchUgc();
                    } else {
                        closeLoadingDialog();
                    }
                    break;
                case 105:
                    mOpenSdkBean = (OpenSdkBean) baseBean;
                    if (mOpenSdkBean != null) {
                        // On failure the error code is mapped to a message and the activity stays
                        // open; on success the SDK info is saved before loginSuccess reads
                        // mOpenSdkBean.
                        if (mOpenSdkBean.getData() == null || !mOpenSdkBean.getCode().equals("200")) {
                            ToastUtil.showToast(this, ErrorCode.getMessage(mOpenSdkBean.getCode()));
                            return;
                        }
                        AppEngine.getInstance().getUserInfoHelper().saveUserSdkInfo(mOpenSdkBean);
                        loginSuccess();
                    } else {
                        ToastUtil.showToast(this, "未知错误");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while handling a reply, such as a failed cast when the bean
            // type does not match the request type, closes the dialog and is otherwise only
            // logged.
            closeLoadingDialog();
            e.printStackTrace();
        }
    }


    private void handLoginError(UserBean userBean) {
        String code = userBean.getCode();
        if (!TextUtils.isEmpty(code)) {
            if (ErrorCode.EX_OPEN_TOKEN_EXPIRE.equals(code)) {
            } else if (ErrorCode.EX_ZYB_SELF_TOKEN_EXPIRE.equals(code)) {
            }
        }
        closeLoadingDialog();
    }

    @Override
    public void onError(VolleyError error, int requestType) {
        // Every failed request closes the dialog; a toast is shown only when the error has a
        // non-empty message.
        closeLoadingDialog();
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtil.showToast(getApplicationContext(), error.getMessage());
        }
    }

    private void fetchUgc() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The reply comes back to onSuccess as type 102.
        mUgcDao.geMyUgc(map, "LoginActivity", 102, false);
    }

    private void fetchOpendID() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The appKey passed in at launch is sent, and the reply comes back as type 105.
        map.put("params[appKey]", mAppKey);
        mLoginDao.fetchOpenId(105, map);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.actionbar_menu_login, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 801 (register or third-party screens) are handled; others
        // are ignored.
        if (requestCode == 801) {
            if (resultCode == 0) {
                // Result code 0 (RESULT_CANCELED) clears the share manager's stored info, so a
                // later third-party login starts fresh.
                shareManager.clearInfo();
            } else if (resultCode == RESULT_OK) {
                // The other screen has already signed the user in, so only the open-SDK step (when
                // there is an appKey) or the plain result remains; the UGC fetch is not repeated.
                if (!TextUtils.isEmpty(mAppKey)) {
                    fetchOpendID();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId());
                    intent.putExtra("token", AppEngine.getInstance().getUserInfoHelper().getToken());
                    setResult(Activity.RESULT_OK, intent);
                    this.finish();
                }
            }
        }

    }

    @Override
    public void onThirdLogin(ShareEnum.PlatformType platform, ShareEnum.ActionType action, ThirdLoginModel model) {
        // Every outcome except COMPLETE shows its own message and closes the dialog; COMPLETE with
        // a null model shows a message and leaves the dialog as it is.
        switch (action) {
            case ERROR: // 错误
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_error_login));
                closeLoadingDialog();
                break;
            case ERROR_EMPYT_PLATFORM: // 错误
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_empty_platform));
                closeLoadingDialog();
                break;
            case ERROR_NO_WX_CLIENT: // 错误
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_error_no_wx_client));
                closeLoadingDialog();
                break;
            case ERROR_NO_QZONE_CLIENT: // 错误
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_error_no_qzone_client));
                closeLoadingDialog();
                break;
            case CANCEL: // 取消
                ToastUtil.showToast(getApplicationContext(), getString(R.string.share_login_cancel));
                closeLoadingDialog();
                break;
            case COMPLETE: // 登陆成功
                Log.i(TAG, "OK");
                if (model == null) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.third_login_empty));
                    return;
                }
                // The model must be stored before the check below, because thirdLoginEnable reads
                // the field, not the argument.
                thirdLoginModel = model;
                //第三方授权完成后，先检测是否是已注册的用户
                thirdLoginEnable();
                break;
        }
    }

    private void thirdLogin(ThirdLoginModel model) {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.share_loging));
        Map<String, String> map = new HashMap<String, String>();
        map.put("params[step]", "1");
        map.put("params[openid]", model.getOpenid());
        map.put("params[thirdToken]", model.getThird_token());
        map.put("params[nickname]", model.getNickname());
        map.put("params[thirdName]", model.getThird_name());
        map.put("params[game]", AppEngine.getInstance().getPackageName());
        mThirdLoginDao.login(101, map);
    }

    private void useThirdLogin() {
            // Shown here because the 103 reply does not close the dialog before calling this.
            mLoadingDialog.show("登录中");
            Map<String, String> map = new HashMap<String, String>();
            map.put("params[openId]", thirdLoginModel.getOpenid());
            map.put("params[thirdToken]", thirdLoginModel.getThird_token());
            map.put("params[thirdName]", thirdLoginModel.getThird_name());
            mThirdLoginDao.userThirdLogin(104, map);
    }

    private void thirdLoginEnable() {
            mLoadingDialog.show("加载中");
            Map<String, String> map = new HashMap<String, String>();
            map.put("params[openId]", thirdLoginModel.getOpenid());
            map.put("params[thirdToken]", thirdLoginModel.getThird_token());
            map.put("params[thirdName]", thirdLoginModel.getThird_name());
            // The reply is a boolean bean routed by type 103: true leads to useThirdLogin, false
            // to the register screen.
            mThirdLoginDao.isThirdLoginOk(103, map);
    }

    private void closeLoadingDialog() {
            // Hiding is skipped if the dialog was never created.
            if (null != mLoadingDialog)
            mLoadingDialog.hide();
    }

}
