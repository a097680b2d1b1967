package com.evvenix.video;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.report.dao.ReportVideoInfoDao;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.video.bean.VideoHotSearchBean;
import com.evvenix.video.bean.VideoInfoDataBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.dao.VideoDao;
import com.mirono.LuaDao;
import com.mirono.LuaHelper;
import com.mirono.LuaParserManage;
import com.mirono.listener.ILuaScriptStateListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.Replies;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The videos against the back end's stand-in: search and its hot word, a subject's detail; the stored
 * Lua parser fetched from /luavideo/api/ and run on a stored video address; the video reports kept; the
 * data script of /lua/api/.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest {
    @Rule
    public TestBackend backend = new TestBackend("media-videos.json");

    @Test
    public void searchFindsStoredVideosAndItsWordBecomesTheHotWord() throws InterruptedException {
        VideoDao dao = new VideoDao(RuntimeEnvironment.getApplication());
        Replies answers = new Replies();
        dao.setListener(answers);
        HashMap<String, String> search = new HashMap<>();
        search.put("params[keyword]", "深渊");
        search.put("params[lastId]", "0");
        dao.getVideoSearch(1, search, "test", false);
        VideoListDataBean found = (VideoListDataBean) answers.await(1);
        dao.getVideoHotSearch(2, "test", false);
        HashMap<String, String> subject = new HashMap<>();
        subject.put("params[subId]", "5");
        dao.getVideoInfo(3, subject, "test", false);

        assertEquals(2, found.getData().size());
        assertEquals("深渊首领", found.getData().get(1).getTitle());
        assertEquals("深渊", ((VideoHotSearchBean) answers.await(2)).getData());
        VideoInfoDataBean info = (VideoInfoDataBean) answers.await(3);
        assertEquals("深渊攻略", info.getData().getName());
        assertEquals("深渊的打法", info.getData().getExinfo().getDesc());
    }

    @Test
    public void theStoredParserIsFetchedAndParsesAStoredAddressAndReportsAreKept() throws InterruptedException {
        LuaHelper.getInstance().init(RuntimeEnvironment.getApplication()); // what MainActivity does when it starts
        LuaParserManage lua = LuaParserManage.getInstance();
        lua.checkLuaVideoParser("test");
        assertTrue(TestBackend.await(() -> "2".equals(lua.getLuaVer())));

        // the package is unpacked on a thread of its own: the script parses once it is in place
        String address = backend.backend.store.find("videos", "id", "7").getString("source_url");
        String parsed = "{\"code\":0,\"type\":\"hd\",\"url\":\"http://cdn.example/media/7.mp4\"}";
        assertTrue(TestBackend.await(() -> parsed.equals(lua.parserVideo(address))));

        Map<String, String> playError = new HashMap<>();
        playError.put("params[video_id]", "7");
        playError.put("params[error]", "timeout");
        new ReportVideoInfoDao().uploadVideoPlayError(playError);
        Map<String, String> parseError = new HashMap<>();
        parseError.put("params[id]", "8");
        parseError.put("params[ver]", "2");
        lua.uploadLuaVideoParserError(parseError);
        assertTrue(TestBackend.await(() -> backend.backend.store.list("video_reports").size() == 2));
        JSONObject report = backend.backend.store.find("video_reports", "api", "video.reportinfo");
        assertEquals("timeout", report.getString("error"));
        assertEquals("8", backend.backend.store.find("video_reports", "api", "video.report").getString("id"));

        // the data script of /lua/api/ comes as text and is kept with its version
        String[] script = new String[1];
        LuaDao data = new LuaDao(new ILuaScriptStateListener() {
            public void checkLuaUpdateResult(String luaString, String requestCode) {
                script[0] = luaString;
            }

            public void runLuaDataError(String error, String requestCode) {
            }

            public void resultLuaData(String json, String requestCode) {
            }

            public void updateLuaResult(String result) {
            }
        }, RuntimeEnvironment.getApplication());
        data.checkLuaUpdate(new HashMap<String, String>());
        assertTrue(TestBackend.await(() -> script[0] != null));
        assertEquals("3", data.getLuaVer());
        assertEquals("{\"code\":\"200\",\"data\":{\"name\":\"a\"}}",
                LuaHelper.getInstance().runLuaScript("RoleSearch", script[0], "{\"name\":\"a\"}"));
    }
}
