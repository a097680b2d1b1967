/*
 * Background job that reads the current Wi-Fi connection and stores its BSSID, prefixed with
 * "Wlan", in the shared NetworkUtil.wifiName field; any failure is caught and printed, so the job
 * never throws.
 */
package com.tencent.x5gamesdk.common.http;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.x5gamesdk.common.thread.TaskRunner;
import com.tencent.x5gamesdk.common.utils.LogUtils;

final class WifiBssidUpdater extends TaskRunner.Job {
	final WifiManager wifiManager;

	WifiBssidUpdater(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	@Override
	public void doJob() {
		try {
			WifiInfo info = this.wifiManager.getConnectionInfo();
			if (info != null)
				synchronized ("APN_WIFI_NAME_WITH_SSID_LOCK") {
					NetworkUtil.wifiName = "Wlan" + info.getBSSID();
					LogUtils.debug("ip-list",
							"Apn--wifiInfo.getBSSID():" + info.getBSSID());
				}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
