/*
 * Builds page module layouts from a bundled JSON template, overlaid with per-user relation
 * settings saved in SharedPreferences. Each stage is computed once and cached in a field: the
 * parsed template, the combined entrance details, the patched relations, the module details cloned
 * per relation, and a map from entrance id to modules. Later stages call earlier getters to fill
 * those fields, then read the fields directly. getTempalteItemData is the page-level entry point.
 * resetAll drops every cache.
 */
package com.evvenix.viewtemplet.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.BaseGameParser;
import com.evvenix.base.AppEngine;
import com.evvenix.base.EntranceEnum;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.viewtemplet.bean.ApiModuleRelationBean;
import com.evvenix.viewtemplet.bean.GameTemplateBean;
import com.evvenix.viewtemplet.bean.GameTemplateBean.ModuleDetailBean;
import com.evvenix.viewtemplet.bean.GameTemplateBean.ModuleEntranceBean;
import com.evvenix.viewtemplet.bean.GameTemplateBean.ModuleEntranceRelationsBean;
import com.evvenix.viewtemplet.bean.TemplateDetailItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateParser extends BaseGameParser {

    /**
     * Used both as the SharedPreferences file name and as the key inside it that holds the saved
     * relation JSON.
     */
    public static String RELATION_KEY = "relation_key";
    private static String GUID_DATA_PATH = "guide/guideListData.json";
    /**
     * Application context taken from AppEngine when the parser is constructed; used for the
     * template file and the preferences.
     */
    private Context mContxt = AppEngine.getInstance().getApp();
    private GameTemplateBean gameTemplateBean;
    private List<ModuleEntranceBean.EntranceDetailBean> entranceDetailList;
    private List<ModuleEntranceRelationsBean> relationsList;
    private List<ModuleDetailBean> moduleDetailBeanList;
    /**
     * Maps an entrance id to the module details attached to it; only ids with at least one module
     * get an entry.
     */
    private Map<String, List<ModuleDetailBean>> entranceModuleDetailMap;

    public GameTemplateBean getGameTemplateData() {
        // Loaded lazily; a read or parse failure is swallowed, the field stays null and the next
        // call tries again.
        if (gameTemplateBean == null) {
            String json = FileUtils.getTextFromLocal(mContxt, GUID_DATA_PATH);
            try {
                gameTemplateBean = JSON.parseObject(json, GameTemplateBean.class);
            } catch (Exception e) {
            }
        }
        return gameTemplateBean;
    }

    /**
     * 获取某个页面的模块数据，匹配好了数据
     *
     * @param entranceEnum
     * @return
     */
    public List<TemplateDetailItemBean> getTempalteItemData(EntranceEnum entranceEnum) {
        List<TemplateDetailItemBean> list = new ArrayList<>();
        List<ModuleEntranceBean.EntranceDetailBean> pageDetail = null;

        ModuleEntranceBean entranceBean = getGameTemplateData().getModuleEntrance();
        // No module entrance at all yields null, while a page with no entries yields an empty list
        // below.
        if (entranceBean == null) {
            return null;
        }
        // Called to fill entranceModuleDetailMap, which the loop reads as a field.
        getEntranceModuleDetailMap();
        // Only NEWS (home page) and STRATEGY (discover) are mapped; any other value leaves
        // pageDetail null and returns an empty list.
        switch (entranceEnum) {
            case NEWS:
                pageDetail = entranceBean.getHomePage();
                break;
            case STRATEGY:
                pageDetail = entranceBean.getDiscover();
                break;
        }
        if (pageDetail == null) {
            return list;
        }
        // Keeps page order and skips entries that are null, lack a module entrance id or have no
        // modules; e.g. entries [e1, e2] where only e1 has modules give a single item for e1.
        for (ModuleEntranceBean.EntranceDetailBean detail : pageDetail) {
            if (detail == null) {
                continue;
            }
            String id = detail.getModuleEntranceId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            List<ModuleDetailBean> detailBeanList = entranceModuleDetailMap.get(id);
            if (detailBeanList == null || detailBeanList.size() <= 0) {
                continue;
            }
            TemplateDetailItemBean item = new TemplateDetailItemBean();
            item.setEntranceDetailBean(detail);
            item.setModuleDetailBeanList(detailBeanList);
            list.add(item);
        }
        return list;
    }

    public List<ModuleEntranceBean.EntranceDetailBean> getAllEntranceDetail() {
        ModuleEntranceBean entranceBean = getGameTemplateData().getModuleEntrance();
        if (entranceBean == null) {
            return null;
        }
        // Built once: home page entries first, then discover entries, with duplicates kept; a
        // missing module entrance returns null without caching.
        if (entranceDetailList == null) {
            entranceDetailList = new ArrayList<>();
            if (entranceBean.getHomePage() != null) {
                entranceDetailList.addAll(entranceBean.getHomePage());
            }
            if (entranceBean.getDiscover() != null) {
                entranceDetailList.addAll(entranceBean.getDiscover());
            }
        }

        return entranceDetailList;
    }

    public List<ModuleEntranceRelationsBean> getModuleEntranceRelations() {
        if (relationsList == null) {
            // If the saved JSON cannot be parsed or has no data, the catch leaves
            // userRelationsList null and the template defaults are used unchanged.
            SharedPreferences share = mContxt.getSharedPreferences(RELATION_KEY, Context.MODE_PRIVATE);
            String result = share.getString(RELATION_KEY, "");
            List<ModuleEntranceRelationsBean> userRelationsList = null;
            try {
                ApiModuleRelationBean relationBean = JSONObject.parseObject(result, ApiModuleRelationBean.class);
                userRelationsList = relationBean.getData();
            } catch (Exception e) {
            }

            // This call also loads gameTemplateBean, which the next line reads as a field;
            // returning null here leaves relationsList null, so a later call retries.
            if (getGameTemplateData() == null) {
                return null;
            }
            relationsList = gameTemplateBean.getModuleEntranceRelations();
            if (userRelationsList != null) {
                // Each saved entry patches every default entry that has the same guide id and
                // entrance id; saved entries missing either id are ignored.
                for (ModuleEntranceRelationsBean userBean : userRelationsList) {
                    if (userBean == null) {
                        continue;
                    }
                    String guidId = userBean.getGuideId();
                    String entranceId = userBean.getEntranceId();
                    if (TextUtils.isEmpty(guidId) || TextUtils.isEmpty(entranceId))
                        continue;
                    for (ModuleEntranceRelationsBean defaultBean : relationsList) {
                        if (defaultBean == null) {
                            continue;
                        }
                        if (!guidId.equals(defaultBean.getGuideId()) || !entranceId.equals(defaultBean.getEntranceId())) {
                            continue;
                        }

                        String id = userBean.getId();
                        String icon = userBean.getIcon();
                        String name = userBean.getName();
                        String describe = userBean.getDescribe();
                        // Hot text is copied even when empty, so a saved entry can clear it; the
                        // fields below are overwritten only when the saved value is non-empty.
                        defaultBean.setHotText(userBean.getHotText());
                        String weight = userBean.getWeight();

                        if (!TextUtils.isEmpty(id)) {
                            defaultBean.setId(id);
                        }
                        if (!TextUtils.isEmpty(icon)) {
                            defaultBean.setIcon(icon);
                        }
                        if (!TextUtils.isEmpty(name)) {
                            defaultBean.setName(name);
                        }
                        if (!TextUtils.isEmpty(describe)) {
                            defaultBean.setDescribe(describe);
                        }
                        if (!TextUtils.isEmpty(weight)) {
                            defaultBean.setWeight(weight);
                        }
                    }
                }
            }
        }

        return relationsList;
    }

    public Map<String, List<ModuleDetailBean>> getEntranceModuleDetailMap() {
        if (entranceModuleDetailMap == null) {
            entranceModuleDetailMap = new HashMap<>();
            // These calls fill entranceDetailList and moduleDetailBeanList, read as fields below;
            // module details depend on the relations, which depend on the template.
            getAllEntranceDetail();
            getModuleDetailBeanList();
            // The map field is already non-null, so after this null return later calls get the
            // empty map rather than a rebuild.
            if (entranceDetailList == null) {
                return null;
            }
            for (ModuleEntranceBean.EntranceDetailBean detail : entranceDetailList) {
                if (detail == null) {
                    continue;
                }
                List<ModuleDetailBean> list = new ArrayList<>();
                String id = detail.getModuleEntranceId();
                // Scans all module details for each entrance; e.g. modules with entrance ids e1,
                // e2, e1 put two modules under e1 and one under e2.
                for (ModuleDetailBean detailBean : moduleDetailBeanList) {
                    if (detailBean == null || TextUtils.isEmpty(id)) {
                        continue;
                    }
                    if (id.equals(detailBean.getEntranceId())) {
                        list.add(detailBean);
                    }
                }
                if (list.size() > 0) {
                    entranceModuleDetailMap.put(id, list);
                }
            }
        }
        return entranceModuleDetailMap;
    }

    public List<ModuleDetailBean> getModuleDetailBeanList() {
        if (moduleDetailBeanList == null) {
            // Fills relationsList, which is read as a field below.
            getModuleEntranceRelations();
            // Assigned before the null check, so when relations or template data are missing this
            // call returns null but later calls return the empty list without retrying.
            moduleDetailBeanList = new ArrayList<>();
            if (relationsList == null || gameTemplateBean.getData() == null) {
                return null;
            }
            // Every template module whose id equals a relation's guide id yields one entry; e.g.
            // two relations with guide id g1 for entrances e1 and e2 give two entries from module
            // g1.
            for (ModuleEntranceRelationsBean relations : relationsList) {
                for (ModuleDetailBean bean : gameTemplateBean.getData()) {
                    if (relations == null || relations.getGuideId() == null) {
                        continue;
                    }
                    if (relations.getGuideId().equals(bean.getId())) {

                        // The relation's id becomes the tool id, and its other values are set
                        // unconditionally, including null or empty ones, unlike the non-empty
                        // overlay in getModuleEntranceRelations.
                        ModuleDetailBean cloneBean = bean.clone();
                        cloneBean.setToolId(relations.getId());
                        cloneBean.setIcon(relations.getIcon());
                        cloneBean.setEntranceId(relations.getEntranceId());
                        cloneBean.setName(relations.getName());
                        cloneBean.setDescribe(relations.getDescribe());
                        cloneBean.setHotText(relations.getHotText());
                        cloneBean.setWeight(relations.getWeight());
                        moduleDetailBeanList.add(cloneBean);
                    }
                }
            }
        }
        return moduleDetailBeanList;
    }

    @Override
    public void resetAll() {
        gameTemplateBean = null;
        entranceDetailList = null;
        relationsList = null;
        moduleDetailBeanList = null;
        entranceModuleDetailMap = null;
    }
}
