/*
 * Sends the two item API requests through GameApiClient as POST parameter maps: one for the filter
 * tree and one for a page of matching items. Each response string is parsed into its bean and
 * handed to the inherited mIRequestStatusListener with the caller's what code, which is also
 * passed on start and on error. setListener must therefore be called before either fetch.
 */
package game.gametang.poe.equipment;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import game.torlavio.poe.bean.ItemBean;
import game.torlavio.poe.bean.ItemCatetoryDataBean;

import java.util.HashMap;

public class ItemDao extends BaseDao {
    public void fetchItemFilters(int what){
        HashMap<String,String> params = new HashMap<>();
        params.put("api", "item.filters");
        GameApiClient.post(params, "item.filters", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parsed bean goes to onSuccess unchecked; ItemSelectorPop tests it for null
                // before use.
                ItemCatetoryDataBean itemCatetoryDataBean = BaseDao.parseJsonObject(response, ItemCatetoryDataBean.class);
                mIRequestStatusListener.onSuccess(what,itemCatetoryDataBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(what);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mIRequestStatusListener.onError(volleyError,what);
            }
        },true);
    }

    /**
     * filter carries the selected filter ids, keyword the search text and offset the start of the
     * page, all sent as strings under params[...] keys.
     */
    public void fetchItemList(int what,String filter,String keyword,int offset){
        HashMap<String,String> params = new HashMap<>();
        params.put("api", "item.list");
        params.put("params[filter_ids]",filter);
        params.put("params[keyword]",keyword);
        params.put("params[offset]",String.valueOf(offset));
        GameApiClient.post(params, "item.list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ItemBean itemBean = BaseDao.parseJsonObject(response, ItemBean.class);
                mIRequestStatusListener.onSuccess(what,itemBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(what);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mIRequestStatusListener.onError(volleyError,what);
            }
        },true);
    }
}
