/*
 * Binds a list of feedback items to list rows, each showing a two-level question type, a creation
 * time, optional text, an optional image and a status label. The adapter keeps the list reference
 * handed to its constructor, so a caller that changes that list and then calls
 * notifyDataSetChanged sees the change. getView inflates a fresh row on every call. The numeric
 * status picks a themed color and a string, and values it cannot match leave the status view as
 * inflated.
 */
package com.evvenix.feedback.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.feedback.R;
import com.evvenix.feedback.bean.FeedBackListContentBean;
import com.evvenix.support.component.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedBackListAdapter extends BaseAdapter {

    /**
     * The item's status string is parsed to an int in getView and matched against these three
     * codes, each selecting a text color attribute and a string resource.
     */
    private static final int RETURNED = 1;
    private static final int NO_RETURN = 0;
    private static final int ISCLOSED = 2;
    private List<FeedBackListContentBean.FeedBackItemBean> list;
    private Context context;

    public FeedBackListAdapter(Context context, List<FeedBackListContentBean.FeedBackItemBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // With a list present, a position outside it throws from List.get instead of returning
        // null.
        if (list != null)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids follow row order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list != null) {
            // convertView is never reused, so each call inflates a new row, and the holder stored
            // as its tag is not read back in this class.
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_feedback_list_items, parent, false);
            holder.firstType = (TextView) convertView.findViewById(R.id.first_type);
            holder.seconedType = (TextView) convertView.findViewById(R.id.seconed_type);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.create_time);
            holder.content = (TextView) convertView.findViewById(R.id.feedback_content);
            holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            convertView.setTag(holder);
            FeedBackListContentBean.FeedBackItemBean bean = list.get(position);
            if (bean != null) {
                final String parentType = bean.getFq_parent_name();
                final String fq_name = bean.getFq_name();

                // Both names must be non-empty, otherwise both type views keep their layout text.
                if (!TextUtils.isEmpty(parentType) && !TextUtils.isEmpty(fq_name)) {
                    holder.firstType.setText(parentType.trim());
                    holder.seconedType.setText(fq_name.trim());
                }
                // The raw time shown here is replaced further down by the formatted time when
                // non-empty, or hidden when empty.
                holder.time.setText(bean.getCreate_time());

                if (!TextUtils.isEmpty(bean.getContent())) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(bean.getContent());
                } else {
                    holder.content.setVisibility(View.GONE);
                }

                String imgUrl = bean.getPic_path();
                if (TextUtils.isEmpty(imgUrl)) {
                    holder.iv_content.setVisibility(View.GONE);
                } else {
                    holder.iv_content.setVisibility(View.VISIBLE);
                    // The image is loaded asynchronously into the row with the feedback display
                    // options built from the context.
                    ImageLoader.getInstance().displayImage(imgUrl, holder.iv_content, GlobalDefine.getFeedbackImageOption(context));
                }
                String statusStr = "";
                // Zero acts as a "no color chosen" marker tested before applying, so a themed
                // color whose int value is 0 would also be left unapplied.
                int color = 0x000000;
                try {
                    // Integer.valueOf throws on a null or non-numeric status, and the catch leaves
                    // statusStr empty; a value such as 3 matches no case with the same result, so
                    // the status view keeps its inflated text and color.
                    switch (Integer.valueOf(bean.getStatus())) {

                        case NO_RETURN:
                            color = ThemeUtil.getTextColor(context, R.attr.t_1);
                            statusStr = context.getResources().getString(R.string.no_return);

                            break;
                        case RETURNED:
                            color = ThemeUtil.getTextColor(context, R.attr.t_19_1);
                            statusStr = context.getResources().getString(R.string.returned);
                            break;
                        case ISCLOSED:
                            color = ThemeUtil.getTextColor(context, R.attr.t_19_3);
                            statusStr = context.getResources().getString(R.string.is_closed);
                            break;
                    }
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(statusStr))
                    holder.status.setText(statusStr);
                if (color != 0x000000)
                    holder.status.setTextColor(color);

                if (!TextUtils.isEmpty(bean.getCreate_time())) {
                    holder.time.setText(DateUtils.chatTime(bean.getCreate_time() + ""));
                    holder.time.setVisibility(View.VISIBLE);
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            }
        } else {
            // With no list, getCount returns 0, so this blank view is only a fallback.
            return new View(context);
        }
        return convertView;
    }

    /**
     * Holds the row's child views after lookup, kept as the row tag.
     */
    public class ViewHolder {
        private TextView firstType;
        private TextView seconedType;
        private TextView status;
        private TextView time;
        private TextView content;
        private ImageView iv_content;
    }
}
