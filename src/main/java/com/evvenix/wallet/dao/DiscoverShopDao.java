/*
 * Issues the shop, raid-record, red-packet and VIP requests, building a new parameter map for each
 * and handing the reply to the listener from BaseDao as a typed bean. Most methods follow one
 * path: onStart forwards requestCode, onResponse parses the body and calls onSuccess, and the
 * error listener calls onError with the same code. Raid and red-packet calls go through
 * postReqWithUrl to a named endpoint, while the VIP calls use postUserServer and pass null to
 * onSuccess when the body is empty. onDestroy hands its tag to cancelPost and then clears the
 * listener, so the instance reports nothing afterwards.
 */
package com.evvenix.wallet.dao;

import android.text.TextUtils;

import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.wallet.bean.CalculateBaseBean;
import com.evvenix.wallet.bean.GoodsBean;
import com.evvenix.wallet.bean.GoodsCurRecordListBean;
import com.evvenix.wallet.bean.GoodsLastRecordListBean;
import com.evvenix.wallet.bean.GoodsListBean;
import com.evvenix.wallet.bean.GoodsPartInBaseBean;
import com.evvenix.wallet.bean.GoodsPayBaseBean;
import com.evvenix.wallet.bean.MyAllRecordListBean;
import com.evvenix.wallet.bean.MyLuckyRecordListBean;
import com.evvenix.wallet.bean.PreferentialBaseBean;
import com.evvenix.wallet.bean.RedEnvelopeListBean;
import com.evvenix.wallet.bean.RewardMsgBaseBean;
import com.evvenix.wallet.bean.ScrollMessageListBean;
import com.evvenix.wallet.bean.VipExperResultBuyStateBean;
import com.evvenix.wallet.bean.VipExperienceBuyBean;
import com.evvenix.wallet.bean.VipExperienceGoodsDetail;
import com.evvenix.wallet.bean.VipExperienceInfoBean;

import java.util.HashMap;

/**
 * Each method takes its own requestTag, and onDestroy passes a tag to cancelPost. Requests sent
 * under a different tag from the one given to onDestroy are therefore not covered by that cancel
 * call.
 */
