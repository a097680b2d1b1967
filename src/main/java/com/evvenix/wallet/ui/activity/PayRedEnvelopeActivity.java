/*
 * Lets the user pick a red envelope. Intent extras give the type, currency and all_cast value sent
 * with the request, plus the id of the envelope already chosen. A DiscoverShopDao request with
 * code 100 fetches the envelopes. Its listener switches the FullRelativeLayout between loading,
 * network-error, empty and normal states. Tapping an item stores it through the static
 * RedEnvelopePopWindow.setRedEnvelope and finishes, so the choice is handed back through that
 * shared static state rather than an activity result.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.RedEnvelopeBean;
import com.evvenix.wallet.bean.RedEnvelopeListBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.adapter.PayRedEnvelopeAdapter;
import com.evvenix.wallet.widget.RedEnvelopePopWindow;

import java.util.List;

public class PayRedEnvelopeActivity extends BaseActivity {

    private FullRelativeLayout mFullLayout;

    private String mType;
    /**
     * Defaults to 0 when the extra is absent, and is sent to the server as a decimal string.
     */
    private int mAllCast;
    private String mCurrency;
    /**
     * Taken from red_id and passed to the adapter when it is built.
     */
    private String mCheckedId;
    private PayRedEnvelopeAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so a clicked position indexes both; it is
     * null before any response, and may be null or empty after one that showed the empty view.
     */
    private List<RedEnvelopeBean> mRedEnvelopeList;
    private AdapterView.OnItemClickListener mItemClickListener;

    private IRequestStatusListener mRequestListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_red_envelope);
        getSupportActionBar().setTitle("我的红包");

        Intent intent = getIntent();
        if(intent != null) {
            mCheckedId = intent.getStringExtra("red_id");
            mType = intent.getStringExtra("red_type");
            mAllCast = intent.getIntExtra("all_cast", 0);
            mCurrency = intent.getStringExtra("currency");
        }
        // Must run before initView, which attaches mItemClickListener to the list view; in the
        // reverse order the list would get a null click listener and taps would select nothing.
        createListener();
        initView();
        getData();
    }

    private void initView() {
        mFullLayout = (FullRelativeLayout) findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mFullLayout.setNetWorkView(view);

        // The empty-state picture follows the night theme as it is when the screen is created; the
        // message is the same in both.
        View emptyView = ThemeUtil.isNight() ?
                EmptyViewUtils.getEmptyView(this, R.drawable.square_no_attention_night,
                        "您还没有红包哦~") :
                EmptyViewUtils.getEmptyView(this, R.drawable.square_no_attention,
                        "您还没有红包哦~");
        mFullLayout.setEmptyView(emptyView);

        ListView listView = (ListView)findViewById(R.id.pull_refresh_list);
        listView.setOnItemClickListener(mItemClickListener);
        mAdapter = new PayRedEnvelopeAdapter(this, mCheckedId);
        listView.setAdapter(mAdapter);
    }

    private void getData() {
        DiscoverShopDao dao = new DiscoverShopDao();
        dao.setListener(mRequestListener);
        // Every call, including a retry from the no-network view, sends the same parameters, which
        // are read once in onCreate.
        dao.getRedEnvelopeList(100, "PayRedEnvelopeActivity", mType, mCurrency, String.valueOf(mAllCast), false);
    }

    private void createListener() {
        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Taps before data arrives are ignored; no header views are added, so the position
                // indexes mRedEnvelopeList directly.
                if(mRedEnvelopeList == null) {
                    return;
                }
                RedEnvelopeBean bean = mRedEnvelopeList.get(position);
                if(bean == null) {
                    return;
                }
                RedEnvelopePopWindow.setRedEnvelope(bean);
                // Nothing is returned through setResult; the stored envelope is the only trace of
                // the choice once this screen closes.
                finish();
            }
        };

        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestCode, BaseBean result) {
                // Late successes after the screen began finishing are dropped; the start and error
                // callbacks below have no such check.
                if(PayRedEnvelopeActivity.this.isFinishing()) {
                    return;
                }
                // Only request code 100 is handled, matching getData; all three callbacks ignore
                // other codes.
                if (requestCode == 100) {
                    if (null == result) {
                        mFullLayout.empty();
                        return;
                    }
                    RedEnvelopeListBean bean = (RedEnvelopeListBean) result;
                    mRedEnvelopeList = bean.getData();
                    if (mRedEnvelopeList == null || mRedEnvelopeList.size() == 0) {
                        mFullLayout.empty();
                        return;
                    }
                    // Data reaches the adapter only when there is at least one envelope; otherwise
                    // the empty view is shown instead of a blank list.
                    mFullLayout.normal();
                    mAdapter.setDataList(mRedEnvelopeList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(int requestCode) {
                if (requestCode == 100) {
                    mFullLayout.loading();
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                if (requestCode == 100) {
                    mFullLayout.network();
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle action bar item clicks here.
        int id = item.getItemId();
        // The up button goes back through ActivityUtils; every other item falls through to the
        // superclass.
        if (id == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
