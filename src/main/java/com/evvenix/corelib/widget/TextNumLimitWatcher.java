/*
 * Shows, in a TextView, how many characters remain out of a limit of 140 as an EditText changes.
 * It reads the EditText's full text, not the callback arguments, and it shows the send label
 * instead of a number while the text is empty.
 */
package com.evvenix.corelib.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.corelib.R;
import com.evvenix.support.component.util.StringUtils;

public class TextNumLimitWatcher implements TextWatcher {
    private TextView tv;
    private EditText et;
    private Activity activity;

    public TextNumLimitWatcher(TextView tv, EditText et, Activity activity) {
        this.tv = tv;
        this.et = et;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, 10 characters, as counted by StringUtils.length, show 130. A length above
        // 140 shows a negative number. A length of 0 gives 140, which shows the send string
        // instead.
        int num = 140 - StringUtils.length(et.getText().toString());
        if (num == 140) {
            tv.setText(activity.getString(R.string.global_send));
        } else {
            tv.setText(String.valueOf(num));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
