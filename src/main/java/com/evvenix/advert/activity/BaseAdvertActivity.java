package com.evvenix.advert.activity;

import android.os.Bundle;

import com.evvenix.base.AppEngine;
import com.evvenix.ui.BaseActivity;

/**
 * Base of the launcher screen. It registers the advert manager as the app's advert helper before
 * BaseActivity.onStart shows (or skips) the splash advert, and once the advert is over it hands
 * on through {@link #flashActivityInit()}.
 */
public abstract class BaseAdvertActivity extends BaseActivity {

    private boolean flashInitCalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the title setting is in place before any content is set.
        setNoTitle();
        super.onCreate(savedInstanceState);
        // The helper lives for the whole process, so the config refresh and old-file cleanup run
        // only on the first launch of each process.
        if (AppEngine.getInstance().getAdvertHelper() == null) {
            AdvertManager advertManager = new AdvertManager(getApplicationContext());
            AppEngine.getInstance().setAdvertHelper(advertManager);
            // Refreshes the cached advert switches and clears advert files that are too old.
            advertManager.getAdvertConfig();
            advertManager.autoDeleteFile();
        }
        // Each start of the launcher is a first entry, so BaseActivity.onStart registers the
        // close callback for this screen even when the process outlived an earlier one.
        AppEngine.getInstance().getAdvertHelper().setFirstCome(true);
    }

    /**
     * Called when the splash advert closes, fails, times out or is switched off. The close can
     * come from a timer thread, so the hand-on runs on the UI thread, and only once.
     */
    @Override
    public void advertShowFinsh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The close can be reported more than once, e.g. by a timeout and then by the
                // advert itself; only the first report hands on, and none does once the screen is
                // finishing.
                if (flashInitCalled || isFinishing()) {
                    return;
                }
                // Set before the call, so a second report queued behind this one returns at once;
                // the flag is only touched on the UI thread.
                flashInitCalled = true;
                flashActivityInit();
            }
        });
    }

    /**
     * Starts the app proper once the splash advert is over.
     */
    public abstract void flashActivityInit();
}
