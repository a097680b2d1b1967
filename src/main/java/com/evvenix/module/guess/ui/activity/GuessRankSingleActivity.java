package com.evvenix.module.guess.ui.activity;

import android.os.Bundle;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.fragment.GuessRankFragment;
import com.evvenix.ui.BaseActivity;

/**
 * The ranking of one bet: GuessRankFragment with the caller's rank_type (2 stakes, 3 winnings) and
 * the bet as extra_bet_info JSON.
 */
public class GuessRankSingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.guess_rank_title));
        setContentView(R.layout.activity_guess_fragment);
        // On recreation the fragment manager restores the fragment with its arguments, so only the
        // first create adds one.
        if (savedInstanceState == null) {
            GuessRankFragment fragment = new GuessRankFragment();
            // Without extras the fragment gets an empty Bundle rather than null.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
