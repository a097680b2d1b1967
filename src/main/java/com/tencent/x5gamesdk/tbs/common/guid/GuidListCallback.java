/*
 * Callback that is handed an untyped ArrayList of results.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import java.util.ArrayList;

public abstract interface GuidListCallback
{
  public abstract void onList(ArrayList list);
}
