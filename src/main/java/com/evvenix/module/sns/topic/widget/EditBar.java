/*
 * Builds a comment input bar from an inflated layout: a text field, emoticon, more and send
 * buttons, and an icon shown when commenting is closed. Callers reach the child views through the
 * getters to attach their own listeners. setEditEnable switches between two states. The open state
 * restores the hint and follows the more-button flag set by setEnableMore. The closed state hides
 * the extra buttons and clears the hint. onThemeChange re-applies colours, and both it and init
 * dim the emoticon and more buttons to half opacity in night mode.
 */
package com.evvenix.module.sns.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;

/**
 * 评论编辑栏
 */
public class EditBar extends RelativeLayout {
    private EditText mEditText;
    private Button mMoreBtn;
    private Button mSendBtn;
    private Button mFaceBtn;
    private TextView mClosedIcon;
    private Context mContext;
    /**
     * Hint restored each time the bar is re-enabled. init loads the default string, but only
     * setEditHint or setEditEnable(true) puts it on the field.
     */
    private String mEditHint;

    /**
     * Remembered so that setEditEnable(true) can put the more button back in the state last chosen
     * by setEnableMore.
     */
    private boolean mIsEnableMore = true;

    /**
     * 是否能打开更多按钮
     */
    public void setEnableMore(boolean enable) {
        mIsEnableMore = enable;
        if (mIsEnableMore) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    public EditBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Runs from both constructors. Inflating with this as the root attaches the layout's views to
     * the bar, so the findViewById calls below can find them.
     */
    private void init() {
        mEditHint = getContext().getString(R.string.comments_hint);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_editbar, this);
        mEditText = (EditText) findViewById(R.id.comment_edittext);
        mFaceBtn = (Button) findViewById(R.id.menu_emoticon);
        mMoreBtn = (Button) findViewById(R.id.menu_more);
        mSendBtn = (Button) findViewById(R.id.comments_send);
        mClosedIcon = (TextView) findViewById(R.id.closed_icon);
        if (ThemeUtil.isNight()) {
            mFaceBtn.setAlpha(0.5f);
            mMoreBtn.setAlpha(0.5f);
        } else {
            mFaceBtn.setAlpha(1f);
            mMoreBtn.setAlpha(1f);
        }
    }

    public Button getMoreBtn() {
        return mMoreBtn;
    }

    public Button getFaceBtn() {
        return mFaceBtn;
    }

    public Button getSendBtn() {
        return mSendBtn;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEditHint(int resId) {
        mEditHint = getContext().getString(resId);
        mEditText.setHint(mEditHint);
    }

    public void setEditEnable(boolean isEnable) {
        mEditText.setEnabled(isEnable);
        mSendBtn.setEnabled(isEnable);
        if (isEnable) {
            if (mIsEnableMore) {
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mMoreBtn.setVisibility(View.GONE);
            }
            mFaceBtn.setVisibility(View.VISIBLE);
            mClosedIcon.setVisibility(View.GONE);
            mEditText.setHint(mEditHint);
            mEditText.setBackgroundResource(R.drawable.edittext_bg);
            ThemeUtil.setBackGroundColor(R.attr.b_2, this);
        } else {
            mMoreBtn.setVisibility(View.GONE);
            mFaceBtn.setVisibility(View.GONE);
            mClosedIcon.setVisibility(View.VISIBLE);
            // The hint is only emptied on the field, so mEditHint still holds the text for when
            // the bar is re-enabled.
            mEditText.setHint("");
            mEditText.setBackgroundResource(R.drawable.edittext_bg_d);
            ThemeUtil.setBackGroundColor(R.attr.b_5, this);
        }
    }

    public void onThemeChange() {
        ThemeUtil.setBackGroundColor(R.attr.b_2, findViewById(R.id.div_edit_bar));
        ThemeUtil.setBackGroundColor(R.attr.b_13, findViewById(R.id.root_view));
        ThemeUtil.setTextColor(R.attr.t_4, mSendBtn);
        ThemeUtil.setTextColor(R.attr.t_2, mClosedIcon);
        ThemeUtil.setTextColor(R.attr.t_3, mEditText);
        ThemeUtil.setTextColorHint(R.attr.t_2, mEditText);
        // Repeats the check from init, so a theme switch also updates the opacity of the two
        // buttons.
        if (ThemeUtil.isNight()) {
            mFaceBtn.setAlpha(0.5f);
            mMoreBtn.setAlpha(0.5f);
        } else {
            mFaceBtn.setAlpha(1f);
            mMoreBtn.setAlpha(1f);
        }
    }
}
