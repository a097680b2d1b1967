/*
 * Fetches, caches and runs a Lua script that turns server requests into data for an
 * ILuaScriptStateListener. checkLuaUpdate sends the stored script version, saves a newer script to
 * the app files directory and its version to SharedPreferences, then hands the script text to the
 * listener. reqLuaMethodForData posts a request and, depending on the response's order field,
 * either returns the server data directly or starts a RunScriptTask. That task reads the saved
 * script, runs one named method on a background thread, reports the result or falls back to the
 * server data, and posts the run data back. Every callback checks the listener for null, so
 * onDestroy silences all later deliveries.
 */
package com.mirono;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mirono.bean.CheckUpdateLuaBean;
import com.mirono.bean.LuaDataBean;
import com.mirono.listener.ILuaScriptStateListener;
import com.evvenix.GlobalDefine;
import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Lua统一数据获取入口
 */
public class LuaDao extends BaseDao {

    /**
     * lua脚本文件名称
     */
    private static final String LUA_FILE_NAME = "_luaupdate_file2";

    /**
     * Always the application context, so this DAO can outlive an Activity; it is used for the
     * files directory, preferences and package info.
     */
    private Context mContext;

    /**
     * Receives every result and error. onDestroy sets it to null, and every callback and
     * RunScriptTask checks it first, so replies that arrive later do nothing.
     */
    private ILuaScriptStateListener listener;

    /**
     * 保存lua脚本版本号的sharepreference
     */
    private SharedPreferences luaSharedPreferences;

    /**
     * 续行lua脚本时使用的请求参数
     */
    private String newLuaParams;

    /**
     * Values of LuaDataBean.getOrder compared in reqLuaMethodForData; an order other than "0" or
     * "1" produces no callback at all.
     */
    private final String USE_OLD_DATA = "0";// 本地数据不可用，使用原数据
    private final String USE_LUA_DATA = "1";// 本地数据可用，使用本地数据
    private final String SHOW_LOCAL = "1";// 显示本地错误页面
    private final String SHOW_WEBVIEW = "2";// 显示远程错误页面
    /**
     * Compared with the "code" field of the JSON the script returns; any other value, including a
     * missing field, sends RunScriptTask to its fallback.
     */
    private final String SUCCESS_CODE = "200";// 后台lua脚本成功运行的code
    /**
     * Passed as the request code when a failing call has none of its own, and also as the error
     * code in useOldData.
     */
    private final String UNDEFAIN_REQUEST_CODE = "-1";// 没有请求code

    /**
     * Stores the application context of the given one. LuaHelper is a singleton initialised only
     * once, and any Throwable from its init is swallowed, so a failed init is not reported here.
     */
    public LuaDao(ILuaScriptStateListener listener, Context mContext) {
        super();
        this.listener = listener;
        this.mContext = mContext.getApplicationContext();
        luaSharedPreferences = this.mContext.getSharedPreferences(
                "lua_version", Context.MODE_PRIVATE);
        try {
            if (!LuaHelper.getInstance().isInitLua()) {
                LuaHelper.getInstance().init(mContext);
            }
        } catch (Throwable mE) {}
    }

    /**
     * lua脚本存放路径
     * @param mContext 上下文
     * @return 存放路径
     */
    public static String getLuaPath(Context mContext) {
        // Absolute path of the script file in the app's private files directory, e.g.
        // <filesDir>/_luaupdate_file2; getLuaVer and getSceneInfo test whether it exists.
        return mContext.getFilesDir().getAbsolutePath() + "/"
                + getLuaFileName();
    }

    /**
     * 释放listener
     */
    public void onDestroy() {
        // Only clears the listener; requests already posted still complete, but their results are
        // dropped.
        listener = null;
    }

