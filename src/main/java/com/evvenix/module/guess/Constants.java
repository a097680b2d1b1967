/*
 * Shared keys and codes for the guessing module: intent extra names, ranking types, bet result
 * states and one activity request code.
 */
package com.evvenix.module.guess;

public class Constants {
    public static final String   EXTRA_ID           = "extra_id";
    public static final String   EXTRA_BET_INFO     = "extra_bet_info";
    public static final String   EXTRA_BET_RECORD   = "extra_bet_record";
    public static final String   EXTRA_BET_OPTION = "extra_bet_option";
    public static final String   EXTRA_RANK_TYPE    = "rank_type";


    /**
     * The four rank types follow the 0 to 3 order described for the type parameter of the
     * reward-rank request in GuessDao, where the value is sent as a String.
     */
    public static final int      RANK_TYPE_GAIN     = 0;
    public static final int      RANK_TYPE_WIN      = 1;
    public static final int      RANK_TYPE_SINGLE_BET  = 2;
    public static final int      RANK_TYPE_SINGLE_WIN  = 3;

    /**
     * Result states are plain ints from 0 to 4; code that switches on them has to handle all five
     * cases.
     */
    public static final int      RESULT_STATUS_WIN     = 0;
    public static final int      RESULT_STATUS_LOSE    = 1;
    public static final int      RESULT_STATUS_WAIT   = 2;
    public static final int      RESULT_STATUS_PROCESS = 3;
    public static final int      RESULT_STATUS_DRAW    = 4;

    public static final int ACTIVITY_REQUEST_CODE_ONE = 0x10;
}
