/*
 * Turns taps on feed list items (avatar, like, comment, item body, follow) into navigation, a like
 * request through TopicDao, or a follow request through UserUgcDao. The feed list is read live
 * through FeedListGeter on every call, so positions index the current list. Rows flagged as
 * adverts go to AdvertManager, using the SparseArray the owner fills through getAdvertMapFeeds.
 * Each handler stores the tapped position in curPos, which getCurPos exposes. updateListViewItem
 * and updateActionsToItem patch a FeedsBean in place. onAttention remembers the tapped view, and
 * showTips later uses it to anchor a tip that is shown only once.
 */
package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.UserAccessController;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.UmengEvent;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.TipsShowSharedPreferences;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
import com.evvenix.module.sns.topic.widget.TipsDialog;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedsListHelper implements IItemClickListener {

    private Activity mActivity;

    /**
     * The list is fetched through this getter on each use, not copied, so changes to the owner's
     * list are seen immediately.
     */
    private FeedListGeter mData;

    /**
     * Holds the position of the last handled tap; it is never reset.
     */
    private int curPos;

    private TopicDao mTopicDao = null;
    /**
     * This is null when the three-argument constructor is used; onAttention then does nothing for
     * logged-in users.
     */
    private UserUgcDao mUserUgcDao = null;

    protected Animation mUpAnimation;

    public static final int REQUEST_CODE_UP = 10024;

    public static final int REQUEST_CODE_ATTENTION = 10025;

    public static final int REQUEST_CODE_UserAvatarClick = 202;

    /**
     * Adverts are keyed by list position, not by feed id. Entries must match the current
     * positions, or the wrong advert opens.
     */
    private SparseArray<AdvertDetailBean> advertMapFeeds = new SparseArray<>();
    private AdvertManager advertManager;

    public FeedsListHelper(Activity act, FeedListGeter data, TopicDao dao, UserUgcDao ugcDao) {
        mActivity = act;
        mData = data;
        mTopicDao = dao;
        mUserUgcDao = ugcDao;
        mUpAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.up_animate);
    }

    public FeedsListHelper(Activity act, FeedListGeter data, TopicDao dao) {
        this(act, data, dao, null);
    }

    public int getCurPos() {
        return curPos;
    }

    @Override
    public void onUserAvatarClick(int pos) {
        curPos = pos;
        // Any exception, such as one from an out-of-range position, is caught and printed, so a
        // bad position quietly does nothing.
        try {
        	if(!checkHandleAdvert(pos)){
	            Bundle param = new Bundle();
	            param.putString("user_id", mData.getFeeds().get(pos).getUser_id());
	            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, TopicHelper.EXTERNAL_PAGE_USERHOME, param, REQUEST_CODE_UserAvatarClick);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopicDelClick(int pos) {
        curPos = pos;
    }

    @Override
    public void onTopicUpClick(View btn, int pos, boolean needShow) {
        curPos = pos;
        try {
            // A logged-in user sees the animation and the like request. Otherwise the login page
            // opens, carrying the topic id and a from code; activityOnUpItem takes that same kind
            // of topic id.
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                btn.startAnimation(mUpAnimation);
                upTopicItem(pos, needShow);
            } else {
                Bundle param = new Bundle();
                param.putString("topicid", mData.getFeeds().get(pos).getId());
                param.putInt("from", UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_UP);
                AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, TopicHelper.EXTERNAL_PAGE_LOGIN, param, UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_UP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopicDownClick(int pos, boolean needShow) {
        curPos = pos;
    }

    @Override
    public void onTopicCommentClick(int pos) {
        curPos = pos;
        gotoDetailPage(pos);
    }

    @Override
    public void onTopicItemClick(int pos) {
        curPos = pos;
        gotoDetailPage(pos);
    }

    private void gotoDetailPage(int pos) {
        curPos = pos;
        try {
            // This returns early when the data is missing; other out-of-range reads throw and are
            // caught below.
            if (mData == null || mData.getFeeds() == null || mData.getFeeds().size() < pos) {
                LogTool.e("Error : data is null so can't go to detail for pos" + pos);
                return;
            }
            if(!checkHandleAdvert(pos)){
	            Intent i = new Intent(mActivity, TopicDetailActivity.class);
	            i.putExtra("topic_id", mData.getFeeds().get(pos).getId());
	            i.putExtra("pos", pos);
	            ActivityUtils.next(mActivity, i, BaseFragment.CODE_TOPIC_DETAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * For an advert row, AdvertManager is created once, on first need, and opens the advert stored
     * at the same position. The method returns true so the caller skips its normal navigation.
     */
    private boolean checkHandleAdvert(int position){
    	FeedsBean item = mData.getFeeds().get(position);
    	if(item.isAdvert()){
    		if(advertManager==null){
    			advertManager = new AdvertManager(mActivity);   
    		}
    		advertManager.goToAdvertDetail(mActivity, advertMapFeeds.get(position));
    		return true;
    	}
		return false;
    }
    
    public SparseArray<AdvertDetailBean> getAdvertMapFeeds() {
		return advertMapFeeds;
	}

	public void upTopicItem(int pos, boolean needShow) {
        curPos = pos;
        try {
            // needShow true means the item is already liked, so only a toast shows and no request
            // is sent.
            if (needShow) {
                ToastUtil.showToast(mActivity, "您已经点过赞了");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("params[target_type]", "0");
                params.put("params[target_id]", mData.getFeeds().get(pos).getId());
                params.put("params[action]", "0");
                // Target type and action are both "0". pos goes to upTopic, and updateListViewItem
                // later reads a pos from the bean's TopicDao.ActionParam.
                mTopicDao.upTopic(params, REQUEST_CODE_UP, pos, TopicDao.ACTION_UP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activityOnUpItem(String topicid) {
        try {
            // This is a linear search by id that stops at the first match. The item's isUp is
            // passed as needShow, so an already-liked topic only gets the toast.
            for (int i = 0; i < mData.getFeeds().size(); i++) {
                if (topicid.equals(mData.getFeeds().get(i).getId())) {
                    upTopicItem(i, mData.getFeeds().get(i).isUp());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateListViewItem(BaseBean bean) {
        try {
            // 获取listview对应的item
            TopicDao.ActionParam param = (TopicDao.ActionParam) bean.getParams();
            int pos = param.pos;
            FeedsBean feedsbean = mData.getFeeds().get(pos);
            boolean up = feedsbean.isUp();
            // The count always goes up by one while is_up flips. Example: "5" with is_up "0"
            // becomes "6" and "1". A non-numeric count throws before either setter runs, so the
            // item stays unchanged.
            feedsbean.setGood_count(String.valueOf(Math.max(0, Integer.parseInt(feedsbean.getGood_count()) + 1)));
            feedsbean.setIs_up(up ? "0" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateActionsToItem(int pos, TopicActionBean result) {
        try {
            FeedsBean bean = mData.getFeeds().get(pos);
            boolean isUp = result.getData().had_good();
            // Both counts are parsed before any setter runs, so one bad value leaves the whole
            // bean unchanged. Parsing also normalises them, so "07" is stored as "7".
            int goodCount = Integer.parseInt(result.getData().getGood_count());
            int commentCount = Integer.parseInt(result.getData().getComment_count());
            bean.setIs_up(isUp ? "1" : "0");
            bean.setGood_count(String.valueOf(goodCount));
            bean.setComment_count(String.valueOf(commentCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FeedListGeter {
        List<FeedsBean> getFeeds();
    }

    private View clickView;

    @Override
    public void onAttention(int curPos, int type, View view) {
        // The curPos parameter shadows the field, so the assignment needs this.
        this.curPos = curPos;
        this.clickView = view;
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (mUserUgcDao == null) {
                return;
            }
            UmengEvent.userInfoAttentedUser(mActivity, false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("params[touserid]", mData.getFeeds().get(curPos).getUser_id());
            // A type of 1 cancels the follow; any other value sets it.
            if (1 == type) {
                params.put("api", "user.canceluserattention");
            } else {
                params.put("api", "user.setuserattention");
            }
            mUserUgcDao.sendAttentionOperate(REQUEST_CODE_ATTENTION, params);
        } else {
            // Login is opened without parameters, so the follow is not tied to the item after
            // login.
            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(mActivity, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
        }
    }

    public void showTips() {
        if (clickView == null) {
            return;
        }
        // The tip shows only while the preference flag is unset, offset -27 px horizontally.
        // Setting the flag right after showing makes it appear only once.
        if (TipsShowSharedPreferences.getTipsShowEnableForAttention(mActivity) == false) {
            TipsDialog tips = new TipsDialog(mActivity, clickView);
            tips.showAsDropDown(clickView, -27, 0);
            TipsShowSharedPreferences.setTipsShowEnableForAttention(mActivity);
        }
    }
}
