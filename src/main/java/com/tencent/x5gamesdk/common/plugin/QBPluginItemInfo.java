package com.tencent.x5gamesdk.common.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the plug-in layer knows of one plug-in: its package, version, file, md5, where it is
 * stored, installed and unpacked, and whether it is installed (1) or not (0).
 * It crosses process boundaries as a Parcelable.
 */
public class QBPluginItemInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PluginItemInfoCreator();

    /**
     * These start as empty strings, but a parceled copy holds null wherever the sender's field was
     * null.
     */
    public String packageName = "";
    public String versionName = "";
    public String versionCode = "";
    public String installPath = "";
    public int installState;
    public String fileName = "";
    public String unzipPath = "";
    public String pluginPath = "";
    public String qbPath = "";
    public String md5 = "";

    public QBPluginItemInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field means changing both methods together, or every later field is read from the wrong
     * slot.
     */
    QBPluginItemInfo(Parcel in) {
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        installPath = in.readString();
        installState = in.readInt();
        fileName = in.readString();
        unzipPath = in.readString();
        pluginPath = in.readString();
        qbPath = in.readString();
        md5 = in.readString();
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
        out.writeString(fileName);
        out.writeString(unzipPath);
        out.writeString(pluginPath);
        out.writeString(qbPath);
        out.writeString(md5);
    }
}
