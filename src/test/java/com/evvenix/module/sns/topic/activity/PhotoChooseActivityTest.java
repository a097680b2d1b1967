package com.evvenix.module.sns.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.evvenix.module.sns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker as the post screen opens it ("max_pic"): no more than max_pic images can be
 * chosen, and "done" hands back the paths of copies of the chosen images, which deleteCacheFile
 * removes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooseActivityTest {

    @Test
    public void choosesUpToMaxPicAndHandsBackCopies() throws Exception {
        // max_pic is 1, so the second toggle below must be refused.
        Intent intent = new Intent().putExtra("max_pic", 1);
        PhotoChooseActivity activity = Robolectric.buildActivity(PhotoChooseActivity.class, intent).setup().get();
        Button done = (Button) activity.findViewById(R.id.photo_done);
        // Nothing is chosen yet, so done starts disabled.
        assertFalse(done.isEnabled());

        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        // Only the first URI gets a stream; the limit of 1 turns the second away, and the result
        // below holds one path.
        shadowOf(activity.getContentResolver()).registerInputStream(first,
                new ByteArrayInputStream("jpeg".getBytes(StandardCharsets.UTF_8)));
        activity.toggle(first);
        activity.toggle(second);
        // The label takes the chosen and the maximum count: 1 and 1, because the second toggle was
        // refused.
        assertEquals(activity.getString(R.string.photo_choose_done, 1, 1), done.getText().toString());

        done.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertTrue(result.getBooleanExtra("isFinish", false));
        ArrayList<String> paths = result.getStringArrayListExtra("image_path_array");
        assertEquals(1, paths.size());
        // The returned path is a file copy rather than the content URI; its bytes must equal the
        // registered stream.
        File copy = new File(paths.get(0));
        assertEquals("jpeg", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // deleteCacheFile is static, so the copies are removed without the activity.
        PhotoChooseActivity.deleteCacheFile();
        assertFalse(copy.exists());
    }
}
