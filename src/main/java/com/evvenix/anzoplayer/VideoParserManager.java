/*
 * Singleton that turns a video source URL into a quality list and into playable URLs. Each lookup
 * first asks the static YoukuLocalParser, when that parser claims the URL. Otherwise it checks an
 * in-memory cache keyed by strings built from the arguments, then falls back to the parser chosen
 * by video type. Every call overwrites the shared fields mVideoQualityModel and
 * mVideoLuaParserModel. preLoadVideoQualityAndUrl runs both lookups on a new thread, so the caches
 * and these fields can be touched from several threads.
 */
package com.evvenix.anzoplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.anzoplayer.parser.MutilVideoLuaParser;
import com.evvenix.anzoplayer.parser.SingleVideoLuaBaseParser;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.anzoplayer.type.VideoQualityModel;
import com.evvenix.bean.VideoBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.youku.parse.YoukuLocalParser;

import java.util.HashMap;

public class VideoParserManager {
    private String TAG = VideoParserManager.class.getSimpleName();
    private static VideoParserManager instance;
    private static YoukuLocalParser mYoukuLocalParser;

    private VideoLuaParserModel mVideoLuaParserModel = null;
    private VideoQualityModel mVideoQualityModel;
    /**
     * Keyed as vid_videoType_quality. For example, vid "42", type "1" and quality "hd" give
     * "42_1_hd".
     */
    private HashMap<String, VideoLuaParserModel> mVideoParseModelCache = new HashMap<String, VideoLuaParserModel>();
    /**
     * Keyed as type_url. For example, type "2" gives "2_" followed by the source URL.
     */
    private HashMap<String, VideoQualityModel> mVideoQualityModelCache = new HashMap<String, VideoQualityModel>();

    public static YoukuLocalParser getYoukuLocalParser() {
        return mYoukuLocalParser;
    }

    /**
     * Lazily creates both the manager and the shared YoukuLocalParser on first call.
     * getYoukuLocalParser returns null until this method has run once.
     */
    public static VideoParserManager getInstance() {
        if (instance == null) {
            instance = new VideoParserManager();
        }
        if (mYoukuLocalParser == null) {
            mYoukuLocalParser = new YoukuLocalParser();
        }
        return instance;
    }

    /**
     * Starts a new thread on each call and swallows any exception it throws. The type argument is
     * passed on as the quality, with TYPE_SINGLE as the video type and caching turned off.
     */
    public void preLoadVideoQualityAndUrl(final VideoBean bean, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //优酷本地解析，不需要预读
                    if (!mYoukuLocalParser.isUseLocalSoParse(bean.getSource_url())) {
                        getVideoQuality(bean.getSource_url(), VideoContanst.TYPE_SINGLE);
                        getVideoUrlByQuality(bean.getSource_url(), bean.getId(), VideoContanst.TYPE_SINGLE, type, false);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Empties both caches. The last-result fields keep their values.
     */
    public void clearVideoLuaCache() {
        if (mVideoParseModelCache != null) {
            mVideoParseModelCache.clear();
        }
        if (mVideoQualityModelCache != null) {
            mVideoQualityModelCache.clear();
        }
    }

    public VideoQualityModel getVideoQuality(String originalUrl, String type) {

        //本地解析
        if (mYoukuLocalParser != null && mYoukuLocalParser.isUseLocalSoParse(originalUrl)) {
            mVideoQualityModel = mYoukuLocalParser.getVideoQuality(originalUrl, type);
            if (mVideoQualityModel != null) {
                return mVideoQualityModel;
            }
        }

        String key = type + '_' + originalUrl;
        if (mVideoQualityModelCache != null && mVideoQualityModelCache.containsKey(key)) {
            return mVideoQualityModelCache.get(key);
        }
        if (VideoContanst.TYPE_SINGLE.equals(type)) {
        } else if (VideoContanst.TYPE_MUTIL.equals(type)) {
        }

        String str = "";
        if (!TextUtils.isEmpty(str)) {
            mVideoQualityModel = JSON.parseObject(str, VideoQualityModel.class);
        }

        // Stores only a model that is non-null and has a non-empty list. An existing entry is
        // never replaced, so the first stored model for a key wins.
        if (mVideoQualityModelCache != null && mVideoQualityModel != null && mVideoQualityModel.getList().size() > 0
                && !mVideoQualityModelCache.containsKey(key)) {
            mVideoQualityModelCache.put(key, mVideoQualityModel);
        }
        return mVideoQualityModel;
    }


    public VideoLuaParserModel getVideoUrlByQuality(String originalUrl, String vid, String videoType, String quality, boolean isNeedCache) {
        // A null or empty type becomes "", which matches neither branch below and yields a key
        // such as "42__hd".
        if (TextUtils.isEmpty(videoType)) {
            videoType = "";
        }
        //本地解析
        if (mYoukuLocalParser != null && mYoukuLocalParser.isUseLocalSoParse(originalUrl)) {
            mVideoLuaParserModel = mYoukuLocalParser.parserVideo(originalUrl, videoType, quality, vid);
            if (mVideoLuaParserModel != null) {
                return mVideoLuaParserModel;
            }
        }
        // Records the start of client-side parsing in the download log for this vid.
        FileUtils.saveDownloadLogToFile("开始客户端解析 source_url:"+originalUrl,vid);

        String key = vid + '_' + videoType + '_' + quality;
        LogTool.e("getVideoUrlByQuality");
        // The cache is read only when isNeedCache is true.
        if (isNeedCache && mVideoParseModelCache != null && mVideoParseModelCache.containsKey(key)) {
            return mVideoParseModelCache.get(key);
        }
        // Type "1" uses the single-file parser and type "2" the multi-file parser. The multi-file
        // parser gets the vid, which names the saved segment index. Any other type yields null.
        if (VideoContanst.TYPE_SINGLE.equals(videoType)) {
            SingleVideoLuaBaseParser parser = new SingleVideoLuaBaseParser();
            try {
                mVideoLuaParserModel = (VideoLuaParserModel) parser.parse("");
            } catch (ParseException e) {
                mVideoLuaParserModel = null;
            }

        } else if (VideoContanst.TYPE_MUTIL.equals(videoType)) {
            MutilVideoLuaParser parser = new MutilVideoLuaParser(vid);
            try {
                mVideoLuaParserModel = (VideoLuaParserModel) parser.parse("");
            } catch (ParseException e) {
                mVideoLuaParserModel = null;
            }
        } else {
            mVideoLuaParserModel = null;
        }
        // Caches only when isNeedCache is true, the key is new, and at least one of the three
        // quality URLs is non-null.
        if (isNeedCache && mVideoParseModelCache != null && mVideoLuaParserModel != null && !mVideoParseModelCache.containsKey(key)
                && (mVideoLuaParserModel.getHd_url() != null || mVideoLuaParserModel.getSd_url() != null || mVideoLuaParserModel.getShd_url() != null)) {
            mVideoParseModelCache.put(key, mVideoLuaParserModel);
        }
        return mVideoLuaParserModel;
    }
}
