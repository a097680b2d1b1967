/*
 * A start-state handler that rebuilds the reward layout's row of point views and puts the arrow on
 * the first one. setData must run before onHandler, because onHandler reads the stored strings
 * into the start, next and end views that the base class builds.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.widget.RewardLayout;
import com.evvenix.base.ThemeUtil;

import java.util.ArrayList;

public class StartState extends AbstractState {

    private String mNowReward, mRanking, mNextQb, mMaxQb, mHead;

    public StartState(RewardLayout rewardView) {
        super(rewardView);
    }

    public void setData(String nowReward, String ranking, String nextQb, String maxQb, String head) {
        mNowReward = nowReward;
        mRanking = ranking;
        mNextQb = nextQb;
        mMaxQb = maxQb;
        mHead = head;
    }

    @Override
    public void onHandler(Context context, int splitCount) {
        getRewardView().clearPointsView();
        // For splitCount 5 the list gets a start view, a next view, 2 blank placeholders and an
        // end view, which makes 5 entries. Below 3 no blanks are added, and the list still has 3
        // entries.
        ArrayList<View> data = new ArrayList<View>();
        data.add(getRewardStartEndView(mHead, R.drawable.ic_reward_start, Color.parseColor("#fff229"), mNowReward, "当前奖励"));
        data.add(getNextView(mRanking, mNextQb));
        for (int i = 0; i < (splitCount - 3); i++) {
            data.add(new View(context));
        }
        data.add(getRewardStartEndView(null, R.drawable.ic_reward_end, ThemeUtil.getTextColor(context, R.attr.t_3), mMaxQb, "最高奖励"));
        getRewardView().addPointsView(data);
        getRewardView().setArrowIndex(0);
    }
}
