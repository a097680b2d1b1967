/*
 * Defines a fixed set of one named constant, BROWSER. It is built through a private constructor
 * that records the label and value and stores the instance in VALUES, and toString returns the
 * label.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QB_CLICK_ACTION_TYPE
  implements Serializable
  {
  public static final QB_CLICK_ACTION_TYPE BROWSER;
  private static QB_CLICK_ACTION_TYPE[] VALUES = new QB_CLICK_ACTION_TYPE[1];
  private String label = new String();
  private int value;
  
  private QB_CLICK_ACTION_TYPE(int index, int value, String label)
  {
    this.label = label;
    this.value = value;
    VALUES[index] = this;
  }
  
  @Override
  public String toString()
  {
    return this.label;
  }
  
  static
  {
    BROWSER = new QB_CLICK_ACTION_TYPE(0, 0, "QB_CLICK_ACTION_BROWSER");
  }
}
