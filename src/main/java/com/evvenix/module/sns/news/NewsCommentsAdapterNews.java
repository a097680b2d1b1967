/*
 * Shows a news article's comments in a RecyclerView: each row has the avatar, name, time, like
 * count, text, up to a grid of pictures and an optional quoted parent comment. setDataList stores
 * the list, inserting a single empty-view placeholder bean when there are no comments.
 * onBindViewHolder applies theme colours, bindDataToView fills the row, and setListener wires the
 * taps to the ITopicDetailItemClickListener passed to the constructor. mTextColor is set on every
 * bind before bindDataToView runs, because processContent reads it when it creates text views.
 * Tapping a picture asks for storage permission before opening ImagePagerActivity with a
 * shared-element transition.
 */
package com.evvenix.module.sns.news;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.evvenix.module.sns.helper.UpDownCacheHelper;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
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
import com.evvenix.support.lib.pullToRefresh.R;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.support.transition.Fun1;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentsAdapterNews extends RecyclerView.Adapter<NewsCommentsAdapterNews.NewsViewHolder> {

    /**
     * Backing list for the rows; it is the caller's own list when one is given, so placeholder
     * beans added here also appear in the caller's list.
     */
    private List<CommentBean> bean;
    /**
     * Receives every row interaction (like, avatar or name, item click and long click, quoted
     * comment taps); the code here never checks it for null.
     */
    private ITopicDetailItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Side length in pixels of each picture cell; stays 100 if calculateImageSize fails.
     */
    private int mImageSize = 100;
    /**
     * Content text colour read from the theme on each bind, then used by processContent.
     */
    private int mTextColor;

    /**
     * The context is later cast to Activity and BaseActivity, so an Activity is expected here.
     */
    public NewsCommentsAdapterNews(Context context, ITopicDetailItemClickListener mItemClickListener) {
        this.mContext = context;
        this.mItemClickListener = mItemClickListener;
        // Loaded once and shared by every row; played on the like button when a like is sent.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.up_animate);
        calculateImageSize();
    }

    /**
     * Splits the width left after fixed insets into three equal columns for the picture grid.
     */
    private void calculateImageSize() {
        try {
            // Subtracts 50 + 12 + 2×5 + 2×13 = 98 dp from the screen width and divides by 3; on a
            // 1080 px screen where 1 dp is 3 px this gives (1080 - 294) / 3 = 262 px. If the
            // context is not an Activity the cast throws, the exception is caught and the default
            // of 100 is kept.
            mImageSize = (UiUtils.getScreenWidth((Activity) mContext) - UiUtils.dip2px(mContext, 50) - UiUtils.dip2px(mContext, 12) - UiUtils.dip2px(mContext, 5) * 2 - UiUtils.dip2px(mContext, 13) * 2) / 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a reference to the given list rather than copying it, and redraws every row.
     */
    public void setDataList(List<CommentBean> data) {
        if (data != null) {
            this.bean = data;
            if (this.bean.isEmpty()) {
                // An empty list gets one placeholder bean, so the adapter reports one row instead
                // of zero.
                addFadeItem();
            }
        } else {
            // A null list is replaced by a new list holding just the placeholder.
            this.bean = new ArrayList<CommentBean>();
            addFadeItem();
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a bean flagged as an empty view; this method does not itself call
     * notifyDataSetChanged.
     */
    protected void addFadeItem() {
        CommentBean commentBean = new CommentBean();
        // The flag is the only field set on the placeholder; every other field keeps the bean's
        // defaults.
        commentBean.setEmptyView(true);
        this.bean.add(commentBean);
    }


    /**
     * Every row uses the same news_comment_item layout, and viewType is ignored.
     */
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(com.evvenix.module.sns.R.layout.news_comment_item, parent, false);
        return new NewsViewHolder(root);
    }

    /**
     * Theme colours are reapplied on each bind so that recycled rows follow the current day or
     * night theme.
     */
    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        mContext.getTheme();
        TypedValue typedValue = new TypedValue();

        ThemeUtil.setBackGroundColor(com.evvenix.module.sns.R.attr.b_2, typedValue, holder.itemView);
        ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_2, typedValue, holder.upCount);
        ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_2, typedValue, holder.publishTime);
        ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_2, typedValue, holder.deletedQuoted);
        ThemeUtil.setBackGroundColor(com.evvenix.module.sns.R.attr.b_5, typedValue, holder.deletedQuoted);
        ThemeUtil.setBackGroundColor(com.evvenix.module.sns.R.attr.l_3, typedValue, holder.div);
        ThemeUtil.setBackGroundColor(com.evvenix.module.sns.R.attr.b_5, typedValue, holder.quotedComment);
        // Must run before bindDataToView, because processContent gives new text views this colour.
        mTextColor = ThemeUtil.getTextColor(mContext, com.evvenix.module.sns.R.attr.t_6, typedValue);
        // An invalid position throws here; the placeholder bean is bound like any other comment.
        final CommentBean commentBean = bean.get(position);

        bindDataToView(holder, commentBean, position);

        setListener(holder, commentBean, position);
    }

    /**
     * Returns 0 until setDataList has been called, and at least 1 afterwards.
     */
    @Override
    public int getItemCount() {

        if (bean != null) {
            return bean.size();
        }

        return 0;
    }

    /**
     * Listeners capture this bind's bean and position, so each rebind replaces them with fresh
     * ones.
     */
    private void setListener(final NewsViewHolder holder, final CommentBean commentBean, final int position) {

        holder.upCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the network check runs and no like is sent.
                if (!NetworkUtils.isConnect(mContext)) {
                    NetworkUtils.checkNetWork(mContext);
                    return;
                }
                // Only a bean whose is_up is exactly "0" is sent to the listener; any other value
                // shows a toast saying the comment was already liked. The animation plays before
                // the callback.
                if ("0".equals(commentBean.getIs_up())) {
                    holder.upCount.startAnimation(animation);
                    mItemClickListener.onCommentUpClick(position);
                } else {
                    ToastUtil.showToast(mContext, "您已经点过赞了");
                }
            }
        });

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

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text container so the listener has the view the comment's text sits
                // in.
                mItemClickListener.onCommentItemClick(position, commentBean, holder.contentContainer);
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mItemClickListener.onCommentItemLongClick(position, commentBean, holder.contentContainer);
                return false;
            }
        });

        holder.userVipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the VIP icon opens the VIP info page through TopicHelper.
                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
            }
        });
    }

    /**
     * Shared like animation set in the constructor.
     */
    protected Animation animation;


    /**
     * Fills one row from a comment bean, including its quoted parent. Each branch resets whatever
     * the opposite branch set, because views are reused between rows.
     */
    private void bindDataToView(final NewsViewHolder holder, final CommentBean comment, final int pos) {
        //用户头像
        ImageLoader.getInstance().displayImage(comment.getAvatar_url(), holder.avatar, GlobalDefine.avatarImageOption, new AnimateFirstDisplayListener());
        //头像挂件
        AvatarMaskManager.getInstance().loadMaskIcon(mContext, comment.getUserLogoFrameId(), holder.avatarFrame);
        //是否vip用户
        boolean isVipUser = AppEngine.getInstance().getUserInfoHelper().isVipUser(comment.getIs_vip());
        // VIP styling needs both the user's VIP status and this remote config flag; the flag also
        // controls the quoted comment's VIP styling further down.
        boolean isVipEffectEnable = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        int textColor = ThemeUtil.getTextColor(mContext, com.evvenix.module.sns.R.attr.t_1);
        // A fallback layout-params object is created if the container has none yet, so the margin
        // changes below always have a target.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentContainer.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // VIP rows get a padded, framed content block with 10 dp vertical margins, a background
        // chosen for night or day, and the two VIP mark icons.
        if (isVipUser && isVipEffectEnable) {
            int basePaddingX = UiUtils.dip2px(mContext, 13);
            int paddingY = UiUtils.dip2px(mContext, 11);
            int margin = UiUtils.dip2px(mContext, 10);
            textColor = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, textColor);
            holder.userVipIv.setVisibility(View.VISIBLE);
            holder.contentContainer.setPadding(basePaddingX, paddingY, basePaddingX, paddingY);
            params.topMargin = margin;
            params.bottomMargin = margin;
            holder.contentContainer.setLayoutParams(params);
            if (ThemeUtil.isNight()) {
                holder.contentContainer.setBackgroundResource(com.evvenix.module.sns.R.drawable.bg_vip_comment_night);
            } else {
                holder.contentContainer.setBackgroundResource(com.evvenix.module.sns.R.drawable.bg_vip_comment);
            }
            holder.vipMarkIv1.setVisibility(View.VISIBLE);
            holder.vipMarkIv2.setVisibility(View.VISIBLE);
        } else {
            // Reverses every VIP change so a recycled VIP row does not keep its frame, padding,
            // margins or marks.
            holder.userVipIv.setVisibility(View.GONE);
            holder.contentContainer.setBackgroundResource(0);
            holder.contentContainer.setPadding(0, 0, 0, 0);
            params.topMargin = 0;
            params.bottomMargin = 0;
            holder.contentContainer.setLayoutParams(params);
            holder.vipMarkIv1.setVisibility(View.GONE);
            holder.vipMarkIv2.setVisibility(View.GONE);
        }
        holder.username.setTextColor(textColor);
        holder.username.setText(comment.getUser_name());
        holder.publishTime.setText(DateUtils.newFriendlyTime(comment.getPublish_time()));

        //刷新当前view的点赞数据
        checkUpCache(comment);
        // A count of "0" shows no number at all, only the icon; null or other values are shown as
        // they are.
        if ("0".equals(comment.getGood_count())) {
            holder.upCount.setText("");
        } else {
            holder.upCount.setText(comment.getGood_count());
        }

        // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift between
        // rows.
        if (comment.getCertification_title() == 1) {
            holder.imgVipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.imgVipFlag.setVisibility(View.INVISIBLE);
        }

        Resources resource = mContext.getResources();
        // Bounds are set by hand because setCompoundDrawables uses the drawable's bounds as given.
        Drawable upDrawable = resource.getDrawable(com.evvenix.module.sns.R.drawable.global_up_p);
        Drawable downDrawable = resource.getDrawable(com.evvenix.module.sns.R.drawable.global_up_d);
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());

        // "0" shows the not-liked icon and "1" the liked icon; any other value leaves whatever
        // icon the recycled view already had.
        if ("0".equals(comment.getIs_up())) {
            holder.upCount.setCompoundDrawables(downDrawable, null, null, null);
        } else if ("1".equals(comment.getIs_up())) {
            holder.upCount.setCompoundDrawables(upDrawable, null, null, null);
        }

        String content = comment.getContent();
        // Old content views are removed before new ones are added, otherwise recycled rows would
        // pile up text and grids.
        holder.contentContainer.removeAllViews();
        comment.setDelete(true);
        if (!TextUtils.isEmpty(content)) {
            processContent(pos, holder.contentContainer, holder.root, comment, content);
        }

        //加载图片
        bindImagesData(holder, comment.getImage_urls());

        //加载引用的评论
        if (comment.getParent() == null) {
            holder.quotedComment.setVisibility(View.GONE);
            holder.deletedQuoted.setVisibility(View.GONE);

        } else {
            // The quoted text gets one extra format step per picture, each feeding the previous
            // result into the include_comment_pic string.
            final CommentBean quotedBean = comment.getParent();
            String quotedContent = quotedBean.getContent();
            // picLen is 0 when the list is null, so the null check on the next line is repeated
            // only for safety of reading.
            int picLen = null != quotedBean.getImage_urls() ? quotedBean.getImage_urls().size() : 0;
            if (null != quotedBean.getImage_urls() && 0 != picLen) {
                String tem = "";
                // For two pictures the result is format(res, format(res, "")), where res is the
                // include_comment_pic string.
                for (int i = 0; i < picLen; i++) {
                    tem = String.format(mContext.getResources().getString(com.evvenix.module.sns.R.string.include_comment_pic), tem);
                }
                quotedContent += tem;
            }

            // Status "1" shows the full quoted comment; any other status shows only deletedQuoted
            // with the quoted text. A null status throws here.
            if (quotedBean.getStatus().equals("1")) {
                holder.quotedComment.setVisibility(View.VISIBLE);
                holder.deletedQuoted.setVisibility(View.GONE);
                String quotedUserName = quotedBean.getUser_name();
                boolean isVipUserQuoted = AppEngine.getInstance().getUserInfoHelper()
                        .isVipUser(quotedBean.getIs_vip());
                int textColorQuoted = ThemeUtil.getTextColor(mContext, com.evvenix.module.sns.R.attr.t_5);
                if (isVipUserQuoted && isVipEffectEnable) {
                    textColorQuoted = AppEngine.getInstance().getUserInfoHelper()
                            .getVipNameColor(mContext, textColorQuoted);
                    // Builds "name" + two spaces + "vip1"; with the name "abc" that gives "abc
                    // vip1", length 9.
                    StringBuilder name = new StringBuilder(quotedUserName);
                    name.append("  ");
                    name.append("vip");
                    name.append("1");
                    SpannableString string = new SpannableString(name.toString());
                    ImageSpan imageSpan = new ImageSpan(mContext, com.evvenix.module.sns.R.drawable.vip_ic);
                    final NoLineClickSpan vipClickSpan = new NoLineClickSpan(null) {
                        @Override
                        public void onClick(View widget) {
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
                        }
                    };
                    // Covers "vip1" (indexes 5 to 9 in the example) with the VIP icon image, so
                    // those four characters are drawn as the icon.
                    string.setSpan(imageSpan, quotedUserName.length() + "  ".length(), quotedUserName.length() + "  ".length() + "vip".length() + "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final NoLineClickSpan onClickSpan = new NoLineClickSpan(null) {
                        @Override
                        public void onClick(View widget) {
                            mItemClickListener.onUserAvatarClick(quotedBean);
                        }
                    };
                    // Indexes 0 to 5 (name plus the two spaces) open the quoted user's profile;
                    // the same range is coloured below, and 5 to 9 opens the VIP page.
                    string.setSpan(onClickSpan, 0, quotedUserName.length() + "  ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(vipClickSpan, quotedUserName.length() + "  ".length(), quotedUserName.length() + "  ".length() + "vip".length() + "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(textColorQuoted), 0, quotedUserName.length() + "  ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod lets the TextView send taps to the click spans set on the
                    // text.
                    holder.quotedUsername.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.quotedUsername.setText(string);
                } else {
                    // Plain names use a view click listener instead of spans.
                    holder.quotedUsername.setText(quotedUserName);
                    holder.quotedUsername.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onUserAvatarClick(quotedBean);
                        }
                    });
                }
                holder.quotedUsername.setTextColor(textColorQuoted);
                holder.quotedContentContainer.removeAllViews();
                quotedBean.setDelete(false);
                // Quoted text goes through the same processContent path as the main comment, into
                // its own container.
                if (!TextUtils.isEmpty(quotedContent)) {
                    processContent(pos, holder.quotedContentContainer, holder.quotedComment, quotedBean, quotedContent);
                }
                holder.quotedComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onCommentItemClick(pos, quotedBean, holder.quotedContentContainer);
                    }
                });

                holder.quotedComment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mItemClickListener.onSecondCommentLongClick(pos, 0, quotedBean, holder.quotedContentContainer);
                        return false;
                    }
                });
            } else {
                // Shows only the quoted text; a tap still reaches the listener with the quoted
                // bean and this view.
                holder.deletedQuoted.setVisibility(View.VISIBLE);
                holder.quotedComment.setVisibility(View.GONE);
                holder.deletedQuoted.setText(quotedContent);
                holder.deletedQuoted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onCommentItemClick(pos, quotedBean, holder.deletedQuoted);
                    }
                });

            }
        }
    }

    /**
     * Shows a comment's pictures in the three-column grid; a null or empty list adds nothing.
     */
    private void bindImagesData(NewsViewHolder holder, ArrayList<FeedsBean.FeedsImageBean> list) {
        if ((list == null || list.size() == 0)) return;
        final View view = LayoutInflater.from(mContext).inflate(com.evvenix.module.sns.R.layout.comment_pic_layout, null);
        GridLayout gridLayout = view.findViewById(com.evvenix.module.sns.R.id.images_grid);
        gridLayout.setColumnCount(3);
        final ArrayList<UrlsBean> mUrlBeanList = new ArrayList<UrlsBean>();
        final ArrayList<String> mSmallUrlList = new ArrayList<>();
        // Full-size URLs go into UrlsBean objects and thumbnails into a parallel list; the same
        // index is used in both, for the pager.
        for (FeedsBean.FeedsImageBean image : list) {
            UrlsBean bean = new UrlsBean();
            bean.setUrl(image.getUrl());
            mUrlBeanList.add(bean);
            mSmallUrlList.add(image.getSmall_url());
        }
        final int len = list.size();
        // The layout's grid cells are fixed: cells beyond the picture count are hidden, so a
        // two-picture comment shows two cells and hides the rest.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            final ImageView iv = (ImageView) gridLayout.getChildAt(i);
            iv.getLayoutParams().width = mImageSize;
            iv.getLayoutParams().height = mImageSize;
            final int pos = i;
            // Each visible cell is cleared before loading so a recycled cell does not briefly show
            // another row's picture.
            if (i >= len) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                iv.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(list.get(i).getSmall_url(), iv, GlobalDefine.topicImageOption, GlobalDefine.getImageLoadingListenerForEmtpy());
                openImages(iv, pos, mUrlBeanList, mSmallUrlList);
            }

        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtils.dip2px(mContext, 10);
        view.setLayoutParams(lp);
        holder.contentContainer.addView(gridLayout);

    }

    /**
     * Wires a thumbnail tap to open the full-size pager at index pos, with a transition from this
     * thumbnail.
     */
    private void openImages(final ImageView imageView, final int pos, final ArrayList<UrlsBean> list,
                            final ArrayList<String> thumbList) {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing tag makes the Boolean unboxing throw; the catch leaves isImageLoaded
                // as false.
                boolean isImageLoaded = false;
                try {
                    isImageLoaded = (Boolean) imageView.getTag(com.evvenix.module.sns.R.id.tag_image_loaded);
                } catch (Exception e) {
                }
                BaseActivity context = (BaseActivity) mContext;
                ViewParent parentO = imageView.getParent();
                // The host activity gets a finder that maps an index to a child of the thumbnail's
                // parent, so the pager can locate the thumbnail for the return transition.
                if (context instanceof NewsDetailActivity) {
                    ((NewsDetailActivity) mContext).setTransitionInWebView(false);
                    if (parentO != null && parentO instanceof ViewGroup) {
                        final ViewGroup parent = (ViewGroup) parentO;
                        ((NewsDetailActivity) mContext).setTransitionViewFinder(new Fun1<Integer, View>() {
                            @Override
                            public View call(Integer integer) {
                                return parent.getChildCount() >= integer ? parent.getChildAt(integer) : null;
                            }
                        });
                    }
                } else if (context instanceof NewsCommentsActivity) {
                    ((NewsCommentsActivity) mContext).setIsTransitionIn(false);
                    if (parentO != null && parentO instanceof ViewGroup) {
                        final ViewGroup parent = (ViewGroup) parentO;
                        ((NewsCommentsActivity) mContext).setTransitionViewFinder(new Fun1<Integer, View>() {
                            @Override
                            public View call(Integer integer) {
                                return parent.getChildCount() >= integer ? parent.getChildAt(integer) : null;
                            }
                        });
                    }
                }
                final boolean finalIsImageLoaded = isImageLoaded;
                // The pager opens only once storage permission is granted; if it is refused, a
                // toast says the large picture cannot be shown.
                PermissionManager.Storage(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        ActivityUtils.nextWithTransition((Activity) mContext,
                                ImagePagerActivity.createIntent(mContext, list, thumbList, thumbList, pos, imageView.getWidth(), imageView.getHeight(), finalIsImageLoaded),
                                imageView, ViewHDImageFragment.getTransitionName(imageView.getContext(), pos));
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {
                        ToastUtil.showToast(mContext, "未授权存储权限，无法查看大图");
                    }
                });
            }
        });
    }


    /**
     * Reads and may change the bean before the like count is drawn: a null bean is ignored, and so
     * is a bean already marked "1".
     */
    private void checkUpCache(CommentBean comment) {
        if (comment == null) {
            return;
        }
        String isup = comment.getIs_up();
        // When is_up is not "1" and the cache lookup for this id returns 0, the count goes up by
        // one (for example "4" becomes "5", and empty becomes "1") and is_up becomes "1". Any
        // non-zero cache value leaves the bean unchanged.
        if (!"1".equals(isup)) {
            int cacheUp = UpDownCacheHelper.getNewsCommentCacheUpAction(comment.getId());
            if (cacheUp != 0) {
                return;
            }
            String upCount = comment.getGood_count();
            // A count that does not parse as an int is left as it is, but is_up is still set to
            // "1".
            if (!TextUtils.isEmpty(upCount)) {
                try {
                    int count = Integer.parseInt(upCount);
                    comment.setGood_count(String.valueOf(count + 1));
                } catch (Exception e) {

                }
            } else {
                comment.setGood_count("1");
            }
            comment.setIs_up("1");
        }
    }

    /**
     * Adds one 16 sp text view in the current mTextColor to the container, then lets FaceImgUtil
     * load the content into it.
     */
    private void processContent(final int pos, final LinearLayout container, ViewGroup parent, final CommentBean comment, String content) {

        try {
            TextView textView = new TextView(mContext);
            textView.setTextColor(mTextColor);
            textView.setTextSize(16);
            container.addView(textView);

            // The converter is given both the text view and the raw content; loadText fills the
            // view from them.
            FaceImgUtil converter = new FaceImgUtil(mContext, textView, content);
            converter.loadText();

        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns null when no list is set or the position is past the end.
     */
    public CommentBean getItem(int position) {
        if (bean != null && position < bean.size()) {
            return bean.get(position);
        }
        return null;
    }

    /**
     * Looks up each child view once when the holder is made, so binds reuse the references instead
     * of searching again.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private CircleImageView avatar;
        private ImageView avatarFrame;
        private ImageView imgVipFlag;
        private TextView username;
        private TextView publishTime;
        private TextView upCount;
        private LinearLayout contentContainer;

        //被引用的评论
        private TextView deletedQuoted;
        private RelativeLayout quotedComment;
        private TextView quotedUsername;
        private LinearLayout quotedContentContainer;

        private View div;
        private ImageView vipMarkIv1;
        private ImageView vipMarkIv2;
        private ImageView userVipIv;

        public NewsViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(com.evvenix.module.sns.R.id.root_view);
            avatar = itemView.findViewById(com.evvenix.module.sns.R.id.user_avatar);
            avatarFrame = itemView.findViewById(com.evvenix.module.sns.R.id.avatar_frame);
            imgVipFlag = (ImageView) UiUtils.findViewById(itemView, com.evvenix.module.sns.R.id.img_user_vip_flag);
            username = itemView.findViewById(com.evvenix.module.sns.R.id.username);
            publishTime = itemView.findViewById(com.evvenix.module.sns.R.id.publish_time);
            upCount = itemView.findViewById(com.evvenix.module.sns.R.id.up_count);
            contentContainer = itemView.findViewById(com.evvenix.module.sns.R.id.content_container);

            deletedQuoted = itemView.findViewById(com.evvenix.module.sns.R.id.deleted_quoted);
            quotedComment = itemView.findViewById(com.evvenix.module.sns.R.id.quoted_comment);
            quotedUsername = itemView.findViewById(com.evvenix.module.sns.R.id.quoted_username);
            quotedContentContainer = itemView.findViewById(com.evvenix.module.sns.R.id.quoted_content_container);

            div = itemView.findViewById(com.evvenix.module.sns.R.id.div);

            vipMarkIv1 = itemView.findViewById(com.evvenix.module.sns.R.id.comment_vip_mark1);
            vipMarkIv2 = itemView.findViewById(com.evvenix.module.sns.R.id.comment_vip_mark2);
            userVipIv = itemView.findViewById(com.evvenix.module.sns.R.id.user_vip_icon);
        }
    }
}
