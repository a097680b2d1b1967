/*
 * Pairs a byte array with a SoftInfo under numbers 0 and 1. Both fields start null and are skipped
 * on write while null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class SoftInfoReq extends g
  implements Cloneable
{
  static byte[] cache_buffer;
  static SoftInfo cache_softInfo;
  public byte[] buffer = null;
  public SoftInfo softInfo = null;

  @Override
  public void a(e input)
  {
    // The static cache_buffer is a one-byte array holding 0, created on the first read and then
    // reused by every instance; cache_softInfo follows the same pattern.
    if (cache_buffer == null)
    {
      cache_buffer = new byte[1];
      cache_buffer[0] = 0;
    }
    this.buffer = ((byte[])input.a(cache_buffer, 0, false));
    if (cache_softInfo == null)
      cache_softInfo = new SoftInfo();
    this.softInfo = ((SoftInfo)input.a(cache_softInfo, 1, false));
  }

  @Override
  public void a(f output)
  {
    if (this.buffer != null)
      output.a(this.buffer, 0);
    if (this.softInfo != null)
      output.a(this.softInfo, 1);
  }
}
