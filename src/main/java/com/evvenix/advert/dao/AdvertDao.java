/*
 * Sends advert requests and reports each result to the status listener inherited from BaseDao,
 * keyed by the caller's requestId. List and config fetches go through
 * GameApiClient.postReqWithUrl. Reports and target-content lookups instead build
 * AdvertStringRequest objects on one lazily created static Volley queue. A fetched list is cached
 * by alias: splash data and news data go into AdvertCacheUitl fields, and anything else is
 * serialized with a SHA digest of its first material. Every callback dereferences
 * mIRequestStatusListener without a check, so it must be set before any request is sent.
 */
package com.evvenix.advert.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.AppContext;
import com.evvenix.advert.AdvertStringRequest;
import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.GDTTargetContent;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.MultiImageDetailBean;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.RequestQueue;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.support.component.volley.toolbox.HurlStack;
import com.evvenix.support.component.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class AdvertDao extends BaseDao {


    /**
     * Shared by every instance and by the static report methods; getRequestQueue builds it once
     * and nothing here resets it.
     */
    private static RequestQueue mVolleyQueue = null;
    /**
     * Filled lazily from the NEWS_MODE config value by getNewsAlias.
     */
    private String newsAlias;
    /**
     * Used only for AdvertManager.getConfigValue lookups; the network queue uses AppContext's app
     * instead.
     */
    private Context mActivity;

    public AdvertDao(Context activity) {
        mActivity = activity;
    }

    /**
     * 获取广告详情
     *
     * @param urlPath
     * @param requestId
     */
    public void requestTargetContent(String urlPath, final int requestId) {
        // GET with empty params and headers on the shared queue; success needs a non-empty body
        // that parses to a GDTTargetContent with ret 0.
        advertGetReport(new HashMap<String, String>(), new HashMap<String, String>(), AdvertDao.class.getSimpleName(), new Response.Listener<String>() {
            @Override
            public void onStart() {
                AdvertDao.this.mIRequestStatusListener.onStart(requestId);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    GDTTargetContent bean = parseJsonObject(response, GDTTargetContent.class);
                    // An unparseable body and a non-zero ret both reach onError with a null
                    // VolleyError, so listeners must accept a null error.
                    if (bean != null && bean.getRet() == 0) {
                        AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                    } else {
                        AdvertDao.this.mIRequestStatusListener.onError(null, requestId);
                    }
                } else {
                    AdvertDao.this.mIRequestStatusListener.onError(null, requestId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdvertDao.this.mIRequestStatusListener.onError(error, requestId);
            }
        }, urlPath);
    }

    /**
     * 获取广告列表,供闪屏、资讯、自定义 的广告调用
     */
    public void requestAdvertContent(Map map, String urlPath, final int requestId, final String alias) {
        // Writes into the caller's map, overwriting any existing api entry.
        map.put("api", URLHelper.METHOD_APP_OWN_ADVERT);

        GameApiClient.postReqWithUrl(map, urlPath, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Caching runs before the listener, and saveAdvertData swallows its own
                    // exceptions, so even a null bean from a failed parse still reaches onSuccess.
                    AdvertListBean bean = parseJsonObject(response, AdvertListBean.class);
                    saveAdvertData(bean, alias);
                    mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    // An empty body counts as success with a null bean, not as an error.
                    mIRequestStatusListener.onSuccess(requestId, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, false, URLHelper.ADVERT_API_URL);
    }

    /**
     * Routes the first advert by alias: to splashAdData, to newsAdData under the alias suffix, or
     * to saveDataLocal. Any exception, such as get(0) on an empty list, is caught and leaves the
     * cache unchanged.
     */
    public void saveAdvertData(AdvertListBean bean, String alias) {
        try {
            if (AdvertManager.getConfigValue(mActivity, "SPLASH_MODE").equals(alias)) {
                AdvertCacheUitl.splashAdData = bean.getData().get(0);
            } else
                //这里用startWith，因为可能广告位id后面跟上了版块id
                if (alias.startsWith(getNewsAlias())) {
                    // newsAlias is set here because getNewsAlias ran in the condition; with news
                    // alias "news" and alias "news12", newsId is "12", so each section keeps its
                    // own entry.
                    String newsId = alias.substring(newsAlias.length());
                    AdvertCacheUitl.newsAdData.put(newsId, bean.getData().get(0));
                } else {
                    saveDataLocal(bean, alias);
                }
        } catch (Exception e) {

        }

    }

    /**
     * Caches the first non-null value; a null result is looked up again on the next call.
     */
    private String getNewsAlias() {
        if (newsAlias == null) {
            newsAlias = AdvertManager.getConfigValue(mActivity, "NEWS_MODE");
        }
        return newsAlias;
    }

    /**
     * 保存数据
     */
    private void saveDataLocal(AdvertListBean bean, String alias) {
        if (bean == null || bean.getData() == null) {
            return;
        }

        List<AdvertDetailBean> dataList = bean.getData();
        if (dataList == null) {
            return;
        }
        // Only the first advert is cached; an empty list throws here and saveAdvertData's catch
        // ends the save.
        AdvertDetailBean advertDetailBean = dataList.get(0);
        // Stamped before serialization so the stored JSON records when caching began; the same
        // object later reaches onSuccess with it set.
        advertDetailBean.setAdvertStartTime(System.currentTimeMillis() / 1000);
        if (advertDetailBean == null) {
            return;
        }
        MaterialsDetailBean materialsDetailBean = advertDetailBean.getMaterials().get(0);
        //材料的type不同，解析的地址也不同
        String type = materialsDetailBean.getType();
        //所有图片Bean
        List<ImageDetailBean> imgList = new ArrayList<>();
        // The type decides where images live: in img, or in the first element of multi_img or
        // feeds; any other type leaves imgList empty.
        if (AdvertManager.MATERIALS_IMAGE.equals(type)) {//图片类型
            imgList.addAll(materialsDetailBean.getImg());
        } else if (AdvertManager.MATERIALS_MULTI_IMAGE.equals(type)) {//多图类型
            List<MultiImageDetailBean> multiImgList = materialsDetailBean.getMulti_img();
            imgList.addAll(multiImgList.get(0).getImgs());
        } else if (AdvertManager.MATERIALS_FEEDS.equals(type)) {//信息流类型
            List<FeedsDetailBean> feedsList = materialsDetailBean.getFeeds();
            FeedsDetailBean feedsDetailBean = feedsList.get(0);
            imgList.addAll(feedsDetailBean.getImgs());
        }
        //存materialsBean的SHA摘要
        String MD5 = "";
        try {
            // If hashing or serialization throws, an empty digest is stored.
            MD5 = AdvertManager.getSHA(JSONObject.toJSONString(materialsDetailBean));
        } catch (Exception e) {

        }
        //存Bean
        String advertBeanString = "";
        try {
            // Includes the start time set above; on failure an empty string is saved.
            advertBeanString = JSONObject.toJSONString(bean);
        } catch (Exception e) {
        }

        List<String> urlList = new ArrayList<>();
        for (ImageDetailBean imageBean : imgList) {
            String imgPath = imageBean.getUrl();
            if (!TextUtils.isEmpty(imgPath)) {
                urlList.add(imgPath);
            }
        }

        // Keyed by alias, pairing the serialized bean with the material digest.
        AdvertCacheUitl.saveData(alias, advertBeanString, MD5);
    }

    /**
     * 用于post上报，具体上报哪种由url区分。
     *
     * @param map
     * @param urlPath
     * @param requestId
     */
    public void sendPostAdvertReport(Map map, Map<String, String> headParams, String urlPath, final int requestId) {
        // Any non-empty body is parsed as a BaseBean and sent to onSuccess without a return-code
        // check; an empty body gives success with null.
        advertPostReport(map, headParams, AdvertDao.class.getSimpleName(), new Response.Listener<String>() {
            @Override
            public void onStart() {
                AdvertDao.this.mIRequestStatusListener.onStart(requestId);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BaseBean bean = parseJsonObject(response, BaseBean.class);
                    AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdvertDao.this.mIRequestStatusListener.onError(error, requestId);
            }
        }, urlPath);
    }


    /**
     * 用于get上报
     *
     * @param map
     * @param urlPath
     * @param requestId
     */
    public void sendGetAdvertReport(Map map, Map<String, String> headParams, String urlPath, final int requestId) {
        advertGetReport(map, headParams, AdvertDao.class.getSimpleName(), new Response.Listener<String>() {
            @Override
            public void onStart() {
                AdvertDao.this.mIRequestStatusListener.onStart(requestId);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BaseBean bean = parseJsonObject(response, BaseBean.class);
                    AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdvertDao.this.mIRequestStatusListener.onError(error, requestId);
            }
        }, urlPath);
    }

    /**
     * 功 能： post请求上报 专用
     * 进行volley请求
     * 备注:保证请求方式
     *
     * @param map
     * @param listener
     * @return void
     */
    @SuppressWarnings("rawtypes")
    public static void advertPostReport(Map<String, String> map, Map<String, String> headParams, String volleyQueue, Response.Listener<String> listener,
                                        Response.ErrorListener errorListener, String url) {
        // Method code 1 is POST in Volley's numbering and 0 in advertGetReport is GET; body params
        // pass through GameApiClient.getAuthorizeParam first.
        AdvertStringRequest requests = new AdvertStringRequest(1, url, listener, errorListener, GameApiClient.getAuthorizeParam(map), AppContext.getInstance().getApp(), headParams);
        // Each caller in this class passes AdvertDao's simple name, so all its report requests
        // share one tag on the queue.
        requests.setTag(volleyQueue);
        getRequestQueue().add(requests);
    }

    /**
     * 功 能： get请求上报 专用
     * 进行volley请求
     * 备注:保证请求方式
     *
     * @param map
     * @param listener
     * @return void
     */
    @SuppressWarnings("rawtypes")
    public static void advertGetReport(Map<String, String> map, Map<String, String> headParams, String volleyQueue, Response.Listener<String> listener,
                                       Response.ErrorListener errorListener, String url) {
        AdvertStringRequest requests = new AdvertStringRequest(0, url, listener, errorListener, GameApiClient.getAuthorizeParam(map), AppContext.getInstance().getApp(), headParams);
        requests.setTag(volleyQueue);
        getRequestQueue().add(requests);
    }

    /**
     * synchronized so concurrent first calls cannot build two queues; if the TLS stack throws, the
     * default Volley stack is used.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mVolleyQueue == null) {
            try {

                // The null first argument means no URL rewriter; createSslSocketFactory returns
                // null instead of throwing when TLS setup fails.
                HurlStack stack = new HurlStack(null, createSslSocketFactory());
                mVolleyQueue = Volley.newRequestQueue(AppContext.getInstance().getApp(), stack);
            } catch (Exception e) {
                mVolleyQueue = Volley.newRequestQueue(AppContext.getInstance().getApp());
            }
        }
        return mVolleyQueue;
    }

    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }
        return null;
    }

    /**
     * Sends the caller's version and the config api name and passes the parsed AdvertConfigBean to
     * onSuccess without a status check; an empty body gives null.
     */
    public void getAdvertConfig(final int requestId, String url, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("api", URLHelper.METHOD_APP_ADVERT_CONFIG);
        GameApiClient.postReqWithUrl(params, url, new Response.Listener<String>() {

            @Override
            public void onStart() {
                AdvertDao.this.mIRequestStatusListener.onStart(requestId);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    AdvertConfigBean bean = parseJsonObject(response, AdvertConfigBean.class);
                    AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, bean);
                } else {
                    AdvertDao.this.mIRequestStatusListener.onSuccess(requestId, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdvertDao.this.mIRequestStatusListener.onError(error, requestId);
            }
        }, false, URLHelper.ADVERT_API_URL);
    }
}
