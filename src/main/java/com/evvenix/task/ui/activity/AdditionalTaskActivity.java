/*
 * Shows the extra task items for one overview and target, one inflated row per item, each with a
 * status button, optional description, audit note, image strip and countdown. getExtraData reads
 * the ids that initData sends with request code 100. onSuccess stores the items in mList and binds
 * every row through initTaskItems. A tap on a row's status button goes to btnOpration, which picks
 * the action from the item's status. Per-row countdown timers are kept in countDownTimers so that
 * rebinding a row or destroying the screen can cancel them.
 */
package com.evvenix.task.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.task.R;
import com.evvenix.task.bean.AdditionalBean;
import com.evvenix.task.bean.TaskInfoBean;
import com.evvenix.task.ui.fragment.TaskDetailFragment;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 临时任务界面
 */
public class AdditionalTaskActivity extends TaskBaseActivity {

    /**
     * Bundle key for the image viewer opened from a picture tap; the value put under it here is
     * "task".
     */
    public static final String FROM = "from";

    private String overviewId;

    private String targetId;

    private LinearLayout taskLayout;

    private RelativeLayout addtionalTaskLayout;

    private AdditionalBean additionalBean;

    /**
     * Rows keyed by their position as a string, so binding again after another load reuses the
     * same views instead of appending new rows.
     */
    private Map<String, View> viewMap = new HashMap<String, View>();

    /**
     * Set in onSuccess and read by initTaskItems, which leaves a row unbound when its position is
     * not inside this list.
     */
    private List<TaskInfoBean.TaskItemsDetailBean> mList;

    /**
     * Holds only the most recently started timer; cancelling goes through countDownTimers.
     */
    private CountDownTimer countDownTimer;

