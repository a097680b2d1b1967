package com.evvenix.task.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.task.R;
import com.evvenix.task.bean.MobileTaskDetailBean;
import com.evvenix.task.bean.TaskDetailBean;
import com.evvenix.task.bean.TaskInfoBean;
import com.evvenix.task.ui.fragment.GameIntroduceFragment;
import com.evvenix.task.ui.fragment.TaskDetailFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tasks of one mobile game (extra "game_id"): the game, its tasks with their states, and the
 * game's description. The button acts on the first task that waits for the user: it takes an
 * unstarted task, picks screenshots for a running or rejected one and claims a finished one.
 */
public class TaskDetailActivity extends TaskBaseActivity {

    /**
     * Request codes that tell the replies apart in onSuccess and onError. Any other code goes to
     * the base class.
     */
    private static final int REQUEST_DETAIL = 100;
    private static final int REQUEST_ACCESS = 103;

    private ImageView mGameIcon;
    private TextView mGameName;
    private TextView mActionButton;
    private TaskDetailBean mDetail;
    private TaskDetailFragment mTaskFragment;

    @Override
    public void getExtraData() {
        Bundle bundle = getIntent().getExtras();
        // A missing extra leaves gameId as it was.
        if (bundle != null && bundle.getString("game_id") != null) {
            gameId = bundle.getString("game_id");
        }
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.task_detail_title));
        setContentView(R.layout.activity_task_detail);
        mGameIcon = (ImageView) findViewById(R.id.game_icon);
        mGameName = (TextView) findViewById(R.id.game_name);
        mActionButton = (TextView) findViewById(R.id.task_action);
        findViewById(R.id.game_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadGame("task");
            }
        });
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTaskAction();
            }
        });
        addErrorView();
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // gameId goes in as it stands, null included.
        map.put("params[mobileGameId]", gameId);
        taskDao.getTaskDetailData(map, REQUEST_DETAIL, TAG);
    }

    /**
     * Opens the additional task of this game.
     */
    public void nextActivity() {
        Bundle bundle = new Bundle();
        // Before the details have loaded, only the game id is passed.
        if (mDetail != null) {
            bundle.putString("overviewId", mDetail.getOverviewId());
            bundle.putString("targetId", mDetail.getTargetId());
        }
        bundle.putString("gameId", gameId);
        ActivityUtils.next(this, AdditionalTaskActivity.class, bundle);
    }

    /**
     * The first task whose state asks something of the user, or null.
     */
    private TaskInfoBean.TaskItemsDetailBean pendingItem() {
        // No task is pending while the details are missing or hold no items.
        if (mDetail == null || mDetail.getTaskInfo() == null || mDetail.getTaskInfo().getItems() == null) {
            return null;
        }
        for (TaskInfoBean.TaskItemsDetailBean item : mDetail.getTaskInfo().getItems()) {
            int status = item.getStatus();
            // The first match in list order wins, so the order of the items decides which task the
            // button acts on. Tasks in any other state are skipped.
            if (status == TaskDetailFragment.UNSTART || status == TaskDetailFragment.ONGOING
                    || status == TaskDetailFragment.CAN_RECIEVE || status == TaskDetailFragment.REJECTED) {
                return item;
            }
        }
        return null;
    }

    private void onTaskAction() {
        TaskInfoBean.TaskItemsDetailBean item = pendingItem();
        if (item == null) {
            return;
        }
        // Set before branching, so the reward claim and the photo pick both refer to this task.
        currentTaskId = item.getTaskId();
        switch (item.getStatus()) {
            case TaskDetailFragment.UNSTART:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("params[mobileGameId]", gameId);
                // Concatenation turns the id into text for the request.
                map.put("params[taskId]", "" + item.getTaskId());
                taskDao.getTask(map, REQUEST_ACCESS, TAG);
                break;
            case TaskDetailFragment.CAN_RECIEVE:
                getReward(item.getTaskId());
                break;
            // Only ONGOING or REJECTED reach here, since pendingItem returns just four states.
            default:
                // At least one picture may be picked, even when the task asks for 0 or fewer.
                MAXPIC_NUM = Math.max(1, item.getUploadNum());
                nextActivityPic(FOR_SELECT_PHOTO);
                break;
        }
    }

    private void updateActionButton() {
        TaskInfoBean.TaskItemsDetailBean item = pendingItem();
        if (item == null) {
            // With no pending task the button is hidden.
            mActionButton.setVisibility(View.GONE);
            return;
        }
        mActionButton.setVisibility(View.VISIBLE);
        switch (item.getStatus()) {
            case TaskDetailFragment.UNSTART:
                mActionButton.setText(R.string.task_unstart);
                break;
            case TaskDetailFragment.CAN_RECIEVE:
                mActionButton.setText(R.string.recieve_attention);
                break;
            default:
                mActionButton.setText(R.string.task_screen);
                break;
        }
    }

    private void showDetail(TaskDetailBean detail) {
        mDetail = detail;
        // May be null. The name and icon then keep what they showed before.
        basicInfo = detail.getBasicInfo();
        if (basicInfo != null) {
            mGameName.setText(basicInfo.getName());
            // An empty icon url skips the load and leaves the current image.
            if (!TextUtils.isEmpty(basicInfo.getIcon())) {
                ImageLoader.getInstance().displayImage(basicInfo.getIcon(), mGameIcon, GlobalDefine.emptyOption);
            }
        }
        TaskInfoBean taskInfo = detail.getTaskInfo();
        // A missing task list becomes an empty one, so the fragment always gets a list.
        ArrayList<TaskInfoBean.TaskItemsDetailBean> items = taskInfo != null && taskInfo.getItems() != null
                ? taskInfo.getItems() : new ArrayList<TaskInfoBean.TaskItemsDetailBean>();
        // The fragments are built only for the first detail. Later replies update the task list in
        // place. has_extra, extra_desc and the game introduction stay as the first reply gave
        // them.
        if (mTaskFragment == null) {
            Bundle args = new Bundle();
            args.putSerializable(TaskDetailFragment.TASK_LIST, items);
            args.putInt("has_extra", taskInfo != null ? taskInfo.getHas_extra() : 0);
            args.putString("extra_desc", taskInfo != null ? taskInfo.getExtra_desc() : "");
            mTaskFragment = new TaskDetailFragment();
            mTaskFragment.setArguments(args);
            Bundle introArgs = new Bundle();
            introArgs.putStringArrayList(GameIntroduceFragment.PIC_LIST,
                    basicInfo != null ? basicInfo.getPics() : new ArrayList<String>());
            introArgs.putString(GameIntroduceFragment.GAME_DESC, basicInfo != null ? basicInfo.getDesc() : "");
            GameIntroduceFragment introduceFragment = new GameIntroduceFragment();
            introduceFragment.setArguments(introArgs);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.task_list_container, mTaskFragment)
                    .replace(R.id.game_introduce_container, introduceFragment)
                    .commitAllowingStateLoss();
        } else {
            mTaskFragment.setmList(items);
            mTaskFragment.refreshTaskView();
        }
        updateActionButton();
    }

    @Override
    public void onSuccess(int what, BaseBean baseBean) {
        if (what == REQUEST_DETAIL) {
            // The first detail reply, good or bad, ends the first load.
            isFirstLoad = false;
            if (loadingProgressUtil != null) {
                loadingProgressUtil.hide();
            }
            // A reply without data counts as a failure and shows the error child.
            if (baseBean instanceof MobileTaskDetailBean && ((MobileTaskDetailBean) baseBean).getData() != null) {
                showDetail(((MobileTaskDetailBean) baseBean).getData());
                // Child 0 is the content and child 1 the error view.
                mViewAnimator.setDisplayedChild(0);
            } else {
                mViewAnimator.setDisplayedChild(1);
            }
        } else if (what == REQUEST_ACCESS) {
            // After a task is taken, the details are reloaded so that the task states and the
            // button follow the new state.
            initData();
        } else {
            super.onSuccess(what, baseBean);
        }
    }

    @Override
    public void onError(VolleyError error, int what) {
        // Only a failed detail load shows the error view. Other failures go to the base class.
        if (what == REQUEST_DETAIL) {
            if (loadingProgressUtil != null) {
                loadingProgressUtil.hide();
            }
            mViewAnimator.setDisplayedChild(1);
        } else {
            super.onError(error, what);
        }
    }
}
