/*
 * Parcelable creator for PushResponse: the untyped interface methods delegate to typed helpers
 * that call the Parcel constructor or allocate a sized array.
 */
package com.tencent.x5gamesdk.tbs.common.push;

import android.os.Parcel;
import android.os.Parcelable;

final class PushResponseCreator
  implements Parcelable.Creator
{
  public PushResponse readResponse(Parcel parcel)
  {
    return new PushResponse(parcel);
  }

  public PushResponse[] newResponseArray(int size)
  {
    return new PushResponse[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readResponse(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newResponseArray(size);
  }
}
