package com.evvenix.module.sns.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.UserUgcDao;
import com.evvenix.module.sns.topic.adapter.UserFavListAdapter;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_fav, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        mAdapter = new UserFavListAdapter(getActivity(), this);
        listView.setAdapter(mAdapter);

        UserUgcDao dao = new UserUgcDao(getActivity());
        dao.setListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "user.myfavnews");
        dao.getUserTopicList(REQUEST_FAV, 1, params, true);
        return view;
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
        if (bean instanceof TopicListBean && mAdapter != null) {
            mItems = ((TopicListBean) bean).getData();
            mAdapter.setDataList(mItems);
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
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
