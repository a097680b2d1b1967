/*
 * Pairs a byte array with a UsageInfo under numbers 0 and 1. Both fields start null, are read with
 * a false flag and are skipped on write while null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class UsageInfoReq extends g
  implements Cloneable
{
  static byte[] cache_buffer;
  static UsageInfo cache_usageInfo;
  public byte[] buffer = null;
  public UsageInfo usageInfo = null;

  @Override
  public void a(e input)
  {
    // Static caches are built on the first read only and reused across instances: a one-byte array
    // holding 0 and a fresh UsageInfo.
    if (cache_buffer == null)
    {
      cache_buffer = new byte[1];
      cache_buffer[0] = 0;
    }
    this.buffer = ((byte[])input.a(cache_buffer, 0, false));
    if (cache_usageInfo == null)
      cache_usageInfo = new UsageInfo();
    this.usageInfo = ((UsageInfo)input.a(cache_usageInfo, 1, false));
  }

  @Override
  public void a(f output)
  {
    if (this.buffer != null)
      output.a(this.buffer, 0);
    if (this.usageInfo != null)
      output.a(this.usageInfo, 1);
  }
}
