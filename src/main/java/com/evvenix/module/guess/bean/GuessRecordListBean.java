package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class GuessRecordListBean extends BaseBean {

    public static class RecoredDetailBean {
        public static class RecordListBean {
            public static class BetOptionBean {

            }
        }
    }
}
