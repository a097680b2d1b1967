/*
 * Builds and places a small popup of comment actions (delete, copy, report). buildCommentDialog
 * inflates the layout, then wires or hides each action. showCommentDialog then places the popup
 * above or below the pressed view and tints that view until the popup is dismissed. Both methods
 * share the static DIALOG_HEIGHT, which only buildCommentDialog sets. showCommentDialog falls back
 * to that value while the popup's content is still unmeasured, so a build has to run before a
 * show.
 */
package com.evvenix.module.sns.topic;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseActivity;

public class CommentDialogHelper {

    /**
     * Holds the height in pixels of the last built dialog. It stays 0 until the first build, so an
     * earlier show would place a zero-height popup.
     */
    private static int DIALOG_HEIGHT = 0;

    public static PopupWindow buildCommentDialog(final BaseActivity activity, CommentBean commentBean, final View view, OnClickListener deleteClickListener, boolean addAtUser) {
        return buildCommentDialog(activity, commentBean, view, deleteClickListener, addAtUser, null);
    }

    /**
     * 根据不同状态是否显示删除按钮
     */
    public static PopupWindow buildCommentDialog(final BaseActivity activity, CommentBean commentBean, final View view, OnClickListener deleteClickListener, boolean addAtUser, String from) {
        // If any argument is null, the method returns an empty PopupWindow rather than null, so
        // callers can pass the result on without checking it.
        if (activity != null && commentBean != null && view != null && deleteClickListener != null) {
            DIALOG_HEIGHT = UiUtils.dip2px(activity, 45);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.popuwindow_news_communicat, null);
            PopupWindow commentDialog = new PopupWindow(dialogView, LayoutParams.WRAP_CONTENT, DIALOG_HEIGHT);
            commentDialog.setFocusable(true);
            // 删除
            TextView delView = (TextView) dialogView.findViewById(R.id.delete);
            if (isDeletable(commentBean, addAtUser)) {
                delView.setOnClickListener(deleteClickListener);
            } else {
                delView.setVisibility(View.GONE);
            }
            // 复制
            TextView copyView = (TextView) dialogView.findViewById(R.id.copy);
            if (isCopiable(commentBean)) {
                // Delete, copy and report all use this one listener, so it has to tell them apart
                // by the view it receives.
                copyView.setOnClickListener(deleteClickListener);
            } else {
                copyView.setVisibility(View.GONE);
            }
            // 举报
            TextView reportView = (TextView) dialogView.findViewById(R.id.report);
            // The from value rides on the report view's tag, where the shared listener can read it
            // back.
            reportView.setTag(from);
            reportView.setOnClickListener(deleteClickListener);
            return commentDialog;
        }
        return new PopupWindow();
    }

    public static void showCommentDialog(final BaseActivity activity, PopupWindow commentDialog, final View view, int anchorViewBottom) {
        if (activity != null && commentDialog != null && view != null) {
            // Before its first layout pass the content view reports a size of 0. In that case the
            // width falls back to 145dp and the height to the stored DIALOG_HEIGHT.
            int h = commentDialog.getContentView().getHeight();
            int w = commentDialog.getContentView().getWidth();

            if(h<=0){
                w = UiUtils.dip2px(activity, 145);
                h = DIALOG_HEIGHT;
            }

            commentDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    view.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                }
            });
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            final int anchorHeight = view.getHeight();
            // This lines the popup's bottom up with the anchor's middle. Example: anchor top 800,
            // anchor height 100, h 135 gives 800 - 135 + 50 = 715.
            int y = location[1] - h + anchorHeight / 2;
            // With no room above the anchor, y is kept at least the action bar height plus 25dp
            // and the "up" background is used. Otherwise the popup stays above, moved up so that y
            // + h does not pass anchorViewBottom.
            if (y < h) {
                y = Math.max(activity.getSupportActionBar().getHeight() + UiUtils.dip2px(activity, 25), y);
                commentDialog.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popuwindow_comment_up));
            } else {
                y = y + h > anchorViewBottom ? anchorViewBottom - h : y;
                commentDialog.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popuwindow_comment_down));
            }
            int bg_id = R.attr.b_23;
            ThemeUtil.setBackGroundColor(bg_id, view);
            // The popup is centred horizontally from w, so the fallback width decides its position
            // before measurement.
            commentDialog.showAtLocation(view, Gravity.NO_GRAVITY, (UiUtils.getScreenWidth(activity) - w) / 2, y);
        }
    }

    /**
     * Deletion needs at-user mode off and a logged-in user who is either super or the comment's
     * author, matched by user id string. Example: with addAtUser true it is false even for a super
     * user.
     */
    private static boolean isDeletable(CommentBean commentBean, boolean addAtUser) {
        if (addAtUser)
            return false;
        if (commentBean == null)
            return false;
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin())
            return false;
        if (AppEngine.getInstance().getUserInfoHelper().isSuper()) {
            return true;
        }
        return !addAtUser && AppEngine.getInstance().getUserInfoHelper().getUserIdDefaultZero().equals(commentBean.getUser_id());
    }

    /**
     * commentBean is not null-checked here; buildCommentDialog has already rejected a null bean
     * before calling this.
     */
    private static boolean isCopiable(CommentBean commentBean) {
        // 判断是否复制
        return !TextUtils.isEmpty(commentBean.getContent());
    }
}
