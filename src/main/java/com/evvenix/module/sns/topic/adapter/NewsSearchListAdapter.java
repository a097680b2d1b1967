/*
 * Shows topic search results and colours the search key wherever it is found in titles and author
 * names. setDataList stores the results and the key together. getView then inflates or reuses a
 * row, applies theme colours and calls bindDataToView, which sets the reply time, title, author
 * and comment count. Matching ignores case and uses the t_7 theme colour read once at
 * construction.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻搜索结果的Adapter
 */
public class NewsSearchListAdapter extends AbstractAppListAdapter<TopicBean> {
    private Context     mContext;
    private String      mSearchKey;

    /**
     * Stays 0 when the adapter is built with a null context.
     */
    private int         mHighlightColor;

    public NewsSearchListAdapter(Context context) {
        super(context, new ArrayList<TopicBean>());
        this.mContext = context;
        if (context != null) {
            mHighlightColor = ThemeUtil.getTextColor(mContext, R.attr.t_7);
        }

    }

    @Override
    public void setDataList(List<TopicBean> bean, String searchKey) {
        if (bean != null) {
            mSearchKey = searchKey;
            this.bean = bean;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a null convertView triggers inflation; a recycled view is expected to carry this
        // ViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.topic_search_listview_item, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.user_name);
            holder.publishTimeTextView = (TextView) convertView.findViewById(R.id.update_time);
            holder.topicTitileView = (TextView) convertView.findViewById(R.id.title);
            holder.topicCommentCountView = (TextView) convertView.findViewById(R.id.topic_comment_count);
            holder.div = convertView.findViewById(R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicBean topic = getList().get(position);

        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundResource(R.attr.bg_list_item, typedValue, convertView);
        ThemeUtil.setTextColor(R.attr.t_3, typedValue, holder.topicTitileView);
        ThemeUtil.setTextColor(R.attr.t_1, typedValue, holder.nameTextView);
        ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.publishTimeTextView);
        ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.topicCommentCountView);

        ThemeUtil.setBackGroundResource(R.attr.l_2, typedValue, holder.div);

        bindDataToView(holder, topic);

        return convertView;
    }


    /**
     * 将数据绑定到View
     * 
     * @param holder
     * @param topic
     */
    private void bindDataToView(ViewHolder holder, TopicBean topic) {
        holder.publishTimeTextView.setText(DateUtils.newFriendlyTime(topic.getReply_time()));
        // Prefers the long title and falls back to the short one when the long one is empty.
        String topicTitle = topic.getTitle_long();
        if (TextUtils.isEmpty(topicTitle)) {
            topicTitle = topic.getTitle();
        }
        if (!StringUtils.isEmpty(topicTitle)) {
            // Only the first match in the title is coloured. For example, title "Java news" with
            // key "NEWS" gets the colour over 5..9.
            int highlightIndex = topicTitle.toLowerCase().indexOf(mSearchKey.toLowerCase());
            if (highlightIndex >= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(topicTitle);
                builder.setSpan(new ForegroundColorSpan(mHighlightColor), highlightIndex, highlightIndex
                        + mSearchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.topicTitileView.setText(builder);
            } else {
                holder.topicTitileView.setText(topicTitle);
            }

        }

        String authorName = topic.getAuthor();

        if (!StringUtils.isEmpty(authorName)) {
            int len = authorName.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(authorName);
            int index = 0;
            // Each pass searches from index and then advances index by one, so a match can receive
            // several identical spans. For author "bob" and key "b": index 0 finds 0, index 1
            // finds 2, index 2 finds 2 again, and the loop ends at 3, leaving spans at 0 and 2.
            while (index < len) {
                int highlightIndex = authorName.toLowerCase().indexOf(mSearchKey.toLowerCase(), index);
                if (highlightIndex >= 0) {
                    builder.setSpan(new ForegroundColorSpan(mHighlightColor), highlightIndex, highlightIndex
                            + mSearchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index++;
                    continue;
                } else if (index > 0) {
                    holder.nameTextView.setText(builder);
                    break;
                } else {
                    holder.nameTextView.setText(authorName);
                    break;
                }
            }
            // a match found at every position leaves the loop without a break
            if (index >= len) {
                holder.nameTextView.setText(builder);
            }
        } else {
            // Cleared explicitly so a recycled row does not keep the previous author.
            holder.nameTextView.setText("");
        }

        // The count is shown only when it is non-empty, all digits and above zero. For example,
        // "0" or "12a" clears the text.
        if (!TextUtils.isEmpty(topic.getComment_count()) && TextUtils.isDigitsOnly(topic.getComment_count())
                && Integer.parseInt(topic.getComment_count()) > 0) {
            holder.topicCommentCountView.setText(mContext.getString(R.string.news_comment_count, topic.getComment_count()));
        } else {
            holder.topicCommentCountView.setText("");
        }

    }

    /**
     * Caches the row's child views, looked up once per inflation and stored as the row's tag.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView publishTimeTextView;
        TextView topicTitileView;
        TextView topicCommentCountView;
        View     div;
    }
}
