/*
 * Base response carrying raw bytes, their charset name, status codes and a success flag, able to
 * travel between processes as a Parcelable. writeToParcel and readFromParcel must keep the same
 * field order. The timing fields stay local and are not parcelled, and getData returns null here
 * so subclasses decide what a key yields.
 */
package com.tencent.mtt.game.base.net;

import android.os.Parcel;
import android.os.Parcelable;

public class GameNetResponseBase
  implements Parcelable
{
  protected byte[] rspData;
  protected String encodeName;
  protected Integer resultCode;
  protected String msg = "";
  
  protected int status;
  protected int subCode;
  protected boolean success;
  private long timestamp = -1L;
  private long costTime = -1L;
  private long recvTime = -1L;
  
  private long lastTime = -1L;
  
  public static final Creator CREATOR = new GameNetResponseCreator();
  
  public GameNetResponseBase() {}
  
  public GameNetResponseBase(Parcel source) {
    readFromParcel(source);
  }
  
  public Object getData(String key)
  {
    return null;
  }
  
  public void setStatus(int status) {
    this.status = status;
  }
  
  public void setTimestamp(long ts) {
    timestamp = ts;
  }
  
  public void readFromParcel(Parcel in) {
    // A leading non-zero int marks that resultCode was written, so a null resultCode comes back as
    // null rather than 0.
    if (in.readInt() != 0) {
      resultCode = Integer.valueOf(in.readInt());
    }
    msg = in.readString();
    status = in.readInt();
    subCode = in.readInt();
    success = (in.readInt() == 1);
    int len = in.readInt();
    // A zero length leaves rspData unchanged, so an empty array sent across arrives as null on a
    // fresh object.
    if (len != 0) {
      rspData = new byte[len];
      in.readByteArray(rspData);
    }
    encodeName = in.readString();
  }
  
  public void setSuccess(boolean success) {
    this.success = success;
  }
  
  public void setRspData(byte[] data) {
    rspData = data;
  }
  
  public void setSubCode(int subCode) {
    this.subCode = subCode;
  }
  
  public void setCostTime(long costTime) {
    this.costTime = costTime;
  }
  
  public void setEncodeName(String encode) {
    encodeName = encode;
  }
  
  public void setRecvTime(long recvTime) {
    this.recvTime = recvTime;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // A presence flag precedes the value because a Parcel int cannot hold null.
    if (resultCode != null) {
      dest.writeInt(1);
      dest.writeInt(resultCode.intValue());
    } else {
      dest.writeInt(0);
    }
    dest.writeString(msg);
    dest.writeInt(status);
    dest.writeInt(subCode);
    dest.writeInt(success ? 1 : 0);
    // A null and an empty array are both written as length 0.
    if (rspData != null && rspData.length != 0) {
      dest.writeInt(rspData.length);
      dest.writeByteArray(rspData);
    } else {
      dest.writeInt(0);
    }
    dest.writeString(encodeName);
  }
}
