/*
 * Binds AListViewOneItemBean entries to recycled rows, each with a title and a role image. A null
 * list is treated as empty. Every bind resets the image to a placeholder background and clears its
 * bitmap. It then either starts a load from the exinfo pic URL or cancels any load still tied to
 * that view. The inflater is created once in the constructor, and setmList swaps the list and
 * triggers a redraw.
 */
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

public class Album_Adapter08 extends BaseAdapter {
    private Context mContext;
    private List<AListViewOneBean.AListViewOneItemBean> mList;
    /**
     * Built once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater mInflater;

    public Album_Adapter08(Context pContxt, List pList) {
        mContext = pContxt;
        mList = pList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is not asked for any position.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public AListViewOneBean.AListViewOneItemBean getItem(int position) {
        // Returns null rather than throwing when no list is set.
        if (mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setmList(List<AListViewOneBean.AListViewOneItemBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.vt_alistviewone_item, null);
        }
        // Reads mList directly; the list view only calls this for positions below a non-zero
        // getCount.
        AListViewOneBean.AListViewOneItemBean bean = mList.get(position);
        TextView mTitle = ViewHolder.get(convertView, R.id.title);
        ImageView mImg = ViewHolder.get(convertView, R.id.img);
        // Shows the placeholder drawable behind an empty bitmap, so a recycled row does not keep
        // the previous picture while the new one loads.
        mImg.setBackgroundResource(R.drawable.max_global_default_failed_ws);
        mImg.setImageBitmap(null);
        if (bean.getExinfo() != null && !TextUtils.isEmpty(bean.getExinfo().getPic())) {
            ImageLoader.getInstance().displayImage(bean.getExinfo().getPic(), mImg, GlobalDefine.roleImageOption);
        } else {
            // With no URL, cancelling stops a pending load started for an earlier item from
            // landing in this recycled view.
            ImageLoader.getInstance().cancelDisplayTask(mImg);
        }
        mTitle.setText(bean.getName());

        return convertView;
    }
}
