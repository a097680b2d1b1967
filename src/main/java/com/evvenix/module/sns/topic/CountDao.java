/*
 * Posts counter requests for news shares, views and video plays, and for dynamic shares. Each
 * method builds a fresh map holding the api name and the item id under "params[id]". It posts that
 * map with null listeners, so neither success nor failure reaches the caller.
 */
package com.evvenix.module.sns.topic;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class CountDao extends BaseDao{
	
	private final static String TAG = "CountDao";
	/**新闻详情 转发+1 接口*/
    public void newsShareoutCount(String newsId){

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("api", "news.shareoutcount");

        //请求参数
        mParams.put("params[id]", newsId);

        // With no listeners, the caller gets no result. Every call sends its own request, so
        // calling twice posts the same count twice.
        GameApiClient.post(mParams, TAG, null, null);
    }

    /**新闻详情 浏览+1 接口*/
    public void newsViewCount(String newsId){

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("api", "news.viewcount");

        //请求参数
        mParams.put("params[id]", newsId);

        GameApiClient.post(mParams, TAG, null, null);
    }

    /**新闻 视频播放 +1 接口*/
    public void newsVideoPlayCount(String newsId){

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("api", "news.videoplaycount");

        //请求参数
        mParams.put("params[id]", newsId);

        GameApiClient.post(mParams, TAG, null, null);
    }

    /**  动态转发统计*/
    public void dynamicShareoutCount(String shareId){

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("api", "dynamic.shareoutcount");

        //请求参数
        mParams.put("params[id]",shareId);

        GameApiClient.post(mParams, TAG, null, null);
    }
}
