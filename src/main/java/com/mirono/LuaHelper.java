package com.mirono;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evvenix.support.component.util.LogTool;
import com.luajava.JavaFunction;
import com.luajava.Jlua;
import com.luajava.LuaException;
import com.luajava.LuaObject;
import com.luajava.LuaState;
import com.luajava.LuaStateFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class LuaHelper {


    private static LuaHelper instacne;
    private String luaDir;
    private String luaPath;
    private Context mContext;
    private LuaState L;
    private StringBuilder output = new StringBuilder();
    private StringBuilder toastbuilder = new StringBuilder();
    private Boolean isCreate = false;
    public Handler handler;
    public String LUA_ERROR_CODE = "800";

    public static LuaHelper getInstance() {
        if (null == instacne)
            instacne = new LuaHelper();
        return instacne;
    }

    public Context getmContext() {
        return mContext;
    }

    public void init(Context context) {
        mContext = context;
        luaDir = mContext.getFilesDir().getAbsolutePath();
        File dir = new File(luaDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        handler = new MainHandler(LuaHelper.getInstance());
        try {
            initLua();
            Jlua.init(L);
        } catch (Exception e) {
            sendMsg(e.getMessage());
        }
    }

    /**
     * 运行lua代码 脚本必须有方法
     */
    public String runLuaScript(String method,String script,String luaParams) {
        long startTime = System.currentTimeMillis();
        String result = "";
        try {
            L.LdoString(script);
            L.getField(LuaState.LUA_GLOBALSINDEX, method);
        if (!TextUtils.isEmpty(luaParams)){
            L.pushString(luaParams);
        }
            L.pcall(1, 1, 1);
            result = L.toString(-1);
            LogTool.e("runLuaScript method "+method+",time="+(System.currentTimeMillis()-startTime));
            LogTool.e("runLuaScript result luaParams " + luaParams);
            LogTool.e("runLuaScript result method " + method+"result="+result);

        } catch (Exception e) {
            result = "{\"code\":800\",\"message\":\"run lua error methond" + method + ",result" + result+",luaParams=" + luaParams + "\"}";
        }
        return result;
    }



    /**
     * 初始化lua
     *
     * @throws Exception
     */
    private void initLua() throws Exception {
        L = LuaStateFactory.newLuaState();
        L.openLibs();
        L.pushJavaObject(this);
        L.setGlobal("activity");
        new LuaPrint(L).register("print");
        LuaAssetLoader loader = new LuaAssetLoader(L);
        L.getGlobal("package");
        L.getField(-1, "loaders");
        int nLoaders = L.objLen(-1);
        L.pushJavaFunction(loader);
        L.rawSetI(-2, nLoaders + 1);
        L.pop(1);
        L.pushString("./?.lua;" + luaDir + "/?.lua;" + luaDir + "/lua/?.lua;" + luaDir + "/?/init.lua;");
        L.setField(-2, "path");
        L.pushString("./?.so;" + luaDir + "/?.so;" + mContext.getApplicationInfo().nativeLibraryDir + "/lib?.so");
        L.setField(-2, "cpath");
        L.pop(1);
        new newLuaAsyncTask(L).register("task");
        new newLuaThread(L).register("thread");
        new JavaFunction(L) {

            @Override
            public int execute() throws LuaException {

                LuaThread controller = (LuaThread) L.toJavaObject(2);
                String v = L.toString(3);
                Object value = L.toJavaObject(4);
                controller.set(v, value);
                return 0;
            }
        }.register("set");
        new JavaFunction(L) {

            @Override
            public int execute() throws LuaException {

                LuaThread controller = (LuaThread) L.toJavaObject(2);
                int n = L.getTop();
                if (n > 3) {
                    Object[] arg = new Object[n - 3];
                    for (int i = 4; i <= n; i++) {
                        arg[i - 4] = L.toJavaObject(i);
                    }
                    controller.call(L.toString(3), arg);
                } else if (n == 3) {
                    controller.call(L.toString(3));
                }

                return 0;
            }
        }.register("call");
    }

    public boolean isInitLua() {
        return L != null;
    }

    public String runLua(String path, String method, String otherParams) {
        long startTime = System.currentTimeMillis();
        String result = "";
        try {
            // 重置状态机的栈顶位置
            L.setTop(0);
            // 加载文件到脚本缓存区
            int status = L.LloadFile(path);
            if (status == 0) {
                // 将全局函数push到栈顶
                L.getField(LuaState.LUA_GLOBALSINDEX, method);
                L.pushString(otherParams);
                status = L.pcall(1,1,1);
                if (status == 0) {
                    result = L.toString(-1);
                    LogTool.e("runLua time="+(System.currentTimeMillis()-startTime)+",result="+result);
                    return result;
                }
            }
            result = L.toString(-1);
            if (TextUtils.isEmpty(result)) {
                result = LUA_ERROR_CODE;
            }
        } catch (Exception e) {
            result = LUA_ERROR_CODE;
        }
        return result;
    }

    private Object runFunc(String str, Object... args) {
        Object obj = false;
        if (isCreate) {
            try {
                L.setTop(0);
                L.getGlobal(str);
                if (L.isFunction(-1)) {
                    L.getGlobal("debug");
                    L.getField(-1, "traceback");
                    L.remove(-2);
                    L.insert(-2);
                    int l = args.length;
                    for (int i = 0; i < l; i++) {
                        L.pushObjectValue(args[i]);
                    }
                    int status = L.pcall(l, 1, -2 - l);
                    if (status == 0) {
                        obj = L.toJavaObject(-1);
                    } else {
                        obj = true;
                    }
                }
            } catch (LuaException e) {
                sendMsg(str + " " + e.getMessage());
            }
        }
        return obj;
    }

    private void runSrc(String str, Object[] args) {

        try {
            L.setTop(0);
            int ok = L.LloadString(str);
            if (ok == 0) {
                L.getGlobal("debug");
                L.getField(-1, "traceback");
                L.remove(-2);
                L.insert(-2);
                int l = args.length;
                for (int i = 0; i < l; i++) {
                    L.pushObjectValue(args[i]);
                }
                ok = L.pcall(l, 1, -2 - l);
                if (ok == 0) {
                    return;
                }
            }
            throw new LuaException(errorReason(ok) + ": " + L.toString(-1));
        } catch (LuaException e) {
            sendMsg(e.getMessage());
        }
    }

    private String errorReason(int error) {
        switch (error) {
            case 1:
                return "Yield error";
            case 2:
                return "Runtime error";
            case 3:
                return "Syntax error";
            case 4:
                return "Out of memory";
        }
        return "Unknown error " + error;
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream(4096);
            byte[] buffer = new byte[4096];
            int n = 0;

            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }

            return output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    private class newLuaThread extends JavaFunction {

        protected LuaState L;

        public newLuaThread(LuaState L) {
            super(L);
            this.L = L;
        }

        @Override
        public int execute() throws LuaException {

            LuaThread controller = new LuaThread();
            int n = L.getTop();
            if (n > 2) {
                Object[] arg = new Object[n - 2];
                for (int i = 3; i <= n; i++) {
                    arg[i - 3] = L.toJavaObject(i);
                }
                controller.start(L.toString(2), arg);
            } else if (n == 2) {
                controller.start(L.toString(2));
            }

            L.pushJavaObject(controller);
            return 1;
        }
    }

    /**
     * AsyncTask lua
     */
    private class newLuaAsyncTask extends JavaFunction {

        protected LuaState L;

        public newLuaAsyncTask(LuaState L) {
            super(L);
            this.L = L;
        }

        @Override
        public int execute() throws LuaException {
            LuaAsyncTask task = new LuaAsyncTask();
            Object[] arg;
            int n = L.getTop();
            arg = new Object[n - 3];
            for (int i = 3; i < n; i++)
                arg[i - 3] = L.toJavaObject(i);
            task.execute(L.toString(2), arg, L.getLuaObject(-1));
            return 0;
        }
    }

    /**
     * android 异步task
     */
    public class LuaAsyncTask extends AsyncTask {

        private LuaState L;
        private LuaObject callback;

        @Override
        protected Object doInBackground(Object[] params) {
            L = LuaStateFactory.newLuaState();
            L.openLibs();
            int ok;
            Object r = null;
            Object[] arg;
            LuaObject mCallback;
            String script;
            arg = (Object[]) params[1];
            mCallback = (LuaObject) params[2];
            script = (String) params[0];

            callback = mCallback;
            try {
                new LuaPrint(L).register("print");
                LuaAssetLoader loader = new LuaAssetLoader(L);
                L.getGlobal("package");
                L.getField(-1, "loaders");
                int nLoaders = L.objLen(-1);
                L.pushJavaFunction(loader);
                L.rawSetI(-2, nLoaders + 1);
                L.pop(1);
                L.pushString("./?.lua;" + luaDir + "/?.lua;" + luaDir + "/lua/?.lua;" + luaDir + "/?/init.lua;");
                L.setField(-2, "path");
                L.pushString("./?.so;" + luaDir + "/?.so;" + mContext.getApplicationInfo().nativeLibraryDir + "/lib?.so");
                L.setField(-2, "cpath");
                L.pop(1);
            } catch (LuaException e) {
                sendMsg(e.getMessage());
            }
            try {
                L.setTop(0);
                ok = L.LloadString(script);
                if (ok == 0) {
                    L.getGlobal("debug");
                    L.getField(-1, "traceback");
                    L.remove(-2);
                    L.insert(-2);
                    int l = arg.length;
                    for (int i = 0; i < l; i++) {
                        L.pushObjectValue(arg[i]);
                    }
                    ok = L.pcall(l, 1, -2 - l);
                    if (ok == 0) {
                        r = L.toJavaObject(-1);
                        return r;
                    }
                }
                throw new LuaException(errorReason(ok) + ": " + L.toString(-1));
            } catch (LuaException e) {
                sendMsg(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                this.callback.call(new Object[]{result});
            } catch (LuaException e) {
                sendMsg(e.getMessage());
            }
            super.onPostExecute(result);
        }

    }

    private void sendMsg(String msg) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("data", msg);
        LogTool.e("lua error data", msg);
        message.setData(data);
        message.what = 0;
        if (handler != null) {
            handler.sendMessage(message);
        }

    }
    public class LuaAssetLoader extends JavaFunction {
        protected LuaState L;

        public LuaAssetLoader(LuaState L) {
            super(L);
            this.L = L;
        }

        @Override
        public int execute() throws LuaException {
            String name = L.toString(-1).replace('.', '/') + ".lua";
            AssetManager assets = mContext.getAssets();
            InputStream input = null;
            try {
                input = assets.open(name);
                byte[] bytes = readAll(input);
                L.LloadBuffer(bytes, name);
                return 1;
            } catch (Exception e) {
                L.pushString("\n\tno file '/assets/" + name + "'");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                }
            }
            return 1;
        }
    }

    public static class MainHandler extends Handler {
        private final WeakReference<LuaHelper> mHelper;

        public MainHandler(LuaHelper helper) {
            mHelper = new WeakReference<LuaHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LuaHelper helper = mHelper.get();
            if (helper != null) {
                Bundle b;
                switch (msg.what) {
                    case 1:
                        b = msg.getData();
                        helper.setField(b.getString("data"), ((Object[]) b.getSerializable("args"))[0]);
                        break;
                    case 2:
                        b = msg.getData();
                        helper.runFunc(b.getString("data"));
                        break;
                    case 3:
                        b = msg.getData();
                        helper.runFunc(b.getString("data"), (Object[]) b.getSerializable("args"));
                        break;
                }
            }
        }
    }

    public class LuaThread extends Thread {

        private boolean isRun = false;
        private LuaState L;
        private Handler thandler;

        @Override
        public void run() {
            Looper.prepare();
            thandler = new ThreadHandler(LuaHelper.getInstance());
            isRun = true;
            Looper.loop();
            isRun = false;
        }

        public void start(String script, Object[] arg) {
            start();
            while (!isRun) {
            }
            push(0, script, arg);
        }

        public void start(String script) {
            start();
            while (!isRun) {
            }
            push(2, script);
        }

        public void call(String func, Object... args) {
            if (args.length == 0) {
                push(3, func);
            } else {
                push(1, func, args);
            }
        }

        public void set(String key, Object value) {
            push(4, key, new Object[]{value});
        }

        public void quit() {
            if (isRun)
                thandler.getLooper().quit();
        }

        public void push(int what, String msg) {
            if (!isRun) {
                sendMsg("thread is not running");
                return;
            }
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("data", msg);
            message.setData(data);
            message.what = what;
            thandler.sendMessage(message);
        }

        public void push(int what, String msg, Object[] arg) {
            if (!isRun) {
                sendMsg("thread is not running");
                return;
            }
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("data", msg);
            data.putSerializable("args", arg);
            message.setData(data);
            message.what = what;
            thandler.sendMessage(message);
        }

        private void init() throws LuaException {
            new LuaPrint(L).register("print");
            LuaAssetLoader loader = new LuaAssetLoader(L);
            L.getGlobal("package");
            L.getField(-1, "loaders");
            int nLoaders = L.objLen(-1);
            L.pushJavaFunction(loader);
            L.rawSetI(-2, nLoaders + 1);
            L.pop(1);
            L.pushString("./?.lua;" + luaDir + "/?.lua;" + luaDir + "/lua/?.lua;" + luaDir + "/?/init.lua;");
            L.setField(-2, "path");
            L.pushString("./?.so;" + luaDir + "/?.so;" + mContext.getApplicationInfo().nativeLibraryDir + "/lib/lib?.so");
            L.setField(-2, "cpath");
            L.pop(1);
            new JavaFunction(L) {

                @Override
                public int execute() throws LuaException {
                    String m = L.toString(2);
                    Object v = L.toJavaObject(3);
                    LuaHelper.this.set(m, v);
                    return 0;
                }

            }.register("set");
            new JavaFunction(L) {

                @Override
                public int execute() throws LuaException {
                    int n = L.getTop();
                    if (n > 2) {
                        Object[] arg = new Object[n - 2];
                        for (int i = 3; i <= n; i++) {
                            arg[i - 3] = L.toJavaObject(i);
                        }
                        LuaHelper.this.call(L.toString(2), arg);
                    } else if (n == 2) {
                        LuaHelper.this.call(L.toString(2));
                    }
                    return 0;
                }

            }.register("call");
        }

        private void runSrc(String str, Object... args) {
            try {
                L = LuaStateFactory.newLuaState();
                L.openLibs();
                init();
                L.setTop(0);
                int ok = L.LloadString(str);
                if (ok == 0) {
                    L.getGlobal("debug");
                    L.getField(-1, "traceback");
                    L.remove(-2);
                    L.insert(-2);
                    int l = args.length;
                    for (int i = 0; i < l; i++) {
                        L.pushObjectValue(args[i]);
                    }
                    ok = L.pcall(l, 0, -2 - l);
                    if (ok == 0) {
                        return;
                    }
                }
                throw new LuaException(errorReason(ok) + ": " + L.toString(-1));
            } catch (LuaException e) {
                sendMsg(e.getMessage());
            }

        }

        private void runFunc(String str, Object... args) {

            try {
                L.setTop(0);
                L.getGlobal(str);
                if (L.isFunction(-1)) {
                    L.getGlobal("debug");
                    L.getField(-1, "traceback");
                    L.remove(-2);
                    L.insert(-2);
                    int l = args.length;
                    for (int i = 0; i < l; i++) {
                        L.pushObjectValue(args[i]);
                    }
                    int ok = L.pcall(l, 1, -2 - l);
                    if (ok == 0) {
                        return;
                    }
                    throw new LuaException(errorReason(ok) + ": " + L.toString(-1));
                }
            } catch (LuaException e) {
                sendMsg(str + " " + e.getMessage());
            }
        }

        private void setField(String k, Object obj) {
            try {
                L.pushObjectValue(obj);
                L.setGlobal(k);
            } catch (LuaException e) {
                sendMsg(e.getMessage());
            }
        }

    }

    private void setField(String k, Object obj) {
        try {
            L.pushObjectValue(obj);
            L.setGlobal(k);
        } catch (LuaException e) {
            sendMsg(e.getMessage());
        }
    }

    public void call(String func, Object... args) {
        if (args.length == 0) {
            push(2, func);
        } else {
            push(3, func, args);
        }
    }

    public void set(String key, Object value) {
        push(1, key, new Object[]{value});
    }

    public void push(int what, String msg) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("data", msg);
        message.setData(data);
        message.what = what;
        if (handler != null) {
            handler.sendMessage(message);
        }

    }

    public void push(int what, String msg, Object[] arg) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("data", msg);
        data.putSerializable("args", arg);
        message.setData(data);
        message.what = what;
        if (handler != null) {
            handler.sendMessage(message);
        }

    }

    public class LuaPrint extends JavaFunction {
        protected LuaState L;

        public LuaPrint(LuaState L) {
            super(L);
            this.L = L;
        }

        @Override
        public int execute() throws LuaException {
            for (int i = 2; i <= L.getTop(); i++) {
                int type = L.type(i);
                String val = null;
                String typename = L.typeName(type);
                if (typename.equals("userdata")) {
                    Object obj = L.toJavaObject(i);
                    if (obj != null) {
                        val = obj.toString();
                    }
                } else if (typename.equals("boolean")) {
                    val = L.toBoolean(i) ? "true" : "false";
                } else {
                    val = L.toString(i);
                }
                if (val == null) {
                    val = typename;
                }
                output.append("\t");
                output.append(val);
                output.append("\t");
            }
            try {
                String line = output.toString().substring(1, output.length() - 1);
                sendMsg(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            output.setLength(0);
            return 0;
        }


    }

    public static class ThreadHandler extends Handler {
        private final WeakReference<LuaHelper> mHelper;

        public ThreadHandler(LuaHelper helper) {
            mHelper = new WeakReference<LuaHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LuaHelper helper = mHelper.get();
            if (helper != null) {
                Bundle b;
                switch (msg.what) {
                    case 0:
                        b = msg.getData();
                        helper.runSrc(b.getString("data"), (Object[]) b.getSerializable("args"));
                        break;
                    case 1:
                        b = msg.getData();
                        helper.runFunc(b.getString("data"), (Object[]) b.getSerializable("args"));
                        break;
                    case 2:
                        b = msg.getData();
                        helper.runSrc(b.getString("data"), (Object[]) b.getSerializable("args"));
                        break;
                    case 3:
                        b = msg.getData();
                        helper.runFunc(b.getString("data"));
                        break;
                    case 4:
                        b = msg.getData();
                        helper.setField(b.getString("data"), ((Object[]) b.getSerializable("args"))[0]);
                        break;
                }
            }
        }
    }

}
