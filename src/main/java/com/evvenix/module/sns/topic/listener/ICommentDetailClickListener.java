/*
 * Tap and long-press callbacks for a comment row; a long press also passes the comment and its
 * view.
 */
package com.evvenix.module.sns.topic.listener;

import android.view.View;

import com.evvenix.module.sns.topic.bean.CommentBean;

public interface ICommentDetailClickListener {
    void onCommentItemClick(int position);

    void onCommentItemLongClick(int position, CommentBean commentBean, View view);
}
