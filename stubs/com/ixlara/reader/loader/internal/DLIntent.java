/*
 * Stand-in for the plug-in loader that hosts the bundled reader plug-in (com.ixlara.reader.loader),
 * a whole engine that runs activities out of an APK that is not installed. Only the members the
 * app calls. It reads the plug-in APK's package and launcher activity; starting a plug-in activity
 * needs the engine, so it starts nothing here.
 */
package com.ixlara.reader.loader.internal;

import android.content.Intent;

/** An intent for an activity of a plug-in, named by the plug-in package and class. */
public class DLIntent extends Intent {

    private final String pluginPackage;
    private final String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
