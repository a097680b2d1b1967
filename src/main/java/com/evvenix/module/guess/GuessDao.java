/*
 * Sends the guessing module's server requests and turns each JSON reply into a typed bean for the
 * caller. Every public method except getRankList writes an "api" entry naming the server action
 * into its parameter map, posts it through GameApiClient, and reports back through the listener
 * inherited from BaseDao, tagging each callback with the caller's requestCode so one listener can
 * tell replies apart. Most requests report onStart and then either onSuccess with the parsed bean
 * or onError with the network error; the exceptions are noted on each method. Most target the bet
 * API base URL, while getCoinsInfo uses the user API URL and shareReport uses the plain post call.
 */
package com.evvenix.module.guess;

import android.content.Context;

import com.evvenix.base.URLHelper;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.BetResultBean;
import com.evvenix.module.guess.bean.CurrencyInfoBean;
import com.evvenix.module.guess.bean.CurrencySwitchBean;
import com.evvenix.module.guess.bean.GuessInfoBean;
import com.evvenix.module.guess.bean.GuessListBean;
import com.evvenix.module.guess.bean.GuessRankListBean;
import com.evvenix.module.guess.bean.GuessRecordListBean;
import com.evvenix.module.guess.bean.GuessRewardMapListBean;
import com.evvenix.module.guess.bean.GuessTabListBean;
import com.evvenix.module.guess.bean.LastRewardListBean;
import com.evvenix.module.guess.bean.MyBetRecordListBean;
import com.evvenix.module.guess.bean.RewardsRankListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

public class GuessDao extends BaseDao {
    private Context mContext;

    public GuessDao(Context context){
        mContext = context;
    }

