package com.ixlara.reader.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ADModel records from a Parcel, in the order ADModel.writeToParcel writes them.
 */
final class ADModelCreator implements Parcelable.Creator<ADModel> {

    @Override
    public ADModel createFromParcel(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them. A field added on one
        // side must be added on the other.
        return new ADModel(in);
    }

    @Override
    public ADModel[] newArray(int size) {
        // The array's slots start out null.
        return new ADModel[size];
    }
}
