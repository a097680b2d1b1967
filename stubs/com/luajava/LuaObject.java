/*
 * Stand-in for the LuaJava API (com.luajava): a Lua value (function, table) held on the Java side.
 */
package com.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class LuaObject {

    private final LuaState L;
    final LuaValue value;

    LuaObject(LuaState L, LuaValue value) {
        this.L = L;
        this.value = value;
    }

    public boolean isFunction() {
        return value.isfunction();
    }

    /** Calls the function with the given arguments; answers its first result as a Java object. */
    public Object call(Object[] args) throws LuaException {
        LuaValue[] values = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = L.toLua(args[i]);
        }
        try {
            Varargs result = value.invoke(values);
            return L.toJava(result.arg1());
        } catch (LuaError e) {
            throw new LuaException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return value.tojstring();
    }
}
