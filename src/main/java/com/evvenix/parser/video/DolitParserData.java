package com.evvenix.parser.video;

import java.util.List;

/**
 * The JSON answer of the site parser (cn.dolit.siteparser.Module.parse): data.streams, each with its
 * quality, headers and segments.
 */
public class DolitParserData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<StreamsBean> streams;

        public List<StreamsBean> getStreams() {
            return streams;
        }

        public void setStreams(List<StreamsBean> streams) {
            this.streams = streams;
        }

        public static class StreamsBean {
            private String quality;
            private String url;
            private List<String> backupUrl;
            private String headers;
            private List<SegsBean> segs;

            public String getQuality() {
                return quality;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public List<String> getBackupUrl() {
                return backupUrl;
            }

            public void setBackupUrl(List<String> backupUrl) {
                this.backupUrl = backupUrl;
            }

            public String getHeaders() {
                return headers;
            }

            public void setHeaders(String headers) {
                this.headers = headers;
            }

            public List<SegsBean> getSegs() {
                return segs;
            }

            public void setSegs(List<SegsBean> segs) {
                this.segs = segs;
            }

            public static class SegsBean {
                private String url;
                private List<String> backupUrl;
                private double duration;
                private long size;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public List<String> getBackupUrl() {
                    return backupUrl;
                }

                public void setBackupUrl(List<String> backupUrl) {
                    this.backupUrl = backupUrl;
                }

                public double getDuration() {
                    return duration;
                }

                public void setDuration(double duration) {
                    this.duration = duration;
                }

                public long getSize() {
                    return size;
                }

                public void setSize(long size) {
                    this.size = size;
                }
            }
        }
    }
}
