package com.evvenix.video;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.report.dao.ReportVideoInfoDao;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.video.activity.VideoActivity;
import com.evvenix.video.activity.VideoSearchActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.find;
import static backend.TestBackend.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The videos against the back end's stand-in: the video screen's tabs and videos, and a found video
 * opening its own page; search and its hot word, a subject's detail; the stored
 * Lua parser fetched from /luavideo/api/ and run on a stored video address; the video reports kept; the
 * data script of /lua/api/.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest {
    @Rule
    public TestBackend backend = new TestBackend("media-videos.json");

    @Test
    public void theVideoScreenListsTheStoredVideosAndAFoundVideoOpensItsOwnPage() throws InterruptedException {
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().visible().get();
        View screen = videos.getWindow().getDecorView();
        // The predicate matches whole texts only, not texts that contain the word.
        assertTrue(TestBackend.await(() -> shows(screen, "深渊首领"::equals)));
        assertTrue(shows(screen, "赛季速览"::equals));

        videos.findViewById(R.id.video_search_tv).performClick();
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("深渊");
        search.findViewById(R.id.search).performClick();
        View results = search.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> row(results, "深渊首领") != null));
        View row = row(results, "深渊首领");
        // The row's parent list and its own position are used, so the click reaches the same item
        // the row shows.
        ListView found = (ListView) row.getParent();
        found.performItemClick(row, found.getPositionForView(row), 0);

        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), page.getComponent().getClassName());
        // The topic id travels as a string extra.
        assertEquals("8", page.getStringExtra("topic_id"));
    }

    /** The search results' row that shows this text, or null. */
    private static View row(View screen, String text) {
        // Null until the results list exists, which lets await poll through loading.
        PullToRefreshListView results = find(screen, PullToRefreshListView.class);
        ListView list = results == null ? null : results.getRefreshableView();
        // Only rows currently laid out are searched.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text::equals)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void searchFindsStoredVideosAndItsWordBecomesTheHotWord() throws InterruptedException {
        // Every reply goes to answers under the request code passed, which await(n) waits for.
        VideoDao dao = new VideoDao(RuntimeEnvironment.getApplication());
        Replies answers = new Replies();
        dao.setListener(answers);
        HashMap<String, String> search = new HashMap<>();
        search.put("params[keyword]", "深渊");
        search.put("params[lastId]", "0");
        dao.getVideoSearch(1, search, "test", false);
        // The search is awaited before the hot search is asked for, so the hot word can reflect
        // it.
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
        // Version "2" shows that the parser package from /luavideo/api/ has arrived.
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
        // Exactly two reports: the play error and the parser error.
        assertTrue(TestBackend.await(() -> backend.backend.store.list("video_reports").size() == 2));
        JSONObject report = backend.backend.store.find("video_reports", "api", "video.reportinfo");
        assertEquals("timeout", report.getString("error"));
        assertEquals("8", backend.backend.store.find("video_reports", "api", "video.report").getString("id"));

        // the data script of /lua/api/ comes as text and is kept with its version
        String[] script = new String[1];
        // Only the update result is needed; the other callbacks are left empty.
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
        // The data script keeps its own version, separate from the parser's "2".
        assertEquals("3", data.getLuaVer());
        assertEquals("{\"code\":\"200\",\"data\":{\"name\":\"a\"}}",
                LuaHelper.getInstance().runLuaScript("RoleSearch", script[0], "{\"name\":\"a\"}"));
    }
}
