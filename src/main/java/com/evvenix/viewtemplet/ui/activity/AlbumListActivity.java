/*
 * Shows an album list either as a single page or as a strip of named tabs over a ViewPager of
 * AlbumListFragment pages. onCreate reads the alias from the intent extras and picks the mode from
 * the template name. In tab mode, initAlbum requests the tab list through ViewTempletDao with
 * request code 100, and this activity, as the DAO's listener, receives onStart, onSuccess or
 * onError for it. The attention area shows a loading view, then either a retry view that repeats
 * the request or nothing once the tabs and pages are built. Tab clicks and page swipes are kept in
 * step by the two inner listeners, and theme changes are passed on to every fragment.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.evvenix.viewtemplet.ui.fragment.AlbumListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumListActivity extends BaseViewTemplet implements IRequestStatusListener{
    public static final String  TAG = AlbumListActivity.class.getSimpleName();
    /**
     * Sent as params[lastId]; nothing in this class assigns it again, so every request sends "0".
     */
    private String              mLastId = "0";

    private LinearLayout        menuLinerLayout;        //功能菜单栏
    private ViewPager           mPager;                 //页卡内容
    private AListViewOneBean    mLabelAListViewOneBean;
    private ViewTempletDao      mViewTempletDao;

    /**
     * One flag per tab, rebuilt with textViews in InitTextView; only the first tab's flag starts
     * true.
     */
    private ArrayList<Boolean>  pageVist = new ArrayList<>();
    /**
     * Tab labels in tab order, so index i here is page i in the pager; onPageSelected relies on
     * this to restyle them.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Pages handed to GameFragmentPagerAdapter; onThemeChange casts each entry to
     * AlbumListFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the last page reported by onPageSelected.
     */
    private int currPage = 0;
    /**
     * Read from the extra "VIEWTEMPLET_PARAM_ID"; stays null when the intent has no extras, and is
     * then sent as null in params[alias] or the fragment's "Id".
     */
    private String alias;
    private GameFragmentPagerAdapter adapter;
    /**
     * Filled from the response in onSuccess and null until then, which is why InitTextView and
     * getTextWidth check it.
     */
    private ArrayList<AListViewOneBean.AListViewOneItemBean> tabList;


    private LinearLayout        attentionView;          //注意信息以及错误信息显示出来
    /**
     * Inflated once in initView with no parent, so onStart can add it to attentionView; it leaves
     * again through onError or onSuccess.
     */
    private View                mLoadingView;
    /**
     * Inflated anew on each failed tab request.
     */
    private View                mRetryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_album_list);
        // The DAO and its listener are set up before the branch below, which may start a request
        // whose callbacks must reach this activity.
        mViewTempletDao = new ViewTempletDao(this);
        mViewTempletDao.setListener(this);
        // Extras are optional here; without them the alias stays null.
        if (getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            if (bundle!=null){
                alias = bundle.getString("VIEWTEMPLET_PARAM_ID");
            }
        }
        // Must run before the branch below, which uses mPager and menuLinerLayout.
        initView();

        // A single fragment loads by alias through supersubject.getheaderbyalias. The else branch
        // shows the tab strip and requests the tab list instead, and it needs mViewTemplet for
        // getApi(). A template built from extras without a name takes the single fragment.
        if (mViewTemplet!=null && (mViewTemplet.getViewTempletName()==null
                || !mViewTemplet.getViewTempletName().contains("Tab"))){
            AlbumListFragment fragment = new AlbumListFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("VIEWTEMPLET", mViewTemplet);
            bundle1.putString("api", "supersubject.getheaderbyalias");
            bundle1.putString("Id", alias);
            fragment.setArguments(bundle1);
            fragments.add(fragment);

            // In single-page mode no page-change listener is attached, since there are no tabs to
            // keep in step.
            adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            if (mPager!=null){
                mPager.setAdapter(adapter);
            }
        }else if (mViewTemplet!=null){
            // Shows the tab strip now; onSuccess fills it once the tab list arrives.
            menuLinerLayout.setVisibility(View.VISIBLE);
            initAlbum(false);
        }
    }

    /**
     * Looks up the layout's views and prepares the loading view shown while the tab list is
     * requested.
     */
    private void initView() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        menuLinerLayout = (LinearLayout) findViewById(R.id.tab_linear);
        attentionView = (LinearLayout) findViewById(R.id.attention_view);
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The home button goes back through ActivityUtils and consumes the event.
                ActivityUtils.goBack(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends lastId, alias and the template's api to the DAO under request code 100, the only code
     * the callbacks act on. mViewTemplet must be non-null; onCreate calls this only when it is,
     * and both calls in this class pass withCache as false.
     */
    public void initAlbum(boolean withCache){
        HashMap<String, String> map = new HashMap<>();
        map.put("params[lastId]", mLastId);
        map.put("params[alias]", alias);
        map.put("api", mViewTemplet.getApi());

        mViewTempletDao.getAListViewOneBean(map, 100, withCache);
    }

    /**
     * Rebuilds the strip from tabList as equal-width labels with a 1 px divider between
     * neighbours. With 3 tabs the children are label, divider, label, divider, label, so the
     * strip's child index is not the tab index; textViews keeps that mapping.
     */
    private void InitTextView() {
        textViews.clear();
        pageVist.clear();
        menuLinerLayout.removeAllViews();
        int focusColor[] = {R.attr.t_1};
        TypedArray typedArray = obtainStyledAttributes(focusColor);
        int lineColor[] = {R.attr.l_1};
        TypedArray typedArrayLine = obtainStyledAttributes(lineColor);
        if (tabList!=null){
            for (int i=0; i<tabList.size(); i++){
                TextView textView = new TextView(this);
                textView.setText(tabList.get(i).getName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ThemeUtil.setTextColor(R.attr.t_1, textView);
                // Width from getTextWidth plus weight 1, so the labels share the row.
                textView.setLayoutParams(new LinearLayout.LayoutParams(getTextWidth(), LinearLayout.LayoutParams.MATCH_PARENT, 1));
                textView.setGravity(Gravity.CENTER);
                textViews.add(textView);

                //添加到父容器中
                menuLinerLayout.addView(textView);
                if (i!=tabList.size()-1){
                    ImageView imageView = new ImageView(this);
                    // Divider height in pixels is 16 dp scaled by density; density 2.0 gives 32
                    // px.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(1, (int) (16 * AndroidApiUtils.getDensity(this))));
                    ThemeUtil.setBackGroundColor(R.attr.l_1, imageView);
                    menuLinerLayout.addView(imageView);
                }

                textView.setOnClickListener(new MyOnClickListener(i));

                boolean isVist = false;
                // Only the first tab starts highlighted, matching the pager's initial page 0 and
                // the same styling onPageSelected gives a selected tab.
                if (i==0){
                    textView.setBackgroundResource(R.drawable.templet_tab_bac);
                    ThemeUtil.setTextColor(R.attr.t_7, textView);
                    isVist = true;
                }
                pageVist.add(isVist);
            }
        }
        typedArray.recycle();
        typedArrayLine.recycle();
    }

    /**
     * Splits the screen width evenly by integer division: 1080 px over 4 tabs gives 270 each, over
     * 7 tabs gives 154 (1078 px used). With no tabs it returns 0 and skips the division.
     */
    public int getTextWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int tabWidth = 0;
        if (tabList!=null && tabList.size()!=0){
            tabWidth = screenWidth/tabList.size();
        }
        return tabWidth;
    }

    /**
     * Creates one AlbumListFragment per tab, passing the tab's id as "Id" and the api
     * "supersubject.getsub". The list is appended to, not cleared, so each call adds
     * tabList.size() pages after any already there.
     */
    private void InitViewPager() {
        //为viewpager填充fragment数据
        for (int i = 0; i< tabList.size(); i++){
            AlbumListFragment fragment = new AlbumListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Id", tabList.get(i).getId());
            bundle.putString("api", "supersubject.getsub");
            bundle.putParcelable("VIEWTEMPLET", mViewTemplet);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
        // An offscreen limit equal to the tab count keeps every page alive, so swiping back does
        // not recreate a page or its loaded data.
        mPager.setOffscreenPageLimit(tabList.size());
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (requestCode == 100){
            mLabelAListViewOneBean = (AListViewOneBean) bean;
            // A null bean leaves the attention area as onStart left it.
            if (mLabelAListViewOneBean != null){
                tabList = mLabelAListViewOneBean.getData();
                // Clears the loading or retry view, then hides the area. The labels are built
                // before the pager, as both read tabList.
                if (attentionView.getChildCount()!=0){
                    attentionView.removeAllViews();
                }
                attentionView.setVisibility(View.GONE);
                InitTextView();
                InitViewPager();
            }
        }
    }
    @Override
    public void onStart(int requestCode) {
        if (requestCode == 100){
            // Shows the loading view centred while the tab list request runs.
            attentionView.setVisibility(View.VISIBLE);
            attentionView.addView(mLoadingView);
            attentionView.setGravity(Gravity.CENTER);
        }
    }
    @Override
    public void onError(VolleyError volleyError, int requestCode) {
        if (requestCode == 100){
            attentionView.setVisibility(View.VISIBLE);
            mRetryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
            mRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the retry view before retrying so that onStart can add the loading
                    // view again.
                    if (attentionView.getChildCount()!=0){
                        attentionView.removeAllViews();
                    }
                    initAlbum(false);
                }
            });
            // Swaps the loading view for the retry view in the same area.
            attentionView.removeView(mLoadingView);
            attentionView.addView(mRetryView);
            attentionView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Recolours the root, tab strip and pager, then lets each fragment recolour itself.
        ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.root_view));
        ThemeUtil.setBackGroundColor(R.attr.b_15, menuLinerLayout);
        ThemeUtil.setBackGroundColor(R.attr.b_2, mPager);
        if (fragments!=null){
            for (int i=0; i<fragments.size(); i++){
                ((AlbumListFragment)fragments.get(i)).onThemeChange();
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The chosen tab gets templet_tab_bac and t_7, and the others get no background and
            // t_1, the same styles InitTextView uses.
            currPage = position;

            int selectedColor[] = {R.attr.t_7};
            TypedArray selectColorType = obtainStyledAttributes(selectedColor);
            int unSelectedColor[] = {R.attr.t_1};
            TypedArray unSelectColorType = obtainStyledAttributes(unSelectedColor);
            for (int i=0; i<textViews.size(); i++){
                TextView textView = textViews.get(i);
                if (position!=i){
                    textView.setBackgroundResource(0);
                    ThemeUtil.setTextColor(R.attr.t_1, textView);
                }else {
                    textView.setBackgroundResource(R.drawable.templet_tab_bac);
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

    /**
     * Holds a tab index. A click moves the pager there, and the pager then calls onPageSelected to
     * restyle the strip.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
