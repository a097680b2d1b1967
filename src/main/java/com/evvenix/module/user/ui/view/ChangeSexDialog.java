/*
 * Shows a dialog where the user picks male, female or secret, with a counter of remaining edits.
 * Callers set the remaining count, the current sex and a close listener before the view is
 * created, because onViewCreated reads them once to build the counter text, pre-check a radio
 * button and attach the listener. Selection changes update mSex only when edits remain, and getSex
 * returns the result.
 */
package com.evvenix.module.user.ui.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.dialogs.AnzoUiBaseDialogFragment;
import com.evvenix.module.user.R;

public class ChangeSexDialog extends AnzoUiBaseDialogFragment {

    private TextView mCloseTV;

    private TextView mTimesTV;

    private int mEditTimes;

    private int mSex;

    private View.OnClickListener mCloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_sex, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseTV = (TextView) view.findViewById(R.id.dialog_btn_close);
        mTimesTV = (TextView) view.findViewById(R.id.edit_times);
        RadioGroup group = (RadioGroup)view.findViewById(R.id.RadioGroup);
        // With zero or negative edits left, the counter is hidden and the close button says there
        // are not enough chances to change sex. No change listener is attached in that case, so
        // getSex keeps returning the value passed to setSex even if the user taps another option.
        if (mEditTimes < 1) {
            mTimesTV.setVisibility(View.GONE);
            mCloseTV.setText("可修改性别机会不足");
        } else {
            String string = String.format(getResources().getString(R.string.edit_sex_times), mEditTimes);
            SpannableString ss = new SpannableString(string);
            int color = ThemeUtil.getTextColor(mFragmentActivity, com.evvenix.support.lib.dialogs.R.attr.t_19_2);
            // The span covers one character, starting where the count first appears in the
            // formatted text: for a count of 3 it colours the "3", and for 12 it colours only the
            // "1".
            int index = string.indexOf(String.valueOf(mEditTimes));
            ss.setSpan(new ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTimesTV.setText(ss);
            // The male and female buttons map to 1 and 2; any other checked id, including the
            // secret option, maps to 0.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.male_radio) {
                        mSex = 1;
                    } else if (checkedId == R.id.female_radio) {
                        mSex = 2;
                    } else {
                        mSex = 0;
                    }
                }
            });
        }
        // This runs after the listener is attached, so checking a button here fires it and
        // rewrites mSex with the same mapping. Any value other than 1 or 2 checks the secret
        // button, so with edits left a stored 5 becomes 0.
        switch (mSex) {
        case 1:
            group.check(R.id.male_radio);
            break;
        case 2:
            group.check(R.id.female_radio);
            break;
        default:
            group.check(R.id.secret_radio);
            break;
        }
        // Without a listener, the close button gets no click handler here; a listener set after
        // the view is created is not picked up.
        if (mCloseListener != null) {
            mCloseTV.setOnClickListener(mCloseListener);
        }
    }

    /**
     * Stores the number of remaining sex edits; it is read only in onViewCreated, so call it
     * before the view is created.
     */
    public void setLastEditTimes(int leftminutes) {
        mEditTimes = leftminutes;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public void setCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    /**
     * Returns 1, 2 or 0 after a user selection, or otherwise whatever setSex stored.
     */
    public int getSex() {
        return mSex;
    }
}
