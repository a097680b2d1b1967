/*
 * Declares hooks to initialise a pluggable view, build it from a Context, and destroy it.
 */
package com.evvenix.module.user.ui.fragment;

import android.content.Context;
import android.view.View;

public interface BindViewHelper {
   
    
    void initView();
    
    View getView(Context context);
    
    public void onDestroy();
    
}
