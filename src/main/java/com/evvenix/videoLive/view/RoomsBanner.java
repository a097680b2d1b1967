package com.evvenix.videoLive.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvenix.bean.AdvertBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The advert banner over the live rooms: one page for each advert's picture.
 */
public class RoomsBanner extends FrameLayout {
    private final ViewPager mPager;
    /**
     * Filled only by openBanner, which sets a new adapter right after, so no notifyDataSetChanged
     * call is needed.
     */
    private final List<AdvertBean> mAdverts = new ArrayList<AdvertBean>();

    public RoomsBanner(Context context) {
        super(context);
        mPager = new ViewPager(context);
        // 140 dp in pixels, cut down to whole pixels: density 2.0 gives 280, density 1.33 gives
        // 186.
        int height = (int) (140 * context.getResources().getDisplayMetrics().density);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void openBanner(List<AdvertBean> adverts) {
        mAdverts.clear();
        // A null list is treated as empty and shows no pages.
        if (adverts != null) {
            mAdverts.addAll(adverts);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mAdverts.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AdvertBean advert = mAdverts.get(position);
                // A null entry still gets a blank page, so the page count stays equal to the list
                // size.
                if (advert != null) {
                    ImageLoader.getInstance().displayImage(advert.getImage_url(), image);
                    image.setContentDescription(advert.getTitle());
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
