/*
 * Renders a list of feed posts, each row showing the author, text, up to a grid of images, and up
 * and comment counts. getView inflates a row or reuses a recycled one, keeps its views in a
 * ViewHolder tag, and reapplies theme colours. It then fills the row through bindDataToView, which
 * calls checkUpCache and bindImagesData, and finally wires clicks through setListener to the
 * IItemClickListener given at construction. The inherited item list starts empty; setDataList
 * replaces it and addDataList appends to it. mCellSize is computed once in the constructor and
 * sizes both the thumbnail grid and the single image. Image taps go through openImages, which asks
 * for storage permission before opening ImagePagerActivity.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.UpDownCacheHelper;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.fragment.ViewHDImageFragment;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
import com.evvenix.module.sns.topic.utils.FaceImgUtil;
import com.evvenix.module.sns.topic.utils.TopicStringUtil;
import com.evvenix.module.sns.topic.widget.LongClickLinkMovementMethod;
import com.evvenix.permission.PermissionManager;
import com.evvenix.report.AvatarMaskManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ImageLoaderUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.support.transition.ImageTransitionUtil;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are FeedsBean posts; rows are built in getView, and row clicks are forwarded to
 * mItemClickListener by position.
 */
public class FeedsListAdapter extends AbstractAppListAdapter<FeedsBean> {
    private IItemClickListener mItemClickListener;
    /**
     * Icon for a post the user has already upped; its bounds are set in the constructor because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable mSupported;
    private Drawable mUnSupported;
    /**
     * Side of one square grid cell in pixels. It stays 100 only when calculateImageSize fails, for
     * example when the context is not an Activity.
     */
    private int mCellSize = 100;

    /**
     * Long image, ratio < 0.5
     */
    public static final float RATIO_LONG = 0.5F;

    /**
     * SUPER LONG image , ratio < 0.4
     */
    public static final float RATIO_SUPER_LONG = 0.4F;

    /**
     * Wide image , ratio > 2
     */
    public static final float RATIO_WIDE = 2.0F;

    /**
     * SUPER WIDE image , ratio > 2.5
     */
    public static final float RATIO_SUPER_WIDE = 2.5F;

    /**
     * Optional; when set, getView reports each bound position to it with an empty string as the
     * first argument.
     */
    private AdvertItemShowListener advertItemShowListener;
    Context context;

    public void setAdvertItemShowListener(AdvertItemShowListener advertItemShowListener) {
        this.advertItemShowListener = advertItemShowListener;
    }

    /**
     * The list passed to the superclass is a fresh mutable ArrayList, so addDataList can append to
     * it before any setDataList call.
     */
    public FeedsListAdapter(Context context, IItemClickListener listener) {
        super(context, new ArrayList<FeedsBean>());

        this.context = context;
        mItemClickListener = listener;

        // Runs before any row is bound, because bindImagesData and setSingleImage read mCellSize
        // for every layout size they set.
        calculateImageSize();

        mSupported = mContext.getResources().getDrawable(R.drawable.global_up_p);
        mSupported.setBounds(0, 0, mSupported.getIntrinsicWidth(), mSupported.getIntrinsicHeight());

        mUnSupported = mContext.getResources().getDrawable(R.drawable.global_up_d);
        mUnSupported.setBounds(0, 0, mUnSupported.getIntrinsicWidth(), mUnSupported.getIntrinsicHeight());
    }

