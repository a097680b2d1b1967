/*
 * Adapter for a grid of filter names that highlights the entry named by setSelectName. The
 * selected and normal text colors come from the EvvenixTheme styleable attributes of the context's
 * theme rather than from color resources. Both colors are read again on every getView call, so a
 * theme can restyle the filter without changing the adapter.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AGridViewSixBean;

import java.util.List;

public class AGridViewSixFilterAdapter extends BaseAdapter {

    private List<AGridViewSixBean.AGridViewSixCatalogItemBean> mFilterTypes;
    private LayoutInflater mInflater;
    private String mSelName;
    private Context mContext;

    public AGridViewSixFilterAdapter(Context ctx, List<AGridViewSixBean.AGridViewSixCatalogItemBean> filterTypes) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mFilterTypes = filterTypes;

    }

    /**
     * Takes effect only when the cells are redrawn, for example after notifyDataSetChanged.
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_agridviewsix_filter_popup_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameBtn = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int selectedColor, normalColor;
        // With a null attribute set only the values defined by the context's theme are read; -1 is
        // the fallback for an attribute the theme leaves unset.
        TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
        // 根据选中和未选中颜色来进行筛选的选中效果
        selectedColor = a.getColor(R.styleable.EvvenixTheme_vt_agridviewsix_filter_tv_p, -1);
        normalColor = a.getColor(R.styleable.EvvenixTheme_vt_agridviewsix_filter_tv_d, -1);
        // The TypedArray is recycled once both colors are read and is not used after this point.
        a.recycle();
        // The color is set on both branches because recycled cells may carry the highlight of
        // another position; a null selection leaves every cell in the normal color.
        if (null != mSelName && mSelName.equals(mFilterTypes.get(position).getName())) {
            viewHolder.nameBtn.setText(mFilterTypes.get(position).getName());
            viewHolder.nameBtn.setTextColor(selectedColor);

        } else {
            viewHolder.nameBtn.setTextColor(normalColor);
            viewHolder.nameBtn.setText(mFilterTypes.get(position).getName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameBtn;
    }
}
