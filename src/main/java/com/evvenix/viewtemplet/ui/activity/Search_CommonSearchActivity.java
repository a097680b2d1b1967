package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ui.ViewTempletDao;
import com.evvenix.viewtemplet.ui.fragment.Search_BaseSearchFragment;
import com.evvenix.viewtemplet.ui.fragment.Search_LFragment1;

import java.util.HashMap;

/**
 * Searches the album that opened it (its "subId", or the "alias" of a tabbed grid) for a keyword
 * and shows the hits in a Search_LFragment1. The fragment asks for further pages through
 * PageLoadingListener, with the id of its last row as the cursor.
 */
public class Search_CommonSearchActivity extends BaseActivity
        implements IRequestStatusListener, Search_BaseSearchFragment.PageLoadingListener {

    /**
     * REQUEST_SEARCH starts a new search and REQUEST_MORE fetches a further page. Only
     * REQUEST_MORE passes true to setSearchResult.
     */
    private static final String API_SEARCH = "supersubject.search";
    private static final int REQUEST_SEARCH = 100;
    private static final int REQUEST_MORE = 101;

    private EditText mSearchInput;
    private Search_BaseSearchFragment mResultFragment;
    private ViewTempletDao mViewTempletDao;
    private String mSubId;
    private String mAlias;
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vt_search_common_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Either id may be absent. An empty one is left out of the request.
            mSubId = extras.getString("subId");
            mAlias = extras.getString("alias");
        }
        mViewTempletDao = new ViewTempletDao(this);
        // The listener is set before any request can start.
        mViewTempletDao.setListener(this);

        mResultFragment = new Search_LFragment1();
        mResultFragment.setPageLoadingListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.search_result, mResultFragment);
        ft.commit();

        mSearchInput = (EditText) findViewById(R.id.search_input);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search() {
        // mKeyword is assigned even when blank, so a blank search also stops further page loads.
        mKeyword = mSearchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(mKeyword)) {
            // A lastId of "0" asks for the first page.
            request("0", REQUEST_SEARCH);
        }
    }

    @Override
    public void onPageLoadMore(String cursor) {
        // Before the first search mKeyword is null, so the fragment's requests do nothing.
        if (!TextUtils.isEmpty(mKeyword)) {
            request(cursor, REQUEST_MORE);
        }
    }

    @Override
    public void onPageLoadFinished(Search_BaseSearchFragment basePage) {
    }

    private void request(String lastId, int requestCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", API_SEARCH);
        params.put("params[keyword]", mKeyword);
        params.put("params[lastId]", lastId);
        if (!TextUtils.isEmpty(mSubId)) {
            params.put("params[subId]", mSubId);
        }
        if (!TextUtils.isEmpty(mAlias)) {
            params.put("params[alias]", mAlias);
        }
        // Search results are never cached, so each query fetches fresh hits.
        mViewTempletDao.getAListViewThreeBean(params, requestCode, false);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Replies that arrive after finish() are dropped.
        if (isFinishing()) {
            return;
        }
        mResultFragment.setSearchResult(bean, requestCode == REQUEST_MORE);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
    }
}
