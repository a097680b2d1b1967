/*
 * Wraps the server's named API calls for feeds, topics, news, comments, favourites, reports and
 * image uploads, so screens never build requests themselves. Each request method writes an "api"
 * endpoint name, and sometimes filter or economy flags, into the caller's parameter map, then
 * posts it through GameApiClient under a string tag. The response string is parsed into a bean and
 * reported to the inherited mIRequestStatusListener with the caller's requestCode, so one listener
 * can tell concurrent calls apart. Delete, like and favourite calls attach the caller's position
 * or action to the result through setParams, so the UI can find the row to update. The tags let
 * cancelRequest and onReleaseAll drop whole groups of pending requests at once.
 */
package com.evvenix.module.sns.topic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.BaseObjectBean;
import com.evvenix.bean.Params;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.helper.SaveNetworkEnableHelper;
import com.evvenix.module.guess.bean.GuessGroupInfoBean;
import com.evvenix.module.sns.news.NewsTabFragment;
import com.evvenix.module.sns.topic.activity.TopicSendActivity;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.bean.CommentResultBean;
import com.evvenix.module.sns.topic.bean.CommentResultSendBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.SubjectFullBean;
import com.evvenix.module.sns.topic.bean.SubjectListBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicCommentsBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.bean.TopicLabelListBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.module.sns.topic.bean.VipExperienceBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no per-request state. Pending requests are grouped only by the tag strings handed to
 * GameApiClient. Results and errors flow back through the inherited mIRequestStatusListener, or
 * through a CommentsRequestListener in getCommentList. That listener has to be set before any
 * request starts, because every non-fire-and-forget callback dereferences it without a null check.
 */
public class TopicDao extends BaseDao {
    /**
     * Used only as the Log.i prefix for raw response dumps. It is separate from the request tags
     * passed to GameApiClient, which decide what cancelPost removes.
     */
    private String tag = TopicDao.class.getSimpleName();
    /**
     * Attachment type codes are held as Strings rather than ints, so they can go straight into the
     * String-to-String request maps these methods accept.
     */
    public static final String ATTACHMENT_TYPE_DYNAMIC_SINGLE_IMAGE = "8";
    public static final String ATTACHMENT_TYPE_DYNAMIC_MULTI_IMAGE = "9";
    public static final String ATTACHMENT_TYPE_DYNAMIC_COMMENT_IMAGE = "10";
    public static final String ATTACHMENT_TYPE_NEWS_COMMENT_IMAGE = "12";


    public TopicDao(Context context) {
    }


