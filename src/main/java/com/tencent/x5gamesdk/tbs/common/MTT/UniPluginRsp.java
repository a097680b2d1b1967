/*
 * Holds a request id and a plugin list under numbers 0 and 1. Both are read with a true flag and
 * both are written without a null check.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class UniPluginRsp extends g
{
  static ArrayList cache_plugins;
  public String requestId = "";
  public ArrayList plugins = null;

  @Override
  public void a(e input)
  {
    this.requestId = input.a(0, true);
    if (cache_plugins == null)
    {
      // The shared cache list holds one new PluginItem and is built only on the first read.
      cache_plugins = new ArrayList();
      PluginItem item = new PluginItem();
      cache_plugins.add(item);
    }
    this.plugins = ((ArrayList)input.a((Object)cache_plugins, 1, true));
  }

  @Override
  public void a(f output)
  {
    output.a(this.requestId, 0);
    output.a(this.plugins, 1);
  }
}
