/*
 * Single-method callback taking one String argument named platFrom.
 */
package com.evvenix.share.interfaces;

public interface ShareDefineCallback {
  public void defineCallback(String platFrom);
}