    private void calculateImageSize() {
        try {
            // One third of the screen width left after two 12dp side margins, minus a 5dp gap.
            // Example: a 1080px screen where dip2px gives 36 for 12dp and 15 for 5dp yields (1080
            // - 36 - 36) / 3 - 15 = 321.
            mCellSize = (UiUtils.getScreenWidth((Activity) mContext) - UiUtils.dip2px(mContext, 12) - UiUtils.dip2px(mContext, 12))
                    / 3 - UiUtils.dip2px(mContext, 5);
        } catch (Exception e) {
            // The cast to Activity or the screen query can throw; the exception is only printed
            // and the 100px default is kept.
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored and the current items stay. The list is stored by reference rather
     * than copied, so a later addDataList appends into the caller's list.
     */
    public void setDataList(List<FeedsBean> dataList) {
        if (dataList != null) {
            this.bean = dataList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends only posts whose id is not already in the current list. Ids are compared only
     * against existing items, so two entries with the same id inside feedsList are both added.
     */
    public void addDataList(List<FeedsBean> feedsList){
        if(feedsList==null){
            return;
        }
        List<FeedsBean> uniformList = new ArrayList<>();

        for(FeedsBean feedsBean : feedsList){
            //If current feedsBean is include in cached list , We don't add it to list.
            for(FeedsBean fb:this.bean){
                if(feedsBean.getId().equals(fb.getId())){
                    // Nulling the loop variable only marks this entry as a duplicate for the check
                    // below; feedsList itself is left unchanged.
                    feedsBean=null;
                    break;
                }
            }

            if(feedsBean!=null){
                uniformList.add(feedsBean);
            }
        }
        // All accepted items are added in one call, followed by a single refresh, so the list
        // never redraws part-way through.
        this.bean.addAll(uniformList);
        this.notifyDataSetChanged();
    }

    /**
     * A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh row is
     * inflated. Any exception during binding returns an empty View for that position, so a
     * malformed post shows as a blank row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.topic_listview_item, parent, false);

                holder = new ViewHolder();
                holder.item = (LinearLayout) convertView.findViewById(R.id.item);
                holder.divier = convertView.findViewById(R.id.divier);
                holder.topIcon = (ImageView) convertView.findViewById(R.id.top_icon);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
                holder.imgVipFlag = UiUtils.findViewById(convertView, R.id.img_user_vip_flag);
                holder.avatarFrame = (ImageView) convertView.findViewById(R.id.avatar_frame);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip_icon);
                holder.username = (TextView) convertView.findViewById(R.id.user_name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.topicContent = (TextView) convertView.findViewById(R.id.topic_content);
                // Makes links inside the post text respond to taps and long presses.
                holder.topicContent.setMovementMethod(LongClickLinkMovementMethod.getInstance());

                holder.imagesLayout = (FrameLayout) convertView.findViewById(R.id.images_layout);
                holder.imagesGrid = (GridLayout) convertView.findViewById(R.id.images_grid);
                // Three columns, matching the division by 3 used for mCellSize.
                holder.imagesGrid.setColumnCount(3);
                holder.imageSingle = (ImageView) convertView.findViewById(R.id.image_single);

                holder.upLayout = (RelativeLayout) convertView.findViewById(R.id.up_layout);
                holder.topicUp = (TextView) convertView.findViewById(R.id.topic_up);

                holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
                holder.operationBar = UiUtils.findViewById(convertView, R.id.topic_operation_bar);

                holder.tvAdvertLabel = UiUtils.findViewById(convertView, R.id.advert_tv_tag);

                holder.topicComment = (TextView) convertView.findViewById(R.id.topic_comment);

                holder.div1 = convertView.findViewById(R.id.topic_list_div1);
                holder.div2 = convertView.findViewById(R.id.topic_list_div2);
                holder.div3 = convertView.findViewById(R.id.topic_list_div3);
                holder.vipDecoration = (ImageView) convertView.findViewById(R.id.vip_comment_decoration);
                convertView.setTag(holder);
                // The listener is attached once per inflated row and records every touch point
                // with the advert helper. It returns false, so the touch still reaches the click
                // listeners set in setListener.
                convertView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            AppEngine.getInstance().getAdvertHelper().addClickPostion(event);
                        } catch (Exception e) {

                        }
                        return false;
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colours are reapplied on every bind, not only at inflation, so recycled rows pick up
            // the current theme. One TypedValue is reused for every lookup.
            TypedValue tv = new TypedValue();
            ThemeUtil.setTextColor(R.attr.t_3, tv, holder.topicContent);
            int textColor = ThemeUtil.getTextColor(context, R.attr.t_2, tv);
            holder.topicUp.setTextColor(textColor);
            holder.topicComment.setTextColor(textColor);

            ThemeUtil.setBackGroundColor(R.attr.l_1, tv, holder.div1);
            ThemeUtil.setBackGroundColor(R.attr.l_3, tv, holder.div2);
            ThemeUtil.setBackGroundColor(R.attr.l_2, tv, holder.div3);
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, tv, holder.item);
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, tv, holder.upLayout);
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, tv, holder.commentLayout);
            ThemeUtil.setBackGroundResource(R.attr.b_3, tv, holder.divier);

            // Binding happens before listener setup, so the listeners capture the bean after
            // checkUpCache has adjusted its up state.
            final FeedsBean bean = getItem(position);
            bindDataToView(holder, bean, position);

            if (advertItemShowListener != null) {
                advertItemShowListener.reportItem("", position);
            }

            setListener(holder, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
            return new View(mContext);
        }
        return convertView;
    }

    /**
     * New listeners are created on every bind and replace the ones from the row's previous
     * position, so each click reports the position the row currently shows.
     */
    private void setListener(final ViewHolder holder, final FeedsBean bean, final int position) {
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onTopicItemClick(position);
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onUserAvatarClick(position);
            }
        });

        holder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onUserAvatarClick(position);
            }
        });

        holder.upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean.isUp() is read when the click happens, so it reflects any change made to
                // the same bean object since binding.
                mItemClickListener.onTopicUpClick(holder.topicUp, position, bean.isUp());
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onTopicItemClick(position);
            }
        });

        holder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the adapter's context to be an Activity; otherwise the cast throws
                // inside the click handler.
                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) context, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
            }
        });
    }

    /**
     * Every branch sets both the state and the visibility of its views, because a recycled row
     * keeps whatever the previous post left on it.
     */
    private void bindDataToView(ViewHolder holder, FeedsBean bean, final int position) {
        if (bean.isSticky()) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(bean.getAvatar_url(), holder.avatar, GlobalDefine.avatarImageOption,
                new AnimateFirstDisplayListener());

        AvatarMaskManager.getInstance().loadMaskIcon(mContext, bean.getUserLogoFrameId(), holder.avatarFrame);

        // Only the value 1 shows the flag; INVISIBLE rather than GONE keeps the flag's space, so
        // the layout does not shift between rows.
        if(bean.getCertification_title()==1){
            holder.imgVipFlag.setVisibility(View.VISIBLE);
        }else{
            holder.imgVipFlag.setVisibility(View.INVISIBLE);
        }

        // VIP styling needs both the user's VIP status and the remote config switch; if either is
        // false, the name uses the theme's t_3 colour and both VIP views are hidden.
        boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(bean.getIs_vip());
        boolean vipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        int color = ThemeUtil.getTextColor(mContext, R.attr.t_3);
        if(isVip&&vipEffect){
            // Starts from the theme colour, which getVipNameColor receives as its base value.
            color = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext,color);
            holder.username.setTextColor(color);
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipDecoration.setVisibility(View.VISIBLE);
        }else{
            holder.username.setTextColor(color);
            holder.vipIcon.setVisibility(View.GONE);
            holder.vipDecoration.setVisibility(View.GONE);
        }

        holder.username.setText(bean.getUser_name());

        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            holder.time.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));
        } else {
            // Clears text left from a recycled row when the post has no publish time.
            holder.time.setText("");
        }

        if (TextUtils.isEmpty(bean.getContent())) {
            holder.topicContent.setVisibility(View.GONE);
        } else {
            holder.topicContent.setVisibility(View.VISIBLE);
            // Newlines become spaces and "<br />" tags are removed before FaceImgUtil renders the
            // text with the post's topic relations into the view.
            String content = bean.getContent().replaceAll("\n", " ").replaceAll("<br />", "");
            FaceImgUtil faceImgUtil = new FaceImgUtil(context, holder.topicContent, content, bean.getDynamic_topic_relations());
            faceImgUtil.loadText();
        }

        bindImagesData(holder, bean, position);

        // Must run before isUp() is read below, because it can flip the up state and raise the
        // count.
        checkUpCache(bean);
        if (bean.isUp()) {
            holder.topicUp.setCompoundDrawables(mSupported, null, null, null);
        } else {
            holder.topicUp.setCompoundDrawables(mUnSupported, null, null, null);
        }
        // Counts are shown only when present; an empty count leaves the view's current text.
        if (!TextUtils.isEmpty(bean.getGood_count())) {
            holder.topicUp.setText(TopicStringUtil.formatNum(bean.getGood_count()));
        }
        if (!TextUtils.isEmpty(bean.getComment_count())) {
            holder.topicComment.setText(TopicStringUtil.formatNum(bean.getComment_count()));
        }

        // Advert rows keep the time's space but hide it, drop the operation bar, and show tag_desc
        // as a label only when it is non-empty.
        if (bean.isAdvert()) {
            holder.time.setVisibility(View.INVISIBLE);
            holder.operationBar.setVisibility(View.GONE);
            String advert_tag_title = bean.getTag_desc();
            if (!TextUtils.isEmpty(advert_tag_title)) {
                holder.tvAdvertLabel.setText(advert_tag_title);
                holder.tvAdvertLabel.setVisibility(View.VISIBLE);
            } else {
                holder.tvAdvertLabel.setVisibility(View.GONE);
            }
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.operationBar.setVisibility(View.VISIBLE);
            holder.tvAdvertLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the bean in line with the local up cache. Example: a post with isUp false, a cache
     * action of 0 and good_count "12" becomes good_count "13" with is_up "1". If the count is not
     * numeric, the parse fails silently and the count stays as it was, but is_up is still set.
     */
    private void checkUpCache(FeedsBean bean) {
        if (bean == null) {
            return;
        }
        if (!bean.isUp() && (UpDownCacheHelper.getTopicCacheUpAction(bean.getId()) == 0)) {
            if (!TextUtils.isEmpty(bean.getGood_count())) {
                try {
                    int upCount = Integer.parseInt(bean.getGood_count());
                    upCount++;
                    bean.setGood_count(String.valueOf(upCount));
                } catch (Exception e) {
                }
            } else {
                bean.setGood_count("1");
            }
            bean.setIs_up("1");
        } else if (bean.isUp() && (TextUtils.isEmpty(bean.getGood_count()) || "0".equals(bean.getGood_count()))) {
            bean.setGood_count("1");
        }

    }

    /**
     * Builds two parallel lists in image order, full URLs and thumbnail URLs, so index i refers to
     * the same image in both. One image uses the single view; four images use a 2x2 arrangement;
     * any other count fills grid cells from the start.
     */
    private void bindImagesData(ViewHolder holder, FeedsBean bean, final int position) {
        if (bean.getImages().isEmpty()) {
            holder.imagesLayout.setVisibility(View.GONE);
        } else {
            holder.imagesLayout.setVisibility(View.VISIBLE);

            final ArrayList<UrlsBean> urlsBeanList = new ArrayList<UrlsBean>();
            final ArrayList<String> topicImageThumb = new ArrayList<String>();
            for (FeedsBean.FeedsImageBean feedsImageBean : bean.getImages()) {
                UrlsBean urlsBean = new UrlsBean();
                urlsBean.setUrl(feedsImageBean.getUrl());
                urlsBeanList.add(urlsBean);
                topicImageThumb.add(feedsImageBean.getSmall_url());
            }

            // Images beyond the grid's child count get no cell, because the loops below stop at
            // getChildCount().
            int images_count = bean.getImages().size();
            if (images_count == 1) {
                // single image view
                holder.imageSingle.setVisibility(View.VISIBLE);
                holder.imagesGrid.setVisibility(View.GONE);
                ThemeUtil.setBackGroundColor(R.attr.b_1, holder.imageSingle);
                setSingleImage(holder.imageSingle, bean.getImages().get(0));
                openImages(holder.imageSingle, 0, urlsBeanList, topicImageThumb, position);
                return;
            } else {
                // image grid
                holder.imageSingle.setVisibility(View.GONE);
                holder.imagesGrid.setVisibility(View.VISIBLE);
            }

            // Four images skip the third cell of the 3-column grid to make two rows of two. Trace:
            // child 0 gets image 0, child 1 image 1, child 2 is hidden, child 3 image 2, child 4
            // image 3, and children 5 and up fail i <= 4 and are hidden.
            if (images_count == 4) {
                for (int i = 0; i < holder.imagesGrid.getChildCount(); i++) {
                    ImageView itemView = (ImageView) holder.imagesGrid.getChildAt(i);
                    // Every child is sized, including hidden ones, so a recycled grid never keeps
                    // an old size.
                    itemView.getLayoutParams().width = mCellSize;
                    itemView.getLayoutParams().height = mCellSize;
                    if (i == 2) {
                        itemView.setVisibility(View.GONE);
                    } else if (i < 2) {
                        itemView.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displayImageBySaveNetworkForFeedsList(mContext,
                                bean.getImages().get(i).getSmall_url(), itemView, mCellSize, mCellSize);
                        openImages(itemView, i, urlsBeanList, topicImageThumb, position);
                    } else if (i > 2 && i <= images_count) {
                        itemView.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displayImageBySaveNetworkForFeedsList(mContext,
                                bean.getImages().get(i - 1).getSmall_url(), itemView, mCellSize, mCellSize);
                        // The index is shifted by one because child 2 is skipped, so the pager
                        // opens the image that was actually tapped.
                        openImages(itemView, i - 1, urlsBeanList, topicImageThumb, position);
                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // For any other count, the first images_count cells show thumbnails in order and the
            // rest are hidden; for example, 5 images fill children 0 to 4.
            for (int i = 0; i < holder.imagesGrid.getChildCount(); i++) {
                ImageView itemView = (ImageView) holder.imagesGrid.getChildAt(i);
                itemView.getLayoutParams().width = mCellSize;
                itemView.getLayoutParams().height = mCellSize;
                if (i < images_count) {
                    itemView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImageBySaveNetworkForFeedsList(mContext, bean.getImages().get(i)
                            .getSmall_url(), itemView, mCellSize, mCellSize);
                    openImages(itemView, i, urlsBeanList, topicImageThumb, position);
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sizes the single image view from the image's stored width and height. A non-numeric value
     * throws, and getView then shows a blank row. Cases, with mCellSize 321: 1000x300 gives
     * 802x321, 1000x450 gives 713x321, 800x600 gives 642x481, 600x800 gives 481x642, 450x1000
     * gives 321x713, and 300x1000 gives 321x802.
     */
    private void setSingleImage(ImageView itemView, FeedsBean.FeedsImageBean singleImageBean) {
        int realWidth = Integer.parseInt(singleImageBean.getWidth());
        int realHeight = Integer.parseInt(singleImageBean.getHeight());
        int imageViewWidth = 0;
        int imageViewHeight = 0;
        // A width above zero with a height of zero makes the ratio infinite, which falls into the
        // super-wide branch.
        float ratio = realWidth / ((float) realHeight);

        // A square image, including 0x0, gets a two-by-two cell view.
        if (realWidth == realHeight) {
            imageViewWidth = mCellSize * 2;
            imageViewHeight = mCellSize * 2;
        } else if (realWidth > realHeight) {
            // wide image
            if (ratio > RATIO_SUPER_WIDE) {
                // if width / height > 2.5
                // we use mCellSize as single image's height.
                // image view height : image view width = mCellSize : mCellSize * 2.5
                imageViewHeight = mCellSize;
                // Height is fixed at one cell and width is capped at 2.5 cells, so very wide
                // images are cropped or scaled into that frame rather than growing wider.
                imageViewWidth = (int) (mCellSize * RATIO_SUPER_WIDE);
            } else if (ratio > RATIO_WIDE) {
                // if 2 < width / height <= 2.5
                // we don't change ratio of it.
                // image view height : image view width = mCellSize : mCellSize * ratio
                imageViewHeight = mCellSize;
                // Keeps the true aspect ratio with a one-cell height; for a ratio of 2.22 the
                // width is 713 when the cell is 321.
                imageViewWidth = (int) (ratio * mCellSize);
            } else {
                // if width / height <= 2
                // we use mCellSize * 2 as single image's width.
                // image view height : image view width = (mCellSize * 2 / ratio) : (mCellSize * 2)
                imageViewWidth = mCellSize * 2;
                // Two cells wide, with height following the ratio: 642 / 1.333 gives 481.
                imageViewHeight = (int) (imageViewWidth / ratio);
            }
        } else if (realWidth < realHeight) {
            // Long image
            if (ratio >= RATIO_SUPER_LONG) {
                if (ratio >= RATIO_LONG) {
                    // RATIO_LONG <= width / height < 1 ,
                    // we use mCellSize * 2 as single image's height.
                    // image view height : image view width = (mCellSize * 2) : (mCellSize * 2 * ratio)
                    imageViewHeight = mCellSize * 2;
                    // Two cells tall, with width following the ratio: 0.75 * 642 gives 481.
                    imageViewWidth = (int) (ratio * imageViewHeight);
                } else {
                    // RATIO_SUPER_LONG <= width / height < RATIO_LONG ,
                    // we use mCellSize as single image's width.
                    // image view height : image view width = (mCellSize / ratio) : mCellSize
                    imageViewWidth = mCellSize;
                    // One cell wide, with height following the ratio: 321 / 0.45 gives 713.
                    imageViewHeight = (int) (imageViewWidth / ratio);
                }
            } else {
                // SUPER LONG image
                // image height : image width = (mCellSize / RATIO_SUPER_LONG) : mCellSize
                imageViewWidth = mCellSize;
                // Height is capped at 2.5 cells whatever the real ratio; 321 / 0.4 gives 802.
                imageViewHeight = (int) (imageViewWidth / RATIO_SUPER_LONG);
            }
        } else {
            // width = height
            // image height : image width = mCellSize * 2 : mCellSize * 2
            imageViewHeight = mCellSize * 2;
            imageViewWidth = imageViewHeight;
        }
        // The cast requires the single image's layout params to be FrameLayout.LayoutParams; the
        // new size only takes effect through setLayoutParams below.
        FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        itemParams.width = imageViewWidth;
        itemParams.height = imageViewHeight;
        ThemeUtil.setBackGroundColor(R.attr.b_1, itemView);
        itemView.setLayoutParams(itemParams);
        ImageLoaderUtil.displayImageBySaveNetworkForFeedsList(mContext, singleImageBean.getSmall_url(), itemView,
                imageViewWidth, imageViewHeight);

    }

    /**
     * Sets the background and click handler for one image. The post is looked up by
     * adapterPosition in the current list, so the list must not have shrunk between binding and
     * this call.
     */
    private void openImages(final ImageView imageView, final int pos, final ArrayList<UrlsBean> list, final ArrayList<String> thumbList, final int adapterPosition) {
        ThemeUtil.setBackGroundColor(R.attr.b_1, imageView);
        FeedsBean topicBean = getList().get(adapterPosition) ;
        // On advert posts, tapping an image opens the post detail just as tapping the row does,
        // and no viewer is started.
        if (topicBean.isAdvert()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTool.i("Click image on advert item, just goto detail!");
                    mItemClickListener.onTopicItemClick(adapterPosition);
                }
            });
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is true only for a four-image post, the one layout whose grid skips a
                // cell.
                ImageTransitionUtil.setTransitionFinderByItem(imageView, list.size() == 4);
                File cachePath = ViewHDImageFragment.getSdcardImg(list.get(pos).getUrl());
                ArrayList<String> tmpArrayList = thumbList;
                // When the high-resolution file for this image is already on storage and readable,
                // a copy of the thumbnail list is passed with this image's entry set to null. The
                // unmodified thumbList is passed as well.
                if (cachePath.exists() && cachePath.canRead() && thumbList != null) {
                    tmpArrayList = new ArrayList<String>(thumbList);
                    tmpArrayList.set(pos, null);
                }
                boolean isLoaded = false;
                try {
                    // Rows that were never tagged return null, and unboxing it throws; the catch
                    // leaves isLoaded false, so the viewer opens without the shared-element
                    // transition.
                    isLoaded = (boolean) imageView.getTag(R.id.tag_image_loaded);
                } catch (Exception e) {
                }

                final boolean finalImageLoaded = isLoaded;
                final ArrayList<String> finalTmpArrayList = tmpArrayList;
                PermissionManager.Storage(mContext, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // A loaded thumbnail opens the pager with a shared-element transition
                        // named by the image's index; otherwise it starts normally. Both use
                        // request code 9001 and the view's current size.
                        if (finalImageLoaded) {
                            ActivityUtils.nextWithTransition((Activity) mContext, 
                                    ImagePagerActivity.createIntent(mContext, list, finalTmpArrayList,
                                    thumbList, pos, imageView.getWidth(), imageView.getHeight(), true),
                                    imageView,  ViewHDImageFragment.getTransitionName(imageView.getContext(), pos), 9001);
                        } else {
                            ActivityUtils.next((Activity) mContext, 
                                    ImagePagerActivity.createIntent(mContext, list, finalTmpArrayList,
                                    thumbList, pos, imageView.getWidth(), imageView.getHeight(), false), 9001);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Without storage permission the viewer is not opened and only a toast is
                        // shown.
                        ToastUtil.showToast(mContext, 
                                "未授权存储权限，无法查看大图");
                    }
                });
            }
        });
    }

    /**
     * Holds the views looked up once when a row is inflated; getView stores it as the row's tag
     * and reuses it for recycled rows.
     */
    protected static class ViewHolder {
        LinearLayout item;
        View divier;
        ImageView topIcon;
        CircleImageView avatar;
        ImageView avatarFrame;
        ImageView vipIcon;
        ImageView imgVipFlag;
        TextView username;
        TextView time;
        TextView topicContent;
        FrameLayout imagesLayout;
        GridLayout imagesGrid;
        ImageView imageSingle;
        RelativeLayout upLayout;
        TextView topicUp;
        RelativeLayout commentLayout;
        LinearLayout operationBar;
        TextView topicComment;
        TextView tvAdvertLabel;
        View div1, div2, div3;
        ImageView vipDecoration;
    }

}
