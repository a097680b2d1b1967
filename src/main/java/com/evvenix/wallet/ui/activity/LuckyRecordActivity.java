/*
 * Hosts LuckyRecordFragment and sets the title from the "type" extra: "exchange" gets one title,
 * anything else gets the default. The ID, type and record_id extras are copied into the fragment's
 * arguments. The fragment's confirmAddress callback sets a flag that is shared with the exit path.
 * Both the home button and the back key go through finishWithResult, which returns the flag, ID
 * and type with result code 100. When opened from a goods exchange, it also closes a
 * GoodsDetailActivity just below it and opens MyExploreActivity.
 */
package com.evvenix.wallet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.ui.fragment.LuckyRecordFragment;

public class LuckyRecordActivity extends BaseActivity {
    public static final String BUNDLE_KEY_IS_CONFIRM_ADDR = "BUNDLE_KEY_IS_CONFIRM_ADDR";
    public static final String BUNDLE_KEY_LUCKY_ID = "BUNDLE_KEY_LUCKY_ID";
    public static final String TYPE = "type";
    private static final String EXHANGE = "exchange";
    /**
     * Set only by the fragment's confirmAddress callback and reported back to the caller on exit.
     */
    private boolean isConfirmAddress = false;
    private String mLuckyId;
    private String type;
    private String recordId;
    /**
     * Read from the "from" extra; when true, leaving this screen also reroutes to
     * MyExploreActivity.
     */
    private boolean fromGoodsExchange;
    private LuckyRecordFragment mLuckyRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_lucky_record);
        // This initial value is always replaced by the if/else below.
        String title = "幸运记录";
        if (getIntent() != null) {
            type = getIntent().getStringExtra(TYPE);
            recordId = getIntent().getStringExtra("record_id");
            fromGoodsExchange = getIntent().getBooleanExtra("from", false);
        }
        // Calling equals on the constant keeps a null type from throwing; null falls through to
        // the default title.
        if (EXHANGE.equals(type)) {
            title = "兑换记录";
        } else {
            title = "幸运记录";
        }
        getSupportActionBar().setTitle(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mLuckyRecordFragment = new LuckyRecordFragment();
        // The listener is attached before the transaction is committed, so it is in place before
        // the fragment can fire it.
        mLuckyRecordFragment.setmEventListener(new LuckyRecordFragment.EventListener() {
            @Override
            public void confirmAddress() {
                isConfirmAddress = true;
            }
        });
        // Arguments are set only when extras exist; otherwise the fragment gets none and mLuckyId
        // stays null in the result.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mLuckyId = getIntent().getExtras().getString("VIEWTEMPLET_PARAM_ID");
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_ID", mLuckyId);
            bundle.putString(TYPE, type);
            bundle.putString("record_id", recordId);
            mLuckyRecordFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.container, mLuckyRecordFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests made from the fragment arrive here first, so they are passed on to
        // it.
        if (mLuckyRecordFragment != null) {
            mLuckyRecordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key is handled, so holding the key does not run
        // finishWithResult more than once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_IS_CONFIRM_ADDR, isConfirmAddress);
        bundle.putString(BUNDLE_KEY_LUCKY_ID, mLuckyId);
        bundle.putString(TYPE, type);
        try {
            // Uses the next-to-last entry of sAllActivitys; any exception is swallowed so the
            // result below is still delivered.
            if (sAllActivitys.size() > 1) {
                if (fromGoodsExchange) {
                    Activity activity = sAllActivitys.get(sAllActivitys.size() - 2);
                    if (activity instanceof GoodsDetailActivity) {
                        activity.finish();
                    }
                    // The same result bundle is also handed to MyExploreActivity as its extras.
                    ActivityUtils.next(this, MyExploreActivity.class, bundle);
                }
            }
        } catch (Exception e) {

        }
        // This runs on every exit path, returning result code 100 with the confirm flag, ID and
        // type.
        ActivityUtils.goBackWithResult(LuckyRecordActivity.this, 100, bundle);
    }
}
