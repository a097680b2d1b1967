package com.tencent.smtt.sdk;

import android.webkit.PermissionRequest;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;

/**
 * Stand-in for the X5 browser core's chrome client (outside code, not served): Android's own
 * WebChromeClient, which hands a page's media permission request to the extension that the
 * {@link WebView} holds, and denies it when there is none or it does not handle it.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    private WebView webView;

    void attach(WebView view) {
        this.webView = view;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        ProxyWebChromeClientExtension extension = webView == null ? null : webView.getWebChromeClientExtension();
        long resources = toMask(request.getResources());
        String origin = String.valueOf(request.getOrigin());
        MediaAccessPermissionsCallback callback = new MediaAccessPermissionsCallback() {
            @Override
            public void invoke(String url, long granted, boolean allow) {
                if (allow) {
                    request.grant(fromMask(granted, request.getResources()));
                } else {
                    request.deny();
                }
            }
        };
        if (extension == null || !extension.onPermissionRequest(origin, resources, callback)) {
            request.deny();
        }
    }

    private static long bit(String resource) {
        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
            return MediaAccessPermissionsCallback.AUDIO_CAPTURE;
        } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
            return MediaAccessPermissionsCallback.VIDEO_CAPTURE;
        } else if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
            return MediaAccessPermissionsCallback.PROTECTED_MEDIA_ID;
        } else if (PermissionRequest.RESOURCE_MIDI_SYSEX.equals(resource)) {
            return MediaAccessPermissionsCallback.MIDI_SYSEX;
        }
        return 0;
    }

    private static long toMask(String[] resources) {
        long mask = 0;
        for (String resource : resources) {
            mask |= bit(resource);
        }
        return mask;
    }

    private static String[] fromMask(long mask, String[] requested) {
        java.util.ArrayList<String> out = new java.util.ArrayList<String>();
        for (String resource : requested) {
            if ((mask & bit(resource)) != 0) {
                out.add(resource);
            }
        }
        return out.toArray(new String[0]);
    }
}
