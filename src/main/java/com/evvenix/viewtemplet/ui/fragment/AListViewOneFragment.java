/*
 * Shows a paged pull-to-refresh list of albums for one alias, loaded through ViewTempletDao on top
 * of AbstractListFragment. onViewCreated creates the DAO and sends the first request. Its
 * callbacks onStart, onSuccess and onError move the base class's list view through the loading,
 * data, empty and retry states. The inherited mLastId cursor decides whether a response replaces
 * the list ("0") or is appended to it. Tapping a row opens the next template with the row's id,
 * its name and an optional picture.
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
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.viewtemplet.adapter.AListViewOneAdapter;
import com.evvenix.viewtemplet.bean.AListViewOneBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.util.HashMap;

public class AListViewOneFragment extends AbstractListFragment<AListViewOneBean> implements IRequestStatusListener, IPullToRefreshRetryListener {
    private ViewTempletDao mViewTempletDao;

    private AListViewOneBean mAListViewOneBean;

    private AListViewOneAdapter mAListViewOneAdapter;

    private ViewTempletListBean.ViewTemplet mViewTemplet;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mViewTemplet = bundle.getParcelable("VIEWTEMPLET");
            // Sent as params[alias] with every request.
            id = bundle.getString("VIEWTEMPLET_PARAM_ID");
        }
    }

    @Override
    public AListViewOneBean getList() {
        // Returns null until the first successful load; onStart uses this to decide whether to
        // show the loading view.
        return mAListViewOneBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The DAO and its listener must be set before initAlbumList, which runs right after.
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);

        // Puts a 14 dp gap between rows.
        getListView().setDividerHeight(UiUtils.dp2px(14.0F, getActivity()));
        initAlbumList(false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initTitle(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home button goes back and consumes the event; other items fall through to the
            // base class.
            case android.R.id.home:
                ActivityUtils.goBack(getActivity());
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadOldMsg() {
    }

    @Override
    protected void buildListAdapter() {
        try {
            if (null == mAListViewOneBean || null == mAListViewOneBean.getData()) {
                return;
            }
            // A page shorter than list_size means there is nothing more to load, so the load-more
            // footer is removed.
            if (mAListViewOneBean.getData().size() < mAListViewOneBean.getList_size()) {
                mPullRefreshListView.removeFooter();
            }

            mAListViewOneAdapter = new AListViewOneAdapter(getActivity(), mAListViewOneBean.getData());
            getListView().setAdapter(mAListViewOneAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void loadNewMsg() {
        // Resetting the cursor makes the response take the replace path in onSuccess.
        mLastId = "0";
        initAlbumList(false);
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long rowId) {
        // Ignores positions outside the loaded data.
        if (null != mAListViewOneBean && null != mAListViewOneBean.getData() && position < mAListViewOneBean.getData().size()) {
            Bundle bundle = new Bundle();
            bundle.putString("VIEWTEMPLET_PARAM_ID", mAListViewOneBean.getData().get(position).getId());
            bundle.putString("VIEWTEMPLET_PARAM_TITLE", mAListViewOneBean.getData().get(position).getName());
            String logo = mAListViewOneBean.getData().get(position).getExinfo().getPic();
            // The picture is added only when non-empty, so the next template gets no key rather
            // than an empty value.
            if (!TextUtils.isEmpty(logo)) {
                bundle.putString("VIEWTEMPLET_PARAM_PIC", logo);
            }
            BaseViewTemplet.nextTemplet(getActivity(), mViewTemplet, bundle);
        }
    }

    public void initAlbumList(boolean showView) {

        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the current cursor; both retry handlers reuse it, so a failed page is requested
        // again with the same cursor.
        params.put("params[lastId]", mLastId);
        params.put("params[alias]", id);
        params.put("api", mViewTemplet.getApi());
        mViewTempletDao.getAListViewOneBean(params, 100, showView);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestRetry() {
        initAlbumList(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        initAlbumList(false);
    }

    @Override
    public void onSuccess(int what, BaseBean object) {
        if (!isAdded()) {
            return;
        }
        switch (what) {
            case 100:
                if (null == mAListViewOneBean) {
                    mAListViewOneBean = (AListViewOneBean) object;
                    if (mAListViewOneBean == null) {
                        return;
                    }
                    // A first response with a non-null but empty list gets the album-empty view; a
                    // null list builds nothing.
                    if (mAListViewOneBean.getData() != null && mAListViewOneBean.getData().size() == 0) {
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.album_empty)));
                    }
                    buildListAdapter();
                } else if (object != null) {
                    //加载更多
                    if ("0".equals(mLastId)) {
                        mAListViewOneBean = (AListViewOneBean) object;
                        buildListAdapter();
                    } else {
                        AListViewOneBean masterDO = (AListViewOneBean) object;
                        // An empty page ends paging by removing the footer; a short page is
                        // appended and also removes the footer.
                        if (masterDO.getData() == null || masterDO.getData().isEmpty()) {
                            mPullRefreshListView.removeFooter();
                        } else {
                            if (masterDO.getData().size() < masterDO.getList_size()) {
                                mPullRefreshListView.removeFooter();
                            }
                            mAListViewOneBean.getData().addAll(masterDO.getData());
                            mAListViewOneAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Ends the refresh indicator after every handled response, except when a null
                // first response returns early above.
                mPullRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int what) {
        if (what == 100) {
            // The loading view appears only before any data exists, so refresh and load-more keep
            // the current rows visible.
            if (null == getList()) {
                mPullRefreshListView.onStart(mLoadingView, "0");
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError, int what) {
        if (what == 100) {
            // Hands the list view the retry view, this fragment as the retry listener and the
            // current cursor, then switches the footer to its load-failed state.
            mPullRefreshListView.onFailure(mRetryView, this, mLastId);
            mPullRefreshListView.showLoadFailFooterView();
        }
    }
}
