/*
 * Defines two result constants, SUCCESS and ERROR, as singletons, each with a numeric value and a
 * name that toString returns. The constructor stores each constant in a private two-slot array at
 * its index, which here equals its value.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import java.io.Serializable;

public final class QBOPEN_RET_TYPE implements Serializable {

   // Indexed by ordinal; must be initialised before the constants below
   private static QBOPEN_RET_TYPE[] valuesArray = new QBOPEN_RET_TYPE[2];
   public static final QBOPEN_RET_TYPE SUCCESS = new QBOPEN_RET_TYPE(0, 0, "QBOPENWEB_SUCCESS");   
   public static final QBOPEN_RET_TYPE ERROR = new QBOPEN_RET_TYPE(1, 1, "QBOPENWEB_ERROR");
   private String name = new String();
   private int value;

   private QBOPEN_RET_TYPE(int index, int value, String name) {
      this.name = name;
      this.value = value;
      valuesArray[index] = this;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
