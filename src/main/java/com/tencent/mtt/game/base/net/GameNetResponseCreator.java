/*
 * Parcelable creator for responses: always builds a plain GameNetResponseBase, so a parcelled
 * subclass such as the JSON response returns as the base type without its parsed object.
 */
package com.tencent.mtt.game.base.net;

import android.os.Parcel;
import android.os.Parcelable;

final class GameNetResponseCreator
  implements Parcelable.Creator
{
  @Override
  public GameNetResponseBase createFromParcel(Parcel source)
  {
    return createResponse(source);
  }
  
  public GameNetResponseBase createResponse(Parcel in) {
    GameNetResponseBase res = new GameNetResponseBase(in);
    return res;
  }
  
  @Override
  public GameNetResponseBase[] newArray(int size) {
    return createResponseArray(size);
  }
  
  public GameNetResponseBase[] createResponseArray(int size) {
    return new GameNetResponseBase[size];
  }
}
