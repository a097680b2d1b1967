/*
 * Shows voucher rows in a ListView and reports the user's choice. updateVouchers sorts the coupons
 * with VoucherComparator, builds one CouponItemView per coupon, marks the preselected one and
 * refreshes the adapter. VouchersAdapter then returns those prebuilt views as its rows.
 * VouchersItemClickListener shares the vouchers list, the enabled flag and the listener with this
 * view to report a selection through VoucherSelectListener.
 */
package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.mtt.game.base.api2.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VouchersManagerView extends ListView {
    final String tag = "VouchersManagerView";
    VoucherSelectListener listener;
    Context context;
    List vouchers;
    /**
     * The field is static, so it holds the density read by the most recently built view. Row
     * heights are 50 times this value.
     */
    private static float density;
    /**
     * Cleared by the click listener after a reported tap and set again by updateVouchers.
     */
    boolean enabled = true;

    public VouchersManagerView(Context context,
            VoucherSelectListener listener) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.WHITE);
        this.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;
        density = DisplayUtil.getDensity();

        this.setDividerHeight(0);
        this.setAdapter(new VouchersAdapter(this.context));
        this.setOnItemClickListener(new VouchersItemClickListener(this));
    }

    /**
     * Rebuilds every row from couponMap's values; the map keys are not used. Each row is 50 dp
     * tall, and a row whose couponNo equals selectedId starts out selected.
     */
    public void updateVouchers(Map couponMap, String selectedId) {
        enabled = true;
        vouchers = new ArrayList();
        this.vouchers.clear();

        // A null or empty map leaves an empty list, and the adapter is still refreshed so the old
        // rows disappear.
        if (couponMap == null || couponMap.size() <= 0) {
            notifyVouchersChanged();
            return;
        }

        List coupons = new ArrayList(couponMap.values());

        Collections.sort(coupons, new VoucherComparator(this));

        int selectIndex = -1;

        for (int i = 0; i < coupons.size(); i++) {
            Coupon coupon = (Coupon) coupons.get(i);
            // Uses this view's layout params width, so the view must have layout params before
            // this call.
            CouponItemView itemView = new CouponItemView(context, getLayoutParams().width, (int) (50 * density), density);
            // If several coupons share selectedId, every one of them is marked and selectIndex
            // ends on the last.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(coupon.couponNo)) {
                itemView.setSelected(true);
                selectIndex = i;
            }
            itemView.bind(coupon);
            itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            this.vouchers.add(itemView);
        }
        notifyVouchersChanged();

        // The scroll to the selected row runs 100 ms later on the main looper, after this call has
        // returned.
        if (selectIndex >= 0) {
            Handler han = new Handler(Looper.getMainLooper());
            han.postDelayed(new ScrollToPositionRunnable(this, selectIndex), 100);
        }

    }

    /**
     * A HeaderViewListAdapter wraps the real adapter when the list has headers or footers.
     * Unwrapping it lets notifyDataSetChanged reach VouchersAdapter.
     */
    private void notifyVouchersChanged() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Returns the prebuilt row views unchanged and ignores convertView, so each row keeps its own
     * selection state.
     */
    private class VouchersAdapter extends BaseAdapter {

        public VouchersAdapter(Context context) {
        }

        @Override
        public int getCount() {
            Log.d(tag, "getCount");
            if (VouchersManagerView.this.vouchers != null) {
                return VouchersManagerView.this.vouchers.size();
            } else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            Log.d(tag, "getItem");
            // getItem returns null and every id is 0, so rows are identified only by position, as
            // the click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(tag, "getView:" + position);
            // A position beyond the list gets an empty placeholder View.
            if (VouchersManagerView.this.vouchers != null && position < VouchersManagerView.this.vouchers.size()) {
                return (View) VouchersManagerView.this.vouchers.get(position);
            } else {
                return new View(context);
            }
        }
    }

    /**
     * Called with the selected coupon number, or with an empty string when the tap cleared the
     * selection.
     */
    public interface VoucherSelectListener {
        public void onVoucherSelected(String couponNo);
    }
}
