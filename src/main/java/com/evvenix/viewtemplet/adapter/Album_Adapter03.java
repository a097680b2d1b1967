/*
 * Shows AListViewOneItemBean entries as square bordered images with titles, sized so four fit
 * across the screen after a fixed 75dp margin. Rows are recycled through convertView. On each
 * bind, the border colour and width are re-read from the theme. The image is loaded from the
 * item's exinfo pic URL, and the square size is recomputed from the screen width and density.
 * setmList swaps the list reference and calls notifyDataSetChanged.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.view.BorderImageView;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Album_Adapter03 extends BaseAdapter {
    private Activity mContext;
    private List<AListViewOneBean.AListViewOneItemBean> mList;


    public Album_Adapter03(Activity pContxt, List pList) {
        mContext = pContxt;
        mList = pList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AListViewOneBean.AListViewOneItemBean getItem(int position) {
        return mList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.g1_adapter_three_item_view, null);
        }
        AListViewOneBean.AListViewOneItemBean bean = mList.get(position);
        TextView mTitle = ViewHolder.get(convertView, R.id.title);
        BorderImageView mImg = ViewHolder.get(convertView, R.id.img);
        // The border colour comes from theme attribute b_2, falling back to the colour resource
        // b_2. The TypedArray is recycled right after the read, and the border width is set to 2dp
        // in pixels.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(new int[]{R.attr.b_2});
        mImg.setColor(mTypedArray.getColor(0, mContext.getResources().getColor(R.color.b_2)));
        mImg.setWidth(UiUtils.dip2px(mContext, 2.0f));
        mTypedArray.recycle();

        // When exinfo or its pic is missing, no load starts and the ImageView is left unchanged.
        if (bean.getExinfo() != null && !TextUtils.isEmpty(bean.getExinfo().getPic())) {
            ImageLoader.getInstance().displayImage(bean.getExinfo().getPic(), mImg, GlobalDefine.emptyOption);
        }
        mTitle.setText(bean.getName());
        // Side length = (screen width px − 75 × density) / 4, truncated. For example, 1080px at
        // density 3.0 gives (1080 − 225) / 4 = 213.75, stored as 213px.
        int imgHeight = 75;
        int mItemWidth = (int) ((AndroidApiUtils.getScreenWidth(mContext) - imgHeight * AndroidApiUtils.getDensity(mContext)) / 4);
        // The existing layout params are changed in place and set back, so height and width match
        // and the image stays square.
        ViewGroup.LayoutParams mLayoutParams = mImg.getLayoutParams();
        mLayoutParams.height = mItemWidth;
        mLayoutParams.width = mItemWidth;
        mImg.setLayoutParams(mLayoutParams);

        return convertView;
    }
}
