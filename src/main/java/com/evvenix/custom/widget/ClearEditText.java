package com.evvenix.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear mark at its right end while it holds text; a tap on the mark empties
 * it.
 */
public class ClearEditText extends EditText {

    private Drawable mClear;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable. One set in the layout is used as the mark.
        mClear = getCompoundDrawables()[2];
        if (mClear == null) {
            // The fallback mark is a 16dp grey square, e.g. 48px at density 3.
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            mClear = new ColorDrawable(Color.LTGRAY);
            // Bounds are needed because setCompoundDrawables draws with the bounds already set.
            mClear.setBounds(0, 0, size, size);
        }
        // Starts hidden. The watcher shows the mark once text appears.
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The other three sides are kept as they are.
        setCompoundDrawables(d[0], d[1], visible ? mClear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release and only while the mark is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap area runs from the mark's width inside the right padding out to the right
            // edge.
            int left = getWidth() - getPaddingRight() - mClear.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                // The up event is not passed on to EditText.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
