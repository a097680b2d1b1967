/*
 * Callback that receives a byte array along with two strings.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

public abstract interface GuidDataCallback
{
  public abstract void onData(byte[] data, String info, String extra);
}
