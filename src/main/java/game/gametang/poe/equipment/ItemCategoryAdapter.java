/*
 * BaseAdapter for one CateGridView grid: each cell shows a category name. The single cell at
 * curSelectedPosition gets the pressed background and selected text color, and every other cell
 * gets the normal style. The owning view moves the selection with setCurSelectedPosition and reads
 * the chosen entry back with getSelectedModel.
 */
package game.gametang.poe.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import game.gametang.poe.R;
import game.torlavio.poe.bean.ItemCatetoryBean;

import java.util.List;

public class ItemCategoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ItemCatetoryBean> cateData;
    private int curSelectedPosition = 0;
    private Context mContext;

    public ItemCategoryAdapter(Context context,List<ItemCatetoryBean> cateData) {
        this.cateData = cateData;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Notifies the grid so every visible cell is redrawn with the new highlight.
     */
    public void setCurSelectedPosition(int curSelectedPosition) {
        this.curSelectedPosition = curSelectedPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the list is null or the position lies outside it, e.g.
     * position 3 on a list of three entries.
     */
    public ItemCatetoryBean getSelectedModel() {
        if (cateData != null && curSelectedPosition >= 0
                && curSelectedPosition < cateData.size()) {
            return cateData.get(curSelectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return cateData.size();
    }

    @Override
    public Object getItem(int position) {
        return cateData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is tagged onto each newly inflated cell; for a recycled convertView it is
        // replaced by the tagged one, so tvName is looked up only once per cell.
        ViewHolder viewHodler = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.cate_item, null);
            convertView.setTag(viewHodler);

            viewHodler.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        }

        viewHodler = (ViewHolder) convertView.getTag();

        viewHodler.tvName.setText(cateData.get(position).getName());
        if (curSelectedPosition == position) {
            viewHodler.tvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.query_cate_text_pressed_shape));
            viewHodler.tvName.setTextColor(mContext.getResources().getColor(R.color.bt4_text_selected));
        } else {
            viewHodler.tvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.query_cate_text_normal_shape));
            viewHodler.tvName.setTextColor(mContext.getResources().getColor(R.color.bt4_text_normal));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;
    }
}
