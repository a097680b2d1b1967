/*
 * Adapter that shows AGridViewOneBean list items as simple cells with an image and a name. It uses
 * a different layout from the other grids and sets no explicit cell size. Views are looked up
 * through the shared ViewHolder.get helper each time getView runs.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AGridViewOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AGridViewThreeListAdapter extends BaseAdapter {

    private final List<AGridViewOneBean.AGridViewOneListItemBean> mList;

    private final LayoutInflater mInflater;

    private Context mContext;

    /**
     * The list is held by reference, so changes made by the caller appear on the next redraw.
     */
    public AGridViewThreeListAdapter(Context context, List list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AGridViewOneBean.AGridViewOneListItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_agridviewthree_item, null);
        }
        AGridViewOneBean.AGridViewOneListItemBean item = mList.get(position);

        TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
        ImageView img = (ImageView) ViewHolder.get(convertView, R.id.img);
        // The default drawable goes in as the background and the bitmap is cleared, so a recycled
        // cell shows the placeholder instead of the previous picture until the new image arrives.
        img.setBackgroundResource(R.drawable.mid_global_game_default_failed);
        img.setImageBitmap(null);
        // The image loads asynchronously, while the name is set right away.
        ImageLoader.getInstance().displayImage(item.getPic(), img, GlobalDefine.roleImageOption);
        name.setText(item.getName());


        return convertView;
    }


}
