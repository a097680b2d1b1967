/*
 * Pairs the props screen (View) with its loader (Presenter): the presenter requests pages and
 * hands items and state codes back to the view.
 */
package com.evvenix.wallet.wallet.props;

import com.evvenix.wallet.bean.PropsEntity;
import com.evvenix.wallet.wallet.BasePresenter;

import java.util.List;

/**
 *  道具page layer
 *
 */

public interface PropsContract {
    interface View {
        void addPropsItem(List<PropsEntity> beanList);
        void switchStateView(int state);
    }

    interface Presenter extends BasePresenter {
        void retryRequestPropsList();
        void requestPropsList(boolean first, String lastId);
    }
}
