/*
 * Stand-in for the LuaJava API (com.luajava): Jlua.init prepares a state for the scripts written against
 * LuaJava's Lua 5.1, on LuaJ's Lua 5.2 libraries: the 5.1 global names loadstring, unpack and
 * package.loaders stand for load, table.unpack and package.searchers.
 */
package com.luajava;

import org.luaj.vm2.LuaValue;

public final class Jlua {

    private Jlua() {
    }

    public static void init(LuaState L) {
        LuaValue g = L.globals();
        if (g.get("loadstring").isnil()) {
            g.set("loadstring", g.get("load"));
        }
        if (g.get("unpack").isnil() && g.get("table").istable()) {
            g.set("unpack", g.get("table").get("unpack"));
        }
        LuaValue pkg = g.get("package");
        if (pkg.istable() && pkg.get("loaders").isnil()) {
            pkg.set("loaders", pkg.get("searchers"));
        }
    }
}
