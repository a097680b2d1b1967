package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.dao.UserGameInfoDao;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the user's game info (role name and server) with user.savegameinfo; a saved form returns
 * RESULT_OK.
 */
public class UserGameInfoBindActivity extends BaseActivity implements IRequestStatusListener {

    public static final String TAG = "UserGameInfoBindActivity";
    private static final int TASK_SAVE = 100;

    private EditText mRoleName;
    private EditText mServer;
    private UserGameInfoDao mGameInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_game_info_title));
        setContentView(R.layout.activity_user_game_info_bind);
        mRoleName = (EditText) findViewById(R.id.game_info_role_name);
        mServer = (EditText) findViewById(R.id.game_info_server);
        mGameInfoDao = new UserGameInfoDao();
        mGameInfoDao.setListener(this);
        findViewById(R.id.game_info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace alone counts as empty.
                String role = mRoleName.getText().toString().trim();
                // A role name is required. The server field may be empty and is then sent as "".
                if (TextUtils.isEmpty(role)) {
                    ToastUtil.showToast(UserGameInfoBindActivity.this, getString(R.string.user_game_info_empty));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("params[rolename]", role);
                params.put("params[server]", mServer.getText().toString().trim());
                mGameInfoDao.saveUserGameInfo(TASK_SAVE, params);
            }
        });
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Only a true data value counts as saved. The activity then returns RESULT_OK and closes.
        if (bean instanceof BooleanBean && ((BooleanBean) bean).isData()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // The server's message is shown when it has one; otherwise the generic failure text
            // appears.
            ToastUtil.showToast(this, bean != null && !TextUtils.isEmpty(bean.getMessage())
                    ? bean.getMessage() : getString(R.string.user_request_failed));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Only TASK_SAVE is issued here, so every error is treated as a failed save.
        ToastUtil.showToast(this, getString(R.string.user_request_failed));
    }
}
