package com.evvenix.module.sns.tim.utils;

/**
 * Told the number of unread messages each time MessageHelper has counted them.
 */
public interface OnMessageCountGet {
    void onGet(int count);
}
