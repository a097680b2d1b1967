/*
 * Pairs one entrance detail from GameTemplateBean.ModuleEntranceBean with a list of
 * GameTemplateBean.ModuleDetailBean entries, so both can be passed around as a single item. Both
 * fields start null, and the getters return the stored references unchanged.
 */
package com.evvenix.viewtemplet.bean;

import java.util.List;

public class TemplateDetailItemBean {

    private GameTemplateBean.ModuleEntranceBean.EntranceDetailBean entranceDetailBean;
    private List<GameTemplateBean.ModuleDetailBean> moduleDetailBeanList;

    public GameTemplateBean.ModuleEntranceBean.EntranceDetailBean getEntranceDetailBean() {
        return entranceDetailBean;
    }

    public void setEntranceDetailBean(GameTemplateBean.ModuleEntranceBean.EntranceDetailBean entranceDetailBean) {
        this.entranceDetailBean = entranceDetailBean;
    }

    public List<GameTemplateBean.ModuleDetailBean> getModuleDetailBeanList() {
        return moduleDetailBeanList;
    }

    public void setModuleDetailBeanList(List<GameTemplateBean.ModuleDetailBean> moduleDetailBeanList) {
        this.moduleDetailBeanList = moduleDetailBeanList;
    }
}
