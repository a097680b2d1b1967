/*
 * Shows a wall of thumbnails from RingMasterModel items, building on AbstractAppListAdapter for
 * list storage and the inflater. Rows are inflated once and reused through a ViewHolder stored as
 * the view's tag. Each bind re-applies the b_1 background, clears the old bitmap, and then loads
 * the item's resource_thumb URL.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageWallListAdapter extends AbstractAppListAdapter<RingListBean.RingMasterModel> {

    /**
     * Holds the single image view of a row so a reused view skips findViewById.
     */
    static class ViewHolder {
        ImageView wallImageView;
    }

    public ImageWallListAdapter(Context context,
            List<RingListBean.RingMasterModel> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // The row count follows the list held by the base class, read through getList on every
        // call.
        return getList().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.imagewall_list_item,
                    null);
            mHolder = new ViewHolder();
            mHolder.wallImageView = (ImageView) convertView
                    .findViewById(R.id.image_wallpager);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Re-applied on each bind so recycled rows follow the current theme.
        ThemeUtil.setBackGroundColor(R.attr.b_1, mHolder.wallImageView);
        RingListBean.RingMasterModel bean = getList().get(position);
        // Clearing first keeps a reused row from showing the previous thumbnail until the new one
        // arrives.
        mHolder.wallImageView.setImageBitmap(null);
        ImageLoader.getInstance().displayImage(bean.getResource_thumb(), mHolder.wallImageView,
                GlobalDefine.gloablImageWhiteOption, new AnimateFirstDisplayListener());
        return convertView;
    }

}
