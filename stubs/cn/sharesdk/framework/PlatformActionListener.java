/*
 * Stand-in for the ShareSDK (cn.sharesdk / com.mob), an outside sharing and sign-in SDK that no
 * registry serves. Only the members the app calls; it behaves as a device on which no sharing
 * client and no ShareSDK service is available.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
