/*
 * Supplies grid cells for a list of MoreItemBean entries, each showing an icon, a name and a "new"
 * marker. The constructor works out one cell height from the screen width. getView inflates
 * more_item only when no recycled view is given and caches its child views in a ViewHolder stored
 * as the view's tag. Later calls refill those cached views for the requested position and apply
 * the shared height to each cell's container.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.viewtemplet.bean.MoreItemBean;

import java.util.ArrayList;

public class MoreGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    private ArrayList<MoreItemBean> mList;

    private LinearLayout.LayoutParams lp;

    public MoreGridAdapter(Context context, ArrayList<MoreItemBean> mMoreItemBeanList) {

        mList = mMoreItemBeanList;

        mInflater = LayoutInflater.from(context);

        mContext = context;

        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        int fullWidth = UiUtils.getScreenWidth((Activity) context);
        // The height is a third of the screen width, so a 1080-pixel-wide screen gives cells 360
        // pixels tall.
        int ItemWidth = fullWidth / 3;
        // One LayoutParams instance is built here and handed to every cell's container in getView.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ItemWidth);
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the list passed to the constructor must not
        // be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches get.
        if (null == mList || position >= mList.size() ) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder = null;

        if (convertView == null) {
            viewholder = new ViewHolder();
            // The view is inflated against the parent but not attached, because the grid attaches
            // the returned view itself.
            convertView = mInflater.inflate(R.layout.more_item, parent, false);
            viewholder.name = (TextView) convertView.findViewById(R.id.name);

            viewholder.icon = (ImageView) convertView.findViewById(R.id.icon);

            viewholder.tips = convertView.findViewById(R.id.new_tips);

            viewholder.container = convertView.findViewById(R.id.container);

            viewholder.bottom_divider = convertView.findViewById(R.id.bottom_divider);

            viewholder.right_divider = convertView.findViewById(R.id.right_divider);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        if (null != mList && position < mList.size()) {

            MoreItemBean mItem = mList.get(position);

            if (null != mItem) {

                // A null or empty name hides icon, name and marker, so the cell keeps its dividers
                // and height but shows no content.
                if (TextUtils.isEmpty(mItem.getName())) {
                    viewholder.icon.setVisibility(View.GONE);
                    viewholder.name.setVisibility(View.GONE);
                    viewholder.tips.setVisibility(View.GONE);
                } else {
                    viewholder.icon.setVisibility(View.VISIBLE);
                    viewholder.name.setVisibility(View.VISIBLE);
                    // Both branches set visibility because a recycled cell may still show the
                    // marker from its previous item.
                    if (mItem.isNew()) {
                        viewholder.tips.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.tips.setVisibility(View.GONE);
                    }
                    viewholder.name.setText(mItem.getName());

                    viewholder.icon.setBackgroundResource(mItem.getIcon());
                }

                //更换主题
                viewholder.name.setTextColor(0xFF40424B);
                // The foreground bitmap is cleared, so the icon shows only the background resource
                // set above.
                viewholder.icon.setImageBitmap(null);
                viewholder.right_divider.setBackgroundColor(0xFFDBDEE4);
                viewholder.bottom_divider.setBackgroundColor(0xFFDBDEE4);

                viewholder.container.setLayoutParams(lp);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell, so later binds skip findViewById.
     */
    private static class ViewHolder {

        public TextView name;
        public View tips;
        public ImageView icon;
        public View container;
        public View bottom_divider;
        public View right_divider;

    }

}
