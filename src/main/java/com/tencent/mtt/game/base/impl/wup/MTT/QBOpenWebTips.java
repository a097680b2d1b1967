/*
 * Holds a long tip id and a list of texts, handed on under indices 0 and 1 and read back under the
 * same indices through defaultTexts.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenWebTips
  extends g
{
  static ArrayList defaultTexts = new ArrayList();
  public long tipId = 0L;
  public ArrayList texts = null;
  
  @Override
  public void a(f out)
  {
    out.a(this.tipId, 0);
    out.a(this.texts, 1);
  }
  
  @Override
  public void a(e in)
  {
    this.tipId = in.a(this.tipId, 0, true);
    this.texts = ((ArrayList)in.a((Object)defaultTexts, 1, true));
  }
  
  /**
   * Gives defaultTexts its single empty-string element.
   */
  static
  {
    defaultTexts.add("");
  }
}
