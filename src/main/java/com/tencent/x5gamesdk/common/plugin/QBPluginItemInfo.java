package com.tencent.x5gamesdk.common.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the plug-in layer knows of one plug-in: its package, version, where it is installed and
 * whether it is installed (1) or not (0). It crosses process boundaries as a Parcelable.
 */
public class QBPluginItemInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PluginItemInfoCreator();

    public String packageName = "";
    public String versionName = "";
    public String versionCode = "";
    public String installPath = "";
    public int installState;

    public QBPluginItemInfo() {
    }

    QBPluginItemInfo(Parcel in) {
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        installPath = in.readString();
        installState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(versionName);
        out.writeString(versionCode);
        out.writeString(installPath);
        out.writeInt(installState);
    }
}
