/*
 * Holds seven fields numbered 0 to 6. The first five are read with a true flag and written without
 * a null check; flags and extra are read with false, and only extra is null-checked on write.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class UniPluginReq extends g
{
  static byte[] cache_data;
  public String pluginId = "";
  public byte[] data = null;
  public int version = 0;
  public String name = "";
  public String channel = "";
  public int flags = 0;
  public String extra = "";

  @Override
  public void a(e input)
  {
    this.pluginId = input.a(0, true);
    // cache_data is a one-byte array holding 0, created once on the first read and then shared by
    // every instance.
    if (cache_data == null)
    {
      cache_data = new byte[1];
      cache_data[0] = 0;
    }
    this.data = ((byte[])input.a(cache_data, 1, true));
    this.version = input.a(this.version, 2, true);
    this.name = input.a(3, true);
    this.channel = input.a(4, true);
    this.flags = input.a(this.flags, 5, false);
    this.extra = input.a(6, false);
  }

  @Override
  public void a(f output)
  {
    output.a(this.pluginId, 0);
    output.a(this.data, 1);
    output.a(this.version, 2);
    output.a(this.name, 3);
    output.a(this.channel, 4);
    output.a(this.flags, 5);
    if (this.extra != null)
      output.a(this.extra, 6);
  }
}
