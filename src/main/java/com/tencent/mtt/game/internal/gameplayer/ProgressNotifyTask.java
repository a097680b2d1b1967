/*
 * Holds one event from GamePlayer.postProgress. When run, it adds the event code to the player's
 * step list, notifies the client, and records the event with the step history on the play timer.
 */
package com.tencent.mtt.game.internal.gameplayer;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.info.GameInfo;
import com.tencent.mtt.game.internal.gameplayer.stat.GameRunningStat;

import java.util.ArrayList;

class ProgressNotifyTask implements Runnable {
    final int progress;
    final GamePlayer player;
    final int eventType;
    final String message;
    final String detail;

    ProgressNotifyTask(GamePlayer player, int eventType, int progress, String message, String detail) {
        this.player = player;
        this.eventType = eventType;
        this.progress = progress;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public void run() {
        ArrayList list = this.player.stepList;
        int last = list.size();
        // A code is added only when it differs from the last entry, so posting 3, 3, 5 leaves [3,
        // 5]; a null last entry adds nothing.
        if (last > 0) {
            Integer value = (Integer) list.get(last-1);
            if (value != null && value.intValue() != this.eventType) {
                list.add(this.eventType);
            }
        } else {
           list.add(this.eventType);
        }
        // The client gets the event code, progress and message; the detail goes only to the
        // statistics call.
        this.player.gamePlayerClient.onGamePrepareProgress(this.eventType, this.progress, this.message, this.player,
                this.player.getRunningGame());
        GameRunningStat stat = this.player.playTimer;
        int type = this.eventType;
        int value = this.progress;
        String extra = this.detail;
        // The joined steps already include this event when it was added.
        String steps = GameRunningStat.joinIntegers(list);
        String version = this.player.getPluginVersion();
        GameInfo info = this.player.gameInfo;
        stat.onEvent(type, value, extra, steps, version, info != null ? info.gameEngineName : "");
        LogFacade.logEvent("GamePlayer",
                "notifyGamePlayerClient: " + String.format("pluginver:%s engine:%s", this.player.getPluginVersion(),
                        this.player.gameInfo != null ? this.player.gameInfo.gameEngineName : ""));
    }
}
