/*
 * Binds TopicBean items to rows whose cover is a bordered square image sized to fit three across
 * the screen. The border colour is read from the theme attribute b_2, falling back to the b_2
 * colour resource, and the border width is 2 dp. Colour, width and size are reapplied on every
 * bind.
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
import com.evvenix.viewtemplet.bean.TopicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumDetail_Adapter02 extends BaseAdapter{

    private List<TopicBean> mList;

    /**
     * Used both to inflate rows and to resolve the themed border colour and the screen metrics.
     */
    private Activity mContext;

    /**
     * The raw List is expected to hold TopicBean elements. Null is allowed and is reported as zero
     * rows.
     */
    public AlbumDetail_Adapter02(Activity context, List list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        if(mList == null) {
            return 0;
        }else {
            return mList.size();
        }
    }

    @Override
    public TopicBean getItem(int position) {
        if(mList == null) {
            return null;
        }else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.g1_adapter_two_item_view,null);
        }
        TopicBean bean = mList.get(position);
        TextView title = ViewHolder.get(convertView, R.id.title);
        BorderImageView imgv = ViewHolder.get(convertView, R.id.img);

        // Resolved on each bind from the current theme. The TypedArray is recycled as soon as the
        // colour has been read.
        TypedArray borderColorsTypedArray = mContext.obtainStyledAttributes(new int[]{R.attr.b_2});
        imgv.setColor(borderColorsTypedArray.getColor(0,mContext.getResources().getColor(R.color.b_2)));
        imgv.setWidth(UiUtils.dip2px(mContext, 2.0F));
        borderColorsTypedArray.recycle();

        // The cover is requested only for a non-empty URL. A null entry leaves both the image and
        // the title as they were.
        if(bean != null && !TextUtils.isEmpty(bean.getRecommendCover())) {
            ImageLoader.getInstance().displayImage(bean.getRecommendCover(),imgv,GlobalDefine.emptyOption);
        }
        if(bean != null) {
            title.setText(bean.getTitle());
        }
        // The square side is (screen width - 60 dp) / 3, truncated. At 1080 px and density 3 this
        // gives (1080 - 180) / 3 = 300 px. It is set on every bind, so recycled rows keep the same
        // size.
        int coverSide = (int) ((AndroidApiUtils.getScreenWidth(mContext) - (AndroidApiUtils.getDensity(mContext)*60))/3.0F);
        ViewGroup.LayoutParams lp = imgv.getLayoutParams();
        lp.height = coverSide;
        lp.width = coverSide;
        imgv.setLayoutParams(lp);
        return convertView;
    }
}
