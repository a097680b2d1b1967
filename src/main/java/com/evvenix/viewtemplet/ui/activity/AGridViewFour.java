/*
 * Shows one grid of items parsed from the base activity's JSON string and opens the next template
 * when an item is tapped. onCreate sets the layout and action bar, then calls initData to parse
 * the JSON into the bean. initView binds the bean's item list to the grid adapter and attaches a
 * click handler that passes the tapped item's id and name to next() in a Bundle. The action bar's
 * home button leaves through ActivityUtils.goBack.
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
import com.evvenix.viewtemplet.adapter.AGridViewFourAdapter;
import com.evvenix.viewtemplet.bean.AGridViewFourBean;
import com.evvenix.viewtemplet.ui.BaseViewTemplet;

public class AGridViewFour extends BaseViewTemplet {
    private AGridViewFourBean mAGridViewFourBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vt_agridviewfour);
        setActionBar();

        // The bean is parsed when the base class reports local JSON ready, and the grid is built
        // only if it parses. Otherwise the layout stays empty and has no click listener.
        if (isLocalDataReady()) {
            initData();
            if (mAGridViewFourBean != null) {
                initView();
            }
        }
    }

    private void initView() {
        GridView gridView = (GridView) this.findViewById(R.id.gridview);
        gridView.setAdapter(new AGridViewFourAdapter(this, mAGridViewFourBean.getData()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing if the bean or its list is null or the position is past the
                // end of the list.
                if (mAGridViewFourBean != null && mAGridViewFourBean.getData() != null && position < mAGridViewFourBean.getData().size()) {
                    Bundle params = new Bundle();
                    params.putString("VIEWTEMPLET_PARAM_ID", mAGridViewFourBean.getData().get(position).getId());
                    params.putString("VIEWTEMPLET_PARAM_TITLE", mAGridViewFourBean.getData().get(position).getName());
                    next(AGridViewFour.this, mViewTemplet, params);
                }

            }
        });
    }

    private void initData() {
        try {
            // Any parse failure is only printed, so the bean stays null, which onCreate checks
            // before building the grid.
            mAGridViewFourBean = GameApiClient.parseJsonObject(mJsonString, AGridViewFourBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The home button is consumed here, and every other menu item goes to the base class.
            case android.R.id.home:
                ActivityUtils.goBack(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
