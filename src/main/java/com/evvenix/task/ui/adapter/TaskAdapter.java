/*
 * Feeds a ListView with task rows held as TaskListBean.TaskMasterBean items. setDataList copies
 * the caller's list into an owned list and refreshes the view. getView reuses or inflates a row
 * and hands the item to bindDataToView, which fills the reward text, description and action
 * button. It also attaches a click listener that acts on the item's jump type: an in-app web page,
 * an external ACTION_VIEW intent, a named in-app page, or finishing the host activity with
 * RESULT_OK. One click timestamp is shared by every row, so a tap on any button within a second of
 * the last accepted tap is ignored.
 */
package com.evvenix.task.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.task.R;
import com.evvenix.task.bean.TaskListBean;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心ListView适配器
 */
public class TaskAdapter extends BaseAdapter {
    /**
     * Host activity used for inflating rows, starting activities, showing toasts and finishing
     * with a result; it is a BaseActivity because the page_square path calls setResult and finish
     * on it.
     */
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private List<TaskListBean.TaskMasterBean> mDataList;
    /**
     * Time in milliseconds of the last accepted button tap; it starts at 0, so the first tap
     * passes the one-second check.
     */
    private long mLastClickTime;

    public TaskAdapter(BaseActivity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = new ArrayList<>();
    }

    /**
     * Copies the items rather than keeping the caller's list, so later changes to that list don't
     * reach the adapter until this is called again; null simply empties the adapter.
     */
    public void setDataList(List<TaskListBean.TaskMasterBean> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        if (mDataList != null) {
            size = mDataList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        // An index past the end returns null instead of throwing, and bindDataToView then leaves
        // that row untouched.
        if (mDataList != null && mDataList.size() > i) {
            obj = mDataList.get(i);
        }

        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View v;
        // A null convertView means there is no row to recycle, so one is inflated with the parent
        // for layout params but not attached, and its views are cached in a holder stored as the
        // tag; a recycled row gives back that same holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.listview_item_task_cell, viewGroup, false);
            viewHolder.task_cell_skip = (TextView) v.findViewById(R.id.task_cell_skip);
            viewHolder.task_cell_details = (TextView) v.findViewById(R.id.task_cell_details);
            viewHolder.task_cell_count = (TextView) v.findViewById(R.id.count);

            v.setTag(viewHolder);
        } else {
            v = view;
            viewHolder = (ViewHolder) v.getTag();
        }

        TaskListBean.TaskMasterBean taskMasterBean = (TaskListBean.TaskMasterBean) getItem(i);
        bindDataToView(taskMasterBean, viewHolder);

        return v;
    }

