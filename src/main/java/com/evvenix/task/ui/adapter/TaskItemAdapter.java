/*
 * Binds a list of task beans to rows and runs a per-row countdown of the time left on each task.
 * getView builds each row from scratch: a position badge, status text and colors chosen from the
 * bean's status code, an audit note for rejected tasks, and an optional expanded area with a
 * horizontal strip of images that open an external viewer on tap. Countdowns are keyed by bean
 * identity, and a deadline in elapsed-realtime milliseconds is stored on the first start, so
 * rebinding a row resumes from that deadline instead of restarting. When a timer finishes, the
 * bean's status is reset, the list is redrawn and the hosting activity reloads its data.
 * cancelAllTimer stops every timer this adapter has created.
 */
package com.evvenix.task.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UrlsBean;
import com.evvenix.task.R;
import com.evvenix.task.bean.TaskInfoBean;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TaskItemAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's list and this adapter share one instance; setmList
     * refills it in place.
     */
    private ArrayList<TaskInfoBean.TaskItemsDetailBean> mList;
    private Activity                                    mContext;

    /**
     * Codes compared against bean.getStatus() in getView; onFinish writes -1 (UNSTART) back into a
     * bean whose countdown ends.
     */
    public static final int                             UNSTART    = -1;
    public static final int                             ONGOING    = 0;
    public static final int                             CAN_RECIEVE = 2;
    public static final int                             RECIEVED    = 3;
    public static final int                             REJECTED   = 4;
    public static final int                             CHECKING   = 5;
    public static final int                             TIME_OUT   = 6;
    public static final int                             COMPLETE   = 7;
    public static final int                             WAITING   = 8;



    /**
     * Bundle keys for the image list and the tapped index handed to the external page opened from
     * an image click.
     */
    public static final String                          EXTRA_URLS = "key_urls";
    public static final String                          EXTRA_CURRENT_POS = "key_current_pos";

    /**
     * Compared against position + 1 to pick the badge drawable for the first nine rows.
     */
    private static final int                            ZERO = 0;
    private static final int                            ONE = 1;
    private static final int                            TWO = 2;
    private static final int                            THREE = 3;
    private static final int                            FOUR = 4;
    private static final int                            FIVE = 5;
    private static final int                            SIX = 6;
    private static final int                            SEVEN = 7;
    private static final int                            EIGHT = 8;
    private static final int                            NINE = 9;

    /**
     * Every timer ever started is appended here and none is removed, so cancelAllTimer also
     * reaches timers already replaced in timerMap.
     */
    private List<CountDownTimer> timerList = new ArrayList<>();

    /**
     * The running timer and the end time (elapsed realtime, ms) of each bean's countdown.
     */
    private final Map<TaskInfoBean.TaskItemsDetailBean, CountDownTimer> timerMap = new IdentityHashMap<>();
    /**
     * Identity keys match only the same bean instance; after setmList fills the list with new bean
     * objects, their countdowns start again from getRemainTime.
     */
    private final Map<TaskInfoBean.TaskItemsDetailBean, Long> endTimeMap = new IdentityHashMap<>();

    public TaskItemAdapter(ArrayList<TaskInfoBean.TaskItemsDetailBean> list, Activity context) {
        mList = list;
        mContext = context;
    }

    /**
     * Copies the given items into the existing list, so the list passed to the constructor must be
     * non-null here; the timer maps are left as they are.
     */
    public void setmList(ArrayList<TaskInfoBean.TaskItemsDetailBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (mList != null && mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across setmList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a fresh row and ViewHolder, so no state
        // from an earlier row can leak into this one.
        ViewHolder vh = new ViewHolder();

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.task_info_item, null, false);
        vh.taskPos = (ImageView) contentView.findViewById(R.id.task_pos);
        vh.taskName = (TextView) contentView.findViewById(R.id.task_name);
        vh.taskShortDesc = (TextView) contentView.findViewById(R.id.task_short_desc);
        vh.taskDetailDesc = (TextView) contentView.findViewById(R.id.task_detail_desc);
        vh.taskStatus = (TextView) contentView.findViewById(R.id.task_status);
        vh.countDown = (TextView) contentView.findViewById(R.id.count_down);
        vh.picLayout = (LinearLayout) contentView.findViewById(R.id.pics_layout);
        vh.expandLayout = (LinearLayout) contentView.findViewById(R.id.expand_layout);
        vh.posBac = (LinearLayout) contentView.findViewById(R.id.pos_bg);
        vh.topLayout = (LinearLayout) contentView.findViewById(R.id.top_layout);
        vh.checkResult = (LinearLayout) contentView.findViewById(R.id.check_result);
        vh.checkResultTv = (TextView) contentView.findViewById(R.id.check_result_tv);
        vh.allPicLayout = (HorizontalScrollView) contentView.findViewById(R.id.all_pic_layout);
        contentView.setTag(vh);

        // Past the end of the list the inflated row is returned unbound.
        if (mList != null && mList.size() > position) {
            final TaskInfoBean.TaskItemsDetailBean bean = mList.get(position);
            vh.taskName.setText(bean.getName());
            vh.taskShortDesc.setText(bean.getShortDesc());

            String detailDesc = bean.getDetailDesc();
            // A null or empty detail text removes the line from the layout entirely.
            if (!TextUtils.isEmpty(detailDesc)) {
                vh.taskDetailDesc.setText(detailDesc);
                vh.taskDetailDesc.setVisibility(View.VISIBLE);
            } else {
                vh.taskDetailDesc.setVisibility(View.GONE);
            }

            int posId = R.drawable.task_1;
            // Position 0 gives ONE and task_1, position 8 gives NINE and task_9; position 9 or
            // later falls to default and keeps the initial task_1.
            switch (position + 1) {
            case ONE:
                posId = R.drawable.task_1;
                break;
            case TWO:
                posId = R.drawable.task_2;
                break;
            case THREE:
                posId = R.drawable.task_3;
                break;
            case FOUR:
                posId = R.drawable.task_4;
                break;
            case FIVE:
                posId = R.drawable.task_5;
                break;
            case SIX:
                posId = R.drawable.task_6;
                break;
            case SEVEN:
                posId = R.drawable.task_7;
                break;
            case EIGHT:
                posId = R.drawable.task_8;
                break;
            case NINE:
                posId = R.drawable.task_9;
                break;
            default:
                break;
            }

            vh.taskPos.setImageResource(posId);

            // Defaults for any status the switch below does not match (COMPLETE, WAITING or
            // others): unstarted text, the day variant of shape 1, and an expanded row.
            int resId = R.string.task_unstart;
            int bgResId = R.drawable.task_status_1_shape;
            int posTextColor = ThemeUtil.getTextColor(mContext,R.color.t_4);
            int posNameColor = ThemeUtil.getTextColor(mContext,R.color.t_1);
            int posDescColor = ThemeUtil.getTextColor(mContext,R.color.t_1);

            boolean neededToExpand = false;

            // Only UNSTART and RECIEVED leave neededToExpand false; every other status, including
            // unmatched ones, expands the row.
            switch (bean.getStatus()) {
            case UNSTART:
                resId = R.string.task_unstart;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_1_shape_night : R.drawable.task_status_1_shape;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_1);
                break;
            case ONGOING:
                resId = R.string.task_ongoing;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
                neededToExpand = true;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_4);
                posNameColor = ThemeUtil.getTextColor(mContext,R.color.t_3);
                posDescColor = ThemeUtil.getTextColor(mContext,R.color.t_7);

                break;
            case CAN_RECIEVE:
                resId = R.string.task_checked;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_3_shape_night : R.drawable.task_status_3_shape;
                neededToExpand = true;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_4);
                posNameColor = ThemeUtil.getTextColor(mContext,R.color.t_3);
                posDescColor = ThemeUtil.getTextColor(mContext,R.color.t_7);
                break;
            case RECIEVED:
                resId = R.string.task_complete;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_1_shape_night : R.drawable.task_status_1_shape;
                neededToExpand = false;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_1);
                break;
            case REJECTED:
                resId = R.string.task_ongoing;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
                neededToExpand = true;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_4);
                posNameColor = ThemeUtil.getTextColor(mContext,R.color.t_3);
                posDescColor = ThemeUtil.getTextColor(mContext,R.color.t_7);
                break;
            case CHECKING:
                resId = R.string.task_checking;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_4_shape_night : R.drawable.task_status_4_shape;
                neededToExpand = true;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_4);
                posNameColor = ThemeUtil.getTextColor(mContext,R.color.t_3);
                posDescColor = ThemeUtil.getTextColor(mContext,R.color.t_7);
                break;
            case TIME_OUT:
                resId = R.string.task_timeout;
                bgResId = ThemeUtil.isNight() ? R.drawable.task_status_1_shape_night : R.drawable.task_status_1_shape;
                neededToExpand = true;
                posTextColor = ThemeUtil.getTextColor(mContext,R.attr.t_1);
                posNameColor = ThemeUtil.getTextColor(mContext,R.color.t_3);
                posDescColor = ThemeUtil.getTextColor(mContext,R.color.t_7);
                break;
            default:
                neededToExpand = true;
                break;
            }

            // The audit row is shown only for rejected tasks, with the bean's audit text after a
            // fixed label.
            if (REJECTED == bean.getStatus()) {
                vh.checkResult.setVisibility(View.VISIBLE);
                vh.checkResultTv.setText("审核结果：" + bean.getAuditDesc());
            } else {
                vh.checkResult.setVisibility(View.GONE);
            }

            vh.taskName.setTextColor(posNameColor);
            vh.taskShortDesc.setTextColor(posDescColor);

            vh.taskStatus.setBackgroundResource(bgResId);
            vh.taskStatus.setTextColor(posTextColor);
            vh.taskStatus.setText(mContext.getResources().getString(resId));

            // Remaining time is in seconds. The first timer runs from this value, and later ones
            // from the stored end time. Zero or a negative value hides the countdown.
            int countTime = bean.getRemainTime();
            // With a stored deadline the seconds left are rounded up: 1500 ms left gives (1500 +
            // 999) / 1000 = 2; a deadline 500 ms past gives 499 / 1000 = 0, which hides the view.
            Long endTime = endTimeMap.get(bean);
            if (endTime != null) {
                countTime = (int) ((endTime - SystemClock.elapsedRealtime() + 999) / 1000);
            }
            
            // Each visible bind goes through startCountDown, which replaces any timer already
            // running for this bean, so redraws never stack two timers on one TextView.
            if(countTime > ZERO){
                vh.countDown.setVisibility(View.VISIBLE);
                startCountDown(bean, vh.countDown, countTime);
            } else {
                vh.countDown.setVisibility(View.GONE);
            }

            // Expanded rows get the highlight background and show the detail area, subject to the
            // content check below.
            if (neededToExpand) {
                vh.posBac.setBackgroundResource(R.drawable.task_bg_s);
                ThemeUtil.setBackGroundColor(R.attr.b_26,vh.topLayout);
                vh.expandLayout.setVisibility(View.VISIBLE);
                // Filled in the same order as the image views are added; the click listeners
                // capture this list and read it only when tapped, by which point it holds every
                // URL that was added.
                final ArrayList<UrlsBean> urls = new ArrayList<UrlsBean>();

                ArrayList<String> imgList = bean.getImgList();

                // The expanded area stays visible only if there is at least one image, an audit
                // text or a detail text.
                if (bean != null && ((imgList != null && imgList.size() > 0) 
                        || !TextUtils.isEmpty(bean.getAuditDesc())
                        || !TextUtils.isEmpty(detailDesc))) {
                    vh.expandLayout.setVisibility(View.VISIBLE);
                } else {
                    vh.expandLayout.setVisibility(View.GONE);
                }

                if (bean != null && imgList != null && imgList.size() > 0) {
                    for (int k = 0; k < bean.getImgList().size(); k++) {
                        // An exception while building one image view is swallowed, so that image
                        // is skipped and the loop goes on to the next.
                        try {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.task_pic_items, null, false);

                            // The show type is set to 1 just before it is read, so the
                            // cross-screen image view is the one filled here.
                            bean.setImgShowType(1);
                            int imgShowType = bean.getImgShowType();
                            ImageView pic = null;
                            if (imgShowType == 1) {
                                pic = (ImageView) view.findViewById(R.id.crossscreen_pic);
                                view.findViewById(R.id.pic).setVisibility(View.GONE);
                            } else {
                                pic = (ImageView) view.findViewById(R.id.pic);
                                view.findViewById(R.id.crossscreen_pic).setVisibility(View.GONE);
                            }

                            pic.setVisibility(View.VISIBLE);

                            String url = bean.getImgList().get(k);
                            // The image loads through the shared ImageLoader using the large
                            // placeholder options while it is fetched.
                            ImageLoader.getInstance().displayImage(url, pic, GlobalDefine.largePlaceHolderOption);
                            vh.picLayout.addView(view);

                            // The tag stores the image's index so the shared listener code knows
                            // which picture was tapped.
                            view.setTag(k);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList(EXTRA_URLS, urls);
                                    // This index points into urls, which lists images in the same
                                    // order as the views.
                                    int currentPos = (Integer) v.getTag();

                                    bundle.putInt(EXTRA_CURRENT_POS, currentPos);
                                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(mContext, 7, bundle);
                                }
                            });

                            UrlsBean ub = new UrlsBean();
                            ub.setUrl(url);
                            urls.add(ub);
                        } catch (Exception e) {

                        }
                    }
                }

                // The horizontal image strip is hidden when the bean has no images.
                if (bean != null && (bean.getImgList() == null || bean.getImgList().size() == 0)) {
                    vh.allPicLayout.setVisibility(View.GONE);
                } else {
                    vh.allPicLayout.setVisibility(View.VISIBLE);
                }

            } else {
                if (TIME_OUT == bean.getStatus()) {
                    vh.posBac.setBackgroundResource(R.drawable.task_bg_s);
                    ThemeUtil.setBackGroundColor(R.attr.b_26,vh.topLayout);
                } else {
                    vh.posBac.setBackgroundResource(R.drawable.task_bg_d);
                    ThemeUtil.setBackGroundColor(R.attr.b_27,vh.topLayout);
                }

                // Collapsed rows never show the detail area, whatever the bean holds.
                vh.expandLayout.setVisibility(View.GONE);
            };
        };
        return contentView;
    };

    /**
     * Starts or restarts the countdown for a bean, writing "remain" text plus HH:MM:SS into the
     * given view once a second; seconds is the remaining time in seconds.
     */
    public void startCountDown(final TaskInfoBean.TaskItemsDetailBean bean, final TextView showTextView, long seconds) {
        // Cancelling the previous timer keeps an older TextView, possibly from an earlier row,
        // from still being updated for this bean.
        CountDownTimer oldTimer = timerMap.remove(bean);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // The deadline is stored only on the first start; later calls pass seconds derived from
        // it, so rebinding never pushes the end time back.
        if (!endTimeMap.containsKey(bean)) {
            endTimeMap.put(bean, SystemClock.elapsedRealtime() + seconds * 1000);
        }
        // The text is set now because CountDownTimer's first onTick may come later.
        showTextView.setText(mContext.getResources().getString(R.string.remain_attention)+timeParse(seconds));
        // Runs for the full remaining time, ticking once per second.
        CountDownTimer timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
               // Integer division truncates: 4999 ms left shows as 00:00:04.
               showTextView.setText(mContext.getResources().getString(R.string.remain_attention)+timeParse(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends the bean is marked unstarted and the list redraws; the
                // stored deadline has passed, so the rebind computes zero or less and hides the
                // countdown.
                if (bean != null) {
                    try {
                        // The owning activity is then asked to reload; if the context is not a
                        // TaskDetailActivity, the cast throws and the catch ignores it.
                        bean.setStatus(-1);
                        notifyDataSetChanged();
                        
                        ((TaskDetailActivity)mContext).initData();
                    } catch (Exception e) {

                    }
                }
            }
        };
        // Registered in both places: the map lets this bean's next start cancel it, and the list
        // lets cancelAllTimer reach it.
        timerList.add(timer);
        timerMap.put(bean, timer);
        timer.start();
    }

    /**
     * Formats a second count as HH:MM:SS; 3725 gives hour 1, minute 125 / 60 = 2, second 125 % 60
     * = 5, so "01:02:05".
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60;
        long hour = minute / 60;
        minute = duration % 3600 / 60;
        long second = duration  % 3600 % 60;
        // Hours are not wrapped at 24 and only padded below 10, so 360000 seconds gives
        // "100:00:00".
        if (hour < 10) {
            time += "" + "0";
        }
        time += hour + ":";
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }

    /**
     * Cancels every timer created so far but clears neither the timer list nor the stored
     * deadlines, so a later getView resumes countdowns from the saved end times.
     */
    public void cancelAllTimer(){
        try{
            for (CountDownTimer timer : timerList){
                timer.cancel();
            }
        } catch (Exception e){}
    }

    /**
     * Holds the views of one row; it is set as the row's tag, but getView builds a fresh one each
     * call.
     */
    private static class ViewHolder {
        public HorizontalScrollView allPicLayout;
        public LinearLayout checkResult;
        public TextView checkResultTv;
        public LinearLayout expandLayout;
        public LinearLayout picLayout;
        public TextView taskDetailDesc;
        public TextView taskName;
        public TextView taskShortDesc;
        public TextView taskStatus;
        public TextView countDown;
        public ImageView taskPos;
        public LinearLayout posBac;
        public LinearLayout topLayout;
    }

}