public class DiscoverShopDao extends BaseDao {
    /**
     * Only the api name is sent, and isCache is passed straight through to the client, so the
     * caller decides the caching behaviour for this list.
     */
    public void getShopScrollerMessage(final int requestCode, String requestTag, boolean isCache) {
        // A fresh map is built for every call, so unlike AddressDao nothing is written into a
        // caller-owned map and no entries carry over between requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.scrollingmessage");
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ScrollMessageListBean data = parseJsonObject(response, ScrollMessageListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Ids, counts and costs all arrive as strings and are stored as given. HashMap accepts null
     * values, so a null argument is not rejected at this point.
     */
    public void payGoods(final int requestCode, String requestTag, String goods_id,String currencyType,String raid_num,String red_packet,String raid_cost,String raid_type,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        // Only api is a plain key; every other field in this class uses the bracketed params[name]
        // form, for example params[goods_id].
        params.put("api", "raid.raid");
        params.put("params[goods_id]",goods_id);
        params.put("params[currency_type]",currencyType);
        params.put("params[raid_num]",raid_num);
        params.put("params[red_packet]",red_packet);
        params.put("params[raid_cost]",raid_cost);
        params.put("params[raid_type]",raid_type);
        // onStart forwards the same requestCode that onSuccess or onError will later carry, which
        // lets the listener pair the start of a request with its result.
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GoodsPayBaseBean data = parseJsonObject(response, GoodsPayBaseBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }

    /**
     * exchangeType is the last parameter, after isCache, even though it is written into the map
     * before sort. Callers must follow the signature order, not the order in which the keys
     * appear.
     */
    public void getGoodsList(final int requestCode, String requestTag, String currencyType,String sort,boolean isCache,String exchangeType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.goodslist");
        params.put("params[currency_type]",currencyType);
        params.put("params[sort]",sort);
        params.put("params[exchange_type]",exchangeType);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GoodsListBean data = parseJsonObject(response, GoodsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * The detail lookup sends both goods_id and raid_define_id, and both keys go into the map even
     * when a value is null.
     */
    public void getGoodsDetail(final int requestCode, String requestTag, String goods_id,String raid_define_id,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.goodsdetail");
        params.put("params[goods_id]",goods_id);
        params.put("params[raid_define_id]",raid_define_id);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GoodsBean data = parseJsonObject(response, GoodsBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Uses the same goods_id and raid_define_id pair as getGoodsDetail and adds sort, with the
     * reply parsed as GoodsCurRecordListBean.
     */
    public void getGoodsCurrentRecord(final int requestCode, String requestTag, String goods_id,String sort,String raid_define_id,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.raidrecords");
        params.put("params[goods_id]",goods_id);
        params.put("params[sort]",sort);
        params.put("params[raid_define_id]",raid_define_id);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GoodsCurRecordListBean data = parseJsonObject(response, GoodsCurRecordListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Scopes the records of one goods item to one user through user_id, and the reply is read as
     * GoodsPartInBaseBean.
     */
    public void getGoodsPartIn(final int requestCode, String requestTag, String goods_id,String user_id,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.raidrecorddetail");
        params.put("params[goods_id]",goods_id);
        params.put("params[user_id]",user_id);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GoodsPartInBaseBean data = parseJsonObject(response, GoodsPartInBaseBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Sends goods_id alone to raid.ruledetail and returns a CalculateBaseBean.
     */
    public void getLuckyCalculateData(final int requestCode, String requestTag, String goods_id,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.ruledetail");
        params.put("params[goods_id]",goods_id);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CalculateBaseBean data = parseJsonObject(response, CalculateBaseBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Keyed by raid_define_id and sort only; no goods_id is sent, unlike the current-record call.
     */
    public void getGoodsLastRecord(final int requestCode, String requestTag, String raid_define_id,String sort,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.raidgoodshistory");
        params.put("params[raid_define_id]",raid_define_id);
        params.put("params[sort]",sort);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                GoodsLastRecordListBean data = parseJsonObject(response, GoodsLastRecordListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * The three user record calls that follow differ only in their api name and result type, and
     * each takes nothing but sort.
     */
    public void getMyGoodsAllRecord(final int requestCode, String requestTag,String sort,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.userraidrecords");
        params.put("params[sort]",sort);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyAllRecordListBean data = parseJsonObject(response, MyAllRecordListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    public void getMyGoodsLuckyRecord(final int requestCode, String requestTag,String sort,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.userluckyrecords");
        params.put("params[sort]",sort);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyLuckyRecordListBean data = parseJsonObject(response, MyLuckyRecordListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Buy records reuse MyLuckyRecordListBean, the same type as the lucky records, so both replies
     * are parsed into one shape.
     */
    public void getMyGoodsBuyRecord(final int requestCode, String requestTag,String sort,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.userbuyrecords");
        params.put("params[sort]",sort);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyLuckyRecordListBean data = parseJsonObject(response, MyLuckyRecordListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Sends use_range_type, price and currency_type to center.useablepacket and parses the list as
     * RedEnvelopeListBean.
     */
    public void getRedEnvelopeList(final int requestCode, String requestTag,String use_range_type,String currencyType,String price,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "center.useablepacket");
        params.put("params[use_range_type]",use_range_type);
        params.put("params[price]",price);
        params.put("params[currency_type]",currencyType);
        // Unlike the raid calls, this request goes to USER_API_URL.
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                RedEnvelopeListBean data = parseJsonObject(response, RedEnvelopeListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.USER_API_URL);
    }

    /**
     * Takes the same three inputs as getRedEnvelopeList and also posts to USER_API_URL, but asks
     * center.defaultpacket and reads the reply as PreferentialBaseBean.
     */
    public void getUseRedEnvelope(final int requestCode, String requestTag,String use_range_type,String currencyType,String price,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "center.defaultpacket");
        params.put("params[use_range_type]",use_range_type);
        params.put("params[price]",price);
        params.put("params[currency_type]",currencyType);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                PreferentialBaseBean data = parseJsonObject(response, PreferentialBaseBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.USER_API_URL);
    }
    /**
     * Only a successful reply reaches the listener, because the start and error callbacks below
     * are empty.
     */
    public void getRewardMessage(final int requestCode, String requestTag,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.unreadstatusinfo");
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                RewardMsgBaseBean data = parseJsonObject(response, RewardMsgBaseBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
            }

            // No onStart is reported for this requestCode, so a listener expecting a start before
            // each result sees only onSuccess here.
            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {

            // A failed request ends here with no callback, so the listener is never told about it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, isCache, URLHelper.RAID_API_URL);
    }
    /**
     * Sends a read-status type to raid.updatereadstatus and ignores what comes back.
     */
    public void rewardMessageReport(final int requestCode, String requestTag,String type,boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "raid.updatereadstatus");
        params.put("params[type]",type);
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {

            // The reply is neither parsed nor passed on, and none of the three callbacks in this
            // request touches the listener.
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, isCache, URLHelper.RAID_API_URL);
    }

    /**
     * The VIP calls post through postUserServer rather than postReqWithUrl and take an empty
     * String array as the final argument instead of an endpoint constant.
     */
    public void getVipStateInfo(final int requestCode, String requestTag, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "vip.info");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // TextUtils.isEmpty is true for both null and an empty string, so either kind of
                // empty body is not parsed and reaches onSuccess as null data. Listeners must
                // therefore accept null for this code.
                if (!TextUtils.isEmpty(response)) {
                    VipExperienceInfoBean data = parseJsonObject(response, VipExperienceInfoBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else
                    mIRequestStatusListener.onSuccess(requestCode, null);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, new String[0]);
    }

    /**
     * Sends only the api name and reads the reply as VipExperienceGoodsDetail, using the same
     * empty-body rule as getVipStateInfo.
     */
    public void getVipExperDetail(final int requestCode, String requestTag, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "vip.experienceproduct");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    VipExperienceGoodsDetail data = parseJsonObject(response, VipExperienceGoodsDetail.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else
                    mIRequestStatusListener.onSuccess(requestCode, null);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, new String[0]);
    }

    /**
     * Most purchase fields are strings stored as given, and paymentType is the one int among them.
     */
    public void buyVip(final int requestCode, String requestTag,String appId, String bonusNum, String bonusType, String duration, int paymentType, String productId, String rmb, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "vip.buy");
        params.put("params[app_id]", appId);
        params.put("params[bonus_num]", bonusNum);
        params.put("params[bonus_type]", bonusType);
        params.put("params[duration]", duration);
        // String.valueOf turns the int into its decimal text, for example paymentType 2 becomes
        // "2" under params[payment_type].
        params.put("params[payment_type]", String.valueOf(paymentType));
        params.put("params[product_id]", productId);
        params.put("params[rmb]", rmb);
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty reply to a purchase still arrives as onSuccess with null, so a null
                // bean here does not mean an error callback was raised.
                if (!TextUtils.isEmpty(response)) {
                    VipExperienceBuyBean data = parseJsonObject(response, VipExperienceBuyBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else
                    mIRequestStatusListener.onSuccess(requestCode, null);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, new String[0]);
    }

    /**
     * Both int inputs, clientPayStatus and paymentType, are converted with String.valueOf, for
     * example 1 becomes "1". orderId and signature are stored unchanged.
     */
    public void checkBuyVipResult(final int requestCode, String requestTag, int clientPayStatus, String orderId, int paymentType, String signature, boolean isCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "vip.query");
        params.put("params[client_pay_status]", String.valueOf(clientPayStatus));
        params.put("params[order_id]", orderId);
        params.put("params[payment_type]", String.valueOf(paymentType));
        params.put("params[signature]", signature);
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Here too an empty body gives onSuccess with null, so the caller must tell an
                // empty reply apart from a parsed VipExperResultBuyStateBean.
                if (!TextUtils.isEmpty(response)) {
                    VipExperResultBuyStateBean data = parseJsonObject(response, VipExperResultBuyStateBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else
                    mIRequestStatusListener.onSuccess(requestCode, null);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, new String[0]);
    }

    /**
     * The requests under requestTag are cancelled first and the listener reference is cleared
     * after that, so the DAO keeps no hold on its listener once torn down.
     */
    public void onDestroy(String requestTag) {
        GameApiClient.cancelPost(requestTag);
        mIRequestStatusListener = null;
    }
}
