/*
 * Plain holder that pairs a numeric API result code with its message; the constructor overwrites
 * both defaults.
 */
package com.tencent.mtt.game.internal.model;

public class ApiResult
{
  public int code = -1;
  public String message = "";

  public ApiResult(int code, String message)
  {
    this.code = code;
    this.message = message;
  }
}
