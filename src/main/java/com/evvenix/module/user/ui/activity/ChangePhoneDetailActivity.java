package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.dao.RegisterDao;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves the account to a new phone: a code is sent to the new number (user.getbindcode) and the
 * number is bound once the code checks out (user.newbind).
 */
public class ChangePhoneDetailActivity extends BaseActivity implements IRequestStatusListener {

    public static final String TAG = "ChangePhoneDetailActivity";
    /**
     * Both requests report to the same listener, and onSuccess tells them apart by these codes.
     * Keep the two distinct.
     */
    private static final int TASK_CODE = 100;
    private static final int TASK_BIND = 101;

    private EditText mPhone;
    private EditText mCode;
    private RegisterDao mRegisterDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_change_phone_title));
        setContentView(R.layout.activity_change_phone_detail);
        ((TextView) findViewById(R.id.change_phone_current)).setText(
                AppEngine.getInstance().getUserInfoHelper().getUserPhone());
        mPhone = (EditText) findViewById(R.id.change_phone_new);
        mCode = (EditText) findViewById(R.id.change_phone_code);
        mRegisterDao = new RegisterDao(this);
        mRegisterDao.setListener(this);
        findViewById(R.id.change_phone_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                // Only emptiness is checked here; the form of the number is left to the server.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(ChangePhoneDetailActivity.this, getString(R.string.phone_error));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("api", "user.getbindcode");
                params.put("params[phone]", phone);
                mRegisterDao.getRebindCode(TASK_CODE, params);
            }
        });
        findViewById(R.id.change_phone_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                // user.newbind needs both values. One toast covers either one missing.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(ChangePhoneDetailActivity.this, getString(R.string.user_code_empty));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("api", "user.newbind");
                params.put("params[phone]", phone);
                params.put("params[code]", code);
                mRegisterDao.rebindPhoneCode(TASK_BIND, params);
            }
        });
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Any reply other than a BooleanBean whose data is true counts as failure, for the code
        // request and the bind alike.
        boolean ok = bean instanceof BooleanBean && ((BooleanBean) bean).isData();
        if (!ok) {
            // Shows the server's message when there is one, otherwise the generic failure text.
            ToastUtil.showToast(this, bean != null && !TextUtils.isEmpty(bean.getMessage())
                    ? bean.getMessage() : getString(R.string.user_request_failed));
            return;
        }
        if (requestCode == TASK_CODE) {
            ToastUtil.showToast(this, getString(R.string.user_code_sent));
        } else if (requestCode == TASK_BIND) {
            UserBean.UserMasterBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
            if (user != null) {
                // The stored phone comes from the field, not from the reply, so it is whatever the
                // field holds when the reply arrives.
                user.setPhone(mPhone.getText().toString().trim());
                AppEngine.getInstance().getUserInfoHelper().saveUser(user);
            }
            // RESULT_OK tells the caller that the number changed.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Every network failure shows the same text, whichever request failed.
        ToastUtil.showToast(this, getString(R.string.user_request_failed));
    }
}
