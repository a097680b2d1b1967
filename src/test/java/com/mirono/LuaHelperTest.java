package com.mirono;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The parse scripts run as LuaParserManage runs them: LuaHelper.runLua loads the script file and calls
 * one of its functions with the JSON parameters, through the LuaJava API (stand-in on LuaJ).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LuaHelper.getInstance().init(context);
    }

    private String script(String name, String text) throws IOException {
        File file = new File(context.getFilesDir(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file.getAbsolutePath();
    }

    @Test
    public void runLuaLoadsTheScriptThenItsFunctionAnswersOnTheRetry() throws IOException {
        String path = script("main.lua",
                "function parse_video(params)\n"
                        + "  local url = string.match(params, '\"url\":\"([^\"]+)\"')\n"
                        + "  return '{\"code\":0,\"type\":\"hd\",\"url\":\"' .. url .. '.mp4\"}'\n"
                        + "end\n");
        LuaHelper helper = LuaHelper.getInstance();
        String params = "{\"url\":\"http://v.example/a\"}";

        // the first call only runs the file (as the error handler of the still undefined function):
        // LuaParserManage retries on this code
        assertEquals(helper.LUA_ERROR_CODE, helper.runLua(path, "parse_video", params));
        assertEquals("{\"code\":0,\"type\":\"hd\",\"url\":\"http://v.example/a.mp4\"}",
                helper.runLua(path, "parse_video", params));
    }

    @Test
    public void scriptsReachTheHelperThroughTheActivityGlobal() throws IOException {
        String path = script("java.lua",
                "function check(p)\n"
                        + "  return tostring(activity:isInitLua()) .. ':' .. unpack({p})\n"
                        + "end\n");
        LuaHelper.getInstance().runLua(path, "check", "x");

        assertEquals("true:x", LuaHelper.getInstance().runLua(path, "check", "x"));
    }

    @Test
    public void runLuaScriptRunsTheGivenScriptAndCallsItsMethod() {
        String result = LuaHelper.getInstance().runLuaScript("SummonerSearch",
                "function SummonerSearch(p) return '{\"code\":\"200\",\"data\":' .. p .. '}' end", "{\"name\":\"a\"}");

        assertEquals("{\"code\":\"200\",\"data\":{\"name\":\"a\"}}", result);
    }

    @Test
    public void failuresAnswerTheErrorCodeOrTheLoadError() throws IOException {
        String path = script("broken.lua", "function parse_video(p)\n  error('no stream')\nend\n");
        LuaHelper helper = LuaHelper.getInstance();
        helper.runLua(path, "parse_video", "{}");

        assertEquals(helper.LUA_ERROR_CODE, helper.runLua(path, "parse_video", "{}"));
        String missing = helper.runLua(new File(context.getFilesDir(), "none.lua").getPath(), "parse_video", "{}");
        assertTrue(missing, missing.contains("none.lua"));
    }
}
