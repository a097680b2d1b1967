package com.evvenix.anzoplayer.type;

import java.util.ArrayList;
import java.util.List;

/**
 * The qualities a parser offers for a video (codes such as "sd", "hd", "shd").
 */
public class VideoQualityModel {
    /**
     * Empty, not null, until setList replaces it; the setter also accepts null.
     */
    private List<String> list = new ArrayList<String>();

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
