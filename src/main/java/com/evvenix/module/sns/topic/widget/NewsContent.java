/*
 * Builds and binds the header of a news detail screen: title, author line, publish time, a tinted
 * source line, an author card, share and favourite buttons, a recommendations list, a hot-comments
 * title and an optional advert. The constructor inflates the layout and calls init, which looks up
 * each view and binds the current TopicContentBean. refreshView swaps the bean and rebinds only
 * the text parts through refresh. The hosting activity pushes recommendations, favourite state and
 * the hot-comments title in through the public update methods, and onThemeChange recolours the
 * views that init found.
 */
package com.evvenix.module.sns.topic.widget;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.advert.activity.AdvertFileUitl;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.DateHelper;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.ContentDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.activity.UserCenterActivity;
import com.evvenix.module.sns.topic.bean.AuthorDetail;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.IContentDetailListener;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsContent extends ContentDetail {
    TextView title;

    View mTitleLl;

    TextView author;

    TextView publishTime;

    View share_ll;

    View lineShare;

    View lineTop;

    private View lineAuthorShare;

    TextView wechatShare;

    TextView wechatMomentShare;

    TextView weiboShare;

    private TextView tvFav;

    private View rlAuthorDetail;

    private RelativeLayout rlFav;

    private View mRecommends;

    private LinearLayout mRecommendsContent;

    private View mRecommendsDivider;

    View mRecommendsDivider2;

    private RelativeLayout mHotCommentsTitle;

    /**
     * Colour attribute that onThemeChange applies to the author line; init assigns it again when
     * the author card is shown, so the theme pass and the first bind use the same colour.
     */
    private int textColorAuthor = R.attr.t_5;

    /**
     * The inherited fields are filled before init runs because init reads mActivity and
     * mTopicContentBean. The layout is inflated with a null parent, so the caller must attach
     * mRootView to a container.
     */
    public NewsContent(BaseActivity activity, TopicContentBean data,
                       IContentDetailListener listener, ShareManager shareManager) {
        super();
        this.mActivity = activity;
        this.mTopicContentBean = data;
        this.mTopicContentListener = listener;
        this.mShareManager = shareManager;
        // Created before init, which asks it to fetch the advert for the NEWS_DETAIL_MODE slot and
        // then reads the result in initAdvertView.
        advertManager = new AdvertManager(activity);
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(
                R.layout.news_detail_header, null);
        init();
    }

    @Override
    public void refreshView(TopicContentBean data) {
        // No views are looked up again here, so this depends on init having run with a non-null
        // bean.
        this.mTopicContentBean = data;
        refresh();
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // One TypedValue is reused as scratch space for every attribute lookup that takes one
        // below.
        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, mTitleLl);
        ThemeUtil.setTextColor(R.attr.t_3, typedValue, title);
        ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, title);
        ThemeUtil.setTextColor(R.attr.t_2, typedValue, mVideoSrc);
        ThemeUtil.setTextColor(textColorAuthor, typedValue, author);
        ThemeUtil.setTextColor(R.attr.t_2, typedValue, publishTime);
        ThemeUtil.setTextColor(R.attr.t_1, typedValue, weiboShare);
        ThemeUtil.setTextColor(R.attr.t_1, typedValue, wechatShare);
        ThemeUtil.setTextColor(R.attr.t_1, typedValue, wechatMomentShare);
        ThemeUtil.setTextColor(R.attr.t_1, typedValue, tvFav);
        ThemeUtil.setTextColor(R.attr.t_3, typedValue, (TextView) UiUtils.findViewById(viewGroupAdvert, R.id.news_detail_tv_advert_label));
        ThemeUtil.setTextColor(R.attr.t_4, typedValue, tvAdvertTag);
        ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, rlAuthorDetail);
        ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, viewGroupAdvert);
        CircleImageView avatar = (CircleImageView) UiUtils.findViewById(rlAuthorDetail, R.id.news_civ_avatar);
        ThemeUtil.setBackGroundResource(R.attr.default_face, avatar);
        TextView author_name = (TextView) UiUtils.findViewById(rlAuthorDetail, R.id.news_tv_author_name);
        TextView author_description = (TextView) UiUtils.findViewById(rlAuthorDetail, R.id.news_tv_author_description);
        ThemeUtil.setTextColor(R.attr.t_3, author_name);
        ThemeUtil.setTextColor(R.attr.t_2, author_description);
        ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, share_ll);
        ThemeUtil.setBackGroundColor(R.attr.l_1, typedValue, lineShare);
        ThemeUtil.setBackGroundColor(R.attr.l_1, typedValue, lineAuthorShare);
        ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, mRecommends);
        // Each recommendation row is cast to TextView. Any exception in this block is printed and
        // swallowed, so the recolouring after it still runs.
        try {
            int childCount = mRecommendsContent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView child = (TextView) mRecommendsContent.getChildAt(i);
                ThemeUtil.setTextColor(R.attr.t_6, typedValue, child);
            }
            TextView recommends_tip = (TextView) mRecommends.findViewById(R.id.recommends_tip);
            ThemeUtil.setTextColor(R.attr.t_6, typedValue, recommends_tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThemeUtil.setBackGroundColor(R.attr.l_2, mRecommendsDivider2);
        ThemeUtil.setBackGroundColor(R.attr.bg_list_item, mHotCommentsTitle);
    }

    private void init() {
        // With no bean, init returns before any lookup and every view field stays null.
        if (mTopicContentBean == null) {
            return;
        }
        advertManager.requstAdvertData("NEWS_DETAIL_MODE");
        mTitleLl = mRootView.findViewById(R.id.title_ll);
        title = (TextView) mRootView.findViewById(R.id.title);
        author = (TextView) mRootView.findViewById(R.id.author);
        publishTime = (TextView) mRootView.findViewById(R.id.publish_time);
        // Prefers the long title and falls back to the short one when the long one is null or
        // empty, since TextUtils.isEmpty treats both the same way.
        String title_long = mTopicContentBean.getData().getTitle_long();
        title_long = (TextUtils.isEmpty(title_long) ? mTopicContentBean.getData()
                .getTitle() : title_long);
        title.setText(title_long);
        author.setText(mActivity.getString(R.string.news_author, mTopicContentBean.getData()
                .getAuthor()));
        lineTop = mRootView.findViewById(R.id.line_top);
        publishTime.setText(DateHelper.getInstance().dateWithNewsDetail(
                mTopicContentBean.getData().getPublish_time()));
        mVideoSrc = (TextView) mRootView.findViewById(R.id.video_src);
        String video_src = mActivity.getString(R.string.video_src);
        String aipai = mActivity.getString(R.string.aipai);
        int video_color = ThemeUtil.getTextColor(mActivity, R.attr.t_5);
        // The source line is the two strings joined, and only the second part gets the t_5 colour.
        // For example, with lengths 5 and 3 the span covers indices 5 to 8, and
        // INCLUSIVE_EXCLUSIVE makes text typed at index 5 take the colour.
        SpannableString ss = new SpannableString(video_src + aipai);
        ss.setSpan(new ForegroundColorSpan(video_color), video_src.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mVideoSrc.setText(ss);
        lineShare = mRootView.findViewById(R.id.line_share);
        lineAuthorShare = mRootView.findViewById(R.id.divider_author_share);
        share_ll = mRootView.findViewById(R.id.share_ll);
        tvFav = (TextView) UiUtils.findViewById(mRootView, R.id.news_tv_collection);
        weiboShare = (TextView) mRootView.findViewById(R.id.weibo_share);
        wechatShare = (TextView) mRootView.findViewById(R.id.wechat_share);
        wechatMomentShare = (TextView) mRootView.findViewById(R.id.wechat_moments_share);
        // The author card is shown only when the detail exists with a non-empty user id, because
        // that id is what the click passes to UserCenterActivity.
        final AuthorDetail authorDetail = mTopicContentBean.getData().getAuthor_detail();
        rlAuthorDetail = UiUtils.findViewById(mRootView, R.id.news_rl_author_detail);
        if (authorDetail == null || TextUtils.isEmpty(authorDetail.getUser_id())) {
            rlAuthorDetail.setVisibility(View.GONE);
        } else {
            rlAuthorDetail.setVisibility(View.VISIBLE);
            CircleImageView avatar = (CircleImageView) UiUtils.findViewById(rlAuthorDetail, R.id.news_civ_avatar);
            ImageLoader.getInstance().displayImage(authorDetail.getAvatar_url(), avatar,
                    GlobalDefine.avatarImageOption);
            TextView author_name = (TextView) UiUtils.findViewById(rlAuthorDetail, R.id.news_tv_author_name);
            if (!TextUtils.isEmpty(authorDetail.getUser_name())) {
                author_name.setText(authorDetail.getUser_name());
            }
            TextView author_description = (TextView) UiUtils.findViewById(rlAuthorDetail, R.id.news_tv_author_description);
            // The certification text wins when the flag equals 1 and the text is non-empty.
            // Otherwise a non-empty signature is used, and if neither applies the layout's own
            // text stays.
            if (authorDetail.getCertification_title() == 1 && !TextUtils.isEmpty(authorDetail.getCertification_describes())) {
                author_description.setText(authorDetail.getCertification_describes());
            } else if (!TextUtils.isEmpty(authorDetail.getSignature())) {
                author_description.setText(authorDetail.getSignature());
            }

            // A single listener is shared by the author line and the card, so both open the same
            // user centre.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.next(mActivity, UserCenterActivity.createIntent(mActivity, authorDetail.getUser_id()));
                }
            };
            // The colour is applied right away so the author line looks tappable before any theme
            // change.
            textColorAuthor = R.attr.t_5;
            TypedValue typedValue = new TypedValue();
            ThemeUtil.setTextColor(textColorAuthor, typedValue, author);
            author.setOnClickListener(listener);
            rlAuthorDetail.setOnClickListener(listener);
        }
        // All three share rows use mShareListener, which tells them apart by view id.
        UiUtils.findViewById(mRootView, R.id.news_rl_wechat_timeline).setOnClickListener(
                mShareListener);
        UiUtils.findViewById(mRootView, R.id.news_rl_sina).setOnClickListener(mShareListener);
        UiUtils.findViewById(mRootView, R.id.news_rl_wechat_moments_timeline).setOnClickListener(
                mShareListener);

        rlFav = (RelativeLayout) UiUtils.findViewById(mRootView, R.id.news_rl_collection);
        if (rlFav != null) {
            // The button is wired only when the host is ContentDetailActivity. That activity holds
            // the favourite state, and isFavTopic gives the initial selected state and label.
            if (mActivity instanceof ContentDetailActivity) {
                updataSelectIcon(((ContentDetailActivity) mActivity).isFavTopic());
                rlFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host type is checked again when clicked; a mismatch is logged
                        // instead of cast.
                        if (mActivity instanceof ContentDetailActivity) {
                            ((ContentDetailActivity) mActivity).performToggleFav(1);
                        } else {
                            LogTool.e(String.format(
                                    "Activity type wrong, required %s, actual %s",
                                    ContentDetailActivity.class, mActivity));
                        }
                    }
                });
            }
        }
        mRecommends = mRootView.findViewById(R.id.recommends);
        mRecommendsContent = (LinearLayout) mRootView.findViewById(R.id.recommends_content);
        mRecommendsDivider = mRootView.findViewById(R.id.recommendsDivider);
        mRecommendsDivider2 = mRootView.findViewById(R.id.recommends_div);
        mHotCommentsTitle = (RelativeLayout) UiUtils.findViewById(mRootView, R.id.hot_comment_title);
        addAipaiTag();
        initWebView();
        // add advert view;
        viewGroupAdvert = (ViewGroup) UiUtils.findViewById(mRootView, R.id.news_detail_rl_advert);
        tvAdvertTag = (TextView) UiUtils.findViewById(viewGroupAdvert, R.id.advert_tv_tag);
        initAdvertView();
    }


    /**
     * Kept in a field so onThemeChange can recolour the tag.
     */
    private TextView tvAdvertTag;

    public AdvertManager advertManager;
    private ViewGroup viewGroupAdvert;

    /**
     * The container is hidden first and shown only after every check passes: the slot is enabled,
     * the first advert has at least one material, that material converts to a TopicBean, and a
     * cover URI exists. A show event is reported, and the click and touch listeners are attached,
     * only on that path.
     */
    public void initAdvertView() {
        viewGroupAdvert.setVisibility(View.GONE);
        if (!AdvertManager.getAdvertEnabled("NEWS_DETAIL_MODE")) {
            return;
        }
        final AdvertDetailBean advertDetailData = advertManager.getAdvertData("NEWS_DETAIL_MODE", 0);
        if (advertDetailData == null || advertDetailData.getMaterials() == null || advertDetailData.getMaterials().size() <= 0) {
            return;
        }

        MaterialsDetailBean materialsDetailBean = advertDetailData.getMaterials().get(0);
        TopicBean topicBean = wrapMaterialToTopicBean(advertDetailData);
        if (topicBean == null) {
            viewGroupAdvert.setVisibility(View.GONE);
            return;
        }
        // A locally stored copy of the cover is preferred, with the remote address as fallback.
        String localUri = AdvertFileUitl.getLocalAdvertUri(topicBean.getRecommendCover());
        if (TextUtils.isEmpty(localUri)) {
            localUri = topicBean.getRecommendCover();
        }

        if (TextUtils.isEmpty(localUri)) {
            viewGroupAdvert.setVisibility(View.GONE);
            return;
        }

        ImageView imgAdvert = (ImageView) UiUtils.findViewById(viewGroupAdvert, R.id.news_detail_img_advert);
        ImageLoader.getInstance().displayImage(localUri, imgAdvert, GlobalDefine.emptyOption);

        TextView tvAdvertLabel = (TextView) UiUtils.findViewById(viewGroupAdvert, R.id.news_detail_tv_advert_label);
        TextView tvAdvertTag = (TextView) UiUtils.findViewById(viewGroupAdvert, R.id.advert_tv_tag);
        if (!TextUtils.isEmpty(topicBean.getTitle())) {
            tvAdvertLabel.setText(topicBean.getTitle());
        }
        String tag = topicBean.getTag_desc();
        if (!TextUtils.isEmpty(tag)) {
            tvAdvertTag.setText(tag);
            tvAdvertTag.setVisibility(View.VISIBLE);
        } else {
            tvAdvertTag.setVisibility(View.GONE);
        }
        advertManager.reportShowEvent(advertDetailData);
        viewGroupAdvert.setVisibility(View.VISIBLE);
        viewGroupAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advertManager.goToAdvertDetail(mActivity, advertDetailData);
            }
        });
        // The touch position is recorded for the advert helper. Returning false leaves the event
        // unconsumed so the click listener still fires, and any exception is swallowed so a
        // tracking failure does not stop the tap.
        viewGroupAdvert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    AppEngine.getInstance().getAdvertHelper().addClickPostion(motionEvent);
                } catch (Exception e) {

                }
                return false;
            }
        });
    }

    /**
     * 包装数据结构
     */
    @Nullable
    private TopicBean wrapMaterialToTopicBean(AdvertDetailBean bean) {
        // Only the first material and, for the feeds type, its first feed are read. The image and
        // title come from entries whose names equal the two literals, and the last match wins. For
        // any other type both stay empty and null is returned. An exception, such as from an empty
        // feeds list, is caught and also gives null.
        MaterialsDetailBean materialsDetailBean = bean.getMaterials().get(0);
        try {
            if (materialsDetailBean != null) {
                String imgUri = "";
                String title = "";
                String label = bean.getTag_desc();
                String type = materialsDetailBean.getType();
                if (AdvertManager.MATERIALS_FEEDS.equals(type)) {
                    List<TxtDetailBean> list = materialsDetailBean.getFeeds().get(0).getTxts();
                    List<ImageDetailBean> imgBeans = materialsDetailBean.getFeeds().get(0).getImgs();
                    for (ImageDetailBean imgBean : imgBeans) {
                        String name = imgBean.getName();
                        if ("图片".equals(name)) {
                            imgUri = imgBean.getUrl();
                        }
                    }

                    for (TxtDetailBean txtBean : list) {
                        String name = txtBean.getName();
                        if ("标题".equals(name)) {
                            title = txtBean.getContent();
                        }
                    }
                }

                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imgUri)) {
                    return null;
                }
                TopicBean topicBean = new TopicBean();
                topicBean.setTitle(title);
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(imgUri);
                topicBean.setRecommend_covers(imageList);
                topicBean.setType("4");
                // The id is the current time in milliseconds as text, so calls in different
                // milliseconds get different ids.
                topicBean.setId(System.currentTimeMillis() + "");
                // The tag text comes from the advert itself, not from the material.
                topicBean.setTag_desc(label);
                return topicBean;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebinds only the text parts and requests a fresh advert. The author card, share, favourite
     * and advert views keep what init set.
     */
    private void refresh() {
        if (mTopicContentBean == null) {
            return;
        }
        advertManager.requstAdvertData("NEWS_DETAIL_MODE");
        String title_long = mTopicContentBean.getData().getTitle_long();
        title_long = (TextUtils.isEmpty(title_long) ? mTopicContentBean.getData()
                .getTitle() : title_long);
        title.setText(title_long);
        author.setText(mActivity.getString(R.string.news_author, mTopicContentBean.getData()
                .getAuthor()));
        publishTime.setText(DateHelper.getInstance().dateWithNewsDetail(
                mTopicContentBean.getData().getPublish_time()));
        String video_src = mActivity.getString(R.string.video_src);
        String aipai = mActivity.getString(R.string.aipai);
        int video_color = ThemeUtil.getTextColor(mActivity, R.attr.t_5);
        SpannableString ss = new SpannableString(video_src + aipai);
        ss.setSpan(new ForegroundColorSpan(video_color), video_src.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mVideoSrc.setText(ss);
        addAipaiTag();
        initWebView();
    }

    /**
     * Changes only the selected state; updataSelectIcon also updates the label text.
     */
    public void updateFavIcon(boolean isFav) {
        if (rlFav != null) {
            rlFav.setSelected(isFav);
        }
    }

    /**
     * A null or empty list returns without changes, so rows already shown stay. A non-empty list
     * clears the section and replaces all its rows.
     */
    public void updateRecommends(List<TopicBean> recommends) {
        if (recommends == null) {
            return;
        }
        if (!recommends.isEmpty()) {
            mRecommends.setVisibility(View.VISIBLE);
            mRecommendsDivider.setVisibility(View.VISIBLE);
            mRecommendsContent.removeAllViews();
            for (TopicBean topicBean : recommends) {
                buildRecommendItem(topicBean);
            }
        }
    }

    public void updateHotCommentsTitle() {
        mHotCommentsTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The row is inflated against the container for its layout params but not attached until
     * addView. Type "2" opens NewsDetailActivity and any other type opens TopicDetailActivity,
     * both with a topic_id extra.
     */
    private void buildRecommendItem(final TopicBean bean) {
        if (bean == null) {
            return;
        }
        TextView tv = (TextView) mActivity.getLayoutInflater().inflate(
                R.layout.news_recommend_item, mRecommendsContent, false);
        tv.setText(bean.getTitle());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(bean.getType())) {
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    intent.putExtra("topic_id", bean.getId());
                    ActivityUtils.next(mActivity, intent);
                } else {
                    Intent intent = new Intent(mActivity, TopicDetailActivity.class);
                    intent.putExtra("topic_id", bean.getId());
                    ActivityUtils.next(mActivity, intent);
                }
            }
        });
        mRecommendsContent.addView(tv);
    }


    /**
     * checkNetWork is called before the connectivity test. Nothing is shared without a share
     * manager or a connection. setShareUtils runs before the platform is picked by view id, and an
     * id that matches none of the three shares nothing.
     */
    private View.OnClickListener mShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NetworkUtils.checkNetWork(mActivity);
            if (mShareManager == null || !NetworkUtils.isConnect(mActivity)) {
                return;
            }
            int id = v.getId();
            setShareUtils();
            if (id == R.id.news_rl_sina) {
                mShareManager.share(ShareEnum.PlatformType.SINA_WEIBO);
            } else if (id == R.id.news_rl_wechat_timeline) {
                mShareManager.share(ShareEnum.PlatformType.WX_FRIEND);
            } else if (id == R.id.news_rl_wechat_moments_timeline) {
                mShareManager.share(ShareEnum.PlatformType.WX_MOMENTS);
            }
        }
    };

    @Override
    protected void doShareReport() {
        // The DAO is created on first use and reused on later reports.
        if (mTopicDao == null) {
            mTopicDao = new TopicDao(mActivity);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[type]", "info");
        mTopicDao.shareReport(params, 0);
    }

    /**
     * Sets both the selected state and the label, so the text always matches the state.
     */
    public void updataSelectIcon(boolean markSelect) {
        if (null != rlFav) {
            rlFav.setSelected(markSelect);
        }
        if (null != tvFav) {
            if (markSelect) {
                tvFav.setText(mActivity.getResources().getString(R.string.news_alreaddy_collection));
            } else {
                tvFav.setText(mActivity.getResources().getString(R.string.news_collection));
            }
        }
    }

}
