/*
 * A full-screen pager over local image file paths passed in as a string-list extra. Each page is
 * an ImageFragment that shows one path in a zoomable view and closes the activity, with its exit
 * transition, when tapped. The save button copies the file at the static pos index to the albums.
 * Pos is written by whichever fragment last became visible. Where transitions are supported,
 * onCreate postpones the enter transition and the fragment restarts it once its activity is
 * created.
 */
package com.evvenix.module.sns.tim.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evvenix.GlobalDefine;
import com.evvenix.custom.widget.CatchExceptionViewPager;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.zoomimage.ScaleImageView;
import com.evvenix.support.transition.ImageTransitionUtil;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 查看大图
 */
public class DisplayLocalImage extends BaseActivity {
    /**
     * Extra key for the ArrayList<String> of local file paths.
     */
    public final static String IAMGE_DATA = "iamge_data";

    private ArrayList<String> dataList;
    private View saveImg;
    /**
     * Static, so it holds the index of the page most recently made visible and can be read from
     * the static fragment class. The save button reads it.
     */
    private static int pos;
    private CatchExceptionViewPager imgPager;
    private SparseArray<ImageFragment> imgFragments;
    private Activity ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ctx = this;
        getExtraData();
        hiddenAcitonBar();
        setContentView(R.layout.activity_display_local_iamge);
        initView();
        if (ImageTransitionUtil.isTransitionSupported()) {
            postponeEnterTransition();
        }
    }

    private void getExtraData() {
        // Without an intent, dataList stays null, so the pager has zero pages and the save button
        // does nothing.
        if (getIntent() == null) {
            return;
        }
        dataList = getIntent().getStringArrayListExtra(IAMGE_DATA);
    }

    private void initView() {
        imgPager = (CatchExceptionViewPager) UiUtils.findViewById(ctx, R.id.img_pager);
        saveImg = UiUtils.findViewById(ctx, R.id.save_img);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
        imgPager.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList != null) {
                    // Saves the file at the last page made visible, and only when that file still
                    // exists on disk.
                    File file = new File(dataList.get(pos));
                    if (file.exists()) {
                        saveImage(file);
                    }
                }
            }
        });
    }

    private void saveImage(File file) {
        try {
            // Any failure shows the failure toast and returns early. On success, the success toast
            // has GlobalDefine.APP_PATH_NAME and a closing full-width bracket appended.
            FileUtils.copyFileToAlbums(ctx, file, false);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.save_failed_attention));
            return;
        }
        ToastUtil.showToastLong(getApplicationContext(), getResources().getString(R.string.save_success_attention) +  GlobalDefine.APP_PATH_NAME+"）");
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached per position, so a repeated getItem for the same page returns
            // the same instance.
            if (imgFragments == null) {
                imgFragments = new SparseArray<ImageFragment>();
            }
            ImageFragment fragment = imgFragments.get(position);
            if (fragment == null) {
                fragment = new ImageFragment();
                // When dataList is null, the fragment gets no arguments and is not cached.
                // getCount is then 0, so the pager should not ask for it.
                if (dataList != null) {
                    String url = dataList.get(position);
                    Bundle args = new Bundle();
                    args.putString(ImageFragment.KEY_URL, url);
                    args.putInt(ImageFragment.KEY_POS, position);
                    fragment.setArguments(args);
                    imgFragments.put(position, fragment);
                }

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    public static class ImageFragment extends Fragment {

        private static final String KEY_URL = "key_url";
        private static final String KEY_POS = "key_pos";

        /**
         * Filled from the arguments only when the page becomes visible, in setUserVisibleHint.
         */
        private String path;

        private View rootView;
        private ScaleImageView imageView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_scaleimage, container, false);
            imageView = (ScaleImageView) rootView.findViewById(R.id.image_view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ActivityCompat.finishAfterTransition(getActivity());
                    }
                }
            });
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // setUserVisibleHint can run before the view exists. Loading here as well makes sure a
            // page that became visible early still shows its image once imageView is set.
            if (!TextUtils.isEmpty(path)) {
                imageView.setImageUri(path);
            }
            if (ImageTransitionUtil.isTransitionSupported()) {
                // Resumes the enter transition that the activity postponed in onCreate, now that a
                // page has been laid out.
                getActivity().startPostponedEnterTransition();
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Only the page turning visible updates path and pos, so pos follows the page on
            // screen rather than pages the pager builds ahead.
            if (!isVisibleToUser) {
                return;
            }
            if (getArguments() != null) {
                path = getArguments().getString(KEY_URL);
                pos = getArguments().getInt(KEY_POS, 0);
            }
            if (imageView != null && !TextUtils.isEmpty(path)) {
                imageView.setImageUri(path);
            }
        }
    }
}
