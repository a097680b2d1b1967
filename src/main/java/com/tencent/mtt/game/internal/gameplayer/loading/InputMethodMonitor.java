/*
 * Detects the soft keyboard from root view layouts and notifies a listener on the main looper. On
 * each global layout it measures the window's visible frame and compares that height with the root
 * view's height. A gap of more than keyboardThreshold pixels counts as shown, otherwise hidden.
 * Only changes of state are sent, as code 1 for shown and code 2 for hidden.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.mtt.game.base.api2.LogFacade;

/**
 * 输入法状态监测
 *
 *
 */
public class InputMethodMonitor implements Handler.Callback,
        ViewTreeObserver.OnGlobalLayoutListener {
    //输入状态监听
    public interface InputMethodListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private InputMethodListener listener;
    private Handler handler;
    private View rootView;
    private Rect visibleFrame = new Rect();
    private boolean keyboardShown;
    /**
     * Gap in pixels between root height and visible height above which the keyboard counts as
     * shown.
     */
    private int keyboardThreshold = 200;
    /**
     * Last visible height handled; -1 before the first layout, so the first measurement is always
     * evaluated.
     */
    private int lastVisibleHeight = -1;

    /**
     * 构造
     * @param rootView
     * @param listener
     */
    public InputMethodMonitor(View rootView, InputMethodListener listener) {
        this.rootView = rootView;
        handler = new Handler(Looper.getMainLooper(), this);
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        //隐藏输入提示
        if (msg.what == 2) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
            return true;
        } else if(msg.what == 1){   //显示输入提示
            if (listener != null) {
                listener.onKeyboardShown();
            }
        }
        return false;
    }

    @Override
    public void onGlobalLayout() {
        LogFacade.logEvent("QBGameInputMethodMonitor","onGlobalLayout");
        try {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
        }catch (SecurityException e){
            Log.d("InputMethodStatusMonitor:", "getWindowVisibleDisplayFrame failed !");
            e.printStackTrace();
        }
        //可见区域高度无效时忽略
        if (visibleFrame.bottom - visibleFrame.top < 0) {
            // A negative visible height is ignored and not recorded.
            return;
        }
        //不重复设置
        if (lastVisibleHeight == (visibleFrame.bottom - visibleFrame.top)) {
            // An unchanged visible height skips the rest, because a layout that does not change
            // the frame cannot change keyboard state.
            return;
        }
        int rootHeight = rootView.getHeight();
        if (rootHeight <= 0) {
            // Before the root is measured its height is 0, so nothing is decided and
            // lastVisibleHeight stays unset for the next pass.
            return;
        }
        // For example, root 1920 and visible 1100 gives a gap of 820, which is above 200, so the
        // keyboard counts as shown; visible 1800 gives 120, so it counts as hidden.
        if ((rootHeight - (visibleFrame.bottom - visibleFrame.top)) > keyboardThreshold) {
            if (!keyboardShown) {
                keyboardShown = true;
                handler.removeMessages(1);
                // Sent only on a change from hidden to shown; removing the pending code first
                // keeps one queued notice.
                handler.sendEmptyMessage(1);
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false;
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        }
        // Recorded only after a full evaluation, so skipped passes do not update it.
        lastVisibleHeight = visibleFrame.bottom - visibleFrame.top;
    }
}
