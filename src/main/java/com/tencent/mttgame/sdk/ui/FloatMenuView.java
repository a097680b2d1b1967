/*
 * Wraps the hover view and turns a back-key press into an exit flow. onKeyDown records the press's
 * down time, and onKeyUp acts only on the matching release. It then shows an ExitDialog if the
 * gift items carried an exit warning, or runs requestExit otherwise. requestExit looks for visible
 * downloads still running and either asks the user through a dialog whose buttons lead to
 * ContinueDownloadListener and ExitGameListener, or calls the IFloatMenuListener at once.
 */
package com.tencent.mttgame.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.Dialog;
import com.tencent.mtt.game.base.model.GiftItem;
import com.tencent.mtt.game.internal.gameplayer.hover.GamePlayerHover;
import com.tencent.mttgame.sdk.X5GameSDK;
import com.tencent.x5gamesdk.database.DownloadDatabase;
import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;

import java.util.Iterator;
import java.util.List;

public class FloatMenuView extends FrameLayout {

    X5GameSDK.IFloatMenuListener listener;
    /**
     * Text of the first gift item of type 3, or empty; a non-empty value sends the back key to an
     * ExitDialog instead of requestExit.
     */
    private String exitWarning;
    /**
     * Down time of the last back press seen by onKeyDown, or -1 while none is pending.
     */
    private long downTime = -1;

    public FloatMenuView(Context context, GamePlayerHover hover,
        X5GameSDK.IFloatMenuListener listener, List giftItems) {
        super(context);
        View contentView = hover.getView();
        addView(contentView);
        // Focus is taken so that key events, including back, are dispatched to this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();
        this.listener = listener;
        this.exitWarning = "";
        if (giftItems != null) {
            for (Iterator it = giftItems.iterator(); it.hasNext(); ) {
                GiftItem item = (GiftItem) it.next();
                if (item.type == 3) {
                    this.exitWarning = item.text;
                    // Returning ends the constructor at the first match, after every field is
                    // already set.
                    return;
                }
            }
        }
    }

    final void requestExit() {
        boolean hasDownloadTaskInProgress = false;

        List<DownloadTask> tasks = DownloadDatabase.getDownloadTasks();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                // Hidden tasks never block exit.
                if (task != null && !task.isHidden()) {
                    final byte status = task.getStatus();
                    // statuses that count as a running download
                    if (status == 0
                        || status == 1
                        || status == 2) {
                        hasDownloadTaskInProgress = true;
                        break;
                    }
                }
            }
        }
        if (hasDownloadTaskInProgress) {
            Dialog downloader = GameFacade.getInstance().getDialog(getContext());
            downloader.setPositiveButton("继续下载", new ContinueDownloadListener(this));
            downloader.setNegativeButton("退出游戏", new ExitGameListener(this));
            downloader.setMessage("有下载任务正在进行，退出游戏将停止下载");
            downloader.show();
        } else {
            listener.onExitButtonClicked();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            long downTime = keyEvent.getDownTime();
            // Only a release whose down time equals the recorded one acts, so a release whose
            // press this view did not see is consumed without opening anything.
            if (this.downTime == downTime) {
                if (!TextUtils.isEmpty(this.exitWarning)) {
                    ExitDialog exitDialog = new ExitDialog(getContext(), this.exitWarning);
                    exitDialog.setListener(new ExitDialogListener(this));
                    exitDialog.show();
                    // The warning text is passed as the dialog's URL and is loaded into its web
                    // view after show.
                    exitDialog.exitGame();
                } else {
                    requestExit();
                }
            }
            // Reset after every back release; the next press must be recorded again by onKeyDown.
            this.downTime = -1;
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            downTime = keyEvent.getDownTime();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
