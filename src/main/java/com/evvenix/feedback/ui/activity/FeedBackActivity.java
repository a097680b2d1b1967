package com.evvenix.feedback.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.evvenix.feedback.R;
import com.evvenix.feedback.ui.fragment.FeedBackListFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

/**
 * The user's feedback: the list of earlier feedback (each opens its conversation) and a button
 * that starts a new one by choosing its question type.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getResources().getString(R.string.feedback_title));
        setContentView(R.layout.activity_feed_back);
        // Runs only on a fresh start. After recreation the fragment manager restores the list
        // fragment, and replacing it would drop the restored one.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.feedback_list, new FeedBackListFragment());
            ft.commit();
        }
        findViewById(R.id.feedback_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new feedback starts by choosing its question type; that screen then opens the
                // chat.
                ActivityUtils.next(FeedBackActivity.this, FeedBackContentActivity.class);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow leaves through ActivityUtils.goBack, not the default handling.
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
