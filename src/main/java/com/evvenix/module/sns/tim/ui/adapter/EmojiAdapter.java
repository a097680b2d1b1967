/*
 * Feeds emoji names to an adapter view. Each cell shows the drawable looked up in EmojiUtil's
 * mEmojis, a delete icon for the EMOJI_DELETE_NAME marker, or nothing for an empty name.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.utils.EmojiUtil;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> data;
    /**
     * The count is taken once from the list at construction, so later changes to that list do not
     * change it.
     */
    private int size = 0;

    public EmojiAdapter(Context context, List<String> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        size = data.size();
    }


    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView iv_face;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String emoji = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_emoji, null);
            holder.iv_face = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The delete marker is checked before the empty case; any other name is looked up in
        // mEmojis for its drawable resource.
        if (emoji.equals("EMOJI_DELETE_NAME")) {
            holder.iv_face.setImageResource(R.drawable.qb_tenpay_del);
        } else if (TextUtils.isEmpty(emoji)) {
            holder.iv_face.setImageDrawable(null);
        } else {
            // Only real emoji get their name as the image's tag; marker and blank cells keep
            // whatever tag a recycled view already had.
            holder.iv_face.setTag(emoji);
            holder.iv_face.setImageResource(EmojiUtil.getInstace().mEmojis.get(emoji));
        }
        return convertView;
    }

}
