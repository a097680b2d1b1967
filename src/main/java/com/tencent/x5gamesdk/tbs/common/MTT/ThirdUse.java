/*
 * Holds two strings and three ints numbered 0 to 4. Every read passes a true flag and every write
 * is unconditional, so a null name or value is handed to output.a unchanged.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class ThirdUse extends g
{
  public String name = "";
  public int type = 0;
  public String value = "";
  public int flag = 0;
  public int count = 0;

  @Override
  public void a(e input)
  {
    this.name = input.a(0, true);
    this.type = input.a(this.type, 1, true);
    this.value = input.a(2, true);
    this.flag = input.a(this.flag, 3, true);
    this.count = input.a(this.count, 4, true);
  }

  @Override
  public void a(f output)
  {
    output.a(this.name, 0);
    output.a(this.type, 1);
    output.a(this.value, 2);
    output.a(this.flag, 3);
    output.a(this.count, 4);
  }
}
