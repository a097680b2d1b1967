/*
 * Draws the track for the second-to-last level. The disabled start comes first, then totalNum − 3
 * spacers, the current reward with the head image, and the ranking/reward item in the last slot
 * instead of an end item. That gives totalNum items, e.g. 5 → 1 + 2 + 1 + 1, and no arrow is set.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.widget.RewardLayout;

import java.util.ArrayList;

/**
 * 我的最高奖励状态类
 */
public class NoWinState extends AbstractState {
    /**
     * 当前奖励
     */
    private String mNowQb;
    /**
     * 排名显示
     */
    private String mRanking;

    private String mReward;

    private String mHead;

    public NoWinState(RewardLayout view) {
        super(view);
    }

    /**
     * 设置状态数据(没赢，领取奖励不能进入下一个奖励)
     *
     * @param mNowQb   当前奖励
     * @param mRanking 排名
     * @param mReward  奖励描述
     */
    public void setData(String mNowQb, String mReward, String mRanking, String headImg) {
        // Argument order is nowQb, reward, ranking, head, so the ranking is the third argument.
        this.mNowQb = mNowQb;
        mHead = headImg;
        this.mRanking = mRanking;
        this.mReward = mReward;
    }

    @Override
    public void onHandler(Context context, int totalNum) {
        getRewardView().clearPointsView();
        ArrayList<View> list = new ArrayList<>();
        View noStartView = getNoView(null);
        list.add(noStartView);
        for (int index = 0; index < totalNum - 3; index++) {
            list.add(new View(context));
        }
        View currentItem = getRewardStartEndView(mHead, R.drawable.ic_reward_start, Color.parseColor("#fff229"), mNowQb, "当前奖励");
        list.add(currentItem);
        // Takes the place of the end item in the final position.
        View nextItemView = getNoWinHighView(mRanking, mReward);
        list.add(nextItemView);
        getRewardView().addPointsView(list);
    }
}
