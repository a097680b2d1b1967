/*
 * Stand-in for the LuaJava API (com.luajava), which no registry serves. LuaJava wraps the C Lua 5.1
 * stack API; this LuaState keeps the same stack on the Java side and hands the work on to the served
 * pure-Java Lua, LuaJ (org.luaj:luaj-jse 3.0.1), so the scripts really run. Only the members this app calls.
 */
package com.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LuaState {

    public static final int LUA_GLOBALSINDEX = -10002;
    public static final int LUA_MULTRET = -1;

    public static final int LUA_ERRRUN = 2;
    public static final int LUA_ERRSYNTAX = 3;
    public static final int LUA_ERRFILE = 6;

    private final Globals globals = new Globals();
    private List<LuaValue> stack = new ArrayList<LuaValue>();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    Globals globals() {
        return globals;
    }

    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
        globals.load(new DebugLib());
        Jlua.init(this);
    }

    // ---- stack ----

    private int absIndex(int idx) {
        return idx > 0 ? idx : stack.size() + idx + 1;
    }

    private LuaValue at(int idx) {
        if (idx == LUA_GLOBALSINDEX) {
            return globals;
        }
        int i = absIndex(idx);
        return i >= 1 && i <= stack.size() ? stack.get(i - 1) : LuaValue.NIL;
    }

    private void push(LuaValue v) {
        stack.add(v == null ? LuaValue.NIL : v);
    }

    private LuaValue popValue() {
        return stack.remove(stack.size() - 1);
    }

    public int getTop() {
        return stack.size();
    }

    public void setTop(int idx) {
        int n = idx >= 0 ? idx : absIndex(idx);
        while (stack.size() > n) {
            popValue();
        }
        while (stack.size() < n) {
            push(LuaValue.NIL);
        }
    }

    public void pop(int n) {
        setTop(-n - 1);
    }

    public void remove(int idx) {
        stack.remove(absIndex(idx) - 1);
    }

    public void insert(int idx) {
        LuaValue top = popValue();
        stack.add(absIndex(idx) - 1, top);
    }

    // ---- push ----

    public void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushJavaObject(Object obj) {
        // LuaJ's coercion turns Java strings, numbers and booleans into plain Lua values here,
        // where LuaJava pushes every object as a Java userdata.
        push(CoerceJavaToLua.coerce(obj));
    }

    public void pushJavaFunction(JavaFunction f) {
        push(new JavaFunctionValue(f));
    }

    public void pushObjectValue(Object obj) throws LuaException {
        push(toLua(obj));
    }

    LuaValue toLua(Object obj) {
        if (obj == null) {
            return LuaValue.NIL;
        } else if (obj instanceof LuaValue) {
            return (LuaValue) obj;
        } else if (obj instanceof LuaObject) {
            return ((LuaObject) obj).value;
        } else if (obj instanceof JavaFunction) {
            return new JavaFunctionValue((JavaFunction) obj);
        } else if (obj instanceof Boolean) {
            return LuaValue.valueOf((Boolean) obj);
        } else if (obj instanceof Integer || obj instanceof Short || obj instanceof Byte) {
            return LuaValue.valueOf(((Number) obj).intValue());
        } else if (obj instanceof Number) {
            return LuaValue.valueOf(((Number) obj).doubleValue());
        } else if (obj instanceof String || obj instanceof Character) {
            return LuaValue.valueOf(obj.toString());
        } else if (obj instanceof byte[]) {
            return LuaValue.valueOf((byte[]) obj);
        }
        return CoerceJavaToLua.coerce(obj);
    }

    // ---- read ----

    public int type(int idx) {
        // An index past the top reads as nil here, so this gives nil's type where Lua 5.1 gives
        // LUA_TNONE.
        return at(idx).type();
    }

    public String typeName(int type) {
        return type >= 0 && type < LuaValue.TYPE_NAMES.length ? LuaValue.TYPE_NAMES[type] : "no value";
    }

    public boolean isFunction(int idx) {
        return at(idx).isfunction();
    }

    public boolean toBoolean(int idx) {
        return at(idx).toboolean();
    }

    /** As lua_tostring: strings and numbers, else null. */
    public String toString(int idx) {
        LuaValue v = at(idx);
        // Unlike lua_tostring, a number at idx stays a number on the stack.
        return v.isstring() ? v.tojstring() : null;
    }

    public Object toJavaObject(int idx) throws LuaException {
        return toJava(at(idx));
    }

    Object toJava(LuaValue v) {
        switch (v.type()) {
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return v.toboolean();
            case LuaValue.TNUMBER:
                return v.todouble();
            case LuaValue.TSTRING:
                return v.tojstring();
            case LuaValue.TUSERDATA:
            case LuaValue.TLIGHTUSERDATA:
                return v.touserdata();
            default:
                return new LuaObject(this, v);
        }
    }

    public LuaObject getLuaObject(int idx) {
        return new LuaObject(this, at(idx));
    }

    public int objLen(int idx) {
        return at(idx).rawlen();
    }

    // ---- tables and globals ----

    public void getField(int idx, String k) {
        push(at(idx).get(k));
    }

    public void setField(int idx, String k) {
        LuaValue t = at(idx);
        t.set(k, popValue());
    }

    public void rawSetI(int idx, int n) {
        LuaValue t = at(idx);
        t.rawset(n, popValue());
    }

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    public void setGlobal(String name) {
        globals.set(name, popValue());
    }

    // ---- load and call ----

    public int LloadString(String script) {
        // Errors name the chunk "string" here, where luaL_loadstring names it by the script text.
        return load(new ByteArrayInputStream(script.getBytes()), "=string");
    }

    public int LloadBuffer(byte[] buffer, String name) {
        return load(new ByteArrayInputStream(buffer), name);
    }

    public int LloadFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            pushString("cannot open " + path);
            return LUA_ERRFILE;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return load(in, "@" + path);
        } catch (Exception e) {
            pushString("cannot read " + path + ": " + e.getMessage());
            return LUA_ERRFILE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private int load(InputStream in, String chunkName) {
        try {
            push(globals.load(in, chunkName, "bt", globals));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return LUA_ERRSYNTAX;
        }
    }

    /** As luaL_dostring: loads and runs the chunk, 0 when both went well. */
    public int LdoString(String script) {
        int status = LloadString(script);
        return status != 0 ? status : pcall(0, LUA_MULTRET, 0);
    }

    public int pcall(int nArgs, int nResults, int errFunc) {
        LuaValue handler = errFunc == 0 ? LuaValue.NIL : at(errFunc);
        int base = stack.size() - nArgs - 1;
        LuaValue fn = stack.get(base);
        LuaValue[] args = new LuaValue[nArgs];
        for (int i = 0; i < nArgs; i++) {
            args[i] = stack.get(base + 1 + i);
        }
        setTop(base);
        try {
            Varargs r = fn.invoke(args);
            int n = nResults == LUA_MULTRET ? r.narg() : nResults;
            for (int i = 1; i <= n; i++) {
                push(r.arg(i));
            }
            return 0;
        } catch (LuaError e) {
            LuaValue message = e.getMessageObject() != null ? e.getMessageObject() : LuaValue.valueOf(String.valueOf(e.getMessage()));
            // The handler runs after the call has unwound, not at the error as in Lua 5.1, so a
            // traceback made in it lacks the failing frames.
            if (handler.isfunction()) {
                try {
                    message = handler.call(message);
                } catch (LuaError ignored) {
                }
            }
            push(message);
            return LUA_ERRRUN;
        } catch (RuntimeException e) {
            pushString(e.toString());
            return LUA_ERRRUN;
        }
    }

    /** The Lua side of a JavaFunction: runs execute() on a fresh stack [function, args...]. */
    private final class JavaFunctionValue extends VarArgFunction {
        private final JavaFunction function;

        JavaFunctionValue(JavaFunction function) {
            this.function = function;
        }

        @Override
        public Varargs invoke(Varargs args) {
            List<LuaValue> saved = stack;
            stack = new ArrayList<LuaValue>();
            try {
                push(this);
                for (int i = 1; i <= args.narg(); i++) {
                    push(args.arg(i));
                }
                int n = function.execute();
                LuaValue[] results = new LuaValue[n];
                for (int i = 0; i < n; i++) {
                    results[i] = stack.get(stack.size() - n + i);
                }
                return LuaValue.varargsOf(results);
            } catch (LuaException e) {
                throw new LuaError(e.getMessage());
            } finally {
                stack = saved;
            }
        }
    }
}