    /**
     * 获取信息是否开启竞猜
     *
     * @param requestCode
     */
    public void getBetInfo(HashMap<String, String> params, final int requestCode) {
        // The caller's map is changed in place: the is_new_arch_app flag and the action name are
        // written into it, overwriting any values already under those keys, so reusing the same
        // map for another request carries them along.
        params.put("params[is_new_arch_app]", "1");
        params.put("api", "bet.infov2");
        // "betInfo" fills the second slot, and the trailing "v2" is an extra argument that
        // submitBet and getBetRecord do not pass; the boolean before the URL is the slot other
        // methods fill from their isCache parameter, fixed to false here.
        GameApiClient.postReqWithUrl(params, "betInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Whatever parseJsonObject returns, including null, is passed straight to
                        // onSuccess; unlike submitBet there is no null check on this path.
                        BetInfoBean bean = BaseDao.parseJsonObject(response, BetInfoBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL, "v2");
    }

    /**
     * 提交竞猜
     *
     * @param params
     * @param requestCode
     */
    public void submitBet(HashMap<String, String> params, final int requestCode) {
        // Only the action name is added here; there is no is_new_arch_app flag and no version
        // argument, unlike getBetInfo.
        params.put("api", "bet.betv2");
        GameApiClient.postReqWithUrl(params, "submitBet",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        BetResultBean bean = BaseDao.parseJsonObject(response, BetResultBean.class);
                        // A null parse result is reported through onError for this request code.
                        if (bean != null) {
                            mIRequestStatusListener.onSuccess(requestCode, bean);
                        } else {
                            // A new VolleyError with no detail stands for the parse failure, so a
                            // listener cannot tell it apart from a network failure by its type
                            // alone.
                            mIRequestStatusListener.onError(new VolleyError(), requestCode);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL);
    }

    /**
     * 获取我的竞猜信息
     *
     * @param params
     * @param requestCode
     */
    public void getMyBetInfo(Map<String, String> params, final int requestCode) {
        // This method accepts any Map, so the caller must pass a mutable one; put on an
        // unmodifiable map throws UnsupportedOperationException before any request is sent.
        params.put("api", "bet.mybetinfov2");
        // Here the action name itself is used as the second argument rather than a short label.
        GameApiClient.postReqWithUrl(params, "bet.mybetinfov2",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        GuessInfoBean bean = BaseDao.parseJsonObject(response, GuessInfoBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL);
    }

    /**
     * 获取历史竞猜记录
     *
     * @param params
     * @param requestCode
     */
    public void getBetRecord(HashMap<String, String> params, final int requestCode) {
        // Posts the older record action without the flag or a version argument; the reply is
        // parsed into the same BetInfoBean type that getBetInfo uses.
        params.put("api", "bet.betrecord");
        GameApiClient.postReqWithUrl(params, "betrecord",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        BetInfoBean bean = BaseDao.parseJsonObject(response, BetInfoBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL);
    }

    /**
     * 获取历史竞猜
     *
     * @param params
     * @param requestCode
     */
    public void getBetRecordNew(HashMap<String, String> params, final int requestCode) {
        // Uses the same reply type and "betrecord" label as getBetRecord, but adds the
        // is_new_arch_app flag, asks for bet.betrecordnew and passes the "v2" argument.
        params.put("params[is_new_arch_app]", "1");
        params.put("api", "bet.betrecordnew");
        GameApiClient.postReqWithUrl(params, "betrecord",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        BetInfoBean bean = BaseDao.parseJsonObject(response, BetInfoBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL, "v2");
    }

    /**
     * 获取竞猜记录
     *
     * @param params
     * @param requestCode
     */
    public void getMyBetRecords(HashMap<String, String> params, final int requestCode) {
        // This is the only request in the class that passes the "v3" argument; the reply is parsed
        // into a MyBetRecordListBean.
        params.put("api", "bet.mybetrecords");
        params.put("params[is_new_arch_app]","1");
        GameApiClient.postReqWithUrl(params, "myBetRecords",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        MyBetRecordListBean bean = BaseDao.parseJsonObject(response, MyBetRecordListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL, "v3");
    }

    /**
     * 获取竞猜记录-新架构
     *
     * @param params
     * @param requestCode
     */
    public void getMyBetRecordsNew(Map<String, String> params, final int requestCode) {
        // Shares the "myBetRecords" label with getMyBetRecords but asks for bet.mybetgrouprecords,
        // parses into GuessRecordListBean and adds neither the flag nor a version argument.
        params.put("api", "bet.mybetgrouprecords");
        GameApiClient.postReqWithUrl(params, "myBetRecords",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        GuessRecordListBean bean = BaseDao.parseJsonObject(response, GuessRecordListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL);
    }

    /**
     * 上报分享行为
     *
     * @param params
     * @param requestCode
     */
    public void shareReport(HashMap<String, String> params, final int requestCode) {
        params.put("api", "taskcenter.quizzesshare");
        // Uses post rather than postReqWithUrl, so no API base URL is chosen here and the boolean
        // argument is fixed to false.
        GameApiClient.post(params, "shareReport",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    // The reply body is ignored and onSuccess is never called, so a listener for
                    // this requestCode sees only onStart and, on failure, onError.
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false);
    }


    /**
     * 获取排行榜单
     *
     * @param params
     * @param requestCode
     */
    public void getRankList(Map<String, String> params, final int requestCode) {
        // No "api" entry is added; the caller's params must already carry it, along with every
        // other field this ranking request needs.
        GameApiClient.postReqWithUrl(params, "getRankList",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        GuessRankListBean bean = BaseDao.parseJsonObject(response, GuessRankListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL);
    }

    /**
     * 获取用户用的Coin种类
     *
     * @param requestCode
     */
    public void getCurrentCoinType(final int requestCode, String url, boolean isCache) {
        // Builds its own map, so callers pass only the requestCode, the url string and the cache
        // flag, and no caller map is changed.
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "bet.checkcorrency");


        // The caller's url argument takes the slot that other methods fill with a fixed label, and
        // isCache is forwarded instead of a fixed false.
        GameApiClient.postReqWithUrl(params, url,
                new Response.Listener<String>() {

                    // onStart is left empty, so the listener gets no start callback for this
                    // request, only onSuccess or onError.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(String response) {
                        CurrencySwitchBean bean = BaseDao.parseJsonObject(response, CurrencySwitchBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, isCache, URLHelper.BET_API_URL);
    }

    /**
     * 获取金币信息
     *
     * @param requestCode
     */
    public void getCoinsInfo(final int requestCode, String url, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "coins.info");
        // Unlike the bet requests, this one posts to the user API URL, and its reply becomes a
        // CurrencyInfoBean.
        GameApiClient.postReqWithUrl(params, url,
                new Response.Listener<String>() {
                    // As in getCurrentCoinType, onStart is empty, so no start callback reaches the
                    // listener.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(String response) {
                        CurrencyInfoBean bean = BaseDao.parseJsonObject(response, CurrencyInfoBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, isCache, URLHelper.USER_API_URL);
    }

    /**
     * 获取排行榜、游戏等信息
     *
     * @param requestCode
     */
    public void getBetMapInfo(final int requestCode, String url, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "bet.betmap");

        // The bet map request does report onStart, unlike the two coin requests above; the reply
        // is parsed into GuessRewardMapListBean and isCache is forwarded.
        GameApiClient.postReqWithUrl(params, url,
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        GuessRewardMapListBean bean = BaseDao.parseJsonObject(response, GuessRewardMapListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, isCache, URLHelper.BET_API_URL);
    }

    /**
     * 竞猜奖励排行榜
     *
     * @param requestCode
     */
    public void getRewardRankList(final int requestCode, String url, String type, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        // 排行类型(0-点币榜、1-竞猜胜率榜、2-竞猜最多投注、3-竞猜最高中奖点币)
        params.put("api", "bet.betissuerank");
        // type goes out unchanged as a string; for example, passing
        // String.valueOf(Constants.RANK_TYPE_WIN) sends "1", which selects the win-rate ranking
        // listed in the comment above.
        params.put("params[type]", type);

        GameApiClient.postReqWithUrl(params, url,
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        RewardsRankListBean bean = BaseDao.parseJsonObject(response, RewardsRankListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, isCache, URLHelper.BET_API_URL);
    }
    /**
     * 我的竞猜奖励列表
     *
     * @param requestCode
     */
    public void getLastRewardList(final int requestCode, String url, String sort, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        // sort is passed through unchecked; a null sort is stored as a null value, because HashMap
        // allows null values.
        params.put("params[sort]", sort);
        params.put("api", "bet.myrewardrecords");

        GameApiClient.postReqWithUrl(params, url,
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        LastRewardListBean bean = BaseDao.parseJsonObject(response, LastRewardListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, isCache, URLHelper.BET_API_URL);
    }
    /**
     * 获取竞猜群体
     *
     * @param requestCode
     * @param mParams
     */
    public void initGuesstList(final int requestCode, Map<String, String> mParams, String url) {
        // The caller's map is changed and used as the request body; only the action name is added
        // here, so any other request fields must already be in it.
        mParams.put("api", "bet.newbetgroups");
        // url fills the label slot, and this method has no isCache parameter; false is passed.
        GameApiClient.postReqWithUrl(mParams, url,
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        GuessListBean bean = BaseDao.parseJsonObject(response, GuessListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.BET_API_URL);
    }

    /**
     * 初始化竞猜NavigationBar
     *
     * @param requestCode
     */
    public void initGuesstTabList(final int requestCode, String url, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "bet.betcolumns");
        // The column list request forwards isCache and parses its reply into a GuessTabListBean.
        GameApiClient.postReqWithUrl(params, url,
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        GuessTabListBean bean = BaseDao.parseJsonObject(response, GuessTabListBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                }, isCache, URLHelper.BET_API_URL);
    }
}
