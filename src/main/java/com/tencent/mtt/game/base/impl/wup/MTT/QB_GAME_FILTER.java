/*
 * Defines three fixed constants, NONE, WHITE and BLACK, whose index and value are both 0, 1 and 2
 * in turn. Each constructor call registers its instance in VALUES, and toString returns the stored
 * label.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QB_GAME_FILTER
  implements Serializable
  {
  public static final QB_GAME_FILTER BLACK;
  public static final QB_GAME_FILTER NONE;
  public static final QB_GAME_FILTER WHITE;
  private static QB_GAME_FILTER[] VALUES = new QB_GAME_FILTER[3];
  private String label = new String();
  private int value;
  
  /**
   * Stores this in VALUES at index, so index must stay below the array length of 3.
   */
  private QB_GAME_FILTER(int index, int value, String label)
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
    NONE = new QB_GAME_FILTER(0, 0, "QB_GAME_FILTER_NONE");
    WHITE = new QB_GAME_FILTER(1, 1, "QB_GAME_FILTER_WHITE");
    BLACK = new QB_GAME_FILTER(2, 2, "QB_GAME_FILTER_BLACK");
  }
}
