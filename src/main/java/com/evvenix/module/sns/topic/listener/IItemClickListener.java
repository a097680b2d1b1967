/*
 * Callbacks from a topic list row, each given the row position: item, avatar, attention with a
 * state and view, up and down with their flags, delete and comment.
 */
package com.evvenix.module.sns.topic.listener;

import android.view.View;

public interface IItemClickListener {
    void onTopicItemClick(int position);

    void onUserAvatarClick(int position);

    void onAttention(int position, int state, View view);

    void onTopicUpClick(View view, int position, boolean up);

    void onTopicDelClick(int position);

    void onTopicDownClick(int position, boolean down);

    void onTopicCommentClick(int position);
}
