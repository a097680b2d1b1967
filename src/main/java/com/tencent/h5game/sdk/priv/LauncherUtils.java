/*
 * Inspects the device's home-screen launchers through PackageManager and ActivityManager. It finds
 * the package that handles the HOME intent by default, the HOME-capable package at the top of the
 * running tasks, and a content URI for a launcher's favorites table. getFavoritesUri chains
 * findLauncherProvider, which picks one content provider of the package, with buildFavoritesUri,
 * which gives a special path for two packages, and otherwise falls back to a generic favorites
 * path. All methods are static and keep no state; most errors are caught and printed, and the
 * method returns null or an empty string.
 */
package com.tencent.h5game.sdk.priv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LauncherUtils {
    /**
     * Selection order: a provider whose authority equals the package name, for the two packages
     * findProviderByPackage knows; then the first exported provider whose read permission contains
     * READ_SETTINGS and whose write permission is empty or contains WRITE_SETTINGS; then the
     * package's first provider. Null comes back only when the package info or its provider list is
     * null or empty.
     */
    private static ProviderInfo findLauncherProvider(PackageInfo packageInfo) {
        ProviderInfo provider = null;
        if (packageInfo != null && packageInfo.providers != null && packageInfo.providers.length > 0) {
            provider = findProviderByPackage(packageInfo.packageName, packageInfo.providers);
            if (provider == null) {
                ProviderInfo[] providers = packageInfo.providers;
                int count = providers.length;

                // Fall back to an exported provider guarded by the launcher settings permissions
                for(int i = 0; i < count; ++i) {
                    ProviderInfo candidate = providers[i];
                    if (!TextUtils.isEmpty(candidate.readPermission) && candidate.exported && candidate.readPermission.contains("READ_SETTINGS") && (TextUtils.isEmpty(candidate.writePermission) || candidate.writePermission.contains("WRITE_SETTINGS"))) {
                        provider = candidate;
                        break;
                    }
                }

                if (provider == null) {
                    // Last resort, so any package with at least one provider always yields a
                    // result.
                    provider = packageInfo.providers[0];
                }
            }
        }

        return provider;
    }

    /**
     * For the two listed package names, returns the provider whose authority equals that name, or
     * null if none matches; any other package gets null, and the caller falls back to the
     * permission search.
     */
    private static ProviderInfo findProviderByPackage(String packageName, ProviderInfo[] providers) {
        ProviderInfo found;
        int count;
        int i;
        ProviderInfo candidate;
        if (packageName.equals("com.baidu.launcher")) {
            found = null;
            count = providers.length;

            for(i = 0; i < count; ++i) {
                candidate = providers[i];
                if (candidate.authority.equals("com.baidu.launcher")) {
                    found = candidate;
                    break;
                }
            }

            return found;
        } else if (packageName.equals("com.baidu.home2")) {
            found = null;
            count = providers.length;

            for(i = 0; i < count; ++i) {
                candidate = providers[i];
                if (candidate.authority.equals("com.baidu.home2")) {
                    found = candidate;
                    break;
                }
            }

            return found;
        } else {
            return null;
        }
    }

    public static Uri getFavoritesUri(Context context, String packageName) {
        ProviderInfo provider = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            // 8 = PackageManager.GET_PROVIDERS
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 8);
            provider = findLauncherProvider(packageInfo);
            if (provider != null) {
                Uri uri = buildFavoritesUri(packageName, provider.authority);
                if (uri != null) {
                    return uri;
                }

                return Uri.parse("content://" + provider.authority + "/favorites?notify=true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only the two listed packages get the favorites1 path; every other package, and an empty
     * name, gets null so getFavoritesUri builds the generic path.
     */
    private static Uri buildFavoritesUri(String packageName, String authority) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else if (!TextUtils.equals(packageName, "com.nd.android.pandahome2") && !TextUtils.equals(packageName, "com.nd.android.smarthome")) {
            return null;
        } else {
            return Uri.parse("content://" + authority + "/favorites1/favorites/?notify=true");
        }
    }

    /**
     * Returns the package of the activity resolved for MAIN/HOME. It returns an empty string for a
     * null context, no resolution, a missing activityInfo, an empty package name, or a result in
     * the "android" package, which is treated as no single home app.
     */
    public static String getHomePackageName(Context context) {
        if (context != null) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");

            try {
                PackageManager packageManager = context.getPackageManager();
                // 65536 = PackageManager.MATCH_DEFAULT_ONLY
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 65536);
                if (resolveInfo != null) {
                    if (resolveInfo.activityInfo == null) {
                        return "";
                    }

                    if (!TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                        if (TextUtils.equals("android", resolveInfo.activityInfo.packageName)) {
                            return "";
                        }

                        return resolveInfo.activityInfo.packageName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns null when no HOME-capable package exists or the task list is unavailable. Otherwise
     * it scans up to 50 running tasks in the order ActivityManager returns them and gives the
     * first top-activity package that is HOME-capable.
     */
    public static String getTopLauncherPackage(Context context) {
        ArrayList homePackages = getHomeActivityPackages(context);
        if (homePackages.size() == 0) {
            return null;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            List runningTasks = null;

            // Any error, such as a refused task query, is printed and leaves runningTasks null, so
            // the method returns null.
            try {
                List tasks = activityManager.getRunningTasks(50);
                runningTasks = tasks;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (runningTasks != null && !runningTasks.isEmpty()) {
                Iterator iterator = runningTasks.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) iterator.next();
                    String topPackage = taskInfo.topActivity.getPackageName();
                    if (homePackages.contains(topPackage)) {
                        return topPackage;
                    }
                }

                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Lists the package of every activity answering MAIN/HOME with the default-only flag. A
     * package with several home activities appears more than once. An exception stops the loop and
     * returns the entries collected so far, possibly none.
     */
    private static ArrayList getHomeActivityPackages(Context context) {
        ArrayList packages = new ArrayList();

        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List resolveInfos = packageManager.queryIntentActivities(intent, 65536);
            Iterator iterator = resolveInfos.iterator();

            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                packages.add(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception e) {
        }

        return packages;
    }
}
