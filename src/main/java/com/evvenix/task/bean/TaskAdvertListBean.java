/*
 * Holds a list of TaskAdvertDetailBean entries together with a Block record and an is_block flag.
 * The outer class and both nested classes only hold fields: each accessor reads or writes one
 * field with no checks or conversions. The nested classes are static, so they can be created
 * without an enclosing TaskAdvertListBean.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class TaskAdvertListBean extends BaseBean {

    private List<TaskAdvertDetailBean> data;

    private Block block;

    /**
     * Set separately from block, and nothing here keeps the flag and the Block object consistent,
     * so callers must read both.
     */
    private boolean is_block;

    public List<TaskAdvertDetailBean> getData() {
        return data;
    }

    public void setData(List<TaskAdvertDetailBean> data) {
        this.data = data;
    }


    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public boolean is_block() {
        return is_block;
    }

    public void setIs_block(boolean is_block) {
        this.is_block = is_block;
    }

    /**
     * Both fields are Strings stored as given; release_time is not parsed into a time type here.
     */
    public static class Block{
        private String reason;
        private String release_time;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }
    }

    /**
     * One listed entry. overview_id and number are Strings while mobileGameId is an int, so id
     * types here differ from the int overviewId in AdditionalBean.
     */
    public static class TaskAdvertDetailBean {

        private String overview_id;
        /**
         * The int counters and codes read 0 until set, which callers cannot tell apart from a real
         * 0.
         */
        private int remain_count;
        /**
         * The String fields stay null until set, and web_url is stored without any format check.
         */
        private String web_url;
        private String icon;
        private String mobileGameDesc;
        private int mobileGameId;
        private String mobileGameName;
        private int reached;
        /**
         * status and status_new are separate fields, and setting one does not change the other.
         */
        private int status;
        private String number;
        private int status_new;
        private String resume;

        public String getOverview_id() {
            return overview_id;
        }

        public void setOverview_id(String overview_id) {
            this.overview_id = overview_id;
        }

        public int getRemain_count() {
            return remain_count;
        }

        public void setRemain_count(int remain_count) {
            this.remain_count = remain_count;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }


        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setMobileGameDesc(String mobileGameDesc) {
            this.mobileGameDesc = mobileGameDesc;
        }

        public String getMobileGameDesc() {
            return mobileGameDesc;
        }

        public void setMobileGameId(int mobileGameId) {
            this.mobileGameId = mobileGameId;
        }

        public int getMobileGameId() {
            return mobileGameId;
        }

        public void setMobileGameName(String mobileGameName) {
            this.mobileGameName = mobileGameName;
        }

        public String getMobileGameName() {
            return mobileGameName;
        }

        public void setReached(int reached) {
            this.reached = reached;
        }

        public int getReached() {
            return reached;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getStatus_new() {
            return status_new;
        }

        public void setStatus_new(int status_new) {
            this.status_new = status_new;
        }

        public String getResume() {
            return resume;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }
    }
}
