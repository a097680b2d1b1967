/*
 * Draws the reward track before play starts. It has a disabled start item, blank spacer views, and
 * an end item labelled with the top-reward text. It produces exactly totalNum items, e.g. totalNum
 * 5 → 1 start + 3 spacers + 1 end, and sets no arrow.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;
import android.view.View;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.widget.RewardLayout;
import com.evvenix.base.ThemeUtil;

import java.util.ArrayList;

/**
 * 管理器状态类--默认状态
 */
public class DefaultState extends AbstractState {

    public DefaultState(RewardLayout view) {
        super(view);
    }

    @Override
    public void onHandler(Context context, int totalNum) {
        // Clearing first keeps views from a previous state from piling up.
        getRewardView().clearPointsView();
        ArrayList<View> list = new ArrayList<>();
        View noStartView = getNoView(null);
        list.add(noStartView);
        // totalNum − 2 spacers leave room for the start and end items; a totalNum below 2 adds
        // none.
        for (int index = 0; index < totalNum - 2; index++) {
            list.add(new View(context));
        }
        View endItem = getRewardStartEndView(null, R.drawable.ic_reward_end, ThemeUtil.getTextColor(context, R.attr.t_3), "最高奖励", "");
        list.add(endItem);
        getRewardView().addPointsView(list);
    }
}
