package com.evvenix.support.lib.chatwidget;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evvenix.GlobalDefine;
import com.evvenix.bean.FaceBean;
import com.evvenix.bean.FacesPackageBean;
import com.evvenix.support.component.util.FileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoticon packages: each is a folder with a faces.json ({"faces":[{send_code, icon_url,
 * file_name, file_type}, ...]}); the built-in ones sit in assets under EMOJI_GENERAL_PATH, the
 * downloaded ones under FACES_DOWNLOAD_PATH.
 */
public class SmileyMap {

    /** Folder of the general package that every user has. */
    public static final String GENERAL_PACKAGE = "1";

    private static SmileyMap sInstance;

    /**
     * Synchronized so threads racing on first use still get one instance.
     */
    public static synchronized SmileyMap getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyMap();
        }
        return sInstance;
    }

    /**
     * The general emoticons: asset path of each picture to the code it stands for in text, in
     * the package's order.
     */
    public Map<String, String> getGeneral(Context context) {
        // Keeps the order of faces.json; a repeated icon_url keeps its first place but takes the
        // last send_code.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // A missing or unreadable package gives an empty map, never null.
        FacesPackageBean bean = getGeneralByPkgName(context, GENERAL_PACKAGE, true);
        if (bean != null && bean.getFaces() != null) {
            for (FaceBean face : bean.getFaces()) {
                map.put(face.getIcon_url(), face.getSend_code());
            }
        }
        return map;
    }

    /**
     * The faces of one package, built in (isDefault) or downloaded; null when its faces.json is
     * missing or unreadable.
     */
    public FacesPackageBean getGeneralByPkgName(Context context, String pkgName, boolean isDefault) {
        String json;
        // The same json file name is looked for in assets or on storage, depending on isDefault.
        if (isDefault) {
            json = FileUtils.getTextFromAssets(context, GlobalDefine.EMOJI_GENERAL_PATH + pkgName + GlobalDefine.EMOJI_GENERAL_JSON_NAME);
        } else {
            json = FileUtils.getStringFromSd(GlobalDefine.FACES_DOWNLOAD_PATH + pkgName + GlobalDefine.EMOJI_GENERAL_JSON_NAME);
        }
        if (json == null || json.length() == 0) {
            return null;
        }
        // Malformed JSON is treated like a missing file, so callers need to check only for null.
        try {
            return JSON.parseObject(json, FacesPackageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
