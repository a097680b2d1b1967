/*
 * Wraps a list of GameTemplateBean.ModuleEntranceRelationsBean entries under data, adding only
 * this field and its accessors to BaseBean.
 */
package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class ApiModuleRelationBean extends BaseBean {
    private List<GameTemplateBean.ModuleEntranceRelationsBean> data;

    public List<GameTemplateBean.ModuleEntranceRelationsBean> getData() {
        return data;
    }

    public void setData(List<GameTemplateBean.ModuleEntranceRelationsBean> data) {
        this.data = data;
    }
}
