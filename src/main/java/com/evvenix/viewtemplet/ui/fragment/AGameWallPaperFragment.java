/*
 * Shows a grid of wallpaper images fetched page by page through ViewTempletDao, and opens a
 * full-screen pager when a cell is tapped. onCreateView sets this fragment as the DAO's listener
 * and requests the first page with cursor "0". Results come back through onStart, onSuccess and
 * onError, which share the isLoading flag and the mRingListBean list. Scrolling to the bottom
 * while idle requests the next page, using the last loaded item's id as the cursor. A failed first
 * load swaps the grid for a retry view inside the grid's parent, and the next successful first
 * load swaps it back.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.custom.widget.GridViewWithHeaderAndFooter;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.adapter.ImageWallListAdapter;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.transition.ImageTransitionUtil;
import com.evvenix.viewtemplet.ui.MImagePagerActivity;
import com.evvenix.viewtemplet.ui.ViewTempletDao;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AGameWallPaperFragment extends BaseFragment implements AbsListView.OnScrollListener, IRequestStatusListener, IPullToRefreshRetryListener {
    /**
     * Argument key for an optional tag id; when it is non-empty it is sent with every page request
     * as params[tagId].
     */
    public static final String KEY_WALL_PAPER_TAG_ID = "KEY_WALL_PAPER_TAG_ID";
    private ViewTempletDao mViewTempletDao;
    /**
     * Holds all loaded items and stays null until the first successful response; several branches
     * treat null as "first load not done yet".
     */
    private RingListBean mRingListBean;
    private ImageWallListAdapter mImageWallListAdapter;
    private GridViewWithHeaderAndFooter mGridView;
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    protected View mLoadingView;
    protected View mRetryView;
    private View mFooterView;
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the id of the last loaded
     * item.
     */
    private String mLastId = "0";
    /**
     * Set by the DAO's onStart callback and cleared in onSuccess and onError, so a second
     * bottom-of-list request cannot start while one is in flight.
     */
    private boolean isLoading; // 标记 当前 是否在请求上拉数据中
    /**
     * Cleared once a later page comes back empty or shorter than its list_size; nothing in this
     * class sets it back to true, so paging then stops for the fragment's lifetime.
     */
    private boolean bLoadMore = true;
    private String tagId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mViewTemplet must be supplied here because every request reads its api.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mViewTemplet = bundle.getParcelable("VIEWTEMPLET");
            tagId = bundle.getString(KEY_WALL_PAPER_TAG_ID);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hero_image_wallpager, container, false);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.wall_pager);
        // Both views are inflated without a parent; only the retry view is attached later, by
        // onError.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        mRetryView.setOnClickListener(new View.OnClickListener() {//重试监听
            @Override
            public void onClick(View v) {
                // Retry restarts from the first page and lets the DAO show its view.
                initImageWallPagerList("0", true);
            }
        });
        // The DAO and its listener must be in place before the initImageWallPagerList call below,
        // which uses the DAO directly.
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);
        //滚动条滚动到底监听
        mGridView.setOnScrollListener(this);
        //网络请求，并加载到布局
        initImageWallPagerList("0", true);

        /**
         * 点击跳转监听
         */
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Rebuilds the pager's list from every loaded item, one map per item with its
                // resource_path under pic_url, so the pager receives all pages loaded so far.
                ArrayList<Map<String, String>> gridItems = null;
                if (mRingListBean != null) {
                    gridItems = new ArrayList<>();
                    for (int i = 0; i < mRingListBean.getData().size(); i++) {
                        final RingListBean.RingMasterModel bi = mRingListBean.getData().get(i);

                        Map<String, String> gridItem = new HashMap<>();
                        gridItem.put("pic_url", bi.getResource_path());
                        gridItems.add(gridItem);
                    }
                }
                final Intent intent = new Intent(getActivity(), MImagePagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gridItems", gridItems);
                intent.putExtras(bundle);
                intent.putExtra("index", position);
                intent.putExtra("list_size", mRingListBean.getList_size());
                intent.putExtra("mViewTemplet",mViewTemplet);
                intent.putExtra("tagId", tagId);
                // Passes the id of the last loaded item, the same value the paging cursor uses;
                // with 40 items loaded this is item 39's id.
                intent.putExtra("mLastId", mRingListBean.getData().get(mRingListBean.getData().size() - 1).getId());
                //start transition
                ImageTransitionUtil.setTransitionFinderByItem(view);
                //申请读写权限
                PermissionManager.Storage(getActivity(), new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // The transition name is the string resource formatted with the clicked
                        // position, so position 3 fills in 3.
                        ActivityUtils.nextWithTransition(getActivity(), intent, view, getString(R.string.transition_view_hd, position));
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(getActivity(),"未授权存储权限，无法查看大图");
                    }
                });


            }
        });

        return view;
    }

    /**
     * 网络请求方法 封装dao类
     */
    public void initImageWallPagerList(String lastId, boolean showView) {
        // lastId is the cursor, type is fixed to "1", tagId is added only when non-empty, and api
        // comes from the template; request code 100 is the value onSuccess switches on.
        HashMap<String, String> params = new HashMap<>();
        params.put("params[lastId]", lastId);
        params.put("params[type]", "1");
        if(!TextUtils.isEmpty(tagId)){
            params.put("params[tagId]", tagId);

        }
        params.put("api", mViewTemplet.getApi());
        // First-page loads pass showView true, and load-more passes false.
        mViewTempletDao.getRingOrImageWallList(params, 100, showView);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * 重新请求
     */
    @Override
    public void onRequestRetry() {
        // This retry restarts from "0", while the load-more retry below resends the current
        // cursor.
        initImageWallPagerList( "0", true);
    }
    /**
     * 重新获取上拉数据请求
     */
    @Override
    public void onRequestLoadMoreRetry() {
        initImageWallPagerList(mLastId, false);
    }

    /**
     * 数据请求
     */
    @Override
    public void onSuccess(int what, BaseBean object) {

        // Drops responses that arrive after the fragment is detached, since the code below needs
        // the activity and the views.
        if(!isAdded()){
            return;
        }
        switch (what) {
            case 100:
                // No data yet means this is the first load; a null response leaves the fragment
                // unchanged.
                if(mRingListBean == null){
                    mRingListBean = (RingListBean) object;
                    if(mRingListBean == null){
                        return;
                    }
                    // A failed first request moved the grid out for the retry view; put it back.
                    ViewGroup retryParent = mRetryView == null ? null : (ViewGroup) mRetryView.getParent();
                    if (mGridView.getParent() == null && retryParent != null) {
                        retryParent.removeView(mRetryView);
                        retryParent.addView(mGridView);
                    }
                    buildListAdapter();
                } else if(object!=null){
                    //加载更多
                    if ("0".equals(mLastId)) {
                        mRingListBean = (RingListBean) object;
                        buildListAdapter();
                    } else {
                        RingListBean masterDO = (RingListBean) object;
                        // A page counts as the last one when it is empty or shorter than the
                        // response's list_size; for example, 12 items with list_size 20 stops
                        // further paging.
                        if (masterDO.getData() == null || masterDO.getData().isEmpty() || masterDO.getData().size() < object.getList_size()) {
                            bLoadMore = false;
                        }
                        if (masterDO.getData() != null) {
                            // Appends into the list the adapter already holds, so
                            // notifyDataSetChanged is enough to show the new cells.
                            mRingListBean.getData().addAll(masterDO.getData());
                        }
                        mImageWallListAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared for both first loads and appended pages so that the next bottom scroll
                // can trigger a request.
                isLoading = false;
                break;
            default:
                break;
        }
    }

    /**
        * 创建listview适配器
     */
    private void buildListAdapter() {
        // With no items, an empty adapter is still set, and a full-size empty view is added to the
        // grid's parent and registered on the grid, so the message appears where the grid would
        // be.
        if (mRingListBean == null || mRingListBean.getData() == null
                || mRingListBean.getData().size() == 0) {
            ArrayList<RingListBean.RingMasterModel> list = new ArrayList<>();
            mImageWallListAdapter = new ImageWallListAdapter(getActivity(), list);
            mGridView.setAdapter(mImageWallListAdapter);
            View emptyView = EmptyViewUtils.getEmptyView(getActivity(),
                    getString(R.string.role_paper_empty));
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) mGridView.getParent()).addView(emptyView, p);
            mGridView.setEmptyView(emptyView);
        } else {
            mImageWallListAdapter = new ImageWallListAdapter(getActivity(), mRingListBean.getData());
            mGridView.setAdapter(mImageWallListAdapter);
        }
    }

    /**
     * 请求开始回调
     */

    @Override
    public void onStart(int what) {
        isLoading = true;
    }

    /**
     * 加载失败提示
     */
    @Override
    public void onError(VolleyError volleyError, int what) {
        // Cleared so that a later bottom scroll can try loading more again.
        isLoading = false;
        // Only a failure before any data has loaded swaps the view; a failed load-more keeps the
        // grid and its items.
        if (null == mRingListBean) {
            if (mRetryView != null) {
                final ViewGroup srv = (ViewGroup) mGridView
                        .getParent();
                if (srv != null) {

                    // Empties the grid's parent, which detaches the grid, so onSuccess can detect
                    // the swap by the grid having no parent.
                    srv.removeAllViews();
                    srv.addView(mRetryView);
                    mGridView.setEmptyView(mRetryView);

                }
            }
        }
    }

    @Override
    /**
     * 滚动监听
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Index of the last visible cell; first 10 with 6 visible gives 15. The cursor itself
        // holds the last loaded item's id.
        int nextPage = firstVisibleItem+visibleItemCount;
        int comparePage = nextPage-1;

        // Whenever items are loaded, the cursor is kept at the last item's id, whatever the scroll
        // position.
        if (comparePage >= 0 && mRingListBean != null && mRingListBean.getData() != null
                && !mRingListBean.getData().isEmpty()) {
        mLastId =  mRingListBean.getData().get(mRingListBean.getData().size() - 1).getId();

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requests the next page only when scrolling stops with the last cell visible, paging is
        // still allowed, items exist and no request is in flight; for example, 40 cells with the
        // last visible position at 39.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1 && bLoadMore
                && mRingListBean != null && mRingListBean.getData() != null
                && mRingListBean.getData().size() > 0 && !isLoading) {
            //数据到达底部时，发送获取更多数据请求
            mLastId = mRingListBean.getData()
                    .get(mRingListBean.getData().size() - 1).getId();
            initImageWallPagerList(mLastId, false);
        }
    }
}
