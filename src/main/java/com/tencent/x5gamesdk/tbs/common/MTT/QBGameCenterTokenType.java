/*
 * Defines a fixed set of seven token kinds as singleton constants, each holding a numeric value
 * and a display name. The private constructor records every constant in a private array at its
 * index, and toString returns the name.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import java.io.Serializable;

public final class QBGameCenterTokenType implements Serializable {

   // Indexed by ordinal; must be initialised before the constants below
   private static QBGameCenterTokenType[] valuesArray = new QBGameCenterTokenType[7];
   /**
    * Index and value differ by one for every constant: SID sits in slot 0 with value 1, and
    * QQACCESSTOKEN sits in slot 6 with value 7.
    */
   public static final QBGameCenterTokenType SID = new QBGameCenterTokenType(0, 1, "TOKEN_TYPE_SID");   
   public static final QBGameCenterTokenType ATOKEN = new QBGameCenterTokenType(1, 2, "TOKEN_TYPE_ATOKEN");
   public static final QBGameCenterTokenType ST = new QBGameCenterTokenType(2, 3, "TOKEN_TYPE_ST");
   public static final QBGameCenterTokenType A2 = new QBGameCenterTokenType(3, 4, "TOKEN_TYPE_A2");
   public static final QBGameCenterTokenType SKEY = new QBGameCenterTokenType(4, 5, "TOKEN_TYPE_SKEY");
   public static final QBGameCenterTokenType LSKEY = new QBGameCenterTokenType(5, 6, "TOKEN_TYPE_LSKEY");
   public static final QBGameCenterTokenType QQACCESSTOKEN = new QBGameCenterTokenType(6, 7, "TOKEN_TYPE_QQACCESSTOKEN");
   private String name = new String();
   private int value;

   private QBGameCenterTokenType(int index, int value, String name) {
      this.name = name;
      this.value = value;
      valuesArray[index] = this;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
