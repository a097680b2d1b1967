/*
 * Stores and reads two pixel heights, the soft keyboard height and a bottom virtual bar height, as
 * int keys through SettingHelper.
 */
package com.evvenix.support.component.util;

import android.content.Context;

public class SettingUtility {
    private static final String SOFTKEYBOARD_HEIGHT = "default_softkeyboard_height";
    private static final String BOTTOM_VIRVAL_BAR = "default_bottom_virval_bar"; // 默认虚拟导航栏高度

    private SettingUtility() {
    }

    public static void setDefaultSoftKeyBoardHeight(Context context, int height) {
        SettingHelper.setEditor(context, SOFTKEYBOARD_HEIGHT, height);
    }

    /**
     * With nothing stored, the fallback is 260 passed through UiUtils.dip2px; that conversion runs
     * on every call, even when a value exists.
     */
    public static int getDefaultSoftKeyBoardHeight(Context context) {
        return SettingHelper.getSharedPreferences(context, SOFTKEYBOARD_HEIGHT,
                UiUtils.dip2px(context, 260.0F));
    }

    public static void setDefaultVirvalHeight(Context context, int height) {
        SettingHelper.setEditor(context, BOTTOM_VIRVAL_BAR, height);
    }

    /**
     * Returns 0 until a height has been saved.
     */
    public static int getDefaultVirvalHeight(Context context) {
        return SettingHelper.getSharedPreferences(context, BOTTOM_VIRVAL_BAR,
                0);
    }
}
