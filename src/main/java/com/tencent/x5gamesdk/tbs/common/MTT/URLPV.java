/*
 * Holds three ints, pv, uv and time, numbered 0 to 2. Each is read with a true flag, passing its
 * current value, and written back under the same number.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class URLPV extends g
{
  public int pv = 0;
  public int uv = 0;
  public int time = 0;

  @Override
  public void a(e input)
  {
    this.pv = input.a(this.pv, 0, true);
    this.uv = input.a(this.uv, 1, true);
    this.time = input.a(this.time, 2, true);
  }

  @Override
  public void a(f output)
  {
    output.a(this.pv, 0);
    output.a(this.uv, 1);
    output.a(this.time, 2);
  }
}
