package com.evvenix.wallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CurrencyInfoBean;
import com.evvenix.wallet.bean.WalletItemBean;
import com.evvenix.wallet.dao.MyWalletDao;
import com.evvenix.wallet.ui.adapter.MyWalletAdapter;
import com.evvenix.wallet.wallet.diamond.DiamondRechargeActivity;
import com.evvenix.wallet.wallet.gold.GoldRechargeActivity;
import com.evvenix.wallet.wallet.props.PropsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "My wallet": the user's coins from coins.info above a grid of the wallet's pages (recharge,
 * records, props, the shop, won goods and the delivery address).
 */
public class MyWalletActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "MyWalletActivity";
    /**
     * Request code for the coins query. onSuccess ignores answers that carry any other code.
     */
    private static final int REQUEST_COINS = 100;

    private MyWalletDao mWalletDao;
    private TextView mGoldTv;
    private TextView mDiamondTv;
    private List<WalletItemBean> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.wallet_my_wallet));
        setContentView(R.layout.activity_my_wallet);
        mGoldTv = (TextView) findViewById(R.id.wallet_gold_count);
        mDiamondTv = (TextView) findViewById(R.id.wallet_diamond_count);
        mItems = buildItems();
        GridView grid = (GridView) findViewById(R.id.wallet_grid);
        grid.setAdapter(new MyWalletAdapter(this, mItems));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mItems, the same list the adapter shows, so grid order and
                // list order must stay the same.
                WalletItemBean item = mItems.get(position);
                // A null bundle becomes an empty one, so the next page always gets non-null
                // extras.
                ActivityUtils.next(MyWalletActivity.this, item.getPage_activity(),
                        item.getBundle() != null ? item.getBundle() : new Bundle());
            }
        });
        mWalletDao = new MyWalletDao();
        // The listener is set before the first request, which onResume sends after onCreate.
        mWalletDao.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts update when the user comes back from a recharge page
        // opened from the grid.
        mWalletDao.getCoinsInfo(REQUEST_COINS, TAG, false);
    }

    private List<WalletItemBean> buildItems() {
        List<WalletItemBean> items = new ArrayList<WalletItemBean>();
        // The order of these adds is the grid order. Ids run 1 to 7 in the same order.
        items.add(item(1, R.drawable.wallet_item_gold, R.string.wallet_item_gold, GoldRechargeActivity.class));
        items.add(item(2, R.drawable.wallet_item_diamond, R.string.wallet_item_diamond, DiamondRechargeActivity.class));
        items.add(item(3, R.drawable.wallet_item_record, R.string.wallet_item_record, MyRecordActivity.class));
        items.add(item(4, R.drawable.wallet_item_props, R.string.wallet_item_props, PropsActivity.class));
        items.add(item(5, R.drawable.wallet_item_shop, R.string.wallet_item_shop, DiscoverShopActivity.class));
        items.add(item(6, R.drawable.wallet_item_explore, R.string.wallet_item_explore, MyExploreActivity.class));
        items.add(item(7, R.drawable.wallet_item_address, R.string.wallet_item_address, MyAddressActivity.class));
        return items;
    }

    private WalletItemBean item(int id, int iconId, int nameId, Class page) {
        WalletItemBean bean = new WalletItemBean();
        bean.setId(id);
        bean.setIconId(iconId);
        // The name is read from the string resource now, in the current locale.
        bean.setName(getString(nameId));
        bean.setPage_activity(page);
        return bean;
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Only a coins answer with data changes the labels. Any other answer leaves the previous
        // text.
        if (requestCode == REQUEST_COINS && bean instanceof CurrencyInfoBean
                && ((CurrencyInfoBean) bean).getData() != null) {
            // A coins go to the gold label and C coins to the diamond label.
            mGoldTv.setText(((CurrencyInfoBean) bean).getData().getA_coins());
            mDiamondTv.setText(((CurrencyInfoBean) bean).getData().getC_coins());
        }
    }

    /**
     * On errors the counts shown last stay on screen.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests were sent under TAG, so the same tag is passed here.
        mWalletDao.onDestroy(TAG);
    }
}
