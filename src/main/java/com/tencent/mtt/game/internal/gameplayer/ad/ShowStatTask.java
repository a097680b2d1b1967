/*
 * Sends a single GET to the ad view's stat URL with the host GUID and QUA headers, reads the
 * response body to its end and disconnects. Any exception, including a malformed or missing URL or
 * a network error, is printed and swallowed, so the view gets no result.
 */
package com.tencent.mtt.game.internal.gameplayer.ad;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api2.LogFacade;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ShowStatTask implements Runnable {

    final GameAdFloatView view;

    ShowStatTask(GameAdFloatView gameAdFloatView) {
        this.view = gameAdFloatView;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(view.statUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Q-GUID", GameFacade.getInstance().getHostInfo().getGuid());
            httpURLConnection.setRequestProperty("Q-UA2", GameFacade.getInstance().getHostInfo().getQua());
            httpURLConnection.connect();
            // getInputStream also throws on HTTP error statuses, which ends the task in the catch
            // block.
            InputStream inputStream = httpURLConnection.getInputStream();
            // drain the response body
            while (inputStream.read() != -1) {

            }
            inputStream.close();
            httpURLConnection.disconnect();
            LogFacade.logEvent("GameAdFloatView", "Show Stat Req Sent. " + view.statUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
