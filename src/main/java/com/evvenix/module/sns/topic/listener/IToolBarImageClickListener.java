/*
 * Callback from the toolbar that carries a list of image strings.
 */
package com.evvenix.module.sns.topic.listener;

import java.util.ArrayList;

public interface IToolBarImageClickListener {
    void onDelImageCountClick(ArrayList<String> images);
}
