/*
 * Shows feedback question type names, one text view per row, from a list supplied by the activity.
 * Rows are recycled through a holder kept in the view's tag. Positions at or past the list end
 * yield a null item and leave the row untouched instead of throwing.
 */
package com.evvenix.feedback.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.feedback.R;
import com.evvenix.feedback.bean.FeedBackContentBean;
import com.evvenix.ui.BaseActivity;

import java.util.List;

public class FeedBackTypeAdapter extends BaseAdapter {

    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private List<FeedBackContentBean.FeedBackContent> mDataList;

    public FeedBackTypeAdapter(BaseActivity context, List<FeedBackContentBean.FeedBackContent> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; a position equal to or beyond the size returns null.
        if (mDataList != null && mDataList.size() > position) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is none to recycle; otherwise the holder comes
        // back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.feedback_type_items, parent, false);
            holder.typeName = (TextView) convertView.findViewById(R.id.type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mDataList != null && (position < mDataList.size())) {
            FeedBackContentBean.FeedBackContent content = mDataList.get(position);
            if (content != null) {
                // A null entry skips the update, so a recycled row keeps the name it showed for
                // its previous position.
                holder.typeName.setText(content.getName());
            }
        }
        return convertView;
    }

    /**
     * Caches the single name view so recycled rows avoid another findViewById.
     */
    private static class ViewHolder {
        public TextView typeName;
    }
}
