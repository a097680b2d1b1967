/*
 * Builds grid cells for wallet entries from a list passed in at construction. Each newly inflated
 * cell has its layout height set to one third of the window width, and recycled cells keep that
 * height. Binding sets the icon from a drawable resource id, the name, a red-dot indicator, and a
 * tag label that is shown only when the entry has tag text.
 */
package com.evvenix.wallet.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.support.component.util.UiUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.WalletItemBean;

import java.util.List;

/**
 * @description		: 我的钱包页面的适配器
 **/
public class MyWalletAdapter extends BaseAdapter {
	private Activity mContext;
    private List<WalletItemBean> mWalletList;
	/**
	 * Keeps the given list reference. With no setter, new data means changing this list or
	 * creating a new adapter.
	 */
	public MyWalletAdapter(Activity context, List<WalletItemBean> goods) {		
		mContext = context;
		mWalletList = goods;
	}

	@Override
	public int getCount() {
		if(null == mWalletList) 
			return 0;
		else 
			return mWalletList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. Other out-of-range positions still reach List.get
		// and throw.
		if (mWalletList == null || mWalletList.size() == 0)
			return null;

		return mWalletList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		WalletViewHolder itemHolder = null;
		if (convertView == null) {
			itemHolder = new WalletViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_wallet, null);
			itemHolder.walletImage = (ImageView) view.findViewById(R.id.item_wallet_icon);
            itemHolder.nameText = (TextView) view.findViewById(R.id.item_wallet_name);
            itemHolder.redDot = (ImageView) view.findViewById(R.id.red_dot);
            itemHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            itemHolder.walletTag = (TextView) view.findViewById(R.id.item_wallet_tag);
            // Worked case: a window width of 1080 px gives cells 360 px high, so three cells span
            // the width as a square-ish grid row. When the layout has no params, new
            // MATCH_PARENT-wide params carry the height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.itemLayout.getLayoutParams();
            int height = UiUtils.getWindowsWidth(mContext) / 3;
            if(null != params) {
                params.height = height;
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);                
            }
            itemHolder.itemLayout.setLayoutParams(params);
			view.setTag(itemHolder);
		} else {
			view = convertView;
			itemHolder = (WalletViewHolder) view.getTag();
		}

		WalletItemBean item = mWalletList.get(position);
		itemHolder.walletImage.setImageResource(item.getIconId());
		itemHolder.nameText.setText(item.getName());
		// Visibility is set in both branches so a recycled cell does not keep the previous entry's
		// dot.
		if(item.isShowRedDot()){
		    itemHolder.redDot.setVisibility(View.VISIBLE);		    
		} else {
		    itemHolder.redDot.setVisibility(View.GONE);		    
		}
		
		String tagStr;		
        tagStr = item.getTag_desc();
        // INVISIBLE rather than GONE keeps the tag's space, so cells with and without a tag keep
        // the same layout.
        if(TextUtils.isEmpty(tagStr)) {
            itemHolder.walletTag.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.walletTag.setVisibility(View.VISIBLE);
            itemHolder.walletTag.setText(tagStr);
        }
		return view;
	}
	
	class WalletViewHolder {
		ImageView walletImage;
		TextView nameText;
		ImageView redDot;
		RelativeLayout itemLayout;
		TextView walletTag;
	}
}