    /**
     * Requests the general feed list. The caller's map is changed in place, and its "api" entry is
     * overwritten, so a map reused for another call here must be expected to carry this method's
     * endpoint and filter entries.
     */
    public void getFeedsList(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getlist");
        // Adds the tag filter pair from URLHelper. Every feed, topic-detail and comment-list
        // request here carries this pair, while label, recommend and action requests do not.
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        // "SquareHotFragment" is shared by the square lists, fetchHomeTopics, delFeeds and the
        // four-argument upTopic. Cancelling that tag therefore drops all of them together, not
        // only this feed request.
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                // onStart fires before any network result, so the listener can show a loading
                // state keyed by requestCode.
                mIRequestStatusListener.onStart(requestCode);

            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"getFeedsList:"+response);
                // The bean goes to onSuccess without a null check. The listener must cope with
                // whatever parseJsonObject yields for a body it cannot map.
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors reach the same listener with the same requestCode, so
                // callers pair each onStart with either onSuccess or onError.
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Sends the same dynamic.getlist request as getFeedsList, but with empty callbacks and isCache
     * false. No listener hears of its start, result or failure, and any effect comes from
     * GameApiClient itself.
     */
    public void updateFeedsCache(HashMap<String, String> reqParams) {
        reqParams.put("api", "dynamic.getlist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, false);
    }

    /**
     * Sends the same recommend.list request as getRecommendList, under the same "NewsListFragment"
     * tag, with silent callbacks and isCache false.
     */
    public void updateRecommendCache(HashMap<String, String> reqParams) {
        reqParams.put("api", "recommend.list");
        GameApiClient.post(reqParams, "NewsListFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, false);
    }

    /**
     * The hot square list is parsed into the same FeedsListBean as the general feed, so one
     * adapter can render every square tab.
     */
    public void getSquareListHot(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getsquarehotlist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // The log label still reads "getFeedsList", so log lines from the square tabs
                // cannot be told apart by label alone.
                Log.i(tag,"getFeedsList:"+response);
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * The recommended square tab differs from the hot tab only in its endpoint name. Callback
     * handling and result type are the same.
     */
    public void getSquareListRecommend(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getsquarerecommendlist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"getFeedsList:"+response);
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * The current square list again yields a FeedsListBean through the same callback pattern.
     */
    public void getSquareListCurrent(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getcurrentlist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"getFeedsList:"+response);
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Favourited feeds come from a user.* endpoint but are still parsed as FeedsListBean, so the
     * favourites tab reuses the feed rendering.
     */
    public void getSquareListFav(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "user.myfavdynamic");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"getFeedsList:"+response);
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * The followed-users square list likewise yields a FeedsListBean and shares the
     * SquareHotFragment tag.
     */
    public void getSquareListAttention(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getsquareattentionlist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"getFeedsList:"+response);
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }


    /**
     * Hot feed list posted under "TopicFilterActivity", the tag it shares with fetchTopicDetail.
     * Unlike the square lists it writes no response log.
     */
    public void getHotFeedsList(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getHotList");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "TopicFilterActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                FeedsListBean feedsListBean = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, feedsListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }


    /**
     * Fetches the home-page topics. It does not add the tag filter, and the result is a
     * SubjectListBean, not a feed list.
     */
    public void fetchHomeTopics(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getfrontdynamictopic");
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"fetchHomeTopics:"+response);
                SubjectListBean subjectListBean = parseJsonObject(response, SubjectListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, subjectListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Hot topic list under its own "HotTopicsActivity" tag, so it can be cancelled without
     * touching the square requests.
     */
    public void fetchHotTopics(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.gethotdynamictopic");
        GameApiClient.post(reqParams, "HotTopicsActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                SubjectListBean subjectListBean = parseJsonObject(response, SubjectListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, subjectListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }


    /**
     * One topic's full detail as a SubjectFullBean. The caller's map is expected to carry the
     * topic identifier, since only the endpoint and filter are added here.
     */
    public void fetchTopicDetail(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "dynamic.getdynamictopicbyid");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "TopicFilterActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                SubjectFullBean subjectFullBean = parseJsonObject(response, SubjectFullBean.class);
                mIRequestStatusListener.onSuccess(requestCode, subjectFullBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Label list posted under NewsTabFragment.TAG, so a cancel on that fragment's tag also drops
     * this request.
     */
    public void getTopicLabelsList(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "tag.list");
        GameApiClient.post(reqParams, NewsTabFragment.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                TopicLabelListBean topicLabelListBean = parseJsonObject(response, TopicLabelListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, topicLabelListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Same tag.list request as getTopicLabelsList with empty callbacks and isCache false. Nothing
     * is reported to any listener.
     */
    public void updateLabelsList(HashMap<String, String> reqParams) {
        reqParams.put("api", "tag.list");
        GameApiClient.post(reqParams, NewsTabFragment.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, false);
    }

    /**
     * Game topic list under the "GameTopic" tag, parsed into TopicListBean like getRecommendList
     * and searchTopics.
     */
    public void getGameTopicList(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "topic.playlistwithimage");
        GameApiClient.post(reqParams, "GameTopic", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                TopicListBean topicListBean = parseJsonObject(response, TopicListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, topicListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Recommendation list. No tag filter is added here, unlike the feed requests.
     */
    public void getRecommendList(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "recommend.list");
        GameApiClient.post(reqParams, "NewsListFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                TopicListBean topicListBean = parseJsonObject(response, TopicListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, topicListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Deletes a feed entry. pos is the caller's list position, echoed back on the result so the
     * listener knows which row to remove. This overload of post takes no isCache argument.
     */
    public void delFeeds(HashMap<String, String> reqParams, final int requestCode, final int pos) {
        reqParams.put("api", "dynamic.delete");
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                // setParams is only called when a bean was parsed, so a null result reaches
                // onSuccess without a position.
                if (commentResultBean != null) {
                    commentResultBean.setParams(pos);
                }
                // onSuccess is called even when the bean is null. A failed parse still ends the
                // request from the listener's view, not through onError.
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }


    /**
     * Like or unlike from a list. The result carries both the row position and the action value,
     * which callers can compare with ACTION_UP or ACTION_DOWN.
     */
    public void upTopic(HashMap<String, String> reqParams, final int requestCode, final int pos, final int action) {
        reqParams.put("api", "useraction.add");
        GameApiClient.post(reqParams, "SquareHotFragment", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    // Packs both values into one object because setParams takes a single value.
                    // For example, pos 3 with action 1 yields ActionParam{action=1, pos=3}.
                    ActionParam actionParam = new ActionParam();
                    actionParam.action = action;
                    actionParam.pos = pos;
                    commentResultBean.setParams(actionParam);
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Like from the detail screen, under the "TopicDetailActivity" tag. pos carries sentinel
     * values that decide what is attached to the result.
     */
    public void upTopic(HashMap<String, String> reqParams, final int requestCode, final int pos) {
        reqParams.put("api", "useraction.add");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    // pos -2 is attached as the String "-2" rather than an int, so the listener
                    // can tell it apart from a real row by the param's type.
                    if (pos == -2) {
                        commentResultBean.setParams(String.valueOf(pos));
                    } else if (pos != -1) {
                        commentResultBean.setParams(pos);

                    }
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Loads one topic's content. When updateToUi is false the listener still gets onStart and any
     * onError, but never onSuccess: the body is logged and dropped.
     */
    public void fetchTopicContent(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "dynamic.getbyid");
        // The economy flag is sent as "1" or "0" from SaveNetworkEnableHelper. It is read at call
        // time, so a change to that setting affects only later requests.
        reqParams.put("params[is_economize]", SaveNetworkEnableHelper.getSaveNetworkEnable(true) ? "1" : "0");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"fetchTopicContent:"+response);
                // Parsing happens only when the UI wants the result, which skips parse work for
                // requests made only for their side effects.
                if (updateToUi) {
                    TopicContentBean topicContentBean = parseJsonObject(response, TopicContentBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicContentBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * News content is parsed into the same TopicContentBean as a topic, but it is sent with postV2
     * instead of post.
     */
    public void fetchNewsContent(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "news.getbyid");
        reqParams.put("params[is_economize]", SaveNetworkEnableHelper.getSaveNetworkEnable(true) ? "1" : "0");
        GameApiClient.postV2(reqParams, "NewsDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"fetchNewsContent:"+response);
                if (updateToUi) {
                    TopicContentBean topicContentBean = parseJsonObject(response, TopicContentBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicContentBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Posts to URLHelper.USER_API_URL instead of the default endpoint and never uses a cached
     * copy, because isCache is fixed to false.
     */
    public void updateVipExperience(HashMap<String, String> reqParams, final int requestCode) {
        reqParams.put("api", "vip.experiencetime");
        GameApiClient.postReqWithUrl(reqParams, "NewsDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                VipExperienceBean vipExperienceBean = parseJsonObject(response, VipExperienceBean.class);
                mIRequestStatusListener.onSuccess(requestCode, vipExperienceBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false, URLHelper.USER_API_URL);
    }

    /**
     * Betting group info is sent to URLHelper.BET_API_URL, with the caller's isCache flag
     * honoured.
     */
    public void fetchMatchGuess(HashMap<String, String> reqParams, final int requestCode, boolean isCache) {
        reqParams.put("api", "bet.betgroupinfo");
        GameApiClient.postReqWithUrl(reqParams, "NewsDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                GuessGroupInfoBean guessGroupInfoBean = parseJsonObject(response, GuessGroupInfoBean.class);
                mIRequestStatusListener.onSuccess(requestCode, guessGroupInfoBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache, URLHelper.BET_API_URL);
    }

    /**
     * Related news for a detail page. With updateToUi false, the result is neither parsed nor
     * delivered.
     */
    public void fetchNewsRecommends(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "news.getabout");
        GameApiClient.post(reqParams, "NewsDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (updateToUi) {
                    TopicListBean topicListBean = parseJsonObject(response, TopicListBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicListBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Hot comments on a news item, parsed as TopicCommentsBean so news and topic comments share
     * one model.
     */
    public void fetchNewsHotComments(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api",  "news.gethotcomment");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "NewsDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"fetchNewsHotComments:"+response);
                if (updateToUi) {
                    TopicCommentsBean topicCommentsBean = parseJsonObject(response, TopicCommentsBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicCommentsBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Full news comment list under the "NewsCommentsActivity" tag, so it survives a cancel on the
     * detail-screen tag.
     */
    public void fetchNewsComments(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "news.getposts");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "NewsCommentsActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (updateToUi) {
                    TopicCommentsBean topicCommentsBean = parseJsonObject(response, TopicCommentsBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicCommentsBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Comment list for a topic. Its log line uses the generic label "response:", unlike the other
     * logged calls.
     */
    public void fetchTopicComments(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "dynamic.getcommentslist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"response:"+response);
                if (updateToUi) {
                    TopicCommentsBean topicCommentsBean = parseJsonObject(response, TopicCommentsBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicCommentsBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Activity entries for a topic, parsed into TopicActionBean.
     */
    public void fetchTopicActions(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "topic.getdynamic");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"fetchTopicActions:"+response);
                if (updateToUi) {
                    TopicActionBean topicActionBean = parseJsonObject(response, TopicActionBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicActionBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Same as fetchTopicActions, but for news, using the news.getdynamic endpoint and the
     * "NewsDetailActivity" tag.
     */
    public void fetchNewsActions(HashMap<String, String> reqParams, final int requestCode, boolean isCache, final boolean updateToUi) {
        reqParams.put("api", "news.getdynamic");
        GameApiClient.post(reqParams, "NewsDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag,"fetchNewsActions:"+response);
                if (updateToUi) {
                    TopicActionBean topicActionBean = parseJsonObject(response, TopicActionBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, topicActionBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Deletes a news comment. It is posted under "TopicDetailActivity", so onReleaseAll cancels it
     * too. The row position is echoed on the result.
     */
    public void delNewsComment(HashMap<String, String> reqParams, final int requestCode, final int pos) {
        reqParams.put("api", "post.delete");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    commentResultBean.setParams(pos);
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Deletes a top-level topic comment and echoes its list position to the listener.
     */
    public void delCommentItem(HashMap<String, String> reqParams, final int requestCode, final int pos) {
        reqParams.put("api", "dynamic.deletecomment");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    commentResultBean.setParams(pos);
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }


    /**
     * Uses the same delete endpoint as delCommentItem, but echoes a caller-built Params object.
     * This lets a nested reply carry more context than a single position.
     */
    public void delSecondCommentItem(HashMap<String, String> reqParams, final int requestCode, final Params params) {
        reqParams.put("api", "dynamic.deletecomment");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    commentResultBean.setParams(params);
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * isFav is the desired state after the call: "1" adds a favourite and any other value removes
     * one.
     */
    public void favTopic(HashMap<String, String> reqParams, final int requestCode, final String isFav) {
        // The constant is on the left, so a null isFav is treated as a removal instead of
        // throwing.
        if ("1".equals(isFav)) {
            reqParams.put("api", "userfav.add");
        } else {
            reqParams.put("api", "userfav.delete");
        }
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    // Echoing isFav lets the listener set the favourite icon from the requested
                    // state once the server has answered.
                    commentResultBean.setParams(isFav);
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Like on a comment. pos -1 means no row position applies, and the action string is echoed
     * instead.
     */
    public void upComment(HashMap<String, String> reqParams, final int requestCode, final int pos, final String action) {
        reqParams.put("api", "useraction.add");
        GameApiClient.post(reqParams, "TopicDetailActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                if (commentResultBean != null) {
                    // For example, pos -1 with action "up" attaches "up", while pos 2 attaches the
                    // int 2 and drops the action.
                    if (pos == -1) {
                        commentResultBean.setParams(action);
                    } else {
                        commentResultBean.setParams(pos);
                    }
                }
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }


    /**
     * Nested replies to a comment. When a CommentsRequestListener is given, it receives the
     * success and error with the full long requestCode, instead of the shared status listener.
     */
    public void getCommentList(HashMap<String, String> reqParams, final long requestCode, boolean isCache, final CommentsRequestListener listener) {
        reqParams.put("api", "dynamic.getchildrencommentslist");
        reqParams.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        GameApiClient.post(reqParams, "SecondCommentListActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                // With a custom listener no start event is reported anywhere, because
                // CommentsRequestListener has no onStart.
                if (listener == null) {
                    // The shared listener takes int codes, so the long is narrowed to its low 32
                    // bits. For example, 4294967297L arrives as 1.
                    mIRequestStatusListener.onStart((int) requestCode);
                }
            }

            @Override
            public void onResponse(String response) {
                CommentDetailDataBean commentDetailDataBean = parseJsonObject(response, CommentDetailDataBean.class);
                if (listener != null) {
                    listener.onSuccess(requestCode, commentDetailDataBean);
                } else {
                    mIRequestStatusListener.onSuccess((int) requestCode, commentDetailDataBean);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError(error, requestCode);
                } else {
                    mIRequestStatusListener.onError(error, (int) requestCode);
                }
            }
        }, isCache);
    }


    /**
     * Publishes a new feed entry through postNoRetry rather than post. The caller's map should
     * already hold the content and any attachment references.
     */
    public void sendTopic(Map<String, String> reqParams, final int requestCode) {
        reqParams.put("api", "dynamic.add");
        GameApiClient.postNoRetry(reqParams, TopicSendActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultSendBean commentResultBean = parseJsonObject(response, CommentResultSendBean.class);
                // If the body cannot be mapped to the bean, a reply whose JSON code is 200 still
                // counts as success, through a bean holding only code "200".
                if (commentResultBean == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or non-numeric code reads as 0 and falls through. Text that is
                        // not a JSON object throws, is printed, and leaves the bean null.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            commentResultBean = new CommentResultSendBean();
                            commentResultBean.setCode("200");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener can get a null bean here when the reply was neither mappable nor
                // code 200.
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Cancels every pending request posted under the given tag, whichever method started it.
     */
    public void cancelRequest(String tag) {
        GameApiClient.cancelPost(tag);
    }

    /**
     * Uploads one file as an attachment. The caller's tag decides which cancel call can stop it.
     */
    public void upLoadImage(final int requestCode, File file, Map<String, String> reqParams, String tag) {
        reqParams.put("api", "attachment.add");
        GameApiClient.postFileWithTag(new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // TextUtils.isEmpty catches both null and "". An empty body ends as onSuccess with
                // null rather than a parse attempt.
                if (!TextUtils.isEmpty(response)) {
                    BaseObjectBean baseObjectBean = parseJsonObject(response, BaseObjectBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, baseObjectBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, file, reqParams, tag);
    }

    /**
     * Newer upload path. It uses a different endpoint name, sends to URLHelper.UPLOAD_API_URL, and
     * yields UpLoadPicBean instead of BaseObjectBean.
     */
    public void upLoadImageNew(final int requestCode, File file, Map<String, String> reqParams, String tag) {
        reqParams.put("api", "file.uploadwithattachment");
        GameApiClient.postFileWithTagAndUrl(new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    UpLoadPicBean upLoadPicBean = parseJsonObject(response, UpLoadPicBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, upLoadPicBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, file, reqParams, tag, URLHelper.UPLOAD_API_URL);
    }


    /**
     * Sends a topic comment through postNoRetry under the caller's own tag, so the screen posting
     * it controls cancellation.
     */
    public void sendTopicComment(Map<String, String> reqParams, final int requestCode, String tag) {
        reqParams.put("api", "dynamic.commentadd");
        GameApiClient.postNoRetry(reqParams, tag, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * News comment counterpart of sendTopicComment, using the news.dopost endpoint.
     */
    public void sendNewsComment(Map<String, String> reqParams, final int requestCode, String tag) {
        reqParams.put("api", "news.dopost");
        GameApiClient.postNoRetry(reqParams, tag, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Callback used only by getCommentList. It keeps requestCode as a long, so codes beyond the
     * int range reach it intact.
     */
    public interface CommentsRequestListener {
        void onSuccess(long requestCode, BaseBean result);

        void onError(VolleyError error, long requestCode);
    }

    /**
     * Reports a video playback error with empty callbacks, so the caller learns nothing of the
     * outcome.
     */
    public void sendVideoError(Map<String, String> reqParams,String tag) {
        reqParams.put("api", "video.report");
        GameApiClient.post(reqParams, tag, new Response.Listener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Topic search shares TopicSendActivity.TAG with sendTopic and sendReport, so cancelling that
     * tag drops all three.
     */
    public void searchTopics(Map<String, String> reqParams, final int requestCode) {
        reqParams.put("api", "topic.search");
        GameApiClient.post(reqParams, TopicSendActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                TopicListBean topicListBean = parseJsonObject(response, TopicListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, topicListBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }


    /**
     * Files a report and returns the parsed CommentResultBean without echoing any parameters.
     */
    public void sendReport(Map<String, String> reqParams, final int requestCode) {
        reqParams.put("api", "report.add");
        GameApiClient.post(reqParams, TopicSendActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CommentResultBean commentResultBean = parseJsonObject(response, CommentResultBean.class);
                mIRequestStatusListener.onSuccess(requestCode, commentResultBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    /**
     * Reports a share to the task-center endpoint under its own "shareReport" tag. The callbacks
     * are empty and requestCode is never passed to any listener.
     */
    public void shareReport(final HashMap<String, String> reqParams, final int requestCode) {
        reqParams.put("api", "taskcenter.itemshare");
        GameApiClient.post(reqParams, "shareReport", new Response.Listener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, false);
    }


    /**
     * Cancels pending requests under "TopicDetailActivity", which covers the detail fetches,
     * deletes, likes and favourite calls, and those under "SquareFragment". Requests under other
     * tags keep running.
     */
    public void onReleaseAll() {
        GameApiClient.cancelPost("TopicDetailActivity");
        GameApiClient.cancelPost("SquareFragment");
    }

    /**
     * Int codes matching the type of ActionParam.action, for comparing the action echoed by the
     * four-argument upTopic.
     */
    public static final int ACTION_UP = 0;
    public static final int ACTION_DOWN = 1;

    /**
     * Non-static inner class, so each instance holds a reference to its TopicDao. It is created
     * inside upTopic's response callback, where that enclosing instance is available.
     */
    public class ActionParam {
        public int action;
        public int pos;
    }
}
