/*
 * Defines one fixed constant, TOAST, with index and value both 0, and toString returns its label.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QB_MSG_STRUCT_TYPE
  implements Serializable
  {
  public static final QB_MSG_STRUCT_TYPE TOAST;
  private static QB_MSG_STRUCT_TYPE[] VALUES = new QB_MSG_STRUCT_TYPE[1];
  private String label = new String();
  private int value;
  
  private QB_MSG_STRUCT_TYPE(int index, int value, String label)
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
  
  /**
   * Runs after VALUES is created because Java runs static initializers in textual order, so the
   * constructor finds the array ready.
   */
  static
  {
    TOAST = new QB_MSG_STRUCT_TYPE(0, 0, "QB_MSG_STRUCT_TOAST");
  }
}
