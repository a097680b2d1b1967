package com.evvenix.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.bean.UserBean;
import com.evvenix.feedback.bean.BooleanBean;
import com.evvenix.feedback.bean.FeedBackChatListBean;
import com.evvenix.feedback.bean.FeedBackContentBean;
import com.evvenix.feedback.bean.FeedBackListContentBean;
import com.evvenix.feedback.dao.FeedBackDao;
import com.evvenix.feedback.ui.activity.FeedBackActivity;
import com.evvenix.feedback.ui.activity.FeedBackChatActivity;
import com.evvenix.feedback.ui.activity.FeedBackContentActivity;
import com.evvenix.feedback.ui.activity.UpLoadImageActivity;
import com.evvenix.feedback.R;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/**
 * Feedback against the back end's stand-in: the question types, sending a feedback with an
 * uploaded picture, the user's feedback list and a feedback's replies; an empty feedback is refused;
 * a new feedback of a chosen type is written in its chat (whose picture button reaches the picker),
 * shown there and listed as unanswered.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackFlowTest {

    @Rule
    public TestBackend backend = new TestBackend("templates-ads.json");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Map<Integer, BaseBean> replies = new HashMap<>();
    private final FeedBackDao dao = new FeedBackDao(RuntimeEnvironment.getApplication());

    private BaseBean await(int code) throws InterruptedException {
        assertTrue(TestBackend.await(() -> replies.containsKey(code)));
        return replies.get(code);
    }

    private void signIn() {
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id("1");
        user.setToken("token-one");
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
        dao.setListener(new IRequestStatusListener() {
            public void onStart(int code) {
            }

            public void onSuccess(int code, BaseBean bean) {
                replies.put(code, bean);
            }

            public void onError(VolleyError error, int code) {
                replies.put(code, null);
            }
        });
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void typesSendWithPictureListAndReplies() throws Exception {
        signIn();
        dao.getFeedBackContent(params(), "t", 1, false);
        assertEquals("程序错误", ((FeedBackContentBean) await(1)).getData().get(1).getName());

        File shot = folder.newFile("shot.png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        dao.upLoadImageNew(6, shot, params("params[attachment_type]", "11"), "t");
        UpLoadPicBean.UpLoadPicDataBean picture = ((UpLoadPicBean) await(6)).getData();
        dao.postFeedbackMsg(params("params[content]", "地图页闪退", "params[attachment_id]", picture.getAttachment_id()), "t", 2);
        assertTrue(((BooleanBean) await(2)).isData());

        dao.getFeedBackListContent(params("params[last_id]", "0"), "t", 3, false);
        FeedBackListContentBean.FeedBackItemBean sent = ((FeedBackListContentBean) await(3)).getData().get(1);
        assertEquals("地图页闪退", sent.getContent());
        assertEquals(picture.getAccess_urls().getOrig(), sent.getPic_path());

        dao.getFeedBackChatList(params("params[feedback_id]", "1", "params[last_id]", "0"), "t", 4, false);
        FeedBackChatListBean chat = (FeedBackChatListBean) await(4);
        assertEquals("已修复，请更新", chat.getData().get(0).getContent());
        assertEquals(2, chat.getData().size());
    }

    @Test
    public void newFeedbackOfAChosenTypeShowsInItsChat() throws Exception {
        signIn();
        FeedBackContentActivity types = Robolectric.buildActivity(FeedBackContentActivity.class).setup().visible().get();
        ListView typeList = types.findViewById(R.id.feedback_type_list);
        assertTrue(TestBackend.await(() -> TestBackend.shows(typeList, "程序错误")));
        typeList.performItemClick(null, 1, 1);

        FeedBackChatActivity chat = Robolectric.buildActivity(FeedBackChatActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().visible().get();
        ListView messages = chat.findViewById(R.id.list_view);
        assertTrue(TestBackend.await(() -> messages.getEmptyView() != null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestBackend.touch(chat.findViewById(R.id.btn_media_pls));
        TestBackend.touch(chat.findViewById(R.id.btn_send_photo));
        assertEquals(UpLoadImageActivity.SELECT_PHOTO, shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("地图页闪退");
        chat.findViewById(R.id.btn_send_msg).performClick();

        assertTrue(TestBackend.await(() -> backend.backend.store.list("feedbacks").size() == 2));
        assertEquals("2", backend.backend.store.find("feedbacks", "content", "地图页闪退").getString("fq_id"));
        assertTrue(TestBackend.shows(messages, "地图页闪退"));

        FeedBackActivity list = Robolectric.buildActivity(FeedBackActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> TestBackend.shows(list.getWindow().getDecorView(), "未回复")));
    }

    @Test
    public void aLongMessageWithSpacesAroundItIsCutToTheLimit() throws Exception {
        signIn();
        FeedBackChatActivity chat = Robolectric.buildActivity(FeedBackChatActivity.class,
                new Intent().putExtra(FeedBackChatActivity.FEEDBACK_ID, "1")).setup().visible().get();
        String words = new String(new char[199]).replace('\0', '卡');
        EditText input = chat.findViewById(R.id.et_msg_input);
        // 203 characters as pasted, 199 once the spaces around them are trimmed.
        input.setText("  " + words + "  ");
        assertEquals(words, input.getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        signIn();
        dao.postFeedbackMsg(params("params[content]", "  "), "t", 5);
        assertNull(await(5));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.backend.store.list("feedbacks").size());
    }
}
