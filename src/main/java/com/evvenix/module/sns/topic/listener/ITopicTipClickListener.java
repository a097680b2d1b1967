/*
 * Avatar and item tap callbacks for a topic tip row, each given the row position.
 */
package com.evvenix.module.sns.topic.listener;

public interface ITopicTipClickListener {
    void onUserAvatarClick(int position);

    void onTopicItemClick(int position);
}
