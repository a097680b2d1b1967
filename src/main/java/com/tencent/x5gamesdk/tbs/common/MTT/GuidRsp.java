package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * A guid as the guid loader hands it over: the 16 guid bytes and the two check strings kept with
 * it.
 */
public final class GuidRsp extends g {
  static byte[] cache_tbsGuid;
  public byte[] tbsGuid = null;
  public String guidSecondary = "";
  public String guidTertiary = "";

  public GuidRsp() {
  }

  public GuidRsp(byte[] guid, String secondary, String tertiary) {
    this.tbsGuid = guid;
    this.guidSecondary = secondary;
    this.guidTertiary = tertiary;
  }

  @Override
  public void a(e input) {
    if (cache_tbsGuid == null) {
      // Made once and shared by every instance; it is only passed to the reader, never read here.
      cache_tbsGuid = new byte[1];
    }
    this.tbsGuid = input.a(cache_tbsGuid, 0, true);
    this.guidSecondary = input.a(1, false);
    this.guidTertiary = input.a(2, false);
  }

  @Override
  public void a(f output) {
    output.a(this.tbsGuid, 0);
    // Null strings are left out, but tbsGuid is always passed, even when null. The numbers 0-2
    // match those used when reading.
    if (this.guidSecondary != null) output.a(this.guidSecondary, 1);
    if (this.guidTertiary != null) output.a(this.guidTertiary, 2);
  }
}
