/*
 * Lets a user enter a phone number, request an SMS verification code and then submit that code, in
 * one of three modes. The modes are binding a phone (extra "from" equal to "bind"), rebinding an
 * account (EXTRA_REBIND_ACCOUNT true) and password recovery (otherwise), and each mode picks
 * different server api names. Both requests go through FindPwdDao, which reports back to this
 * activity's IRequestStatusListener methods, tagged 100 for sending a code and 101 for checking
 * it. A text watcher on both fields turns the send and submit buttons on and off. A passed check
 * either updates the cached user phone and finishes, shows a dialog and then finishes, or opens
 * ResetPwdActivity; results from child screens are passed back up through onActivityResult.
 */
package com.evvenix.module.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.dialogs.AnzoUiDialog3Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.dao.FindPwdDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码的界面
 *
 */
public class GetVertifyCodeActivity extends BaseActivity implements TextWatcher, IRequestStatusListener {
    /**
     * Passed as the tag of the send-code request in getVertifiCode.
     */
    public static String TAG = "GetVertifyCodeActivity";

    private EditText phone_num_et;

    private TextView send_msg_tv;

    private EditText vertifi_code_et;

    private TextView bind_tv;

    /**
     * Runs 60 seconds and is started only once the server confirms a code was sent; while it runs
     * the send button stays disabled.
     */
    private CountDownTimer time;

    /**
     * Last number read from the phone field, reread on each button click and used later by the
     * result callbacks and dialog buttons.
     */
    private String phone_string;

    /**
     * Filled by checkCode and read when the verify request is built.
     */
    private String vertifi_code_str;

    /**
     * Value of the "from" extra; "bind" selects bind-phone mode in isBindPhone.
     */
    private String mFrom;

    private FindPwdDao mFindPwdDao;

    private boolean isRebindAccount;

    /**
     * Number handed over by the caller, used to prefill the phone field ahead of the device
     * number.
     */
    private String originPhoneNumber;

    public static final String EXTRA_PHONE_NUMBER = "phone_number";

    public static final int REQUEST_CODE_VERTIFY_CODE = 1001;

    /**
     * The three request codes below are the ones onActivityResult passes back up to this screen's
     * own caller.
     */
    public static final int REQUEST_CODE_RESET_PWD = 1002;

    public static final int REQUEST_CODE_FIND_PWD = 1003;

    public static final int REQUEST_CODE_REBIND_ACCOUNT = 1004;

