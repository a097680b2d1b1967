/*
 * Turns an ApiResult, a label and an item list into the response fields that callers read,
 * normalising the result code while keeping the original in rawCode.
 */
package com.tencent.mtt.game.internal.model;

import com.tencent.mtt.game.export.utils.info.GameResultCode;

import java.util.ArrayList;
import java.util.List;

public class GameResponse
{
  public int resultCode = -1;
  public String message = "";
  public int rawCode = -1;
  public List items = new ArrayList();
  public String label = "";

  public GameResponse(ApiResult result, String label, List list)
  {
    // Code 0 maps to RET_SUCCESS, codes 10, 6 and 7 pass through unchanged, and any other code,
    // for example 3, becomes RET_FAILED.
    if (result.code == 0)
      this.resultCode = GameResultCode.RET_SUCCESS;
    else if ((result.code == 10) || (result.code == 6) || (result.code == 7))
      this.resultCode = result.code;
    else
      this.resultCode = GameResultCode.RET_FAILED;
    this.rawCode = result.code;
    this.message = result.message;
    this.label = label;
    // A null list leaves items empty; otherwise the entries are copied into this object's own
    // list.
    if (list != null)
      this.items.addAll(list);
  }
}
