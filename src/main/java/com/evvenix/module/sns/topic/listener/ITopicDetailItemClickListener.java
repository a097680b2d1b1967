/*
 * Callbacks from rows of a topic detail comment list. Most take the comment's position, and
 * second-comment callbacks also take secondPosition within that comment. Long presses pass the
 * comment and its view, and onCommentItemClick is overloaded both with and without them.
 */
package com.evvenix.module.sns.topic.listener;

import android.view.View;

import com.evvenix.module.sns.topic.bean.CommentBean;

public interface ITopicDetailItemClickListener {
    void onUserAvatarClick(CommentBean commentBean);

    void onCommentDelClick(int position);

    void onCommentCountClick(int position);

    void onCommentUpClick(int position);

    void onSecondCommentItemClick(int position, int secondPosition);

    void onCommentItemLongClick(int position, CommentBean commentBean, View view);

    void onSecondCommentLongClick(int position, int secondPosition, CommentBean commentBean, View view);

    void onCommentItemClick(int position, CommentBean commentBean, View view);

    void onCommentItemClick(int position);
}
