package com.tencent.x5gamesdk.tbs.common.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as it crosses processes: its type and its JCE-encoded body (see
 * {@link PushDataParserUtils}).
 */
public class PushResponse implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PushResponseCreator();

    public int what;
    public byte[] data;

    PushResponse(Parcel in) {
        // Fields are read in the order writeToParcel writes them: what, then data.
        what = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(what);
        // A null body is written as a null array, and createByteArray reads it back as null.
        out.writeByteArray(data);
    }
}
