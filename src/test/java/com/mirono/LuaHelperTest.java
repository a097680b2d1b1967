package com.mirono;

import android.app.Application;
import android.content.Context;

import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.anzoplayer.parser.SingleVideoLuaBaseParser;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;
import com.evvenix.base.AppEngine;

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
 * The Lua scripts run as the app runs them (LuaParserManage for video addresses, LuaDao for game data),
 * through LuaHelper and the LuaJava API (its stand-in runs on LuaJ).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // LuaHelper is a single instance and is set up again before every test with the current
        // application.
        LuaHelper.getInstance().init(context);
    }

    /**
     * Writes the script into the app's files folder and answers its absolute path, which is what
     * runLua takes.
     */
    private String script(String name, String text) throws IOException {
        File file = new File(context.getFilesDir(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file.getAbsolutePath();
    }

    @Test
    public void theParseScriptAnswersThePlayAddressOfAVideoPage() throws IOException, ParseException {
        // Only this test initialises AppEngine, before LuaParserManage is used.
        AppEngine.getInstance().init((Application) context);
        script("main.lua",
                "function parse_video(params)\n"
                        + "  local url = string.match(params, '\"url\":\"([^\"]+)\"')\n"
                        + "  return '{\"code\":0,\"type\":\"hd\",\"url\":\"' .. url .. '.mp4\"}'\n"
                        + "end\n");

        // the first run only loads the file (as the error handler of the still unknown function);
        // LuaParserManage asks again on that error code
        String answer = LuaParserManage.getInstance().parserVideo("http://v.example/a");

        // The script takes the url out of the params JSON and appends .mp4.
        assertEquals("{\"code\":0,\"type\":\"hd\",\"url\":\"http://v.example/a.mp4\"}", answer);
        VideoLuaParserModel model = (VideoLuaParserModel) new SingleVideoLuaBaseParser().parse(answer);
        assertEquals("http://v.example/a.mp4", model.getHd_url());
    }

    @Test
    public void scriptsReachTheHelperThroughTheActivityGlobal() throws IOException {
        String path = script("java.lua",
                "function check(p)\n"
                        + "  return tostring(activity:isInitLua()) .. ':' .. unpack({p})\n"
                        + "end\n");
        // The first call only loads the file, so its result is thrown away and the second call is
        // the one checked.
        LuaHelper.getInstance().runLua(path, "check", "x");

        // isInitLua() answers true because init ran in setUp, and unpack({p}) hands p back
        // unchanged: "true" + ":" + "x".
        assertEquals("true:x", LuaHelper.getInstance().runLua(path, "check", "x"));
    }

    @Test
    public void runLuaScriptRunsTheGivenScriptAndCallsItsMethod() {
        // Unlike runLua, the script text is given directly, and the named function is called at
        // once with the argument.
        String result = LuaHelper.getInstance().runLuaScript("SummonerSearch",
                "function SummonerSearch(p) return '{\"code\":\"200\",\"data\":' .. p .. '}' end", "{\"name\":\"a\"}");

        assertEquals("{\"code\":\"200\",\"data\":{\"name\":\"a\"}}", result);
    }

    @Test
    public void failuresAnswerTheErrorCodeOrTheLoadError() throws IOException {
        String path = script("broken.lua", "function parse_video(p)\n  error('no stream')\nend\n");
        LuaHelper helper = LuaHelper.getInstance();
        // This call only loads the file. The next one runs parse_video and hits error().
        helper.runLua(path, "parse_video", "{}");

        // An error raised inside the script answers LUA_ERROR_CODE instead of throwing.
        assertEquals(helper.LUA_ERROR_CODE, helper.runLua(path, "parse_video", "{}"));
        String missing = helper.runLua(new File(context.getFilesDir(), "none.lua").getPath(), "parse_video", "{}");
        // A file that does not exist answers the load error, whose text names the file. The same
        // text is the message shown if the assertion fails.
        assertTrue(missing, missing.contains("none.lua"));
    }
}
