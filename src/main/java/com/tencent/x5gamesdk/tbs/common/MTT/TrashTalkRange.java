/*
 * Holds an int pair, low and high, numbered 0 and 1; both are read with a true flag and always
 * written.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.a.a.i;

public final class TrashTalkRange extends g
  implements Comparable
{
  public int low = 0;
  public int high = 0;

  public int compareWith(TrashTalkRange other)
  {
    // Only low is passed to i.b, so high never affects ordering; with a single entry, the loop
    // returns that result or 0.
    int[] results = { i.b(this.low, other.low) };
    for (int i = 0; i < results.length; i++)
      if (results[i] != 0)
        return results[i];
    return 0;
  }

  @Override
  public void a(e input)
  {
    this.low = input.a(this.low, 0, true);
    this.high = input.a(this.high, 1, true);
  }

  @Override
  public void a(f output)
  {
    output.a(this.low, 0);
    output.a(this.high, 1);
  }

  @Override
  public int compareTo(Object o)
  {
    return compareWith((TrashTalkRange)o);
  }
}
