/*
 * Loads JSON text from the app assets and parses it into beans through BaseDao. The grid helpers
 * read guide/<name>/total/total.json into GridTempletBean, while the bind-info helper reads a
 * fixed config file into GameBindBean.
 */
package com.evvenix.module.sns.helper;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.sns.topic.bean.GridTempletBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.dao.BaseDao;

public class GameBindDataHelper{

    public static BaseBean getDataFromAssets(Context context, String name, Class<?> clazz){
        // For name "game_userinfo_bind_dodaily" the path becomes
        // guide/game_userinfo_bind_dodaily/total/total.json; the cast at the return assumes clazz
        // parses to a BaseBean.
        String data = FileUtils.getTextFromAssets(context, "guide/" + name + "/total/total.json");
        return (BaseBean) BaseDao.parseJsonObject(data, clazz);

    }

    public static BaseBean getEveryTastData(Context context){
        return getDataFromAssets(context, "game_userinfo_bind_dodaily", GridTempletBean.class);

    }

    public static BaseBean getOtherRolesData(Context context, String className){
        return getDataFromAssets(context, className, GridTempletBean.class);

    }

    public static BaseBean getGameBindInfoBean(Context context){
        String data = FileUtils.getTextFromAssets(context, "config/gameUserInfoBindConfig" + ".json");
        return BaseDao.parseJsonObject(data, GameBindBean.class);

    }

}
