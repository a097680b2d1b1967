package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.account.ChangeSexActivity;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.UserPropBean;
import com.evvenix.module.user.dao.UserInfoDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * The signed-in user's profile: avatar, nickname, sex and signature. The sex opens
 * ChangeSexActivity; the signature is saved with user.setusersignature; a new nickname needs a
 * nickname card (useritem.useritemcheck) and is set with useritem.changenickname.
 */
public class UserInfoActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "UserInfoActivity";
    /**
     * REQUEST_SEX is an activity-result code. The TASK_ codes tag network replies in onSuccess.
     */
    private static final int REQUEST_SEX = 401;
    private static final int TASK_SIGNATURE = 100;
    private static final int TASK_PROP = 101;
    private static final int TASK_NICKNAME = 102;

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mSex;
    private TextView mSignature;
    private UserInfoDao mUserInfoDao;
    /**
     * Holds the text that was sent until the reply arrives. The cache and the view change only on
     * success.
     */
    private String mPendingSignature;
    private String mPendingNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_info_title));
        setContentView(R.layout.activity_user_info);
        mAvatar = (ImageView) findViewById(R.id.user_info_avatar);
        mNickname = (TextView) findViewById(R.id.user_info_nickname);
        mSex = (TextView) findViewById(R.id.user_info_sex);
        mSignature = (TextView) findViewById(R.id.user_info_signature);
        mUserInfoDao = new UserInfoDao();
        mUserInfoDao.setListener(this);
        findViewById(R.id.user_info_sex_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult ignores the result code and re-reads the cached user on any
                // return.
                ActivityUtils.next(UserInfoActivity.this, ChangeSexActivity.class, new Bundle(), REQUEST_SEX);
            }
        });
        findViewById(R.id.user_info_signature_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText(R.string.user_info_signature, mSignature.getText().toString(), false);
            }
        });
        findViewById(R.id.user_info_nickname_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The card count is checked before the nickname dialog is allowed to open.
                mUserInfoDao.getUserPropInfo(params, TASK_PROP, false);
            }
        });
        showUser();
    }

    private void showUser() {
        UserBean.UserMasterBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
        // With no signed-in user the fields keep their layout defaults.
        if (user == null) {
            return;
        }
        mNickname.setText(user.getNickname());
        mSignature.setText(user.getSignature());
        // A sex of 1 is male and 2 is female. Any other value shows as unknown.
        mSex.setText(user.getSex() == 1 ? R.string.user_sex_male
                : user.getSex() == 2 ? R.string.user_sex_female : R.string.user_sex_unknown);
        // The avatar is loaded only when a URL is present; otherwise the layout image stays.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), mAvatar, GlobalDefine.emptyOption);
        }
    }

    /**
     * One dialog serves both fields. The nickname flag chooses the request and the pending field.
     */
    private void editText(int titleId, String value, final boolean nickname) {
        final EditText input = new EditText(this);
        input.setText(value);
        new AlertDialog.Builder(this).setTitle(titleId).setView(input)
                .setNegativeButton(R.string.user_cancel, null)
                .setPositiveButton(R.string.user_ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        HashMap<String, String> params = new HashMap<String, String>();
                        if (nickname) {
                            // An empty nickname is dropped without a request. An empty signature
                            // is still sent, which clears it.
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }
                            mPendingNickname = text;
                            params.put("params[nickname]", text);
                            mUserInfoDao.changeUserNickname(params, TASK_NICKNAME);
                        } else {
                            mPendingSignature = text;
                            params.put("params[signature]", text);
                            mUserInfoDao.setUserSignature(TASK_SIGNATURE, params, TAG);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEX) {
            showUser();
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Read once for every case. When it is null, only the view is updated and nothing is
        // saved.
        UserBean.UserMasterBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
        switch (requestCode) {
            case TASK_SIGNATURE:
                if (bean instanceof BooleanBean && ((BooleanBean) bean).isData()) {
                    if (user != null) {
                        user.setSignature(mPendingSignature);
                        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
                    }
                    mSignature.setText(mPendingSignature);
                } else {
                    showMessage(bean);
                }
                break;
            case TASK_PROP:
                UserPropBean prop = bean instanceof UserPropBean ? (UserPropBean) bean : null;
                // The nickname dialog opens only with at least one card. A missing bean or data
                // counts as none.
                if (prop != null && prop.getData() != null && prop.getData().getNum() > 0) {
                    editText(R.string.user_info_nickname, mNickname.getText().toString(), true);
                } else {
                    ToastUtil.showToast(this, getString(R.string.user_no_nickname_card));
                }
                break;
            case TASK_NICKNAME:
                // Nickname success is judged by the code string "200". Signature success uses
                // BooleanBean data instead.
                if (bean != null && "200".equals(bean.getCode())) {
                    if (user != null) {
                        user.setNickname(mPendingNickname);
                        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
                    }
                    mNickname.setText(mPendingNickname);
                } else {
                    showMessage(bean);
                }
                break;
            default:
                break;
        }
    }

    private void showMessage(BaseBean bean) {
        ToastUtil.showToast(this, bean != null && !TextUtils.isEmpty(bean.getMessage())
                ? bean.getMessage() : getString(R.string.user_request_failed));
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // One generic toast covers every task, including the card check.
        ToastUtil.showToast(this, getString(R.string.user_request_failed));
    }
}
