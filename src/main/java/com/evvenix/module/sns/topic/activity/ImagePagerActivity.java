package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.bean.UrlsBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.fragment.ViewHDImageFragment;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Pages through the images of a topic, comment or avatar, one ViewHDImageFragment each, starting
 * at the clicked one. The thumbnails already shown are loaded first while the full image loads.
 */
public class ImagePagerActivity extends BaseActivity implements ViewHDImageFragment.ViewImageInterface {

    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_THUMBS = "thumb_urls";
    public static final String EXTRA_PRELOAD = "preload_urls";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_TRANSITION = "transition";

    private ArrayList<UrlsBean> mUrls;
    private ArrayList<String> mThumbs;
    private ArrayList<String> mPreloads;
    private int mStartIndex;
    private int mWidth;
    private int mHeight;
    private boolean mTransition;

    private ViewPager mPager;
    private TextView mPageNum;
    private ProgressBar mLoadingView;

    public static Intent createIntent(Context context, ArrayList<UrlsBean> urls, ArrayList<String> thumbUrls,
                                      ArrayList<String> preloadUrls, int index, int width, int height,
                                      boolean transitionEnabled) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_URLS, urls);
        intent.putStringArrayListExtra(EXTRA_THUMBS, thumbUrls);
        intent.putStringArrayListExtra(EXTRA_PRELOAD, preloadUrls);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        intent.putExtra(EXTRA_TRANSITION, transitionEnabled);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        Intent intent = getIntent();
        // EXTRA_URLS wins when both extras are present.
        mUrls = intent.getParcelableArrayListExtra(EXTRA_URLS);
        if (mUrls == null) {
            // Opened by class name (feedback chat): the images come as "key_urls", the clicked one as "url".
            mUrls = intent.getParcelableArrayListExtra("key_urls");
        }
        // After this mUrls is never null, so getCount and showPageNum work with zero images.
        if (mUrls == null) {
            mUrls = new ArrayList<UrlsBean>();
        }
        mThumbs = intent.getStringArrayListExtra(EXTRA_THUMBS);
        mPreloads = intent.getStringArrayListExtra(EXTRA_PRELOAD);
        mStartIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        String clicked = intent.getStringExtra("url");
        // The clicked url overrides EXTRA_INDEX. If it appears more than once, the last match
        // wins; if it is absent, EXTRA_INDEX stays.
        for (int i = 0; clicked != null && i < mUrls.size(); i++) {
            if (clicked.equals(mUrls.get(i).getUrl())) {
                mStartIndex = i;
            }
        }
        mWidth = intent.getIntExtra(EXTRA_WIDTH, 0);
        mHeight = intent.getIntExtra(EXTRA_HEIGHT, 0);
        mTransition = intent.getBooleanExtra(EXTRA_TRANSITION, false);
        ViewHDImageFragment.clearImageFile();

        mPageNum = (TextView) findViewById(R.id.page_num);
        mLoadingView = (ProgressBar) findViewById(R.id.loading_progressbar);
        mPager = (ViewPager) findViewById(R.id.img_pager);
        mPager.setAdapter(new ImageAdapter(getSupportFragmentManager()));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNum(position);
            }
        });
        // ViewPager does not call onPageSelected when the item is already current (start index 0),
        // so the counter is set directly.
        mPager.setCurrentItem(mStartIndex);
        showPageNum(mStartIndex);
    }

    /** Tells the opener which image is shown, so the transition back ends on its thumbnail. */
    @Override
    public void finish() {
        Intent data = new Intent();
        // If the pager was never set up, this reports the start index.
        data.putExtra(EXTRA_INDEX, mPager == null ? mStartIndex : mPager.getCurrentItem());
        setResult(RESULT_OK, data);
        super.finish();
    }

    private void showPageNum(int position) {
        // For example, position 0 of 5 images shows "1/5".
        mPageNum.setText((position + 1) + "/" + mUrls.size());
    }

    private static String itemOf(ArrayList<String> list, int position) {
        // Thumb and preload lists may be null or shorter than mUrls. Positions past their end get
        // null.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    private class ImageAdapter extends FragmentStatePagerAdapter {
        ImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the start index along with its own position.
            return ViewHDImageFragment.newInstance(mUrls.get(position).getUrl(), itemOf(mThumbs, position),
                    itemOf(mPreloads, position), position, mStartIndex, mWidth, mHeight, mTransition);
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }
    }

    @Override
    public void onImageLoadCompleted() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onImageLoadFailed() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onImageProgressChanged(int process, int position) {
        // The spinner stays visible while a load is below 100 and hides on completion or failure.
        mLoadingView.setVisibility(process < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onThumbLoadCompleted() {
    }

    @Override
    public void onThumbLoadFailed() {
    }
}
