/*
 * Defines six fixed menu-item constants, WALLET through SHORTCUT, in the order of the static
 * block. Their index and value both run from 0 to 5 in that order. Each constructor call registers
 * its instance in VALUES, and toString returns the label.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QB_SHOW_MENU_ITEM
  implements Serializable
  {
  public static final QB_SHOW_MENU_ITEM FORUM;
  public static final QB_SHOW_MENU_ITEM NOTIFY;
  public static final QB_SHOW_MENU_ITEM OPERATION;
  public static final QB_SHOW_MENU_ITEM SHARE;
  public static final QB_SHOW_MENU_ITEM SHORTCUT;
  public static final QB_SHOW_MENU_ITEM WALLET;
  /**
   * Sized 6 to fit the six constructor calls. Adding a seventh constant without enlarging it would
   * throw ArrayIndexOutOfBoundsException during class initialization.
   */
  private static QB_SHOW_MENU_ITEM[] VALUES = new QB_SHOW_MENU_ITEM[6];
  private String label = new String();
  private int value;
  
  private QB_SHOW_MENU_ITEM(int index, int value, String label)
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
    WALLET = new QB_SHOW_MENU_ITEM(0, 0, "QB_SHOW_MENU_WALLET");
    NOTIFY = new QB_SHOW_MENU_ITEM(1, 1, "QB_SHOW_MENU_NOTIFY");
    OPERATION = new QB_SHOW_MENU_ITEM(2, 2, "QB_SHOW_MENU_OPERATION");
    FORUM = new QB_SHOW_MENU_ITEM(3, 3, "QB_SHOW_MENU_FORUM");
    SHARE = new QB_SHOW_MENU_ITEM(4, 4, "QB_SHOW_MENU_SHARE");
    SHORTCUT = new QB_SHOW_MENU_ITEM(5, 5, "QB_SHOW_MENU_SHORTCUT");
  }
}
