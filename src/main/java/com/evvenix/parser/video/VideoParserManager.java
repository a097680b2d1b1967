/*
 * Turns a source URL into playable video lines grouped by quality, by running a Lua parser, a
 * DolitParserManager module, or both, as AsyncTasks on the shared thread pool. The way is chosen
 * per URL from the "f_config_video_parser" config. Each parser call is tagged by a millisecond
 * key, and under that key the listener, a reported flag and a shared result list are kept. Every
 * task turns its JSON result into SD, HD and SHD lines and merges them into that shared list. Only
 * the task of the preferred way notifies the listener, through succuess or error, and a countdown
 * timer cancels it on timeout; destroy() cancels every task and timer and clears the per-key
 * state.
 */
package com.evvenix.parser.video;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mirono.LuaParserManage;
import com.evvenix.bean.MultiVideoBean;
import com.evvenix.bean.QualityContast;
import com.evvenix.bean.VideoQualityModel;
import com.evvenix.bean.WQVideoModel;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoParserManager {

	/**
	 * Keys into the config object: the PARSER_MODEL map picks the way (DOLIT, LUA, DOLIT_LUA or
	 * LUA_DOLIT), and the PARSER_TYPE map picks single or multi Lua parsing.
	 */
	public static final String PARSER_TYPE = "parser_type";
	public static final String PARSER_MODEL = "parser_model";

	private String TAG = VideoParserManager.class.getSimpleName();

	/**
	 * Loaded lazily by initParserConfig; it stays null if loading fails, so the next call tries
	 * again.
	 */
	private JSONObject parseConfig;

	/**
	 * 解析成功超时时间
	 */
	private static final int OVERDUE_TIME = 10;

	/**
	 * Config key holding each task's timeout in seconds; DEFAULT_TIME (20) is used when the value
	 * is blank.
	 */
	private static final String UCM_DOLIT_TIMEOUT = "f_dolit_parser_timeout";

	private static final int LUA = 1;
	private static final int DOLIT = 0;

	private static final String DEFAULT_TIME = "20";

	/**
	 * Lua And Dolit
	 */
	private static final int LUA_DOLIT = 3;

	/**
	 * Dolit And Lua
	 */
	private static final int DOLIT_LUA = 2;

	private static VideoParserManager instance = null;

	/**
	 * Values from the PARSER_TYPE map. getParserType falls back to 0, so a URL with no match uses
	 * the single Lua parser.
	 */
	private static final int MULTI_PARSER = 1;
	private static final int SINGLE_PARSER = 0;

	/**
	 * Prefix for line titles, which are numbered from 1 within each quality.
	 */
	private static final String VIDEO_WAY_NAME = "线路";

	/**
	 * File name handed to FileUtils when a multi-segment stream is written out as one index.
	 */
	private static final String MUTIL_VIDEO_INDEX_FILE_NAME = "index.concat";

	/**
	 * Lives as long as the singleton. Each Dolit call sets backupUrl, type and url and adds the
	 * configured entries, so entries from an earlier call stay unless they are overwritten.
	 */
	private Map<String, String> DefaultMap = new HashMap<String, String>();

	public static VideoParserManager getInstance() {
		if (null == instance) {
			synchronized (VideoParserManager.class) {
				instance = new VideoParserManager();
			}
		}

		return instance;
	}

	/**
	 * startCountDown registers every task and timer here so that destroy() can cancel them.
	 */
	private List<AsyncTask> tasks = new ArrayList<AsyncTask>();

	private List<DefineCountDownTimer> timers = new ArrayList<DefineCountDownTimer>();

	/**
	 * Set by the three-argument parser and read on worker threads by getDolitParams and
	 * oprationDataByQuality, so it is shared by every parse in flight.
	 */
	private boolean isLive;

	private Map<String, VideoParserStatusListener> listenerMap = new HashMap<String, VideoParserStatusListener>();

	/**
	 * False until error delivers a report for the key. error only acts while this is FALSE.
	 */
	private Map<String, Boolean> isReportMap = new HashMap<String, Boolean>();

	/**
	 * The merged result list for each key. Both tasks of a two-way parse write into the same list.
	 */
	private Map<String, List<VideoQualityModel>> dataMap = new HashMap<String, List<VideoQualityModel>>();

	/**
	 * Set true on every parse. Set false when the reporting task reaches succuess or error.
	 */
	private boolean isParsing;

	public boolean isParsing() {
		return isParsing;
	}

	/**
	 * Only "1" means live. Any other value, null included, means vod.
	 */
	public void parser(String sourceUrl, String isLive, VideoParserStatusListener listener) {
		if ("1".equals(isLive)) {
			this.isLive = true;
		} else {
			this.isLive = false;
		}
		parser(sourceUrl, listener);
	}

	public void parser(String sourceUrl, VideoParserStatusListener listener) {
		// 1:lua method
		// 0:dolit method
		LogTool.e("sourceUrl", sourceUrl);
		// parser with this time
		String timeKey = System.currentTimeMillis() + "";

		// Two calls in the same millisecond get the same key, so the second call replaces the
		// first one's listener, flag and list.
		listenerMap.put(timeKey, listener);
		isReportMap.put(timeKey, false);
		// With no listener the key stays registered, but no task starts.
		if (null == listener) {
			return;
		}
		// Example: a parser_model map of {"host":"3"} and a URL containing "host" give LUA_DOLIT,
		// so both tasks run and the Lua task reports.
		int type = getParserType(sourceUrl, PARSER_MODEL);

		List<VideoQualityModel> dataList = new ArrayList<VideoQualityModel>();

		dataMap.put(timeKey, dataList);

		isParsing = true;

		switch (type) {
		case DOLIT:
			// dolit first
			useDolitWay(sourceUrl, type, timeKey);
			break;
		case LUA:
			// lua first
			useLuaWay(sourceUrl, type, timeKey);
			break;
		case LUA_DOLIT:
		case DOLIT_LUA:
			// use two way to parser at the same time
			userLuaAndDolit(sourceUrl, type, timeKey);
			break;
		// An unknown way starts no task, so nothing is reported and isParsing stays true.
		default:
			break;
		}

	}

	/**
	 * Keys of the configured map are matched against the URL as substrings, and the first hit in
	 * the map's iteration order wins. A missing config, a missing entry, an unparseable map or a
	 * non-numeric value each give DOLIT (0); a value of " 1 " is trimmed and gives 1.
	 */
	public int getParserType(String sourceUrl, String parserModel) {
		initParserConfig();
		if (parseConfig == null) {
			return DOLIT;
		}

		String parserTypeStr = parseConfig.getString(parserModel);
		int parserType = DOLIT;
		if (TextUtils.isEmpty(parserTypeStr)) {
			return parserType;
		}

		try {
			Map<String, String> parserConfig = JSON.parseObject(parserTypeStr, new TypeReference<Map<String, String>>() {
			});

			for (String key : parserConfig.keySet()) {
				if (sourceUrl.contains(key)) {
					String typeStr = parserConfig.get(key);
					parserType = DOLIT;
					try {
						parserType = Integer.valueOf(typeStr.trim());
					} catch (Exception e) {
					}
					break;
				}
			}
		} catch (Exception e) {
			parserType = DOLIT;
		}

		return parserType;
	}

	/**
	 * Fetches the config only while parseConfig is null. An exception is swallowed and leaves it
	 * null.
	 */
	public void initParserConfig() {
		if (parseConfig == null) {
			try {
				parseConfig = JSON.parseObject(UcmManager.getInstance().getConfig("f_config_video_parser"));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each way gets a fresh task on the shared pool, so the two ways of a combined parse run at
	 * the same time.
	 */
	public void useLuaWay(String sourceUrl, int type, String timeKey) {
		LuaParserTask luaTask = new LuaParserTask();
		luaTask.setSourceUrl(sourceUrl);
		luaTask.setTimeKey(timeKey);
		luaTask.setType(type);
		luaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void useDolitWay(String sourceUrl, int type, String timeKey) {
		DoliteParserTask doliteTask = new DoliteParserTask();
		doliteTask.setSourceUrl(sourceUrl);
		doliteTask.setTimeKey(timeKey);
		doliteTask.setType(type);
		doliteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void userLuaAndDolit(String sourceUrl, int type, String timeKey) {
		// run both parsers; their results are merged by quality
		useLuaWay(sourceUrl, type, timeKey);
		useDolitWay(sourceUrl, type, timeKey);
	}

	/**
	 * One task per parse attempt. The setters must run before executeOnExecutor, because
	 * onPreExecute already reads type and timeKey.
	 */
	public class LuaParserTask extends AsyncTask {
		private ParserResultData parserResultData;

		private String sourceUrl;

		private String timeKey;

		private int type;

		private boolean isCallBack = false;

		private long lastTime;

		private DefineCountDownTimer countDownTimer;

		public void setTimeKey(String timeKey) {
			this.timeKey = timeKey;
		}

		public void setSourceUrl(String sourceUrl) {
			this.sourceUrl = sourceUrl;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// only the task of the preferred way reports to the listener
			if (LUA_DOLIT == type || LUA == type) {
				isCallBack = true;
			}
			lastTime = System.currentTimeMillis();
			// The timer is started from onPreExecute. Its finish callback acts only when this task
			// is the reporter.
			countDownTimer = startCountDown(this, isCallBack, timeKey);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				int parserTypeTemp = getParserType(sourceUrl, PARSER_TYPE);

				String result = "";
				Log.d("videoResult_lua", "start:" + sourceUrl);
				// If the configured value is neither 0 nor 1, result stays empty and dataOpration
				// reports error 1001.
				if (parserTypeTemp == SINGLE_PARSER) {
					result = LuaParserManage.getInstance().parserVideo(sourceUrl);
				} else if (MULTI_PARSER == parserTypeTemp) {
					result = LuaParserManage.getInstance().parserVideoMulti(sourceUrl);
				}

				Log.d("videoResult_lua", "result:" + result);
				Log.d("videoResult_lua", "[time] " + (System.currentTimeMillis() - lastTime) / 1000);

				// Returns null after dataOpration has already reported an error. Because error
				// checks isReportMap, a later error for the same key does nothing once the key is
				// marked reported.
				parserResultData = dataOpration(result, timeKey, isCallBack);

			} catch (Exception e) {
				// Any exception from the parser becomes error 1006. For a task that is not the
				// reporter, this is a no-op.
				error(isCallBack, timeKey, 1006, "parser unkown error");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The timer is cancelled first so that a late onFinish cannot report a timeout after
			// this result.
			countDownTimer.cancel();
			// True after a timeout or destroy() has cancelled the task; the outcome is then
			// dropped.
			if (isCancelled()) {
				return;
			}

			if (parserResultData == null) {
				error(isCallBack, timeKey, 1001, "parserResultData is null");
				return;
			}
			// A task that is not the reporter also calls succuess; there its lines are merged into
			// the shared list without notifying the listener.
			succuess(isCallBack, timeKey, getmVideoQualityModelList(parserResultData));
			super.onPostExecute(result);
		}

	}

	/**
	 * Same flow as LuaParserTask, but it calls the DolitParserManager module with getDolitParams,
	 * and it is the reporter for DOLIT and DOLIT_LUA.
	 */
	public class DoliteParserTask extends AsyncTask {

		private String sourceUrl;

		private ParserResultData parserResultData;

		private String timeKey;

		private boolean isCallBack = false;

		private long lastTime;

		private int type;

		private DefineCountDownTimer countDownTimer;

		public void setTimeKey(String timeKey) {
			this.timeKey = timeKey;
		}

		public void setSourceUrl(String sourceUrl) {
			this.sourceUrl = sourceUrl;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (DOLIT_LUA == type || type == DOLIT) {
				isCallBack = true;
			}
			lastTime = System.currentTimeMillis();
			countDownTimer = startCountDown(this, isCallBack, timeKey);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Log.d("videoResult_dolit", "start:" + sourceUrl);

				DolitParserManager.getInstance();
				// The request is built from the current isLive and parseConfig.
				String result = DolitParserManager.getParseModule().parse(getDolitParams(sourceUrl));
				Log.d("videoResult_dolit", "result:" + result);

				Log.d("videoResult_dolit", "[time] " + (System.currentTimeMillis() - lastTime) / 1000);

				parserResultData = dataOpration(result, timeKey, isCallBack);

			} catch (Exception e) {
				error(isCallBack, timeKey, 1006, "parser unkown error");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			countDownTimer.cancel();
			if (isCancelled()) {
				return;
			}

			if (parserResultData == null) {
				error(isCallBack, timeKey, 1001, "parserResultData is null");
				return;
			}
			succuess(isCallBack, timeKey, getmVideoQualityModelList(parserResultData));
			super.onPostExecute(result);
		}
	}

	/**
	 * Order matters: addVideoList and addPreviousPos use the index as the target position, with 0
	 * for SD, 1 for HD and 2 for SHD.
	 */
	private static final String[] qualitys = { QualityContast.QUALITY_SD, QualityContast.QUALITY_HD, QualityContast.QUALITY_SHD };

	/**
	 * True while the data is younger than the cache window. Example: a config of "30" gives true
	 * for ages under 30000 ms; a missing, unparseable or 0 value gives 10 s. A null argument gives
	 * false.
	 */
	public static boolean isInvalid(VideoData videoData) {
		if (videoData == null) {
			return false;
		}
		long ago = videoData.getParserTime();
		long now = System.currentTimeMillis();
		String overDueTimeStr = UcmManager.getInstance().getConfig("f_dolit_parser_cache");
		int dolitParserCache = 0;
		try {
			dolitParserCache = Integer.valueOf(overDueTimeStr);
		} catch (Exception e) {
		}
		return (now - ago) < ((0 != dolitParserCache ? dolitParserCache : OVERDUE_TIME) * 1000);
	}

	/**
	 * The timeout comes from config: a blank value gives 20 s, "15" gives 15000 ms, and an
	 * unparseable value gives 0 ms. Ticks every 1000 ms do nothing. On finish, a reporting task is
	 * cancelled with interruption and error 1006 "timeout" is reported; a non-reporting task is
	 * left to run.
	 */
	public DefineCountDownTimer startCountDown(final AsyncTask asyncTask, final boolean isCancel, final String timeKey) {
		DefineCountDownTimer mCountDownTimer = null;
		String str = UcmManager.getInstance().getConfig(UCM_DOLIT_TIMEOUT);

		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
			str = DEFAULT_TIME;
		}

		int timeout = 0;
		try {
			timeout = Integer.valueOf(str);
		} catch (Exception e) {
		}

		mCountDownTimer = new DefineCountDownTimer(timeout * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (isCancel) {
					asyncTask.cancel(true);
					error(isCancel, timeKey, 1006, "timeout");
				}
			}

		};

		mCountDownTimer.start();

		tasks.add(asyncTask);

		timers.add(mCountDownTimer);

		return mCountDownTimer;
	}

	/**
	 * Without a config, it returns the hand-built JSON, for example
	 * {"type":"vod","url":...,"backupUrl":true}, with the URL inserted unescaped. With a config,
	 * the "live" or "vod" string under dolit_config is parsed as a map and laid over backupUrl
	 * "true". type and url are written last, so they override any configured value. A missing
	 * dolit_config throws, the exception is caught, and the hand-built string is returned.
	 */
	private String getDolitParams(String url) {
		String videoType = "vod";
		if (isLive) {
			videoType = "live";
		}
		String params = "{\"type\":" + "\"" + videoType + "\"" + ",\"url\":" + "\"" + url + "\",\"backupUrl\":true}";
		if (parseConfig == null) {
			return params;
		}
		initParserConfig();
		DefaultMap.put("backupUrl", "true");

		JSONObject dolit_config = parseConfig.getJSONObject("dolit_config");
		try {
			String typeStr = "";
			if (isLive) {
				typeStr = dolit_config.getString("live");
			} else {
				typeStr = dolit_config.getString("vod");
			}
			if (!TextUtils.isEmpty(typeStr)) {
				Map<String, String> map = JSON.parseObject(typeStr, new TypeReference<Map<String, String>>() {
				});
				DefaultMap.putAll(map);

				DefaultMap.put("type", videoType);
				DefaultMap.put("url", url);

				params = JSONObject.toJSONString(DefaultMap);
			}
		} catch (Exception e) {
		}

		return params;
	}

	/**
	 * An empty result, unparseable JSON, or a missing or empty streams list each report error 1001
	 * and return null. Otherwise the streams are grouped by quality.
	 */
	public ParserResultData dataOpration(String result, String timeKey, boolean isCallBack) {
		if (TextUtils.isEmpty(result)) {
			error(isCallBack, timeKey, 1001, "parser result is null");
			return null;
		}

		DolitParserData dolitParserData = null;
		try {
			dolitParserData = JSON.parseObject(result, DolitParserData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dolitParserData != null && dolitParserData.getData() != null && dolitParserData.getData().getStreams() != null
				&& !dolitParserData.getData().getStreams().isEmpty()) {
			return parserDataOpration(dolitParserData.getData());
		} else {
			error(isCallBack, timeKey, 1001, "parser failed");
			return null;
		}

	}

	/**
	 * Builds one model per non-empty group, in SD, HD, SHD order. If every group is empty, it
	 * returns an empty list.
	 */
	public List<VideoQualityModel> getmVideoQualityModelList(ParserResultData parserResultData) {
		List<VideoQualityModel> mVideoQualityModelList = new ArrayList<VideoQualityModel>();

		if (parserResultData.getmSdList().size() > 0) {
			mVideoQualityModelList.add(getVideoQualityModel(QualityContast.QUALITY_SD, parserResultData));
		}

		if (parserResultData.getmHdList().size() > 0) {
			mVideoQualityModelList.add(getVideoQualityModel(QualityContast.QUALITY_HD, parserResultData));
		}

		if (parserResultData.getmShdList().size() > 0) {
			mVideoQualityModelList.add(getVideoQualityModel(QualityContast.QUALITY_SHD, parserResultData));
		}

		return mVideoQualityModelList;
	}

	/**
	 * Called only with the three known qualities. Each VideoData becomes one line, titled with the
	 * prefix and its 1-based index.
	 */
	public VideoQualityModel getVideoQualityModel(String quality, ParserResultData parserResultData) {
		List<ParserResultData.VideoData> list = null;
		switch (quality) {
		case QualityContast.QUALITY_SD:
			list = parserResultData.getmSdList();
			break;
		case QualityContast.QUALITY_HD:
			list = parserResultData.getmHdList();
			break;
		case QualityContast.QUALITY_SHD:
			list = parserResultData.getmShdList();
			break;
		default:
			break;
		}

		VideoQualityModel mVideoQualityModel = new VideoQualityModel(quality);

		ArrayList<WQVideoModel> mVideoLineUrls = new ArrayList<WQVideoModel>();
		for (int i = 0; i < list.size(); i++) {
			ParserResultData.VideoData videoData = list.get(i);
			WQVideoModel mWQVideoModel = new WQVideoModel();
			mWQVideoModel.setUrl(videoData.getUrl());
			mWQVideoModel.setTitle(VIDEO_WAY_NAME + (i + 1));
			mWQVideoModel.setmSize(videoData.getSize() + "");
			mWQVideoModel.setmSeconds(videoData.getSeconds() + "");

			// null when the stream has no header text; otherwise a map of header names to values.
			Map<String, String> header = headerOpration(videoData.getHeader());

			mWQVideoModel.setHeader(header);

			mVideoLineUrls.add(mWQVideoModel);
		}

		mVideoQualityModel.setVideoLineUrls(mVideoLineUrls);
		return mVideoQualityModel;
	}

	/**
	 * Expects a JSON array of "Name: value" strings and splits each one at its first colon only.
	 * Example: "Agent: X:1" becomes "Agent@@ X:1", giving name "Agent" and value "X:1". Entries
	 * with no colon or a blank value are skipped, and the name is not trimmed. Blank input gives
	 * null; a parse failure returns what was gathered so far.
	 */
	public Map<String, String> headerOpration(String headerStr) {

		if (TextUtils.isEmpty(headerStr) || TextUtils.isEmpty(headerStr.trim())) {
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();
		try {
			List<String> list = JSON.parseObject(headerStr, List.class);
			for (String str : list) {
				if (TextUtils.isEmpty(str)) {
					continue;
				}
				str = str.replaceFirst(":", "@@");
				String[] params = str.split("@@");
				if (params == null || params.length <= 1) {
					continue;
				}
				String value = params[1];
				if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
					continue;
				}
				map.put(params[0], value.trim());
			}
		} catch (Exception e) {
			Log.e("", "");
		}
		return map;
	}

	/**
	 * Matched with contains against the upper-cased quality, so the order of the checks below
	 * decides the group.
	 */
	private static String SUPERHD = "SUPERHD";

	private static String SHD = "SHD";

	private static String HD = "HD";

	private static String SD = "SD";

	private static String P720 = "720P";

	/**
	 * Example: "superhd" goes to SHD, and "hd720p" goes to HD because HD is checked before 720P.
	 * Only a quality containing 720P and none of the other markers reaches inner720P. Null or
	 * blank qualities are skipped.
	 */
	public ParserResultData parserDataOpration(DolitParserData.DataBean dataBean) {

		ParserResultData parserResultData = new ParserResultData();

		List<ParserResultData.VideoData> mSdList = new ArrayList<ParserResultData.VideoData>();
		List<ParserResultData.VideoData> mHdList = new ArrayList<ParserResultData.VideoData>();
		List<ParserResultData.VideoData> mShdList = new ArrayList<ParserResultData.VideoData>();

		List<ParserResultData.VideoData> inner720P = new ArrayList<ParserResultData.VideoData>();

		List<DolitParserData.DataBean.StreamsBean> streams = dataBean.getStreams();
		for (DolitParserData.DataBean.StreamsBean streamsBean : streams) {
			if (streamsBean == null) {
				continue;
			}
			String quality = streamsBean.getQuality();
			if (TextUtils.isEmpty(quality)) {
				continue;
			}

			quality = quality.toUpperCase();
			if (quality.contains(SUPERHD)) {
				oprationDataByQuality(streamsBean, mShdList);
			} else if (quality.contains(SHD)) {
				oprationDataByQuality(streamsBean, mShdList);
			} else if (quality.contains(HD)) {
				oprationDataByQuality(streamsBean, mHdList);
			} else if (quality.contains(SD)) {
				oprationDataByQuality(streamsBean, mSdList);
			} else if (quality.contains(P720)) {
				oprationDataByQuality(streamsBean, inner720P);
			}

		}

		// set the lists to parserResultData
		parserResultData.setmSdList(mSdList);
		parserResultData.setmHdList(mHdList);

		// 720P set to SHD
		if (mShdList.isEmpty() && !inner720P.isEmpty()) {
			// A fallback only: if there is any real SHD stream, the 720P streams are not used.
			mShdList.addAll(inner720P);
		}

		parserResultData.setmShdList(mShdList);

		return parserResultData;
	}

	/**
	 * For live video, the stream's own URL and backups are appended to the bean's segments,
	 * creating the list if needed. A live stream that already has one segment therefore becomes
	 * multi. No segments means nothing is added.
	 */
	public void oprationDataByQuality(DolitParserData.DataBean.StreamsBean bean, List<ParserResultData.VideoData> cacheList) {
		List<DolitParserData.DataBean.StreamsBean.SegsBean> list = bean.getSegs();
		// live video: the stream url is added as a segment
		if (isLive) {
			DolitParserData.DataBean.StreamsBean.SegsBean segsBean = new DolitParserData.DataBean.StreamsBean.SegsBean();
			if (!TextUtils.isEmpty(bean.getUrl())) {
				segsBean.setUrl(bean.getUrl());
				segsBean.setBackupUrl(bean.getBackupUrl());
				if (list == null) {
					list = new ArrayList<DolitParserData.DataBean.StreamsBean.SegsBean>();
					bean.setSegs(list);
				}
				list.add(segsBean);
			}
		}

		if (list == null || list.isEmpty()) {
			return;
		}
		// multi video or single video
		if (isMultiVideo(list)) {
			cacheList.addAll(getMultiDataList(list, bean.getHeaders()));
		} else {
			cacheList.addAll(getSingleDataList(list, bean.getHeaders()));
		}
	}

	/**
	 * More than one segment means the segments must be played in sequence as one multi video.
	 */
	public boolean isMultiVideo(List<DolitParserData.DataBean.StreamsBean.SegsBean> list) {
		return list.size() > 1;
	}

	/**
	 * Only the first segment is used. It gives one entry for its main URL plus one per backup, so
	 * 2 backups give 3 lines. Duration is truncated to int.
	 */
	public List<ParserResultData.VideoData> getSingleDataList(List<DolitParserData.DataBean.StreamsBean.SegsBean> list, String headers) {
		List<ParserResultData.VideoData> singleList = new ArrayList<ParserResultData.VideoData>();

		DolitParserData.DataBean.StreamsBean.SegsBean segsBean = list.get(0);

		int urlNumber = 0;
		List<String> backUpUrlList = segsBean.getBackupUrl();
		if (backUpUrlList != null && !backUpUrlList.isEmpty()) {
			urlNumber = backUpUrlList.size();
		}

		String url;
		for (int i = 0; i < urlNumber + 1; i++) {
			ParserResultData.VideoData videoData = new ParserResultData.VideoData();
			if (i == 0) {
				url = segsBean.getUrl();
			} else {
				url = backUpUrlList.get(i - 1);
			}
			videoData.setMulti(false);
			videoData.setUrl(url);
			videoData.setSeconds((int) segsBean.getDuration());
			videoData.setSize(segsBean.getSize());
			videoData.setHeader(headers);

			singleList.add(videoData);
		}

		return singleList;
	}

	/**
	 * Builds one row per backup level, that is, the largest backup count plus 1. Row n takes each
	 * segment's (n-1)th backup, or its main URL when that segment has fewer. Example: A with 2
	 * backups and B with none give [A,B], [A.b1,B] and [A.b2,B]. Durations and sizes are summed
	 * across the segments.
	 */
	public List<ParserResultData.VideoData> getMultiDataList(List<DolitParserData.DataBean.StreamsBean.SegsBean> list, String headers) {
		List<ParserResultData.VideoData> multiList = new ArrayList<ParserResultData.VideoData>();

		int maxBackUpSize = getSegList(list);

		for (int backUpNumber = 0; backUpNumber <= maxBackUpSize; backUpNumber++) {
			ParserResultData.VideoData videoData = new ParserResultData.VideoData();
			videoData.setMulti(true);
			List<MultiVideoBean> list2 = new ArrayList<MultiVideoBean>();
			int dura = 0;
			long size = 0;
			// get all backup index by backUpNumber
			for (DolitParserData.DataBean.StreamsBean.SegsBean segsBean : list) {
				String url;
				if (backUpNumber == 0) {
					url = segsBean.getUrl();
				} else {
					List<String> backUpUrl = segsBean.getBackupUrl();
					if (backUpUrl != null && !backUpUrl.isEmpty() && backUpUrl.size() > backUpNumber - 1) {
						url = backUpUrl.get(backUpNumber - 1);
					} else {
						url = segsBean.getUrl();
					}
				}
				MultiVideoBean multiVideoBean = new MultiVideoBean();
				multiVideoBean.setUrl(url);
				multiVideoBean.setSeconds(segsBean.getDuration() + "");
				multiVideoBean.setBytes(segsBean.getSize() + "");
				list2.add(multiVideoBean);

				dura = (int) (dura + segsBean.getDuration());
				size += segsBean.getSize();
			}
			videoData.setHeader(headers);
			videoData.setSeconds(dura);
			videoData.setSize(size);
			videoData.setMultiList(list2);

			// Rows built within the same millisecond get the same key.
			String multiKey = System.currentTimeMillis() + "";
			String url = getMultiUrl(list2, "", multiKey);

			videoData.setUrl(url);

			multiList.add(videoData);
		}

		return multiList;
	}

	/**
	 * An empty list returns "" without calling FileUtils. The caller passes empty headers.
	 */
	public String getMultiUrl(List<MultiVideoBean> list, String headers, String multiKey) {
		if (list.size() == 0) {
			return "";
		}

		String mDownloadMulti = FileUtils.saveMultiVideoDownloadUrl(list, headers, multiKey, MUTIL_VIDEO_INDEX_FILE_NAME);

		return mDownloadMulti;
	}

	/**
	 * Returns the largest backup count among the segments, or 0 when none has backups.
	 */
	public int getSegList(List<DolitParserData.DataBean.StreamsBean.SegsBean> list) {
		int maxSize = 0;
		for (DolitParserData.DataBean.StreamsBean.SegsBean segsBean : list) {
			List<String> backUpUrl = segsBean.getBackupUrl();
			if (backUpUrl != null && !backUpUrl.isEmpty()) {
				if (maxSize < backUpUrl.size()) {
					maxSize = backUpUrl.size();
				}
			}
		}

		return maxSize;
	}

	/**
	 * Acts only for the reporting task and only until the key is marked reported. If the other way
	 * already filled the shared list, the listener gets that data on the UI thread instead of the
	 * error. That branch delivers nothing without a current activity.
	 */
	public void error(boolean isCallBack, String timeKey, int errorCode, String msg) {
		// A call from a worker thread reposts itself with the same arguments, so the maps and the
		// listener are only touched on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			final boolean callBack = isCallBack;
			final String key = timeKey;
			final int code = errorCode;
			final String message = msg;
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					error(callBack, key, code, message);
				}
			});
			return;
		}
		// A key unknown to isReportMap, for example after destroy(), gives null here, so nothing
		// is reported.
		if (isCallBack && Boolean.FALSE.equals(isReportMap.get(timeKey))) {
			final VideoParserStatusListener listener = listenerMap.get(timeKey);
			if (null == listenerMap) {
				return;
			}

			isParsing = false;

			// This list can already hold the other way's merged lines.
			List<VideoQualityModel> dataList = getDataList(timeKey);
			if (dataList != null && !dataList.isEmpty()) {
				final VideoData videoData = new VideoData();
				videoData.setList(dataList);
				Activity activity = BaseActivity.getCurrentActivity();
				// Returns without marking the key reported, so a later error for this key can
				// still deliver.
				if (null == activity) {
					return;
				}
				isReportMap.put(timeKey, true);

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						listener.parserVideoData(videoData);
					}
				});

			} else {
				// The key is marked before the callback, so any later error for it is ignored.
				isReportMap.put(timeKey, true);
				listener.error(errorCode, msg);
			}
		}
	}

	/**
	 * Merges first, then the reporting task delivers the whole shared list, which may include
	 * lines the other way added earlier. It neither reads nor sets isReportMap.
	 */
	public void succuess(boolean isCallBack, String timeKey, List<VideoQualityModel> list) {
		List<VideoQualityModel> dataList = getDataList(timeKey);
		addVideoList(list, dataList, isCallBack);

		if (isCallBack) {
			final VideoParserStatusListener listener = listenerMap.get(timeKey);
			if (null == listenerMap) {
				return;
			}

			isParsing = false;

			final VideoData videoData = new VideoData();
			videoData.setList(dataList);

			listener.parserVideoData(videoData);

		}
	}

	/**
	 * Looks for an existing model of quality qualitys[position]. If found, a non-reporting task
	 * appends its lines, while the reporting task inserts its lines at the front so its own lines
	 * come first. If not found, the model is inserted at that position when it exists, otherwise
	 * appended. Example: [SD, SHD] plus HD gives [SD, HD, SHD]; [HD] plus SHD gives [HD, SHD].
	 */
	public void addPreviousPos(VideoQualityModel videoQualityModel, List<VideoQualityModel> mVideoQualityModelList, boolean isCallBack, int position) {

		VideoQualityModel videoModel = null;
		for (VideoQualityModel model : mVideoQualityModelList) {
			if (null == model) {
				continue;
			}
			String quality = model.getQuality();
			if (qualitys[position].equals(quality)) {
				videoModel = model;
				break;
			}

		}
		if (videoModel != null) {
			if (!isCallBack) {
				videoModel.getVideoLineUrls().addAll(videoQualityModel.getVideoLineUrls());
			} else {
				if (videoModel.getVideoLineUrls().size() == 0) {
					videoModel.getVideoLineUrls().addAll(videoQualityModel.getVideoLineUrls());
				} else {
					videoModel.getVideoLineUrls().addAll(0, videoQualityModel.getVideoLineUrls());
				}
			}

		} else {
			if (position < mVideoQualityModelList.size()) {
				mVideoQualityModelList.add(position, videoQualityModel);
			} else {
				mVideoQualityModelList.add(videoQualityModel);
			}
		}
	}

	/**
	 * An empty shared list takes the incoming models as they are. Otherwise each non-empty model
	 * is merged by quality, and the line titles are renumbered.
	 */
	public void addVideoList(List<VideoQualityModel> list, List<VideoQualityModel> mVideoQualityModelList, boolean isCallBack) {
		if (mVideoQualityModelList.size() == 0) {
			mVideoQualityModelList.addAll(list);
		} else {
			// sd hd shd
			for (VideoQualityModel videoQualityModel : list) {
				if (null == videoQualityModel || null == videoQualityModel.getVideoLineUrls() || videoQualityModel.getVideoLineUrls().isEmpty()) {
					continue;
				}

				String quality = videoQualityModel.getQuality();
				if (qualitys[0].equals(quality)) {
					addPreviousPos(videoQualityModel, mVideoQualityModelList, isCallBack, 0);

				} else if (qualitys[1].equals(quality)) {
					addPreviousPos(videoQualityModel, mVideoQualityModelList, isCallBack, 1);
				} else if (qualitys[2].equals(quality)) {
					addPreviousPos(videoQualityModel, mVideoQualityModelList, isCallBack, 2);
				}
			}

			resetWayTitle(mVideoQualityModelList);
		}

	}

	/**
	 * Renumbers each quality's lines from 1 after a merge, so titles stay contiguous.
	 */
	public void resetWayTitle(List<VideoQualityModel> list) {
		for (VideoQualityModel videoQualityModel : list) {
			ArrayList<WQVideoModel> videoLineUrls = videoQualityModel.getVideoLineUrls();
			for (int i = 0; i < videoLineUrls.size(); i++) {
				WQVideoModel wqVideoModel = videoLineUrls.get(i);
				wqVideoModel.setTitle(VIDEO_WAY_NAME + (i + 1));
			}
		}
	}

	/**
	 * Returns the list stored for the key. A missing key gets a new list that is not stored, so
	 * anything merged into it is not kept.
	 */
	public List<VideoQualityModel> getDataList(String timeKey) {
		if (dataMap == null) {
			dataMap = new HashMap<String, List<VideoQualityModel>>();
		}
		List<VideoQualityModel> dataList = dataMap.get(timeKey);

		if (dataList == null) {
			dataList = new ArrayList<VideoQualityModel>();
		}

		return dataList;
	}

	/**
	 * Cancels every registered task and timer and swallows any exception. The cleared maps make
	 * later reports for old keys fall through in error.
	 */
	public void destroy() {
		try {
			for (AsyncTask task : tasks) {
				task.cancel(true);
			}

			for (DefineCountDownTimer timer : timers) {
				timer.cancel();
			}
		} catch (Exception e) {

		}

		tasks.clear();
		timers.clear();
		listenerMap.clear();
		isReportMap.clear();
		dataMap.clear();
	}

}
