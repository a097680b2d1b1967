/*
 * Defines a single click action constant, BROWSER, as a singleton with value 0 and a name that
 * toString returns. The constructor stores it in slot 0 of a one-slot private array, so adding a
 * constant also means enlarging that array.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import java.io.Serializable;

public final class QB_CLICK_ACTION_TYPE implements Serializable {

   // Indexed by ordinal; must be initialised before the constants below
   private static QB_CLICK_ACTION_TYPE[] valuesArray = new QB_CLICK_ACTION_TYPE[1];
   public static final QB_CLICK_ACTION_TYPE BROWSER = new QB_CLICK_ACTION_TYPE(0, 0, "QB_CLICK_ACTION_BROWSER");   
   private String name = new String();
   private int value;

   private QB_CLICK_ACTION_TYPE(int index, int value, String name) {
      this.name = name;
      this.value = value;
      valuesArray[index] = this;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
