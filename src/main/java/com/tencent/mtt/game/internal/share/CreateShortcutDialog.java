/*
 * Holds everything needed to create a desktop shortcut and, when run, shows a confirmation dialog
 * whose buttons decide what happens. The positive button hands the stored url, bitmap and game
 * name to the service client. The negative button reports cancellation. Results from either path
 * go to the stored callback as a CreateShortCutResult.
 */
package com.tencent.mtt.game.internal.share;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;

final class CreateShortcutDialog implements Runnable {

    final Context context;
    final IGamePlayerDefaultServiceClient serviceClient;
    final String url;
    final Bitmap bitmap;
    final String gameName;
    final ValueCallback callback;

    CreateShortcutDialog(Context context, IGamePlayerDefaultServiceClient serviceClient, String url, Bitmap bitmap, String gameName, ValueCallback callback) {
        this.context = context;
        this.serviceClient = serviceClient;
        this.url = url;
        this.bitmap = bitmap;
        this.gameName = gameName;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Must run on the UI thread of the context, since Android shows dialogs only there; the
        // texts ask whether to send the shortcut to the desktop.
        new AlertDialog.Builder(this.context).setTitle("发送桌面").setMessage("您确定要发送快捷方式到桌面？").setPositiveButton("确定", new ConfirmShareListener(this)).setNegativeButton("取消", new CancelShareListener(this)).show();
    }
}
