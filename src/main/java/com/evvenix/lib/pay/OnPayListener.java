/*
 * App-side hook that supplies payment parameters and receives result codes, keyed by platform
 * name.
 */
package com.evvenix.lib.pay;

public interface OnPayListener {


    Object onParams(String platform);

    void onResponse(String platform, int code);
}
