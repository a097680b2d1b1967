package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Reply of bet.mybetgrouprecords: the user's bets grouped by game or topic.
 */
public class GuessRecordListBean extends BaseBean {

    private List<RecoredDetailBean> data;
    /**
     * A count the server sends beside the groups, kept apart from the size of data.
     */
    private int list_size;

    public List<RecoredDetailBean> getData() {
        return data;
    }

    public void setData(List<RecoredDetailBean> data) {
        this.data = data;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    /**
     * One group of the user's bets, by game or topic.
     */
    public static class RecoredDetailBean {
        private String name;
        /**
         * An int here, while MyBetRecordBean holds relate_type as a String.
         */
        private int relate_type;
        private int sort;
        private List<RecordListBean> record_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRelate_type() {
            return relate_type;
        }

        public void setRelate_type(int relate_type) {
            this.relate_type = relate_type;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public List<RecordListBean> getRecord_list() {
            return record_list;
        }

        public void setRecord_list(List<RecordListBean> record_list) {
            this.record_list = record_list;
        }

        /**
         * One bet of the group and how it ended.
         */
        public static class RecordListBean {
            private String name;
            /**
             * The status is text and the score a number, both as the server sends them.
             */
            private String result_status;
            private int result_score;
            private BetOptionBean bet_option;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getResult_status() {
                return result_status;
            }

            public void setResult_status(String result_status) {
                this.result_status = result_status;
            }

            public int getResult_score() {
                return result_score;
            }

            public void setResult_score(int result_score) {
                this.result_score = result_score;
            }

            public BetOptionBean getBet_option() {
                return bet_option;
            }

            public void setBet_option(BetOptionBean bet_option) {
                this.bet_option = bet_option;
            }

            /**
             * The option the bet was placed on.
             */
            public static class BetOptionBean {
                private String name;
                /**
                 * The rate is kept as the server's text, not parsed, as in NewsBetInfoBean.
                 */
                private String rate;
                private int bet_score;
                /**
                 * In seconds like the server's other times, so CalendarHelper.formatWithString can
                 * format it.
                 */
                private long create_time;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRate() {
                    return rate;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                public int getBet_score() {
                    return bet_score;
                }

                public void setBet_score(int bet_score) {
                    this.bet_score = bet_score;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }
            }
        }
    }
}
