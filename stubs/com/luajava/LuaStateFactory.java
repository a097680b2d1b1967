/*
 * Stand-in for the LuaJava API (com.luajava): makes LuaStates that run on LuaJ (see LuaState).
 */
package com.luajava;

public final class LuaStateFactory {

    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
