package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing from TopicSendActivity against the back end's stand-in: the picked image is
 * uploaded, the post is stored and heads the square's latest list with its image. The picker's count line shows the picked and the remaining count.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSendBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void postWithImageIsStoredAndHeadsTheFeed() throws Exception {
        signIn("1", "token-one");
        TopicSendActivity page = Robolectric.buildActivity(TopicSendActivity.class).setup().visible().get();
        ((EditText) page.findViewById(R.id.content)).setText("出发");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(image.getPath());
        page.onActivityResult(19999, -1, new Intent().putStringArrayListExtra("image_path_array", picked));
        TextView count = (TextView) page.findViewById(R.id.image_count_tip);
        assertTrue(TestBackend.await(() -> count.getText().toString().contains("1")));
        assertEquals("已选1张，还可选8张", count.getText().toString());

        shadowOf(page).clickMenuItem(R.id.menu_send);
        assertTrue(TestBackend.await(page::isFinishing));

        TopicDao dao = new TopicDao(page);
        Replies replies = new Replies();
        dao.setListener(replies);
        dao.getSquareListCurrent(new HashMap<String, String>(), 100, false);
        assertTrue(TestBackend.await(() -> replies.beans.containsKey(100)));
        FeedsListBean feeds = (FeedsListBean) replies.beans.get(100);
        FeedsBean first = feeds.getData().get(0);
        assertEquals("出发", first.getContent());
        assertEquals("流放者", first.getUser_name());
        assertEquals(1, first.getImages().size());
        assertEquals("40", first.getImages().get(0).getWidth());
    }
}
