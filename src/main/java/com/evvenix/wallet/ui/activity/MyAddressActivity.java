/*
 * Shows the user's shipping address. On create it asks AddressDao for it with request code 100 and
 * empty params. The DAO listener shows a loading dialog, then shows exactly one of three layouts:
 * content, empty or no-network. Edit and create both open EditAddressActivity with request code
 * 1001. A result code of 200 carrying an AddressBean under BUNDLE_KEY_ADDRESS updates the display
 * locally without fetching again. mAddressDataBean holds the last loaded or edited address, and
 * the edit button reads it.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.AddressBean;
import com.evvenix.wallet.bean.AddressDataBean;
import com.evvenix.wallet.dao.AddressDao;

import java.util.HashMap;
import java.util.Map;

public class MyAddressActivity extends BaseActivity {
    private TextView mTvAddress;
    private TextView mTvQQ;
    private TextView mTvPhone;
    private TextView mTvName;
    private TextView mTvEditAddress;
    private TextView mTvCreateAddress;
    private View mEmptyLayout;
    private View mContentLayout;
    private View mNoNetWorkLayout;
    private AddressDao mAddressDao;
    /**
     * Last address response or edited address; it can stay null when the load fails, which the
     * edit and result paths handle.
     */
    private AddressDataBean mAddressDataBean;
    /**
     * Created lazily in onStart and reused for every request, including retries.
     */
    private LoadingProgressUtil mLoadingProgressUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_my_address);
        getSupportActionBar().setTitle("收货信息管理");

        // The views must be bound before the request starts, because the listener callbacks write
        // to them.
        initView();

        // The listener is set before getAddress so the onStart, onSuccess and onError callbacks
        // reach it.
        initAddressDao();
        Map<String, String> params = new HashMap<>();
        mAddressDao.getAddress(100, params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return  true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches both the edit and create launches, and 200 is the editor's result code. If
        // data is null or the extra is not an AddressBean, the exception is swallowed before any
        // state changes.
        if(requestCode == 1001 && resultCode == 200) {
            try {
                Bundle bundle = data.getExtras();
                AddressBean addressBean = (AddressBean) bundle.getSerializable("BUNDLE_KEY_ADDRESS");
                // The holder is created when the first load produced nothing, so a newly created
                // address can still be shown and edited.
                if(mAddressDataBean == null) {
                    mAddressDataBean = new AddressDataBean();
                }

                mAddressDataBean.setData(addressBean);
                showAddressInfo(mAddressDataBean);
            }catch (Exception ex){

            }
        }
    }

    private void initAddressDao() {
        mAddressDao = new AddressDao();
        mAddressDao.setListener(new IRequestStatusListener() {
            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                // This relies on onStart having created the loading dialog before the response
                // arrives.
                mLoadingProgressUtil.hide();
                mAddressDataBean = (AddressDataBean) data;

                // The code is turned into text and compared with "200"; any other code, or a null
                // response, shows the empty layout. The raw response is still kept in
                // mAddressDataBean.
                if(mAddressDataBean != null && "200".equals(String.valueOf(mAddressDataBean.getCode()))) {
                    showAddressInfo(mAddressDataBean);
                } else {
                    showAddressInfo(null);
                }
            }

            @Override
            public void onStart(int requestCode) {
                // The dialog is created once, so retries from the no-network layout reuse it.
                if (mLoadingProgressUtil == null) {
                    mLoadingProgressUtil = new LoadingProgressUtil(MyAddressActivity.this);
                }
                mLoadingProgressUtil.show();
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                mLoadingProgressUtil.hide();
                // Any request error shows the no-network layout, which also acts as the retry
                // button.
                showNoNetwork();
            }
        });
    }

    private void showNoNetwork(){
        mEmptyLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
        // Tapping the no-network layout sends the same request again; the click listener is
        // replaced each time this runs.
        mNoNetWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                mAddressDao.getAddress(100, params);
            }
        });
    }

    private void showAddressInfo(AddressDataBean addressDataBean) {
        // A response with no address data counts as empty, so the empty layout with its create
        // button is shown.
        if(addressDataBean == null || addressDataBean.getData() == null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            mNoNetWorkLayout.setVisibility(View.GONE);
        } else {
            AddressBean addressBean = addressDataBean.getData();

            mEmptyLayout.setVisibility(View.GONE);
            mNoNetWorkLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);

            try {
                mTvName.setText(addressBean.getName());
                mTvPhone.setText(addressBean.getPhone());
                mTvQQ.setText(addressBean.getQq());
                // Province, city, county and street are joined with no separators into one line.
                mTvAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getCounty() + addressBean.getStreet());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void initView(){
        mEmptyLayout = findViewById(R.id.empty_layout);
        mContentLayout = findViewById(R.id.content_layout);
        mNoNetWorkLayout = findViewById(R.id.no_network_layout);

        mTvName = (TextView) findViewById(R.id.name);
        mTvPhone = (TextView) findViewById(R.id.phone);
        mTvQQ = (TextView) findViewById(R.id.qq);
        mTvAddress = (TextView) findViewById(R.id.address);

        mTvEditAddress = (TextView) findViewById(R.id.edit_address);
        mTvCreateAddress = (TextView) findViewById(R.id.create_address);

        mTvEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current address is passed to the editor only when one is loaded; otherwise
                // the editor gets an empty bundle.
                if(mAddressDataBean != null && mAddressDataBean.getData() != null) {
                    bundle.putSerializable("BUNDLE_KEY_ADDRESS", mAddressDataBean.getData());
                }
                ActivityUtils.next(MyAddressActivity.this, EditAddressActivity.class, bundle, 1001);
            }
        });
        mTvCreateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create opens the editor with no address but the same request code, so its result
                // is handled like an edit.
                ActivityUtils.next(MyAddressActivity.this, EditAddressActivity.class, 1001);
            }
        });

        // Both layouts stay hidden until the first response chooses one; the no-network layout
        // keeps its state from the layout file.
        mEmptyLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
    }
}
