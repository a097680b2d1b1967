/*
 * Combines the link-opening and share-center contracts, adding share availability, external link
 * opening with a boolean result, and image sharing reported through a ValueCallback.
 */
package com.tencent.h5game.sdk.priv;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.interfaces.IHostLinkOpener;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;

public interface IShareLinkBridge extends IHostLinkOpener, IHostShareCenter
{
    boolean isShareEnabled();
    
    boolean openExternalLink(final String p0);
    
    void shareImageWithCallback(final String p0, final Bitmap p1, final String p2, final ValueCallback p3);
}
