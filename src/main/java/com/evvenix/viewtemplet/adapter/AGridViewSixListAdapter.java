/*
 * Adapter for a three-column grid of character cards. The picture and both type icons are image
 * URLs loaded asynchronously through Universal Image Loader, so no type names need to be mapped to
 * drawables. Child views come from ViewHolder.get on each call, and every cell is sized from the
 * screen width.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.bean.AGridViewSixBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AGridViewSixListAdapter extends BaseAdapter {

    private final List<AGridViewSixBean.AGridViewSixListItemBean> mList;

    private final LayoutInflater mInflater;

    private Context mContext;

    /**
     * The list is held by reference, and its items are cast to AGridViewSixListItemBean when cells
     * are drawn.
     */
    public AGridViewSixListAdapter(Context context, List list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AGridViewSixBean.AGridViewSixListItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vt_agridviewsix_item, null);
        }
        AGridViewSixBean.AGridViewSixListItemBean item = mList.get(position);
        ImageView type2Icon = (ImageView) ViewHolder.get(convertView, R.id.type2_icon);
        TextView roleName = (TextView) ViewHolder.get(convertView, R.id.role_name);
        ImageView type1Icon = (ImageView) ViewHolder.get(convertView, R.id.type1_icon);
        ImageView rolePic = (ImageView) ViewHolder.get(convertView, R.id.role_img);
        // Only the main picture is cleared before loading; the two icon views receive new images
        // from displayImage.
        rolePic.setImageBitmap(null);
        ImageLoader.getInstance().displayImage(item.getPic(), rolePic, GlobalDefine.roleImageOption);
        // Both icons use the same display options as the main picture.
        ImageLoader.getInstance().displayImage(item.getType1_icon(), type1Icon, GlobalDefine.roleImageOption);
        ImageLoader.getInstance().displayImage(item.getType2_icon(), type2Icon, GlobalDefine.roleImageOption);
        roleName.setText(item.getName());
        // Width is the screen width divided by 3, minus 32, and height is 1.33 times that,
        // truncated to an int; a 1080-pixel screen gives 328 by 436.
        convertView.setLayoutParams(new AbsListView.LayoutParams((ViewTempletUtils.getTextWidth(mContext, 3) - 32),
                (int) ((ViewTempletUtils.getTextWidth(mContext, 3) - 32) * 1.33)));

        return convertView;
    }
}
