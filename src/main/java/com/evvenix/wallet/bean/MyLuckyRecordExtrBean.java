/*
 * Pairs a name, ext_name, with a list of MyLuckyRecordCardInfo entries in ext_info. The class is
 * Serializable, so serializing a non-empty list succeeds only if those entries are serializable
 * too.
 */
package com.evvenix.wallet.bean;

import java.io.Serializable;
import java.util.List;

public class MyLuckyRecordExtrBean implements Serializable {

    private String ext_name;
    private List<MyLuckyRecordCardInfo> ext_info;

    public String getExt_name() {
        return ext_name;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public List<MyLuckyRecordCardInfo> getExt_info() {
        return ext_info;
    }

    public void setExt_info(List<MyLuckyRecordCardInfo> ext_info) {
        this.ext_info = ext_info;
    }
}
