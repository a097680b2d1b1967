/*
 * Collects a nickname, sex, an optional password and an optional numeric invite ID to finish
 * creating an account. It runs either as a plain phone registration or as a registration that
 * attaches the third-party login profile passed in the launching intent. All three DAOs report to
 * this activity, so every reply reaches onSuccess or onError and is routed by its integer request
 * tag. Plain mode chains 101 (register) into 102 (fetch UGC). Third-party mode chains 103
 * (nickname check) into 104 (register with third-party info) into 105 (fetch UGC). Both chains end
 * in loginSuccess, which returns RESULT_OK with the user id and token.
 */
package com.evvenix.module.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.model.ThirdLoginModel;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.dao.RegisterDao;
import com.evvenix.module.user.dao.ThirdLoginDao;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.push.PushHelper;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;
import com.meituan.android.walle.WalleChannelReader;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillInfoActivity extends BaseActivity
        implements View.OnClickListener, IRequestStatusListener, ISimpleDialogListener {
    public static final String TAG = "FillInfoActivity";
    
    /**
     * Its visibility decides whether checkForm validates the password; register mode shows it in
     * initView, third-party mode only after setpwd_tips is tapped.
     */
    private FrameLayout passwordLayout;   // 密码
    private TextView setpwd_tips;   // 设置密码
    
    private EditText mInviteEditText;   // 邀请码
    public RadioGroup mRadioGroup;   // 性别
    
    /**
     * Intent extra keys: THIRD_LOGIN holds a parcelable ThirdLoginModel, PHONE and CODE hold
     * strings.
     */
    public static final String THIRD_LOGIN = "thirdlogin";
    public static final String PHONE = "phone";
    public static final String CODE = "code";
    /**
     * Same value as the literal "mode" that initExtra reads.
     */
    public static final String MODE = "mode";
    /**
     * 注册模式
     */
    public static final int MODE_REGISTER = 0;
    /**
     * 第三方注册模式
     */
    public static final int MODE_3RD_LOGIN = 1;
    
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    /**
     * 是否是第三方登录,注册模式
     */
    private int mMode = MODE_REGISTER;
    /**
     * 第三方登录model
     */
    private ThirdLoginModel thirdLoginModel;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 验证码
     */
    private String code;
    
    /**
     * Refreshed from the inputs by every checkForm call; register() later replaces pwd with its
     * MD5 hash.
     */
    private String pwd;
    private String nickname;
    /**
     * Set only by the radio group listener and null until a radio is checked, which checkForm
     * rejects.
     */
    private String sex;
    private String inviteId;
    
    private RegisterDao mRegisterDao;
    private UgcDao mUgcDao;
    private ThirdLoginDao mThirdLoginDao;
    
    /**
     * Shown before requests 103, 104 and 105 and closed first thing in onSuccess and onError.
     */
    private LoadingProgressUtil mLoadingDialog;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.fillinfo));
        setContentView(R.layout.activity_fillinfo);
        setActionBar();
        mRegisterDao = new RegisterDao(this);
        // Replies are delivered only through these listeners, so each DAO must be wired here
        // before any request is sent.
        mRegisterDao.setListener(this);
        mUgcDao = new UgcDao();
        mUgcDao.setListener(this);
        
        // 三方登录
        mThirdLoginDao = new ThirdLoginDao(this);
        mThirdLoginDao.setListener(this);
        
        mLoadingDialog = new LoadingProgressUtil(this);
        // Must run before initView, which reads mMode to decide whether the password field is
        // forced visible.
        initExtra();
        initView();
    }
    
    /**
     * 初始化扩展字段
     */
    private void initExtra() {
        // With no intent, the mode stays MODE_REGISTER and the model, phone and code stay null.
        if (getIntent() == null) {
            return;
        }
        
        // 获取第三方登录model
        thirdLoginModel = getIntent().getParcelableExtra(THIRD_LOGIN);
        // 判断是否是第三方登录,注册模式
        mMode = getIntent().getIntExtra("mode", MODE_REGISTER);
        // 获取手机号
        phone = getIntent().getStringExtra(PHONE);
        // Missing phone or code becomes "" so the request maps never carry null for them.
        if (phone == null) {
            phone = "";
        }
        // 获取验证码
        code = getIntent().getStringExtra(CODE);
        if (code == null) {
            code = "";
        }
        
    }
    
    /**
     * 初始化控件
     */
    private void initView() {
        hiddenAcitonBar();
        // The on-screen back image goes through the same confirmation dialog as the hardware back
        // key.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        setpwd_tips = (TextView) findViewById(R.id.setpwd_tips);
        mUserNameEditText = (EditText) findViewById(R.id.usernameInput);
        mInviteEditText = (EditText) findViewById(R.id.inviteInput);
        mPasswordEditText = (EditText) findViewById(R.id.passwordInput);
        mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
        passwordLayout = (FrameLayout) findViewById(R.id.passwordLayout);
        setpwd_tips.setOnClickListener(this);
        
        // Only register mode forces the password visible; third-party mode leaves both views as
        // the layout inflates them, so the password stays optional until the tip is tapped.
        if (mMode == MODE_REGISTER) {
            passwordLayout.setVisibility(View.VISIBLE);    // 密码显示
            setpwd_tips.setVisibility(View.GONE);
        }
        
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sex codes are sent as-is in params[sex]: female "2", male "1", secret "0"; any
                // other id leaves sex unchanged.
                if (checkedId == R.id.female_radio) {
                    sex = "2";
                } else if (checkedId == R.id.male_radio) {
                    sex = "1";
                } else if (checkedId == R.id.secret_radio) {
                    sex = "0";
                }
            }
        });
        
        mUserNameEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; when filtering changes the text, setText
                // re-enters this watcher, and the second pass finds nothing to change, so it stops
                // after one extra call.
                String inputString = mUserNameEditText.getText().toString();
                
                String filterInputString = StringUtils.filterBlankChar(inputString);
                if (!filterInputString.equals(inputString)) {
                    mUserNameEditText.setText(filterInputString);
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        findViewById(R.id.registerBtn).setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Third-party mode checks nickname availability (103) before registering, while register
        // mode sends the registration (101) directly.
        if (id == R.id.registerBtn) {
            if (mMode == MODE_3RD_LOGIN) {
                if (checkForm()) {
                    checkNickName();
                }
                
            } else {
                // Logged before validation, so the event is recorded even when the form is
                // rejected.
                MtaAgent.onEvent(this, "e_zybtj_register_finish");
                if (checkForm()) {
                    register();
                }
            }
        } else if (id == R.id.setpwd_tips) {    // 设置密码提示
            // Once revealed, no shown code hides the field again, so checkForm requires a valid
            // password from then on.
            passwordLayout.setVisibility(View.VISIBLE);
            setpwd_tips.setVisibility(View.GONE);
        }
    }
    
    /**
     * 验证昵称是否重复
     */
    private void checkNickName() {
        mLoadingDialog.show("提交中");
        Map<String, String> mParamsMap = new HashMap<String, String>();
        // The nickname was captured by the checkForm call made just before.
        mParamsMap.put("params[applyNickname]", nickname);
        mThirdLoginDao.nickNmaeThirdLogin(103, mParamsMap);
    }
    
    /**
     * 验证：昵称，性别，密码，邀请码
     *
     * @return
     */
    private boolean checkForm() {
        // Captured before any check so both request builders use what the form held when
        // validated; checks then run in order and the first failure stops.
        pwd = mPasswordEditText.getText().toString();
        nickname = mUserNameEditText.getText().toString();
        inviteId = mInviteEditText.getText().toString();
        if (!StringUtils.checkUsername(mUserNameEditText)) {
            return false;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.showToast(getApplicationContext(), "性别没选哦");
            return false;
        }
        // A hidden password is skipped, so in third-party mode pwd can be "" and is still hashed
        // and sent by registUserByThirdInfo.
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            if (!checkPwd(pwd)) {
                mPasswordEditText.setError("请输入6~20位密码，数字或字母");
                return false;
            }
        }
        // An empty invite ID passes; a non-empty one must be all digits, and isNumeric sets the
        // field error itself.
        if (!TextUtils.isEmpty(inviteId)) {
            return isNumeric(inviteId);
        } else {
            return true;
        }
        
    }
    
    /**
     * 密码格式验证 字母或数字，长度为6-20位
     *
     * @param pwd
     * @return
     */
    private boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // matches() needs the whole string to fit: "abc123" (6 chars) passes, "abc12" (5) fails,
        // and "abc_123" fails on the underscore.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6,20}", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(pwd);
        return matcher.matches();
    }
    
    /**
     * 邀请码是数字验证
     *
     * @param str
     * @return
     */
    private boolean isNumeric(String str) {
        // Scans from the last character backwards and returns true once the index drops below
        // zero, meaning every character was a digit; for "12a", i=2 finds 'a', the loop exits and
        // false is returned. Character.isDigit also accepts non-ASCII Unicode digits.
        int i = str.length();
        
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        
        mInviteEditText.setError("邀请ID只能为数字！");
        return false;
    }
    
    /**
     * 注册成功之后的相关操作
     */
    private void registerSuccess() {
        // Shares the same closing steps as the third-party path through loginSuccess.
        ToastUtil.showToast(getApplicationContext(), "注册成功！");
        loginSuccess();
    }
    
    private void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }
    
    @Override
    public void onSuccess(int what, BaseBean result) {
        // Closed before the null check so the dialog never stays up on an empty reply.
        closeLoadingDialog();
        if (result == null) {
            return;
        }
        // Tags: 101 register, 102 UGC after register, 103 nickname check, 104 third-party
        // register, 105 UGC after third-party register; unknown tags are ignored.
        switch (what) {
            case 103:
                // A reply of another type throws ClassCastException, which is caught and printed,
                // so the chain stops without a message.
                try {
                    BooleanBean booleanBean = (BooleanBean) result;
                    if (booleanBean != null) {
                        // A true flag means the nickname is free and the flow moves on to 104;
                        // false shows the server's message.
                        if (booleanBean.isData()) {
                            registUserByThirdInfo();
                        } else {
                            ToastUtil.showToast(getApplicationContext(), booleanBean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                
                //保存用户信息
                try {
                    UserBean userBean = (UserBean) result;
                    if (null != userBean) {
                        // Needs data and code "200"; otherwise nothing is shown and the chain
                        // stops, and a null code throws inside the try.
                        if (userBean.getData() != null && userBean.getCode().equals("200")) {
                            AppEngine.getInstance().getUserInfoHelper().saveUser(userBean.getData());
                            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.share_login_success));
                            // Shows the loading dialog again and requests 105.
                            fetchUgc();
                        }
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            
            case 101:
                try {
                    UserBean userBean = (UserBean) result;
                    // Unlike 104, a rejected registration here shows a toast.
                    if (userBean.getData() != null && userBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUser(userBean.getData());
                        HashMap<String, String> param = new HashMap<String, String>();
                        // Empty parameter map; tag 102 leads to registerSuccess.
                        mUgcDao.geMyUgc(param, TAG, 102, false);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "注册失败，请稍后重试");
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;
            case 105:
                try {
                    UserUgcBean userUgcBean = (UserUgcBean) result;
                    if (userUgcBean.getData() != null && userUgcBean.getCode().equals("200")) {
                        // Saves UGC and finishes directly; the login toast was already shown at
                        // 104.
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(userUgcBean.getData());
                        loginSuccess();
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;
            case 102:
                try {
                    UserUgcBean userUgcBean = (UserUgcBean) result;
                    if (userUgcBean.getData() != null && userUgcBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(userUgcBean.getData());
                        registerSuccess();
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;
        }
    }
    
    private void fetchUgc() {
        mLoadingDialog.show("加载中");
        HashMap<String, String> param = new HashMap<String, String>();
        mUgcDao.geMyUgc(param, TAG, 105, false);
    }
    
    private void loginSuccess() {
        // Records acceptance of the agreement once the account exists.
        OnceTimePreference.setAcceptAgreement(this, true);
        Intent intent = new Intent();
        // The user id and token come from the helper that saveUser filled in step 101 or 104.
        intent.putExtra("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId());
        intent.putExtra("token", AppEngine.getInstance().getUserInfoHelper().getToken());
        intent.putExtra("topicid", "");
        // Binds the push alias to the new user id before the result is returned.
        PushHelper.bindAlias(this, AppEngine.getInstance().getUserInfoHelper().getUserId());
        sendBroadCast();
        // Set before finish so the caller receives user_id and token.
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * 发送以应用包名为 action 的广播
     */
    public void sendBroadCast() {
        Intent broadcastIntent = new Intent();
        // The action is the app's package name; isUpData false and getui true are passed to
        // whatever receivers listen for it.
        broadcastIntent.setAction(AndroidApiUtils.getPackageName(this));
        broadcastIntent.putExtra("isUpData", false);
        broadcastIntent.putExtra("getui", true);
        sendBroadcast(broadcastIntent);
    }
    
    /**
     * 使用第三方信息注册
     */
    private void registUserByThirdInfo() {
        // The loading dialog is already closed by onSuccess, so stopping here leaves only the
        // toast.
        if (thirdLoginModel == null) {
            ToastUtil.showToast(getApplicationContext(), "第三方信息不存在");
            return;
        }
        mLoadingDialog.show("提交中");
        Map<String, String> param = new HashMap<String, String>();
        // Channel and version code are concatenated with no separator; a null channel becomes the
        // text "null" by string concatenation.
        param.put("params[channel]", WalleChannelReader.getChannel(this) + AndroidApiUtils.getVersionCode(this));
        param.put("params[code]", code);
        param.put("params[invitationCode]", inviteId);
        param.put("params[nickname]", nickname);
        // Hashes a copy here, while register() overwrites the field itself.
        param.put("params[password]", StringUtils.getMD5Str(pwd));
        param.put("params[phone]", phone);
        // sex is non-null here because checkForm rejects an empty one.
        param.put("params[sex]", sex + "");
        param.put("params[avatar]", thirdLoginModel.getAvatar());
        param.put("params[openId]", thirdLoginModel.getOpenid());
        param.put("params[thirdToken]", thirdLoginModel.getThird_token());
        param.put("params[thirdName]", thirdLoginModel.getThird_name());
        mThirdLoginDao.useThirdInfoRegist(104, param);
    }
    
    private void register() {
        // Overwriting pwd does not cause double hashing on a retry, because checkForm re-reads the
        // input before each attempt.
        pwd = StringUtils.getMD5Str(pwd);
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[pwd]", pwd);
        params.put("params[nickname]", nickname);
        params.put("params[sex]", sex);
        params.put("params[invitedId]", inviteId);
        params.put("params[phone]", phone);
        params.put("params[code]", code);
        params.put("params[channel]", WalleChannelReader.getChannel(this) + AndroidApiUtils.getVersionCode(this));
        // game carries the app package name, and api names the server operation.
        params.put("params[game]", AppEngine.getInstance().getPackageName());
        params.put("api", "user.register");
        // Sent without showing mLoadingDialog, unlike the third-party requests.
        mRegisterDao.register(101, params);
    }
    
    @Override
    public void onStart(int what) {
        
    }
    
    @Override
    public void onError(VolleyError error, int what) {
        closeLoadingDialog();
        // The server's message is shown only when both the error code and the message are
        // non-empty; otherwise a generic retry text. Any failure ends the chain, and the user can
        // tap register again.
        if (error != null && !TextUtils.isEmpty(error.getErrorCode()) && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtil.showToast(getApplicationContext(), error.getMessage());
        } else {
            ToastUtil.showToast(getApplicationContext(), "请求失败，请稍后重试");
        }
    }
    
    @Override
    public void onBackPressed() {
        showConfirmDialog();
    }
    
    
    private void showConfirmDialog() {
        // Request code 1001; the positive button takes no action, and the negative one closes the
        // screen.
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage("还没填完 Σ( ° △ °|||)︴")
                .setPositiveButtonText("继续写完").setNegativeButtonText("狠心拒绝").setRequestCode(
                1001).show();
    }
    
    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        
    }
    
    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        finish();
    }
    
    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {
        
    }
}
