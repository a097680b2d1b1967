package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.TopicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumDetail_Adapter01 extends BaseAdapter{

    private List<TopicBean> mList;

    private Context mContext;

    /**
     * The raw List is expected to hold TopicBean elements. Null is allowed and is reported as zero
     * rows.
     */
    public AlbumDetail_Adapter01(Context context, List list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.g1_adapter_one_item_view,null);
        }
        // Null entries are tolerated: the row's image and title are simply not updated for them.
        TopicBean bean = mList.get(position);
        TextView title = ViewHolder.get(convertView, R.id.title);
        ImageView imgv = ViewHolder.get(convertView, R.id.img);
        // The cover is requested only for a non-empty URL, using the emptyOption display settings.
        if(bean != null && !TextUtils.isEmpty(bean.getRecommendCover())) {
            ImageLoader.getInstance().displayImage(bean.getRecommendCover(),imgv,GlobalDefine.emptyOption);
        }
        if(bean != null) {
            title.setText(bean.getTitle());
        }
        return convertView;
    }
}
