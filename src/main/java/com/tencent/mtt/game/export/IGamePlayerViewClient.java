/*
 * Declares the operations a game player can ask its host to carry out: close the player with its
 * game info, restart the Activity from an Intent, add a shortcut, open a URL given as a JSON
 * string, and visit a user center.
 */
package com.tencent.mtt.game.export;

import android.content.Intent;
import android.graphics.Bitmap;

import org.json.JSONObject;

public interface IGamePlayerViewClient {

    /**
     * 关闭游戏播放窗口
     */
    void doCloseGamePlayer(JSONObject gameInfo , boolean isFinishAll);


    /**
     * 重启Activity
     */
    void doRebootGameActivity(Intent intent , boolean isFinishCurrent);

    /**
     * 创建游戏快捷方式
     */
    void doCreateGameShortcut(String label , Bitmap icon , String data);

    /**
     * 开始直接跳转底层应用
     * @param jsonObject
     * @return
     */
    boolean doOpenUrl(String jsonObject);

    /***
     * 进入QQ用户中心
     * @param uin
     */
    void doVisitUserCenter(int ucType, String uin);
}
