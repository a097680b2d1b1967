/*
 * Stand-in for the LuaJava API (com.luajava), which no registry serves: its LuaState runs on the served
 * pure-Java Lua, LuaJ (org.luaj:luaj-jse). Only the members this app calls.
 */
package com.luajava;

public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }

    public LuaException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
