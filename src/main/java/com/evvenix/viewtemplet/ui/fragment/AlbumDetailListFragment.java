/*
 * Shows one album's items in a pull-to-refresh grid, and the view template passed in the arguments
 * chooses the item adapter class, the column count and the spacing. onCreate reads the arguments
 * and resolves the adapter class. onCreateView builds the listeners and then the grid.
 * onViewCreated creates the adapter over the shared item list and asks the DAO for the first page.
 * The DAO reports back through onStart, onSuccess and onError, with request type 100 for a
 * first-page load or refresh and 101 for a next page keyed by the last item's id. A tap on an item
 * opens the next template, a topic or news page, or an external page, depending on the template's
 * flag.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.bean.TopicBean;
import com.evvenix.viewtemplet.bean.TopicListBean;
import com.evvenix.viewtemplet.ui.ViewTempletDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the grid's click listener and the DAO's request listener, so every network result
 * for this album arrives on this instance.
 */
public class AlbumDetailListFragment extends BaseFragment implements AdapterView.OnItemClickListener, IRequestStatusListener {

    private View view;
    private PullToRefreshGridView gridView;
    /**
     * Paging cursor: "0" asks for the first page; otherwise it holds the id of the last item in
     * list when the next page was requested.
     */
    private String mLastId = "0";
    /**
     * Passed to the adapter's constructor and afterwards only changed in place with add, addAll
     * and clear, never replaced, each time followed by notifyDataSetChanged.
     */
    private List<TopicBean> list;
    private BaseAdapter adapter;
    /**
     * Stays null when the item view name does not resolve to a class; then no adapter is built.
     */
    private Class<?> adapterClass = null;
    private String subId;
    private String title;
    private String pic;
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    private Bundle bundle;
    private String itemValue;
    private String templetName;
    private LinearLayout attentionView;
    /**
     * True until the first successful response; only while it is true does onStart show the
     * loading view and onError show the retry view.
     */
    private boolean isFirst;
    private View mEmptyView;
    private View mLoadingView;
    private View mRetryView;
    /**
     * Set from the first type-100 response only and never reassigned, so null means no first page
     * has arrived yet and selects the first-load branch in onSuccess.
     */
    private TopicListBean mTopicListBean = null;
    private ViewTempletDao mViewTempletDao;
    private View mHeadView;
    /**
     * Pixel sizes set in initView as multiples of the integer density.
     */
    private int verticWidth;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int spacingWidth;
    private PullToRefreshBase.OnPullEventListener<GridView> mPullListener;
    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener;

    /**
     * Marker searched for in the template name, and also the type given to the synthetic header
     * item.
     */
    private final String BANNER = "Banner";
    /**
     * Synthetic first item built from the title and picture arguments for banner templates; put
     * back at index 0 after each refresh and ignored by item clicks.
     */
    private TopicBean headerData;

    /**
     * Compared with an item's type in onItemClick to choose the topic page (0) or the news page
     * (3).
     */
    public static final String TYPE_TOPIC = "1";
    public static final String TYPE_NEWS = "2";
    /**
     * Screen density truncated to an int, e.g. 1.5 becomes 1 and 3.0 stays 3.
     */
    private int density;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("VIEWTEMPLET_PARAM_TITLE");
            pic = bundle.getString("VIEWTEMPLET_PARAM_PIC");
            subId = bundle.getString("subId");
            // Read without a null check, so any arguments bundle must carry the VIEWTEMPLET
            // parcelable.
            mViewTemplet = bundle.getParcelable("VIEWTEMPLET");
            itemValue = mViewTemplet.getItemView();
            templetName = mViewTemplet.getViewTempletName();
            try {
                // The adapter class is named by the template's item view. If no such class exists,
                // adapterClass stays null, buildListAdapter sets no adapter and the grid stays
                // empty.
                adapterClass = Class.forName("com.evvenix.viewtemplet.adapter." + itemValue);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        isFirst = true;
        list = new ArrayList();
        mViewTempletDao = new ViewTempletDao(getActivity());
        // Registering before any request is made means onStart, onSuccess and onError all arrive
        // here.
        mViewTempletDao.setListener(this);
    }

