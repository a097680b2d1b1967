package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;

/**
 * 竞猜界面逻辑管理器接口(状态接口)
 */
public interface IState {

    /**
     * 状态机处理逻辑
     *
     * @param context  上下文
     * @param totalNum 总关卡数量
     */
    void onHandler(Context context, int totalNum);
}
