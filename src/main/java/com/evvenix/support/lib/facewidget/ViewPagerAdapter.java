/*
 * Feeds a fixed, caller-built list of page views to a ViewPager, with each view serving as its own
 * page key. instantiateItem adds the view at a position and returns it, isViewFromObject then
 * matches by identity, and destroyItem removes that view again.
 */
package com.evvenix.support.lib.facewidget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * UI控件画面的重用
 */
public class ViewPagerAdapter extends PagerAdapter {
    //界面列表
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    /**
     * 获得当前界面数
     */
    @Override
    public int getCount() {
        // The page count follows the size of the list.
        return pageViews.size();
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default reports every page as unchanged, so notifyDataSetChanged keeps the existing
        // pages.
        return super.getItemPosition(object);
    }


    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));

    }


    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
