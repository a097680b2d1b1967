/*
 * Keeps the screen from jumping while the smiley panel and the soft keyboard swap places. Showing
 * the panel pins the content container to a fixed height, and hiding it releases the pin either at
 * once or 200 ms after the keyboard is asked to open. The container's layout params must be
 * LinearLayout.LayoutParams, or the casts throw. It also stores the height of the on-screen
 * navigation bar.
 */
package com.evvenix.module.sns.topic.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvenix.module.sns.topic.widget.ToolBarLayout;
import com.evvenix.support.component.util.SettingUtility;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;

public class ToolbarLayoutUtils {

    public static void showSmileyPicker(BaseActivity activity, ToolBarLayout toolBarLayout, RelativeLayout mainView, boolean needAnim) {
        toolBarLayout.show(activity, needAnim);
        int appContentHeight = SmileyPickerUtility.getAppContentHeight(activity);
        lockContainerHeight(mainView, appContentHeight);
    }

    public static void showNoActionBarSmileyPicker(BaseActivity activity, ToolBarLayout toolBarLayout, RelativeLayout mainView, boolean needAnim) {
        toolBarLayout.show(activity, needAnim);
        lockContainerHeight(mainView, SmileyPickerUtility.getAppContentHeightNoActionBar(activity));
    }

    public static void hideSmileyPicker(BaseActivity activity, ToolBarLayout toolBarLayout, final RelativeLayout mainView, EditText mEtContent, final boolean needShowKeyboard) {
        if (toolBarLayout.isShown()) {
            if(needShowKeyboard) {
                // Pinning the height at the panel's top keeps the container at its current size
                // while the panel goes away and the keyboard takes its place; the delayed release
                // lets the keyboard finish opening first.
                lockContainerHeight(mainView, toolBarLayout.getTop());
                toolBarLayout.hide(activity);
                SmileyPickerUtility.showKeyBoard(mEtContent);
                mEtContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed(mainView);
                    }
                }, 200);
            } else {
                toolBarLayout.hide(activity);
                unlockContainerHeightDelayed(mainView);
            }
        }
    }

    /**
     * Weight 0 stops the parent LinearLayout from stretching the container, so the fixed height
     * governs; unlock restores weight 1 so it again shares the leftover space.
     */
    public static void lockContainerHeight(RelativeLayout mainView, int appContentHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
        params.height = appContentHeight;
        params.weight = 0.0F;
    }

    public static void unlockContainerHeightDelayed(RelativeLayout mainView) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
        params.weight = 1.0F;
    }

    public static void setBottomVirvalBarHeight(Activity at) {
        int screenHeight = SmileyPickerUtility.getScreenHeight(at);//获取屏幕高度
        int statusBarHeight = SmileyPickerUtility.getStatusBarHeight(at);//获取状态栏高度
        int appHeight = SmileyPickerUtility.getAppHeight(at);
        // Example: a 1920 screen with a 60 status bar and a 1780 app area gives a stored height of
        // 80.
        SettingUtility.setDefaultVirvalHeight(at, screenHeight - statusBarHeight - appHeight);//保存虚拟按键栏高度
    }
}
