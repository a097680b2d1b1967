/*
 * A Handler bound to the main looper, so its messages run on the main thread; it holds a config
 * object and a raw plugin list that the setters replace.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class PluginHandler extends Handler {
    protected PluginConfig callback = null;
    protected ArrayList plugins = null;

    public PluginHandler() {
        super(Looper.getMainLooper());
    }

    public void setCallback(PluginConfig obj) {
        this.callback = obj;
    }

    public void setPlugins(ArrayList plugins) {
        this.plugins = plugins;
    }
}
