/*
 * Adapter for a grid of filter category names that shows one entry, matched by name, in a
 * highlight color. The caller passes in the category list and later names the chosen entry with
 * setSelectName. getView colors each cell by comparing its name with that selection and reuses
 * inflated cells through a holder stored as the view tag.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AGridViewOneBean;

import java.util.List;

public class AGirdViewOneFilterAdapter extends BaseAdapter {

    private List<AGridViewOneBean.AGridViewOneCatalogItemBean> mFilterTypes;
    private LayoutInflater mInflater;
    private String mSelName;
    private Context mContext;

    public AGirdViewOneFilterAdapter(Context ctx, List<AGridViewOneBean.AGridViewOneCatalogItemBean> filterTypes) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mFilterTypes = filterTypes;

    }

    /**
     * Only stores the name; the new highlight appears once the grid redraws its cells, for example
     * after notifyDataSetChanged.
     */
    public void setSelectName(String selName) {
        this.mSelName = selName;
    }

    @Override
    public int getCount() {
        return mFilterTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null instead of an index error.
        if (position >= getCount()) {
            return null;
        }
        return mFilterTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated only when no recycled one is offered; the holder avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_agridthree_filter_popup_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameBtn = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the color because a recycled cell may still carry the highlight from
        // another position; a null selection highlights nothing.
        if (null != mSelName && mSelName.equals(mFilterTypes.get(position).getName())) {
            viewHolder.nameBtn.setText(mFilterTypes.get(position).getName());
            viewHolder.nameBtn.setTextColor(mContext.getResources().getColor(R.color.vt_agridone_filter_tv_p));

        } else {
            viewHolder.nameBtn.setTextColor(mContext.getResources().getColor(R.color.vt_agridone_filter_tv_d));
            viewHolder.nameBtn.setText(mFilterTypes.get(position).getName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameBtn;
    }
}
