/*
 * Shows a grid of entries parsed from the inherited JSON string and opens the next template screen
 * when one is tapped. onCreate sets the layout and action bar, then parses the data before
 * building the grid. The tapped entry's id and name are passed on in a Bundle.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.viewtemplet.adapter.AGridViewSevenAdapter;
import com.evvenix.viewtemplet.bean.AGridViewSevenBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;

import java.util.ArrayList;

public class AGridViewSeven extends BaseViewTemplet {

    private GridView mSevenTempletGrid;

    /**
     * Starts empty, so the grid shows nothing if parsing yields no bean; initData replaces this
     * list rather than filling it.
     */
    private ArrayList<AGridViewSevenBean.AGridViewSevenMasterBean> mSevenBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vt_agridviewseven);
        setActionBar();
        // initData must run before initView because it swaps in a new list object, and the adapter
        // keeps whichever list it receives.
        initData();
        initView();
    }

    private void initView() {

        mSevenTempletGrid = (GridView) findViewById(R.id.agridviewseven_gridview);
        AGridViewSevenAdapter adapter = new AGridViewSevenAdapter(this, mSevenBeanList);

        mSevenTempletGrid.setAdapter(adapter);

        mSevenTempletGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // getData may return null, hence this check; positions past the list's end are
                // ignored.
                if (mSevenBeanList != null) {
                    if (i < mSevenBeanList.size()) {
                        Bundle bundle = new Bundle();
                        // For example, tapping position 2 sends the third bean's id and name.
                        bundle.putString("VIEWTEMPLET_PARAM_ID", mSevenBeanList.get(i).getId());
                        bundle.putString("VIEWTEMPLET_PARAM_TITLE", mSevenBeanList.get(i).getName());
                        next(AGridViewSeven.this, mViewTemplet, bundle);
                    }
                }

            }
        });


    }


    private void initData() {
        AGridViewSevenBean bean = GameApiClient.parseJsonObject(mJsonString, AGridViewSevenBean.class);
        if (bean != null) {
            mSevenBeanList = bean.getData();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes back and consumes the event; other items fall through to the base
            // class.
            case android.R.id.home:
                ActivityUtils.goBack(this);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
