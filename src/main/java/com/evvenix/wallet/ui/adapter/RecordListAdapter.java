/*
 * Builds list rows for coin records set through setData. Each row shows the description, the
 * creation time, a count signed and colored by the record's direction, and the game name, which
 * appears only when one is present.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CoinRecordItemBean;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	private List<CoinRecordItemBean> mData;
	private Context mContext;

	public RecordListAdapter(Context context) {
		mContext = context;
	}
	
	public void setData(List<CoinRecordItemBean> data) {		
		mData = data;
	}

	@Override
	public int getCount() {
	    if(null == mData) {
	        return 0;
	    }
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_record, null);			
			holder.desc = (TextView) v.findViewById(R.id.tv_desc);
			holder.game = (TextView) v.findViewById(R.id.tv_game);
			holder.count = (TextView) v.findViewById(R.id.tv_count);
			holder.time = (TextView) v.findViewById(R.id.tv_time);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// Position is assumed to be valid and mData non-null, which holds whenever getCount is
		// above zero.
		CoinRecordItemBean item = mData.get(position);
		// A null entry leaves a recycled row showing its previous contents.
		if(null == item) {
		    return v;
		}
		
		holder.desc.setText(item.getDesc());
		// Any exception from time formatting is swallowed, and the time view then keeps its
		// earlier text.
		try {
		    holder.time.setText(DateUtils.translateDateWithTime(item.getCreate_time()));
		} catch (Exception e) {		    
		}
		
		StringBuffer str = new StringBuffer();		
		// Only an in_or_ex of 1 counts as income, shown as "+" with color t_7. Every other value
		// is shown as "-" with color t_19_2. For example, a count of 50 shows "+50" for 1 and
		// "-50" for 0.
		if(1 == item.getIn_or_ex()) {
		    str.append("+");
		    ThemeUtil.setTextColor(R.attr.t_7, holder.count);
		} else {
		    str.append("-");
		    ThemeUtil.setTextColor(R.attr.t_19_2, holder.count);
		}		
		str.append(item.getCount());				
		holder.count.setText(str.toString());
				
		// The game view is GONE, not just INVISIBLE, when the name is empty, so the row collapses
		// its space.
		if(!TextUtils.isEmpty(item.getGame_name())) {
		    holder.game.setVisibility(View.VISIBLE);
		    holder.game.setText(item.getGame_name());
		} else {
		    holder.game.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * These fields are private, yet getView can still use them because the outer class can access
	 * a nested class's private members.
	 */
	class ViewHolder {
		private TextView desc;
		private TextView game;
		private TextView count;
		private TextView time;
	}
}
