package com.evvenix.feedback.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * The question types a feedback can be about.
 */
public class FeedBackContentBean extends BaseBean {

    /**
     * The question types of the reply; this stays null when nothing sets it.
     */
    private List<FeedBackContent> data;

    public List<FeedBackContent> getData() {
        return data;
    }

    public void setData(List<FeedBackContent> data) {
        this.data = data;
    }

    /**
     * One question type. Its name is shown in square brackets on the chat screen, and its id goes
     * out as fq_id with that conversation's messages.
     */
    public static class FeedBackContent {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
