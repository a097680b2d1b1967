package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

/**
 * A bet record handed to GuessRecordActivity as JSON: what the bet relates to.
 */
public class MyBetRecordBean extends BaseBean {

    private String id;
    /**
     * relate_type and relate_id are Strings here, unlike the int relate_type of
     * GuessRecordListBean.
     */
    private String relate_type;
    private String relate_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelate_type() {
        return relate_type;
    }

    public void setRelate_type(String relate_type) {
        this.relate_type = relate_type;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }
}
