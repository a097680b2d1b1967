/*
 * Entry points for sharing a game and creating a home-screen shortcut, both driven by a JSON extra
 * string. share builds a GameShareSender for the activity, using the share type from extra.
 * createShortcut checks the game address and posts a CreateShortcutDialog to GamePlayerExecutor.
 */
package com.tencent.mtt.game.internal.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper2 {
    public static void share(Context context, IGamePlayerDefaultServiceClient serviceClient, String url, String title, String desc, String imgUrl, String failMsg, String needStructMsg, int shareId, ValueCallback callback, String extra) {
        // A context that is not an Activity does nothing, so callback is never invoked.
        if (context instanceof Activity) {
            GameShareSender sender = new GameShareSender((Activity) context, serviceClient);
            int type = -1;
            try {
                JSONObject json = new JSONObject(extra);
                type = json.optInt("type", -1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            sender.share(type, url, title, desc, imgUrl, failMsg, needStructMsg, shareId, callback);
        }
    }

    public static void createShortcut(Context context, IGamePlayerDefaultServiceClient serviceClient, String gameId, Bitmap bitmap, ValueCallback callback, String extra) {
        JSONObject json;
        try {
            json = new JSONObject(extra);
        } catch (JSONException e) {
            // Malformed extra falls back to an empty object, which then fails the address check
            // below.
            json = new JSONObject();
            e.printStackTrace();
        }
        String gameName = json.optString("gameName");
        // The address comes from the gameId key in extra, not from the gameId parameter.
        String url = json.optString("gameId");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "创建桌面快捷方式失败，游戏地址为空", Toast.LENGTH_SHORT).show();
            // The caller gets result -1 with the same message that the toast shows.
            callback.onReceiveValue(new IGamePlayerService.CreateShortCutResult(-1, "创建桌面快捷方式失败，游戏地址为空"));
            return;
        }
        GamePlayerExecutor.post(new CreateShortcutDialog(context, serviceClient, url, bitmap, gameName, callback));
    }
}
