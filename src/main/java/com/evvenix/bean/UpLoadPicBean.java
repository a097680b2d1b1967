package com.evvenix.bean;

/**
 * Reply of a picture upload: the attachment id and the URLs of the stored picture.
 */
public class UpLoadPicBean extends BaseBean {
    private UpLoadPicDataBean data;

    public UpLoadPicDataBean getData() {
        return data;
    }

    public void setData(UpLoadPicDataBean data) {
        this.data = data;
    }

    public static class UpLoadPicDataBean {
        private String attachment_id;
        /**
         * msg belongs to data and is separate from the reply's own message.
         */
        private String msg;
        /**
         * access_urls may be null; check it before reading orig.
         */
        private AccessUrls access_urls;

        public String getAttachment_id() {
            return attachment_id;
        }

        public void setAttachment_id(String attachment_id) {
            this.attachment_id = attachment_id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public AccessUrls getAccess_urls() {
            return access_urls;
        }

        public void setAccess_urls(AccessUrls access_urls) {
            this.access_urls = access_urls;
        }
    }

    public static class AccessUrls {
        /**
         * orig is null unless the reply sets it.
         */
        private String orig;

        public String getOrig() {
            return orig;
        }

        public void setOrig(String orig) {
            this.orig = orig;
        }
    }
}
