/*
 * Read-only holder of a single success flag that defaults to false.
 */
package com.evvenix.entity;

public class BooleanEntity {

    /**
     * is_success : true/false
     */

    private boolean is_success;

    public boolean isIs_success() {
        return is_success;
    }
}
