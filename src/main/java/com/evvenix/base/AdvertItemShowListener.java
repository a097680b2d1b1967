/*
 * Single-method callback that receives a topic id string and an integer position.
 */
package com.evvenix.base;

public interface AdvertItemShowListener {

    public void reportItem(String tieTopicId,int position);

}
