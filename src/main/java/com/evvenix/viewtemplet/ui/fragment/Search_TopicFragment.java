/*
 * Lists topic search results that are supplied from outside, one page at a time. setSearchResult
 * passes each result to onSuccess with request id 101. Clearing the stored response there makes
 * the result replace the list; keeping it makes the result append when mLastId is an item id
 * rather than "0". loadOldMsg sets that cursor from the last row and requests the next page
 * through pageLoadingListener. Item taps are routed to a topic detail page, an activity or a web
 * page according to the view template's flag. A new empty view is built each time a search comes
 * back empty.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.adapter.AListViewThreeAdapter;
import com.evvenix.viewtemplet.bean.AListViewThreeBean;
import com.evvenix.viewtemplet.listener.IAlbumClickListener;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.util.ArrayList;

public class Search_TopicFragment extends Search_BaseSearchFragment implements IRequestStatusListener, IPullToRefreshRetryListener, IAlbumClickListener {

    /**
     * 列表适配器
     */
    private AListViewThreeAdapter mAlbumDetailListAdapter;

    /**
     * 列表数据
     */
    private AListViewThreeBean mAListViewThreeListBean;

    /**
     * Most recent response given to onSuccess. When it is null, the next result is treated as the
     * first page of a search.
     */
    private AListViewThreeBean mAListViewThreeBean;


    /**
     * Template read from the "VIEWTEMPLET" argument. A null value sends every tap to the topic
     * detail page.
     */
    private ViewTempletListBean.ViewTemplet mViewTemplet;

    private String subId;

    /**
     * Data access object whose request callbacks come back to this fragment.
     */
    private ViewTempletDao mViewTempletDao;

    /**
     * Never null after onCreate, because the bean is created there unconditionally.
     */
    @Override
    public AListViewThreeBean getList() {
        return mAListViewThreeListBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Allocated regardless of arguments, so onSuccess can always set or append data on it.
        mAListViewThreeListBean = new AListViewThreeBean();
        if (b != null) {
            mViewTemplet = b.getParcelable("VIEWTEMPLET");
            subId = b.getString("subId");

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);
        // Starts without a footer and with pulling disabled; paging happens only through
        // loadOldMsg.
        mPullRefreshListView.removeFooter();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initTitle(View rootView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtils.goBack(getActivity());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void buildListAdapter() {
        if (mAListViewThreeListBean != null) {
            // With no rows, a freshly built empty view is attached and no adapter is set.
            if (mAListViewThreeListBean.getData() == null || mAListViewThreeListBean.getData().size() == 0) {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),getString(R.string.search_empty)));
                return;
            }

            // An accumulated size below list_size ends paging: for example, 5 rows against a
            // list_size of 10 drops the footer.
            if (mAListViewThreeListBean.getData().size() < mAListViewThreeListBean.getList_size()) {
                // load finished
                mPullRefreshListView.removeFooter();
            }

            if (getActivity() != null) {

                // The adapter shares the accumulated list, which later appends grow in place.
                mAlbumDetailListAdapter = new AListViewThreeAdapter(getActivity(), mAListViewThreeListBean.getData(), this);
                getListView().setAdapter(mAlbumDetailListAdapter);
            }
        }
    }

    @Override
    protected void loadNewMsg() {
        // Resets the cursor so the next result replaces the list.
        mLastId = "0";
    }

    @Override
    protected void loadOldMsg() {
        // Requires a non-empty list. The last row's id is the cursor for the following page
        // request.
        mLastId = mAListViewThreeListBean.getData().get(mAListViewThreeListBean.getSize() - 1).getId();
        // The footer stays visible while the next page loads.
        mPullRefreshListView.addFooter(getActivity());
        if(pageLoadingListener != null){
            pageLoadingListener.onPageLoadMore(mLastId);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onSuccess(int requestId, BaseBean data) {
        // Ignores results once the fragment is no longer attached to an activity.
        if (!isAdded()) return;
        switch (requestId) {
            case 101: {
                // First page of a search: the response is stored and either shown or replaced by
                // the empty view.
                if (mAListViewThreeBean == null) {
                    mAListViewThreeBean = (AListViewThreeBean) data;

                    if (mAListViewThreeBean != null && mAListViewThreeBean.getData() != null && mAListViewThreeBean.getData().size() != 0) {
                        mAListViewThreeListBean.setData(mAListViewThreeBean.getData());
                        buildListAdapter();
                    } else {
                        // An empty adapter is installed so the rows of an earlier search do not
                        // remain on screen.
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),getString(R.string.search_empty)));
                        if (getActivity() != null) {
                            mAlbumDetailListAdapter = new AListViewThreeAdapter(getActivity(), new ArrayList<AListViewThreeBean.AListViewThreeItemBean>(), this);
                            getListView().setAdapter(mAlbumDetailListAdapter);
                        }
                        return;
                    }

                } else {
                    if (data != null) {
                        mAListViewThreeBean = (AListViewThreeBean) data;
                        // Cursor still "0": the response replaces the whole list and the adapter
                        // is rebuilt.
                        if ("0".equals(mLastId)) {
                            mAListViewThreeListBean.setData(mAListViewThreeBean.getData());
                            buildListAdapter();
                        } else {
                            // An empty follow-up page means nothing more to load, so only the
                            // footer is removed.
                            if (mAListViewThreeBean.getData() == null || mAListViewThreeBean.getData().size() == 0) {
                                mPullRefreshListView.removeFooter();
                            } else {
                                // A short page, such as 3 items against a list_size of 10, is the
                                // final one; its items are still appended after the footer is
                                // removed.
                                if (mAListViewThreeBean.getData().size() < mAListViewThreeBean.getList_size()) {
                                    // load finished
                                    mPullRefreshListView.removeFooter();
                                }
                                // Extends the list the adapter already holds, then refreshes the
                                // adapter.
                                mAListViewThreeListBean.getData().addAll(mAListViewThreeBean.getData());
                                mAlbumDetailListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onStart(int requestCode) {
        // Request 100 shows the loading view only while getList returns null.
        if (100 == requestCode) {
            if (getList() == null)
                mPullRefreshListView.onStart(mLoadingView, "0");
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {

        // Failure of request 100 shows the retry view with the current cursor and the footer's
        // load-failed state.
        if (100 == requestCode) {
            mPullRefreshListView.onFailure(mRetryView, this, mLastId);
            mPullRefreshListView.showLoadFailFooterView();
        }
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void onAlbumItemClick(int position) {
        // Taps beyond the current data size are ignored.
        if (position >= mAListViewThreeListBean.getData().size()) {
            return;
        }

        Bundle bundle = new Bundle();
        // No template: the item id is passed as topic_id to the internal topic detail page.
        if (mViewTemplet == null) {
            bundle.putString("topic_id", mAListViewThreeListBean.getData().get(position).getId());
            AppEngine.getInstance().getTopicHelper().gotoPage(getActivity(), TopicHelper.INTERNAL_PAGE_TOPIC_DETAIL, bundle);
        } else {
            // A template without a flag blocks navigation; unknown flags also fall through with no
            // action.
            if (TextUtils.isEmpty(mViewTemplet.getFlag())) {
                return;
            }

            if (mViewTemplet.getFlag().equals("1")) {// 专辑

                // Album flag "1": the next template must resolve, and its name completes the
                // activity class name that receives the item id and title.
                if (!TextUtils.isEmpty(mViewTemplet.getNextTemplet()) && ViewTempletUtils.getViewTemplet(getActivity(), mViewTemplet.getNextTemplet()) != null) {
                    ViewTempletListBean.ViewTemplet viewTemplet = ViewTempletUtils.getViewTemplet(getActivity(), mViewTemplet.getNextTemplet());
                    bundle.putParcelable("VIEWTEMPLET", viewTemplet);
                    bundle.putString("VIEWTEMPLET_PARAM_ID", mAListViewThreeListBean.getData().get(position).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewThreeListBean.getData().get(position).getTitle());
                    ActivityUtils.next(getActivity(), "com.evvenix.viewtemplet.ui.activity." + viewTemplet.getViewTempletName(), bundle);
                }
            } else if (mViewTemplet.getFlag().equals("2")) {// 内部模块

                // Module flag "2": needs a native view name, which is started as the activity with
                // the item id and title.
                if (!TextUtils.isEmpty(mViewTemplet.getNativeView())) {
                    bundle.putString("topic_id", mAListViewThreeListBean.getData().get(position).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_ID", mAListViewThreeListBean.getData().get(position).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewThreeListBean.getData().get(position).getTitle());
                    ActivityUtils.next(getActivity(), mViewTemplet.getNativeView(), bundle);
                }
            } else if (mViewTemplet.getFlag().equals("3")) {// 外链

                // Link flag "3": needs a web URL, which is passed with the item id and title to
                // the external web play page.
                if (!TextUtils.isEmpty(mViewTemplet.getWebUrl())) {
                    bundle.putString("VIEWTEMPLET_PARAM_ID", mAListViewThreeListBean.getData().get(position).getId());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewThreeListBean.getData().get(position).getTitle());
                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL", mViewTemplet.getWebUrl());
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);
                }
            }

        }
    }

    @Override
    public void setSearchResult(BaseBean result, boolean isLoadMore) {
        // Non-load-more results clear the stored response so onSuccess handles them as a first
        // page.
        if(!isLoadMore){
            mAListViewThreeBean = null;
        }
        onSuccess(101, result);
    }

    @Override
    public void onRequestRetry() {

    }

    @Override
    public void onRequestLoadMoreRetry() {

    }
}
