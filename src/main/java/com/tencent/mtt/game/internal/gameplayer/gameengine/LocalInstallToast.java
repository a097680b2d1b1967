/*
 * Runnable that shows a long toast with a fixed prefix followed by the given message, using the
 * installer's context; installFromPath passes the package name as the message.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.widget.Toast;

class LocalInstallToast implements Runnable {
    final LocalEngineInstaller2 installer;
    final String message;


    LocalInstallToast(LocalEngineInstaller2 installer, String message) {
        this.installer = installer;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(installer.context, "本地引擎" + message, Toast.LENGTH_LONG).show();
    }
}
