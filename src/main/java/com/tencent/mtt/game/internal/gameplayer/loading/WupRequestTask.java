/*
 * Builds the game information request and submits it, with the controller as callback, on the
 * thread that GamePlayerController.requestGameInfo posts it to. The request carries the game id,
 * the local version of the game's main resource package, the tips timestamp and request type 0.
 * The owner's menu tips are cleared before submission, and a toast appears in the sandbox
 * environment.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.util.Log;

import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.internal.gameplayer.splashtips.SplashTipsManager;
import com.tencent.mtt.game.internal.h5cache.H5GameResPackage;

/**
 * Wup访问任务
 *
 */
class WupRequestTask implements Runnable {

    final GamePlayerController owner;
    final GameStartInfo startInfo;

    WupRequestTask(GamePlayerController owner, GameStartInfo startInfo) {
        this.owner = owner;
        this.startInfo = startInfo;
    }

    @Override
    public void run() {
        Log.d("QBGameInformationParser", "doWupRequestGameInfo");
        GameInfoRequest wupRequest = new GameInfoRequest();
        wupRequest.gameId = startInfo.gameId;
        H5GameResPackage pkg =
                H5GameResPackage.getInstance(owner.context, startInfo.gameId, "main");
        // The version defaults to 0 and is replaced only when a package instance is returned for
        // this game.
        wupRequest.localVersion = 0;
        SplashTipsManager splashTipsManager = SplashTipsManager.getInstance();
        // Sends the last tips timestamp that SplashTipsManager recorded, which parseGameInfo later
        // updates through saveTips.
        wupRequest.lastTimestamp = splashTipsManager.getLastTimestamp();
        if (pkg != null) {
            wupRequest.localVersion = pkg.getLocalVersion();
        }
        boolean sandbox = GameUtils.isSandbox(startInfo);
        //开始tips为null
        owner.tips = null;
        // Clearing tips here means getTips returns null until this request's response is parsed,
        // not the previous game's items.
        wupRequest.requestType = 0;
        //访问请求
        RequestDispatcher.submit(wupRequest, sandbox, owner);
        if (sandbox) {
            GameUtils.postToast(owner.context, "沙箱环境");
        }
    }
}
