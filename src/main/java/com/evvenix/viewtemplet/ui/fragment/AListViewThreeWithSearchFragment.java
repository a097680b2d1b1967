/*
 * Shows a list of album items under a header that holds a title, an image and a search entry,
 * loading pages through ViewTempletDao with request codes 100 and 101. The templet's api picks the
 * start path. In alias mode a header request (100) supplies the subId and picture, then the list
 * request (101) runs. In list mode the argument id is the subId and the list request runs
 * directly. The DAO reports back through onStart, onSuccess and onError. Pages are merged into
 * mAListViewThreeListBean, which buildListAdapter renders, with mLastId as the paging cursor. Item
 * taps are routed by the templet's flag to another templet screen, a native page or a web page.
 */
package com.evvenix.viewtemplet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.adapter.AListViewThreeAdapter;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.bean.AListViewThreeBean;
import com.evvenix.viewtemplet.listener.IAlbumClickListener;
import com.evvenix.viewtemplet.ui.ViewTempletDao;
import com.evvenix.viewtemplet.ui.activity.AListViewThreeWithSearch;
import com.evvenix.viewtemplet.ui.activity.Search_CommonSearchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class AListViewThreeWithSearchFragment extends AbstractListFragment<AListViewThreeBean>
        implements IRequestStatusListener, IPullToRefreshRetryListener, IAlbumClickListener {

    /**
     * Created in onViewCreated with this fragment as its listener, so initAlbumList and
     * initAlbumDetailList depend on that having run first.
     */
    private ViewTempletDao mViewTempletDao;
    /**
     * Inflated in onCreateView and attached as the list header in onViewCreated; buildListAdapter
     * and the search wiring look up its child views.
     */
    private View mHeadView;
    /**
     * Holds the alias in alias mode and the subject id in list mode.
     */
    private String paramId;
    /**
     * Sent as params[subId]; taken from paramId in list mode or from the first header item in
     * alias mode.
     */
    private String subId;
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    /**
     * Holds the most recent raw 101 response; it stays null until the first successful page, and
     * onSuccess uses that null to tell the first page from later ones.
     */
    private AListViewThreeBean mAListViewThreeBean;
    /**
     * Holds the merged list the adapter shows; it is created in onCreate, so it is non-null from
     * then on.
     */
    private AListViewThreeBean mAListViewThreeListBean;
    private AListViewThreeAdapter mAlbumDetailListAdapter;
    private String title;
    /**
     * Holds the header image URL; a header response in alias mode replaces the argument value.
     */
    private String pic;

    @Override
    protected void initTitle(View view) {

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public AListViewThreeBean getList() {
        // Returns the merged bean, not the last raw page.
        return mAListViewThreeListBean;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // Created before the arguments are read, so getList and buildListAdapter have a bean even
        // when there are no arguments.
        mAListViewThreeListBean = new AListViewThreeBean();
        if (b != null) {
            mViewTemplet = b.getParcelable("VIEWTEMPLET");
            paramId = b.getString("VIEWTEMPLET_PARAM_ID");
            title = b.getString("VIEWTEMPLET_PARAM_TITLE");
            pic = b.getString("VIEWTEMPLET_PARAM_PIC");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);
        // The header is attached here, before buildListAdapter sets an adapter once data arrives.
        getListView().addHeaderView(mHeadView);
        // No footer is shown at first; loadOldMsg adds it back when older items are requested.
        mPullRefreshListView.removeFooter();
        // mViewTemplet must be non-null here. Any api other than these two strings sends no
        // request at startup.
        if (mViewTemplet.getApi().equals("supersubject.getheaderbyalias")) {
            initAlbumList(false);
        } else if (mViewTemplet.getApi().equals("supersubject.list")) {
            subId = paramId;
            initAlbumDetailList();
        }
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the ListView supplies the header's layout params when
        // addHeaderView attaches it.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.hero_album_detail_header_with_search, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                ActivityUtils.goBack(getActivity());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void buildListAdapter() {

        if (mAListViewThreeListBean != null) {
            // A null or empty list shows the album_empty view and skips the header and adapter
            // binding.
            if (mAListViewThreeListBean.getData() == null || mAListViewThreeListBean.getData().size() == 0) {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.album_empty)));
                return;
            }

            // Fewer items than list_size means no further page. For example, 12 items with a
            // list_size of 20 removes the footer.
            if (mAListViewThreeListBean.getData().size() < mAListViewThreeListBean.getList_size()) {
                mPullRefreshListView.removeFooter();
            }

            if (mAListViewThreeListBean.getData().size() > 0) {
                TextView title = (TextView) mHeadView.findViewById(R.id.title);
                title.setText(this.title);
            }
            ImageView image = (ImageView) mHeadView.findViewById(R.id.album_image);
            // The old bitmap is cleared before loading, so a stale image is not shown while the
            // new URL loads; an empty pic leaves the image view untouched.
            if (!TextUtils.isEmpty(pic)) {
                image.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(pic, image, GlobalDefine.topicImageOption);
            }
            // When the fragment is detached getActivity() is null, so no adapter is built;
            // otherwise a new adapter replaces the old one on each call, with this fragment as the
            // click listener.
            if (getActivity() != null) {
                mAlbumDetailListAdapter = new AListViewThreeAdapter(getActivity(), mAListViewThreeListBean.getData(), this);
                getListView().setAdapter(mAlbumDetailListAdapter);
            }
        }
    }

    @Override
    protected void loadNewMsg() {
        // The "0" cursor marks a refresh; onSuccess checks for it to replace the list rather than
        // append to it.
        mLastId = "0";
        initAlbumDetailList();
    }

    @Override
    protected void loadOldMsg() {
        // Uses the id of the last loaded item as the cursor for the next page, so at least one
        // item must already be loaded.
        mLastId = mAListViewThreeListBean.getData()
                .get(mAListViewThreeListBean.getSize() - 1).getId();
        mPullRefreshListView.addFooter(getActivity());
        initAlbumDetailList();
    }


    /**
     * Header lookup by alias, reported back under request code 100; the flag is passed through to
     * the DAO unchanged.
     */
    public void initAlbumList(boolean flag) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("params[lastIdd]", mLastId);
        param.put("params[alias]", paramId);
        param.put("api", "supersubject.getheaderbyalias");
        mViewTempletDao.getAListViewOneBean(param, 100, flag);
    }

    /**
     * List request for subId from the mLastId cursor, reported back under request code 101.
     */
    public void initAlbumDetailList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("params[lastId]", mLastId);
        param.put("params[subId]", subId);
        if (mViewTemplet != null && TextUtils.isEmpty(mViewTemplet.getApi())) {
            param.put("api", mViewTemplet.getApi());
        } else {
            param.put("api", "supersubject.list");
        }
        mViewTempletDao.getAListViewThreeBean(param, 101, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestRetry() {
        // Retrying from the main failure view restarts at the header lookup.
        initAlbumList(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // Re-sends the list request with the unchanged mLastId, so the failed page is asked for
        // again.
        initAlbumDetailList();
    }

    @Override
    public void onSuccess(int requestCode, BaseBean requestData) {

        // Responses that arrive after the fragment is detached are dropped, because the code below
        // needs getActivity() and string resources.
        if (!isAdded()) {
            return;
        }

        switch (requestCode) {
            case 100:
                AListViewOneBean albumBean = (AListViewOneBean) requestData;
                if (albumBean == null || albumBean.getData() == null || albumBean.getData().size() == 0) {
                    mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.album_empty)));
                    return;
                } else {
                    // Only the first header item is used: its id becomes subId and its exinfo
                    // picture replaces pic before the list is requested.
                    subId = albumBean.getData().get(0).getId();
                    pic = albumBean.getData().get(0).getExinfo().getPic();
                    initAlbumDetailList();
                }
                break;
            case 101:
                // First page: the search entry is wired and made visible only on this path, so it
                // appears once, after non-empty data.
                if (mAListViewThreeBean == null) {
                    mAListViewThreeBean = (AListViewThreeBean) requestData;
                    if (mAListViewThreeBean == null || mAListViewThreeBean.getData() == null
                            || mAListViewThreeBean.getData().size() == 0) {
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.album_empty)));
                        return;
                    } else {

                        mAListViewThreeListBean.setData(mAListViewThreeBean.getData());
                        buildListAdapter();

                        View search = UiUtils.findViewById(mHeadView, R.id.video_search_rl);

                        search.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Search_CommonSearchActivity.class);
                                Bundle bun = new Bundle();
                                // The search screen receives the current subId and this templet's
                                // activity class simple name.
                                bun.putString("subId", subId);
                                bun.putString("VIEWTEMPLET_PARAM_VIEWTEMPLETNAME", AListViewThreeWithSearch.class.getSimpleName());
                                intent.putExtras(bun);
                                startActivity(intent);
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        });

                        search.setVisibility(View.VISIBLE);
                    }
                } else if (requestData != null) {
                    mAListViewThreeBean = (AListViewThreeBean) requestData;
                    // A refresh ("0" cursor) replaces the list and rebuilds the adapter; any other
                    // cursor appends the page.
                    if ("0".equals(mLastId)) {
                        mAListViewThreeListBean.setData(mAListViewThreeBean.getData());
                        buildListAdapter();
                    } else {
                        // An empty later page ends paging by removing the footer.
                        if (mAListViewThreeBean.getData() == null || mAListViewThreeBean.getData().size() == 0) {
                            mPullRefreshListView.removeFooter();
                        } else {
                            // A short page is still appended but removes the footer, because no
                            // more pages follow.
                            if (mAListViewThreeBean.getData().size() < mAListViewThreeBean.getList_size()) {
                                mPullRefreshListView.removeFooter();
                            }
                            mAListViewThreeListBean.getData().addAll(mAListViewThreeBean.getData());
                            mAlbumDetailListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                /**
                 *  2S后停止刷新
                 */
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 2000);

                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        if (requestCode == 100) {
            // The loading view is shown only for the header request and only when getList()
            // returns null.
            if (getList() == null) {
                mPullRefreshListView.onStart(mLoadingView, "0");
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (requestCode == 100) {
            // A header failure shows the retry view, with this fragment handling the retry through
            // onRequestRetry.
            mPullRefreshListView.onFailure(mRetryView, this, mLastId);
            mPullRefreshListView.showLoadFailFooterView();
        } else if (requestCode == 101) {
            mPullRefreshListView.onRefreshComplete();
            // The footer's tap retries through this fragment, even when no alias lookup set it.
            mPullRefreshListView.setOnPullRefreshRetryListener(this);
            mPullRefreshListView.showLoadFailFooterView();
        }
    }

    @Override
    public void onAlbumItemClick(int position) {
        // Positions at or beyond the loaded item count are ignored.
        if (position >= mAListViewThreeListBean.getData().size()) {
            return;
        }

        Bundle b = new Bundle();
        // Without a templet, the item id opens the internal topic detail page.
        if (mViewTemplet == null) {
            b.putString("topic_id", mAListViewThreeListBean.getData().get(position).getId());
            AppEngine.getInstance().getTopicHelper().gotoPage(getActivity(), TopicHelper.INTERNAL_PAGE_TOPIC_DETAIL, b);
        } else {
            // An empty flag means taps do nothing.
            if (TextUtils.isEmpty(mViewTemplet.getFlag())) {
                return;
            }
            if (mViewTemplet.getFlag().equals("1")) {
                // Flag "1": the next templet is looked up by name, and its activity class name is
                // built from the package prefix plus the templet's view name; nothing happens if
                // the lookup fails.
                if (!TextUtils.isEmpty(mViewTemplet.getNextTemplet()) && ViewTempletUtils.getViewTemplet(getActivity(), mViewTemplet.getNextTemplet()) != null) {
                    ViewTempletListBean.ViewTemplet viewTemplet = ViewTempletUtils.getViewTemplet(getActivity(), mViewTemplet.getNextTemplet());
                    b.putParcelable("VIEWTEMPLET", viewTemplet);
                    b.putString("VIEWTEMPLET_PARAM_ID", mAListViewThreeListBean.getData().get(position).getId());
                    b.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewThreeListBean.getData().get(position).getTitle());
                    ActivityUtils.next(getActivity(), "com.evvenix.viewtemplet.ui.activity." + viewTemplet.getViewTempletName(), b);
                }
            } else if (mViewTemplet.getFlag().equals("2")) {
                // Flag "2": opens the templet's native view class, passing the item id as both
                // topic_id and the param id.
                if (!TextUtils.isEmpty(mViewTemplet.getNativeView())) {
                    b.putString("topic_id", mAListViewThreeListBean.getData().get(position).getId());
                    b.putString("VIEWTEMPLET_PARAM_ID", mAListViewThreeListBean.getData().get(position).getId());
                    b.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewThreeListBean.getData().get(position).getTitle());
                    ActivityUtils.next(getActivity(), mViewTemplet.getNativeView(), b);
                }
            } else if (mViewTemplet.getFlag().equals("3")) {
                // Flag "3": opens the external web page with the templet's URL; any other flag
                // value does nothing.
                if (!TextUtils.isEmpty(mViewTemplet.getWebUrl())) {
                    b.putString("VIEWTEMPLET_PARAM_ID", mAListViewThreeListBean.getData().get(position).getId());
                    b.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewThreeListBean.getData().get(position).getTitle());
                    b.putString("VIEWTEMPLET_PARAM_WEBURL", mViewTemplet.getWebUrl());
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), TopicHelper.EXTERNAL_PAGE_WEBPLAY, b);
                }
            }
        }

    }
}
