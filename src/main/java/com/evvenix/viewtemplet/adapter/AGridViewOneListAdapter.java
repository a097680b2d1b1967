/*
 * Adapter for a grid of character cards. Each cell shows a picture loaded asynchronously by
 * Universal Image Loader, a name, and two icons picked by comparing the item's type fields with
 * localized string resources. Cells are sized from the screen width so that three fit across.
 * Child views are fetched through the shared ViewHolder.get helper instead of a holder in this
 * adapter.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.bean.AGridViewOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AGridViewOneListAdapter extends BaseAdapter {

    private final List<AGridViewOneBean.AGridViewOneListItemBean> mList;

    private final LayoutInflater mInflater;
	
	private Context mContext;

    /**
     * The list is not copied; its items are read as AGridViewOneListItemBean each time a cell is
     * drawn, so changes by the caller appear on the next redraw.
     */
    public AGridViewOneListAdapter (Context context, List list) {
        mContext = context;
		mList = list;
        mInflater = LayoutInflater.from (context);
    }

    @Override
    public int getCount() {
        return mList.size ();
    }

    @Override
    public AGridViewOneBean.AGridViewOneListItemBean getItem(int position) {
        return mList.get (position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate (R.layout.role_list_item, null);
        }
        AGridViewOneBean.AGridViewOneListItemBean item = mList.get(position);
		ImageView roleFaction = (ImageView) ViewHolder.get(convertView,R.id.role_faction);
		TextView roleName = (TextView) ViewHolder.get(convertView,R.id.role_name);
		ImageView roleType = (ImageView) ViewHolder.get(convertView,R.id.role_type);
		ImageView rolePic = (ImageView) ViewHolder.get(convertView,R.id.role_img);
		// Clearing the old bitmap first keeps a recycled cell from showing the previous item's
		// picture while the new one loads.
		rolePic.setImageBitmap(null);
		ImageLoader.getInstance().displayImage(item.getPic(),rolePic,GlobalDefine.roleImageOption);
		// type2 selects the faction icon and type1 the role type icon.
		roleFaction.setImageResource(getRoleFaction(item.getType2()));
		roleType.setImageResource(getRoleType(item.getType1()));
		roleName.setText(item.getName());
        // Width is a third of the screen minus 32, and height is 1.33 times that, truncated; a
        // 1080-pixel screen gives 328 by 436.
        convertView.setLayoutParams(new AbsListView.LayoutParams((ViewTempletUtils.getTextWidth(mContext, 3) - 32), 
        		(int)((ViewTempletUtils.getTextWidth(mContext, 3) - 32) * 1.33)));
        
        return convertView;
    }
    
    /**
     * Compares with string resources so the match follows the app's localized names; returns 0
     * when no name matches.
     */
    public int getRoleFaction(String faction){
    	if(faction.equals(mContext.getString(R.string.wei))){
    		return R.drawable.wei_icon;
    	}else if(faction.equals(mContext.getString(R.string.shu))){
    		return R.drawable.shu_icon;
    	}else if(faction.equals(mContext.getString(R.string.wu))){
    		return R.drawable.wu_icon;
    	}else if(faction.equals(mContext.getString(R.string.qunxiong))){
    		return R.drawable.qun_icon;
    	}
    	
    	return 0;
    }
    
    /**
     * Uses the same scheme as getRoleFaction for the three type names and likewise returns 0 when
     * none matches.
     */
    public int getRoleType(String type){
    	if(type.equals(mContext.getString(R.string.power))){
    		return R.drawable.power_icon;
    	}else if(type.equals(mContext.getString(R.string.agility))){
    		return R.drawable.agility_icon;
    	}else if(type.equals(mContext.getString(R.string.intell))){
    		return R.drawable.intell_icon;
    	}
    	
    	return 0;
    }
}
