/*
 * Shows a pull-to-refresh list of strategy topics for one item, identified by the id and type
 * passed through newInstance arguments. onCreate reads those arguments and wires a TopicDao to a
 * shared status listener. onViewCreated installs the adapter and requests the first page, and
 * every later load, refresh or retry goes through initTopicList with request code 100. Results
 * arrive in the listener's onSuccess, which either takes the first response as the held list or
 * replaces or appends pages in it, using mLastSort as the paging cursor where "0" means the first
 * page. Tapping a row opens a detail screen chosen by the topic's type.
 */
package game.torlavio.poe.character.roledetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvenix.UMengAgent;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.recycle.AbstractRecyclerFragment;
import com.umeng.analytics.MobclickAgent;

import game.gametang.poe.character.roledetail.NewsAdapter;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WeaponDetailStrategyFragment extends AbstractRecyclerFragment {
    public static final String WEAPON_DETAIL_DATA_ID_KEY = "WeaponDetailStrategyFragment.id_key";
    public static final String WEAPON_DETAIL_DATA_TYPE_KEY = "WeaponDetailStrategyFragment.type_key";

    /**
     * Sent as params[type]; stays an empty string when no argument supplies it.
     */
    private String type = "";
    private String mWeaponId;
    private IPullToRefreshRetryListener mRetryListener;
    /**
     * Topics held across pages; null until the first successful response.
     */
    private TopicListBean mTopicListBean;
    private IRequestStatusListener mRequestListener;
    private TopicDao mTopicDao;
    private NewsAdapter newsAdapter;
    /**
     * Paging cursor sent as params[lastSort]: "0" asks for the first page, otherwise it holds the
     * my_sort of the last held topic.
     */
    protected String mLastSort = "0";

    /**
     * Stores id and type in the arguments bundle, which onCreate reads back.
     */
    public static WeaponDetailStrategyFragment newInstance(String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(WEAPON_DETAIL_DATA_ID_KEY, id);
        bundle.putString(WEAPON_DETAIL_DATA_TYPE_KEY, type);

        WeaponDetailStrategyFragment fragment = new WeaponDetailStrategyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mWeaponId = arguments.getString(WEAPON_DETAIL_DATA_ID_KEY);
            type = getArguments().getString(WEAPON_DETAIL_DATA_TYPE_KEY, "");
        }
        UMengAgent.onEvent(getContext(), "f_arms_strategy");
        // Must run before the DAO is built, because setListener is handed mRequestListener and
        // would otherwise receive null.
        createListener();
        mTopicDao = new TopicDao(getActivity());
        mTopicDao.setListener(mRequestListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildListAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPullRefreshListView.setNestedScrollingEnabled(true);
        }
        initTopicList("0", false);
    }

    /**
     * Builds the three query parameters and starts a request with code 100, the only code the
     * status listener acts on. isMore is passed to the DAO unchanged.
     */
    private void initTopicList(String minId, boolean isMore) {
        HashMap<String, String> paramMap = new HashMap();
        paramMap.put("params[id]",  String.valueOf(mWeaponId));
        paramMap.put("params[type]", type);
        paramMap.put("params[lastSort]", minId);

        mTopicDao.getGameTopicList(paramMap, 100, isMore);
    }

    public TopicListBean getList() {
        return mTopicListBean;
    }

    @Override
    protected void initTitle(View view) {

    }


    @Override
    protected void buildListAdapter() {
        // Clearing the held list makes the next successful response take the first-load branch in
        // onSuccess.
        mTopicListBean = null;
        newsAdapter = new NewsAdapter(getContext());
        getListView().setAdapter(newsAdapter);
        // Row taps reported by the adapter take the same path as listViewItemClick.
        newsAdapter.setItemClick(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer pos) {
                gotoDetailPage(pos);
                return null;
            }
        });
    }

    @Override
    protected void loadNewMsg() {
        // A refresh restarts at the first page, and onSuccess clears the held topics before adding
        // the new page because the cursor is "0".
        mLastSort = "0";
        initTopicList(mLastSort, false);
    }

    @Override
    protected void loadOldMsg() {
        // Pages further only when something is held, using the last held topic's my_sort as the
        // cursor. With 20 topics held, it is read from index 19.
        if (mTopicListBean != null && mTopicListBean.getSize() > 0) {
            mPullRefreshListView.showFooterTips();
            mLastSort = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getMy_sort();
            initTopicList(mLastSort, false);
        }
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        gotoDetailPage(position);
    }

    /**
     * Type "2" opens the news detail screen and any other type opens the topic detail screen. Both
     * use request code 201 and pass the topic id and position as extras.
     */
    private void gotoDetailPage(int pos) {
        MobclickAgent.onEvent(getActivity(), "recommend_item");
        TopicBean topicBean = getList().getData().get(pos);
        if (topicBean == null) {
            return;
        }
        if (topicBean.getType().equals("2")) {
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("topic_id", topicBean.getId());
            intent.putExtra("pos", pos);
            ActivityUtils.next(getActivity(), intent, 201);
        } else {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic_id", topicBean.getId());
            intent.putExtra("pos", pos);
            ActivityUtils.next(getActivity(), intent, 201);
        }
        // Records the topic in the adapter, then redraws the list 500 ms later.
        newsAdapter.addTopicStatus(getList().getData().get(pos).getId());
        mPullRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private void createListener() {
        mRetryListener = new IPullToRefreshRetryListener() {

            @Override
            public void onRequestRetry() {
                mLastSort = "0";
                initTopicList(mLastSort, false);
            }

            @Override
            public void onRequestLoadMoreRetry() {
                // With nothing held, a load-more retry falls back to the first page.
                if (mTopicListBean == null) {
                    mLastSort = "0";
                } else {
                    mLastSort = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getMy_sort();
                }
                initTopicList(mLastSort, false);
            }
        };

        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestCode, BaseBean baseBean) {
                // Null results, and responses arriving after the fragment is detached, are dropped
                // before any view is touched.
                if (baseBean == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                if (requestCode == 100) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLoadStatusView.loadComplete();
                    // This is the first response after buildListAdapter: it becomes the held list
                    // and is given to the adapter. Missing or empty data shows the empty view.
                    if (null == mTopicListBean) {
                        mTopicListBean = (TopicListBean) baseBean;
                        if (mTopicListBean == null || mTopicListBean.getData() == null
                                || mTopicListBean.getData().isEmpty()) {
                            mLoadStatusView.setEmptyAttention(R.drawable.no_data, "暂无攻略数据");
                            mLoadStatusView.showEmpty();
                        }
                        newsAdapter.setDataList(mTopicListBean.getData());
                    } else {
                        TopicListBean pageListBean = (TopicListBean) baseBean;
                        // Cursor "0" marks a refresh, so earlier topics are discarded before the
                        // new page is added.
                        if ("0".equals(mLastSort)) {
                            mTopicListBean.getData().clear();
                        }
                        // An empty page ends paging when a cursor was used, and shows the empty
                        // view when it was a refresh.
                        if (pageListBean.getData().isEmpty()) {
                            if (!"0".equals(mLastSort)) {
                                mPullRefreshListView.showNoMoreFooterView();
                            } else {
                                mLoadStatusView.setEmptyAttention(R.drawable.no_data, "暂无攻略数据");
                                mLoadStatusView.showEmpty();
                            }

                        } else {
                            // A page shorter than list_size is treated as the last one. With
                            // list_size 20 and 12 topics returned, the footer switches to no more,
                            // and the 12 are still appended.
                            if (pageListBean.getData().size() < pageListBean.getList_size()) {
                                mPullRefreshListView.showNoMoreFooterView();
                            }
                            mTopicListBean.getData().addAll(pageListBean.getData());
                        }
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onStart(int requestCode) {
                if (requestCode == 100) {
                    // The loading view appears only before anything is held, so refreshes and
                    // paging keep the current list visible.
                    if (mTopicListBean == null) {
                        mLoadStatusView.showLoading();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                if (requestCode == 100) {
                    // A first-page failure shows the failed view, while a paging failure only
                    // shows a retry hint in the footer. The refresh spinner stops in both cases.
                    if (mLastSort.equals("0")) {
                        mLoadStatusView.showFailed();
                    } else {
                        mPullRefreshListView.showFooterTips("网络异常，上拉重试");
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };

    }


}
