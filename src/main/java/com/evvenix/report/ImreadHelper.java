/*
 * Starts the PluginUtils SDK with the fully qualified class names of a login screen and a recharge
 * screen, both built from the app's package name. Any Throwable from construction or start-up is
 * swallowed, so init never throws.
 */
package com.evvenix.report;

import android.content.Context;

import com.evvenix.support.component.util.AndroidApiUtils;
import com.ixlara.reader.PluginUtils;

public class ImreadHelper {

   /**
    * Appended to the package name with ".", e.g. package "a.b" gives
    * "a.b.com.evvenix.module.user.account.WoquBlankLoginActivity".
    */
   private static String ACTION_LOGIN = "com.evvenix.module.user.account.WoquBlankLoginActivity";
   /**
    * Built into a full name the same way as ACTION_LOGIN.
    */
   private static String ACTION_RECHAGE = "com.evvenix.wallet.ui.activity.OpenSdkRechargeActivity";
    private static PluginUtils pluginUtils;

    public static void init(Context context){
        try {
            // The instance is kept in a static field, so a second init replaces it.
            pluginUtils = new PluginUtils(context);
            pluginUtils.startSDK(AndroidApiUtils.getPackageName(context)+"."+ACTION_LOGIN,
                    AndroidApiUtils.getPackageName(context)+"."+ACTION_RECHAGE,"","");
        }catch (Throwable e){

        }
    }

}
