package com.evvenix.feedback.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.BaseBean;
import com.evvenix.feedback.R;
import com.evvenix.feedback.bean.FeedBackContentBean;
import com.evvenix.feedback.dao.FeedBackDao;
import com.evvenix.feedback.ui.adapter.FeedBackTypeAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Starts a new feedback: lists the question types from the server, and the chosen one opens an
 * empty conversation of that type, where the first message is written.
 */
public class FeedBackContentActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = FeedBackContentActivity.class.getSimpleName();
    /**
     * This is the only request this screen sends, so the callbacks don't check the code.
     */
    private static final int REQUEST_TYPES = 100;

    /**
     * The adapter holds this same list. Refill it in place and notify; don't replace it.
     */
    private final List<FeedBackContentBean.FeedBackContent> mTypes = new ArrayList<>();
    private FeedBackTypeAdapter mAdapter;
    private View mLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getResources().getString(R.string.feedback_choose_type));
        setContentView(R.layout.activity_feed_back_content);
        ListView typeList = (ListView) findViewById(R.id.feedback_type_list);
        mLoadFailed = findViewById(R.id.feedback_type_failed);
        mAdapter = new FeedBackTypeAdapter(this, mTypes);
        typeList.setAdapter(mAdapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedBackContentBean.FeedBackContent type = (FeedBackContentBean.FeedBackContent) mAdapter.getItem(position);
                // A null item opens nothing.
                if (type == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The name goes in square brackets as the chat's type label. The id becomes the
                // extra FeedBackDao reads for fq_id.
                bundle.putString(FeedBackChatActivity.QUESTION_TYPE, "[" + type.getName() + "]");
                bundle.putString(FeedBackDao.QUESTION_TYPE_ID, type.getId());
                ActivityUtils.next(FeedBackContentActivity.this, FeedBackChatActivity.class, bundle);
                // Finished here, so going back from the chat skips this chooser.
                finish();
            }
        });
        mLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTypes();
            }
        });
        loadTypes();
    }

    private void loadTypes() {
        // Hidden on every attempt. A failed or empty reply shows it again, and tapping it retries.
        mLoadFailed.setVisibility(View.GONE);
        FeedBackDao dao = new FeedBackDao(this);
        dao.setListener(this);
        // The types may be answered from the cache.
        dao.getFeedBackContent(new HashMap<String, String>(), TAG, REQUEST_TYPES, true);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        FeedBackContentBean types = (FeedBackContentBean) bean;
        // A reply with no types counts as a failure. Types already listed stay as they are.
        if (types.getData() == null || types.getData().isEmpty()) {
            mLoadFailed.setVisibility(View.VISIBLE);
            return;
        }
        mTypes.clear();
        mTypes.addAll(types.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Also reached with a null error when the reply was empty or couldn't be parsed.
        mLoadFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
