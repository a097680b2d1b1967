/*
 * Feeds a list view with card-record entries, one row per CardDetailBean, showing an action type,
 * a time, a card count and an optional business line. The caller hands in the list through
 * setData, and the list view then pulls rows through getCount and getView. setData does not notify
 * the view, so the caller has to trigger the refresh itself.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CardRecordBean;

import java.util.List;

/**
 * 卡券流水记录
 */
public class CardRecordListAdapter extends BaseAdapter {
    private List<CardRecordBean.CardDetailBean> mData;
    private Context mContext;

    public CardRecordListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CardRecordBean.CardDetailBean> data) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear on the next redraw.
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Each row is inflated once and its four views are cached in a ViewHolder on the tag;
        // recycled rows take the holder back instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_record, null);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.game = (TextView) convertView.findViewById(R.id.tv_game);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardRecordBean.CardDetailBean bean = mData.get(i);
        // A null entry returns the row without binding any of its views.
        if (bean == null) {
            return convertView;
        }
        holder.desc.setText(bean.getAction_type());
        holder.time.setText(bean.getCreate_time());
        // The count's colour follows its text: "+5" takes attribute t_7 and "-5" takes t_19_2. An
        // empty count skips both branches and keeps whatever colour the view already had.
        if (!TextUtils.isEmpty(bean.getCard_number())) {
            if (bean.getCard_number().contains("+")) {
                ThemeUtil.setTextColor(R.attr.t_7, holder.count);
            } else {
                ThemeUtil.setTextColor(R.attr.t_19_2, holder.count);
            }
        }
        holder.count.setText(bean.getCard_number());
        String game = bean.getBusiness();
        // With no business text the line is set to GONE, so the row closes up instead of leaving a
        // blank gap.
        if (!TextUtils.isEmpty(game)) {
            holder.game.setVisibility(View.VISIBLE);
            holder.game.setText(bean.getBusiness());
        } else {
            holder.game.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView desc;
        private TextView game;
        private TextView count;
        private TextView time;
    }
}
