/*
 * Callbacks a caller supplies to follow one HTTPS request: its start, its parsed response, or its
 * error.
 */
package com.tencent.mtt.game.base.net;

public abstract interface GameHttpsListener
{
  public abstract void onRequestStart(GameHttpsRequest request);
  
  public abstract void onResponse(GameHttpsRequest request, GameHttpsResponse response);
  
  public abstract void onRequestError(GameHttpsRequest request);
}
