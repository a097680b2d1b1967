/*
 * Response bean whose data payload carries score and zdl as plain strings.
 */
package com.evvenix.gamebind.lol;

import com.evvenix.bean.BaseBean;

public class PlayerHiddenScoreModel extends BaseBean {
    private HiddenScore data;

    public HiddenScore getData() {
        return data;
    }

    public void setData(HiddenScore data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so creating one by hand needs an enclosing
     * PlayerHiddenScoreModel instance.
     */
    public class HiddenScore {
        private String score;
        private String zdl;

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setZdl(String zdl) {
            this.zdl = zdl;
        }

        public String getZdl() {
            return zdl;
        }
    }
}