    private void bindDataToView(final TaskListBean.TaskMasterBean taskMasterBean, ViewHolder viewHolder) {
        if (taskMasterBean == null || viewHolder == null) {
            return;
        }
        //任务分值
        String score_type = taskMasterBean.getScore_type();
        // Cleared first because rows are recycled; score type 3 and any value other than 1 or 2
        // end with a blank count.
        viewHolder.task_cell_count.setText("");
        // Type 2 shows score_b and type 1 shows score_a, each after "+ " and followed by its own
        // unit label, so score_b 20 gives "+ 20" plus the type-2 label.
        if ("2".equals(score_type)) {
            viewHolder.task_cell_count.setText("+ " + taskMasterBean.getScore_b() + "掌豆");
        } else if ("1".equals(score_type)) {
            viewHolder.task_cell_count.setText("+ " + taskMasterBean.getScore_a() + "金币");
        } else if ("3".equals(score_type)) {

        }
        //任务描述
        String content = taskMasterBean.getContent();
        // The description is trimmed before display; null or empty content leaves the TextView as
        // it was.
        if (!TextUtils.isEmpty(content)) {
            viewHolder.task_cell_details.setText(content.trim());
        }

        //按钮设置
        String btn_display = taskMasterBean.getBtn_display();
        // Only btn_display "1" shows the button, and its label falls back to a default string when
        // btn_text is empty.
        if ("1".equals(btn_display)) {
            viewHolder.task_cell_skip.setVisibility(View.VISIBLE);

            String btn_text = taskMasterBean.getBtn_text();
            String skip_content = TextUtils.isEmpty(btn_text) ? "去看看" : btn_text;
            viewHolder.task_cell_skip.setText(skip_content);
        } else {
            viewHolder.task_cell_skip.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on every bind, so a recycled button acts on the
        // item it currently shows.
        viewHolder.task_cell_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTime = System.currentTimeMillis();
                long timeDelta = currentTime - mLastClickTime;
                // Example: with the last accepted tap at 5000 ms, a tap at 5800 gives a delta of
                // 800 and is dropped, while a tap at 6100 gives 1100, passes and becomes the new
                // reference time.
                if (timeDelta > 1000) {
                    mLastClickTime = System.currentTimeMillis();

                } else {
                    return;
                }

                String btn_jump_type = taskMasterBean.getBtn_jump_type();
                String btn_jump_text = taskMasterBean.getBtn_jump_text();
                // Both jump fields must be non-empty, otherwise the error toast is shown; a jump
                // type other than inner, outer or func does nothing.
                if (!TextUtils.isEmpty(btn_jump_type) && !TextUtils.isEmpty(btn_jump_text)) {
                    if ("inner".equals(btn_jump_type)) {

                        // inner opens the jump text as a URL in WebViewActivity, passed with a
                        // fixed title under these bundle keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("VIEWTEMPLET_PARAM_WEBURL", btn_jump_text);
                        bundle.putString("VIEWTEMPLET_PARAM_TITLE", "详情");
                        ActivityUtils.next(mContext, WebViewActivity.class, bundle);

                    } else if ("outer".equals(btn_jump_type)) {
                        // outer hands the text to whichever app handles ACTION_VIEW for that URI;
                        // when none does, the exception is caught and a toast is shown instead of
                        // crashing.
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(btn_jump_text));
                        try {
                            mContext.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast(mContext, "掌游宝迷路了，跳转异常，去意见反馈吐槽~");
                        }
                    } else if ("func".equals(btn_jump_type)) {
                        // func maps fixed page names to helper calls with numeric page codes; an
                        // unknown name shows the error toast.
                        if (btn_jump_text.equals("page_invite_friend")) {
                            AppEngine.getInstance().getUserInfoHelper().gotoExternalPage(mContext, 3, null);
                        } else if (btn_jump_text.equals("page_bind_mobile")) {
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage(mContext, 11, null);
                        } else if (btn_jump_text.equals("page_personal_profile")) {
                            AppEngine.getInstance().getUserInfoHelper().gotoExternalPage(mContext, 8, null);
                        } else if (btn_jump_text.equals("page_user_bet")) {
                            AppEngine.getInstance().getGuessHelper().gotoPage(mContext, 1, null);
                        } else if (btn_jump_text.equals("page_card_simulate")) {//卡牌模拟器
                            AppEngine.getInstance().getmStrategyHelper().gotoExternalPage(mContext, 1, null);
                        } else if (btn_jump_text.equals("page_square")) {//去社区
                            // page_square closes this screen with RESULT_OK, leaving the activity
                            // that started it to react to the result.
                            mContext.setResult(Activity.RESULT_OK);
                            mContext.finish();
                        } else {
                            ToastUtil.showToast(mContext, "掌游宝迷路了，跳转异常，去意见反馈吐槽~");
                        }
                    }

                } else {
                    ToastUtil.showToast(mContext, "掌游宝迷路了，跳转异常，去意见反馈吐槽~");
                }
            }
        });
    }

    private static class ViewHolder {
        public TextView task_cell_skip;
        public TextView task_cell_details;
        public TextView task_cell_count;
    }
}
