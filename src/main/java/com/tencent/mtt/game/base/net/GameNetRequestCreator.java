/*
 * Parcelable creator for the base request: rebuilds a GameNetRequestBase from a Parcel and makes
 * typed arrays; a parcelled subclass comes back as the base type without its own fields.
 */
package com.tencent.mtt.game.base.net;

import android.os.Parcel;
import android.os.Parcelable;

final class GameNetRequestCreator
  implements Parcelable.Creator
{
  @Override
  public GameNetRequestBase createFromParcel(Parcel source)
  {
    return createRequest(source);
  }
  
  public GameNetRequestBase createRequest(Parcel in) {
    GameNetRequestBase ret = new GameNetRequestBase(in);
    return ret;
  }
  
  @Override
  public GameNetRequestBase[] newArray(int size) {
    return createRequestArray(size);
  }
  
  public GameNetRequestBase[] createRequestArray(int size) {
    return new GameNetRequestBase[size];
  }
}
