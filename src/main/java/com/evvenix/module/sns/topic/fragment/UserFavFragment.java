package com.evvenix.module.sns.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.adapter.UserFavListAdapter;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The news items the user keeps as favourites (first tab of UserFavActivity); tapping one opens it.
 */
public class UserFavFragment extends Fragment implements IRequestStatusListener, IItemClickListener {

    private static final int REQUEST_FAV = 1;

    private UserFavListAdapter mAdapter;
    private List<TopicBean> mItems = new ArrayList<TopicBean>();
    private UserUgcDao mDao;
    /** The last page asked for; a page with no items ends the paging. */
    private int mPage = 1;
    private boolean mFetching;
    private boolean mNoMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_fav, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        mAdapter = new UserFavListAdapter(getActivity(), this);
        listView.setAdapter(mAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mFetching && !mNoMore) {
                    fetch(mPage + 1);
                }
            }
        });
        mDao = new UserUgcDao(getActivity());
        mDao.setListener(this);
        fetch(1);
        return view;
    }

    private void fetch(int page) {
        mFetching = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "user.myfavnews");
        params.put("params[page]", String.valueOf(page));
        mDao.getUserTopicList(REQUEST_FAV, page, params, page == 1);
    }

    public void onThemeChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mFetching = false;
        if (bean instanceof TopicListBean && mAdapter != null) {
            TopicListBean page = (TopicListBean) bean;
            mPage = page.getParams() instanceof Integer ? (Integer) page.getParams() : 1;
            if (mPage == 1) {
                mItems = new ArrayList<TopicBean>();
            }
            mItems.addAll(page.getData());
            mNoMore = page.getData().isEmpty();
            mAdapter.setDataList(mItems);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mFetching = false;
        if (isAdded()) {
            ToastUtil.showToast(getActivity(), error != null && !TextUtils.isEmpty(error.getMessage())
                    ? error.getMessage() : getString(R.string.load_fail));
        }
    }

    @Override
    public void onTopicItemClick(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("topic_id", mItems.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onUserAvatarClick(int position) {
    }

    @Override
    public void onAttention(int position, int state, View view) {
    }

    @Override
    public void onTopicUpClick(View view, int position, boolean up) {
    }

    @Override
    public void onTopicDelClick(int position) {
    }

    @Override
    public void onTopicDownClick(int position, boolean down) {
    }

    @Override
    public void onTopicCommentClick(int position) {
    }
}
