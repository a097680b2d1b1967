/*
 * Stand-in for the plug-in loader that hosts the bundled reader plug-in (com.ixlara.reader.loader),
 * a whole engine that runs activities out of an APK that is not installed. Only the members the
 * app calls. It reads the plug-in APK's package and launcher activity; starting a plug-in activity
 * needs the engine, so it starts nothing here.
 */
package com.ixlara.reader.loader.internal;

/** A loaded plug-in APK. */
public class DLPluginPackage {

    public final String packageName;
    public final String defaultActivity;
    public final String apkPath;

    public DLPluginPackage(String packageName, String defaultActivity, String apkPath) {
        this.packageName = packageName;
        this.defaultActivity = defaultActivity;
        this.apkPath = apkPath;
    }
}
