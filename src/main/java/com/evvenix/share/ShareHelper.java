/*
 * Turns share action events into toast messages and, after a completed share, may ask a listener
 * to report it. onPlatformAction picks a message for each action type, and completion goes through
 * shareComplete, which handles copy-link and more-options separately. Action types not listed in
 * the switch do nothing.
 */
package com.evvenix.share;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.AppContext;
import com.evvenix.R;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ToastUtil;

public class ShareHelper {

    private PlatfromActionListener mListener;

    public void setPlatfromActionListener(PlatfromActionListener listener) {
        this.mListener = listener;
    }

    public interface PlatfromActionListener {
        public void shareReport();
    }

    public void onPlatformAction(Context context, ShareEnum.ActionType actinType, ShareEnum.PlatformType type) {
        switch (actinType) {
            case START:
                ToastUtil.showToast(context, context.getString(R.string.share_start));
                break;
            case COMPLETE:
                shareComplete(context, type);
                break;
            case ERROR:
                ToastUtil.showToastLong(context, context.getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtil.showToastLong(context, context.getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtil.showToastLong(context, context.getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtil.showToast(context, context.getString(R.string.share_error_no_wx_client));
                break;
            case ERROR_NO_QZONE_CLIENT:
                ToastUtil.showToast(context, context.getString(R.string.share_error_no_qzone_client));
                break;
        }
    }

    /**
     * Copy-link shows a fixed copied message and more-options shows nothing. Every other platform
     * shows the success toast and then calls shareReport(), but only when a listener is set and
     * the current user id is neither empty nor "0".
     */
    private void shareComplete(Context context, ShareEnum.PlatformType type) {
        switch (type) {
            case COPY_LINK:
                ToastUtil.showToast(context, "已复制");
                break;
            case MORE:
                break;
            default:
                ToastUtil.showToast(context, context.getString(R.string.share_success));
                if (mListener != null && type != ShareEnum.PlatformType.COPY_LINK) {
                    String uid = AppContext.getInstance().getmUserId();
                    if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
                        mListener.shareReport();
                    }
                }
                break;
        }
    }

}
