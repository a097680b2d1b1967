package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.fragment.MessageFragment;
import com.evvenix.ui.BaseActivity;

/**
 * The user's messages (sessions and contacts), shown by MessageFragment.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.message);
        }
        // On recreation the fragment manager restores MessageFragment itself. Adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MessageFragment()).commit();
        }
    }
}
