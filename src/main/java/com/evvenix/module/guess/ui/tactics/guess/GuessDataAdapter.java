/*
 * Reads a GuessRewardMapBean's level and reward fields and maps the current level onto one of four
 * UI states. The states choose which IState implementation draws the track. Level fields are
 * parsed as integers, so non-numeric values throw NumberFormatException.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import com.evvenix.module.guess.bean.GuessRewardMapBean;
import com.umeng.fb.util.Log;

/**
 * 竞猜管理器状态数据<br>
 * 数据类
 */
public class GuessDataAdapter {
    private static final String TAG = GuessDataAdapter.class.getSimpleName();
    private GuessRewardMapBean mMapBean;

    /**
     * 状态
     */
    public enum State {
        /**
         * 开始游戏
         */
        START,
        /**
         * 下一个(进行中)
         */
        NEXT,
        /**
         * 没赢一个高等级
         */
        NO_WIN,
        /**
         * 恭喜我赢了
         */
        WIN;

    }

    public GuessDataAdapter(GuessRewardMapBean mapBean) {
        mMapBean = mapBean;
    }

    /**
     * 总关卡数量(开始+数量+赢的)
     *
     * @return
     */
    public int getCount() {
        // Adds one slot for the start, e.g. level_total "4" → 5; a null bean gives 1.
        return mMapBean == null ? 1 : 1 + Integer.parseInt(mMapBean.getLevel_total());
    }

    /**
     * 当前关卡数
     * <br>
     * 0：游戏未开始<br>
     * 正整数：正常玩的关卡
     *
     * @return
     */
    public int getCurrentLevel() {
        return mMapBean == null ? 0 : Integer.parseInt(mMapBean.getLevel_num());
    }

    /**
     * 当前奖励
     *
     * @return
     */
    public String getCurrentReward() {
        // This and the reward getters below dereference the bean without a null check, so they
        // need a non-null bean.
        return mMapBean.getCurrent() == null ? "" : mMapBean.getCurrent().getReward();
    }

    /**
     * 下一关奖励
     *
     * @return
     */
    public String getNextReward() {
        return mMapBean.getNext() == null ? "" : mMapBean.getNext().getReward();
    }

    /**
     * 下一关奖励描述
     *
     * @return
     */
    public String getNextDescription() {
        return mMapBean.getNext_target();
    }

    /**
     * 最高奖励
     *
     * @return
     */
    public String getHighestReward() {
        return mMapBean.getDestination() == null ? "" : mMapBean.getDestination().getReward();
    }
    //-------------------------- UI状态数据-----------------------------

    /**
     * UI数据（当前状态）
     *
     * @return
     */
    public State getState() {
        State state;
        // A missing bean is treated as finished.
        if (mMapBean == null) {
            return State.WIN;
        }
        int now = getCurrentLevel();
        int count = getCount();
        // Example with count 5: level 0 → START, 4 → WIN, 3 → NO_WIN, 1 or 2 → NEXT. Levels beyond
        // count − 1 also fall to NEXT.
        if (now == 0) {
            state = State.START;
        } else {
            if (now == count - 1) {
                state = State.WIN;
            } else {
                if (now == count - 2) {
                    state = State.NO_WIN;
                } else {
                    state = State.NEXT;
                }
            }
        }
        Log.d(TAG, "当前状态：" + state);
        return state;
    }
}
