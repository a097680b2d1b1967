/*
 * Wraps one TrashTalkRange, numbered 0, and orders TrashTalk objects by that range. compareTo
 * casts its argument and defers to compareWith, so a non-TrashTalk argument throws
 * ClassCastException.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.a.a.i;

public final class TrashTalk extends g
  implements Comparable
{
  static TrashTalkRange cache_range;
  public TrashTalkRange range = null;

  public int compareWith(TrashTalk other)
  {
    // The array holds one entry, so the loop returns i.a's result when it is nonzero and 0
    // otherwise.
    int[] results = { i.a(this.range, other.range) };
    for (int i = 0; i < results.length; i++)
      if (results[i] != 0)
        return results[i];
    return 0;
  }

  @Override
  public void a(e input)
  {
    if (cache_range == null)
      cache_range = new TrashTalkRange();
    this.range = ((TrashTalkRange)input.a(cache_range, 0, true));
  }

  @Override
  public void a(f output)
  {
    output.a(this.range, 0);
  }

  @Override
  public int compareTo(Object o)
  {
    return compareWith((TrashTalk)o);
  }
}
