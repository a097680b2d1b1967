/*
 * Reports device facts from android.os.Build, the telephony and Wi-Fi services, a getprop shell
 * call and the file system, and answers many "is this device X" questions. Most model checks test
 * whether Build.MODEL contains a fixed substring, case-sensitively unless noted, and return false
 * if anything throws. A few compare MODEL, BRAND or PRODUCT exactly or ignoring case, and the
 * Meizu check combines three Build fields. No state is kept between calls.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 设备信息工具类
 */

public class TelephoneUtil {

    /**
     * @return 设备型号
     */
    public static String getMachineName() {
        return Build.MODEL;// 设备型号
    }

    /**
     * SDK版本，如Build.VERSION_CODES.CUPCAKE;
     *
     * @return sdk version
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns Build.MANUFACTURER as is; isHTCPhone lowercases it before matching.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 判断是否为小米2
     *
     * @return
     */
    public static boolean isMI2Moble() {
        try {
            // A substring test, so "MI 2S" and "MI 2A" also match; the try/catch turns any
            // exception into false.
            if (TelephoneUtil.getMachineName().contains("MI 2")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否是小米手机
     *
     * @return
     */
    public static boolean isMIMoble() {
        // Case-sensitive: any model containing "HM" or "MI", such as "MI 2" or "HM NOTE", returns
        // true.
        if (TelephoneUtil.getMachineName().contains("HM")
                || TelephoneUtil.getMachineName().contains("MI")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取系统属性
     *
     * @param propName
     * @return
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and returns only the first line of its output. An
            // IOException yields null, and readLine also gives null when nothing is printed. The
            // finally block closes the reader again, which has no effect after the first close.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * 判断是否是htc手机
     *
     * @return
     */
    public static boolean isHTCPhone() {

        try {
            // Both fields are lowercased, so a model "HTC One" or a manufacturer "htc" matches.
            if (TelephoneUtil.getMachineName().toLowerCase().contains("htc")
                    || TelephoneUtil.getManufacturer()
                    .toLowerCase().contains("htc")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为5830手机
     *
     * @return
     */
    public static boolean is5830_Movbile() {
        try {
            if (TelephoneUtil.getMachineName().contains("GT-S5830")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为i9100g手机
     *
     * @return
     */
    public static boolean isI9100g_Movbile() {
        try {
            // Case-sensitive, so only a lowercase "i9100g" inside the model matches.
            if (TelephoneUtil.getMachineName().contains("i9100g")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为k860i手机
     *
     * @return
     */
    public static boolean isk860i_Movbile() {
        try {
            // Two spellings are tested because contains is case-sensitive.
            if (TelephoneUtil.getMachineName().contains("k860i")
                    || TelephoneUtil.getMachineName().contains("K860i")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为S868t手机
     *
     * @return
     */
    public static boolean isS868t_Movbile() {
        try {
            if (TelephoneUtil.getMachineName().contains("S868t")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // 判断是否为K900手机
    public static boolean isK900Movbile() {
        try {
            if (TelephoneUtil.getMachineName().contains("K900")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // 判断是否note2
    public static boolean isNote2() {
        try {
            // "GT-N71" covers any model that contains it, such as GT-N7100 or GT-N7108, and
            // "SCH-N719" adds the variant that isN719 also checks.
            if (TelephoneUtil.getMachineName().contains("GT-N71")
                    || TelephoneUtil.getMachineName().contains("SCH-N719")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // 小米2=mi 2
    // g5830=GT-S5830 i9100g=i9100g k860i=K860i
    // SCH-I9300(Samsung Galaxy S III(三星 Galaxy SⅢ))=GT-I93
    // SCH-N719(Samsung Galaxy Note II LTE GT-N7108( 联通版))
    // i9220
    // m35=M35

    public static boolean is9300() {
        // "GT-I93" is a prefix test, so GT-I9300 and GT-I9308 both match.
        try {
            if (TelephoneUtil.getMachineName().contains("GT-I93")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isI939D() {
        try {
            if (TelephoneUtil.getMachineName().contains("SCH-I939D")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isN719() {
        try {
            // Tests the same substring that isNote2 also accepts.
            if (TelephoneUtil.getMachineName().contains("SCH-N719")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean isI9520() {
        try {
            if (TelephoneUtil.getMachineName().contains("GT-I9502")) {// Samsung
                // Galaxy
                // S4
                // GT-I9502=三星
                // Galaxy
                // s4
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isI9220() {
        try {
            // Lowercase "i": a model written "GT-I9220" does not contain "i9220".
            if (TelephoneUtil.getMachineName().contains("i9220")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为flyme系统，根据手机属性返回flyme标识
     *
     * @return
     */
    public static boolean isFlyme() {
        // DISPLAY is the user-visible build ID; it is uppercased so "Flyme OS 4.5" matches.
        return Build.DISPLAY != null
                && Build.DISPLAY.toUpperCase().contains("FLYME");
    }

    /**
     * 判断当前的设备是不是是魅族的产品
     *
     * @return
     */
    public static boolean isMeizu() {
        // True if any of the three holds: PRODUCT is tried first, then the display string, then
        // MANUFACTURER, and each one guards against null.
        return isMeizuProduct() || isFlyme() || isMeizuManufacturer();
    }

    private static boolean isMeizuManufacturer() {
        return Build.MANUFACTURER != null
                && Build.MANUFACTURER.toUpperCase().contains("MEIZU");
    }

    private static boolean isMeizuProduct() {
        return Build.PRODUCT != null
                && Build.PRODUCT.toUpperCase().contains("MEIZU");
    }

    public static boolean isM353() {
        try {
            // Any model containing "M35", such as "M353" or "M355", matches.
            if (TelephoneUtil.getMachineName().contains("M35")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMX4() {
        try {
            // A substring test, so "MX4 Pro" also matches.
            if (TelephoneUtil.getMachineName().contains("MX4")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMX1() {
        try {
            // Lowercasing makes "M1" and "m1" both match, and any model containing that pair in
            // either case returns true.
            if (TelephoneUtil.getMachineName().toLowerCase().contains("m1")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isC6802() {
        try {
            if (TelephoneUtil.getMachineName().contains("C6802")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHTCDesire() {
        try {
            // Case-sensitive: "HTC Desire 816" matches, but "htc desire" does not.
            if (TelephoneUtil.getMachineName().contains("HTC Desire")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNexus() {
        try {
            // Any model containing "Nexus", such as "Nexus 5", matches.
            if (TelephoneUtil.getMachineName().contains("Nexus")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean isMT_xt1033() {
        try {
            // Both must match ignoring case: a model of exactly "XT1033" and a brand of
            // "motorola". A longer model string such as "XT1033 dual" fails.
            if (Build.MODEL.equalsIgnoreCase("XT1033") && Build.BRAND.equalsIgnoreCase("motorola")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean isHisense() {
        try {
            // equalsIgnoreCase, so "HISENSE" and "hisense" both match.
            if (Build.BRAND.equalsIgnoreCase("Hisense")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAmazon() {
        try {
            // PRODUCT is matched loosely, lowercased and by substring, while BRAND must equal
            // "Amazon" exactly, case included.
            if (Build.PRODUCT.toLowerCase().contains("amazon") || Build.BRAND.equals("Amazon")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCoolpad_8675() {
        try {
            // An exact, case-sensitive comparison, including the space.
            if (Build.MODEL.equals("Coolpad 8675")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSony_L50t() {
        try {
            if (Build.MODEL.equalsIgnoreCase("L50t") && Build.BRAND.equalsIgnoreCase("Sony")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取手机IMEI号
     *
     * @param context
     * @return IMEI
     */
    public static String getIMEI(Context context) {
        // Returns whatever TelephonyManager.getDeviceId reports; unlike the model checks, nothing
        // here is caught.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取手机MAC地址
     *
     * @param context
     * @return MAC
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Reads the MAC from the current Wi-Fi connection info; as in getIMEI, exceptions reach
        // the caller.
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


    /**
     * 判断手机是否有root权限
     *
     * @return boolean
     */
    public static boolean hasRootPermission() {
        // Starts as true and becomes false only when neither /system/bin/su nor /system/xbin/su
        // exists or the file check throws. Either file alone gives true.
        boolean rooted = true;
        try {
            File su = new File("/system/bin/su");
            if (!su.exists()) {
                su = new File("/system/xbin/su");
                if (!su.exists()) {
                    rooted = false;
                }
            }
        } catch (Exception e) {
            rooted = false;
        }
        return rooted;

    }

    /**
     * 返回sdk版本号
     *
     * @return
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Returns the same value as getSDKVersion, boxed and then unboxed.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

}
