/*
 * Search screen. It uses the word passed in the intent as the input hint, and shows results in a
 * VideoSearchResultFragment. Both the keyboard search action and the search button run the same
 * steps in order: checkSearchText picks the keyword or shows a toast, then the keyboard is hidden,
 * then getSearchResult runs. The first search adds the result fragment with the keyword in its
 * arguments, and each later search reuses that fragment.
 */
package com.evvenix.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.ClearEditText;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.ui.BaseActivity;
import com.evvenix.video.R;
import com.evvenix.video.fragment.VideoSearchResultFragment;

/**
 * 搜索的页面
 */
public class VideoSearchActivity extends BaseActivity {
    private ImageView mBackBtn;
    private TextView mSearchTv;
    private ClearEditText mClearEditText;
    private String mSearchWord;
    private View.OnClickListener mClickListener;
    /**
     * Only used on the first search, when the result fragment is added.
     */
    private FragmentTransaction mFragmentTran;
    private VideoSearchResultFragment mResultFragment;
    /**
     * The hint from the calling screen, which is also the fallback keyword when the box is empty.
     */
    private String mHintWord;
    private String tag = "VideoSearchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        hiddenAcitonBar();
        Intent intent = getIntent();
        if (intent != null) {
            mHintWord = intent.getStringExtra("VIEWTEMPLET_PARAM_TITLE");
        }
        createListener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the keyboard each time the screen resumes.
        SmileyPickerUtility.showKeyBoard(mClearEditText);// 显示键盘
    }

    private void initView() {
        mBackBtn = (ImageView) findViewById(R.id.back);
        mSearchTv = (TextView) findViewById(R.id.search);
        mClearEditText = (ClearEditText) findViewById(R.id.search_edittext);
        mClearEditText.setHint(mHintWord);
        if (ThemeUtil.isNight()) {
            mClearEditText.setBackgroundResource(R.drawable.search_bg_night);
        }
        mClearEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (checkSearchText()) {
                        hideSoftInput();// 隐藏键盘
                        getSearchResult();
                    }
                    // The search action is consumed even when the check fails, so the toast is the
                    // only feedback.
                    return true;
                }
                return false;
            }
        });
        mBackBtn.setOnClickListener(mClickListener);
        mSearchTv.setOnClickListener(mClickListener);
    }

    /**
     * Sets mSearchWord and returns true, or shows a toast and returns false. For example, empty
     * text with hint "cats" gives "cats", and "  dogs " gives "dogs". Text of only spaces shows
     * the toast even when a hint exists.
     */
    private boolean checkSearchText() {
        Editable ed = mClearEditText.getText();
        CharSequence mHint = mClearEditText.getHint();
        if (ed == null) {
            if (TextUtils.isEmpty(mHint)) {
                ToastUtil.showToast(this, getResources().getString(R.string.video_search_no_key));
                return false;
            } else {
                mSearchWord = mHint.toString();
                return true;
            }
        } else {
            String text = ed.toString();
            if (TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(mHint)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.video_search_no_key));
                    return false;
                } else {
                    mSearchWord = mHint.toString();
                    return true;
                }
            } else {
                String content = text.trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.video_search_no_key));
                    return false;
                } else {
                    mSearchWord = content;
                    return true;
                }
            }
        }
    }

    private void getSearchResult() {
        // The first call adds the fragment with the keyword in its arguments. Later calls pass the
        // new keyword to the existing fragment instead of adding another.
        if (mResultFragment == null) {
            mResultFragment = new VideoSearchResultFragment();
            Bundle b = new Bundle();
            b.putString("VIEWTEMPLET_PARAM_TITLE", mSearchWord);
            if (mFragmentTran == null) {
                mFragmentTran = getSupportFragmentManager().beginTransaction();
            }
            mResultFragment.setArguments(b);
            mFragmentTran.add(R.id.video_search_container, mResultFragment);
            mFragmentTran.commit();
        } else {
            mResultFragment.searchWithKeyword(mSearchWord);
        }
    }

    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.back == v.getId()) {
                    ActivityUtils.goBack(VideoSearchActivity.this);
                } else if (R.id.search == v.getId()) {
                    if (checkSearchText()) {
                        hideSoftInput();// 隐藏键盘
                        getSearchResult();
                    }
                }
            }
        };
    }
    
    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (ThemeUtil.isNight()) {
            mClearEditText.setBackgroundResource(R.drawable.search_bg_night);
        } else {
            mClearEditText.setBackgroundResource(R.drawable.search_bg);
        }
        
        ThemeUtil.setTextColor(R.attr.t_6, mClearEditText );
        ThemeUtil.setTextColorHint(R.attr.t_2, mClearEditText );
        // Null until the first successful search.
        if (mResultFragment!= null) {
            mResultFragment.onThemeChange();
        }
        ThemeUtil.setBackGroundColor(R.attr.b_3,findViewById(R.id.root_v));
    }
}
