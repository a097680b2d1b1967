/*
 * Shows second-level comments in a ListView, using the list held by AbstractAppListAdapter.
 * Whenever that list would be empty, a placeholder CommentBean flagged as an empty view is added,
 * and getView draws it as a GONE row. Each row fills its name, content and time, shows the
 * selected comment as pressed, and passes clicks and long presses to ICommentDetailClickListener.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.listener.ICommentDetailClickListener;
import com.evvenix.module.sns.topic.utils.FaceImgUtil;
import com.evvenix.module.sns.topic.widget.LongClickLinkMovementMethod;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SecondCommentsListAdapter extends AbstractAppListAdapter<CommentBean> {
    private ICommentDetailClickListener mItemClickListener;
    private boolean mOpenFromNotify= false;
    /**
     * The row whose comment id equals this value has its content drawn pressed.
     */
    private String mSelectedId = "";
    public SecondCommentsListAdapter(Context context, ICommentDetailClickListener itemClickListener) {
        super(context, new ArrayList<CommentBean>());
        mItemClickListener = itemClickListener;
    }

    public void setOpenFromNotify(boolean openFromNotify) {
        mOpenFromNotify = true;
    }

    public void setSelectedId(String id) {
        mSelectedId = id;
    }

    /**
     * Uses the caller's list instance directly rather than copying it. When that list is empty,
     * the placeholder is appended to the same list.
     */
    public void setDataList(List<CommentBean> tempList) {
        if (tempList != null) {
            this.bean = tempList;
            if (this.bean.isEmpty()) {
                addFadeItem();
            }
        } else {
            this.bean = new ArrayList();
            addFadeItem();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends comments whose id is not already present. Because each one goes straight into
     * this.bean, later entries in tempList are also checked against earlier ones from the same
     * call. For example, {c,c} adds c once.
     */
    public void addDataList(List<CommentBean> tempList) {
        if(tempList == null) {
            return;
        }
        for(CommentBean addItem : tempList) {
            for(CommentBean item : this.bean) {
                if(addItem.getId().equals(item.getId())) {
                    addItem = null;
                    break;
                }
            }
            if(null != addItem) {
                this.bean.add(addItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the row. If the list then reports zero rows, the placeholder is added so the list is
     * never left empty.
     */
    public void removeItem(int position) {
        this.bean.remove(position);
        if(getCount() == 0) {
            addFadeItem();
        }
        notifyDataSetChanged();
    }

    private void addFadeItem() {
        CommentBean bean = new CommentBean();
        bean.setEmptyView(true);
        this.bean.add(bean);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // A recycled view is reused only when its tag is this adapter's ViewHolder. Any other
            // view is inflated again.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.comment_detail_2nd_comment_item, parent, false);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);

                // A transparent highlight and the link movement method let spans in the name and
                // content react to taps and long presses without a coloured flash.
                holder.content.setHighlightColor(ThemeUtil.getTextColor(mContext, R.color.transparent));
                holder.content.setMovementMethod(LongClickLinkMovementMethod.getInstance());
                holder.name.setMovementMethod(LongClickLinkMovementMethod.getInstance());
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentBean item = getList().get(position);
            // The placeholder row stays in the list but takes no space.
            if(item.isEmptyView()) {
                convertView.setVisibility(View.GONE);
                return convertView;
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            // FaceImgUtil fills the content and name text from the comment, with a different mode
            // number for each view.
            new FaceImgUtil(mContext, holder.content, item, false, 2).loadText();
            new FaceImgUtil(mContext, holder.name, item, false, 1).loadText();


            holder.time.setText(DateUtils.newFriendlyTime(item.getPublish_time()));
            if(item.getId().equals(mSelectedId)) {
                holder.content.setPressed(true);
            } else {
                holder.content.setPressed(false);
            }
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, holder.content);
            ThemeUtil.setTextColor(R.attr.t_6, holder.content);

            // Both listeners capture this bind's position and item.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onCommentItemClick(position);
                }
            });
            final ViewHolder finalHolder = holder;
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemClickListener.onCommentItemLongClick(position, item, finalHolder.content);
                    // Returning true consumes the long press.
                    return true;
                }
            });
            return convertView;
        } catch (Exception e) {
            return new View(mContext);
        }
    }

    private static class ViewHolder {
        TextView content;
        TextView name;
        TextView time;
    }
}
