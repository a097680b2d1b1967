package com.evvenix.task.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.task.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The screenshots of a game, one picture per row, loaded from their urls.
 */
public class IntroducePicAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mPicList;

    public IntroducePicAdapter(Context context, List<String> picList) {
        mContext = context;
        mPicList = picList;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return mPicList == null ? 0 : mPicList.size();
    }

    @Override
    public String getItem(int position) {
        // Only called for positions below getCount, so the list is not null here.
        return mPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.task_pic_items, parent, false);
        }
        // Looked up on every call, for new and recycled rows alike.
        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        // Runs for recycled rows too, so the picture always follows the row's current url.
        ImageLoader.getInstance().displayImage(getItem(position), pic, GlobalDefine.emptyOption);
        return view;
    }
}
