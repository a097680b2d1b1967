/*
 * Shows one tab of live rooms as a pull-to-refresh grid, filtered by the tag id passed in the
 * fragment arguments. onCreate builds the LiveDao and all listeners, and onViewCreated wires the
 * views to them and starts the first list request. Recommended tabs also get a header row with an
 * advert banner and a strip of recommended anchors. Every LiveDao reply comes back through one
 * listener keyed by request code: 100 replaces the room list, 101 appends a page using mLastId as
 * the cursor, 102 fills the anchor strip and 103 fills the banner.
 */
package com.evvenix.videoLive.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.utils.StateViewEmptyBuilder;
import com.evvenix.base.utils.StateViewNetworkBuilder;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.AdvertBean;
import com.evvenix.bean.AdvertDataBean;
import com.evvenix.bean.AdvertListBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshHeaderGridView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.adapter.LiveRoomsAdapter;
import com.evvenix.videoLive.bean.LiveListBean;
import com.evvenix.videoLive.bean.LiveListDetailBean;
import com.evvenix.videoLive.bean.RecommAnchorBean;
import com.evvenix.videoLive.bean.RecommAnchorDetailBean;
import com.evvenix.videoLive.dao.LiveDao;
import com.evvenix.videoLive.view.RoomsBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomsFragment extends BaseFragment {
    /**
     * Also passed as the request tag on every LiveDao call made here.
     */
    private final String TAG = "LiveRoomsFragment";
    private FullRelativeLayout mFullLayout;
    private PullToRefreshHeaderGridView mPullGridView;

    private LiveRoomsAdapter mRoomsAdapter;
    private LiveDao mLiveDao;
    private Activity mActivity;

    private IRequestStatusListener mRequestListener;
    private AdapterView.OnItemClickListener mItemClickListener;

    /* 广告 相关 */
    private List<AdvertBean> mBannerList;
    private LinearLayout mBannerLayout;

    /* 主播 相关 */
    private RelativeLayout mAnchorsLayout; // 头部标签
    private LinearLayout mAnchorsContent; // 主播列表包裹层
    private List<RecommAnchorDetailBean> mAnchorList;
    private TextView mChangeTv; // 换一换
    private static final int ANCHOR_NAME_LENGTH = 5; // 主播名字最大可用长度
    private RelativeLayout mHeaderEmptyView;

    /**
     * Paging cursor: the id of the last room in the loaded list, sent with each request. A full
     * refresh resets it to 0 first.
     */
    private int mLastId;
    private int mTagId;
    private boolean mIsRecommend;
    private List<LiveListDetailBean> mLiveList;
    private View mHeaderView;
    private View.OnClickListener mClickListener;
    /**
     * Grid position of the first room. It is set once the headers are in place and used to turn
     * click positions into indexes of mLiveList.
     */
    private int mListStartIndex;
    private PullToRefreshBase.OnLastItemVisibleListener mLastItemListener;
    private PullToRefreshBase.OnRefreshListener2 mRefreshListener;
    private PullToRefreshBase.OnPullEventListener gridViewOnPullEventListener;
    private String tagName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mLiveDao = new LiveDao();
        // createListener must run before setListener, or the DAO would receive a null listener.
        // onViewCreated also hands these listener fields to the views, so they must already exist
        // by then.
        createListener();
        mLiveDao.setListener(mRequestListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no argument bundle, or a missing key, the defaults hold: tag id 0, a tab that
            // is not recommended, and a null tagName.
            mTagId = bundle.getInt("tab_id");
            int isRecommend = bundle.getInt("recommend");
            tagName = bundle.getString("tag_name");
            // Only the value 1 marks a recommended tab; any other number, including a missing key
            // read as 0, does not.
            mIsRecommend = (isRecommend == 1);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_live_rooms, container, false);
        // The header is inflated without a parent and is only added to the grid on recommended
        // tabs. onViewCreated still looks up its children on every tab, and the adapter receives
        // it in either case.
        mHeaderView = inflater.inflate(R.layout.live_rooms_header, null);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Concatenating with "" turns a null tagName into the text "null" instead of failing.
            MtaAgent.onItemEvent(getActivity(), "b_zybtj_live_tab", "" + tagName);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBannerLayout = (LinearLayout) mHeaderView.findViewById(R.id.fragment_live_banner);
        mAnchorsLayout = (RelativeLayout) mHeaderView.findViewById(R.id.fragment_live_anchors_layout);
        mAnchorsContent = (LinearLayout) mHeaderView.findViewById(R.id.fragment_live_anchors_content);
        mChangeTv = (TextView) mHeaderView.findViewById(R.id.fragment_live_changes);
        // This full-screen empty view is used only on non-recommended tabs. Recommended tabs show
        // mHeaderEmptyView inside the header instead, so the banner and anchors stay visible.
        View emptyView = StateViewEmptyBuilder.build(mActivity, R.layout.layout_view_empty).emptyText("还没有直播").create();
        mHeaderEmptyView = (RelativeLayout) mHeaderView.findViewById(R.id.fragment_live_header_empty);
        mChangeTv.setOnClickListener(mClickListener);
        mFullLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        mFullLayout.setEmptyView(emptyView);

        mPullGridView = (PullToRefreshHeaderGridView) mView.findViewById(R.id.fragment_live_grid);
        mPullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullGridView.setOnPullEventListener(gridViewOnPullEventListener);
        mPullGridView.setOnRefreshListener(mRefreshListener);
        mPullGridView.setOnLastItemVisibleListener(mLastItemListener);
        mRoomsAdapter = new LiveRoomsAdapter(mActivity, mHeaderView);
        if (mIsRecommend) {
            // The header is added before the count below is taken, so that mListStartIndex
            // includes it.
            mPullGridView.addHeaderView(mHeaderView);
            mPullGridView.setAdapter(mRoomsAdapter);
            getAdvertBanner(); // 获取广告位
            getRecommendAnchors(true);
        } else {
            mPullGridView.setAdapter(mRoomsAdapter);
        }

        // Each header is counted as two grid positions. A recommended tab with one header starts
        // its rooms at position 2; a tab without a header starts them at 0.
        mListStartIndex = mPullGridView.getHeaderViewCount() * 2;
        getNewLiveList(false);
        mPullGridView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * 获取最新频道列表
     */
    private void getNewLiveList(boolean isFootRefresh) {
        // Resetting the cursor and using code 100 makes the listener replace the whole list rather
        // than append to it.
        mLastId = 0;
        mLiveDao.getLiveList(100, TAG, mLastId, mTagId, false);
        // A pull-down refresh passes true, so the full-screen loading view does not cover a list
        // the user is already pulling.
        if (!isFootRefresh) {
            mFullLayout.loading();
        }
    }

    /**
     * 获取更多频道列表
     */
    private void getMoreLiveList() {
        // More rooms are only requested after a first page has loaded. On an empty or unloaded
        // list, reaching the last item does nothing.
        if (mLiveList != null && mLiveList.size() != 0) {
            mLiveDao.getLiveList(101, TAG, mLastId, mTagId, false);
        }
    }

    /**
     * 获取推荐的主播们
     */
    private void getRecommendAnchors(boolean isClear) {
        // The initial load passes true for isClear, and the change button passes false.
        mLiveDao.getRecommendAnchors(102, TAG, isClear,false);
    }

    private void getAdvertBanner() {
        mLiveDao.getRoomAdvertList(103, TAG, false);
    }

    /**
     * 添加广告
     */
    private void addBanner() {
        // With no adverts the banner layout keeps its layout-defined visibility and gets no child
        // view.
        if (mBannerList == null || mBannerList.size() == 0) {
            return;
        }

        mBannerLayout.setVisibility(View.VISIBLE);
        RoomsBanner roomsBanner = new RoomsBanner(mActivity);
        roomsBanner.openBanner(mBannerList);
        mBannerLayout.addView(roomsBanner);
    }

    /**
     * 初始化推荐主播标签
     */
    private void initAnchorsLayout() {
        mAnchorsLayout.setVisibility(View.VISIBLE);
        mAnchorsContent.removeAllViews();

        // For example, 6 anchors show the change button and only the first 4 are drawn. With 3
        // anchors the button is hidden and all 3 are drawn.
        int anchors = mAnchorList.size();
        if (anchors > 4) {
            mChangeTv.setVisibility(View.VISIBLE);
        } else {
            mChangeTv.setVisibility(View.GONE);
        }

        if (anchors > 4) {
            anchors = 4;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With several anchors, each item gets weight 1 and MATCH_PARENT width so the row is split
        // evenly. A single anchor keeps its wrap_content width. One LayoutParams object is shared
        // by all the items.
        if (anchors > 1) {
            layoutParams.weight = 1;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        for (int i = 0; i < anchors; i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.anchor_content_item, null);
            TextView anchorStatus = (TextView) view.findViewById(R.id.anchor_status);
            TextView anchorName = (TextView) view.findViewById(R.id.anchor_name);
            CircleImageView anchorAvater = (CircleImageView) view.findViewById(R.id.anchor_avater);

            RecommAnchorDetailBean itemData = mAnchorList.get(i);
            if (itemData != null) {
                if (1 == itemData.getLive_status()) {
                    anchorStatus.setText("直播中");
                    anchorStatus.setBackgroundResource(R.drawable.text_b7_corner12);
                } else {
                    anchorStatus.setText("休息中");
                    anchorStatus.setBackgroundResource(R.drawable.text_b24_corner12);
                }

                String name = itemData.getAnchor_name();
                // For example, a 7-character name becomes its first 5 characters followed by an
                // ellipsis. Names of 5 characters or fewer, and empty names, are kept as they are.
                if (!TextUtils.isEmpty(name) && name.length() > ANCHOR_NAME_LENGTH) {
                    name = name.substring(0, ANCHOR_NAME_LENGTH) + "…";
                }

                anchorName.setText(name);

                ImageLoader.getInstance().displayImage(itemData.getAnchor_avatar(), anchorAvater, GlobalDefine.avatarImageOption);
            }
            // The click listener reads the anchor id from this tag. A null entry gets "", which
            // the listener ignores.
            view.setTag(itemData != null ? itemData.getId() : "");
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(mClickListener);
            mAnchorsContent.addView(view);
        }
    }

    /**
     * 创建数据回调和点击响应
     */
    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                // Replies that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }

                switch (requestCode) {
                    case 100:
                        // This stops the pull indicator for both the first load and a pull-down
                        // refresh, because both use code 100.
                        mPullGridView.onRefreshComplete();
                        if (data == null) {
                            // Recommended tabs keep the grid and header visible and show only the
                            // inline empty notice.
                            if (mIsRecommend) {
                                mFullLayout.normal();
                                mHeaderEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mFullLayout.empty();
                            }
                            break;
                        }

                        LiveListBean lists = (LiveListBean) data;
                        mLiveList = lists.getData();
                        if (mLiveList == null || mLiveList.size() == 0) {
                            // The adapter gets an empty list, so rooms from an earlier refresh
                            // disappear instead of staying on screen.
                            mRoomsAdapter.setLiveData(new ArrayList<LiveListDetailBean>());
                            mRoomsAdapter.notifyDataSetChanged();
                            if (mIsRecommend) {
                                mFullLayout.normal();
                                mHeaderEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mFullLayout.empty();
                            }
                            break;
                        }

                        mFullLayout.normal();
                        mHeaderEmptyView.setVisibility(View.GONE);
                        // If the last entry is null, the cursor keeps its previous value, which
                        // after getNewLiveList is 0.
                        LiveListDetailBean tempForLastId = mLiveList.get(mLiveList.size() - 1);
                        if (tempForLastId != null) {
                            mLastId = tempForLastId.getId();
                        }

                        mRoomsAdapter.setLiveData(mLiveList);
                        mRoomsAdapter.notifyDataSetChanged();
                        break;
                    case 101:
                        // For a page request, a null reply is treated as the end of the list and
                        // only shows a toast.
                        if (data == null) {
                            ToastUtil.showToast(mActivity, "没有更多了");
                            break;
                        }

                        LiveListBean tempLists = (LiveListBean) data;
                        List<LiveListDetailBean> tempLiveList = tempLists.getData();
                        if (tempLiveList == null || tempLiveList.size() == 0) {
                            break;
                        }

                        LiveListDetailBean tempForLastId2 = tempLiveList.get(tempLiveList.size() - 1);
                        if (tempForLastId2 != null) {
                            mLastId = tempForLastId2.getId();
                        }

                        // The page is only appended when a first page exists, which
                        // getMoreLiveList already requires before it requests one.
                        if (mLiveList != null) {
                            mLiveList.addAll(tempLiveList);
                            mRoomsAdapter.setLiveData(mLiveList);
                            mRoomsAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 102:
                        if (data == null) {
                            break;
                        }

                        RecommAnchorBean anchorData = (RecommAnchorBean) data;
                        // The anchor list is replaced on every reply. An empty reply leaves the
                        // strip as it was, but mAnchorList then holds that empty list.
                        mAnchorList = anchorData.getData();
                        if (mAnchorList == null || mAnchorList.size() == 0) {
                            break;
                        }

                        // The anchor strip is rebuilt from the new list, and the adapter is
                        // notified so the grid lays out the changed header again.
                        initAnchorsLayout();
                        if (mRoomsAdapter != null) {
                            mRoomsAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 103:
                        if (data == null) {
                            break;
                        }

                        AdvertDataBean dataBean = (AdvertDataBean) data;
                        AdvertListBean advertListBean = dataBean.getData();
                        if (advertListBean == null) {
                            break;
                        }

                        // Each non-empty reply builds a new RoomsBanner from this list and adds it
                        // to the banner layout.
                        mBannerList = advertListBean.getList();
                        if (mBannerList == null || mBannerList.size() == 0) {
                            break;
                        }

                        addBanner();
                        if (mRoomsAdapter != null) {
                            mRoomsAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                // Only a failed list load changes the screen. Failures of page, anchor and advert
                // requests are ignored here.
                if (requestCode == 100) {
                    mPullGridView.onRefreshComplete();
                    View netWorkView;
                    // The message depends on whether the device is offline or the request failed
                    // with a connection present.
                    if (!NetworkUtils.isConnect(mActivity)) {
                        netWorkView = StateViewNetworkBuilder.build(mActivity, R.layout.layout_view_no_network).netWorkText("网络已断开，请连接后重试").create();
                    } else {
                        netWorkView = StateViewNetworkBuilder.build(mActivity, R.layout.layout_view_no_network).netWorkText("加载失败，请点击屏幕重新加载").create();
                    }
                    // Tapping the error view retries the full load with the loading overlay shown.
                    netWorkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getNewLiveList(false);
                        }
                    });
                    mFullLayout.setNetWorkView(netWorkView);
                    mFullLayout.network();
                }
            }
        };

        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.anchor_view) {
                    // The tag was set in initAnchorsLayout. An empty tag, from a null anchor
                    // entry, opens nothing.
                    String anchorId = String.valueOf(view.getTag());
                    if (TextUtils.isEmpty(anchorId)) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", anchorId);
                    // This uses the same page type and "room_id" key as the room clicks in the
                    // grid below.
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 8, bundle);
                } else if (id == R.id.fragment_live_changes) {
                    getRecommendAnchors(false);
                }
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, on a recommended tab a click at position 5 maps to room index 3.
                // Positions inside the header give negative values and are skipped.
                int itemCount = position - mListStartIndex;
                if (itemCount < 0 || itemCount >= mLiveList.size()) {
                    return;
                }

                LiveListDetailBean infoBean = mLiveList.get(itemCount);
                if (infoBean == null) {
                    return;
                }

                String roomId = String.valueOf(infoBean.getId());
                Bundle bundle = new Bundle();
                bundle.putString("room_id", roomId);
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, 8, bundle);
            }
        };

        gridViewOnPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // On RESET, the last-updated label is set to the current date and time. Any
                // exception is printed rather than thrown, so a bad label does not stop the pull
                // handling.
                if (state == PullToRefreshBase.State.RESET) {
                    try {
                        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
                } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                    refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_release_label));
                } else if (state == PullToRefreshBase.State.REFRESHING) {
                    refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_refreshing_label));
                    // The progress drawable is swapped in only while a refresh is running.
                    Drawable refreshDrawable = getResources().getDrawable(R.drawable.global_progress_loading);
                    refreshView.getLoadingLayoutProxy().setLoadingDrawable(refreshDrawable);
                }
            }
        };

        mRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getNewLiveList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        };

        mLastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This can fire again while a page request is still pending; getMoreLiveList only
                // checks that a first page exists.
                getMoreLiveList();
            }
        };
    }

    /**
     * Reapplies theme colours to the container, the header and the room cells. The anchor items
     * are rebuilt so they are inflated again, and the adapter is notified so the grid cells
     * rebind.
     */
    public void onThemeChange() {
        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_3, typedValue, mFullLayout);
        if (mHeaderView != null) {
            if (mAnchorList != null && mAnchorList.size() != 0) {
                // Rebuilding only when anchors exist keeps the anchor layout hidden on tabs that
                // never received any.
                initAnchorsLayout();
            }
            ThemeUtil.setBackGroundColor(R.attr.b_3, typedValue, mHeaderView);
            ThemeUtil.setBackGroundColor(R.attr.b_3, typedValue, mAnchorsLayout);
            ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, mHeaderView.findViewById(R.id.fragment_live_line1));
            ThemeUtil.setTextColor(R.attr.t_3, typedValue, (TextView) mHeaderView.findViewById(R.id.fragment_live_recommend_title));
            ThemeUtil.setTextColor(R.attr.t_5, typedValue, mChangeTv);
        }
        if (mRoomsAdapter != null) {
            mRoomsAdapter.notifyDataSetChanged();
        }
    }
}
