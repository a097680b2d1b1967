/*
 * Draws the track while play is in progress. The disabled start comes first, then spacers up to
 * the current level. The current reward follows with the head image, then the next reward with the
 * ranking, then spacers and the top-reward end item. setData must be called before onHandler, and
 * the item count always equals totalNum.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.widget.RewardLayout;
import com.evvenix.base.ThemeUtil;

import java.util.ArrayList;

/**
 * 管理器状态
 */
public class NextState extends AbstractState {
    /**
     * 当前游戏关卡
     */
    private int mNowStep;
    /**
     * 排名显示
     */
    private String mRanking;
    /**
     * 当前奖励
     */
    private String mNowQb;
    /**
     * 下一个奖励
     */
    private String mNextQb;
    /**
     * 最终高奖励
     */
    private String mMaxQb;

    private String mHead;

    public NextState(RewardLayout view) {
        super(view);
    }

    /**
     * 设置状态数据
     *
     * @param currentLevel 当前游戏关卡（包含起始）
     * @param ranking      排名
     * @param nowQb        当前奖励
     * @param nextQb       下一个奖励
     * @param maxQb        最终高奖励
     */
    public void setData(int currentLevel, String ranking, String nowQb, String nextQb, String maxQb, String headUrl) {
        mNowStep = currentLevel;
        mRanking = ranking;
        mNowQb = nowQb;
        mNextQb = nextQb;
        mMaxQb = maxQb;
        mHead = headUrl;
    }

    @Override
    public void onHandler(Context context, int totalNum) {
        // The current item may sit at index 1 to totalNum − 3, leaving room for the next item and
        // the end item; e.g. totalNum 5 → max 2.
        int max = totalNum - 1 - 2;
        if (mNowStep < 1 || mNowStep > max) {
            try {
                // Thrown and caught straight away only to print a stack trace; execution continues
                // with the clamped value.
                throw new RuntimeException("关卡：" + mNowStep + "。当前状态下关卡数量必须是：1 - " + (totalNum - 1) + "关");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clamps into [1, max], e.g. with max 2, 0 → 1 and 4 → 2. If max is below 1 the
                // second step wins and the step ends at max.
                mNowStep = mNowStep < 1 ? 1 : mNowStep;
                mNowStep = mNowStep > max ? max : mNowStep;
            }
        }
        getRewardView().clearPointsView();
        ArrayList<View> list = new ArrayList<>();
        View noStartView = getNoView(null);
        list.add(noStartView);
        for (int index = 0; index < mNowStep - 1; index++) {
            list.add(new View(context));
        }
        View currentItem = getRewardStartEndView(mHead, R.drawable.ic_reward_start, Color.parseColor("#fff229"), mNowQb, "当前奖励");
        list.add(currentItem);
        View nextItemView = getNextView(mRanking, mNextQb);
        list.add(nextItemView);
        // Item total: 1 + (step − 1) + 2 + (max − step) + 1 = max + 3 = totalNum.
        for (int index = 0; index < max - mNowStep; index++) {
            list.add(new View(context));
        }
        View endItem = getRewardStartEndView(null, R.drawable.ic_reward_end, ThemeUtil.getTextColor(context, R.attr.t_3), mMaxQb, "最高奖励");
        list.add(endItem);
        getRewardView().addPointsView(list);
        // Points the arrow at the current item, which sits at list index mNowStep.
        getRewardView().setArrowIndex(mNowStep);
    }
}
