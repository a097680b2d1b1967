/*
 * Adapter for a grid of master entries, each drawn as an icon loaded through Universal Image
 * Loader with its name. getView inflates a cell only when none is recycled and keeps the cell's
 * two views in a holder stored as the tag.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AGridViewSevenBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AGridViewSevenAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<AGridViewSevenBean.AGridViewSevenMasterBean> mList;
	
	public AGridViewSevenAdapter(Context context, ArrayList<AGridViewSevenBean.AGridViewSevenMasterBean> list){
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end yields null.
		if(mList != null && position < mList.size()){
			return mList.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vt_agridviewseven_item, null);
			viewHolder.mImage = (ImageView) convertView.findViewById(R.id.agridviewseven_item_iv);
			viewHolder.mText = (TextView) convertView.findViewById(R.id.agridviewseven_item_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The same bounds check here leaves a cell's earlier contents in place when the position
		// is out of range.
		if(mList != null && position < mList.size()){
			viewHolder.mText.setText(mList.get(position).getName());
			ImageLoader.getInstance().displayImage(mList.get(position).getIcon(), viewHolder.mImage, GlobalDefine.gloablImageWhiteOption);
		}
		
		return convertView;
	}
	
	/**
	 * This is an inner, non-static class, so each holder keeps a reference to the adapter that
	 * created it.
	 */
	class ViewHolder{
		ImageView mImage;
		TextView mText;
	}

}