    /**
     * Keyed by the row's count_down TextView, so each row has at most one live timer, and the next
     * bind of that row finds and cancels it.
     */
    private Map<View, CountDownTimer> countDownTimers = new HashMap<View, CountDownTimer>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.task_add_title));
    }

    @Override
    public void onDestroy() {
        // Timers keep ticking after the screen closes unless cancelled, and their callbacks would
        // keep writing to its views.
        for (CountDownTimer timer : countDownTimers.values()) {
            timer.cancel();
        }
        countDownTimers.clear();
        super.onDestroy();
    }

    @Override
    public void getExtraData() {
        try {
            // If the extras or a key are missing, the exception is swallowed and the ids stay
            // null, so initData then sends null parameter values.
            Bundle bundle = getIntent().getExtras();
            this.overviewId = bundle.getString("overviewId");
            this.targetId = bundle.getString("targetId");
            this.gameId = bundle.getString("gameId");
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_additional_task);

        taskLayout = (LinearLayout) findViewById(R.id.task_layout);
        addtionalTaskLayout = (RelativeLayout) findViewById(R.id.additional_task_layout);
        addErrorView();
    }

    /**
     * Called with positions 0 to size-1 in order, so newly inflated rows are appended to
     * taskLayout in list order.
     */
    public void initTaskItems(int position) {
        View view = viewMap.get("" + position);
        if (view == null) {
            view = LayoutInflater.from(getCurrentActivity()).inflate(
                    R.layout.addtional_items_layout, null, false);
            viewMap.put("" + position, view);
            taskLayout.addView(view);
        }
        TextView task_short_desc = (TextView) view.findViewById(R.id.task_short_desc);
        final TextView count_down = (TextView) view.findViewById(R.id.count_down);
        final TextView task_state = (TextView) view.findViewById(R.id.task_state);
        final LinearLayout pics_layout = (LinearLayout) view.findViewById(R.id.pics_layout);
        final TextView task_auditText = (TextView) view.findViewById(R.id.task_auditText);
        HorizontalScrollView all_pic_layout = (HorizontalScrollView) view.findViewById(R.id.all_pic_layout);
        TextView task_detail_desc = (TextView) view.findViewById(R.id.task_detail_desc);
        LinearLayout task_audit = (LinearLayout) view.findViewById(R.id.task_audit);
        View task_desc_top_line = view.findViewById(R.id.task_desc_top_line);
        // A position past the end of mList leaves the row as it was, which is blank for a newly
        // inflated row.
        if (mList != null && mList.size() > position) {
            int resid;
            final TaskInfoBean.TaskItemsDetailBean detailBean = mList.get(position);
            task_short_desc.setText(detailBean.getName());
            String detailDesc = detailBean.getDetailDesc();
            if (!TextUtils.isEmpty(detailDesc)) {
                task_detail_desc.setText(detailDesc);
                task_detail_desc.setVisibility(View.VISIBLE);
            } else {
                task_detail_desc.setVisibility(View.GONE);
            }
            // Default label, kept for status 1 and for any status that no case below matches.
            resid = R.string.task_unstart;
            final int status = detailBean.getStatus();
            count_down.setVisibility(View.GONE);
            // A reused row may still have a running timer from the previous bind, so it is
            // cancelled before a new one may start.
            CountDownTimer oldTimer = countDownTimers.remove(count_down);
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            // Reset because a reused row may have been disabled by a RECIEVED, CHECKING or
            // TIME_OUT bind.
            task_state.setEnabled(true);
            switch (status) {
                case TaskDetailFragment.ONGOING:
                    task_state.setEnabled(true);
                    resid = R.string.task_screen;
                    // In seconds: startCountDown multiplies it by 1000, and a value of 0 or less
                    // shows no countdown.
                    int remainTime = detailBean.getRemainTime();
                    if (remainTime > 0) {
                        count_down.setVisibility(View.VISIBLE);
                        startCountDown(detailBean, count_down, remainTime);
                    } else {
                        count_down.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    break;
                case TaskDetailFragment.CAN_RECIEVE:
                    resid = R.string.recieve_attention;
                    break;
                case TaskDetailFragment.RECIEVED:
                    resid = R.string.task_recieved;
                    ThemeUtil.setTextColor(R.attr.t_2, task_state);
                    task_state.setEnabled(false);
                    break;
                case TaskDetailFragment.REJECTED:
                    resid = R.string.task_screen;
                    break;
                case TaskDetailFragment.CHECKING:
                    resid = R.string.task_checking;
                    ThemeUtil.setTextColor(R.attr.t_2, task_state);
                    task_state.setEnabled(false);
                    break;
                case TaskDetailFragment.TIME_OUT:
                    resid = R.string.time_out_failed;
                    ThemeUtil.setTextColor(R.attr.t_2, task_state);
                    task_state.setEnabled(false);
                    break;
            }
            // The audit note appears only for rejected items and shows the item's audit text after
            // a fixed prefix.
            if (TaskDetailFragment.REJECTED == status) {
                task_audit.setVisibility(View.VISIBLE);
                task_auditText.setText("审核结果：" + detailBean.getAuditDesc());
            } else {
                task_audit.setVisibility(View.GONE);
            }
            task_state.setText(getCurrentActivity().getResources().getString(resid));
            // Replaced on each bind so the click always acts on the item currently bound to this
            // row.
            task_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnOpration(detailBean);
                }
            });
            // Filled inside the loop and captured by every picture's click listener, so by the
            // time of a tap each listener sees all URLs collected in this bind.
            final ArrayList<UrlsBean> urls = new ArrayList<UrlsBean>();
            ArrayList<String> imgList = detailBean.getImgList();
            // Clears the pictures of an earlier bind so the strip is not duplicated.
            pics_layout.removeAllViews();
            if (detailBean != null && imgList != null && imgList.size() > 0) {
                for (int i = 0; i < detailBean.getImgList().size(); i++) {
                    try {
                        View picItems = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.task_pic_items, null, false);
                        ImageView pic = null;
                        // Show type 1 uses the wide image view and hides the other; any other
                        // value does the reverse.
                        if (detailBean.getImgShowType() == 1) {
                            pic = (ImageView) picItems.findViewById(R.id.crossscreen_pic);
                            picItems.findViewById(R.id.pic).setVisibility(View.GONE);
                        } else {
                            pic = (ImageView) picItems.findViewById(R.id.pic);
                            picItems.findViewById(R.id.crossscreen_pic).setVisibility(View.GONE);
                        }
                        pic.setVisibility(View.VISIBLE);
                        String imgUrl = detailBean.getImgList().get(i);
                        ImageLoader.getInstance().displayImage(imgUrl, pic, GlobalDefine.emptyOption, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                // On a failed or cancelled load the image view gets the theme
                                // background colour instead of a picture.
                                ThemeUtil.setBackGroundColor(R.attr.b_1, view);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                ThemeUtil.setBackGroundColor(R.attr.b_1, view);
                            }
                        });
                        pics_layout.addView(picItems);
                        // The tag is the loop index, read back on tap as the starting position in
                        // the URL list.
                        picItems.setTag(i);
                        picItems.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("key_urls", urls);
                                bundle.putInt("key_current_pos", (Integer) v.getTag());
                                bundle.putString(FROM, "task");
                                // Sends the URL list, the tapped index and the FROM marker in one
                                // bundle.
                                AppEngine.getInstance().getTopicHelper().gotoExternalPage(BaseActivity.getCurrentActivity(), 7,
                                        bundle);
                            }
                        });
                        UrlsBean url = new UrlsBean();
                        url.setUrl(imgUrl);
                        urls.add(url);
                    } catch (Exception e) {
                    }

                }
            }
            // The image strip is hidden when the item has no images.
            if (detailBean.getImgList() == null || detailBean.getImgList().size() == 0) {
                all_pic_layout.setVisibility(View.GONE);
            } else {
                all_pic_layout.setVisibility(View.VISIBLE);
            }
            // The top divider stays visible only when the image strip, the audit note or the
            // detail text is visible.
            if (View.GONE == all_pic_layout.getVisibility() && View.GONE == task_audit.getVisibility() && View.GONE == task_detail_desc.getVisibility()) {
                task_desc_top_line.setVisibility(View.GONE);
            } else {
                task_desc_top_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the item's task id in currentTaskId before acting, so the calls below work on the
     * tapped item.
     */
    public void btnOpration(TaskInfoBean.TaskItemsDetailBean detailBean) {
        currentTaskId = detailBean.getTaskId();
        int status = detailBean.getStatus();
        try {
            switch (status) {
                case TaskDetailFragment.ONGOING:
                    // ONGOING and REJECTED both open the picture step with the same argument;
                    // status 1, RECIEVED, CHECKING, TIME_OUT and unknown statuses do nothing.
                    nextActivityPic(1);
                    break;
                case 1:
                case TaskDetailFragment.RECIEVED:
                case TaskDetailFragment.CHECKING:
                case TaskDetailFragment.TIME_OUT:
                default:
                    break;
                case TaskDetailFragment.CAN_RECIEVE:
                    obtainReward(detailBean.getRewardNum(), detailBean.getRewardNumB());
                    break;
                case TaskDetailFragment.REJECTED:
                    nextActivityPic(1);
                    break;
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[overviewId]", overviewId);
        params.put("params[targetId]", targetId);
        // Request code 100 is the code onSuccess and onError look for.
        taskDao.getAdditional(params, 100, TAG, false);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean response) {
        super.onSuccess(requestCode, response);
        try {
            if (requestCode == 100) {
                if (loadingProgressUtil.isShow())
                    loadingProgressUtil.hide();
                additionalBean = (AdditionalBean) response;
                // Once a load has succeeded, later failures in onError keep the shown content and
                // only hide the progress view.
                isFirstLoad = false;
                if (additionalBean != null && additionalBean.getData() != null
                        && additionalBean.getData().getItems() != null
                        && additionalBean.getData().getItems().size() > 0) {
                    // Child 0 holds the item rows; child 1 is shown when the response has no items
                    // or the first load fails.
                    mViewAnimator.setDisplayedChild(0);
                    // The upload limit is taken from the first item only and applies to every item
                    // on this screen.
                    MAXPIC_NUM = ((TaskInfoBean.TaskItemsDetailBean) additionalBean.getData().getItems().get(0))
                            .getUploadNum();
                    mList = additionalBean.getData().getItems();
                    // Rows from an earlier, longer list are neither removed nor rebound here.
                    for (int i = 0; i < mList.size(); i++) {
                        initTaskItems(i);
                    }
                } else {
                    mViewAnimator.setDisplayedChild(1);
                }

            }
        } catch (Exception ex) {
            // 数据解析有误
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        super.onError(error, requestCode);
        if (requestCode == 100) {
            // A failure before any success switches to child 1; after a success only the progress
            // view is hidden.
            if (isFirstLoad) {
                mViewAnimator.setDisplayedChild(1);
            } else {
                if (loadingProgressUtil != null)
                    loadingProgressUtil.hide();
            }
        }
    }



    //时间处理
    public String timeParse(long duration, boolean onlyHour) {
        // Duration is in seconds; for example 3725 gives 1 hour, 2 minutes and 5 seconds,
        // formatted as "01:02:05", or just "1" when onlyHour is set.
        String time = "";

        long hours = duration / (60 * 60);

        if (onlyHour) {
            return hours + "";
        } else {
            long minutes = (duration % (60 * 60)) / (60);

            long seconds = (duration % (60));

            // Pads each part to two digits; a value of 100 or more hours still prints all its
            // digits.
            if (hours < 10) {
                time += "0";
            }
            time += (hours + ":");

            if (minutes < 10) {
                time += "0";
            }
            time += minutes + ":";

            if (seconds < 10) {
                time += "0";
            }
            time += seconds;

            return time;
        }
    }

    /**
     * remainTime is in seconds; for example 90 first shows "00:01:30" after the remain_attention
     * prefix, and then the value counts down once per second.
     */
    public void startCountDown(final TaskInfoBean.TaskItemsDetailBean detailBean, final TextView count_down, long remainTime) {
        //剩余时间处理
        final String time = timeParse(remainTime, false);
        // Sets the label at once, so it shows a time before the first tick arrives.
        count_down.setText(getResources().getString(R.string.remain_attention) + time);

        countDownTimer = new CountDownTimer(remainTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    // Integer division drops the leftover milliseconds, so each tick shows whole
                    // seconds left.
                    String time = timeParse(millisUntilFinished / 1000, false);
                    count_down.setText(getResources().getString(R.string.remain_attention) + time);
                } catch (Exception e) {
                }
            }

            public void onFinish() {
                if (detailBean != null) {
                    try {
                        // When the time runs out only the countdown label is hidden; the status
                        // text and button stay as they were bound.
                        count_down.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }

        }.start();
        // Registering the timer lets a later bind of the same row or onDestroy cancel it; a
        // finished timer stays in the map until then.
        countDownTimers.put(count_down, countDownTimer);
    }
}
