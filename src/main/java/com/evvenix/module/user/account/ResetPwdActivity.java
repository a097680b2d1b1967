/*
 * Lets a user set a new password after phone verification. It reads phone and code from the
 * launching intent's extras and checks two password fields when submit is clicked. It then sends
 * phone, code and the MD5 of the new password through FindPwdDao under request code 100. The
 * activity is the DAO's listener, so onSuccess gets the reply; a BooleanBean whose data is true
 * shows a toast, returns RESULT_OK and closes the screen.
 */
package com.evvenix.module.user.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.dao.FindPwdDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重设密码
 */
public class ResetPwdActivity extends BaseActivity implements IRequestStatusListener {

    public static String   TAG           = "ResetPwdActivity";

    private LoadingProgressUtil loadingProgress;

    private EditText            etPswNew;
    private EditText            etPswNewAgain;

    /**
     * Holds the password text captured by the last checkForm call; ChangePasswordReq hashes this
     * field, so it is only current after checkForm has run.
     */
    private String              pswNew   = "";
    private String              phone;               // 手机号码
    private String              code;                  // 验证码
    private FindPwdDao  mFindPwdDao;

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        hiddenAcitonBar();
        // The listener is set here, before any click can start a request, so replies for this DAO
        // reach onSuccess and onError in this activity.
        mFindPwdDao = new FindPwdDao(this);
        mFindPwdDao.setListener(this);

        // When there are no extras, phone and code stay null and go into the request map as null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            code = getIntent().getExtras().getString("code");
        }

        findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkForm runs first because it refreshes pswNew, which ChangePasswordReq reads.
                if (checkForm()) {
                    ChangePasswordReq();
                }
            }
        });

        etPswNew = (EditText) findViewById(R.id.password_new);
        etPswNewAgain = (EditText) findViewById(R.id.password_new_again);
        findViewById(R.id.backImage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBack(ResetPwdActivity.this);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 检查密码，6到20位字母或数字
     */
    private boolean checkPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() needs the whole string to be 6 to 20 ASCII letters or digits: "abc123" passes,
        // "abc12" fails at five characters, and "abc 123" fails because of the space.
        Pattern p = Pattern.compile("[a-zA-Z0-9]{6,20}", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 更改密码
     */
    public void ChangePasswordReq() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("params[phone]", phone);
        params.put("params[code]", code);
        // Only the MD5 digest of the password is put into the parameters, never the typed text.
        params.put("params[newPsw]", StringUtils.getMD5Str(pswNew));
        params.put("api", "user.resetpswbycode");
        // 100 is the request code passed back to onSuccess, where case 100 handles this reply.
        mFindPwdDao.resetPwdByPhone(100, params);
    }

    private boolean checkForm() {
        // 判断新密码
        pswNew = etPswNew.getText().toString();
        String psNewAgain = etPswNewAgain.getText().toString();

        // A flag is used instead of an early return so both fields can show their errors at once;
        // for example "abc" and "abd" get both messages.
        boolean flag = true;
        if (!checkPwd(pswNew)) {
            etPswNew.setError("请输入6~20位密码，数字或字母");
            flag = false;
        }
        // 判断两次密码是否一致
        if (!pswNew.equals(psNewAgain)) {
            etPswNewAgain.setError("两次输入的密码不同");
            flag = false;
        }
        return flag;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // A null result returns with no message and leaves the screen open.
        if (result == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                BooleanBean bo = (BooleanBean) result;
                // When data is false, the activity stays open and shows no message.
                if (bo != null && bo.isData()) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.reset_pwd_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
    }

}
