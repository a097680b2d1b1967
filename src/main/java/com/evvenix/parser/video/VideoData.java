package com.evvenix.parser.video;

import com.evvenix.bean.VideoQualityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The qualities a parse found, stamped with the time it was made (see VideoParserManager.isInvalid).
 */
public class VideoData {
    private List<VideoQualityModel> list = new ArrayList<VideoQualityModel>();
    private long parserTime = System.currentTimeMillis();

    public List<VideoQualityModel> getList() {
        return list;
    }

    public void setList(List<VideoQualityModel> list) {
        this.list = list;
    }

    public long getParserTime() {
        return parserTime;
    }
}
