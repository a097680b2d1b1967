package com.evvenix.module.user.templet.data;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.bean.TwoStageListTempletBean;
import com.evvenix.module.user.bean.TwoStageListTempletBean.TwoStageItemBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.ArrayList;

/**
 * Reads the game-binding tables that ship in the assets: guide/NAME/total/total.json for each
 * data table, config/gameUserInfoBindConfig.json for the fields a binding holds.
 */
public class GameBindDataHelper {

    /**
     * Parses the table NAME, e.g. "game_userinfo_bind_dodaily" reads
     * guide/game_userinfo_bind_dodaily/total/total.json.
     */
    public static BaseBean getDataFromAssets(Context context, String name, Class<?> clazz) {
        String data = FileUtils.getTextFromAssets(context, "guide/" + name + "/total/total.json");
        // Pass only BaseBean subclasses as clazz; anything parsed to another type fails this cast
        // with ClassCastException.
        return (BaseBean) BaseDao.parseJsonObject(data, clazz);
    }

    /**
     * className names the asset folder of a grid table, not a Java class.
     */
    public static BaseBean getOtherRolesData(Context context, String className) {
        return getDataFromAssets(context, className, GridTempletBean.class);
    }

    public static BaseBean getGameBindInfoBean(Context context) {
        String data = FileUtils.getTextFromAssets(context, "config/gameUserInfoBindConfig.json");
        // Returned without a cast, so callers check it with instanceof GameBindBean before use.
        return BaseDao.parseJsonObject(data, GameBindBean.class);
    }

    /**
     * Builds a two-stage list from two tables: the items of source make the first stage, and each
     * item's children are the items of subSource whose parentid is its id.
     */
    public static BaseBean buildDataBySourceAndSubSource(Context context, String source, String subSource) {
        TwoStageListTempletBean first = (TwoStageListTempletBean) getDataFromAssets(context, source,
                TwoStageListTempletBean.class);
        TwoStageListTempletBean second = (TwoStageListTempletBean) getDataFromAssets(context, subSource,
                TwoStageListTempletBean.class);
        // With no first stage there is nothing to attach children to, so first is returned as it
        // is, null included.
        if (first == null || first.getData() == null) {
            return first;
        }
        for (TwoStageItemBean item : first.getData()) {
            // A missing sub-table still gives every item an empty child list rather than null, so
            // list code can loop without a check.
            item.setChildren(second == null || second.getData() == null
                    ? new ArrayList<TwoStageItemBean>() : second.getListByParentId(item.getId()));
        }
        return first;
    }
}
