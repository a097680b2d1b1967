/*
 * Handles WeChat callbacks delivered through WechatHandlerActivity. An app-message request just
 * brings up this app through its launch intent, while a show-message request toasts the extInfo
 * string of a WXAppExtendObject payload.
 */
package com.torlavio.pathofexile.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.evvenix.support.component.util.ActivityUtils;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 这里只是打开本应用
     * </p>
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {

        // The launch intent is looked up from the package manager on each call, so it follows
        // whichever activity the manifest marks as launcher.
        ActivityUtils.next(this, getPackageManager().getLaunchIntentForPackage(getPackageName()));

    }

    /**
     * 处理微信向第三方应用发起的消息
     * <p>
     * 将消息中附带的应用自定义信息用Toast展示出来
     * </p>
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Messages with any other media type, or with none, are ignored and nothing is shown.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }


}