    /**
     * 检查lua脚本更新
     * @param params 请求参数
     */
    public void checkLuaUpdate(final HashMap<String, String> params) {
        // Changes the caller's map; the same map is read again for "requestCode" when the response
        // arrives.
        params.put("api", "luaupdate");
        // 补充参数
        params.put("params[ver]", getLuaVer());

        GameApiClient.postReqWithUrl(params, "GameTopic", new Response.Listener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                // parseJsonObject comes from BaseDao; a null bean or null data means the listener
                // is never called.
                CheckUpdateLuaBean mCheckUpdateLuaBean = parseJsonObject(response,
                        CheckUpdateLuaBean.class);
                String newLuaFile = "";
                if (mCheckUpdateLuaBean != null && mCheckUpdateLuaBean.getData() != null) {
                    // Only the exact string "true" triggers a save. The script is written before
                    // its version, and getLuaVer reports a stored version only while the file
                    // exists.
                    if ("true".equals(mCheckUpdateLuaBean.getData().getUpdate())) {
                        newLuaFile = mCheckUpdateLuaBean.getData().getData();
                        // 保存脚本
                        LuaFileUtils
                                .saveFile(newLuaFile, getLuaFileName(), mContext);
                        // 保存版本号
                        saveLuaVer(mCheckUpdateLuaBean);
                    } else {
                        // 本地脚本
                        newLuaFile = LuaFileUtils.readFile(getLuaFileName(),
                                mContext);
                    }
                    // Fallback when the local read returned nothing, e.g. no script was ever
                    // saved: the response's own data field is used, and it may itself be empty.
                    if(TextUtils.isEmpty(newLuaFile)){
                        newLuaFile = mCheckUpdateLuaBean.getData().getData();
                    }
                    // 加载更新后的脚本
                    if (listener != null) {
                        // The request code comes from the caller's params and is null if the
                        // caller never set it.
                        listener.checkLuaUpdateResult(newLuaFile,
                                params.get("requestCode"));
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // A network failure of the update check reports "101" with the -1 request
                    // code.
                    listener.runLuaDataError("101", UNDEFAIN_REQUEST_CODE);
                }
            }
        }, false, URLHelper.LUA_API_URL);
    }

    /**
     * 保存版本号
     *
     * @param mCheckUpdateLuaBean
     */
    private void saveLuaVer(CheckUpdateLuaBean mCheckUpdateLuaBean) {
        // The version is stored under GlobalDefine.APP_NAME in the "lua_version" preferences;
        // apply writes to disk asynchronously, but the in-memory value is visible at once.
        SharedPreferences.Editor mEdit = luaSharedPreferences.edit();
        mEdit.putString(GlobalDefine.APP_NAME, mCheckUpdateLuaBean.getData()
                .getVersion());
        mEdit.apply();
    }

    /**
     * 获取lua脚本的版本号
     *
     * @return
     */
    public String getLuaVer() {
        // Returns "0" whenever the script file is missing, even if a version was stored, so the
        // request then asks as if no script were held; with the file present but no key, it is
        // also "0".
        String version = "0";
        File fileKey = new File(getLuaPath(mContext));
        if (fileKey.exists()) {
            version = luaSharedPreferences.getString(GlobalDefine.APP_NAME, "0");
        }
        return version;
    }

    /**
     * Lua 请求接口
     *
     * @param luaParams
     * @param params
     * @param requestCode
     * @param backupTopic
     *            请求使用的topic
     * @param cache
     */
    public void reqLuaMethodForData(final String luaParams,
            final HashMap<String, String> params, final String requestCode,
            final String backupTopic, final boolean cache) {
        // Both entries go into the caller's map, which is also handed to RunScriptTask as
        // uploadParams and later carries the run result.
        params.put("params[request]", luaParams);// 处理请求的总体参数
        params.put("params[ver]", getLuaVer());

        // Shared by all calls on this instance: resetLuaParams overwrites it, and each
        // RunScriptTask takes its value at creation; if resetLuaParams fails, it keeps luaParams.
        newLuaParams = luaParams;
        GameApiClient.postReqWithUrl(params, backupTopic, new Response.Listener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                LuaDataBean mBean = parseJsonObject(response,
                        LuaDataBean.class);
                if (mBean != null) {
                    // Order "0": server data is used when present; otherwise the script runs, with
                    // the server data kept as the fallback.
                    if (USE_OLD_DATA.equals(mBean.getOrder())) {
                        // 判断本地数据是否存在
                        boolean isExists = !TextUtils.isEmpty(mBean.getData()) && !"{}".equals(mBean.getData());
                        // An empty string or the literal "{}" counts as no data, so data "{}"
                        // leads to a script run instead of a result.
                        if (isExists) {
                            // 本地数据存在，不续行lua后续操作
                            if (listener != null) {
                                listener.resultLuaData(mBean.getData(),
                                        requestCode);
                            }
                            return;
                        } else {
                            try {
                                // 本地数据不存在，则使用serverparam有可能进行续行lua操作
                                resetLuaParams(mBean, luaParams);
                                if (listener != null) {
                                    // Created only while a listener exists; with none, nothing
                                    // runs and nothing is reported.
                                    RunScriptTask mRunScriptTask = new RunScriptTask(
                                            mBean.getMethod(),
                                            getLuaFileName(),
                                            newLuaParams,
                                            requestCode,
                                            params,
                                            mBean.getData());
                                    // From Honeycomb on, execute() runs tasks one at a time, so
                                    // the thread pool executor is used to let several script runs
                                    // proceed in parallel.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        mRunScriptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        mRunScriptTask.execute();
                                    }
                                }
                            } catch (Throwable mE) {
                                mE.printStackTrace();
                                if (listener != null) {
                                    // "103" marks a failure while preparing or starting the script
                                    // task.
                                    listener.runLuaDataError("103", requestCode);
                                }
                            }
                        }

                    } else if (USE_LUA_DATA.equals(mBean.getOrder())) {
                        // Order "1" runs the script only when a method name is given; without one,
                        // nothing is reported. Unlike order "0", the task is created even with no
                        // listener, and doInBackground then returns empty.
                        if (!TextUtils.isEmpty(mBean.getMethod())) {
                            // 有方法名，需要续行后续lua操作
                            try {
                                resetLuaParams(mBean, luaParams);
                                RunScriptTask mRunScriptTask = new RunScriptTask(
                                        mBean.getMethod(),
                                        getLuaFileName(),
                                        newLuaParams,
                                        requestCode,
                                        params,
                                        mBean.getData());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    mRunScriptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    mRunScriptTask.execute();
                                }
                            } catch (Throwable mE) {
                                mE.printStackTrace();
                                if (listener != null) {
                                    listener.runLuaDataError("103", requestCode);
                                }
                            }
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // "102" marks a network failure of a data request and carries the caller's
                    // requestCode.
                    listener.runLuaDataError("102", requestCode);
                }
            }
        }, cache, URLHelper.LUA_API_URL);
    }

    /**
     * 重新置换lua请求参数
     *
     * @param mBean
     * @param param 默认参数，添加 server_params 后重新赋值
     */
    private void resetLuaParams(LuaDataBean mBean, String param) {
        try {
            // param must be a JSON object string, e.g. {"a":1} with server_params "x" gains the
            // key server_params = "x". If parsing throws, newLuaParams keeps the luaParams
            // assigned before the request.
            JSONObject mServeParams = com.alibaba.fastjson.JSON.parseObject(param);
            if (!TextUtils.isEmpty(mBean.getServer_params())) {
                mServeParams.put("server_params", mBean.getServer_params());
            }
            newLuaParams = mServeParams.toJSONString();
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Lua接口直接调用
     *
     * @param params
     */
    public void requestFromLuaUrl(final HashMap<String, String> params) {
        // Posts under the topic request.fromLua and hands the raw response body to the listener
        // without parsing it.
        GameApiClient.postReqWithUrl(params,
                "request.fromLua", new Response.Listener<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.resultLuaData(response,
                                    params.get("requestCode"));
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            // Errors report "101" with the -1 code, not the map's requestCode.
                            listener.runLuaDataError("101", UNDEFAIN_REQUEST_CODE);
                        }
                    }
                }, false, URLHelper.LUA_API_URL);
    }

    /**
     * 上传运行脚本后的参数
     *
     * @param params
     */
    public void uploadRunScriptData(HashMap<String, String> params) {
        // The response and any error are ignored; nothing reaches the listener.
        GameApiClient.postReqWithUrl(params,
                "GameTopic", new Response.Listener<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 异常上传时的异常，pass处理
                        error.getMessage();
                    }
                }, false, URLHelper.LUA_API_URL);
    }

    /**
     * 输出信息
     *
     * @param mRequestMap 请求参数
     */
    private void getDeviceInfo(HashMap<String, String> mRequestMap) {
        // 设备信息
        if (mRequestMap != null)
            mRequestMap.put("params[device_info]", getSceneInfo());
    }

    /**
     * 现场信息
     *
     * @return
     */
    private String getSceneInfo() {
        // Builds a JSON object from the model, SDK level, release, app version name and whether
        // the script file exists, e.g. {"SDK":30,"LUA_EXISTS":true,...}; key order follows the
        // HashMap.
        HashMap<String, Object> mDeviceMap = new HashMap<>();
        mDeviceMap.put("MODEL", android.os.Build.MODEL);
        mDeviceMap.put("SDK", android.os.Build.VERSION.SDK_INT);
        mDeviceMap.put("RELEASE", android.os.Build.VERSION.RELEASE);
        // 版本信息
        mDeviceMap.put("APP_VER", initAppInfo());
        // lua脚本状态
        File fileKey = new File(getLuaPath(mContext));
        mDeviceMap.put("LUA_EXISTS", fileKey.exists());
        return com.alibaba.fastjson.JSON.toJSONString(mDeviceMap);
    }

    /**
     * 获取版本信息
     *
     * @return
     */
    private String initAppInfo() {
        // Stays an empty string when the package lookup throws.
        String appVer = "";
        PackageInfo info = null;
        try {
            // 初始化版本信息
            info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            appVer = info.versionName; // 版本名
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVer;
    }

    /**
     * A bare name relative to the files directory, used for LuaFileUtils reads and writes and as
     * RunScriptTask's script path.
     */
    public static String getLuaFileName() {
        return LUA_FILE_NAME;
    }

    /**
     * lua脚本运行后的结果处理
     * 运行任务
     * 方法1：doInBackground 必须执行的内容
     * 方法2：onPostExecute 处理执行结果，受方法1影响
     */
    class RunScriptTask extends AsyncTask<Void, String, String> {

        /**
         * mScriptPath receives getLuaFileName(), a bare file name, and is passed to
         * LuaFileUtils.readFile together with the context.
         */
        private String mMethod;// lua脚本访问的方法名称
        private String mScriptPath;// lua脚本文件路径
        private String mLuaParams;// lua脚本接收的参数
        private String mRequestCode;// 上传后台时使用的请求code
        /**
         * The caller's request map, already sent with the data request and reused to upload the
         * run result.
         */
        private HashMap<String, String> uploadParams;
        /**
         * Server data from the response, delivered when the script fails or returns nothing.
         */
        private String mOldData;

        public RunScriptTask(String method, String scriptPath,
                             String luaParams, String requestCode, HashMap<String, String> uploadParams, String oldData) {
            super();
            this.mMethod = method;
            this.mScriptPath = scriptPath;
            this.mLuaParams = luaParams;
            this.mRequestCode = requestCode;
            this.uploadParams = uploadParams;
            this.mOldData = oldData;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // The listener is checked before and after the file read, so a DAO destroyed in the
            // meantime skips the script run. Any exception gives an empty string, which
            // onPostExecute treats as no result.
            try {
                if (listener == null) {
                    return "";
                }
                String script = LuaFileUtils.readFile(mScriptPath,
                        mContext);
                if (listener == null) {
                    return "";
                }
                // 运行脚本并获取数据
                return LuaHelper.getInstance().runLuaScript(
                        mMethod,
                        script,
                        mLuaParams
                );
            } catch (Exception mE) {
            }
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            // An empty result means no upload: the old data is delivered if present, and otherwise
            // nothing, not even an error.
            if (!TextUtils.isEmpty(result)) {
                if (listener != null) {
                    // 如果lua脚本执行成功，则立刻使用；
                    // 如果失败，则使用原数据，没有原数据则返回错误信息
                    if (result.contains("run lua error")) {
                        // A result that contains the text "run lua error" counts as a script
                        // failure.
                        useOldData();
                    } else {
                        try {
                            // A result that is not JSON, or has a code other than "200", also
                            // falls back; e.g. {"code":"500"} delivers mOldData, or error -1 when
                            // there is none.
                            org.json.JSONObject object = new org.json.JSONObject(result);
                            if (!SUCCESS_CODE.equals(object.optString("code"))) {
                                useOldData();
                            } else if (listener != null) {
                                listener.resultLuaData(
                                        result,
                                        mRequestCode);
                            }
                        } catch (JSONException mJSONException) {
                            mJSONException.printStackTrace();
                            useOldData();
                        }
                    }
                    // 添加脚本运转后的数据给uploadParams
                    if (uploadParams != null) {
                        // The upload happens after the listener is served, whether or not the run
                        // succeeded. It carries the raw result, the current version and the
                        // parameters the script actually received.
                        uploadParams.put("params[data]", result);
                        uploadParams.put("params[ver]", getLuaVer());
                        uploadParams.put("params[request]", mLuaParams);
                        getDeviceInfo(uploadParams);// 补充上传的参数
                    }
                    // 上传运行数据
                    uploadRunScriptData(uploadParams);
                }
            } else {
                if (!TextUtils.isEmpty(mOldData) && listener != null) {// 使用oldData
                    listener.resultLuaData(mOldData, mRequestCode);
                }
            }
        }

        /**
         * With old data, the listener gets it as a normal result; without it, runLuaDataError
         * receives -1 as the error code.
         */
        private void useOldData() {
            if (!TextUtils.isEmpty(mOldData) && listener != null) {
                listener.resultLuaData(mOldData, mRequestCode);
            } else if (listener != null) {
                listener.runLuaDataError(UNDEFAIN_REQUEST_CODE, mRequestCode);
            }
        }
    }
}
