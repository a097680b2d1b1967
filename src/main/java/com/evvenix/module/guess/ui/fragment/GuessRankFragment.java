/*
 * Shows one of four ranking lists, chosen by rank_type from the arguments, in a pull-to-refresh
 * ListView with a header row whose column title depends on the type. initRankList builds the API
 * name and paging parameters and sends them through GuessDao with trigger id 100. mFetchingList
 * blocks any further request until onSuccess or onError clears it. mPage counts the pages already
 * loaded. The first response becomes mListBean and feeds the adapter; later responses are appended
 * to its item list, or replace it when mPage is 0. For the two single-bet types, bet info JSON
 * from the arguments supplies the bet id and the option names.
 */
package com.evvenix.module.guess.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.guess.Constants;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.GuessRankListBean;
import com.evvenix.module.guess.ui.adapter.GuessRankAdapter;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.HashMap;
import java.util.Map;

public class GuessRankFragment extends AbstractListFragment<GuessRankListBean> implements IRequestStatusListener,
        IPullToRefreshRetryListener {

    private GuessRankAdapter mRankAdapter;

    private View             mHeaderView;

    private int              mRankType;
    /**
     * Parsed from "extra_bet_info". It is null when that extra is missing, empty or unparsable.
     */
    private BetInfoBean.BetInfoMasterBean mBetInfoBean;

    private TextView         mTitleView;

    /**
     * Set when a request is sent and cleared in onSuccess and onError, so overlapping pull and
     * load-more requests are dropped.
     */
    private boolean          mFetchingList = false;

    private GuessDao         mGuessDao;
    private GuessRankListBean mListBean;
    /**
     * The index of the next page to request. It goes up by one after each response that carries
     * rows.
     */
    protected int            mPage         = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle(getArguments());
        mGuessDao = new GuessDao(getActivity());
        mGuessDao.setListener(this);
    }

    private void getDataFromBundle(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getInt gives 0 when "rank_type" is missing.
            mRankType = bundle.getInt("rank_type");
            String info = bundle.getString("extra_bet_info");
            try {
                if (!TextUtils.isEmpty(info)) {
                    mBetInfoBean = (BetInfoBean.BetInfoMasterBean) StringUtils.parseJsonObject(info,
                            BetInfoBean.BetInfoMasterBean.class);
                }
            } catch (Exception ex) {
                // After a parse failure, single-bet requests send an empty id.
                mBetInfoBean = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added before buildListAdapter sets the adapter here, an order older
        // ListView versions require.
        getListView().addHeaderView(mHeaderView, null, false);
        buildListAdapter();
        mPage = 0;
        initRankList(mPage, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView runs after onCreate, so mRankType has already been read. This title is a
        // default that onSuccess may replace with a currency name.
        mHeaderView = inflater.inflate(R.layout.rank_header_layout, null);
        mTitleView = (TextView) mHeaderView.findViewById(R.id.title_view_2);
        if (mRankType == Constants.RANK_TYPE_SINGLE_BET) {
            mHeaderView.findViewById(R.id.title_view_1).setVisibility(View.VISIBLE);
            mTitleView.setText("投注金币");
        } else if (mRankType == Constants.RANK_TYPE_SINGLE_WIN) {
            mTitleView.setText("收益金币");
        } else if (mRankType == Constants.RANK_TYPE_WIN) {
            mTitleView.setText("连胜场次");
        } else {
            mTitleView.setText("盈利金币");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initRankList(int page, boolean first) {
        // A call made while a request is in flight is dropped silently, without queuing.
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;
        String apiName = "";
        Map<String, String> params = new HashMap<String, String>();
        // Any other rank type sends an empty api name with no id.
        switch (mRankType) {
            case Constants.RANK_TYPE_GAIN:
                apiName = "bet.rank4score";
                break;
            case Constants.RANK_TYPE_WIN:
                apiName = "bet.rank4win";
                break;
            case Constants.RANK_TYPE_SINGLE_BET:
                apiName = "bet.rank4betscore";
                // Sends an empty id when no bet info was given.
                params.put("params[id]", mBetInfoBean != null ? mBetInfoBean.getId() : "");
                break;
            case Constants.RANK_TYPE_SINGLE_WIN:
                apiName = "bet.rank4winscore";
                params.put("params[id]", mBetInfoBean != null ? mBetInfoBean.getId() : "");
                break;
        }
        params.put("api", apiName);
        params.put("params[page]", String.valueOf(page));
        // Ten rows per page. Together with the mPage <= 9 check in loadOldMsg, this caps the list
        // at 10 pages, or 100 rows.
        params.put("params[pageSize]", "10");
        mGuessDao.getRankList(params, 100);
    }

    @Override
    protected void buildListAdapter() {
        // Clearing mListBean makes the next response be treated as the first one.
        mListBean = null;
        mRankAdapter = new GuessRankAdapter(getActivity(), mRankType);
        getListView().setAdapter(mRankAdapter);
        getListView().setDividerHeight(0);
        if (mBetInfoBean != null && mBetInfoBean.getOptions() != null) {
            Map<String, String> betOptionMap = new HashMap<String, String>();
            // Maps option id to option name for the adapter.
            for (BetInfoBean.BetOptionBean option : mBetInfoBean.getOptions()) {
                betOptionMap.put(option.getId(), option.getName());
            }
            mRankAdapter.setBetOptionMap(betOptionMap);
        }
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public GuessRankListBean getList() {
        return mListBean;
    }

    @Override
    protected void loadNewMsg() {
        if (mFetchingList) {
            return;
        }
        // Reloads from page 0. When mListBean exists, onSuccess clears its items before adding the
        // new page.
        mPage = 0;
        initRankList(mPage, false);
    }

    @Override
    protected void loadOldMsg() {
        // Loads more only once some rows exist. Pages 0 to 9 are allowed; after the tenth page,
        // mPage is 10 and the no-more footer shows.
        if (mListBean != null && mListBean.getSize() > 0) {
            if (mPage <= 9) {
                mPullRefreshListView.showFooterView();
                initRankList(mPage, false);
            } else {
                mPullRefreshListView.showNoMoreFooterView();
            }
        }
    }

    @Override
    public void onRequestRetry() {
        // A full retry starts again from page 0.
        mPage = 0;
        initRankList(mPage, false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // A load-more retry keeps mPage unless nothing has loaded yet.
        if (mListBean == null) {
            mPage = 0;
        }
        initRankList(mPage, false);
    }

    @Override
    public void onSuccess(int triggerId, BaseBean baseBean) {
        if (triggerId == 100) {
            // The flag is cleared before the null and detached checks, so an ignored response does
            // not block later requests.
            mFetchingList = false;
        }
        if (baseBean == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (triggerId == 100) {
            mFetchingList = false;
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                    ThemeUtil.isNight() ? R.drawable.failed_to_load_night : R.drawable.failed_to_load, "排行榜没有数据哦", 0));
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (mListBean != null && mListBean.getItemList() != null) {
                // The response is cast to ListBean only to read its items and list_size.
                ListBean tmpListObject = (ListBean) baseBean;
                if (mPage == 0) {
                    mListBean.getItemList().clear();
                }
                if (tmpListObject.getItemList() != null && !tmpListObject.getItemList().isEmpty()) {
                    // A page with fewer rows than list_size, for example 7 of 10, is taken as the
                    // last page.
                    if (tmpListObject.getItemList().size() < tmpListObject.getList_size()) {
                        mPullRefreshListView.showNoMoreFooterView();
                    }
                    mListBean.getItemList().addAll(tmpListObject.getItemList());
                    mPage++;
                } else {
                    // An empty page after the first shows the no-more footer. An empty first page
                    // removes the footer.
                    if (mPage != 0) {
                        mPullRefreshListView.showNoMoreFooterView();
                    } else {
                        // 判断到底没有数据时，需要删除到底的view
                        mPullRefreshListView.removeFooter();
                    }
                }
                mRankAdapter.notifyDataSetChanged();
            } else {
                // The first response becomes the list itself.
                mListBean = (GuessRankListBean) baseBean;
                if (mListBean == null || mListBean.getItemList() == null) {
                    // With no item list, mListBean stays set but fails the check above, so the
                    // next response is handled as a first one again.
                    return;
                }
                mRankAdapter.setRankList(mListBean.getItemList());
                mPullRefreshListView.removeFooter();
                mPage++;
            }

            // For single-bet types, the title is formatted with a currency name. Currency type "a"
            // picks system A, and any other value picks system B. An empty name keeps the default
            // title.
            if (mRankType == Constants.RANK_TYPE_SINGLE_BET) {
                if ("a".equals(mListBean.getCurrency_type())) {
                    if (!TextUtils.isEmpty(GlobalDefine.CURRENCY_SYSTEM_A_NAME)) {
                        mTitleView.setText(String.format(getResources().getString(R.string.input_currency),
                               GlobalDefine.CURRENCY_SYSTEM_A_NAME));
                    }
                } else {
                    if (!TextUtils.isEmpty(GlobalDefine.CURRENCY_SYSTEM_B_NAME)) {
                        mTitleView.setText(String.format(getResources().getString(R.string.input_currency), GlobalDefine.CURRENCY_SYSTEM_B_NAME));
                    }
                }
            } else if (mRankType == Constants.RANK_TYPE_SINGLE_WIN) {
                if ("a".equals(mListBean.getCurrency_type())) {
                    if (!TextUtils.isEmpty(GlobalDefine.CURRENCY_SYSTEM_A_NAME)) {
                        mTitleView.setText(String.format(getResources().getString(R.string.output_currency), GlobalDefine.CURRENCY_SYSTEM_A_NAME));
                    }
                } else {
                    if (!TextUtils.isEmpty(GlobalDefine.CURRENCY_SYSTEM_B_NAME)) {
                        mTitleView
                                .setText(String.format(getResources().getString(R.string.output_currency), GlobalDefine.CURRENCY_SYSTEM_B_NAME));
                    }
                }
            }
        }
    }

    @Override
    public void onStart(int triggerId) {
        // The loading view shows only while no list has loaded, and it gets the current page.
        if (triggerId == 100 && mListBean == null) {
            mPullRefreshListView.onStart(mLoadingView, String.valueOf(mPage));
        }
    }

    @Override
    public void onError(VolleyError error, int triggerId) {
        if (triggerId == 100) {
            // Shows the retry view with this fragment as its listener, then frees the flag for the
            // next request.
            mPullRefreshListView.onFailure(mRetryView, this, mPage);
            mFetchingList = false;
        }
    }
}
