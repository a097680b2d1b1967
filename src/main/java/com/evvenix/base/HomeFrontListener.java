/*
 * Declares one callback, front, that takes no arguments and returns nothing.
 */
package com.evvenix.base;

public interface HomeFrontListener {
    public void front();
}
