/*
 * Holds an integer total and a list of ads under indices 0 and 1. a(e) reads the list through
 * defaultAds, which holds one fresh QbgTasAdData.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QbgTasAdRspItem
  extends g
{
  static int defaultTotal;
  static ArrayList defaultAds;
  public int total = 0;
  public ArrayList ads = null;
  
  @Override
  public void a(f out)
  {
    out.a(this.total, 0);
    out.a(this.ads, 1);
  }
  
  @Override
  public void a(e in)
  {
    this.total = in.a(this.total, 0, true);
    this.ads = ((ArrayList)in.a((Object)defaultAds, 1, true));
  }
  
  static
  {
    defaultAds = new ArrayList();
    QbgTasAdData adData = new QbgTasAdData();
    defaultAds.add(adData);
  }
}
