/*
 * Wraps an ApiResult together with the request URL, retry count and error text, and reduces the
 * result code to success or failure.
 */
package com.tencent.mtt.game.internal.model;

import com.tencent.mtt.game.export.utils.info.GameResultCode;

public class SimpleResult
{
  public int resultCode = -1;
  public int rawCode = -1;
  public String message = "";
  public String url = "";
  public String errorMessage = "";
  public int retryCount = 0;
  public int count = 0;

  public SimpleResult(ApiResult result, String url, int retryCount, String errorMessage)
  {
    // Only code 0 counts as success, and rawCode keeps the original. message is never set from the
    // result, so it stays empty.
    if (result.code == 0)
      this.resultCode = GameResultCode.RET_SUCCESS;
    else
      this.resultCode = GameResultCode.RET_FAILED;
    this.rawCode = result.code;
    this.url = url;
    this.retryCount = retryCount;
    // count and retryCount both receive the same retry value.
    this.count = retryCount;
    this.errorMessage = errorMessage;
  }
}