    private void initView() {
        attentionView = (LinearLayout) view.findViewById(R.id.attention_view);
        // Inflated without a parent; onStart adds it to attentionView.
        mLoadingView = LayoutInflater.from(this.getActivity()).inflate(R.layout.global_empty_loading, null);
        //只允许下拉刷新
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置刷新提示文本
        setLable();
        //删除尾部view
        gridView.dismissFooterView();
        //分别设置上拉刷新以及下拉刷新的监听器
        gridView.setOnPullEventListener(mPullListener);
        gridView.setOnRefreshListener(mRefreshListener);
        //添加GridView点击事件
        gridView.setOnItemClickListener(this);
        // All spacings and paddings start at 15 × density pixels, e.g. 45 px at density 3.
        density = (int) AndroidApiUtils.getDensity(getActivity());
        verticWidth = 15 * density;
        paddingLeft = 15 * density;
        paddingRight = 15 * density;
        paddingTop = 15 * density;
        paddingBottom = 15 * density;
        spacingWidth = 15 * density;
        // Column count per item view: 01 and 05 give 2, 02 and 06 give 3, 03 gives 4, and 04, 07
        // and 08 give 1; any other name leaves the column count unchanged.
        if ("AlbumDetail_Adapter01".equals(itemValue)) {
            gridView.setNumColumns(2);
        }
        if ("AlbumDetail_Adapter02".equals(itemValue)) {
            gridView.setNumColumns(3);
        }
        if ("AlbumDetail_Adapter03".equals(itemValue)) {
            gridView.setNumColumns(4);
        }
        if ("AlbumDetail_Adapter04".equals(itemValue)) {
            gridView.setNumColumns(1);
        }
        if ("AlbumDetail_Adapter05".equals(itemValue)) {
            gridView.setNumColumns(2);
        }
        if ("AlbumDetail_Adapter06".equals(itemValue)) {
            gridView.setNumColumns(3);
            // Adapter06 narrows only the horizontal spacing, e.g. to 24 px instead of 30 at
            // density 2.
            spacingWidth = 12 * density;
        }
        if ("AlbumDetail_Adapter07".equals(itemValue)) {
            gridView.setNumColumns(1);
            // Adapters 07 and 08 drop the vertical spacing and all padding so rows sit edge to
            // edge.
            verticWidth = 0 * density;
            paddingLeft = 0;
            paddingRight = 0;
            paddingTop = 0;
            paddingBottom = 0;
        }
        if ("AlbumDetail_Adapter08".equals(itemValue)) {
            gridView.setNumColumns(1);
            verticWidth = 0 * density;//上下
            paddingLeft = 0;
            paddingRight = 0;
            paddingTop = 0;
            paddingBottom = 0;
        }
        // Applied once, after the per-adapter overrides above.
        gridView.setVerticalSpacing(verticWidth);//上下
        gridView.setHorizontalSpacing(spacingWidth);//左右
        gridView.setGridViewPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);//pading

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_album_detail, container, false);
        // Inflated without a parent; updateHeader fills in its title and album image.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.hero_album_detail_header, null);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridview);
        // initListener must run before initView, because initView hands mPullListener and
        // mRefreshListener to the grid and would otherwise register nulls.
        initListener();
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For Adapter08 banner templates the header item goes into list before the adapter is
        // built, so it is the adapter's first entry from the start.
        if ("AlbumDetail_Adapter08".equals(itemValue) && templetName != null && templetName.contains(BANNER)) {
            headerData = new TopicBean();
            headerData.setTitle(title);
            headerData.setContent(pic);
            headerData.setType(BANNER);
            list.add(headerData);
        }
        // The adapter is built before the request is sent, so any response finds it, if one could
        // be built, ready to be notified.
        buildListAdapter();
        initAlbumList(false);
    }

    public void buildListAdapter() {
        if (adapterClass != null) {
            // Takes the first public constructor and passes (activity, list), so adapter classes
            // must declare that constructor first. Otherwise newInstance throws, the error is
            // printed and adapter keeps its previous value.
            Constructor<?> c = adapterClass.getConstructors()[0];
            Object[] objects = new Object[]{this.getActivity(), list};
            try {
                adapter = (BaseAdapter) c.newInstance(objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gridView.setAdapter(adapter);
            updateHeader();
        }
    }

    /**
     * Writes the title into the header and loads pic with the image loader; clearing the bitmap
     * first keeps an earlier image from showing while the new one loads. An empty pic leaves the
     * image as it is.
     */
    private void updateHeader() {
        TextView titleView = (TextView) mHeadView.findViewById(R.id.title);
        titleView.setText(title);
        ImageView albumImg = (ImageView) mHeadView.findViewById(R.id.album_image);
        if (!TextUtils.isEmpty(pic)) {
            albumImg.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(pic, albumImg, GlobalDefine.topicImageOption);
        }

    }

    /**
     * Requests the first page (lastId "0") for subId as type 100; used for the first load,
     * pull-down refresh and retry.
     */
    public void initAlbumList(boolean isProgrammaticRefresh) {
        HashMap<String,String> params = new HashMap<>();
        params.put("params[subId]", subId);
        params.put("params[lastId]", "0");
        params.put("api", "supersubject.list");
        mViewTempletDao.getTopicDaoList(params, 100, isProgrammaticRefresh);
    }


    /**
     * Requests the page after lastId as type 101, and onSuccess appends that page to list.
     */
    public void initLastAlbumList(boolean isProgrammaticRefresh, String lastId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("params[subId]", subId);
        params.put("params[lastId]", lastId);
        params.put("api", "supersubject.list");
        mViewTempletDao.getTopicDaoList(params, 101, isProgrammaticRefresh);
    }


    @Override
    public void onSuccess(int type, BaseBean bean) {
        // Any exception while handling the response, such as a bean that is not a TopicListBean,
        // is swallowed, and the pull indicator is still closed.
        try {
            if (!isAdded()) {
                return;
            }
            // Clears the loading, empty or retry view left by onStart or an earlier result before
            // deciding what to show.
            if (attentionView.getChildCount() != 0) {
                attentionView.removeAllViews();
            }
            attentionView.setVisibility(View.GONE);
            isFirst = false;
            switch (type) {
                case 100://刷新
                    // First type-100 response: keep it and append its items after any header item.
                    // An empty first page shows the empty view and returns without touching list.
                    if (mTopicListBean == null) {
                        mTopicListBean = (TopicListBean) bean;
                        // Closed before the empty check, so the indicator also closes when the
                        // empty view is shown.
                        completeRefreshLater();
                        if (mTopicListBean == null || mTopicListBean.getData() == null || mTopicListBean.getData().size() == 0) {
                            mEmptyView = EmptyViewUtils.getEmptyView(getContext(), ThemeUtil.isNight() ? R.drawable.no_data_night : R.drawable.no_data,
                                    "专辑内容为空");
                            attentionView.addView(mEmptyView);
                            attentionView.setVisibility(View.VISIBLE);
                            return;
                        }
                        list.addAll(mTopicListBean.getData());
                        if (adapter != null) adapter.notifyDataSetChanged();
                    } else {
                        TopicListBean mTopicList = (TopicListBean) bean;
                        if (mTopicList == null || mTopicList.getData() == null) {
                            return;
                        }
                        list.clear();
                        if ("AlbumDetail_Adapter08".equals(itemValue) && templetName != null && templetName.contains(BANNER) && headerData != null) {
                            list.add(headerData);
                        }
                        list.addAll(mTopicList.getData());
                        completeRefreshLater();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                    break;
                case 101://加载更多
                    TopicListBean mTopicList = (TopicListBean) bean;
                    // A missing or empty next page shows a toast and returns without calling
                    // completeRefreshLater.
                    if (mTopicList == null || mTopicList.getData() == null || (mTopicList.getData()).isEmpty()) {
                        ToastUtil.showToast(getContext(), "没有更多数据了");
                        return;
                    } else {
                        list.addAll(mTopicList.getData());
                        completeRefreshLater();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
            completeRefreshLater();
        }
    }

    @Override
    public void onStart(int type) {
        // The loading view is shown only for a first-page request before any success. Removing it
        // before adding it keeps addView from throwing when the view is still attached from an
        // earlier start.
        if (type == 100) {
            if (isFirst && attentionView != null) {
                attentionView.setVisibility(View.VISIBLE);
                attentionView.removeView(mLoadingView);
                attentionView.addView(mLoadingView);
                attentionView.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Runs onRefreshComplete on a later pass of the main message loop, after the current callback
     * has returned.
     */
    private void completeRefreshLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.onRefreshComplete();
            }
        }, 0);
    }

    @Override
    public void onError(VolleyError error, int type) {
        // Only type-100 errors are handled; errors of other types get no reaction from this
        // method.
        if (type == 100) {
            gridView.onRefreshComplete();
            // The retry view appears only while no page has loaded yet. Tapping it empties
            // attentionView and requests the first page again, which onStart then covers with the
            // loading view.
            if (attentionView != null && isAdded() && isFirst) {
                attentionView.setVisibility(View.VISIBLE);
                mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
                mRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (attentionView.getChildCount() != 0) {
                            attentionView.removeAllViews();
                        }
                        initAlbumList(false);
                    }
                });
                if (isFirst) {
                    attentionView.removeView(mLoadingView);
                }
                attentionView.addView(mRetryView);
                attentionView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores a position outside list, e.g. a click that arrives after a refresh has shortened
        // it.
        if (list == null || i >= list.size() || list.get(i) == null) {
            return;
        }
        // Position 0 is the synthetic banner item, which has no page to open.
        if ("AlbumDetail_Adapter08".equals(itemValue) && templetName != null && templetName.contains(BANNER) && headerData != null && list.size() >= 1 && i == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // Without a template, the item always opens the topic page (index 0) by its id.
        if (mViewTemplet == null) {
            bundle.putString("topic_id", list.get(i).getId());
            TopicHelper helper = AppEngine.getInstance().getTopicHelper();
            helper.gotoPage(getActivity(), 0, bundle);
            return;
        }

        // An empty flag, or any value other than "1", "2" or "3", leaves the click without effect.
        if (!TextUtils.isEmpty(mViewTemplet.getFlag())) {
            if (mViewTemplet.getFlag().equals("1")) {//跳转下一个模板
                // The next template is looked up by name, and its view templet name becomes the
                // activity class name under the viewtemplet activity package. The item id and
                // title are passed down to that screen.
                if (!TextUtils.isEmpty(mViewTemplet.getNextTemplet()) && ViewTempletUtils.getViewTemplet(getActivity(), mViewTemplet.getNextTemplet()) != null) {
                    ViewTempletListBean.ViewTemplet viewTemplet = ViewTempletUtils.getViewTemplet(getActivity(), mViewTemplet.getNextTemplet());
                    bundle.putParcelable("VIEWTEMPLET", viewTemplet);
                    bundle.putString("VIEWTEMPLET_PARAM_ID", list.get(i).getId());//逐级向下传值id
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", list.get(i).getTitle());
                    ActivityUtils.next(getActivity(), "com.evvenix.viewtemplet.ui.activity." + viewTemplet.getViewTempletName(), bundle);
                }
            } else if (mViewTemplet.getFlag().equals("2")) {//跳转专题详情
                if (i < list.size()) {
                    bundle.putString("topic_id", list.get(i).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_ID", list.get(i).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", list.get(i).getTitle());
                    TopicHelper helper = AppEngine.getInstance().getTopicHelper();
                    // Items whose type is neither TYPE_TOPIC nor TYPE_NEWS open nothing.
                    if (TYPE_TOPIC.equals(list.get(i).getType())) {
                        helper.gotoPage(getActivity(), 0, bundle);
                    } else if (TYPE_NEWS.equals(list.get(i).getType())) {
                        helper.gotoPage(getActivity(), 3, bundle);
                    }
                }
            } else if (mViewTemplet.getFlag().equals("3")) {//跳转第三方页面
                // Needs a web URL on the template; the item's id and title go along with it.
                if (!TextUtils.isEmpty(mViewTemplet.getWebUrl())) {
                    bundle.putString("VIEWTEMPLET_PARAM_ID", list.get(i).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", list.get(i).getTitle());
                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL", mViewTemplet.getWebUrl());
                    TopicHelper topicHelper = AppEngine.getInstance().getTopicHelper();
                    topicHelper.gotoExternalPage(getActivity(), 2, bundle);
                }
            }
        }
    }


    private void initListener() {
        mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                //下拉刷新业务代码
                mLastId = "0";
                // Resets the cursor and reloads the first page; once a first page has arrived,
                // onSuccess replaces list with the new one.
                initAlbumList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                //上拉加载更多 业务代码
                if (list != null && list.size() > 0 && list.get(list.size() - 1) != null) {
                    mLastId = list.get(list.size() - 1).getId();
                    initLastAlbumList(false, mLastId);
                }
            }

        };
        // Fires on every pull event, whatever the state or direction. Only a pull-up that reaches
        // the refreshing state requests the page after the last item's id.
        mPullListener = new PullToRefreshBase.OnPullEventListener<GridView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // 上拉进入刷新状态时从最后一项开始加载更多
                if (state == PullToRefreshBase.State.REFRESHING && direction == PullToRefreshBase.Mode.PULL_FROM_END
                        && list != null && list.size() > 0 && list.get(list.size() - 1) != null) {
                    mLastId = list.get(list.size() - 1).getId();
                    initLastAlbumList(false, mLastId);
                }
            }
        };
    }

    //设置提示文本
    public void setLable() {
        //分别设置上拉刷新与下拉刷新显示文本
        //设置下拉刷新文本
        gridView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        //设置正在刷新时的文本
        gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        //释放刷新的文本
        gridView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        //上拉加载更多
        gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        //正在载入
        gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入更多数据...");
        //释放加载
        gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
    }

    /**
     * Requires the view to exist already.
     */
    public void onThemeChange() {
        ThemeUtil.setBackGroundColor(R.attr.b_3, view);
        gridView.onThemeChange();
        // notifyDataSetChanged makes the grid ask the adapter for its visible rows again, so they
        // are rebound under the new theme.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
