package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.VipInfoBean;
import com.evvenix.module.user.bean.VipInfoDetailBean;
import com.evvenix.module.user.dao.UserVipDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The VIP page: the user's VIP state from vip.info (level, icon, expiry) and the way to buy or
 * extend it on VipPayActivity.
 */
public class VipIntroduceActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "VipIntroduceActivity";
    private static final int TASK_VIP_INFO = 100;

    private TextView mState;
    private ImageView mIcon;
    private UserVipDao mVipDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_vip_title));
        setContentView(R.layout.activity_vip_introduce);
        mState = (TextView) findViewById(R.id.vip_state);
        mIcon = (ImageView) findViewById(R.id.vip_icon);
        findViewById(R.id.vip_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.next(VipIntroduceActivity.this, VipPayActivity.class);
            }
        });
        mVipDao = new UserVipDao();
        mVipDao.setListener(this);
        // The report is sent once per creation. Its request code 0 is ignored by onSuccess.
        mVipDao.enterVipReport(0, TAG, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called in onResume, so the state refreshes after returning from VipPayActivity.
        mVipDao.getVipStateInfo(TASK_VIP_INFO, TAG, false);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (requestCode != TASK_VIP_INFO) {
            return;
        }
        VipInfoDetailBean info = bean instanceof VipInfoBean ? ((VipInfoBean) bean).getData() : null;
        // A vip_status of 1 is the only active state. Any other value, or missing data, shows no
        // VIP and hides the icon.
        if (info == null || info.getVip_status() != 1) {
            mState.setText(R.string.user_vip_none);
            mIcon.setVisibility(View.GONE);
            return;
        }
        mState.setText(getString(R.string.user_vip_state, info.getVip_desc_short(), info.getVip_expiredate()));
        // With no icon URL the icon's visibility is left as it was.
        if (!TextUtils.isEmpty(info.getLevel_icon())) {
            mIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getLevel_icon(), mIcon, GlobalDefine.emptyOption);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Errors from the entry report are ignored. Only the state request shows a failure.
        if (requestCode == TASK_VIP_INFO) {
            mState.setText(R.string.user_request_failed);
        }
    }
}
