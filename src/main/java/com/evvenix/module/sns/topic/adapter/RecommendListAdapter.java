/*
 * Feeds a list of topic items, choosing one of two row layouts by whether an item has a banner
 * cover and filling a cached ViewHolder with cover image, title, time, comment or bet counts and
 * advert tags. Read state lives in two maps: mStatusMap, loaded from StatusDBTask whenever items
 * are set or appended and updated by addTopicStatus, and mAdvertReadStatus, filled only by
 * addAdvertStatus and consulted for items of type "4" or "gdt". That state drives the title's
 * selected state. setDataList replaces the list and addDataList appends only unseen ids, and both
 * refresh the view. getView also reports each bound position to an optional AdvertItemShowListener
 * and sends taps to an optional ListItemClickListener.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.database.StatusDBTask;
import com.evvenix.helper.SaveNetworkEnableHelper;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ImageLoaderUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendListAdapter extends AbstractAppListAdapter<TopicBean> {

    private Context context;
    /**
     * Screen width minus 129dp, computed once in the constructor; it stays 0 when the context is
     * not an Activity or the lookup throws, because the exception is swallowed.
     */
    private int textWidth;
    /**
     * Ids of topics known to be read. Only the presence of a key is checked, so the stored Boolean
     * values are never looked at.
     */
    private HashMap<String, Boolean> mStatusMap;
    /**
     * Ids of advert items marked read through addAdvertStatus; unlike mStatusMap, nothing here is
     * written to the database.
     */
    private HashMap<String, Boolean> mAdvertReadStatus;
    private ListItemClickListener mItemClickLitener;
    private AdvertItemShowListener advertItemShowListener;
    /**
     * Starts with an empty list handed to the base adapter, so getList() is non-null until a
     * caller replaces it.
     */
    public RecommendListAdapter(Context context) {
        super(context, new ArrayList<TopicBean>());
        this.context = context;
        mStatusMap = new HashMap<>();
        mAdvertReadStatus = new HashMap<>();
        try {
            textWidth = AndroidApiUtils.getScreenWidth((Activity) context) - UiUtils.dp2px(129, context);
        } catch (Exception e) {

        }
    }

    public void setAdvertItemShowListener(AdvertItemShowListener listener) {
        advertItemShowListener = listener;
    }


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next refresh. A null list is ignored and the current data stays. Read-status entries
     * for earlier items are kept, not cleared.
     */
    public void setDataList(List<TopicBean> bean) {
        if (bean != null) {
            this.bean = bean;
            fetchStatusMap(bean);
            notifyDataSetChanged();
            Log.e("setDataList","setDataList");
        }
    }


    /**
     * Each incoming item is compared by id against the current list only, so duplicates inside
     * beans itself are not filtered. Example: current ids A, B and incoming B, C leave only C
     * appended. Read status is then fetched just for the appended items.
     */
    public void addDataList(List<TopicBean> beans) {
        if (beans == null) {
            return;
        }
        List<TopicBean> list = new ArrayList<TopicBean>();
        for (TopicBean topicBean : beans) {
            boolean containFlag = false;
            for (TopicBean oldTopicBean : this.bean) {
                if (topicBean.getId().equals(oldTopicBean.getId())) {
                    containFlag = true;
                    break;
                }
            }
            if (!containFlag) {
                list.add(topicBean);
            }
        }
        this.bean.addAll(list);
        fetchStatusMap(list);
        notifyDataSetChanged();
    }

    /**
     * Merges the database result into mStatusMap; existing keys may be overwritten but are never
     * removed.
     */
    private void fetchStatusMap(List<TopicBean> list) {
        List<String> idList = new ArrayList<>();
        for (TopicBean item : list) {
            idList.add(item.getId());
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, idList));
    }

    /**
     * Writes the read mark to the database and to the cache, so the next bind shows it as read
     * without a new query. No refresh is triggered here, so visible rows change only when rebound.
     */
    public void addTopicStatus(String topicId) {
        StatusDBTask.addTopicStatus(mContext, topicId);
        mStatusMap.put(topicId, true);
    }

    public void addAdvertStatus(String adTag) {
        mAdvertReadStatus.put(adTag, true);
    }

    /**
     * Advert items ("4" or "gdt") are looked up in the in-memory advert map; every other type uses
     * the database-backed topic map.
     */
    private boolean isReaded(TopicBean item) {
        if (item.getType().equals("4") || item.getType().equals("gdt")) {
            return mAdvertReadStatus.containsKey(item.getId());
        }
        return mStatusMap.containsKey(item.getId());
    }

    public void setItemClickLitener(ListItemClickListener onItemClickLitener) {
        mItemClickLitener = onItemClickLitener;
    }

    /**
     * Returns 1 when the item has no banner cover and 2 otherwise; getView uses the same test to
     * pick the layout and the title color.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(getList().get(position).getRecommendBannerCover())) {
            return 1;
        }
        return 2;
    }

    /**
     * Rows are inflated without a parent; the layout follows the view type of this position.
     */
    private View dynamicCreateView(int position) {
        if (getItemViewType(position) == 1) {
            return mInflater.inflate(R.layout.recommend_listview_item, null);
        } else {
            return mInflater.inflate(R.layout.recommend_listview_item_two, null);
        }
    }

    public interface ListItemClickListener {
        void itemClick(int position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            View view = null;

            // A convertView without a tag was not built by this branch (for example the bare View
            // returned on failure), so a new row is inflated instead of reusing it.
            if (convertView == null || convertView.getTag() == null) {
                view = dynamicCreateView(position);
                holder = new ViewHolder();
                holder.imgCoverBkg = (ImageView) UiUtils.findViewById(view, R.id.cover_background);
                holder.cover = (ImageView) view.findViewById(R.id.cover);
                holder.videoFlag = (ImageView) view.findViewById(R.id.videoFlag);
                holder.gdtTag = (ImageView) view.findViewById(R.id.gdt_tag);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.comment_count = (TextView) view.findViewById(R.id.comment_count);
                holder.guess_status = (TextView) view.findViewById(R.id.guess_status);
                holder.guess_count = (TextView) view.findViewById(R.id.guess_count);
                holder.advert_tag = (TextView) view.findViewById(R.id.advert_tag);
                holder.div = view.findViewById(R.id.list_div);
                holder.type = view.findViewById(R.id.type);
                holder.top = view.findViewById(R.id.Top);
                view.setTag(holder);
                // Records the touch position for the advert helper and returns false so the event
                // still reaches the click listener.
                view.setOnTouchListener(new View.OnTouchListener() {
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
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Theme colors are applied again on every bind, so a recycled row picks up the current
            // day or night theme.
            TypedValue typedValue = new TypedValue();
            ThemeUtil.setBackGroundResource(R.attr.bg_list_item, typedValue, view);
            ThemeUtil.setBackGroundColor(R.attr.l_3, typedValue, holder.div);
            if (1 == getItemViewType(position)) {
                ThemeUtil.setTextColorSelector(R.attr.list_item_title_color, typedValue, holder.title);
            } else {
                ThemeUtil.setTextColorSelector(R.attr.t_4, typedValue, holder.title);
            }
            int grayColor = ThemeUtil.getTextColor(context, R.attr.t_2, typedValue);

            holder.time.setTextColor(grayColor);
            holder.comment_count.setTextColor(grayColor);

            // Binding happens after theming because bindDataToView changes visibility and
            // selection, not colors.
            bindDataToView(holder, getList().get(position));
            // Fires on every bind, so scrolling an item back into view reports its position again.
            if (advertItemShowListener != null) {
                advertItemShowListener.reportItem("NEWS_MODE", position);
            }
            if (mItemClickLitener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickLitener.itemClick(position);
                    }
                });
            }
            return view;
        } catch (Exception e) {
            return new View(mContext);
        }
    }

    /**
     * The banner cover is preferred and the recommend cover is the fallback. Example: banner ""
     * and cover "x" gives a type 1 row that still shows image "x". With both empty, every
     * image-related view is hidden.
     */
    private void bindDataToView(ViewHolder holder, TopicBean bean) {
        String imageUrl = bean.getRecommendBannerCover();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = bean.getRecommendCover();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            holder.imgCoverBkg.setVisibility(View.GONE);
            holder.cover.setVisibility(View.GONE);
            holder.videoFlag.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
        } else {
            // The video flag and type indicator appear only when the item has at least one video.
            if (bean.getVideos() != null && !bean.getVideos().isEmpty()) {
                holder.videoFlag.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
            } else {
                holder.videoFlag.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
            }
            if(ThemeUtil.isNight()){
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small_night);
            }else{
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small);
            }
            ThemeUtil.setBackGroundColor(R.attr.b_1, holder.imgCoverBkg);
            holder.imgCoverBkg.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
            // Advert covers load only when getSaveNetworkEnable(true) returns false; otherwise the
            // cover is cleared so a recycled row does not keep an earlier image. Other items
            // always go through displayImageBySaveNetwork.
            if ("4".equals(bean.getType()) || "gdt".equals(bean.getType())) {
                if (!SaveNetworkEnableHelper.getSaveNetworkEnable(true)) {
                    ImageLoaderUtil.displayImageBySaveNetwork(0, imageUrl, holder.cover, GlobalDefine.getRecommendImageOption(mContext), null);
                } else {
                    holder.cover.setImageBitmap(null);
                }
            } else {
                ImageLoaderUtil.displayImageBySaveNetwork(0, imageUrl, holder.cover, GlobalDefine.getRecommendImageOption(mContext), null);
            }
        }
        setTitleSpannableStr(bean, holder);

        if (!("4".equals(bean.getType()) || "gdt".equals(bean.getType()))) {
            if (holder.gdtTag != null) {
                holder.gdtTag.setVisibility(View.GONE);
            }
            holder.advert_tag.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            // Type "2" items show their publish time; all other non-advert items show their
            // recommend time.
            if ("2".equals(bean.getType())) {
                holder.time.setText(DateUtils.newFriendlyTime(bean.getPublish_time()));
            } else {
                holder.time.setText(DateUtils.newFriendlyTime(bean.getRecommend_time()));
            }
            // The count text is set only for digit-only values above zero. Example: "12" is
            // formatted with news_comment_count, while "0", "" or "abc" leave the text empty.
            if (!TextUtils.isEmpty(bean.getComment_count()) && TextUtils.isDigitsOnly(bean.getComment_count()) && Integer.parseInt(bean.getComment_count()) > 0) {
                holder.comment_count.setText(mContext.getString(R.string.news_comment_count, bean.getComment_count()));
            } else {
                holder.comment_count.setText("");
            }


            // Bet status "1" replaces the comment count with the guess views, and a missing bet
            // count is shown as "0".
            if ("1".equals(bean.getBet_status())) {

                holder.guess_status.setVisibility(View.VISIBLE);
                holder.guess_count.setVisibility(View.VISIBLE);
                holder.comment_count.setVisibility(View.GONE);
                String betCount = TextUtils.isEmpty(bean.getBet_count()) ? "0" : bean.getBet_count();
                holder.guess_count.setText(String.format("%s人竞猜", betCount));
            } else {

                holder.guess_status.setVisibility(View.GONE);
                holder.guess_count.setVisibility(View.GONE);
                holder.comment_count.setVisibility(View.VISIBLE);
            }
        } else {
            // Advert rows hide time, comment and guess views; gdtTag appears only for "gdt", and
            // advert_tag only when tag_desc is non-empty.
            String advertText = bean.getTag_desc();

            if ("gdt".equals(bean.getType())) {
                holder.gdtTag.setVisibility(View.VISIBLE);
            } else {
                holder.gdtTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(advertText)) {
                holder.advert_tag.setVisibility(View.VISIBLE);
                holder.advert_tag.setText(advertText);
            } else {
                holder.advert_tag.setVisibility(View.GONE);
            }
            holder.comment_count.setVisibility(View.GONE);
            holder.guess_status.setVisibility(View.GONE);
            holder.guess_count.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }
        // The selected state feeds the title's color selector set in getView, which lets read
        // items be styled differently.
        if (isReaded(bean)) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }

    }

    /**
     * Called after the video indicator is set, so hiding type for sticky items takes effect last.
     * An item counts as sticky when sticky_type is non-empty and not "0", and adverts never do.
     * The long title is used when present, otherwise the short one.
     */
    private void setTitleSpannableStr(TopicBean bean, ViewHolder holder) {
        boolean isTop = false;
        if (!TextUtils.isEmpty(bean.getSticky_type()) && !"0".equals(bean.getSticky_type())) {
            if (!"4".equals(bean.getType()) && !"gdt".equals(bean.getType())) {
                isTop = true;
            }
        }
        String titleStr = bean.getTitle_long();
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = bean.getTitle();
        }
        holder.title.setText(titleStr);
        holder.top.setVisibility(View.GONE);
        if (isTop) {
            holder.top.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.GONE);
        }

    }

    /**
     * Reports 0 when the list is null, for example after a caller set it that way.
     */
    @Override
    public int getCount() {
        if (getList() != null) {
            return getList().size();
        }
        return 0;
    }

    /**
     * Holds the child views found once per inflated row, so binding a recycled row needs no
     * findViewById calls.
     */
    private static class ViewHolder {
        ImageView imgCoverBkg;
        ImageView cover;
        ImageView videoFlag;
        TextView title;
        TextView time;
        TextView comment_count;
        TextView guess_status;
        TextView guess_count;
        TextView advert_tag;
        ImageView gdtTag;
        View top;
        View div;
        View type;
    }

}
