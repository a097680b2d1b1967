package com.tencent.x5gamesdk.common.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

/**
 * Static helpers that read network identity and forward server-list calls to IpListDataManager.
 */
public class NetworkUtils2 {
	public static TelephonyManager getTelephonyManager(Context obj) {
		if (obj == null) {
			return null;
		}
		try {
			return (TelephonyManager) obj
					.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Error localError) {
			ThrowableExtension.printStackTrace(localError);
			return null;
		}
	}

	/**
	 * Returns "UNKNOW" when no network is active; getExtraInfo itself may still yield null.
	 */
	public static String getNetworkExtraInfo(Context obj) {
		NetworkInfo localNetworkInfo = getActiveNetworkInfo(obj);
		return localNetworkInfo == null ? "UNKNOW" : localNetworkInfo
				.getExtraInfo();
	}

	public static String getNetworkTypeName(Context obj) {
		NetworkInfo localNetworkInfo = getActiveNetworkInfo(obj);
		return localNetworkInfo == null ? "UNKNOW" : localNetworkInfo
				.getTypeName();
	}

	public static String getMobileNetworkCode(Context obj) {
		TelephonyManager localTelephonyManager = getTelephonyManager(obj);
		// Network operator is MCC (first three digits) followed by MNC, e.g. "310260" gives MNC
		// "260".
		if (localTelephonyManager == null) {
			return "NULL";
		}
		String operator = localTelephonyManager.getNetworkOperator();
		if (TextUtils.isEmpty(operator)) {
			return "NULL";
		}
		// Operators shorter than three characters make substring throw, which yields "NULL".
		try {
			operator = operator.substring(3);
		} catch (Exception localException) {
			operator = "NULL";
		}
		return operator;
	}

	public static String getMobileCountryCode(Context obj) {
		TelephonyManager localTelephonyManager = getTelephonyManager(obj);
		if (localTelephonyManager == null) {
			return "NULL";
		}
		String operator = localTelephonyManager.getNetworkOperator();
		if (TextUtils.isEmpty(operator)) {
			return "NULL";
		}
		try {
			// From "310260" this gives MCC "310".
			operator = operator.substring(0, 3);
		} catch (Exception localException) {
			operator = "NULL";
		}
		return operator;
	}

	public static ConnectivityManager getConnectivityManager(Context obj) {
		if (obj != null) {
			return (ConnectivityManager) obj
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return null;
	}

	public static WifiManager getWifiManager(Context obj) {
		WifiManager localWifiManager = null;
		if (obj != null) {
			try {
				localWifiManager = (WifiManager) obj
						.getSystemService(Context.WIFI_SERVICE);
				return localWifiManager;
			} catch (Exception localException) {
				ThrowableExtension.printStackTrace(localException);
			}
		}
		return null;
	}

	public static WifiInfo getWifiInfo(Context obj) {
		WifiManager manager = getWifiManager(obj);
		if (manager == null)
			return null;
		try {
			return manager.getConnectionInfo();
		} catch (Throwable localThrowable) {
			return null;
		}
	}

	public static String getWifiBssid(Context obj) {
		WifiInfo localWifiInfo = getWifiInfo(obj);
		return localWifiInfo == null ? "UNKNOW" : localWifiInfo
				.getBSSID();
	}

	public static NetworkInfo getActiveNetworkInfo(Context obj) {
		ConnectivityManager localConnectivityManager = getConnectivityManager(obj);
		if (localConnectivityManager == null)
			return null;
		try {
			return localConnectivityManager.getActiveNetworkInfo();
		} catch (Exception localException) {
			return null;
		}
	}

	/**
	 * Returns -1 when there is no active network or no context.
	 */
	public static int getNetworkType(Context obj) {
		NetworkInfo localNetworkInfo = getActiveNetworkInfo(obj);
		return localNetworkInfo == null ? -1 : localNetworkInfo.getType();
	}

	public static boolean hasActiveNetwork(Context obj) {
		return getActiveNetworkInfo(obj) != null;
	}

	public static String normalizeUrl(String url) {
		String result = url;
		if (url == null || url.length() == 0) {
			return null;
		}

		// Look for the start of the scheme name.
		int schemeEnd = url.indexOf("://");
		int firstDot = url.indexOf('.');

		if (url.contains("://"))
			return result;

		result = "http://" + url;

		return result;
	}

	public static void removeServer(String type) {
		IpListDataManager.removeServer(type);
	}

	public static void saveServers(Context context, String type,
			ArrayList<String> servers) {
		IpListDataManager.getInstance(context).saveServers(type, servers);
	}

	public static boolean isCached(String type) {
		return IpListDataManager.isCached(type);
	}

	public static ArrayList<String> getServers(Context context, String type) {
		return IpListDataManager.getInstance(context).getServers(type);
	}

	public static ArrayList<String> getAllServers(Context context) {
		return IpListDataManager.getInstance(context).getAllServers();
	}

	public static String getWupNetworkKey(Context context) {
		return buildNetworkKey(context, "wup");
	}

	/**
	 * Parts are joined with no separator, e.g. "WIFI" + 1 + bssid + mcc + mnc + "wup", so each
	 * network gets its own cache key. A null type becomes "".
	 */
	public static String buildNetworkKey(Context context, String type) {
		type = (TextUtils.isEmpty(type) ? "" : type);

		int networkType = getNetworkType(context);
		String strSSIDBSSID = null;
		// On Wi-Fi the BSSID distinguishes access points; on other networks the extra info (such
		// as the APN) does.
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			strSSIDBSSID = NetworkUtils2.getWifiBssid(context);
		} else {
			strSSIDBSSID = NetworkUtils2.getNetworkExtraInfo(context);
		}
		String typeName = NetworkUtils2.getNetworkTypeName(context);
		String strMCC = NetworkUtils2.getMobileCountryCode(context);
		String strMNC = NetworkUtils2.getMobileNetworkCode(context);
		String result = typeName + networkType + strSSIDBSSID + strMCC + strMNC
				+ type;

		return result;
	}

	public static ArrayList<String> getWupServers(Context context) {
		String key = getWupNetworkKey(context);
		return getServers(context, key);
	}

	public static void clearServer(String type) {
		IpListDataManager.clearServer(type);
	}
}
