/*
 * Customizes the ShareSDK authorization screen by disabling its pop-up animation once created.
 */
package com.evvenix.base;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        disablePopUpAnimation();
    }


}
