/*
 * Lists the videos of one sub-tag in a grid with paging and opens a topic or news page when an
 * item is tapped. loadData fetches the first page (lastId "0") with request code 100 for the
 * initial load and retry, or 102 for pull-to-refresh; loadMoreData, triggered by pullToFoot, asks
 * for the page after mLastId with code 101. onSuccess stores the last item's id in mLastId after
 * each non-empty page, so load-more continues from there, and every callback returns early once
 * the activity is finishing.
 */
package com.evvenix.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.video.R;
import com.evvenix.video.adapter.SingleVideoAdapter;
import com.evvenix.video.bean.VideoListBean;
import com.evvenix.video.bean.VideoListDataBean;

import java.util.HashMap;
import java.util.List;

public class SingleVideoFragment extends VideoRefreshFragment implements IRequestStatusListener {

    private SingleVideoAdapter mVideoAdapter;

    private List<VideoListBean> mVideoList;

    private String mTag = "SingleVideoFragment";
    public static final String TYPE_TOPIC = "1";
    public static final String TYPE_NEWS = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sub-tag id must be in the arguments under VIEWTEMPLET_PARAM_ID; it is read here
        // before any load uses mTagId.
        mTagId = getArguments().getString("VIEWTEMPLET_PARAM_ID");
        mVdao.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyViewRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(100);
            }
        });
        loadData(100);
    }

    @Override
    protected void setRefreshGridViewAdapter() {
        mVideoAdapter = new SingleVideoAdapter(getActivity());
        mRefreshGridView.setAdapter(mVideoAdapter);
    }

    @Override
    protected void getVideoDatas() {
        loadData(102);
    }

    private void loadData(int requestCode) {
        HashMap<String, String> videoListParams = new HashMap<String, String>();
        videoListParams.put("params[subId]", mTagId);
        // lastId "0" requests the first page, both for the initial load and for a refresh.
        videoListParams.put("params[lastId]", "0");
        mVdao.getVideoList(requestCode, videoListParams, mTag, false);
    }

    private void loadMoreData() {
        HashMap<String, String> videoListParams = new HashMap<String, String>();
        videoListParams.put("params[subId]", mTagId);
        // mLastId is the id of the last item received so far, set in onSuccess.
        videoListParams.put("params[lastId]", mLastId);
        mVdao.getVideoList(101, videoListParams, mTag, false);
    }

    @Override
    protected void setRefreshGridViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TopicHelper helper = AppEngine.getInstance().getTopicHelper();
        Bundle bundle = new Bundle();
        // Taps are ignored when the list is not loaded, the position is past its end, or the item
        // is null.
        if (mVideoList != null && position < mVideoList.size() && mVideoList.get(position) != null) {
            bundle.putString("topic_id", mVideoList.get(position).getId());
            // Type "1" opens the topic helper's page 0 and type "2" its page 3, both with the
            // item's id as topic_id; other types do nothing.
            if (TYPE_TOPIC.equals(mVideoList.get(position).getType())) {
                helper.gotoPage(mActivity, 0, bundle);

            } else if (TYPE_NEWS.equals(mVideoList.get(position).getType())) {
                helper.gotoPage(mActivity, 3, bundle);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // Responses arriving after the activity began finishing are dropped so no view of a
        // closing screen is touched.
        if (mActivity.isFinishing()) {
            return;
        }

        // Any success hides the empty-view container, even when the bean turns out to be null or
        // empty.
        mEmptyViewRl.setVisibility(View.GONE);
        switch (requestCode) {
            case 102:
                // 刷新页面
                mRefreshGridView.onRefreshComplete();
                // 刷新后继续按首次加载处理数据
            case 100:
                // After a refresh or first load, an empty or null result keeps the previous list
                // and mLastId untouched.
                if (baseBean != null) {
                    List<VideoListBean> videoList = ((VideoListDataBean) baseBean).getData();
                    if (videoList != null && videoList.size() != 0) {
                        mVideoList = videoList;
                        // For example, a page whose last item has id 57 sets mLastId to 57, and
                        // the next load-more sends params[lastId]=57.
                        mLastId = mVideoList.get(mVideoList.size() - 1).getId();
                        mVideoAdapter.setVideoList(mVideoList);
                        mVideoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 101:
                // A null bean on load-more means the server returned nothing, shown as the
                // no-more-videos toast.
                if (baseBean == null) {
                    ToastUtil.showToast(mActivity, getResources().getString(R.string.video_no_more));
                    break;
                } else {
                    List<VideoListBean> videoListMore = ((VideoListDataBean) baseBean).getData();
                    if ((videoListMore == null || videoListMore.size() == 0) && mActivity != null) {
                        ToastUtil.showToast(mActivity, getResources().getString(R.string.video_no_more));
                        break;
                    } else {
                        // mLastId moves to the end of the new page before the items are appended.
                        mLastId = videoListMore.get(videoListMore.size() - 1).getId();
                        // Appends into the list held by the adapter, or starts it when no earlier
                        // load set mVideoList.
                        if (mVideoList == null) {
                            mVideoList = videoListMore;
                        } else {
                            mVideoList.addAll(videoListMore);
                        }
                        mVideoAdapter.setVideoList(mVideoList);
                        mVideoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        if (mActivity.isFinishing()) {
            return;
        }

        // Only the first load shows the loading view; refresh and load-more show no loading view
        // here.
        if (requestCode == 100) {
            mEmptyViewRl.setVisibility(View.VISIBLE);
            mEmptyViewRl.removeAllViews();
            mEmptyViewRl.addView(mLoadingView);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        if (mActivity.isFinishing()) {
            return;
        }

        // A failed load-more (101) matches no case, so it shows nothing; a failed first load shows
        // the retry view.
        switch (requestCode) {
            case 100:
                mEmptyViewRl.setVisibility(View.VISIBLE);
                mEmptyViewRl.removeAllViews();
                mEmptyViewRl.addView(mRetryView);
                break;
            case 102:
                // 刷新页面
                mRefreshGridView.onRefreshComplete();
                break;
        }
    }

    @Override
    protected void pullToFoot() {
        loadMoreData();
    }

    @Override
    public void onThemeChange() {
        // Redraws the adapter's items for the new theme when the adapter has been created.
        if (mVideoAdapter != null) {
            mVideoAdapter.notifyDataSetChanged();
        }
        super.onThemeChange();
    }
}
