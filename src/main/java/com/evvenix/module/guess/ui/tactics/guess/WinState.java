/*
 * A win-state handler that rebuilds the reward layout's point row. It puts a view built with null
 * first, blank placeholders in the middle, and the win view with the stored head and maximum last.
 * It leaves the arrow index as it is.
 */
package com.evvenix.module.guess.ui.tactics.guess;

import android.content.Context;
import android.view.View;

import com.evvenix.module.guess.ui.widget.RewardLayout;

import java.util.ArrayList;

public class WinState extends AbstractState {
    private String mMaxQb, mHead;

    public WinState(RewardLayout rewardView) {
        super(rewardView);
    }

    public void setData(String maxQb, String head) {
        mMaxQb = maxQb;
        mHead = head;
    }

    @Override
    public void onHandler(Context context, int splitCount) {
        getRewardView().clearPointsView();
        ArrayList<View> data = new ArrayList<View>();
        data.add(getNoView(null));
        // For splitCount 4 there are 2 blanks, so the row holds 4 views. Below 2 no blanks are
        // added.
        for (int i = 0; i < (splitCount - 2); i++) {
            data.add(new View(context));
        }
        data.add(getWinView(mHead, mMaxQb));
        getRewardView().addPointsView(data);
    }
}
