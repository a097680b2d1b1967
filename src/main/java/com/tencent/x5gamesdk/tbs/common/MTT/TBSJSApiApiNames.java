/*
 * Wraps one list field, numbered 0, that is read in and, when not null, written out.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class TBSJSApiApiNames extends g
{
  static ArrayList cache_names;
  public ArrayList names = null;

  @Override
  public void a(e input)
  {
    // cache_names is built once with a single empty string and is shared by every later read.
    if (cache_names == null)
    {
      cache_names = new ArrayList();
      cache_names.add("");
    }
    this.names = ((ArrayList)input.a((Object)cache_names, 0, false));
  }

  @Override
  public void a(f output)
  {
    if (this.names != null)
      output.a(this.names, 0);
  }
}
