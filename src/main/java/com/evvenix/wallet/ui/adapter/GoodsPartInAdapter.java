/*
 * Lists the number strings a user received for taking part, one text row per string. The caller
 * sets the list without any notify call. getItem returns the string at a position and the item id
 * is the position itself.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.wallet.R;

import java.util.List;

/**
 * 参与夺宝，获取的随机数字
 */
public class GoodsPartInAdapter extends BaseAdapter {
	private List<String> mNumberList;
	private Context mContext;
	
	public GoodsPartInAdapter(Context context) {
		mContext = context;
	}
	
	public void setNumberList(List<String> list) {
		mNumberList = list;
	}

	@Override
	public int getCount() {
		if (mNumberList == null) {
			return 0;
		}
		return mNumberList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list there is no item, so null is returned; otherwise the position indexes the
		// list directly.
		if (mNumberList == null) {
			return null;
		}
		return mNumberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NumberViewHolder holder = null;
		// A single TextView is looked up once per inflated row and reused through the tag.
		if (null == convertView) {
			holder = new NumberViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_detail, null);
			holder.numberTv = (TextView) convertView.findViewById(R.id.item_record_detail_number);
			convertView.setTag(holder);
		} else {
			holder = (NumberViewHolder) convertView.getTag();
		}
		String num = mNumberList.get(position);
		// A null or empty string returns the row without setting its text.
		if (TextUtils.isEmpty(num)) {
			return convertView;
		}
		holder.numberTv.setText(num);
		return convertView;
	}
	
	class NumberViewHolder {
		TextView numberTv;
	}
}
