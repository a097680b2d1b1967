/*
 * Holds eight fields numbered 0 to 7: strings, two shorts, a byte array and a list. Every read
 * passes a false flag. On write, the two shorts are always emitted and each reference field is
 * skipped when null, so a partly filled object can still be written.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class UsageInfo extends g
  implements Cloneable
{
  static byte[] cache_extraData;
  static ArrayList cache_timestamps;
  public String userId = "";
  public String packageName = "";
  public String appVersion = "";
  public short launchCount = 0;
  public short usageType = 0;
  public String channel = "";
  public byte[] extraData = null;
  public ArrayList timestamps = null;

  @Override
  public void a(e input)
  {
    this.userId = input.a(0, false);
    this.packageName = input.a(1, false);
    this.appVersion = input.a(2, false);
    // The shorts pass their current value into the read call, as the int fields do in the sibling
    // classes.
    this.launchCount = input.a(this.launchCount, 3, false);
    this.usageType = input.a(this.usageType, 4, false);
    this.channel = input.a(5, false);
    // Both static caches are created on the first read and shared by every UsageInfo afterwards:
    // cache_extraData is a one-byte array holding 0, and cache_timestamps is a list holding one
    // Long 0.
    if (cache_extraData == null)
    {
      cache_extraData = new byte[1];
      cache_extraData[0] = 0;
    }
    this.extraData = ((byte[])input.a(cache_extraData, 6, false));
    if (cache_timestamps == null)
    {
      cache_timestamps = new ArrayList();
      Long zero = Long.valueOf(0L);
      cache_timestamps.add(zero);
    }
    this.timestamps = ((ArrayList)input.a((Object)cache_timestamps, 7, false));
  }

  @Override
  public void a(f output)
  {
    if (this.userId != null)
      output.a(this.userId, 0);
    if (this.packageName != null)
      output.a(this.packageName, 1);
    if (this.appVersion != null)
      output.a(this.appVersion, 2);
    output.a(this.launchCount, 3);
    output.a(this.usageType, 4);
    if (this.channel != null)
      output.a(this.channel, 5);
    if (this.extraData != null)
      output.a(this.extraData, 6);
    if (this.timestamps != null)
      output.a(this.timestamps, 7);
  }
}
