package com.tencent.h5game.sdk.interfaces;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IHostShareCenter {
    boolean supportUserCenter();

    void share(Context context, int shareType, String shareUrl, String thumbnailUrl, String title, String description, int shareToApp, ValueCallback callback);

    void visitUserCenter(int loginType, String accountId);
}
