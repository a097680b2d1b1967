/*
 * Shows one user's participation in one goods round, identified by the "goods_id" and "user_id"
 * intent extras. A single DiscoverShopDao request (id 100) fetches the detail, while mFullLayout
 * switches between loading, empty, network-error and normal states. On success, refreshView fills
 * the header texts, hands the time records to a PartInTimeFragment and hands the number list to
 * the grid's adapter. Tapping the header opens GoodsDetailActivity for the same goods.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.NoScrollGridView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsPartInBaseBean;
import com.evvenix.wallet.bean.GoodsPartInBean;
import com.evvenix.wallet.bean.GoodsPartInTimeBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.adapter.GoodsPartInAdapter;
import com.evvenix.wallet.ui.fragment.PartInTimeFragment;

import java.util.List;

/**
 * 参与记录详情
 *
 * @ClassName: GoodsPartInActivity
 */
public class GoodsPartInActivity extends BaseActivity
{
    /**
     * This tag is passed along with the request to the DAO.
     */
    private String TAG = "GoodsPartInActivity";

    private View.OnClickListener mClickListener;
    private IRequestStatusListener mRequestListener;

    private FullRelativeLayout mFullLayout;
    private TextView mTurnTv, mNameTv, mCountTv, mLuckyTv;

    private PartInTimeFragment mTimeDetailFragment;
    private GoodsPartInAdapter mAdapter;

    private String mUserId;
    private String mGoodsId;
    private GoodsPartInBean mPartInDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_goods_partin);
        getSupportActionBar().setTitle("参与详情");

        // The order matters. Listeners come first because initView attaches mClickListener, and
        // initView comes before getPartInRecord because both the guard and onStart use
        // mFullLayout.
        createListener();
        initView();
        initTimeDetailFragment();

        Intent intent = getIntent();
        // The extras are read only when a bundle is present. Missing ids stay null, which makes
        // getPartInRecord show the empty view.
        if (intent != null && intent.getExtras() != null)
        {
            mUserId = intent.getStringExtra("user_id");
            mGoodsId = intent.getStringExtra("goods_id");
        }

        getPartInRecord();
    }

    private void initView()
    {
        mTurnTv = (TextView) findViewById(R.id.record_detail_turn);
        mNameTv = (TextView) findViewById(R.id.record_detail_name);
        mCountTv = (TextView) findViewById(R.id.record_detail_count);
        mLuckyTv = (TextView) findViewById(R.id.record_detail_lucky_number);
        ScrollView scrollView = (ScrollView) findViewById(R.id.record_detail_scroller);
        // This scrolls the page to its top when the screen opens.
        scrollView.smoothScrollTo(0, 0);

        mFullLayout = (FullRelativeLayout) findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        View networkView = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        networkView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getPartInRecord();
            }
        });
        View topView = findViewById(R.id.record_detail_top_layout);
        topView.setOnClickListener(mClickListener);

        mFullLayout.setNetWorkView(networkView);
        mFullLayout.setEmptyView(R.layout.layout_view_empty);

        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.record_detail_number_grid);
        mAdapter = new GoodsPartInAdapter(this);
        gridView.setAdapter(mAdapter);

    }

    private void initTimeDetailFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created once here and starts with no data. refreshView pushes the time
        // records into it after the reply arrives.
        mTimeDetailFragment = new PartInTimeFragment();
        transaction.replace(R.id.record_detail_date_layout, mTimeDetailFragment);
        transaction.commit();
    }

    private void getPartInRecord()
    {
        // With either id missing, no request is made and the empty view shows at once. The network
        // retry re-runs this same check.
        if (TextUtils.isEmpty(mGoodsId) || TextUtils.isEmpty(mUserId))
        {
            mFullLayout.empty();
            return;
        }
        // A new DAO is built on every call, including retries, and each one reports to the shared
        // mRequestListener.
        DiscoverShopDao shopDao = new DiscoverShopDao();
        shopDao.setListener(mRequestListener);
        shopDao.getGoodsPartIn(100, TAG, mGoodsId, mUserId, false);
    }

    private void refreshView()
    {
        if (mPartInDetail == null)
        {
            return;
        }
        mTurnTv.setText(mPartInDetail.getSequence());
        mNameTv.setText(mPartInDetail.getName());
        // The total participation count is formatted into the wallet_goods_partin_count string
        // resource.
        mCountTv.setText(String.format(getResources().getString(R.string.wallet_goods_partin_count), mPartInDetail.getRaid_total_num()));
        // The lucky number is set only when status is "2". Otherwise mLuckyTv keeps whatever text
        // the layout gave it.
        if ("2".equals(mPartInDetail.getStatus()))
        {
            // 幸运号
            mLuckyTv.setText(mPartInDetail.getLucky_number());
        }

        List<GoodsPartInTimeBean> timeList = mPartInDetail.getRecords();
        if (mTimeDetailFragment != null)
        {
            mTimeDetailFragment.setTimeList(timeList);
        }
        List<String> mNumbers = mPartInDetail.getNumbers();
        // The adapter receives the number list from the bean, and notifyDataSetChanged redraws the
        // grid.
        mAdapter.setNumberList(mNumbers);
        mAdapter.notifyDataSetChanged();
    }

    private void createListener()
    {
        mClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.record_detail_top_layout)
                {
                    Bundle bundle = new Bundle();
                    // This passes mGoodsId as read from the intent, so it is null if the screen
                    // was opened without it.
                    bundle.putString("goods_id", mGoodsId);
                    ActivityUtils.next(GoodsPartInActivity.this, GoodsDetailActivity.class, bundle);
                }
            }
        };
        mRequestListener = new IRequestStatusListener()
        {

            @Override
            public void onStart(int requestID)
            {
                // Only id 100 is ever requested, so it is the only case handled.
                switch (requestID)
                {
                    case 100:
                        mFullLayout.loading();
                        break;
                }
            }

            @Override
            public void onSuccess(int requestID, BaseBean data)
            {
                // Late replies are ignored once the screen is finishing.
                if (isFinishing())
                {
                    return;
                }
                // There is no switch on requestID here, because every reply to this listener is
                // the single detail request.
                if (data == null)
                {
                    mFullLayout.empty();
                    return;
                }
                GoodsPartInBaseBean baseBean = (GoodsPartInBaseBean) data;
                mPartInDetail = baseBean.getData();
                if (mPartInDetail == null)
                {
                    mFullLayout.empty();
                    return;
                }

                // The content state is shown before refreshView fills the texts, the fragment and
                // the grid.
                mFullLayout.normal();
                refreshView();
            }

            @Override
            public void onError(VolleyError data, int requestID)
            {
                switch (requestID)
                {
                    case 100:
                        // A failure shows the network view, whose click handler repeats
                        // getPartInRecord.
                        mFullLayout.network();
                        break;
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            // The home button is consumed here, and other items go to super.
            ActivityUtils.goBack(this);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }
}