    public static final String EXTRA_REBIND_ACCOUNT = "is_rebind_account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        hiddenAcitonBar();
        // The listener is set before any request can be made, so every response reaches onSuccess
        // or onError here.
        mFindPwdDao = new FindPwdDao(this);
        mFindPwdDao.setListener(this);
        // Extras are read before initView, because initView uses the mode to set the title and
        // originPhoneNumber to prefill the field.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = getIntent();
            mFrom = intent.getExtras().getString("from");
            originPhoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
            isRebindAccount = getIntent().getBooleanExtra(EXTRA_REBIND_ACCOUNT, false);
        }
        initView();

    }

    /**
     * 是否从手机绑定页面跳转而来
     */
    private boolean isBindPhone() {
        return mFrom != null && mFrom.equals("bind");
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Going back is posted 100 ms after hiding the soft keyboard, on the phone field's
                // handler.
                phone_num_et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.goBack(GetVertifyCodeActivity.this);
                    }
                }, 100);
            }
        });
        phone_num_et = (EditText) findViewById(R.id.phone_num);
        send_msg_tv = (TextView) findViewById(R.id.send_msg);
        vertifi_code_et = (EditText) findViewById(R.id.vertifi_code);
        bind_tv = (TextView) findViewById(R.id.next);
        // Both buttons start disabled and are enabled only by afterTextChanged.
        send_msg_tv.setEnabled(false);
        bind_tv.setEnabled(false);
        // The watcher is attached before the field is prefilled, so setText below fires
        // afterTextChanged and can enable the send button right away.
        phone_num_et.addTextChangedListener(this);
        // Prefers the number from the intent, then falls back to StringUtils.getPhoneNumber; if
        // both are empty the field stays blank.
        if (!TextUtils.isEmpty(originPhoneNumber)) {
            phone_num_et.setText(originPhoneNumber);
            phone_string = originPhoneNumber;
        } else if (!TextUtils.isEmpty(StringUtils.getPhoneNumber(this))) {
            phone_num_et.setText(StringUtils.getPhoneNumber(this));
            phone_string = StringUtils.getPhoneNumber(this);
        }
        vertifi_code_et.addTextChangedListener(this);
        vertifi_code_et.addTextChangedListener(this);
        if (isBindPhone() || isRebindAccount) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText("绑定手机");
        }

        // Each 1000 ms tick shows the seconds left, e.g. 59000 ms left gives 59000 / 1000 = 59 in
        // the resend_code text; onFinish restores the label and re-enables the button.
        time = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send_msg_tv.setEnabled(false);
                send_msg_tv.setText(getString(R.string.resend_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                send_msg_tv.setText(getString(R.string.get_vertify_code));
                send_msg_tv.setEnabled(true);
            }
        };
        send_msg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the field on click, so a number edited after prefill is what gets sent.
                phone_string = phone_num_et.getText().toString();
                if (!StringUtils.isMobileNO(phone_string)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.phone_error));
                } else {
                    /** 检验网络状态 **/
                    if (!NetworkUtils.isConnect(getApplicationContext())) {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error_tip));
                    } else {
                        getVertifiCode(phone_string);
                    }
                }
            }
        });

        bind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone format is checked here; vertifiPhone checks it again along with
                // the code.
                phone_string = phone_num_et.getText().toString();
                if (StringUtils.isMobileNO(phone_string)) {
                    vertifiPhone();
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.phone_error));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        AndroidApiUtils.hideInput(this, vertifi_code_et);
        super.onDestroy();
    }

    /**
     * 获取校验码
     */
    private void getVertifiCode(String phoneNum) {
        Map<String, String> param = new HashMap<String, String>();
        // Parameter keys use the "params[...]" form; the "api" value selects the server action for
        // the current mode.
        param.put("params[phone]", phoneNum);
        // Bind mode is checked first, so if both "from=bind" and the rebind flag are set, the bind
        // api is used.
        if (isBindPhone()) {
            param.put("api", "user.getbindphonecode");
        } else if (isRebindAccount) {
            param.put("api", "user.getbindcode");
            param.put("apiVersion", "v2");
        } else {
            param.put("api", "user.findmypsw");
        }
        // what = 100 routes the response to case 100 in onSuccess and lets onError detect the
        // send-code failure.
        mFindPwdDao.getVertifyCode(100, param, TAG);
    }


    /**
     * 验证验证码是否正确
     */
    private void vertifiPhone() {
        // Short-circuits: if the number is invalid the code is not checked and no toast for the
        // code appears; checkCode(true) also stores vertifi_code_str for the request below.
        if (checkPhoneNum() && checkCode(true)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("params[phone]", phone_string);
            param.put("params[code]", vertifi_code_str);
            if (isBindPhone()) {
                param.put("api", "user.bindphone");
            } else if (isRebindAccount) {
                param.put("api", "user.newbind");
                param.put("apiVersion", "v2");
            } else {
                param.put("api", "user.verifyfindpwdcode");
            }
            // what = 101 routes the response to case 101 in onSuccess.
            mFindPwdDao.vertifyFindPwdCode(101, param);
        }
    }

    /**
     * 检查输入的手机号码
     */
    private boolean checkPhoneNum() {
        // Reads the field directly, not phone_string, and marks it with an error message when the
        // format fails.
        String num = phone_num_et.getText().toString();
        if (!StringUtils.isMobileNO(num)) {
            phone_num_et.setError(getString(R.string.phone_error));
            return false;
        }
        return true;
    }

    /**
     * 检查输入的验证码
     */
    private boolean checkCode(boolean needToast) {
        // needToast is false while the user types and true on submit, so toasts appear only for an
        // explicit attempt.
        if (vertifi_code_et == null || vertifi_code_et.getText() == null) {
            return false;
        }
        vertifi_code_str = vertifi_code_et.getText().toString();
        if (StringUtils.isEmpty(vertifi_code_str)) {
            if (needToast) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.code_empty));
            }
            return false;
        }

        // The code must be exactly six characters; "12345" or "1234567" fails.
        if (vertifi_code_str.length() != 6) {
            if (needToast) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.write_code_error));
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, BaseBean data) {
        // A null result is ignored for both request tags, leaving the buttons as they are.
        if (data == null) {
            return;
        }
        switch (what) {
            case 100:
                /** 得到手机验证码请求的结果回调 **/
                try {
                    if (data != null && data.getMessage() != null) {
                        // Code "200" means the SMS was sent; starting the timer disables the send
                        // button on its first tick.
                        if (data.getCode().equals("200")) {
                            // 发送成功
                            time.start();
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.get_code_success));
                        } else {
                            // On any other code the countdown is stopped and the send label
                            // restored so the user can retry.
                            time.cancel();
                            send_msg_tv.setText(getString(R.string.get_vertify_code));
                            send_msg_tv.setClickable(true);
                            send_msg_tv.setBackgroundResource(R.drawable.btn_common_selector);
                        }
                    } else {
                        // With no message at all, the same reset happens plus a failure toast.
                        time.cancel();
                        send_msg_tv.setText(getString(R.string.get_vertify_code));
                        send_msg_tv.setClickable(true);
                        send_msg_tv.setBackgroundResource(R.drawable.btn_common_selector);
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.get_code_failed));
                    }
                } catch (Exception e) {
                }
                break;
            case 101:
                /** 校验验证码是否正确 **/
                try {
                    // For tag 101 the result is expected to be a BooleanBean whose isData tells
                    // whether the code matched.
                    BooleanBean confirm_bean = (BooleanBean) data;
                    if (confirm_bean.isData()) {
                        vertifi_code_str = vertifi_code_et.getText().toString();
                        //判断是否是绑定手机
                        if (isBindPhone()) {
                            //更新本地缓存的手机号
                            AppEngine.getInstance().getUserInfoHelper().getUser().setPhone(phone_string);
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.bind_success));
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        // Rebind mode: the cached phone is updated only if a user is present, and
                        // RESULT_OK is set only when the dialog button is pressed.
                        if (isRebindAccount) {
                            if (AppEngine.getInstance().getUserInfoHelper().getUser() != null) {
                                AppEngine.getInstance().getUserInfoHelper().getUser().setPhone(phone_string);
                            }
                            final AnzoUiDialog3Fragment d3 = AnzoUiDialogManager.initDialog3();
                            d3.setContentMessage("已重新完成绑定，原账号已解绑！");
                            d3.setButtonText("知道了");
                            d3.setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d3.dismissAllowingStateLoss();
                                    setResult(RESULT_OK);
                                    GetVertifyCodeActivity.this.finish();
                                }
                            });
                            d3.showStyleDialog(this);
                            return;
                        }

                        //验证通过
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone_string);
                        bundle.putString("code", vertifi_code_str);
                        ActivityUtils.next(this, ResetPwdActivity.class, bundle, REQUEST_CODE_RESET_PWD);
                    } else {
                        //验证失败
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.code_error));
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int what) {
        try {
            // Only a send-code failure in bind mode with error code "10001" shows the choice
            // dialog; all other errors give no feedback here.
            if (what == 100 && isBindPhone() && error != null && "10001".equals(error.getErrorCode())) {
                final AnzoUiDialog1Fragment fragment = AnzoUiDialogManager.initDialog1();
                fragment.setContentMessage("该手机号已绑定过掌游宝帐号，请选择");
                fragment.setLeftButtonMessage("找回原账号");
                fragment.setRightButtonMessage("重新绑定");
                // Opens a new copy of this screen with only the phone number, which puts it in
                // password-recovery mode.
                fragment.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_PHONE_NUMBER, phone_string);
                        ActivityUtils.next(GetVertifyCodeActivity.this, GetVertifyCodeActivity.class, bundle, REQUEST_CODE_FIND_PWD);
                    }
                });
                // Opens a new copy of this screen in rebind mode with the same number prefilled.
                fragment.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(EXTRA_REBIND_ACCOUNT, true);
                        bundle.putString(EXTRA_PHONE_NUMBER, phone_string);
                        ActivityUtils.next(GetVertifyCodeActivity.this, GetVertifyCodeActivity.class, bundle, REQUEST_CODE_REBIND_ACCOUNT);
                    }
                });
                fragment.showStyleDialog(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens leave this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Passing the child's data upward and finishing lets a chain of these screens unwind to
        // the first caller once any step succeeds.
        if (requestCode == REQUEST_CODE_RESET_PWD || requestCode == REQUEST_CODE_FIND_PWD || requestCode == REQUEST_CODE_REBIND_ACCOUNT) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // checkPhoneNum also sets the field error, so an invalid number is flagged on every edit
        // of either field.
        if (checkPhoneNum()) {
            send_msg_tv.setEnabled(true);
        } else {
            send_msg_tv.setEnabled(false);
        }
        // Submit needs a valid number and a six-character code; checkCode(false) keeps typing from
        // raising toasts.
        if (checkPhoneNum() && checkCode(false)) {
            bind_tv.setEnabled(true);
        } else {
            bind_tv.setEnabled(false);
        }

    }
}
