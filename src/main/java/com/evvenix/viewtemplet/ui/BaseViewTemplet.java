/*
 * Base screen for template-driven pages. onCreate copies the launch intent's extras into fields,
 * builds a template object from them when none came as a parcelable, and then loads the page's
 * JSON text from a local file. getJsonStr takes the path and data flag from the template first and
 * from the extras second, and isLocalDataReady tells subclasses whether that text was found. The
 * static next, nextTemplet and nextClass methods choose what to open for a template by its flag,
 * then start it by class name or through the external-page helper.
 */
package com.evvenix.viewtemplet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ViewTempletUtils;

public class BaseViewTemplet extends BaseActivity {

    protected String dataFlag;
    protected String api;
    protected String itemView;
    protected String nextTemplet;
    protected String viewTempletName;
    protected String paramId;
    protected String title;
    protected String pic;
    protected String localDataPath;
    /**
     * Template for this screen: either the parcelable from the intent or one assembled from the
     * separate extras.
     */
    protected ViewTempletListBean.ViewTemplet mViewTemplet;
    /**
     * JSON text read by getJsonStr in onCreate; null when the read failed.
     */
    protected String mJsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewTemplet = (ViewTempletListBean.ViewTemplet) getIntent().getParcelableExtra("VIEWTEMPLET");
        paramId = getIntent().getStringExtra("VIEWTEMPLET_PARAM_ID");
        title = getIntent().getStringExtra("VIEWTEMPLET_PARAM_TITLE");
        pic = getIntent().getStringExtra("VIEWTEMPLET_PARAM_PIC");
        localDataPath = getIntent().getStringExtra("VIEWTEMPLET_LOCAL_DATA_PATH");
        dataFlag = getIntent().getStringExtra("VIEWTEMPLET_DATA_FLAG");
        api = getIntent().getStringExtra("VIEWTEMPLET_API");
        itemView = getIntent().getStringExtra("VIEWTEMPLET_ITEM_VIEW");
        nextTemplet = getIntent().getStringExtra("VIEWTEMPLET_NEXT_TEMPLET");
        viewTempletName = getIntent().getStringExtra("VIEWTEMPLET_VIEW_TEMPLET_NAME");
        String weburl = getIntent().getStringExtra("VIEWTEMPLET_PARAM_WEBURL");
        String nativeview = getIntent().getStringExtra("VIEWTEMPLET_NATVIE_VIEW");
        String nextTemplet = getIntent().getStringExtra("VIEWTEMPLET_NEXT_TEMPLET");
        String flag = getIntent().getStringExtra("VIEWTEMPLET_FLAG");
        // Fallback for launches that pass the template fields one by one instead of a whole
        // template object.
        if (mViewTemplet == null) {
            mViewTemplet = new ViewTempletListBean.ViewTemplet();
            mViewTemplet.setDataFlag(dataFlag);
            mViewTemplet.setFlag(flag);

            mViewTemplet.setId(paramId);
            mViewTemplet.setWebUrl(weburl);
            mViewTemplet.setNativeView(nativeview);
            mViewTemplet.setNextTemplet(nextTemplet);
            mViewTemplet.setLocalDataPath(localDataPath);
            mViewTemplet.setApi(api);
            mViewTemplet.setItemView(itemView);
            mViewTemplet.setNextTemplet(nextTemplet);
            mViewTemplet.setViewTempletName(viewTempletName);
        }
        if (!TextUtils.isEmpty(title))
            setTitle(title);

