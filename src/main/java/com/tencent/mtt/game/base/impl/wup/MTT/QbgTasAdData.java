/*
 * Describes one ad by id, title, text, image, link, a long time, an extra string and two integers,
 * under indices 0 to 8 in both a(f) and a(e).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QbgTasAdData
  extends g
{
  public String adId = "";
  public String adTitle = "";
  public String adText = "";
  public String adImage = "";
  public String adLink = "";
  public long adTime = 0L;
  public String adExtra = "";
  public int adType = 0;
  public int adFlags = 0;
  
  @Override
  public void a(f out)
  {
    // Each string field is skipped when null, so only non-null strings reach out.a, while adTime,
    // adType and adFlags are always passed.
    if (this.adId != null) {
      out.a(this.adId, 0);
    }
    if (this.adTitle != null) {
      out.a(this.adTitle, 1);
    }
    if (this.adText != null) {
      out.a(this.adText, 2);
    }
    if (this.adImage != null) {
      out.a(this.adImage, 3);
    }
    if (this.adLink != null) {
      out.a(this.adLink, 4);
    }
    out.a(this.adTime, 5);
    if (this.adExtra != null) {
      out.a(this.adExtra, 6);
    }
    out.a(this.adType, 7);
    out.a(this.adFlags, 8);
  }
  
  @Override
  public void a(e in)
  {
    // Every read here passes false as the third argument, whereas the neighbouring request and
    // response records pass true for most fields.
    this.adId = in.a(0, false);
    this.adTitle = in.a(1, false);
    this.adText = in.a(2, false);
    this.adImage = in.a(3, false);
    this.adLink = in.a(4, false);
    this.adTime = in.a(this.adTime, 5, false);
    this.adExtra = in.a(6, false);
    this.adType = in.a(this.adType, 7, false);
    this.adFlags = in.a(this.adFlags, 8, false);
  }
}
