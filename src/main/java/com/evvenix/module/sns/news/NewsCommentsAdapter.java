/*
 * Adapts a list of comment records into news comment rows, each showing an avatar, a name with
 * optional VIP styling, the publish time, a like count, the text, up to a grid of images, and a
 * quoted parent comment or a notice that it was removed. getView reuses or inflates a row and
 * reapplies theme colours, which also stores the body text colour in mTextColor. It then calls
 * bindDataToView, which reads mTextColor through processContent, so the colour must be set first.
 * Finally setListener wires the row, and every click is passed to the
 * ITopicDetailItemClickListener given at construction. Tapping an image asks for storage
 * permission and then opens ImagePagerActivity with a shared-element transition.
 */
package com.evvenix.module.sns.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.UpDownCacheHelper;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.adapter.AbstractCommentsAdapter;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.fragment.ViewHDImageFragment;
import com.evvenix.module.sns.topic.listener.ITopicDetailItemClickListener;
import com.evvenix.module.sns.topic.utils.FaceImgUtil;
import com.evvenix.module.sns.topic.widget.NoLineClickSpan;
import com.evvenix.permission.PermissionManager;
import com.evvenix.report.AvatarMaskManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.support.transition.Fun1;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentsAdapter extends AbstractCommentsAdapter {

    /**
     * Side of a square grid cell in pixels; 100 stays in use if calculateImageSize fails.
     */
    private int mImageSize = 100;
    private Context context;
    /**
     * Receives every click, long click and like request from the rows; the adapter only forwards
     * them.
     */
    private ITopicDetailItemClickListener mItemClickListener;
    /**
     * Written on each getView from the t_6 theme attribute and read by processContent when it
     * colours new text views.
     */
    private int mTextColor;


    /**
     * Works out the image cell size once, so a later change in screen width does not resize cells.
     */
    public NewsCommentsAdapter(Context context, ITopicDetailItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.mItemClickListener = itemClickListener;
        calculateImageSize();
    }

    @Override
    public void addFadeItem() {

    }

    /**
     * Splits the width left after fixed dp insets into three equal columns to match the
     * three-column grid in bindImagesData.
     */
    private void calculateImageSize() {
        try {
            // For a 1080 px screen at 3 px per dp, the insets are 50+12+10+26 = 98 dp = 294 px, so
            // the cell is (1080-294)/3 = 262 px. If the context is not an Activity the cast
            // throws, the error is caught, and 100 stays.
            mImageSize = (UiUtils.getScreenWidth((Activity) mContext) - UiUtils.dip2px(mContext, 50) - UiUtils.dip2px(mContext, 12) - UiUtils.dip2px(mContext, 5) * 2 - UiUtils.dip2px(mContext, 13) * 2) / 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Throwable during binding yields an empty View, so one bad row shows blank instead of
     * stopping the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {


            ViewHolder holder;
            // A recycled view without a ViewHolder tag is treated like no view, and a fresh row is
            // inflated.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.news_comment_item,
                        parent, false);
                holder = new ViewHolder();
                holder.root = (LinearLayout) convertView.findViewById(R.id.root_view);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
                holder.avatarFrame = (ImageView) convertView.findViewById(R.id.avatar_frame);

                holder.imgVipFlag = (ImageView) UiUtils.findViewById(convertView, R.id.img_user_vip_flag);

                holder.username = (TextView) convertView.findViewById(R.id.username);
                holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
                holder.upCount = (TextView) convertView.findViewById(R.id.up_count);
                holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.content_container);
                holder.deletedQuoted = (TextView) convertView.findViewById(R.id.deleted_quoted);
                holder.quotedComment = (RelativeLayout) convertView.findViewById(R.id.quoted_comment);
                holder.quotedUsername = (TextView) convertView.findViewById(R.id.quoted_username);
                holder.quotedContentContainer = (LinearLayout) convertView.findViewById(R.id.quoted_content_container);

                holder.div = convertView.findViewById(R.id.div);
                holder.vipMarkIv1 = (ImageView) convertView.findViewById(R.id.comment_vip_mark1);
                holder.vipMarkIv2 = (ImageView) convertView.findViewById(R.id.comment_vip_mark2);
                holder.userVipIv = (ImageView) convertView.findViewById(R.id.user_vip_icon);

                // Tagging the row with its holder lets later binds skip every findViewById lookup.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Resources.Theme theme = context.getTheme();
            TypedValue typedValue = new TypedValue();
            // Theme colours are set again on every bind, so a recycled row follows the current day
            // or night theme.
            ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, convertView);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.upCount);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.publishTime);


            ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.deletedQuoted);
            ThemeUtil.setBackGroundColor(R.attr.b_5, typedValue, holder.deletedQuoted);
            ThemeUtil.setBackGroundColor(R.attr.l_3, typedValue, holder.div);
            ThemeUtil.setBackGroundColor(R.attr.b_5, typedValue, holder.quotedComment);
            // Must run before bindDataToView, because processContent colours the new text views
            // with this value.
            mTextColor = ThemeUtil.getTextColor(context, R.attr.t_6, typedValue);


            // Position indexes the superclass list directly, so the list and the reported count
            // must stay in step.
            final CommentBean commentBean = getList().get(position);
            bindDataToView(holder, commentBean, position);
            setListener(holder, commentBean, position);

            return convertView;
        } catch (Throwable e) {
            return new View(mContext);
        }
    }

    /**
     * Listeners are replaced on every bind, because a recycled row would otherwise keep the
     * previous comment and position in its closures.
     */
    private void setListener(final ViewHolder holder, final CommentBean commentBean, final int position) {
        holder.upCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no connection, only the network prompt is shown and the like is neither
                // animated nor forwarded.
                if (!NetworkUtils.isConnect(mContext)) {
                    NetworkUtils.checkNetWork(mContext);
                    return;
                }
                // A like is forwarded only when is_up is exactly "0"; any other value, including
                // null, shows the already-liked toast.
                if ("0".equals(commentBean.getIs_up())) {
                    holder.upCount.startAnimation(animation);
                    mItemClickListener.onCommentUpClick(position);
                } else {
                    ToastUtil.showToast(mContext, "您已经点过赞了");
                }
            }
        });
        // Avatar and username both open the same user, through onUserAvatarClick with this
        // comment.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemClickListener.onUserAvatarClick(commentBean);
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemClickListener.onUserAvatarClick(commentBean);
            }
        });

        // Passes the content container so the listener can use the row's text area, for example as
        // an anchor.
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItemClickListener.onCommentItemClick(position, commentBean, holder.contentContainer);
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onCommentItemLongClick(position, commentBean, holder.contentContainer);
                // Returning true consumes the long press, so the row's click listener does not
                // also run on release.
                return true;
            }
        });

        // Opens the VIP info page; this icon is visible only in the VIP branch of bindDataToView.
        holder.userVipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
            }
        });
    }

    /**
     * Sets every visible field of a row. Each branch undoes what the other applies, so a recycled
     * row carries no leftover VIP styling, quote or images.
     */
    private void bindDataToView(ViewHolder holder, CommentBean commentBean, int position) {
        ImageLoader.getInstance().displayImage(commentBean.getAvatar_url(),
                holder.avatar, GlobalDefine.avatarImageOption,
                new AnimateFirstDisplayListener());
        AvatarMaskManager.getInstance().loadMaskIcon(mContext,
                commentBean.getUserLogoFrameId(), holder.avatarFrame);

        //show vip
        boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(commentBean.getIs_vip());
        // VIP styling needs both the user's VIP status and this remote flag; either alone gives
        // the plain layout.
        boolean mask = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        int color = ThemeUtil.getTextColor(mContext, R.attr.t_1);
        RelativeLayout.LayoutParams contentContainerParams = (RelativeLayout.LayoutParams) holder.contentContainer.getLayoutParams();
        // Falls back to new wrap-content params when the container has none yet, so the margin
        // writes below have a target.
        if (null == contentContainerParams) {
            contentContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The VIP look pads the content 13 by 11 dp, adds 10 dp of vertical margin, picks a night
        // or day background and shows both marks.
        if (isVip && mask) {
            final int paddingLeftRight = UiUtils.dip2px(mContext, 13);
            final int paddingTopBottom = UiUtils.dip2px(mContext, 11);
            final int marginTopBottom = UiUtils.dip2px(mContext, 10);
            color = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, color);
            holder.userVipIv.setVisibility(View.VISIBLE);
            holder.contentContainer.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            contentContainerParams.topMargin = marginTopBottom;
            contentContainerParams.bottomMargin = marginTopBottom;
            holder.contentContainer.setLayoutParams(contentContainerParams);
            if (ThemeUtil.isNight()) {
                holder.contentContainer.setBackgroundResource(R.drawable.bg_vip_comment_night);
            } else {
                holder.contentContainer.setBackgroundResource(R.drawable.bg_vip_comment);
            }
            holder.vipMarkIv1.setVisibility(View.VISIBLE);
            holder.vipMarkIv2.setVisibility(View.VISIBLE);
        } else {
            // Resets padding, margins, background and marks to zero or hidden, clearing VIP
            // styling a recycled row may still carry.
            holder.userVipIv.setVisibility(View.GONE);
            holder.contentContainer.setBackgroundResource(0);
            holder.contentContainer.setPadding(0, 0, 0, 0);
            contentContainerParams.topMargin = 0;
            contentContainerParams.bottomMargin = 0;
            holder.contentContainer.setLayoutParams(contentContainerParams);
            holder.vipMarkIv1.setVisibility(View.GONE);
            holder.vipMarkIv2.setVisibility(View.GONE);
        }
        // Colour is t_1, or the VIP name colour in the VIP branch.
        holder.username.setTextColor(color);
        holder.username.setText(commentBean.getUser_name());

        holder.publishTime.setText(DateUtils.newFriendlyTime(commentBean.getPublish_time()));

        // Runs before the count is displayed, so a like cached on this device already shows in the
        // number and the icon.
        checkUpCache(commentBean);

        // A count of exactly "0" shows no number; any other string, including an empty one, is
        // shown as it is.
        if ("0".equals(commentBean.getGood_count())) {
            holder.upCount.setText("");
        } else {
            holder.upCount.setText(commentBean.getGood_count());
        }

        // 标识vip用户
        if (commentBean.getCertification_title() == 1) {
            // Uses INVISIBLE rather than GONE, so the flag's space is kept and the header layout
            // does not shift.
            holder.imgVipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.imgVipFlag.setVisibility(View.INVISIBLE);
        }

        // Both like icons are loaded on every bind; setCompoundDrawables draws with the bounds
        // given, so each is sized to its own minimum size first.
        final Resources resources = mContext.getResources();
        //顶
        final Drawable pUp = resources.getDrawable(R.drawable.global_up_p);
        final Drawable up = resources.getDrawable(R.drawable.global_up_d);
        pUp.setBounds(0, 0, pUp.getMinimumWidth(), pUp.getMinimumHeight());
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());

        // is_up of "0" shows the plain icon and "1" the pressed one; any other value leaves
        // whatever icon the recycled row had.
        if ("0".equals(commentBean.getIs_up())) {
            holder.upCount.setCompoundDrawables(up, null, null, null);
        } else if ("1".equals(commentBean.getIs_up())) {
            holder.upCount.setCompoundDrawables(pUp, null, null, null);
        }
        String str = commentBean.getContent();
        // The container is reused, so old text and image views are removed before new ones are
        // added.
        holder.contentContainer.removeAllViews();

        // The row's own comment is marked true here, and the quoted comment below is marked false.
        commentBean.setDelete(true);
        if (!TextUtils.isEmpty(str)) {
            processContent(position, holder.contentContainer, holder.root, commentBean, str);
        }

        // Images go after the text view, in the same container, so they appear below it.
        bindImagesData(holder, commentBean.getImage_urls());

        // Without a parent, both the quote block and the removed notice are hidden and binding
        // ends here.
        if (commentBean.getParent() == null) {
            holder.quotedComment.setVisibility(View.GONE);
            holder.deletedQuoted.setVisibility(View.GONE);
            return;
        }

        final CommentBean quotedCommentBean = commentBean.getParent();

        String commentContent = quotedCommentBean.getContent();
        // picCount is 0 when the list is null, and then no hint text is added.
        final int picCount = quotedCommentBean.getImage_urls() != null ? quotedCommentBean.getImage_urls().size() : 0;
        if (quotedCommentBean.getImage_urls() != null && picCount != 0) {
            String quotedImgHint = "";
            // The format string is applied once per image, and each pass gets the previous result
            // as its argument, so the hint builds up one step per image.
            for (int i = 0; i < picCount; i++) {
                quotedImgHint = String.format(mContext.getResources().getString(R.string.include_comment_pic), quotedImgHint);
            }
            commentContent = commentContent + quotedImgHint;
        }

        // Only status "1" shows the quote; any other status shows the built text in the removed
        // notice instead.
        if (quotedCommentBean.getStatus().equals("1")) {
            holder.quotedComment.setVisibility(View.VISIBLE);
            holder.deletedQuoted.setVisibility(View.GONE);

            // check the user vip
            String userName = quotedCommentBean.getUser_name();
            boolean quotedSocketUser = AppEngine.getInstance().getUserInfoHelper().isVipUser(quotedCommentBean.getIs_vip());

            int quotedUserColor = ThemeUtil.getTextColor(mContext, R.attr.t_5);
            // Same VIP test as the main row: the quoted user's status together with the remote
            // flag.
            if (quotedSocketUser && mask) {
                quotedUserColor = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, quotedUserColor);
                // The literal "vip1" only holds a place in the text and is drawn as the vip_ic
                // image by the ImageSpan.
                StringBuilder name = new StringBuilder(userName).append("  ").append("vip1");
                final SpannableString spannableString = new SpannableString(name.toString());
                ImageSpan span = new ImageSpan(mContext, R.drawable.vip_ic);
                // For the user name "Tom", start is 3+2 = 5 and end is 5+4 = 9, so the name plus
                // spaces covers 0 to 5 and the icon covers 5 to 9.
                int start = userName.length() + "  ".length();
                int end = start + "vip1".length();
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Separate clickable spans let a tap on the icon open VIP info and a tap on the
                // name open the quoted user.
                NoLineClickSpan onClickVipIcon = new NoLineClickSpan(null) {
                    @Override
                    public void onClick(View widget) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
                    }
                };
                NoLineClickSpan onClickUsername = new NoLineClickSpan(null) {
                    @Override
                    public void onClick(View widget) {
                        mItemClickListener.onUserAvatarClick(quotedCommentBean);
                    }
                };
                spannableString.setSpan(onClickUsername, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(onClickVipIcon, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan fgSpan = new ForegroundColorSpan(quotedUserColor);
                spannableString.setSpan(fgSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Clickable spans in a TextView respond only when LinkMovementMethod is set.
                holder.quotedUsername.setMovementMethod(LinkMovementMethod.getInstance());
                holder.quotedUsername.setText(spannableString);
            } else {
                // Without spans, the whole name view gets a plain click listener for the quoted
                // user.
                holder.quotedUsername.setText(userName);
                holder.quotedUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onUserAvatarClick(quotedCommentBean);
                    }
                });
            }

            // Applies the colour to the whole view as well; in the VIP branch the name range
            // already has a span of the same colour.
            holder.quotedUsername.setTextColor(quotedUserColor);

            // Cleared for the same reason as the main container, since the quote area is also
            // reused.
            holder.quotedContentContainer.removeAllViews();

            quotedCommentBean.setDelete(false);

            if (!TextUtils.isEmpty(commentContent)) {
                processContent(position, holder.quotedContentContainer, holder.quotedComment, quotedCommentBean, commentContent);
            }

            holder.quotedComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mItemClickListener.onCommentItemClick(position, quotedCommentBean, holder.quotedContentContainer);
                }
            });

            holder.quotedComment.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Quoted long clicks go to a separate callback with 0 as its second argument,
                    // not onCommentItemLongClick.
                    mItemClickListener.onSecondCommentLongClick(position, 0, quotedCommentBean, holder.quotedContentContainer);
                    // Returning true consumes the long press, as with the main row's long click.
                    return true;
                }
            });
        } else {
            // A removed or hidden parent shows only its plain text here, with no name, and a tap
            // still reports the parent comment.
            holder.deletedQuoted.setVisibility(View.VISIBLE);
            holder.quotedComment.setVisibility(View.GONE);

            holder.deletedQuoted.setText(commentContent);

            holder.deletedQuoted.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mItemClickListener.onCommentItemClick(position, quotedCommentBean, holder.deletedQuoted);
                }
            });
        }
    }

    /**
     * Does nothing for a null or empty list, so the container keeps only its text.
     */
    private void bindImagesData(ViewHolder holder, ArrayList<FeedsBean.FeedsImageBean> imageBeans) {
        if (imageBeans == null || imageBeans.size() == 0) {
            return;
        }

        final View imagesLayout = LayoutInflater.from(mContext).inflate(R.layout.comment_pic_layout, null);
        final GridLayout grid = (GridLayout) imagesLayout.findViewById(R.id.images_grid);

        // Three columns, matching the division by three in calculateImageSize.
        grid.setColumnCount(3);
        // Parallel lists in the same order: full-size URLs wrapped in UrlsBean, and small URLs,
        // both passed to the image pager.
        final ArrayList<UrlsBean> orignalUrls = new ArrayList<UrlsBean>();
        final ArrayList<String> smallUrls = new ArrayList<String>();

        for (FeedsBean.FeedsImageBean feeds : imageBeans) {
            final UrlsBean url = new UrlsBean();
            url.setUrl(feeds.getUrl());
            orignalUrls.add(url);
            smallUrls.add(feeds.getSmall_url());
        }

        final int imageCount = imageBeans.size();
        // Loops over the cells already in the inflated layout, so the number of images shown is
        // capped by the child count of the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView imageView = (ImageView) grid.getChildAt(i);

            imageView.getLayoutParams().width = mImageSize;
            imageView.getLayoutParams().height = mImageSize;

            // The first imageCount cells show images and the rest are GONE, taking no grid space.
            if (i < imageCount) {
                imageView.setVisibility(View.VISIBLE);
                // Clears the bitmap first so the cell does not show an earlier image while the new
                // one loads.
                imageView.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(imageBeans.get(i).getSmall_url(),
                        imageView,
                        GlobalDefine.topicImageOption, GlobalDefine
                                .getImageLoadingListenerForEmtpy());
                openImages(imageView, i, orignalUrls, smallUrls);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        // Gives the image block a 10 dp gap above the text.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtils.dip2px(mContext, 10);
        imagesLayout.setLayoutParams(lp);

        holder.contentContainer.addView(grid);
    }

    /**
     *  @param imageView    : 图片的view
     * @param pos          : 图片位置
     * @param orignalUrls  : 原图集
     * @param compressUrls : 压缩图集
     */
    private void openImages(final ImageView imageView, final int pos,
                            final ArrayList<UrlsBean> orignalUrls, final ArrayList<String> compressUrls) {
        // Each cell gets its own listener, with its index, so the pager opens on the tapped image.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing tag unboxes null and throws; the catch leaves the flag false.
                boolean isImageLoaded = false;
                try {
                    isImageLoaded = (boolean) imageView.getTag(R.id.tag_image_loaded);
                } catch (Exception e) {
                }
                // Only the two news activities get a transition view finder; any other
                // BaseActivity opens the pager without one.
                Activity currentActivity = (BaseActivity) mContext;
                ViewParent parent = imageView.getParent();
                if (currentActivity instanceof NewsDetailActivity) {
                    ViewGroup container = null;
                    ((NewsDetailActivity) mContext).setTransitionInWebView(false);
                    if (parent != null && parent instanceof ViewGroup) {
                        container = (ViewGroup) parent;

                        // The finder maps a pager index to a child of this grid, so the return
                        // transition can find the matching cell.
                        ViewGroup finalContainer = container;
                        ((NewsDetailActivity) mContext).setTransitionViewFinder(new Fun1<Integer, View>() {
                            @Override
                            public View call(Integer integer) {
                                return finalContainer.getChildCount() >= integer ? finalContainer.getChildAt(integer) : null;
                            }
                        });
                    }
                } else if (currentActivity instanceof NewsCommentsActivity) {
                    ViewGroup container = null;
                    ((NewsCommentsActivity) mContext).setIsTransitionIn(false);

                    if (parent != null && parent instanceof ViewGroup) {
                        container = (ViewGroup) parent;
                        ViewGroup finalContainer = container;
                        ((NewsCommentsActivity) mContext).setTransitionViewFinder(new Fun1<Integer, View>() {
                            @Override
                            public View call(Integer integer) {
                                return finalContainer.getChildCount() >= integer ? finalContainer.getChildAt(integer) : null;
                            }
                        });
                    }
                }
                boolean finalIsImageLoaded = isImageLoaded;
                // The pager opens only after storage permission is granted; if it is denied, only
                // a toast is shown.
                PermissionManager.Storage(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Passes the cell's current pixel size and the loaded flag, so the pager
                        // can start its transition from this image.
                        Intent intent = ImagePagerActivity.createIntent(mContext, orignalUrls, compressUrls, compressUrls, pos, imageView.getWidth(), imageView.getHeight(), finalIsImageLoaded);
                        ActivityUtils.nextWithTransition(((Activity) mContext), intent, imageView,
                                ViewHDImageFragment.getTransitionName(imageView.getContext(), pos));

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Tells the user that without storage permission the large image cannot be
                        // viewed.
                        ToastUtil.showToast(mContext, "未授权存储权限，无法查看大图");

                    }
                });


            }
        });
    }

    /**
     * Shows a like cached on this device but not yet on the record by changing the record itself.
     * Once is_up becomes "1", later binds skip the increment, so the count rises only once.
     */
    private void checkUpCache(CommentBean commentBean) {
        if (commentBean == null) {
            return;
        }
        // Records already marked "1" are left alone, so a like the record already holds is not
        // counted twice.
        if (!"1".equals(commentBean.getIs_up())) {
            final int cacheUpAction = UpDownCacheHelper.getNewsCommentCacheUpAction(commentBean.getId());

            // 0 means an up action is cached for this comment
            if (cacheUpAction == 0) {
                if (!TextUtils.isEmpty(commentBean.getGood_count())) {
                    try {
                        // A count of "7" becomes "8"; a non-numeric count is left as is, but is_up
                        // is still set below.
                        int upCount = Integer.parseInt(commentBean.getGood_count());
                        upCount++;
                        commentBean.setGood_count(String.valueOf(upCount));
                    } catch (Exception e) {
                    }
                } else {
                    // An empty or null count means no likes yet, so the cached like makes it one.
                    commentBean.setGood_count("1");
                }
                // Marking the like also switches the icon to the pressed one and makes a later tap
                // show the already-liked toast.
                commentBean.setIs_up("1");
            }
        }
    }

    /**
     * Adds one new 16 sp text view in mTextColor to the container and lets FaceImgUtil fill it
     * from the content string. Only Error is caught here; exceptions reach the catch in getView.
     */
    private void processContent(final int position, final LinearLayout commentContainer, final ViewGroup contentContainer, final CommentBean commentBean, String content) {
        try {
            // A new view is made on every bind, which is why callers clear the container first.
            final TextView textView = new TextView(mContext);
            textView.setTextColor(mTextColor);
            textView.setTextSize(16);
            commentContainer.addView(textView);
            FaceImgUtil faceImgUtil = new FaceImgUtil(context, textView, content);
            faceImgUtil.loadText();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    private static class ViewHolder {

        TextView username;
        TextView publishTime;
        TextView upCount;
        CircleImageView avatar;
        ImageView avatarFrame;
        ImageView imgVipFlag;
        LinearLayout contentContainer;
        LinearLayout root;
        RelativeLayout quotedComment;
        TextView deletedQuoted;
        TextView quotedUsername;
        LinearLayout quotedContentContainer;
        View div;
        ImageView vipMarkIv1;
        ImageView vipMarkIv2;
        ImageView userVipIv;
    }
}
