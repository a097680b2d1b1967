package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * Report that the sdk's guid was reset: the reason, the device's QUA and model facts and the guid.
 */
public final class ReportResetGuidReq extends g {
  static byte[] cache_guid;
  public int resetType = 0;
  public String qua2 = "";
  public String qua1 = "";
  public String model = "";
  public String manufacturer = "";
  public String osVersion = "";
  public String buildType = "";
  public byte[] guid = null;
  public String extra = "";

  @Override
  public void a(e input) {
    if (cache_guid == null) {
      // Made once and shared by every instance; it is only passed to the reader.
      cache_guid = new byte[1];
    }
    this.resetType = input.a(this.resetType, 0, true);
    this.qua2 = input.a(1, false);
    this.qua1 = input.a(2, false);
    this.model = input.a(3, false);
    this.manufacturer = input.a(4, false);
    this.osVersion = input.a(5, false);
    this.buildType = input.a(6, false);
    this.guid = input.a(cache_guid, 7, false);
    this.extra = input.a(8, false);
  }

  @Override
  public void a(f output) {
    // resetType is always written, and every other field only when it is not null. The numbers 0-8
    // must match those used when reading.
    output.a(this.resetType, 0);
    if (this.qua2 != null) output.a(this.qua2, 1);
    if (this.qua1 != null) output.a(this.qua1, 2);
    if (this.model != null) output.a(this.model, 3);
    if (this.manufacturer != null) output.a(this.manufacturer, 4);
    if (this.osVersion != null) output.a(this.osVersion, 5);
    if (this.buildType != null) output.a(this.buildType, 6);
    if (this.guid != null) output.a(this.guid, 7);
    if (this.extra != null) output.a(this.extra, 8);
  }
}
