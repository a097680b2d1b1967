/*
 * Base fragment holding request, result and dialog codes whose values match BaseActivity's, plus a
 * view field for subclasses. onCreateView returns null, so a subclass must override it to show any
 * UI, and onDestroy only defers to the superclass.
 */
package com.evvenix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    /**
     * Never assigned here; it is left for subclasses to hold their root view.
     */
    protected View mView;

    protected static final int REQUEST_CODE_ONE = 100;
    protected static final int REQUEST_CODE_TWO = 101;
    protected static final int REQUEST_CODE_THREE = 102;
    protected static final int REQUEST_CODE_FOUR = 103;
    protected static final int REQUEST_CODE_FIVE = 104;
    protected static final int REQUEST_CODE_SIX = 105;
    protected static final int REQUEST_CODE_SEVEN = 106;
    protected static final int REQUEST_CODE_EIGHT = 107;
    protected static final int REQUEST_CODE_NINE = 108;

    public static final int CODE_SEND_TOPIC = 200;
    public static final int CODE_TOPIC_DETAIL = 201;
    public static final int CODE_RESULT_DEL_TOPIC = 203;


    protected static final int DIALOG_CODE_ONE = 1001;
    protected static final int DIALOG_CODE_TWO = 1002;
    protected static final int DIALOG_CODE_THREE = 1003;
    protected static final int DIALOG_CODE_FOUR = 1004;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
