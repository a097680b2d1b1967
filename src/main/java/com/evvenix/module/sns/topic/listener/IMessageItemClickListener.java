/*
 * Callback for a tapped message item, given its id and type as strings.
 */
package com.evvenix.module.sns.topic.listener;

public interface IMessageItemClickListener {
    void onItemClick(String id, String type);
}
