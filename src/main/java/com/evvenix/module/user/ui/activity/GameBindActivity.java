package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BindGameOkBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.templet.SelectDialog;
import com.evvenix.module.user.templet.data.GameBindDataHelper;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

/**
 * Binds the user's game role: one row per field of config/gameUserInfoBindConfig.json. A field
 * with a template is chosen in SelectDialog, any other is typed in; saving posts every value with
 * user.addgamebindinfo and returns RESULT_OK.
 */
public class GameBindActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "GameBindActivity";
    private static final int TASK_BIND = 100;

    /**
     * Each field's chosen or typed value, stored under the key from keyOf. Only fields the user
     * has set are here, so saving sends just those.
     */
    private final HashMap<String, String> mValues = new HashMap<String, String>();
    private GameBindDao mBindDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_game_bind_title));
        setContentView(R.layout.activity_game_bind);
        mBindDao = new GameBindDao();
        mBindDao.setListener(this);
        LinearLayout fields = (LinearLayout) findViewById(R.id.game_bind_fields);
        BaseBean config = GameBindDataHelper.getGameBindInfoBean(this);
        // A missing or unreadable config leaves the form with no rows, and saving then sends no
        // params.
        if (config instanceof GameBindBean && ((GameBindBean) config).getData() != null) {
            for (GameBindBean.GameBindData data : ((GameBindBean) config).getData()) {
                // Rows follow the order of the entries in the config.
                fields.addView(fieldRow(fields, data));
            }
        }
        findViewById(R.id.game_bind_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Each key is sent as params[KEY], e.g. the field key "server" becomes
                // params[server].
                for (String key : mValues.keySet()) {
                    params.put("params[" + key + "]", mValues.get(key));
                }
                // The request is tagged with TAG so that onDestroy can cancel it.
                mBindDao.bindGameData(params, TAG, TASK_BIND);
            }
        });
    }

    /**
     * The key a field's value is stored under: bindinputfield first, then sourcekeyfield, then
     * alias. Two fields that resolve to the same key overwrite each other in mValues.
     */
    private static String keyOf(GameBindBean.GameBindData data) {
        if (!TextUtils.isEmpty(data.getBindinputfield())) {
            return data.getBindinputfield();
        }
        return !TextUtils.isEmpty(data.getSourcekeyfield()) ? data.getSourcekeyfield() : data.getAlias();
    }

    private View fieldRow(LinearLayout parent, final GameBindBean.GameBindData data) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_game_bind_field, parent, false);
        ((TextView) row.findViewById(R.id.game_bind_field_name)).setText(data.getName());
        final TextView value = (TextView) row.findViewById(R.id.game_bind_field_value);
        value.setHint(data.getInputtips());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String key = keyOf(data);
                // A field with a template is picked from a list. bindValue is what gets sent and
                // showValue what the row shows, so the two can differ.
                if (!TextUtils.isEmpty(data.getGototemplate())) {
                    new SelectDialog(GameBindActivity.this).popup(data, mValues.get(key),
                            new SelectDialog.OnMenuSelectListener() {
                                @Override
                                public void onMenuSelect(String selectKey, String bindValue, String showValue) {
                                    mValues.put(key, bindValue);
                                    value.setText(showValue);
                                }
                            });
                    return;
                }
                final EditText input = new EditText(GameBindActivity.this);
                input.setText(mValues.get(key));
                new AlertDialog.Builder(GameBindActivity.this).setTitle(data.getName()).setView(input)
                        .setNegativeButton(R.string.user_cancel, null)
                        .setPositiveButton(R.string.user_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The trimmed text is stored even when empty, so clearing a field
                                // sends it as an empty value.
                                String text = input.getText().toString().trim();
                                mValues.put(key, text);
                                value.setText(text);
                            }
                        }).show();
            }
        });
        return row;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Replies to any other request are ignored.
        if (requestCode != TASK_BIND) {
            return;
        }
        // Only a BindGameOkBean whose data is true closes the page. Any other reply leaves the
        // form open so the user can save again.
        if (bean instanceof BindGameOkBean && ((BindGameOkBean) bean).isData()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.showToast(this, bean != null && !TextUtils.isEmpty(bean.getMessage())
                    ? bean.getMessage() : getString(R.string.user_request_failed));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        ToastUtil.showToast(this, getString(R.string.user_request_failed));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with TAG, the bind request included.
        mBindDao.cancelRequest(TAG);
    }
}
