/*
 * Stand-in for the ShareSDK (cn.sharesdk / com.mob), an outside sharing and sign-in SDK that no
 * registry serves. Only the members the app calls; it behaves as a device on which no sharing
 * client and no ShareSDK service is available.
 */
package cn.sharesdk.framework.authorize;

/** Customises the authorisation page; without the SDK no such page is shown. */
public class AuthorizeAdapter {

    private boolean popUpAnimationDisabled;

    public void onCreate() {
    }

    public void disablePopUpAnimation() {
        popUpAnimationDisabled = true;
    }

    public boolean isPopUpAnimationDisabled() {
        return popUpAnimationDisabled;
    }
}
