/*
 * Completes a third-party sign-in by collecting a nickname, a sex and an optional numeric invite
 * ID. It takes a ThirdLoginModel and nickEnable from the intent extras, then posts the step 2
 * login parameters through ThirdLoginDao with request code 100. On a UserBean with code "200" it
 * saves the user and asks UgcDao for UGC data with code 102. Only when that reply also has code
 * "200" does it save the UGC data, set RESULT_OK and finish. A StringBean with code 706 puts the
 * server's message on the nickname field, and onStart(int) opens a loading dialog that replies and
 * errors hide.
 */
package com.evvenix.module.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.model.ThirdLoginModel;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.StringBean;
import com.evvenix.module.user.dao.ThirdLoginDao;
import com.evvenix.module.user.dao.UgcDao;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:第三方登录、注册
 */
public class ThirdLoginActivity extends BaseActivity implements OnClickListener, IRequestStatusListener {

    /**
     * Also passed as the tag argument of the geMyUgc request in onSuccess.
     */
    public static final String TAG           = "ThirdLoginActivity";

    private EditText            mUserNameEditText;
    private EditText            mInviteEditText;

    private RadioGroup          mRadioGroup;
    private LoadingProgressUtil mLoadingDialog;
    private ThirdLoginModel     thirdLoginModel;
    private UgcDao              mUgcDao;
    private ThirdLoginDao       mThirdLoginDao;
    private UserBean            mUserBean;

