/*
 * Turns the service client's JSON shortcut reply into a CreateShortCutResult and passes it to the
 * callback of the dialog that started the request.
 */
package com.tencent.mtt.game.internal.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONObject;

class ShortcutResultCallback implements ValueCallback {

    final ConfirmShareListener listener;

    ShortcutResultCallback(ConfirmShareListener confirmShareListener) {
        this.listener = confirmShareListener;
    }

    public void onShortcutResult(JSONObject result) {
        IGamePlayerService.CreateShortCutResult shareResult;
        // A missing or zero "result" field counts as success, giving code 0 with a message meaning
        // "created"; any other value gives code -2.
        if (result.optInt("result", 0) == 0) {
            shareResult = new IGamePlayerService.CreateShortCutResult(0, "创建成功");
        } else {
            shareResult = new IGamePlayerService.CreateShortCutResult(-2, "创建失败");
        }
        this.listener.owner.callback.onReceiveValue(shareResult);
    }

    @Override
    public void onReceiveValue(Object result) {
        // Casts the raw value to JSONObject, so a reply of another type throws ClassCastException
        // and a null reply fails in onShortcutResult.
        onShortcutResult((JSONObject) result);
    }
}
