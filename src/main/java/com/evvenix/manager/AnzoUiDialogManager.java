/*
 * Factory and preset helpers for the numbered dialog fragments. Each initDialog method returns a
 * new, unconfigured instance. showBindPhoneDialog builds a two-button prompt that either dismisses
 * itself or opens the external verification-code page for a result.
 */
package com.evvenix.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.dialogs.AnzoUiDialog2Fragment;
import com.evvenix.dialogs.AnzoUiDialog3Fragment;
import com.evvenix.dialogs.AnzoUiDialog4Fragment;
import com.evvenix.dialogs.AnzoUiDialog5Fragment;
import com.evvenix.dialogs.AnzoUiDialog6Fragment;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.dialogs.AnzoUiDialog8Fragment;
import com.evvenix.dialogs.AnzoUiDialog9Fragment;
import com.evvenix.ui.BaseActivity;

public class AnzoUiDialogManager {
    /**
     * Nothing is cached: every call returns a separate fragment, and the caller handles its setup
     * and display.
     */
    public static AnzoUiDialog1Fragment initDialog1() {
        return new AnzoUiDialog1Fragment();
    }

    public static AnzoUiDialog2Fragment initDialog2() {
        return new AnzoUiDialog2Fragment();
    }

    public static AnzoUiDialog5Fragment initDialog5() {
        return new AnzoUiDialog5Fragment();
    }

    public static AnzoUiDialog3Fragment initDialog3() {
        return new AnzoUiDialog3Fragment();
    }

    public static AnzoUiDialog4Fragment initDialog4() {
        return new AnzoUiDialog4Fragment();
    }

    public static AnzoUiDialog6Fragment initDialog6() {
        return new AnzoUiDialog6Fragment();
    }

    public static AnzoUiDialog7Fragment initDialog7() {
        return new AnzoUiDialog7Fragment();
    }

    public static AnzoUiDialog8Fragment initDialog8() {
        return new AnzoUiDialog8Fragment();
    }

    public static AnzoUiDialog9Fragment initDialog9() {
        return new AnzoUiDialog9Fragment();
    }


    /**
     * The activity must be a FragmentActivity because it is cast before display; any other
     * Activity throws ClassCastException. The dialog is returned so callers can dismiss it later.
     */
    public static AnzoUiDialog1Fragment showBindPhoneDialog(final Activity activity){
        final AnzoUiDialog1Fragment d1 = initDialog1();
        d1.setContentMessage("绑定手机号后才能进行发表哦！");
        d1.setLeftButtonMessage("取消");
        d1.setRightButtonMessage("立刻去绑定");
        d1.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids an exception if the activity state was already
                // saved when the button is pressed.
                d1.dismissAllowingStateLoss();
            }
        });
        d1.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Marks the request origin as "bind" in the extras passed to the external page.
                bundle.putString("from", "bind");
                // The result comes back to activity under CODE_GET_VERTIFYCODE; this listener does
                // not dismiss the dialog.
                AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(activity, TopicHelper.EXTERNAL_PAGE_GET_VERTIFYCODE, bundle, BaseActivity.CODE_GET_VERTIFYCODE);
            }
        });
        d1.showStyleDialog((FragmentActivity) activity);
        return d1;
    }
}
