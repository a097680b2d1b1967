/*
 * Sends a share request to the service client, choosing a picture share or a general share by
 * type, and records one share statistic on every call.
 */
package com.tencent.mtt.game.internal.share;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;

public class GameShareSender {
    private ValueCallback shareCallback;
    private IGamePlayerDefaultServiceClient serviceClient;

    public GameShareSender(Activity host, IGamePlayerDefaultServiceClient client) {
        this.serviceClient = client;
    }

    public void share(int type, String title, String desc, String url, String imgUrl, String failMsg, String extra, int shareId, ValueCallback callback) {
        this.shareCallback = callback;
        // With no client, nothing is shared and the callback is not invoked here, but the
        // statistic below is still recorded.
        if (this.serviceClient != null) {
            ShareCallback shareCallback = new ShareCallback(this, callback);
            // Type 1 selects the picture share; any other value, such as 0 or 2, uses the general
            // share with the same arguments.
            if (type == 1) {
                this.serviceClient.doSharePicture(title, imgUrl, desc, url, shareId, shareCallback);
            } else {
                this.serviceClient.doShare(title, imgUrl, desc, url, shareId, shareCallback);
            }
        }
        GamePlayerStatistics.getInstance().statShare(1, 2, -1, 0, shareId, "");
    }
}
