package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvenix.GlobalDefine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device, package and screen facts the app sends with its requests or lays out by.
 * Values the system withholds come back as "".
 */
public class AndroidApiUtils {

    /**
     * The cast is unchecked. A wrong T fails with ClassCastException where the value is used, and
     * an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * A picture of the view as it is drawn now; with whiteBackground the transparent parts come
     * out white (as for sharing a screenshot).
     */
    public static Bitmap getBitmapByView(ViewGroup view, boolean whiteBackground) {
        // createBitmap throws on a size of 0. A view not yet laid out gives a 1x1 picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (whiteBackground) {
            // Filled before drawing so that the view's own content lands on top of the white.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static void hideInput(Context context, EditText editText) {
        UiUtils.hideInput(editText, context);
    }

    public static void showInput(Context context, EditText editText) {
        UiUtils.showInput(editText, context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowsWidth(Activity activity) {
        // Same value as getScreenWidth: the display's width, not this window's.
        return getScreenWidth(activity);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int DipToPixels(Context context, int dip) {
        return UiUtils.dip2px(context, dip);
    }

    /**
     * "WIFI", "MOBILE" or "" offline.
     */
    public static String GetNetworkType(Context context) {
        String type = NetworkUtils.getCurrentNetType(context);
        // Any other type, null included, counts as "MOBILE".
        if ("wifi".equals(type)) {
            return "WIFI";
        }
        if ("none".equals(type)) {
            return "";
        }
        return "MOBILE";
    }

    public static String getIMEI(Context context) {
        // getDeviceId throws SecurityException without the phone-state permission. That exception
        // is caught here and gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOperators(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A meta-data value of the application in the manifest, "" when absent.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            // Without GET_META_DATA, metaData would be null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                // String.valueOf turns a non-text value into text, e.g. the integer 5 into "5".
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The web view's own user agent with the app's mark, name and version appended, so that the
     * app's web pages know they run inside it.
     */
    public static String getAnzoUseAgentString(Context context, String userAgent) {
        // The appended number is the version code, not the version name. A null userAgent leaves a
        // leading space.
        return (userAgent == null ? "" : userAgent) + " " + GlobalDefine.USER_AGENT_STRING + " "
                + GlobalDefine.APP_NAME + " " + getVersionCode(context);
    }

    public static String getMacAddress(Context context) {
        return getLocalMacAddress(context);
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // The application context is used so that the service holds no Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of this device that is not the loopback one.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress a = addrs.nextElement();
                    // A 4-byte address is IPv4. "First" follows the order in which the system
                    // lists interfaces and addresses.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The "Serial" line of /proc/cpuinfo, "" when the kernel shows none.
     */
    public static String getCPUSerial() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    int i = line.indexOf(':');
                    // The text after the first colon, trimmed. A "Serial" line with no colon gives
                    // "".
                    return i >= 0 ? line.substring(i + 1).trim() : "";
                }
            }
        } catch (Exception e) {
            // no cpuinfo to read
        } finally {
            try {
                // Runs on every path, the early return included.
                if (br != null) br.close();
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
