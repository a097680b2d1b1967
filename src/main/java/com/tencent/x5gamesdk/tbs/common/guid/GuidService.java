/*
 * Lifecycle contract for a guid service: configure it, initialize, load, refresh, save, reset or
 * release it, and switch it on or off. Most of these calls take an Android Context.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import android.content.Context;

import java.util.Map;

public abstract interface GuidService
{
  public abstract void applyConfig(Map config);

  public abstract void initialize(Context context);

  public abstract void load(Context context);

  public abstract void refresh(Context context);

  public abstract void release(Context context);

  public abstract void reset();

  public abstract void save(Context context);

  public abstract void setEnabled(boolean enabled);
}
