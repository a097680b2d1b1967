/*
 * Runnable that shows a long toast with the installer's game label, read through the installer's
 * context and gameInfo; LocalEngineInstaller2 posts it to the main looper after a successful local
 * install.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.widget.Toast;

class BuiltinEngineToast implements Runnable {
    final LocalEngineInstaller2 installer;


    BuiltinEngineToast(LocalEngineInstaller2 installer) {
        this.installer = installer;
    }

    @Override
    public void run() {
        Toast.makeText(installer.context, "使用内置: " + installer.gameInfo.getLabel(), Toast.LENGTH_LONG).show();
    }
}
