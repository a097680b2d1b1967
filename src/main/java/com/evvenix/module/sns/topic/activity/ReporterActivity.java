package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.HashMap;

/**
 * Reports a comment or topic. The caller hands "type" ("1" a comment), "targetId", and the
 * reported "report_name", "report_title" and "report_content", which are shown; the user adds a
 * reason and sends it.
 */
public class ReporterActivity extends BaseActivity implements IRequestStatusListener {

    /**
     * The only request this page sends, so the callbacks do not check the code.
     */
    private static final int REQUEST_REPORT = 1;

    private EditText mReason;
    private String mType;
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporter);
        setActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.report);
        }
        mType = getIntent().getStringExtra("type");
        mTargetId = getIntent().getStringExtra("targetId");
        ((TextView) findViewById(R.id.report_name)).setText(getIntent().getStringExtra("report_name"));
        String title = getIntent().getStringExtra("report_title");
        String content = getIntent().getStringExtra("report_content");
        ((TextView) findViewById(R.id.report_content)).setText(TextUtils.isEmpty(title) ? content : title);
        mReason = (EditText) findViewById(R.id.report_reason);
        Button send = (Button) findViewById(R.id.report_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    private void sendReport() {
        TopicDao dao = new TopicDao(this);
        dao.setListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // Keys are wrapped as params[...], the form the request expects.
        params.put("params[type]", mType);
        params.put("params[targetId]", mTargetId);
        // Trimmed, so blanks around the reason are not sent.
        params.put("params[reason]", mReason.getText().toString().trim());
        dao.sendReport(params, REQUEST_REPORT);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Only a bean with code "200" counts as accepted. The page closes only then, so the user
        // can send again after a failure.
        if (bean != null && "200".equals(bean.getCode())) {
            ToastUtil.showToast(this, getString(R.string.report_success));
            finish();
        } else {
            ToastUtil.showToast(this, getString(R.string.report_failed));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // A network error shows the same message as a rejected report, and the page stays open.
        ToastUtil.showToast(this, getString(R.string.report_failed));
    }
}
