package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;

/**
 * Reply of taskcenter.list.
 */
public class TaskListBean extends BaseBean {

    /**
     * The tasks in reply order, null until set. Check before iterating.
     */
    private ArrayList<TaskMasterBean> data;

    public ArrayList<TaskMasterBean> getData() {
        return data;
    }

    public void setData(ArrayList<TaskMasterBean> data) {
        this.data = data;
    }

    /**
     * One task of the list. Every field is text, numbers included, so arithmetic or ordering must
     * parse them first.
     */
    public static class TaskMasterBean {
        private String id;
        private String type;
        /**
         * As text, "10" sorts before "9". Parse it before ordering tasks by weight.
         */
        private String weight;
        /**
         * The time is kept as text. Comparing two of them as strings only works if they share one
         * format.
         */
        private String create_time;
        private String content;
        private String score_type;
        /**
         * Both scores are text, like score_type.
         */
        private String score_a;
        private String score_b;
        private String btn_display;
        private String btn_text;
        private String btn_jump_type;
        private String btn_jump_text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScore_type() {
            return score_type;
        }

        public void setScore_type(String score_type) {
            this.score_type = score_type;
        }

        public String getScore_a() {
            return score_a;
        }

        public void setScore_a(String score_a) {
            this.score_a = score_a;
        }

        public String getScore_b() {
            return score_b;
        }

        public void setScore_b(String score_b) {
            this.score_b = score_b;
        }

        public String getBtn_display() {
            return btn_display;
        }

        public void setBtn_display(String btn_display) {
            this.btn_display = btn_display;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public void setBtn_text(String btn_text) {
            this.btn_text = btn_text;
        }

        public String getBtn_jump_type() {
            return btn_jump_type;
        }

        public void setBtn_jump_type(String btn_jump_type) {
            this.btn_jump_type = btn_jump_type;
        }

        public String getBtn_jump_text() {
            return btn_jump_text;
        }

        public void setBtn_jump_text(String btn_jump_text) {
            this.btn_jump_text = btn_jump_text;
        }
    }
}
