/*
 * Host sharing contract: share sends a link with thumbnail, title and description and reports an
 * H5GameShareResult through its callback; the user-center methods take a login type and account
 * id.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameShareResult;

public interface IHostShareCenter {
    boolean supportUserCenter();

    void share(Context context, int shareType, String shareUrl, String thumbnailUrl, String title, String description, int shareToApp, ValueCallback<H5GameShareResult> callback);

    void visitUserCenter(int loginType, String accountId);
}
