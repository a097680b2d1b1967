package com.tencent.h5game.sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class H5GameJsInterface {
    public static final String H5GAME_JS_NAMESPACE = "h5gamesdk";

    private Context context;

    public H5GameJsInterface(Context context) {
        this.context = context;
    }

    /**
     * js调用本地的MTT H5游戏的启动函数
     * @param gameId 必填，游戏ID
     * @param ch 推广渠道的ID，没有可以设置为空
     * @param x5custom 用戶本地自定义透传参数，没有可以设置为空
     * @return 错误码； 0 成功；-1 外壳的活动为空
     */
    @JavascriptInterface
    public int launchH5Game(String gameId, String ch, String x5custom) {
        // Returns 0 once the launch is requested. startH5Game gets no listener here, so an invalid
        // id or a missing activity is never reported to the script.
        if (context == null) {
            return -1;
        }
        H5GameBooter.startH5Game(context, gameId, ch, x5custom, false, null);
        return 0;
    }


    /**
     * js获取H5Game的SDK版本号
     * @return sdk版本号
     */
    @JavascriptInterface
    public int getH5GameSdkVersion() {
        return 9010;
    }
}
