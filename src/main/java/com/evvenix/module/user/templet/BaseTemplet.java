/*
 * Sets the contract shared by the selection templates: template-name constants that the dialog
 * matches against configured names, key names that choose whether an item's id or name is written,
 * and setMenuData, which fills a template and reports choices.
 */
package com.evvenix.module.user.templet;

import com.evvenix.bean.BaseBean;

/**
 * 基础模版（规范）
 */
public interface BaseTemplet {

    public static final String TEMPLET_IMAGE_GRID = "ImageGrid";

    public static final String TEMPLET_SIMPLE_GRID = "SimpleGrid";

    public static final String TEMPLET_TWO_STAGE_LIST = "TwoStageList";

    /**
     * 绑定字段和字段值,二级标题下是data字段
     */
    public static final String SOURCE_KEY_ID = "id";

    public static final String SOURCE_KEY_NAME = "name";

    /**
     * @param key             应该写入的字段
     * @param value           初始化值
     * @param data            用作初始化界面的数据
     * @param menuSelectEvent 选择项改变事件
     */
    public void setMenuData(String key, String value, BaseBean data, SelectDialog.OnMenuSelectListener menuSelectEvent);
}
