/*
 * Stand-in for the LuaJava API (com.luajava): a Java function callable from Lua. As in LuaJava, while
 * execute() runs, stack index 1 holds the function itself and the Lua arguments follow from index 2;
 * execute() pushes its results and returns how many there are.
 */
package com.luajava;

public abstract class JavaFunction {

    protected LuaState L;

    public JavaFunction(LuaState L) {
        this.L = L;
    }

    public abstract int execute() throws LuaException;

    public void register(String name) throws LuaException {
        L.pushJavaFunction(this);
        L.setGlobal(name);
    }
}
