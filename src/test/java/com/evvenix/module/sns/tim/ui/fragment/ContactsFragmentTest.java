package com.evvenix.module.sns.tim.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.BlackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blacklist screen holds ContactsFragment (type blacklist): while nobody is signed in it shows
 * the sign-in prompt instead of the list, and its button leads to the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Test
    public void loggedOutBlacklistShowsSignInPrompt() {
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().visible().get();
        // Letting the main looper run for a second makes posted work finish before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.unloginLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pull_refresh_list).getVisibility());

        activity.findViewById(R.id.loginBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only checks that some page is started, not which one.
        assertNotNull(next);
    }
}
