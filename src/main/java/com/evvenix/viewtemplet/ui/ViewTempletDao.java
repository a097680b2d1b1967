package com.evvenix.viewtemplet.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.bean.AListViewThreeBean;
import com.evvenix.viewtemplet.bean.ApiModuleRelationBean;
import com.evvenix.viewtemplet.bean.RingAndImageWallTagDataBean;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.bean.TopicListBean;
import com.evvenix.viewtemplet.parser.TemplateParser;

import java.util.HashMap;

/**
 * Requests of the view templates. Except where a method says otherwise, the caller puts the api
 * name into the params under "api"; each reply is parsed into the template's bean and handed to
 * the listener under the caller's request code.
 */
public class ViewTempletDao extends BaseDao {

    private static final String API_TAG_LIST = "tag.list";
    private static final String API_MODULE_RELATION = "guidedata.modulerelation";

    private final Context mContext;

    public ViewTempletDao(Context context) {
        mContext = context;
    }

    public void getAListViewOneBean(HashMap<String, String> params, int requestCode, boolean canCache) {
        request(params, AListViewOneBean.class, requestCode, canCache);
    }

    public void getAListViewThreeBean(HashMap<String, String> params, int requestCode, boolean canCache) {
        request(params, AListViewThreeBean.class, requestCode, canCache);
    }

    public void getTopicDaoList(HashMap<String, String> params, int requestCode, boolean canCache) {
        request(params, TopicListBean.class, requestCode, canCache);
    }

    public void getRingOrImageWallList(HashMap<String, String> params, int requestCode, boolean canCache) {
        request(params, RingListBean.class, requestCode, canCache);
    }

    /** The tags over a ring or image wall, by the wall's params[alias]. */
    public void getRingOrImageWallHeaderTag(HashMap<String, String> params, int requestCode, boolean canCache) {
        params.put("api", API_TAG_LIST);
        request(params, RingAndImageWallTagDataBean.class, requestCode, canCache);
    }

    /**
     * Fetches the back end's module relations and stores the reply where TemplateParser reads its
     * relation overrides, so the next parse of the template places the modules as the back end
     * says.
     */
    public void getModuleRelationList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", API_MODULE_RELATION);
        GameApiClient.post(params, API_MODULE_RELATION, new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(0);
                }
            }

            @Override
            public void onResponse(String response) {
                ApiModuleRelationBean bean = parseJsonObject(response, ApiModuleRelationBean.class);
                if (bean == null || !"200".equals(bean.getCode()) || bean.getData() == null) {
                    if (mIRequestStatusListener != null) {
                        mIRequestStatusListener.onError(null, 0);
                    }
                    return;
                }
                SharedPreferences share = mContext.getSharedPreferences(TemplateParser.RELATION_KEY, Context.MODE_PRIVATE);
                share.edit().putString(TemplateParser.RELATION_KEY, response).apply();
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(0, bean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, 0);
                }
            }
        }, false);
    }

    private void request(HashMap<String, String> params, final Class<? extends BaseBean> beanClass,
                         final int requestCode, boolean canCache) {
        GameApiClient.post(params, params.get("api"), new Response.Listener<String>() {
            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }

            @Override
            public void onResponse(String response) {
                if (mIRequestStatusListener == null) {
                    return;
                }
                BaseBean bean = parseJsonObject(response, beanClass);
                if (bean != null && "200".equals(bean.getCode())) {
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onError(null, requestCode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        }, canCache);
    }
}
