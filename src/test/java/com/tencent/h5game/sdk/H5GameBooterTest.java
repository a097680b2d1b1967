package com.tencent.h5game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5GameBooterTest {

    /**
     * Each listener call appends here in order, so an assert on an index checks one call. A call
     * that reported twice would shift every later index.
     */
    private final List<Integer> results = new ArrayList<Integer>();
    private final H5GameBooter.IResultListener listener = new H5GameBooter.IResultListener() {
        @Override
        public void onResult(int result) {
            results.add(result);
        }
    };

    @Test
    public void startsTheGameActivityOfThisAppWithTheGameId() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the app id, the channel and the sandbox flag are checked as extras. The nulls fill
        // the other positional parameters.
        H5GameBooter.startH5Game(app, "1001", "ch7", null, true, listener, null);

        assertEquals(1, results.size());
        assertEquals(H5GameBooter.RESULT_STARTED, (int) results.get(0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameBaseActivity.ACTION_START_GAME, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals("1001", started.getStringExtra(H5GameBaseActivity.INTENT_GAME_APPID));
        assertEquals("ch7", started.getStringExtra(H5GameBaseActivity.INTENT_GAME_CH));
        assertEquals(true, started.getBooleanExtra(H5GameBaseActivity.INTENT_GAME_SANDBOX, false));
    }

    @Test
    public void rejectsMissingContextAndNonNumericIds() {
        Application app = RuntimeEnvironment.getApplication();
        // The id here is numeric, so this failure can come only from the null context.
        H5GameBooter.startH5Game(null, "1001", null, null, false, listener, null);
        H5GameBooter.startH5Game(app, "12a", null, null, false, listener, null);
        // An empty id fails as an invalid id, the same as "12a".
        H5GameBooter.startH5Game(app, "", null, null, false, listener, null);

        assertEquals(H5GameBooter.RESULT_FAILED_ACTIVITY_IS_NULL, (int) results.get(0));
        assertEquals(H5GameBooter.RESULT_FAILED_INVALID_GAME_ID, (int) results.get(1));
        assertEquals(H5GameBooter.RESULT_FAILED_INVALID_GAME_ID, (int) results.get(2));
        // None of the three rejected calls may start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
