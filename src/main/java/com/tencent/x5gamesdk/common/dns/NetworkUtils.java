/*
 * Static helpers that read the connectivity, Wi-Fi and telephony system services. When a context,
 * service or value is missing they return null or a placeholder ("UNKNOW", "NULL", -1) instead of
 * throwing. buildNetworkKey joins these values into a string that identifies the current network.
 * getWupServers uses that string as the key for server lists kept by IpListDataManager, and the
 * remaining methods pass straight through to that manager.
 */
package com.tencent.x5gamesdk.common.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;


import java.util.ArrayList;

public class NetworkUtils {
	public static TelephonyManager getTelephonyManager(Context context) {
		if (context == null) {
			return null;
		}
		// This catches Error rather than Exception, so a failure while looking up the service
		// gives null.
		try {
			return (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Error e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getNetworkExtraInfo(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? "UNKNOW" : info
				.getExtraInfo();
	}

	public static String getNetworkTypeName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? "UNKNOW" : info
				.getTypeName();
	}

	/**
	 * The network operator string is the country code followed by the network code. For "12345"
	 * the first three characters "123" are the country code and the rest, "45", is the network
	 * code.
	 */
	public static String getMobileNetworkCode(Context context) {
		TelephonyManager telephony = getTelephonyManager(context);
		if (telephony == null) {
			return "NULL";
		}
		String operator = telephony.getNetworkOperator();
		if (TextUtils.isEmpty(operator)) {
			return "NULL";
		}
		// An operator string shorter than three characters makes substring throw, and the result
		// is then "NULL".
		try {
			operator = operator.substring(3);
		} catch (Exception e) {
			operator = "NULL";
		}
		return operator;
	}

	public static String getMobileCountryCode(Context context) {
		TelephonyManager telephony = getTelephonyManager(context);
		if (telephony == null) {
			return "NULL";
		}
		String operator = telephony.getNetworkOperator();
		if (TextUtils.isEmpty(operator)) {
			return "NULL";
		}
		try {
			operator = operator.substring(0, 3);
		} catch (Exception e) {
			operator = "NULL";
		}
		return operator;
	}

	public static ConnectivityManager getConnectivityManager(Context context) {
		if (context != null) {
			return (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return null;
	}

	public static WifiManager getWifiManager(Context context) {
		if (context != null) {
			try {
				return (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static WifiInfo getWifiInfo(Context context) {
		WifiManager manager = getWifiManager(context);
		if (manager == null)
			return null;
		try {
			return manager.getConnectionInfo();
		} catch (Throwable t) {
			return null;
		}
	}

	public static String getWifiBssid(Context context) {
		WifiInfo info = getWifiInfo(context);
		return info == null ? "UNKNOW" : info
				.getBSSID();
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = getConnectivityManager(context);
		if (manager == null)
			return null;
		try {
			return manager.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This returns -1 when there is no active network, which never equals
	 * ConnectivityManager.TYPE_WIFI.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? -1 : info.getType();
	}

	public static boolean hasActiveNetwork(Context context) {
		return getActiveNetworkInfo(context) != null;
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

	/**
	 * The remove, cache-check and clear helpers call static methods and need no context. The save
	 * and get helpers go through the manager instance obtained from the context.
	 */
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
	 * The parts are joined with no separators: type name, numeric type, BSSID on Wi-Fi or extra
	 * info otherwise, country code, network code, then the type. With no active network and no
	 * telephony service, type "wup" gives "UNKNOW-1UNKNOWNULLNULLwup". A null or empty type
	 * becomes "" so the word "null" never ends the key.
	 */
	public static String buildNetworkKey(Context context, String type) {
		type = (TextUtils.isEmpty(type) ? "" : type);

		int networkType = getNetworkType(context);
		String strSSIDBSSID = null;
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			strSSIDBSSID = NetworkUtils.getWifiBssid(context);
		} else {
			strSSIDBSSID = NetworkUtils.getNetworkExtraInfo(context);
		}
		String typeName = NetworkUtils.getNetworkTypeName(context);
		String strMCC = NetworkUtils.getMobileCountryCode(context);
		String strMNC = NetworkUtils.getMobileNetworkCode(context);
		return typeName + networkType + strSSIDBSSID + strMCC + strMNC
				+ type;
	}

	/**
	 * The key depends on the current network, so switching networks looks up a different stored
	 * list.
	 */
	public static ArrayList<String> getWupServers(Context context) {
		String key = getWupNetworkKey(context);
		return getServers(context, key);
	}

	public static void clearServer(String type) {
		IpListDataManager.clearServer(type);
	}
}
