/*
 * Shows a read-only text dump of one of two configuration sources, chosen by the int extra
 * "extra_config_type". The UCM type lists every UcmManager entry sorted by key, and the other type
 * shows the "cid" value read from a private preferences file. The dump is built once in onCreate,
 * after initView has found the TextView that initData writes into.
 */
package com.evvenix.corelib.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.evvenix.corelib.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地配置查看页面
 */
public class UserLocalConfigActivity extends BaseActivity {

    /**
     * Accepted values of the "extra_config_type" extra.
     */
    public static final int CONFIG_TYPE_UCM = 0;
    public static final int CONFIG_TYPE_OTHER = 1;

    private int mConfigType;

    private TextView mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_user_local_config);
        getSupportActionBar().setTitle("查看配置");

        Intent intent = getIntent();
        if (intent != null) {
            // If the intent or the extra is missing, the type stays 0, which is CONFIG_TYPE_UCM.
            mConfigType = intent.getIntExtra("extra_config_type", CONFIG_TYPE_UCM);
        }

        initView();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        mContentView = (TextView) findViewById(R.id.content_view);
    }

    private void initData() {
        String config = null;
        // Any other type value leaves config null, so the TextView keeps its layout text.
        if (mConfigType == CONFIG_TYPE_UCM) {
            config = getUcmConfig();
        } else if (mConfigType == CONFIG_TYPE_OTHER) {
            config = getGetuiCid();
        }

        // The UCM dump is an empty string when there are no entries, so the text is not replaced
        // in that case.
        if (!TextUtils.isEmpty(config))
            mContentView.setText(config);
    }

    private String getUcmConfig() {
        StringBuilder builder = new StringBuilder();
        HashMap<String, String> ucmConfig = UcmManager.getInstance().getAllConfig();
        if (ucmConfig != null) {
            // A HashMap has no order, so the entries are copied into a list and sorted to give a
            // stable, alphabetical display.
            List<Map.Entry<String, String>> entries = new ArrayList<>(ucmConfig.entrySet());
            //排序
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });

            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                if (key != null) {
                    String value = entry.getValue();
                    // Each entry becomes "key : value" followed by a blank line, and a null value
                    // is shown as "unkown".
                    builder.append(key).append(" : ")
                            .append(value == null ? "unkown" : value).append("\n\n");
                }
            }
        }
        return builder.toString();
    }

    private String getGetuiCid() {
        StringBuilder builder = new StringBuilder();
        SharedPreferences sp = getSharedPreferences("GeTui", UserLocalConfigActivity.MODE_PRIVATE);
        // A missing cid yields an empty value, so this dump is never empty and is always
        // displayed.
        String cid = sp.getString("cid", "");
        builder.append("Getui Cid : ").append(cid).append("\n");
        return builder.toString();
    }

}
