package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AListViewOneAdapter extends BaseAdapter{

    private final List<AListViewOneBean.AListViewOneItemBean> mList;
    private final LayoutInflater mInflater;
    private Context mContext;

    /**
     * The raw list must hold AListViewOneItemBean elements.
     */
    public AListViewOneAdapter(Context context, List list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AListViewOneBean.AListViewOneItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_alistviewone_item,null);
        }

        AListViewOneBean.AListViewOneItemBean bean = mList.get(position);
        TextView title = ViewHolder.get(convertView, R.id.title);
        ImageView imgv = ViewHolder.get(convertView, R.id.img);
        // Reset the placeholder and clear the bitmap first, so a recycled row never shows the
        // previous item's image. This matters while loading and when there is no picture.
        imgv.setBackgroundResource(R.drawable.max_global_default_failed_ws);
        imgv.setImageBitmap(null);
        // An image is loaded only when exinfo exists and has a non-empty pic. Otherwise the
        // placeholder stays.
        if(bean.getExinfo() != null && !TextUtils.isEmpty(bean.getExinfo().getPic())) {
            ImageLoader.getInstance().displayImage(bean.getExinfo().getPic(),imgv,GlobalDefine.roleImageOption);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(imgv);
        }
        title.setText(bean.getName());
        return convertView;
    }
}
