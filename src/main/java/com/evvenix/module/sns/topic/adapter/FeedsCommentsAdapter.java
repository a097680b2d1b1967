/*
 * Feeds one list of comment rows, each row showing the author's avatar, name, VIP styling, time,
 * text, a thumbnail grid and a nested block of replies. setDataList and addDataList fill the list
 * and record a reply-loading state for every comment id in mStatusMap, while getView recycles rows
 * through ViewHolder and hands them to bindDataToView and setListener. A comment's replies start
 * capped at four, and its footer's load-more action calls TopicDao with this adapter as the
 * callback. onSuccess and onError then move that comment's state on and refresh the list. Clicks
 * and long presses are passed to the ITopicDetailItemClickListener given at construction.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.SecondCommentHelper;
import com.evvenix.module.sns.topic.SecondCommentHelper.SecondCommentStatus;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.TopicDao.CommentsRequestListener;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.SecondCommentListActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.CommentDetailDataBean;
import com.evvenix.module.sns.topic.bean.FeedsBean.FeedsImageBean;
import com.evvenix.module.sns.topic.fragment.ViewHDImageFragment;
import com.evvenix.module.sns.topic.listener.ITopicDetailItemClickListener;
import com.evvenix.module.sns.topic.utils.FaceImgUtil;
import com.evvenix.module.sns.topic.widget.LongClickLinkMovementMethod;
import com.evvenix.permission.PermissionManager;
import com.evvenix.report.AvatarMaskManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.support.transition.Fun1;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedsCommentsAdapter extends AbstractCommentsAdapter implements CommentsRequestListener {

    /**
     * Most replies shown under a comment while its state is INIT; a comment with 9 loaded replies
     * shows only 4 until more are requested.
     */
    private static final int INIT_2ND_COMMETS_COUNT = 4;

    private ITopicDetailItemClickListener mItemClickListener;
    /**
     * Side length in pixels of each thumbnail in the three-column image grid; the default of 100
     * stays if calculateImageSize fails.
     */
    private int                           mImageSize   = 100;

    private TopicDao mTopicDao;

    /**
     * Reply-loading state for each top-level comment id: INIT (capped, loads in place), GROWING
     * (request pending) or GROWN (extra page appended; the next tap opens the full reply screen).
     */
    private HashMap<String, SecondCommentStatus> mStatusMap;

    public FeedsCommentsAdapter(Context context, ITopicDetailItemClickListener listener) {
        super(context);
        mItemClickListener = listener;
        mStatusMap = new HashMap<>();
        mTopicDao = new TopicDao(context);

        calculateImageSize();
    }

    /**
     * Subtracts the row's fixed horizontal insets (50, 12, 2×5 and 2×13 dp) from the screen width
     * and splits the rest three ways. On a 360 dp screen at density 1 that is (360−50−12−10−26)/3
     * = 87 px. A context that is not an Activity fails the cast, and the default is kept.
     */
    private void calculateImageSize() {
        try {
            mImageSize = (UiUtils.getScreenWidth((Activity) mContext) - UiUtils.dip2px(mContext, 50) - UiUtils.dip2px(mContext, 12)
                    - UiUtils.dip2px(mContext, 5) * 2 - UiUtils.dip2px(mContext, 13) * 2) / 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list; a null or empty list leaves only the placeholder item, which
     * getView draws as a blank view. All states are reset to INIT, so every comment is capped at
     * four replies again.
     */
    @Override
    public void setDataList(List<CommentBean> list) {
        if (list != null) {
            super.bean = list;
            if (super.bean.isEmpty()) {
                addFadeItem();
            }
        } else {
            super.bean = new ArrayList<>();
            addFadeItem();
        }

        mStatusMap.clear();
        for (CommentBean bean : super.bean) {
            mStatusMap.put(bean.getId(), SecondCommentStatus.INIT);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a page, skipping any comment whose id is already listed. Ids from earlier in the
     * same page count too, so duplicates inside the page are also dropped.
     */
    @Override
    public void addDataList(List<CommentBean> list) {
        if (list == null) {
            return;
        }
        // Drops the lone placeholder only when real items arrive, so an empty page keeps the empty
        // state.
        if (!list.isEmpty() && super.bean.size() == 1 && super.bean.get(0).isEmptyView()) {
            super.bean.clear();
        }

        for (CommentBean bean : list) {
            boolean existed = false;
            for (CommentBean oldBean : super.bean) {
                if (bean.getId().equals(oldBean.getId())) {
                    existed = true;
                    break;
                }
            }
            if (!existed) {
                super.bean.add(bean);
                mStatusMap.put(bean.getId(), SecondCommentStatus.INIT);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removing the last real comment puts the placeholder back. A position out of range throws
     * inside the try, is only printed, and leaves the list unchanged.
     */
    @Override
    public void removeItem(int position) {
        try {
            mStatusMap.remove(super.bean.get(position).getId());

            super.bean.remove(position);
            if (getCount() == 0) {
                addFadeItem();
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A placeholder item, or any exception while binding, gives a bare View with no holder tag, so
     * that view is never reused as a comment row.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View v = view;
        ViewHolder holder;
        final CommentBean bean;
        try {
            if (null != v && v.getTag() != null) {
                holder = (ViewHolder) v.getTag();
            } else {
                v = mInflater.inflate(R.layout.topic_detail_comment_item, parent, false);
                holder = new ViewHolder();

                holder.rootView = (LinearLayout) v.findViewById(R.id.root_view);
                holder.item = (LinearLayout) v.findViewById(R.id.item);
                holder.topIcon = (ImageView) v.findViewById(R.id.top_icon);

                holder.avatar = (CircleImageView) v.findViewById(R.id.user_avatar);
                holder.avatarFrame = (ImageView) v.findViewById(R.id.avatar_frame);
                holder.imgVipFlag = (ImageView) UiUtils.findViewById(v, R.id.img_user_vip_flag);

                holder.gender = (ImageView) v.findViewById(R.id.gender);

                holder.username = (TextView) v.findViewById(R.id.user_name);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.serverName = (TextView) v.findViewById(R.id.server_name);
                holder.rolename = (TextView) v.findViewById(R.id.role_name);
                holder.isOwner = (ImageView) v.findViewById(R.id.owner);

                holder.content = (TextView) v.findViewById(R.id.content);
                holder.images_grid = (GridLayout) v.findViewById(R.id.images_grid);
                holder.images_grid.setColumnCount(3);

                holder.secondComments = (LinearLayout) v.findViewById(R.id.second_comments);
                holder.div_2 = v.findViewById(R.id.div_2);
                holder.vipTag = v.findViewById(R.id.user_vip_icon);

                holder.vipContainer = (LinearLayout) v.findViewById(R.id.content_container);
                holder.vipMarkIv1 = (ImageView) v.findViewById(R.id.comment_vip_mark1);
                holder.vipMarkIv2 = (ImageView) v.findViewById(R.id.comment_vip_mark2);

                v.setTag(holder);
            }

            bean = getList().get(position);
            if (bean.isEmptyView()) {
                return new View(mContext);
            }

            // Theme colours and backgrounds are set again on every bind so that a recycled row
            // picks up the current day or night theme.
            TypedValue outValue = new TypedValue();
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, outValue, holder.item);
            ThemeUtil.setTextColor(R.attr.t_2, outValue, holder.time);
            ThemeUtil.setTextColor(R.attr.t_2, outValue, holder.serverName);
            ThemeUtil.setTextColor(R.attr.t_2, outValue, holder.rolename);
            ThemeUtil.setTextColor(R.attr.t_3, outValue, holder.content);

            if (ThemeUtil.isNight()) {
                holder.secondComments.setBackgroundResource(R.drawable.bg_night_feed_seconed_commit);
            } else {
                holder.secondComments.setBackgroundResource(R.drawable.bg_feed_seconed_commit);
            }

            ThemeUtil.setBackGroundResource(R.attr.b_2, outValue, holder.rootView);
            ThemeUtil.setBackGroundColor(R.attr.l_3, outValue, holder.div_2);

            bindDataToView(holder, bean, position);
            setListener(holder, bean, position);
        } catch (Exception e) {
            return new View(mContext);
        }

        return v;
    }

    /**
     * Listeners are re-created on each bind because they capture the position and bean of the row
     * being shown.
     */
    private void setListener(final ViewHolder holder, final CommentBean bean, final int position) {
        // 点击item回调事件
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onCommentItemClick(position);
            }
        });

        // The avatar and the user name both send the same user-open callback.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onUserAvatarClick(bean);
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onUserAvatarClick(bean);
            }
        });

        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long-press menu is anchored to the text when there is any, and to the whole
                // row otherwise.
                if (TextUtils.isEmpty(bean.getContent())) {
                    mItemClickListener.onCommentItemLongClick(position, bean, holder.item);
                } else {
                    mItemClickListener.onCommentItemLongClick(position, bean, holder.content);
                }
                // Returning true consumes the long press, so the item's click listener does not
                // also run on release.
                return true;
            }
        });
        holder.vipTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
            }
        });
    }

    private void bindDataToView(ViewHolder holder, CommentBean bean, int position) {
        holder.topIcon.setVisibility(View.GONE);

        ImageLoader.getInstance()
                .displayImage(bean.getAvatar_url(), holder.avatar, GlobalDefine.avatarImageOption, new AnimateFirstDisplayListener());
        AvatarMaskManager.getInstance().loadMaskIcon(mContext, bean.getUserLogoFrameId(), holder.avatarFrame);

        // INVISIBLE rather than GONE keeps the flag's space, so name alignment does not depend on
        // certification.
        if (bean.getCertification_title() == 1) {
            holder.imgVipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.imgVipFlag.setVisibility(View.INVISIBLE);
        }
        holder.username.setText(bean.getUser_name());

        // VIP styling needs both the remote config switch and the user's VIP status; if either is
        // off, the plain style below is used.
        boolean isVipUser = AppEngine.getInstance().getUserInfoHelper().isVipUser(bean.getIs_vip());
        boolean isEffectOpened = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        int nameColor = ThemeUtil.getTextColor(mContext, R.attr.t_1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.vipContainer.getLayoutParams();
        // Builds fresh wrap-content params when the container has none yet; the cast assumes it
        // sits in a RelativeLayout.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (isEffectOpened && isVipUser) {
            int horizontalPadding = UiUtils.dip2px(mContext, 13);
            int verticalPadding = UiUtils.dip2px(mContext, 11);
            int verticalMargin = UiUtils.dip2px(mContext, 10);
            nameColor = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, nameColor);

            holder.vipContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            lp.topMargin = verticalMargin;
            lp.bottomMargin = verticalMargin;
            holder.vipContainer.setLayoutParams(lp);
            if (ThemeUtil.isNight()) {
                holder.vipContainer.setBackgroundResource(R.drawable.bg_vip_comment_night);
            } else {
                holder.vipContainer.setBackgroundResource(R.drawable.bg_vip_comment);
            }

            holder.vipTag.setVisibility(View.VISIBLE);
            holder.vipMarkIv1.setVisibility(View.VISIBLE);
            holder.vipMarkIv2.setVisibility(View.VISIBLE);
        } else {
            // Padding, margins, background and marks are reset to zero here because a recycled row
            // may still carry VIP styling from another comment.
            holder.vipContainer.setBackgroundResource(0);
            holder.vipContainer.setPadding(0, 0, 0, 0);
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            holder.vipContainer.setLayoutParams(lp);
            holder.vipMarkIv1.setVisibility(View.GONE);
            holder.vipMarkIv2.setVisibility(View.GONE);
            holder.vipTag.setVisibility(View.GONE);
        }
        holder.username.setTextColor(nameColor);

        holder.time.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));

        holder.serverName.setVisibility(View.GONE);
        holder.gender.setVisibility(View.GONE);

        //这个是区分楼主标记
        if ("1".equals(bean.getIs_lz())) {
            holder.isOwner.setVisibility(View.VISIBLE);
        } else {
            holder.isOwner.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            FaceImgUtil util = new FaceImgUtil(mContext, holder.content, bean.getContent());
            util.loadText();
        }

        // 是否有图片要显示
        bindImagesData(holder, bean.getImages());

        // 以下是回复的楼层
        updateSecondComents(holder.secondComments, bean, position);
    }

    /**
     * 对回复的楼层图片进行加载
     */
    private void bindImagesData(ViewHolder holder, ArrayList<FeedsImageBean> images) {
        // Images must be a non-null list; a null list throws here, and getView's catch turns the
        // row blank.
        if (images.isEmpty()) {
            holder.images_grid.setVisibility(View.GONE);
            return;
        }

        holder.images_grid.setVisibility(View.VISIBLE);
        // The full-size and thumbnail URL lists hold every image, so the pager can browse all of
        // them even if the grid has fewer cells.
        final ArrayList<UrlsBean> urls = new ArrayList<>();
        final ArrayList<String> thumbUrls = new ArrayList<>();
        for (FeedsImageBean bean : images) {
            UrlsBean urlBean = new UrlsBean();
            urlBean.setUrl(bean.getUrl());
            urls.add(urlBean);

            thumbUrls.add(bean.getSmall_url());
        }

        int size = images.size();
        // The number of cells is fixed by the inflated layout. Cells past the image count are
        // hidden, and images past the cell count get no cell.
        for (int i = 0; i < holder.images_grid.getChildCount(); i++) {
            ImageView imageView = (ImageView) holder.images_grid.getChildAt(i);
            imageView.getLayoutParams().width = mImageSize;
            imageView.getLayoutParams().height = mImageSize;

            if (i < size) {
                imageView.setVisibility(View.VISIBLE);
                // Clearing the bitmap first stops a recycled cell from briefly showing another
                // comment's thumbnail while the new one loads.
                imageView.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(images.get(i).getSmall_url(), imageView,
                        GlobalDefine.topicImageOption,
                        GlobalDefine.getImageLoadingListenerForEmtpy());

                openImages(imageView, i, urls, thumbUrls);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opening the pager needs the context to be a TopicDetailActivity, because the shared-element
     * transition is configured on it.
     */
    private void openImages(final ImageView imageView, final int pos, final ArrayList<UrlsBean> urls, final ArrayList<String> thumbUrls) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isImageLoaded = false;
                try {
                    // If the tag is unset, unboxing null throws; the catch leaves it false, meaning
                    // not loaded.
                    isImageLoaded = (boolean) imageView.getTag(R.id.tag_image_loaded);
                } catch (Exception e) {
                }

                ((TopicDetailActivity) mContext).setTransitionInWebView(false);
                final boolean finalImageLoaded = isImageLoaded;
                // The finder hands the activity the grid cell at the index it asks for, so the
                // return transition can go back to the matching thumbnail; it gives null when the
                // index is past the child count.
                ViewParent parent = imageView.getParent();
                if (null != parent && parent instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) parent;
                    ((TopicDetailActivity) mContext).setTransitionViewFinder(new Fun1<Integer, View>() {
                        @Override
                        public View call(Integer index) {
                            return viewGroup.getChildCount() >= index ? viewGroup.getChildAt(index) : null;
                        }
                    });
                }
                // The pager opens only once storage permission is granted, starting at the tapped
                // index with the thumbnail's current size and loaded flag; if permission is
                // denied, only a toast is shown.
                PermissionManager.Storage(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        Intent intent = ImagePagerActivity.createIntent(mContext, urls,
                                thumbUrls,
                                thumbUrls,
                                pos,
                                imageView.getWidth(),
                                imageView.getHeight(),
                                finalImageLoaded);

                        ActivityUtils.nextWithTransition((Activity) mContext, intent, imageView,
                                ViewHDImageFragment.getTransitionName(imageView.getContext(), pos));
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(mContext, "未授权存储权限，无法查看大图");
                    }
                });
            }
        });
    }

    /**
     * 对该楼层下的回复进行加载
     */
    @SuppressWarnings("unchecked")
    private void updateSecondComents(LinearLayout commentLayout, CommentBean bean, final int position) {
        // Rebuilds the reply block from scratch on every bind, since recycled rows still hold the
        // reply views of an earlier comment.
        if (bean == null || commentLayout == null) {
            return;
        }

        try {
            if (bean.getComments().size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
            } else {
                commentLayout.setVisibility(View.GONE);
            }

            commentLayout.removeAllViews();

            // 首次进入最多只显示4条评论
            SecondCommentStatus commentStatus = mStatusMap.get(bean.getId());
            // Outside INIT every loaded reply is shown; in INIT the count is capped, e.g. 6 loaded
            // replies show 4.
            int count = bean.getComments().size();
            if (commentStatus == SecondCommentStatus.INIT) {
                count = Math.min(INIT_2ND_COMMETS_COUNT, bean.getComments().size());
            }
            for (int i = 0; i < count; i++) {
                final CommentBean comment = bean.getComments().get(i);
                // Each reply is inflated as a single TextView; its link movement method lets the
                // long press reach the listener while inline links stay tappable.
                TextView secondItem = (TextView) mInflater.inflate(R.layout.topic_detail_2nd_comment_item, commentLayout, false);
                FaceImgUtil faceImgUtil = new FaceImgUtil(mContext, secondItem, comment, false);
                faceImgUtil.loadText();
                secondItem.setHighlightColor(ThemeUtil.getTextColor(mContext, R.color.transparent));
                secondItem.setMovementMethod(LongClickLinkMovementMethod.getInstance());
                // Reply listeners carry both the parent row position and the reply's index within
                // that row.
                secondItem.setOnLongClickListener(secondTextOnLongClickListener(secondItem, comment, position, i));
                secondItem.setOnClickListener(secondTextOnClickListener(position, i));
                commentLayout.addView(secondItem);
            }

            View footer = SecondCommentHelper.addFooter(commentLayout);
            commentLayout.setPadding(UiUtils.dip2px(mContext, 7), 0, 0, 0);

            // The remaining count compares the server's total with the number drawn. With a total
            // of 9 and 4 drawn, the footer offers 5 more; after a page of 10 is appended to 6
            // replies (GROWN), a total of 20 leaves 4.
            int total = Integer.parseInt(bean.getComment_count());
            int leftCount = total - count;
            if (leftCount <= 0) {
                SecondCommentHelper.hideFooter(footer);
            } else {
                // Extra bottom padding is added only when the footer is showing.
                commentLayout.setPadding(UiUtils.dip2px(mContext, 7), 0, 0, UiUtils.dip2px(mContext, 5));
                if (commentStatus == SecondCommentStatus.INIT) {
                    SecondCommentHelper
                            .showLoadMoreFooter(footer, leftCount, new LoadMoreListener(bean, footer));
                } else if (commentStatus == SecondCommentStatus.GROWN) {
                    if (total > count) {
                        SecondCommentHelper
                                .showLoadMoreFooter(footer, leftCount, new LoadMoreListener(bean, footer));
                    } else {
                        SecondCommentHelper.hideFooter(footer);
                    }
                } else {
                    // GROWING shows the loading footer; so does an id that has no entry in
                    // mStatusMap.
                    SecondCommentHelper.showLoadingFooter(footer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private View.OnClickListener secondTextOnClickListener(final int position, final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onSecondCommentItemClick(position, index);
            }
        };
    }

    private View.OnLongClickListener secondTextOnLongClickListener(final View v, final CommentBean bean, final int position,
                                                                   final int index) {
        return new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View longView) {
                mItemClickListener.onSecondCommentLongClick(position, index, bean, v);
                return true;
            }
        };
    }

    /**
     * The request id is the parent comment's numeric id, as set by loadMoreHere, so its string
     * form finds the parent again. The page is appended to the replies that are already loaded.
     */
    @Override
    public void onSuccess(long requestId, BaseBean response) {
        String commentId = String.valueOf(requestId);
        try {
            CommentDetailDataBean rslt = (CommentDetailDataBean) response;
            if (rslt != null) {
                if (rslt.getData() != null && rslt.getData().getPost() != null && rslt.getData().getComments() != null) {
                    CommentBean targetBean = null;
                    for (CommentBean bean : super.bean) {
                        if (bean.getId().equals(commentId)) {
                            targetBean = bean;
                            break;
                        }
                    }

                    ArrayList<CommentBean> list = rslt.getData().getComments();
                    targetBean.getComments().addAll(list);
                    // GROWN makes the next load-more tap open the full reply screen instead of
                    // fetching here again.
                    mStatusMap.put(commentId, SecondCommentStatus.GROWN);
                } else {
                    // An incomplete response resets the state to INIT and returns without calling
                    // notifyDataSetChanged.
                    mStatusMap.put(commentId, SecondCommentStatus.INIT);
                    return;
                }
            } else {
                mStatusMap.put(commentId, SecondCommentStatus.INIT);
                return;
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or no parent with this id, resets the state to
            // INIT; the list is then refreshed so the load-more footer comes back.
            mStatusMap.put(String.valueOf(requestId), SecondCommentStatus.INIT);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onError(VolleyError error, long requestId) {
        // A failed request goes back to INIT, so the footer offers load more again once the list
        // refreshes.
        mStatusMap.put(String.valueOf(requestId), SecondCommentStatus.INIT);
        notifyDataSetChanged();
    }

    /**
     * Built fresh for each footer on every bind; it holds the parent comment whose replies it
     * loads.
     */
    private class LoadMoreListener implements IPullToRefreshRetryListener {
        CommentBean mParentComment;

        public LoadMoreListener(CommentBean bean, View view) {
            mParentComment = bean;
        }

        @Override
        public void onRequestRetry() {

        }

        /**
         * The first tap loads a page in place, and a later tap opens the full reply screen. While
         * a request is pending (GROWING), taps do nothing, so no duplicate request is sent. A
         * comment with no loaded replies is ignored, because paging starts from the last loaded
         * reply.
         */
        @Override
        public void onRequestLoadMoreRetry() {
            if (mParentComment == null || mParentComment.getComments() == null || mParentComment.getComments().isEmpty()) {
                return;
            }

            SecondCommentStatus status = mStatusMap.get(mParentComment.getId());

            if (status == SecondCommentStatus.INIT) {
                loadMoreHere();
            } else if (status == SecondCommentStatus.GROWN) {
                Bundle data = new Bundle();
                data.putString("comment_id", mParentComment.getId());

                ActivityUtils.next((Activity) mContext, SecondCommentListActivity.class, data);
            }
        }

        private void loadMoreHere() {
            try {
                // A non-numeric id throws here and is only printed, so no request is sent and the
                // state stays INIT.
                long id = Long.parseLong(mParentComment.getId());
                int size = mParentComment.getComments().size();
                // The sort value of the last loaded reply is the cursor, so the server returns the
                // replies that follow it.
                String sort = mParentComment.getComments().get(size - 1).getSort();

                HashMap<String, String> params = new HashMap<>();
                params.put("params[commentId]", mParentComment.getId());
                params.put("params[sort]", sort);
                //每次请求的评论条数
                params.put("params[pageSize]", "10");

                mTopicDao.getCommentList(params, id, true, FeedsCommentsAdapter.this);

                // The state is set to GROWING right after the request is sent, and the refresh
                // swaps the footer to its loading form.
                mStatusMap.put(mParentComment.getId(), SecondCommentStatus.GROWING);

                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the looked-up views of one inflated comment row and is stored as the row's tag so
     * recycled views skip the lookups.
     */
    private static class ViewHolder {
        LinearLayout     rootView;
        LinearLayout     item;
        ImageView        topIcon;
        CircleImageView avatar;
        ImageView        avatarFrame;
        ImageView        gender;

        TextView         username;
        TextView         time;
        TextView         serverName;
        TextView         rolename;
        ImageView        isOwner;

        TextView         content;
        GridLayout       images_grid;

        LinearLayout     secondComments;

        View             div_2;
        ImageView        imgVipFlag;

        View             vipTag;

        LinearLayout     vipContainer;
        ImageView        vipMarkIv1;
        ImageView        vipMarkIv2;

    }
}
