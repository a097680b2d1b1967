/*
 * Loads the user's props from the game API and drives a PropsContract.View with the results. start
 * puts the view into state 2 and requests the first page with last_id "0". Each response is parsed
 * into PropsEntity items, and depending on whether it was the first page the view gets a state
 * code, new items, or nothing.
 */
package com.evvenix.wallet.wallet.props;

import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.wallet.bean.PropsEntity;
import com.evvenix.wallet.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

public class PropsPresenter implements PropsContract.Presenter {

    private final static String TAG = "PropsPresenter";
    private PropsContract.View mView;

    public PropsPresenter(PropsContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void start() {
        mView.switchStateView(2);
        retryRequestPropsList();
    }

    @Override
    public void retryRequestPropsList() {
        requestPropsList(true, "0");
    }

    @Override
    public void requestPropsList(final boolean isFirst, String lastId) {
        HashMap<String, String> map = new HashMap<>();
        // Each request names the center.mymodel api and pages by last_id, and is posted to
        // URLHelper.USER_API_URL.
        map.put("api", "center.mymodel");
        map.put("params[last_id]", lastId);
        GameApiClient.postReqWithUrl(map, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<PropsEntity> list = JsonUtils.arrayListWithData(response, PropsEntity.class);
                // A first page that parses to null gives state 1, an empty first page gives state
                // 0, and any other list is appended, with state 3 following only for the first
                // page. An empty later page still reaches addPropsItem.
                if (list == null && isFirst) {
                    mView.switchStateView(1);
                } else if (list == null) {
                    // a failed load-more page leaves the current list as it is
                    return;
                } else {
                    if(list.size()<1 && isFirst){
                        mView.switchStateView(0);
                    }else{
                        mView.addPropsItem(list);
                        if (isFirst){
                            mView.switchStateView(3);
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request error gives state 1, whether it was the first page or a later one.
                mView.switchStateView(1);
            }
        },false, URLHelper.USER_API_URL);
    }
}
