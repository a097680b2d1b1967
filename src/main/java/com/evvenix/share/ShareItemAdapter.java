/*
 * Feeds share entries to a list-style view and shows each entry's name and icon in one item
 * layout. Rows use the view-holder pattern: a new row inflates the layout and caches its two views
 * in its tag, and a recycled row reuses them.
 */
package com.evvenix.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.R;
import com.evvenix.model.PlatformDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends BaseAdapter {

    private Context             mContext;
    private List<PlatformDetailBean> mList;

    private int itemView;

    public ShareItemAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list but does not call notifyDataSetChanged, so
     * callers reattach the adapter to show new data. A null argument makes addAll throw.
     */
    public void setData(List<PlatformDetailBean> sharePlatforms) {
        mList.clear();
        mList.addAll(sharePlatforms);
    }

    /**
     * Must be set before rows are created, and the layout must contain platform_tv and
     * platform_pic views, because getView uses them without null checks.
     */
    public void setItemView(int resId) {
        this.itemView = resId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareHolder holder;
        View itemLayout;
        if (convertView == null) {
            holder = new ShareHolder();
            // 0 selects the default row layout, and the choice is stored so every later row uses
            // it.
            if (itemView == 0) {
                itemView = R.layout.item_share_platform;
            }
            // Inflated with a null parent, so the row's root layout params are not generated from
            // the grid.
            itemLayout = LayoutInflater.from(mContext).inflate(itemView, null);
            holder.platformName = (TextView) itemLayout.findViewById(R.id.platform_tv);
            holder.platformPic = (ImageView) itemLayout.findViewById(R.id.platform_pic);
            itemLayout.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
            itemLayout = convertView;
        }
        PlatformDetailBean item = mList.get(position);
        holder.platformName.setText(item.getNameCh());
        holder.platformPic.setImageResource(item.getPlatformIcon());
        return itemLayout;
    }

    public class ShareHolder {
        private TextView  platformName;
        private ImageView platformPic;
    }
}
