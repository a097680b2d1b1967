/*
 * Builds one list from two sources: free-coin rows set by setDataListCoin come first, and advert
 * task rows set by setDataList follow, with getCount, getItem and getView all using the same
 * offset. getView inflates a row, then bindDataCoin or bindData2View fills the icon, name,
 * description and action button and decides whether the button is enabled. Icons load through the
 * shared ImageLoader, and a failed advert icon gets a themed background. The constructor also
 * reads two theme colours, choosing night or day fallbacks by the current theme.
 */
package com.evvenix.task.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.task.R;
import com.evvenix.task.bean.FreeCoinDetailBean;
import com.evvenix.task.bean.TaskAdvertListBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TaskAdvertAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Advert rows, copied into this owned list by setDataList and handed out directly by getmList.
     */
    private List<TaskAdvertListBean.TaskAdvertDetailBean> mList;

    /**
     * Coin rows, kept as the caller's own list reference; null until setDataListCoin is called.
     */
    private List<FreeCoinDetailBean> mFreeListData;

    /**
     * Compared with an advert's remain_count, where zero remaining disables the button.
     */
    private static final int NOT_REACH = 0;
    private static final int IS_REACH = 1;

    //当前主题色
    private int mColor1;
    private int mColor7;

    public TaskAdvertAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        // With a null AttributeSet the attributes come from the context's theme; the colour
        // resources are only defaults for when the theme lacks t_1 or t_7.
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.EvvenixTheme);//获取主题文件里面自定的属性
        if (ThemeUtil.isNight()) {
            mColor1 = typedArray.getColor(R.styleable.EvvenixTheme_t_1, context.getResources().getColor(R.color.t_1_night));
            mColor7 = typedArray.getColor(R.styleable.EvvenixTheme_t_7, context.getResources().getColor(R.color.t_7_night));
        } else {
            mColor1 = typedArray.getColor(R.styleable.EvvenixTheme_t_1, context.getResources().getColor(R.color.t_1));
            mColor7 = typedArray.getColor(R.styleable.EvvenixTheme_t_7, context.getResources().getColor(R.color.t_7));
        }
        // The TypedArray must be recycled once its values are read.
        typedArray.recycle();
    }

    public void setDataList(List<TaskAdvertListBean.TaskAdvertDetailBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the reference without copying, so the caller's list is read on every later count and
     * bind; null removes all coin rows.
     */
    public void setDataListCoin(List<FreeCoinDetailBean> data) {
        mFreeListData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made through it show only after
     * notifyDataSetChanged runs.
     */
    public List<TaskAdvertListBean.TaskAdvertDetailBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // The total is coin rows plus advert rows, e.g. 2 coins and 3 adverts give 5.
        int count = 0;
        if (mFreeListData != null) {
            count += mFreeListData.size();
        }
        if (mList != null) {
            count += mList.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // Coin rows come first, then mList is indexed after subtracting the coin rows, as in getView.
        if (mFreeListData != null && mFreeListData.size() > position) {
            return mFreeListData.get(position);
        }
        if (mFreeListData != null) {
            // Continuing that example, position 3 is past the coins, becomes 3 - 2 = 1 and returns
            // the second advert; position 5 or more returns null.
            position -= mFreeListData.size();
        }
        if (mList != null && mList.size() > position) {
            object = mList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and holder without a parent, so nothing from a previously
        // shown row carries over.
        ViewHolder viewHolder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_task_advert_item, null);
        viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.description = (TextView) view.findViewById(R.id.description);
        viewHolder.check_btn = (TextView) view.findViewById(R.id.check_btn);
        viewHolder.task_item_desc = (TextView) view.findViewById(R.id.task_item_desc);
        view.setTag(viewHolder);

        // Set before binding because bindDataCoin only ever disables the button, so its "1" case
        // relies on this.
        viewHolder.check_btn.setEnabled(true);

        // Uses the same coin-first offset as getItem, so a position maps to the same item in both.
        if (mFreeListData != null && mFreeListData.size() > position) {
            bindDataCoin(mFreeListData.get(position), viewHolder);
        } else {
            if (mFreeListData != null) {
                position -= mFreeListData.size();
            }
            if (mList != null && mList.size() > position) {
                bindData2View(mList.get(position), viewHolder);
            }
        }

        return view;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;
        public TextView check_btn;
        public TextView task_item_desc;
    }

    public void bindData2View(final TaskAdvertListBean.TaskAdvertDetailBean bean, final ViewHolder viewHolder) {
        if (bean == null) {
            return;
        }
        //1.广告图标icon
        String iconUrl = bean.getIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            // Loads asynchronously with the shared emptyOption settings; only failure is handled,
            // by passing the view to ThemeUtil.setBackGroundColor with the b_1 attribute.
            ImageLoader.getInstance().displayImage(iconUrl, viewHolder.icon, GlobalDefine.emptyOption, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    TypedValue typedValue = new TypedValue();
                    ThemeUtil.setBackGroundColor(R.attr.b_1, typedValue, view);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        //2.广告名字
        viewHolder.name.setText(bean.getMobileGameName());

        //3.广告描述
        int remain_count = bean.getRemain_count();
        // The remaining count is appended in brackets when it is zero or more, so remain_count 3
        // adds a note containing 3, while a negative count leaves only the game description.
        StringBuffer descBuffer = new StringBuffer(bean.getMobileGameDesc());
        if (bean.getRemain_count() >= 0) {
            descBuffer.append("(剩余" + remain_count + "份)");
        }

        viewHolder.description.setText(descBuffer);

        //4.广告简介
        String desc = bean.getResume();
        // The resume line is shown only when non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(desc)) {
            viewHolder.task_item_desc.setText(desc);
            viewHolder.task_item_desc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.task_item_desc.setVisibility(View.GONE);
        }

        //6.我要参加按钮
        viewHolder.check_btn.setEnabled(true);

        // Status 1 takes its label from status_new: only 6 disables the button, and any value not
        // listed keeps the label as inflated, with the button enabled.
        if (1 == bean.getStatus()) {
            int status_new = bean.getStatus_new();
            switch (status_new) {
                case 0:
                    viewHolder.check_btn.setText("进行中");
                    break;

                case 5:
                    viewHolder.check_btn.setText("审核中");
                    break;

                case 2:
                    viewHolder.check_btn.setText("去领奖");
                    break;

                case 4:
                    viewHolder.check_btn.setText("审核被拒");
                    break;

                case 6:
                    viewHolder.check_btn.setText("任务失效");
                    viewHolder.check_btn.setEnabled(false);
                    break;
            }
        } else {
            // Any other status is decided by remain_count: 0 shows the no-task text and disables
            // the button, while any other value, negative included, shows the go text and enables
            // it.
            if (remain_count == NOT_REACH) {
                viewHolder.check_btn.setText(mContext.getResources().getString(R.string.task_have_no));
                viewHolder.check_btn.setEnabled(false);
            } else {
                viewHolder.check_btn.setText(mContext.getResources().getString(R.string.go_awardTask));
                viewHolder.check_btn.setEnabled(true);
            }
        }
    }


    private void bindDataCoin(final FreeCoinDetailBean bean, final ViewHolder viewHolder) {
        if (bean == null) {
            return;
        }
        //1.图标icon
        String iconUrl = bean.getIcon();
        // Coin icons use topicImageOption and have no failure listener.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, viewHolder.icon, GlobalDefine.topicImageOption);
        }

        //2.名字
        viewHolder.name.setText(bean.getName());

        //3.描述
        viewHolder.description.setText(bean.getDesc());

        //6.领取按钮
        String real_status = bean.getStatus_4_user();

        // Status_4_user "1" keeps the button enabled from getView; "-1" and any other value, null
        // included, disable it, each with its own label.
        if ("1".equals(real_status)) {
            viewHolder.check_btn.setText("领取");
        } else if ("-1".equals(real_status)) {
            viewHolder.check_btn.setText("已领取");
            viewHolder.check_btn.setEnabled(false);
        } else {
            viewHolder.check_btn.setText("未达成");
            viewHolder.check_btn.setEnabled(false);
        }

        // Coin rows never show the extra description line.
        viewHolder.task_item_desc.setVisibility(View.GONE);
    }
}
