/*
 * Builds and maintains the header of a topic detail page: the author's avatar, frame and name with
 * VIP styling, the publish time, like and comment counts, the comment sort button and the
 * all-comments and owner-only tabs. The constructor stores the activity, topic data, listener and
 * share manager in inherited fields and then runs init, which inflates the header and routes its
 * clicks to onClick. Clicks either open pages through TopicHelper or restyle the tabs and report
 * the choice through IContentDetailListener. Later calls refresh counts, empty-comment views and
 * theme colours on the views that init looked up, so they depend on init having passed its null
 * check.
 */
package com.evvenix.module.sns.topic.widget;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.IContentDetailListener;
import com.evvenix.module.sns.topic.utils.TopicStringUtil;
import com.evvenix.report.AvatarMaskManager;
import com.evvenix.share.ShareManager;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicContent extends ContentDetail implements View.OnClickListener {
    
    /**
     * Divisor in upCountPlus: a count is divided by 1000 and then by 10.0 to express it in units
     * of ten thousand.
     */
    private final static int maxCountOne = 1000;
    private final static double maxCountTwo = 10.0;
    /**
     * Like counts above this value are shown in units of ten thousand with a w suffix; a count of
     * exactly 10000 is still shown in full.
     */
    private final static int maxCountThree = 10000;
    
    private View mTopLayout;
    private ImageView mListOrder;
    private View mHeadFeedsRl;
    private TextView username;
    private TextView time;
    private TextView mUp;
    private TextView mComments;
    private TextView mNoCommentTip;
    private View divComment;
    
    private TextView mCommentLabel;
    private ImageView mCommentLabelBar;
    private TextView mOnlySeeOwner;
    private ImageView mOnlySeeOwnerBar;
    /**
     * Set to true by showOnlySeeOwenr; while it is true, a sort click first moves the tabs back to
     * all comments.
     */
    private boolean mIsShowOwner = false;

    private RelativeLayout mCommentsBar;
    private View div1;

    /**
     * The fields set here are inherited from ContentDetail; init runs last so that it can use all
     * of them.
     */
    public TopicContent(BaseActivity context, TopicContentBean topicContentBean, IContentDetailListener topicContentListener, ShareManager shareManager, String listOrder) {
        mActivity = context;
        mTopicContentBean = topicContentBean;
        mTopicContentListener = topicContentListener;
        mShareManager = shareManager;
        init(listOrder);
    }

    protected void init(String listOrder) {
        // Without topic data, init returns before inflating anything, so none of the header's view
        // fields are assigned by it.
        if (mTopicContentBean == null || mTopicContentBean.getData() == null) {
            return;
        }
        // Inflated with no parent, so the layout params on the header's root tag are dropped until
        // the header is added to a container.
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.topic_detail_header, null);
        mCommentEmptyLayout = (LinearLayout) mRootView.findViewById(R.id.comments_empty_layout);
        mVideoSrc = (TextView)mRootView.findViewById(R.id.topic_video_src);
        
        CircleImageView avatar = (CircleImageView) mRootView.findViewById(R.id.user_avatar);
        ImageView avatarFrame = (ImageView) mRootView.findViewById(R.id.avatar_frame);
        username = (TextView) mRootView.findViewById(R.id.user_name);
        time = (TextView) mRootView.findViewById(R.id.time);

        mUp = (TextView) mRootView.findViewById(R.id.topic_up);
        mComments = (TextView) mRootView.findViewById(R.id.topic_comment);
        mCommentsBar = (RelativeLayout) mRootView.findViewById(R.id.commentsBar);
        mListOrder = (ImageView) mRootView.findViewById(R.id.comments_order);
        mRootView.findViewById(R.id.top_icon).setVisibility(View.GONE);

        // The avatar loads asynchronously through the shared image loader with the app's avatar
        // display options.
        ImageLoader.getInstance().displayImage(mTopicContentBean.getData().getAvatar_url(), avatar,
                GlobalDefine.avatarImageOption, new AnimateFirstDisplayListener());
        AvatarMaskManager.getInstance().loadMaskIcon(mActivity, mTopicContentBean.getData().getUserLogoFrameId(), avatarFrame);
        ImageView imgUserVipFlag = (ImageView) UiUtils.findViewById(mRootView, R.id.img_user_vip_flag);
        // A certification value of 1 shows the flag; any other value makes it INVISIBLE, which
        // keeps the flag's space in the layout.
        if (mTopicContentBean.getData().getCertification_title() == 1) {
            imgUserVipFlag.setVisibility(View.VISIBLE);
        } else {
            imgUserVipFlag.setVisibility(View.INVISIBLE);
        }
        username.setText(mTopicContentBean.getData().getUser_name());
        // 判断是否是vip用户，特殊显示界面
        boolean isVipUser = AppEngine.getInstance().getUserInfoHelper().isVipUser(mTopicContentBean.getData().getIs_vip());
        boolean shouldAddVipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        int color = ThemeUtil.getTextColor(mActivity, R.attr.t_1);
        ImageView userVIPIconImageView = (ImageView) mRootView.findViewById(R.id.user_vip_icon);
        // The VIP look needs both a VIP user and the remote switch f_config_vip_effect turned on;
        // the VIP name colour is derived from the t_1 colour, which a non-VIP name keeps.
        if (isVipUser && shouldAddVipEffect) {
            color = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mActivity, color);
            userVIPIconImageView.setVisibility(View.VISIBLE);
            userVIPIconImageView.setOnClickListener(this);
            View commentDecoration = mRootView.findViewById(R.id.vip_comment_decoration);
            commentDecoration.setVisibility(View.VISIBLE);
        } else {
            userVIPIconImageView.setVisibility(View.GONE);
            View commentDecoration = mRootView.findViewById(R.id.vip_comment_decoration);
            commentDecoration.setVisibility(View.GONE);
        }
        username.setTextColor(color);
        String serviceAreaName = mTopicContentBean.getData().getService_area_name();
        String profession = "";
        if (mTopicContentBean.getData().getGameBindInfo() != null) {
            profession = mTopicContentBean.getData().getGameBindInfo().getCareer();
        }
        if (!TextUtils.isEmpty(serviceAreaName) && !TextUtils.isEmpty(profession)) {
        }
        time.setText(DateUtils.newFriendlyTime(mTopicContentBean.getData().getPublish_time()));
        // Each count is shown as its label, a space and the number formatted by
        // TopicStringUtil.formatNum.
        mUp.setText(mActivity.getString(R.string.support) + " " + TopicStringUtil.formatNum(mTopicContentBean.getData().getGood_count()));
        mComments.setText(mActivity.getString(R.string.comments) + " " + TopicStringUtil.formatNum(mTopicContentBean.getData().getComment_count()));

        updateListOrderBtn(listOrder);


        avatar.setOnClickListener(this);
        username.setOnClickListener(this);
        mListOrder.setOnClickListener(this);
        
        addAipaiTag();

        initWebView();

        mHeadFeedsRl = mRootView.findViewById(R.id.header_feeds_rl);
        mTopLayout = mRootView.findViewById(R.id.topic_up_ll);
        mNoCommentTip = (TextView) mRootView.findViewById(R.id.no_comments_tv);
        div1 = mRootView.findViewById(R.id.div_1);
        divComment = mRootView.findViewById(R.id.div_comments);
        mCommentLabel = (TextView) mRootView.findViewById(R.id.commentsLabel);
        mCommentLabelBar = (ImageView) mRootView.findViewById(R.id.commentsLabelBar);
        mOnlySeeOwner = (TextView) mRootView.findViewById(R.id.onlySeeOwner);
        mOnlySeeOwnerBar = (ImageView) mRootView.findViewById(R.id.onlySeeOwnerBar);

        mCommentLabel.setOnClickListener(this);
        mOnlySeeOwner.setOnClickListener(this);
        
        // Starts on the all-comments tab; false keeps the listener from being told about this
        // initial choice.
        switchCommentListType(1, false);
    }

    /**
     * Returns early only when show is true and the topic has comments; in every other case, a
     * false flag included, the tab bar is hidden and the empty layout shown. A comment count that
     * does not parse as an int is caught and printed, leaving both views as they were.
     */
    public void showCommentEmptyView(boolean show) {
        try {
            int commentCount = Integer.parseInt(mTopicContentBean.getData().getComment_count());
            if(show && commentCount > 0)
            	return;
            
            mCommentsBar.setVisibility(View.GONE);
            mCommentEmptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes showCommentEmptyView by bringing back the tab bar and hiding the empty layout.
     */
    public void hideCommentEmptyView() {
        mCommentsBar.setVisibility(View.VISIBLE);
        mCommentEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * asc selects the oldest-first icon; any other value, null included, selects newest-first. The
     * icon is resolved from the current theme's attribute, so calling this again after a theme
     * switch picks up the new theme's drawable.
     */
    public void updateListOrderBtn(String listOrder) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mListOrder.getContext().getTheme();
        if (theme == null) {
            return;
        }
        if ("asc".equals(listOrder)) {
            theme.resolveAttribute(R.attr.feed_comments_oldest, typedValue, true);
            mListOrder.setImageResource(typedValue.resourceId);
        } else {
            theme.resolveAttribute(R.attr.feed_comments_newest, typedValue, true);
            mListOrder.setImageResource(typedValue.resourceId);
        }
    }

	/**
	 * Refreshes both counts from the result of a like or comment action, in the same format used
	 * by init.
	 */
	public void updateToolBar(TopicActionBean topicActionBean) {
        mUp.setText(mActivity.getString(R.string.support) + " " + TopicStringUtil.formatNum(topicActionBean.getData().getGood_count()));
        mComments.setText(mActivity.getString(R.string.comments) + " " + TopicStringUtil.formatNum(topicActionBean.getData().getComment_count()));		
	}	
	
    public void updateToolBar2(TopicContentBean topicContentBean) {
        mUp.setText(mActivity.getString(R.string.support) + " " + TopicStringUtil.formatNum(topicContentBean.getData().getGood_count()));
        mComments.setText(mActivity.getString(R.string.comments) + " " + TopicStringUtil.formatNum(topicContentBean.getData().getComment_count()));
    }

    /**
     * Shows the like count, switching to units of ten thousand above 10000; any exception is
     * caught and printed, leaving the text unchanged.
     */
    public void upCountPlus(int upCount) {
        try {
            if (upCount > maxCountThree) {
                // Example: 15300 / 1000 is 15 in integer division, so 15 / 10.0 shows 1.5w; 15999
                // also shows 1.5w because the division truncates before rounding.
                double value = Math.round(upCount / maxCountOne) / 10.0;
                mUp.setText(mActivity.getString(R.string.support) + " " + value + "w");
            } else {
                mUp.setText(mActivity.getString(R.string.support) + " " + upCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        int id = v.getId();
        // The avatar and the name both open the author's home page, passing the author's id as
        // user_id.
        if (id == R.id.user_name || id == R.id.user_avatar) {
            bundle = new Bundle();
            bundle.putString("user_id", mTopicContentBean.getData().getUser_id());
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, TopicHelper.EXTERNAL_PAGE_USERHOME, bundle);
        } else if (id == R.id.comments_order) {// 评论排序，从最新到最早和从最早到最新
            MtaAgent.onEvent(mActivity, "c_zybtj_post_sort");
            // In owner-only mode a sort change first returns the tabs to all comments without a
            // tab callback, so the listener only gets onChangeListOrder.
            if(this.mIsShowOwner)
                switchCommentListType(1, false);
            if(mTopicContentListener != null) {
                mTopicContentListener.onChangeListOrder();
            }
        } else if (id == R.id.user_vip_icon) {
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
        } else if (id == R.id.commentsLabel) {// 所有评论
            // Tab clicks pass true so that the listener is told to switch the list, 1 for all
            // comments and 2 for the owner only.
            switchCommentListType(1, true);
        } else if (id == R.id.onlySeeOwner) {// 只看楼主
            switchCommentListType(2, true);
        }
    }
    
    /**
     * Reveals the owner-only tab with its underline bar hidden and marks owner-only mode for the
     * sort button.
     */
    public void showOnlySeeOwenr() {
        mIsShowOwner = true;
        mOnlySeeOwner.setVisibility(View.VISIBLE);
        mOnlySeeOwnerBar.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Only 1 and 2 change anything: the chosen tab gets colour t_3, 15 sp and fake bold with its
     * bar shown, the other tab gets t_1, 14 sp and regular weight with its bar invisible; any
     * other value leaves both tabs as they are. The listener is called only when invokeInterface
     * is true and a listener is set.
     */
    private void switchCommentListType(int listType, boolean invokeInterface) {
        
        // The colours are read from the theme on each call, so a tab switch after a theme change
        // uses the new colours.
        int t1Color = ThemeUtil.getTextColor(mRootView.getContext(), R.attr.t_1);
        int t3Color = ThemeUtil.getTextColor(mRootView.getContext(), R.attr.t_3);
        
        switch(listType) {
        case 1:
            mCommentLabel.setTextColor(t3Color);
            mCommentLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mCommentLabel.getPaint().setFakeBoldText(true);
            mCommentLabelBar.setVisibility(View.VISIBLE);
            
            mOnlySeeOwner.setTextColor(t1Color);
            mOnlySeeOwner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mOnlySeeOwner.getPaint().setFakeBoldText(false);
            mOnlySeeOwnerBar.setVisibility(View.INVISIBLE);
            
            if(invokeInterface && mTopicContentListener != null)
                mTopicContentListener.switchCommentListType(1);
            
            break;
        case 2:
            mOnlySeeOwner.setTextColor(t3Color);
            mOnlySeeOwner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mOnlySeeOwner.getPaint().setFakeBoldText(true);
            mOnlySeeOwnerBar.setVisibility(View.VISIBLE);
            
            mCommentLabel.setTextColor(t1Color);
            mCommentLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mCommentLabel.getPaint().setFakeBoldText(false);
            mCommentLabelBar.setVisibility(View.INVISIBLE);

            if(invokeInterface && mTopicContentListener != null)
                mTopicContentListener.switchCommentListType(2);
            
            break;
        }
    }

    @Override
    protected void doShareReport() {
        // Created on the first report and reused for later ones.
        if (mTopicDao == null) {
            mTopicDao = new TopicDao(mActivity);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The report carries a single parameter, type=topic.
        params.put("params[type]", "topic");
        mTopicDao.shareReport(params, 0);
    }

    @Override
	protected void onJsImageClick(String imgUrl, JSONObject jsInfo) {
		// Nothing opens when the clicked URL is null or the topic has no image list or an empty
		// one.
		ArrayList<FeedsBean.FeedsImageBean> imgList = mTopicContentBean.getData().getImages();
		if(imgUrl == null || imgList == null || imgList.isEmpty())
			return;
		
        // open the image pager at the clicked image
        int selectIdx = -1;
        ArrayList<UrlsBean> list = new ArrayList<UrlsBean>();
        // Every topic image goes into the pager list; selectIdx ends at the last image whose URL
        // equals the clicked one, or stays -1 when none matches, e.g. a click on the second of
        // three images gives 1.
        for (int i = 0; i < imgList.size(); i++) {
            UrlsBean urlbean = new UrlsBean();
            urlbean.setUrl(imgList.get(i).getUrl());
            list.add(urlbean);
            if (imgUrl.equals(imgList.get(i).getUrl())) {
                selectIdx = i;
            }
        }
        postStartImagePagerActivity(list, selectIdx, jsInfo);
	}

	@Override
	public void onThemeChange() {
	    // The parent's theme handling runs first; then this header's backgrounds and text colours
	    // are set again from the new theme's attributes.
	    super.onThemeChange();
	    
        ThemeUtil.setBackGroundColor(R.attr.b_2, mVideoSrc);
	    ThemeUtil.setBackGroundColor(R.attr.b_2, mHeadFeedsRl);
        ThemeUtil.setBackGroundColor(R.attr.b_2, mTopLayout);
        ThemeUtil.setBackGroundColor(R.attr.b_2, mCommentsBar);
        
        // The t_2 colour is used for the counts, video source and empty tip.
        int t_2Color = ThemeUtil.getTextColor(mRootView.getContext(), R.attr.t_2);
        mVideoSrc.setTextColor(t_2Color);
        mUp.setTextColor(t_2Color);
        mComments.setTextColor(t_2Color);
        mNoCommentTip.setTextColor(t_2Color);
        
        // On a theme change the name takes t_3, or the VIP colour derived from t_3 when both VIP
        // checks used in init pass.
        int t_1Color = ThemeUtil.getTextColor(mRootView.getContext(), R.attr.t_1);
        int t_3Color = ThemeUtil.getTextColor(mRootView.getContext(), R.attr.t_3);
        time.setTextColor(t_1Color);
        // With no topic bean, the name falls back to the plain t_3 colour.
        if(mTopicContentBean != null) {
            boolean isVipUser = AppEngine.getInstance().getUserInfoHelper().isVipUser(mTopicContentBean.getData().getIs_vip());
            boolean shouldAddVipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
            if (isVipUser && shouldAddVipEffect) {
                username.setTextColor(AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mActivity, t_3Color));
            } else {
                username.setTextColor(t_3Color);
            }
        } else {
            username.setTextColor(t_3Color);
        }
        ThemeUtil.setBackGroundColor(R.attr.b_3, div1);
        ThemeUtil.setBackGroundColor(R.attr.l_1, divComment);
        
        // The empty-comments icon is looked up again here because no field keeps a reference to
        // it.
        ImageView noCommentIcon = (ImageView)mRootView.findViewById(R.id.comments_empty_icon);
        ThemeUtil.setBackGroundResource(R.attr.square_no_attention,noCommentIcon);
	}
	
}
