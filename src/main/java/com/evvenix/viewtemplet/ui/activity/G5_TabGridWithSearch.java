/*
 * A tabbed grid template with a search entry. onCreate reads the alias, requests the tab list
 * through ViewTempletDao with code 100, and shows a search row that opens
 * Search_CommonSearchActivity. When onSuccess arrives, InitTextView fills the tab_linear strip
 * with equal-width labels, and InitViewPager attaches a GameFragmentPagerAdapter over the
 * fragments list. Tab clicks and page changes are kept in step by the two inner listeners.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.util.ArrayList;
import java.util.HashMap;

public class G5_TabGridWithSearch extends BaseViewTemplet implements IRequestStatusListener{
    public static final String TAG = "G2_GridView";

    private ViewPager           mPager;
    private HorizontalScrollView column_scrollview;
    private AListViewOneBean    mLabelAListViewOneBean;
    private ViewTempletDao      mViewTempletDao;
    /**
     * Sent as params[lastId] and never reassigned here.
     */
    private String              mLastId = "0";

    private ArrayList<Boolean>  pageVist = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private int currPage = 0;

    private GameFragmentPagerAdapter adapter;
    /**
     * Set from the response in onSuccess; the strip and pager code reads it without a null check,
     * so it runs only after a successful response.
     */
    private ArrayList<AListViewOneBean.AListViewOneItemBean> tabList;
    private String alias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();

        setContentView(R.layout.activity_album_detail_list);

        mViewTempletDao = new ViewTempletDao(this);
        mViewTempletDao.setListener(this);
        if (getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            // getExtras() is used directly, so the intent must carry extras.
            alias = bundle.getString("VIEWTEMPLET_PARAM_ID");
        }
        initView();
        // The request starts right away and needs mViewTemplet to be set, since its api is read in
        // initAlbum.
        initAlbum(false);

        // Makes the search row visible and opens the shared search screen with this screen's
        // alias.
        findViewById(R.id.video_search_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.video_search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G5_TabGridWithSearch.this, Search_CommonSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("alias", alias);
                // Passes this class's simple name so the search screen knows which template opened
                // it.
                bundle.putString("VIEWTEMPLET_PARAM_VIEWTEMPLETNAME", G5_TabGridWithSearch.class.getSimpleName());
                intent.putExtras(bundle);
                startActivity(intent);
                // Replaces the default transition with a fade in and fade out.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                ActivityUtils.goBack(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initAlbum(boolean withCache){
        HashMap<String, String> map = new HashMap<>();
        map.put("params[lastId]", mLastId);
        map.put("params[alias]", alias);
        map.put("api", mViewTemplet.getApi());

        mViewTempletDao.getAListViewOneBean(map, 100,withCache);
    }

    /**
     * Rebuilds the tab_linear strip: equal-width labels with 1 px dividers between them, so strip
     * child indices differ from tab indices and textViews keeps the tab order.
     */
    private void InitTextView() {
        textViews.clear();
        pageVist.clear();

        LinearLayout tabLinear = (LinearLayout) findViewById(R.id.tab_linear);
        tabLinear.removeAllViews();

        int focusColor[] = {R.attr.t_1};
        TypedArray typedArray = obtainStyledAttributes(focusColor);
        int lineColor[] = {R.attr.l_1};
        TypedArray typedArrayLine = obtainStyledAttributes(lineColor);
        for (int i = 0; i < tabList.size(); i++){
            final TextView textView = new TextView(this);
            textView.setText(tabList.get(i).getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ThemeUtil.setTextColor(R.attr.t_1, textView);
            textView.setLayoutParams(new LinearLayout.LayoutParams(getTextWidth(), LinearLayout.LayoutParams.MATCH_PARENT, 1));
            textView.setGravity(Gravity.CENTER);
            textViews.add(textView);

            //添加到父容器中
            tabLinear.addView(textView);
            if (i != tabList.size() - 1){
                ImageView imageView = new ImageView(this);
                // Divider height is 16 dp in pixels; density 3.0 gives 48 px.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(1, (int) (16 * AndroidApiUtils.getDensity(this))));
                ThemeUtil.setBackGroundResource(R.attr.l_1, imageView);
                tabLinear.addView(imageView);
            }

            textView.setOnClickListener(new MyOnClickListener(i));

            boolean isVist = false;
            // The first tab gets the selected background, but its text keeps t_1 until
            // onPageSelected first runs.
            if (i == 0){
                textView.setBackgroundResource(R.drawable.templet_tab_bac);
                isVist = true;
            }
            pageVist.add(isVist);
        }
        typedArray.recycle();
        typedArrayLine.recycle();
    }

    /**
     * Integer share of the screen width per tab: 720 px over 3 tabs gives 240. tabList must be
     * non-null, and an empty list returns 0.
     */
    public int getTextWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int tabWidth = 0;
        if (tabList.size()>0){
            tabWidth = screenWidth/tabList.size();
        }
        return tabWidth;
    }

    private void InitViewPager() {
        for (int i = 0; i< tabList.size(); i++){
        }

        adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        // Keeps all pages alive as the user swipes.
        mPager.setOffscreenPageLimit(tabList.size());
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Handles only the tab request from initAlbum. The bean is cast and read directly, and the
        // labels are built before the pager.
        if (requestCode == 100){
            mLabelAListViewOneBean = (AListViewOneBean) bean;
            tabList = mLabelAListViewOneBean.getData();
            InitTextView();
            InitViewPager();
        }
    }

    @Override
    public void onError(VolleyError volleyError, int requestCode) {

    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Holds a tab index; a click moves the pager there, which triggers the restyle in
     * onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index=0;

        public MyOnClickListener(int i){
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position>currPage){
                getTextWidth();
            }else if (position<currPage){
                getTextWidth();
            }
            // Records the new page before the labels are restyled.
            currPage = position;

            int selectedColor[] = {R.attr.t_7};
            TypedArray selectColorType = obtainStyledAttributes(selectedColor);
            int unSelectedColor[] = {R.attr.t_1};
            TypedArray unSelectColorType = obtainStyledAttributes(unSelectedColor);
            // The chosen tab gets templet_tab_bac and t_7; the others get the b_4 background and
            // t_1.
            for (int i=0; i<textViews.size(); i++){
                TextView textView = textViews.get(i);
                if (position!=i){
                    ThemeUtil.setBackGroundResource(R.attr.b_4, textView);
                    ThemeUtil.setTextColor(R.attr.t_1, textView);
                }else {
                    ThemeUtil.setBackGroundResource(R.drawable.templet_tab_bac, textView);
                    ThemeUtil.setTextColor(R.attr.t_7, textView);
                }
            }
            selectColorType.recycle();
            unSelectColorType.recycle();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            Log.d("k", "onPageScrollStateChanged - " + i);
        }
    }

}