        // Runs after the template is settled, because getJsonStr reads its path, flag and id
        // first.
        mJsonString = getJsonStr();
        LogTool.e("id=" + paramId + ",title=" + title + ",localDataPath=" + localDataPath + ",dataFlag" + dataFlag + "mViewTemplet=" + mViewTemplet);
    }

    /**
     * Returns the file text, or null when any step throws; for example, a non-numeric id with flag
     * "1" makes Integer.valueOf fail.
     */
    public String getJsonStr() {
        try {
            String path = "";
            // Template values win over the extras; an empty template path falls back to the path
            // extra.
            if (mViewTemplet != null) {
                path = mViewTemplet.getLocalDataPath();
            }
            if (TextUtils.isEmpty(path)) {
                path = localDataPath;
            }
            String dataFlag = "";
            if (mViewTemplet != null) {
                dataFlag = mViewTemplet.getDataFlag();
            }
            if (TextUtils.isEmpty(dataFlag)) {
                dataFlag = this.dataFlag;
            }
            // Flag "1" means the path is a format pattern with one integer slot filled by the id.
            // For example, path "data_%d.json" with id "7" reads "data_7.json".
            // The item's id extra wins; the template's own id stands in only when it is missing.
            String id = paramId;
            if (TextUtils.isEmpty(id) && mViewTemplet != null) {
                id = mViewTemplet.getId();
            }
            if (!TextUtils.isEmpty(dataFlag) && dataFlag.equals("1")) {//数据文件分类
                return FileUtils.getTextFromLocal(this, String.format(path, Integer.valueOf(id)));
            } else {
                return FileUtils.getTextFromLocal(this, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when getJsonStr returned non-empty text.
     */
    public boolean isLocalDataReady() {
        return !TextUtils.isEmpty(mJsonString);
    }

    /**
     * Flag "2" opens the template's native activity class. Flag "3" opens its web URL through the
     * external-page helper and returns. Otherwise the next template is looked up by name and its
     * activity is resolved in the activity package; for example, a view templet name Foo becomes
     * com.evvenix.viewtemplet.ui.activity.Foo.
     */
    public static void next(Activity activity, ViewTempletListBean.ViewTemplet templet, Bundle extras) {
        String nextClsss = "";
        if (templet != null) {
            if ("2".equals(templet.getFlag()) && !TextUtils.isEmpty(templet.getNativeView())) {
                nextClsss = templet.getNativeView();
            } else if ("3".equals(templet.getFlag()) && !TextUtils.isEmpty(templet.getWebUrl())) {
                // Writes into the caller's bundle, so the web URL travels with the extras handed
                // to the helper.
                extras.putString("VIEWTEMPLET_PARAM_WEBURL", templet.getWebUrl());
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, TopicHelper.EXTERNAL_PAGE_WEBPLAY, extras);
                return;
            } else if (!TextUtils.isEmpty(templet.getNextTemplet())) {
                if (ViewTempletUtils.getViewTemplet(activity, templet.getNextTemplet()) != null) {
                    nextClsss = "com.evvenix.viewtemplet.ui.activity." + ViewTempletUtils.getViewTemplet(activity, templet.getNextTemplet()).getViewTempletName();
                    // The looked-up template is passed on so the next screen's onCreate finds it
                    // under the same key.
                    extras.putParcelable("VIEWTEMPLET", ViewTempletUtils.getViewTemplet(activity, templet.getNextTemplet()));
                }
            }
        }
        // When no branch is taken the name stays empty, the class lookup throws and is caught, and
        // nothing starts.
        if (nextClsss != null) {
            try {
                ActivityUtils.next(activity, Class.forName(nextClsss), extras, -1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the same choice as next, but templet must not be null, and a next template always
     * opens the album detail list activity instead of the template's own view class.
     */
    public static void nextTemplet(Activity activity, ViewTempletListBean.ViewTemplet templet, Bundle extras) {
        if ("2".equals(templet.getFlag()) && !TextUtils.isEmpty(templet.getNativeView())) {
            nextClass(activity, templet.getNativeView(), extras);
        } else if ("3".equals(templet.getFlag()) && !TextUtils.isEmpty(templet.getWebUrl())) {
            extras.putString("VIEWTEMPLET_PARAM_WEBURL", templet.getWebUrl());
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, TopicHelper.EXTERNAL_PAGE_WEBPLAY, extras);
        } else if (!TextUtils.isEmpty(templet.getNextTemplet())) {
            if (ViewTempletUtils.getViewTemplet(activity, templet.getNextTemplet()) != null) {
                extras.putParcelable("VIEWTEMPLET", ViewTempletUtils.getViewTemplet(activity, templet.getNextTemplet()));
                nextClass(activity, "com.evvenix.viewtemplet.ui.activity.AlbumDetailListActivity", extras);
            }
        }
    }

    /**
     * Starts the named activity by reflection with request code -1; an unknown name only has its
     * stack trace printed.
     */
    public static void nextClass(Activity activity, String nextClsss, Bundle extras) {
        if (nextClsss != null) {
            try {
                ActivityUtils.next(activity, Class.forName(nextClsss), extras, -1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
