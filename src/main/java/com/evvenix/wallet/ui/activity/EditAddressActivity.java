package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.AddAddressBean;
import com.evvenix.wallet.bean.AddressBean;
import com.evvenix.wallet.dao.AddressDao;

import java.util.HashMap;

/**
 * Edits the delivery address handed in as BUNDLE_KEY_ADDRESS (empty for a new one) and saves it
 * with raid.addaddress. A saved address goes back to the caller with result code 200 under the
 * same key.
 */
public class EditAddressActivity extends BaseActivity implements IRequestStatusListener {

    /**
     * The same key carries the address in and, on success, back out to the caller.
     */
    public static final String BUNDLE_KEY_ADDRESS = "BUNDLE_KEY_ADDRESS";
    private static final int REQUEST_SAVE = 100;

    private EditText mName;
    private EditText mPhone;
    private EditText mQQ;
    private EditText mProvince;
    private EditText mCity;
    private EditText mCounty;
    private EditText mStreet;
    private AddressBean mAddress;
    private AddressDao mAddressDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.wallet_edit_address_title));
        setContentView(R.layout.activity_edit_address);
        mName = (EditText) findViewById(R.id.address_name);
        mPhone = (EditText) findViewById(R.id.address_phone);
        mQQ = (EditText) findViewById(R.id.address_qq);
        mProvince = (EditText) findViewById(R.id.address_province);
        mCity = (EditText) findViewById(R.id.address_city);
        mCounty = (EditText) findViewById(R.id.address_county);
        mStreet = (EditText) findViewById(R.id.address_street);
        Bundle extras = getIntent().getExtras();
        // A missing extra or key gives a blank address, so mAddress is never null past this point.
        mAddress = extras != null ? (AddressBean) extras.getSerializable(BUNDLE_KEY_ADDRESS) : null;
        if (mAddress == null) {
            mAddress = new AddressBean();
        }
        // A null field shows as an empty box.
        mName.setText(mAddress.getName());
        mPhone.setText(mAddress.getPhone());
        mQQ.setText(mAddress.getQq());
        mProvince.setText(mAddress.getProvince());
        mCity.setText(mAddress.getCity());
        mCounty.setText(mAddress.getCounty());
        mStreet.setText(mAddress.getStreet());
        mAddressDao = new AddressDao();
        mAddressDao.setListener(this);
        findViewById(R.id.address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The trimmed text is written into mAddress before validation, so mAddress holds the edits
     * even when saving is refused.
     */
    private void save() {
        mAddress.setName(mName.getText().toString().trim());
        mAddress.setPhone(mPhone.getText().toString().trim());
        mAddress.setQq(mQQ.getText().toString().trim());
        mAddress.setProvince(mProvince.getText().toString().trim());
        mAddress.setCity(mCity.getText().toString().trim());
        mAddress.setCounty(mCounty.getText().toString().trim());
        mAddress.setStreet(mStreet.getText().toString().trim());
        // Only name, phone and street are required. qq, province, city and county may go out
        // empty.
        if (TextUtils.isEmpty(mAddress.getName()) || TextUtils.isEmpty(mAddress.getPhone())
                || TextUtils.isEmpty(mAddress.getStreet())) {
            ToastUtil.showToast(this, getString(R.string.wallet_address_incomplete));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // A new address has no id and sends none. An existing one sends its id, so the server
        // knows which address the save refers to.
        if (!TextUtils.isEmpty(mAddress.getId())) {
            // Fields are sent as "params[...]" form keys.
            params.put("params[id]", mAddress.getId());
        }
        params.put("params[name]", mAddress.getName());
        params.put("params[phone]", mAddress.getPhone());
        params.put("params[qq]", mAddress.getQq());
        params.put("params[province]", mAddress.getProvince());
        params.put("params[city]", mAddress.getCity());
        params.put("params[county]", mAddress.getCounty());
        params.put("params[street]", mAddress.getStreet());
        mAddressDao.addAddress(REQUEST_SAVE, params);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (requestCode != REQUEST_SAVE) {
            return;
        }
        // Only an AddAddressBean whose isData() is true counts as saved. A null or other bean
        // falls to the message.
        if (bean instanceof AddAddressBean && ((AddAddressBean) bean).isData()) {
            Intent data = new Intent();
            // Returns the edited local object. This class never sets its id, so a new address
            // comes back without one.
            data.putExtra(BUNDLE_KEY_ADDRESS, mAddress);
            // The result code is 200, not RESULT_OK, so the caller must test for 200.
            setResult(200, data);
            finish();
        } else {
            // The server's message is preferred. The generic text is used when there is no bean or
            // the message is empty.
            ToastUtil.showToast(this, bean != null && !TextUtils.isEmpty(bean.getMessage())
                    ? bean.getMessage() : getString(R.string.wallet_address_save_failed));
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // The requestCode is not checked because save is the only request this screen sends.
        ToastUtil.showToast(this, getString(R.string.wallet_address_save_failed));
    }
}