    /**
     * nickname and inviteId are filled by canLogin, and sex by the radio listener; sex stays null
     * until a radio button is checked.
     */
    private String              nickname;
    private String              sex;
    private String              inviteId;
    /**
     * Defaults to 1 when the extra is missing; a value of 0 makes onStart mark the username field
     * as invalid.
     */
    private int                 nickEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView because initView reads thirdLoginModel.
        getExtraData();
        setContentView(R.layout.activity_third_login);
        mUgcDao = new UgcDao();
        mUgcDao.setListener(this);
        mThirdLoginDao = new ThirdLoginDao(this);
        mThirdLoginDao.setListener(this);
        initView();
        hiddenAcitonBar();
    }

    private void getExtraData() {
        Bundle bundle = getIntent().getExtras();
        nickEnable = bundle.getInt("nickEnable", 1);
        thirdLoginModel = (ThirdLoginModel) bundle.getParcelable("thirdLoginModel");
    }

    private void initView() {

        mUserNameEditText = (EditText) AndroidApiUtils.findViewById(this, R.id.usernameInput);
        mInviteEditText = (EditText) AndroidApiUtils.findViewById(this, R.id.inviteInput);
        mRadioGroup = (RadioGroup) AndroidApiUtils.findViewById(this, R.id.RadioGroup);

        if (!TextUtils.isEmpty(thirdLoginModel.getNickname())) {
            nickname = thirdLoginModel.getNickname();
            mUserNameEditText.setText(nickname);
            // Caps the caret at position 10: a 15-character nickname puts it after the tenth
            // character, while shorter names put it at the end.
            if (thirdLoginModel.getNickname().length() > 10) {
                mUserNameEditText.setSelection(10);
            } else {
                mUserNameEditText.setSelection(thirdLoginModel.getNickname().length());
            }
        }

        ((TextView) findViewById(R.id.banner_title)).setText("介绍自己");
        setListener();
    }

    private void setListener() {
        /** 性别选择 **/
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The server value is "2" for the female button and "1" for the male button.
                if (checkedId == R.id.female_radio) {
                    sex = "2";
                }
                else if (checkedId == R.id.male_radio) {
                    sex = "1";
                }
            }
        });

        mUserNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = mUserNameEditText.getText().toString();
                String filterBlankChar = StringUtils.filterBlankChar(input);
                // setText only runs when filtering changed the text, which limits the nested
                // onTextChanged call that setText itself triggers.
                if (!filterBlankChar.equals(input)) {
                    mUserNameEditText.setText(filterBlankChar);
                }
                // The caret jumps to the end after every change, including edits made in the
                // middle of the name.
                mUserNameEditText.setSelection(mUserNameEditText.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.registerBtn).setOnClickListener(this);
        findViewById(R.id.banner_back).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start of the activity, so the error shows again each time the screen
        // returns to view.
        if (nickEnable == 0) {
            mUserNameEditText.setError(getString(R.string.register_error_username_invalid));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.registerBtn) {
            doLogin();
        } else if (id == R.id.banner_back) {
            finish();
        }
    }

    /**
     * 登录按钮事件,完善资料。
     */
    private void doLogin() {
        // canLogin must run first: besides checking, it stores nickname and inviteId, which this
        // map reads.
        if (!canLogin()) {
            return;
        }
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("params[step]", "2");
        parms.put("params[openid]", thirdLoginModel.getOpenid());
        parms.put("params[thirdToken]", thirdLoginModel.getThird_token());
        parms.put("params[nickname]", nickname);
        parms.put("params[thirdName]", thirdLoginModel.getThird_name());
        parms.put("params[game]", AppEngine.getInstance().getPackageName());
        // The invite ID is sent only when it was entered; an empty value is left out of the
        // request.
        if(!TextUtils.isEmpty(inviteId)){
            parms.put("params[invitedId]", inviteId);
        }
        // sex is never empty here, because canLogin rejects an empty sex.
        parms.put("params[sex]", sex);
        parms.put("params[avatar]", thirdLoginModel.getAvatar());

        mThirdLoginDao.login(100, parms);
    }

    /**
     * 判断是否可以登录
     */
    private boolean canLogin() {
        nickname = mUserNameEditText.getText().toString();
        inviteId = mInviteEditText.getText().toString();
        // A false result from checkUsername stops the login.
        if (!StringUtils.checkUsername(mUserNameEditText)) {
            return false;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.showToast(getApplicationContext(), "性别没选哦");
            return false;
        }
        // An empty invite ID is allowed, but a non-empty one must pass isNumeric.
        if(!TextUtils.isEmpty(inviteId)){
            if(!isNumeric(inviteId)){
                return false;
            }
        }

        return true;
    }
    
    /**
     * Scans from the last character back to the first: "12a" fails at 'a' and marks the invite
     * field, while an empty string returns true. Character.isDigit also accepts Unicode digits
     * outside ASCII.
     */
    public boolean isNumeric(String str){
        for(int i=str.length(); --i>=0;){
            if(!Character.isDigit(str.charAt(i))){
                mInviteEditText.setError("邀请ID只能为数字！");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // A null reply shows a server-error toast and hides the dialog, without changing any
        // fields.
        if (result == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.SERVER_ERROR));
            closeLoadingDialog();
            return;
        }
        try {
            switch (requestCode) {
                // 登录
                case 100:
                    // The type of the reply bean picks the branch: a user record, a coded string
                    // message, or anything else.
                    if (result instanceof UserBean) {
                        mUserBean = (UserBean) result;
                        // A reply with data but a code other than "200" only closes the dialog,
                        // with no message.
                        if (mUserBean.getData() != null && mUserBean.getCode().equals("200")) {
                            // 保存用户
                            AppEngine.getInstance().getUserInfoHelper().saveUser(mUserBean.getData());
                            HashMap<String, String> params = new HashMap<String, String>();
                            mUgcDao.geMyUgc(params, TAG, 102, false);
                        }
                    }
                    else if (result instanceof StringBean) {
                        StringBean stringBean = (StringBean) result;
                        // 昵称重复
                        if ("706".equals(stringBean.getCode())) {
                            mUserNameEditText.setError(stringBean.getMessage());
                        }
                    }
                    else {
                        // Any other bean type marks the username field as invalid.
                        mUserNameEditText.setError(getString(R.string.register_error_username_invalid));
                    }
                    closeLoadingDialog();

                    break;
                // 获取Ugc信息
                case 102:
                    // A reply of another type throws ClassCastException, which the catch below
                    // prints.
                    UserUgcBean ugcBean = (UserUgcBean) result;
                    if (ugcBean.getData() != null && ugcBean.getCode().equals("200")) {
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(ugcBean.getData());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart(int requestCode) {
        // A new dialog is created for every request, and the field keeps only the newest one, so
        // closeLoadingDialog hides that one.
        mLoadingDialog = new LoadingProgressUtil(this);
        mLoadingDialog.show();
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.SERVER_ERROR));
        closeLoadingDialog();
    }

    private void closeLoadingDialog() {
        // The null check covers a reply that arrives before any onStart has created a dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

}
