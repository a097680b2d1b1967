package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.entity.BooleanEntity;
import com.evvenix.module.user.R;
import com.evvenix.module.user.account.GetVertifyCodeActivity;
import com.evvenix.module.user.net.UserNetHelper;
import com.evvenix.support.component.retrofit.bean.Result;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Account and security: the bound phone (bind one, or change it through ChangePhoneDetailActivity)
 * and cancelling the account with user.logoff.
 */
public class UserAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every request started here is added to this container, so onDestroy can drop any that are
     * still pending.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private TextView mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_account_title));
        setContentView(R.layout.activity_user_account);
        mPhone = (TextView) findViewById(R.id.account_phone);
        findViewById(R.id.account_phone_layout).setOnClickListener(this);
        findViewById(R.id.account_logoff).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so a number bound or changed on the next screen
        // shows on return.
        String phone = AppEngine.getInstance().getUserInfoHelper().getUserPhone();
        mPhone.setText(TextUtils.isEmpty(phone) ? getString(R.string.user_account_no_phone) : phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_phone_layout) {
            String phone = AppEngine.getInstance().getUserInfoHelper().getUserPhone();
            // With no phone on record the row starts the code flow with "from" set to "bind"; with
            // a phone it opens the change screen.
            if (TextUtils.isEmpty(phone)) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "bind");
                ActivityUtils.next(this, GetVertifyCodeActivity.class, bundle);
            } else {
                ActivityUtils.next(this, ChangePhoneDetailActivity.class);
            }
        } else if (v.getId() == R.id.account_logoff) {
            new AlertDialog.Builder(this).setMessage(R.string.user_account_logoff_confirm)
                    .setNegativeButton(R.string.user_cancel, null)
                    .setPositiveButton(R.string.user_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logOff();
                        }
                    }).show();
        }
    }

    private void logOff() {
        mDisposable.add(UserNetHelper.INSTANCE.logOff()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<BooleanEntity>>() {
                    @Override
                    public void accept(Result<BooleanEntity> result) throws Exception {
                        // Only code 200 counts as success. A null result or any other code leaves
                        // the user signed in and shows the failure toast.
                        if (result != null && result.getCode() == 200) {
                            // The local session is cleared only after the server has accepted the
                            // cancellation.
                            AppEngine.getInstance().getUserInfoHelper().logout();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(UserAccountActivity.this, getString(R.string.user_request_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(UserAccountActivity.this, getString(R.string.user_request_failed));
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Clearing before super.onDestroy disposes a pending logoff, so its callbacks never reach
        // a finished activity.
        mDisposable.clear();
        super.onDestroy();
    }
}
