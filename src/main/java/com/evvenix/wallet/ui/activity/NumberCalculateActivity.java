/*
 * Shows how a lucky number was calculated for one goods item. The goods id from the launching
 * intent drives a single request through DiscoverShopDao. The shared listener moves the
 * FullRelativeLayout between loading, network-error, empty and normal states. On success, the
 * response's detail bean fills three summary text views and the record list adapter. onCreate must
 * build the listener and the views before requesting, because the request is handed the listener
 * and its callbacks touch mFullLayout and the adapter.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CalculateBaseBean;
import com.evvenix.wallet.bean.CalculateDetailBean;
import com.evvenix.wallet.bean.CalculateRecordBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.adapter.NumberCalculateAdapter;

import java.util.List;

public class NumberCalculateActivity extends BaseActivity {

    private FullRelativeLayout mFullLayout;

    private TextView mCountTv;
    private TextView mNumberTv;
    private TextView mValueATv;
    private NumberCalculateAdapter mAdapter;

    private String mGoodsId;
    /**
     * Latest detail from the server; it stays null until a successful response carries data, and
     * refreshView does nothing while it is null.
     */
    private CalculateDetailBean mDetailBean;

    private IRequestStatusListener mRequestListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_number_calculate);
        getSupportActionBar().setTitle("计算详情");

        createListener();

        Intent intent = getIntent();
        if(intent != null) {
            // A missing or empty goods_id makes getCalculateData return without a request, so the
            // screen keeps its "0" placeholders.
            mGoodsId = intent.getStringExtra("goods_id");
        }
        initView();
        getCalculateData();
    }

    private void initView() {
        ScrollView scrollview = (ScrollView)findViewById(R.id.calculate_scroll_view);
        scrollview.smoothScrollTo(0, 0);

        mFullLayout = (FullRelativeLayout) findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);

        // The no-network view doubles as a retry button: tapping it re-runs the same request,
        // which again drives the loading state and then the normal, empty or network state.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalculateData();
            }
        });
        mFullLayout.setNetWorkView(view);
        mFullLayout.setEmptyView(R.layout.layout_view_empty);

        mCountTv = (TextView)findViewById(R.id.calculate_count);
        mNumberTv = (TextView)findViewById(R.id.calculate_number);
        mValueATv = (TextView)findViewById(R.id.calculate_value_a);
        // Placeholder values shown until a response arrives, formatted with the same string
        // resources that refreshView uses later.
        mCountTv.setText(String.format(getResources().getString(R.string.wallet_cal_count), "0"));
        mNumberTv.setText(String.format(getResources().getString(R.string.wallet_cal_lucky), "0"));
        mValueATv.setText(String.format(getResources().getString(R.string.wallet_cal_value_a), "0"));

        ListView listView = (ListView)findViewById(R.id.calculate_last_records);
        mAdapter = new NumberCalculateAdapter(this);
        listView.setAdapter(mAdapter);
    }

    private void getCalculateData() {
        if(TextUtils.isEmpty(mGoodsId)) {
            return;
        }
        DiscoverShopDao dao = new DiscoverShopDao();
        dao.setListener(mRequestListener);
        // Request code 100 and the tag name identify this call; the listener does not check the
        // code, so any success on it is treated as the detail result.
        dao.getLuckyCalculateData(100, "NumberCalculateActivity", mGoodsId, false);
    }

    private void refreshView() {
        if(mDetailBean == null) {
            return;
        }
        mCountTv.setText(String.format(getResources().getString(R.string.wallet_cal_count), mDetailBean.getRaid_amount()));
        mNumberTv.setText(String.format(getResources().getString(R.string.wallet_cal_lucky), mDetailBean.getLucky_number()));
        mValueATv.setText(String.format(getResources().getString(R.string.wallet_cal_value_a), mDetailBean.getCal()));;

        // The record list from the response replaces the adapter's data wholesale, and
        // notifyDataSetChanged makes the list view redraw it.
        List<CalculateRecordBean> recordBeanList = mDetailBean.getNumbers();
        mAdapter.setRecordList(recordBeanList);
        mAdapter.notifyDataSetChanged();
    }

    private void createListener() {
        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestCode, BaseBean result) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // views of a closing screen are not updated.
                if(NumberCalculateActivity.this.isFinishing()) {
                    return;
                }
                if (null == result) {
                    mFullLayout.empty();
                    return;
                }
                // The cast relies on the dao delivering a CalculateBaseBean for this request; a
                // null result and a bean with no data both show the empty view.
                CalculateBaseBean bean = (CalculateBaseBean) result;
                mDetailBean = bean.getData();
                if(mDetailBean == null) {
                    mFullLayout.empty();
                    return;
                }
                refreshView();
                mFullLayout.normal();
            }

            @Override
            public void onStart(int requestCode) {
                mFullLayout.loading();
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                mFullLayout.network();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle action bar item clicks here.
        int id = item.getItemId();
        // The up button goes back through ActivityUtils instead of the default handling; every
        // other item falls through to the superclass.
        if (id == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
