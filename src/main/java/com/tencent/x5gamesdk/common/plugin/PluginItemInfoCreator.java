/*
 * Parcelable.Creator for QBPluginItemInfo: the raw interface methods delegate to typed helpers
 * that call the Parcel constructor or allocate an empty array.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginItemInfoCreator implements Parcelable.Creator {
    public QBPluginItemInfo createItem(Parcel source) {
        return new QBPluginItemInfo(source);
    }

    public QBPluginItemInfo[] createArray(int size) {
        return new QBPluginItemInfo[size];
    }

    /**
     * Returns Object because the Creator is implemented without a type argument.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
