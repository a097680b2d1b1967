/*
 * Holds the current IState and the level count, and runs the state against them on request.
 * Callers set the state, and the count if it changed, then call changeState to redraw.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;

/**
 * 竞猜逻辑处理管理类<br>
 * 状态管理类
 */
public class GuessContextHandler {

    /**
     * 状态管理
     */
    private IState mState;

    private int mCount;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * count is passed unchanged to IState.onHandler as totalNum.
     */
    public GuessContextHandler(Context context, IState state, int count) {
        mState = state;
        mContext = context;
        mCount = count;
    }

    public GuessContextHandler(Context context, int count) {
        this(context, null, count);
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setState(IState state) {
        mState = state;

    }

    /**
     * 切换状态
     */
    public void changeState() {
        // With no state set, e.g. after the two-argument constructor, nothing is drawn.
        if (mState == null) {
            return;
        }
        mState.onHandler(mContext, mCount);
    }


}
