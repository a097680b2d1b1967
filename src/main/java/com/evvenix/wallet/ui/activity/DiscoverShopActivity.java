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
import com.evvenix.wallet.bean.GoodsListBean;
import com.evvenix.wallet.bean.GoodsListDetailBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.adapter.GoodsGridAdapter;
import com.evvenix.wallet.ui.fragment.ShopHeaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop: the winners ticker and the user's coins (ShopHeaderFragment) above the goods of
 * raid.goodslist; a goods item opens its detail page.
 */
public class DiscoverShopActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "DiscoverShopActivity";
    /**
     * This is the only request code this screen handles. Replies under other codes are ignored.
     */
    private static final int REQUEST_GOODS = 100;

    private DiscoverShopDao mShopDao;
    private GoodsGridAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Starts empty so that a tap before the first load hits the position guard instead of failing.
     */
    private List<GoodsListDetailBean> mGoods = new ArrayList<GoodsListDetailBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.wallet_shop_title));
        setContentView(R.layout.activity_discover_shop);
        // On recreation the fragment manager restores the header itself. Adding it again would
        // stack a second ShopHeaderFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.shop_header_container, new ShopHeaderFragment()).commit();
        }
        mEmptyView = (TextView) findViewById(R.id.shop_empty);
        GridView grid = (GridView) findViewById(R.id.shop_goods_grid);
        mAdapter = new GoodsGridAdapter(this);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a tap whose position lies past mGoods, for example before the first load
                // when mGoods is still empty.
                if (position >= mGoods.size()) {
                    return;
                }
                GoodsListDetailBean goods = mGoods.get(position);
                Bundle bundle = new Bundle();
                // These two keys are how the detail page gets the item. A rename must be made on
                // both sides.
                bundle.putString("goods_id", goods.getGoods_id());
                bundle.putString("define_id", goods.getRaid_define_id());
                ActivityUtils.next(DiscoverShopActivity.this, GoodsDetailActivity.class, bundle);
            }
        });
        mShopDao = new DiscoverShopDao();
        // The listener has to be set before the request, since the DAO callbacks use it without a
        // null check.
        mShopDao.setListener(this);
        // The list is loaded once per creation. A rotation recreates the activity and loads it
        // again.
        mShopDao.getGoodsList(REQUEST_GOODS, TAG, "", "0", false, "");
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (requestCode != REQUEST_GOODS) {
            return;
        }
        // A null bean or one of another type counts as an empty list.
        GoodsListBean list = bean instanceof GoodsListBean ? (GoodsListBean) bean : null;
        boolean empty = list == null || list.getData() == null || list.getData().isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            // After this, mGoods and the adapter hold the same list, so the click guard and the
            // grid see the same items.
            mGoods = list.getData();
            mAdapter.setGoodsList(mGoods);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // A failed load only shows the empty view. Nothing retries.
        if (requestCode == REQUEST_GOODS) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
