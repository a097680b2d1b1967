/*
 * Keeps, for each alias, a list of up to 15 raw advert JSON responses in SharedPreferences, each
 * tagged with a sha1, and removes downloaded images that no cached advert uses any more. saveData
 * posts dataOpration to a Handler. dataOpration replaces an entry with the same sha1 or evicts the
 * oldest entry, then queues deletion of that entry's images. getCacheData scans the entries
 * newest-first and returns the first advert that isOverdue does not reject. getPicList and
 * picIsRead find an advert's images and check that they decode from their stored files.
 */
package com.evvenix.advert.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.advert.bean.AdvertCacheBean;
import com.evvenix.advert.bean.AdvertCacheListBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.FeedsDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.MultiImageDetailBean;
import com.evvenix.base.AppEngine;
import com.evvenix.support.component.util.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertCacheUitl {
    /**
     * Resolved once when the class loads; if it is null, saveData and getCacheData return without
     * touching storage.
     */
    private static Context mContext = AppEngine.getInstance().getApp();
    private static final String DATA = "data";
    private static final int MAX_CACHE=15;//最大缓存数

    public static Map<String,AdvertDetailBean> newsAdData =new HashMap<>();
    public static AdvertDetailBean splashAdData;

    /**
     * 保存缓存
     */
    public static void saveData(final String alias, final String value, final String sha1) {

        if (mContext == null || TextUtils.isEmpty(alias) || TextUtils.isEmpty(value)) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one, and the write runs later on that thread instead of at once.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    dataOpration(alias,value,sha1);
                }catch (Exception e){
                    LogTool.d("");
                }
            }
        });

    }

    /**
     * 保存：排重逻辑和广告缓存最大数量控制
     */
    public static void dataOpration(String alias, String value,String sha1){
        // Each alias has its own preferences file, which holds the whole list as one JSON string
        // under the key data.
        SharedPreferences prefs = mContext.getSharedPreferences(alias, Context.MODE_PRIVATE);
        String dataJson=prefs.getString(DATA, "");
        AdvertCacheListBean advertCacheListBean;
        List<AdvertCacheBean> DataList;
        if (!TextUtils.isEmpty(dataJson)){
            try{
                // If the stored JSON cannot be parsed, it is replaced by an empty list, so the
                // next save keeps only the new entry.
                advertCacheListBean = JSON.parseObject(dataJson, AdvertCacheListBean.class);
                DataList=advertCacheListBean.getData();
            }catch (Exception e){
                advertCacheListBean =new AdvertCacheListBean();
                DataList=new ArrayList<>();
                advertCacheListBean.setData(DataList);
            }

        }else {
            advertCacheListBean =new AdvertCacheListBean();
            DataList=new ArrayList<>();
            advertCacheListBean.setData(DataList);
        }
        AdvertCacheBean cacheBean=new AdvertCacheBean();
        cacheBean.setDataJson(value);
        cacheBean.setSha1(sha1);

        // New entries are appended, so index 0 is the oldest. Example: with 15 entries and a new
        // sha1, entry 0 is dropped and the new one appended, so the size stays 15. With a matching
        // sha1, the old copy is removed and the new one goes to the end, so the size is unchanged.
        if (DataList.size()!=0){
            //排重
            AdvertCacheBean repeatcacheBean=null;
            for (AdvertCacheBean data:DataList){
                // An empty sha1 never matches, so entries without one are always added as new.
                if (!TextUtils.isEmpty(sha1)&&sha1.equals(data.getSha1())){
                    repeatcacheBean=data;
                    break;
                }
            }
            //重复
            if (repeatcacheBean!=null){
                DataList.remove(repeatcacheBean);
                DataList.add(cacheBean);
            }else {
                //未达到最大数量,未重复
                if (DataList.size()<MAX_CACHE){
                    DataList.add(cacheBean);
                }else {
                    //达到最大数
                    AdvertCacheBean oldCacheBean=DataList.get(0);
                    DataList.remove(oldCacheBean);
                    // The evicted entry is checked against the list that already holds the new
                    // entry, so images the new advert shares are not deleted.
                    DataList.add(cacheBean);
                    //删除缓存图片
                    deletePicdata(oldCacheBean,DataList);
                }
            }
        }else {
            DataList.add(cacheBean);
        }

        //保存
        if (DataList!=null&&DataList.size()>0) {
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(DATA, JSON.toJSONString(advertCacheListBean));
                editor.apply();
            } catch (Exception e) {
            } catch (OutOfMemoryError OutOfMemoryError) {
            }
        }
    }



    /**
     * 加载缓存,如果过期，则获取新一条。
     */
    public static AdvertDetailBean getCacheData(String alias) {
        if (mContext == null) {
            return null;
        }
        try{
            SharedPreferences prefs = mContext.getSharedPreferences(alias, Context.MODE_PRIVATE);
            String dataJson=prefs.getString(DATA, "");
            if (TextUtils.isEmpty(dataJson)){
                return null;
            }
            // Each stored dataJson is itself a full list response, and only its first advert is
            // used.
            List<AdvertCacheBean> advertCacheBeans=JSON.parseObject(dataJson, AdvertCacheListBean.class).getData();
            if (advertCacheBeans==null||advertCacheBeans.size()==0){
                return null;
            }
            //从后面开始获取缓存
            for (int i=advertCacheBeans.size()-1;i>=0;i--){
                // Stepping from the end returns the freshest advert that has not expired; an entry
                // that fails to parse throws, which ends the whole search and returns null.
                AdvertDetailBean advertDetailBean= JSON.parseObject(advertCacheBeans.get(i).getDataJson(), AdvertListBean.class).getData().get(0);
                if (!isOverdue(advertDetailBean)){
                    return advertDetailBean;
                }
            }
        }catch (Exception e){
            LogTool.d("");
        }
        return null;
    }

    public static boolean isOverdue(AdvertDetailBean advertDetailBean){
        if (advertDetailBean==null){
            return true;
        }
        //0代表无过期，不判断
        long valid_period=advertDetailBean.getValid_period();
        if (0==valid_period){
            return false;
        }
        // Both times are in seconds. Example: start 1000 and period 600 make the advert overdue
        // only once the current epoch second passes 1600, so exactly 1600 still counts as valid.
        long advertStartTime=advertDetailBean.getAdvertStartTime();
        //过期 true
        return System.currentTimeMillis()/1000>(advertStartTime+valid_period);
    }

    /**
     * 判断图片是否可以读取
     */
    public static boolean picIsRead(AdvertDetailBean advertDetailBean) {
        // Each image must decode from its stored path; an image with no readable file decodes to
        // null and gives false. Exceptions other than OutOfMemoryError lead to true.
        try{
        for (ImageDetailBean imageDetailBean:getPicList(advertDetailBean)){
            String url=imageDetailBean.getUrl();
            Bitmap bitmap = null;
            String path = AdvertFileUitl.getAdvertPic(url);
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError e){
                return false;
            }
            if (bitmap==null){
                return false;
            }
        }
        return true;
        }catch (Exception e){
            return true;
        }

    }


    /**
     * 获取缓存中的图片链接集合
     */
    public static List<ImageDetailBean> getPicList(AdvertDetailBean advertDetailBean){
        // Only the first materials entry is read, and for multi-image and feeds types only the
        // first group's images. An unknown type gives an empty list, and a null advert gives null.
        if (advertDetailBean!=null){
            MaterialsDetailBean materialsDetailBean = advertDetailBean.getMaterials().get(0);
            String type = materialsDetailBean.getType();
            List<ImageDetailBean> imgs = new ArrayList<>();
            if (AdvertManager.MATERIALS_IMAGE.equals(type)){
                imgs.addAll(materialsDetailBean.getImg());
            }  else if (AdvertManager.MATERIALS_MULTI_IMAGE.equals(type)){
                imgs.addAll(materialsDetailBean.getMulti_img().get(0).getImgs());

            } else if (AdvertManager.MATERIALS_FEEDS.equals(type)){
                imgs.addAll(materialsDetailBean.getFeeds().get(0).getImgs());
            }
            return imgs;
        }
        return null;
    }


    /**
     * 删除存储图片
     */
    public static void deletePicdata(final AdvertDetailBean advertDetailBean, final List<AdvertCacheBean> cacheList){
        // Runs on a later Handler turn. An image is deleted only if no entry in cacheList contains
        // its URL as a substring of the raw JSON; this is a text match, not a parse.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    for (ImageDetailBean imageDetailBean:getPicList(advertDetailBean)){
                        String url=imageDetailBean.getUrl();
                        //如果其他广告不用图片，则删除
                        boolean isDeletePicdata=true;
                       for (AdvertCacheBean cacheBean:cacheList){
                           if (cacheBean!=null){
                               String dataJson=cacheBean.getDataJson();
                               if (!TextUtils.isEmpty(dataJson)&&dataJson.contains(url)){
                                   isDeletePicdata=false;
                                   break;
                               }
                           }
                       }
                       if (isDeletePicdata){
                           AdvertFileUitl.clearAdvertPicData(url);
                       }
                    }
                }catch (Exception e){

                }

            }
        });
    }
    /**
     * The eviction path parses the entry's first advert and delegates, which posts a second
     * Runnable, so the files are removed two Handler turns after the save.
     */
    public static void deletePicdata(final AdvertCacheBean advertCacheBean, final List<AdvertCacheBean> cacheList){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    AdvertDetailBean advertDetailBean=JSON.parseObject(advertCacheBean.getDataJson(), AdvertListBean.class).getData().get(0);
                    deletePicdata(advertDetailBean,cacheList);
                }catch (Exception e){

                }

            }
        });
    }

}
