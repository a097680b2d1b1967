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
import com.evvenix.ViewHolder;
import com.evvenix.viewtemplet.bean.AGridViewFourBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Cells of the plain picture grid: the item's picture over its name.
 */
public class AGridViewFourAdapter extends BaseAdapter {

    private final List<AGridViewFourBean.AGridViewFourItemBean> mList;
    private final LayoutInflater mInflater;

    public AGridViewFourAdapter(Context context, List<AGridViewFourBean.AGridViewFourItemBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means an empty grid; getItem and getView read the list unchecked and rely on
        // positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AGridViewFourBean.AGridViewFourItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_grid_pic_item, null);
        }
        AGridViewFourBean.AGridViewFourItemBean item = mList.get(position);
        ImageView pic = (ImageView) ViewHolder.get(convertView, R.id.img);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
        // Blanks a reused cell first so the previous item's picture is not shown while this one
        // loads.
        pic.setImageBitmap(null);
        ImageLoader.getInstance().displayImage(item.getPic(), pic, GlobalDefine.roleImageOption);
        name.setText(item.getName());
        return convertView;
    }
}
