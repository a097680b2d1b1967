/*
 * Shows a list of topic and advert items as one of two row layouts, chosen by whether the item has
 * a banner cover. Read state is cached per item id in two maps. Topic ids come from StatusDBTask
 * and are written back to it. Advert ids are kept in memory only. setDataList and addDataList
 * change the list, load read status for the new ids and then refresh the list. Each bind applies
 * theme colours first, then fills the row from the item in bindDataToView, reports the item's
 * exposure and attaches the click callback. A touch on a row is passed to the advert helper before
 * any click handling.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.VideoBean;
import com.evvenix.database.StatusDBTask;
import com.evvenix.helper.SaveNetworkEnableHelper;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ImageLoaderUtil;
import com.evvenix.support.component.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendRecyclerAdapter extends RecyclerView.Adapter<RecommendRecyclerAdapter.ViewHolder> {


    /**
     * Rows in display order. getList returns this same instance, so a caller who changes it
     * changes what the adapter shows, with no notify.
     */
    private List<TopicBean> list;
    private Context mContext;

    public List<TopicBean> getList() {
        return list;
    }

    /**
     * Called with the bound adapter position when a row is clicked.
     */
    public interface ListItemClickListener {
        void itemClick(int position);
    }

    private ListItemClickListener mItemClickLitener;

    public void setItemClickLitener(ListItemClickListener mItemClickLitener) {
        this.mItemClickLitener = mItemClickLitener;
    }

    /**
     * Ids of topics already read. Only the keys matter, because isReaded checks containsKey.
     * mAdvertReadStatus holds the same for advert items.
     */
    private HashMap<String, Boolean> mStatusMap;
    private HashMap<String, Boolean> mAdvertReadStatus;


    private AdvertItemShowListener advertItemShowListener;

    public void setAdvertItemShowListener(AdvertItemShowListener advertItemShowListener) {
        this.advertItemShowListener = advertItemShowListener;
    }

    /**
     * Marks an advert as read in memory only. Unlike addTopicStatus, nothing is written to the
     * database, so the mark lasts only as long as this adapter.
     */
    public void addAdvertStatus(String id) {
        mAdvertReadStatus.put(id, true);
    }

    /**
     * Looks up the read status of all the given ids in one database call and merges the result.
     * putAll keeps the entries already loaded for earlier lists.
     */
    private void fetchStatusMap(List<TopicBean> tempList) {
        List<String> ids = new ArrayList<>();
        for (TopicBean bean : tempList) {
            ids.add(bean.getId());
        }
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, ids));
    }

    /**
     * Saves the read mark to the database and to the cache. The row's selected title style shows
     * only after it is bound again, because nothing is notified here.
     */
    public void addTopicStatus(String id) {
        StatusDBTask.addTopicStatus(mContext, id);
        mStatusMap.put(id, true);
    }

    /**
     * Replaces the contents of the list. A null argument leaves the list empty.
     */
    public void setDataList(List<TopicBean> tempList) {
        this.list.clear();
        if (tempList != null) {
            this.list.addAll(tempList);
            fetchStatusMap(tempList);
            notifyDataSetChanged();
            Log.e("setDataList", "setDataList");
        }
    }

    /**
     * Appends only items whose id is not already in the list. For example, with ids {a,b} present
     * and {b,c} passed in, only c is added. New items are checked against the existing list, not
     * against each other.
     */
    public void addDataList(List<TopicBean> tempList) {
        if (tempList == null) {
            return;
        }
        List<TopicBean> finalList = new ArrayList();
        for (TopicBean addItem : tempList) {
            for (TopicBean item : this.list) {
                if (addItem.getId().equals(item.getId())) {
                    // Setting the loop variable to null marks the item as a duplicate. The break
                    // stops scanning the list once a match is found.
                    addItem = null;
                    break;
                }
            }
            if (null != addItem) {
                finalList.add(addItem);
            }
        }

        this.list.addAll(finalList);
        // Only the newly added ids need their read status loaded.
        fetchStatusMap(finalList);
        notifyDataSetChanged();
    }

    public RecommendRecyclerAdapter(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
        mAdvertReadStatus = new HashMap<>();
        mStatusMap = new HashMap<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 (no banner cover) uses the compact layout; any other type uses the banner layout.
        if (1 == viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recommend_listview_item, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recommend_listview_item_two, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Returning false lets the touch go on to the click listener. The touch event is also
        // handed to the advert helper, and any failure there is ignored so the row still works.
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    AppEngine.getInstance().getAdvertHelper().addClickPostion(motionEvent);
                } catch (Exception e) {

                }
                return false;
            }
        });
        // One TypedValue is reused for every attribute lookup in this bind.
        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundResource(R.attr.bg_list_item, typedValue, holder.rootView);
        ThemeUtil.setBackGroundColor(R.attr.l_3, typedValue, holder.div);

        int textColor2 = ThemeUtil.getTextColor(mContext, R.attr.t_2, typedValue);//避免多次findAttr
        holder.time.setTextColor(textColor2);
        holder.comment_count.setTextColor(textColor2);

        // The title colour selector depends on the layout. Its selected state is what shows an
        // item as read.
        if (1 == getItemViewType(position)) {
            ThemeUtil.setTextColorSelector(R.attr.list_item_title_color, typedValue, holder.title);
        } else {
            ThemeUtil.setTextColorSelector(R.attr.t_4, typedValue, holder.title);
        }

        final TopicBean item = list.get(position);
        bindDataToView(holder, item, position);

        //item曝光
        if (advertItemShowListener != null) {
            // Runs on every bind, so a row that scrolls back into view is reported again.
            advertItemShowListener.reportItem("NEWS_MODE", position);
        }

        if (null != mItemClickLitener) {
            // The listener is attached only if one was set before this bind. It keeps the position
            // captured at bind time.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickLitener.itemClick(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // An empty banner cover gives type 1. This must match the layout choice in
        // onCreateViewHolder.
        if (TextUtils.isEmpty(list.get(position).getRecommendBannerCover())) {
            return 1;
        } else {
            return 2;
        }
    }

    private void bindDataToView(ViewHolder holder, final TopicBean item, int position) {
        // Prefers the long title and falls back to the short one. The text is capped at two lines.
        String title = item.getTitle_long();
        if (TextUtils.isEmpty(title)) {
            title = item.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            holder.title.setSingleLine(false);
            holder.title.setMaxLines(2);
            holder.title.setText(title);
        }

        // Falls back to the recommend cover. A type 1 row with only a recommend cover therefore
        // still shows an image.
        String weatherCover = item.getRecommendBannerCover();
        if (TextUtils.isEmpty(weatherCover)) {
            weatherCover = item.getRecommendCover();
        }
        // With no cover at all, every image-related view is hidden, including the background
        // placeholder and the video markers.
        if (TextUtils.isEmpty(weatherCover)) {
            holder.pic_layout.setVisibility(View.GONE);
            holder.imgCoverBkg.setVisibility(View.GONE);//背景图也是占空间的，不给时候不要给
            holder.cover.setVisibility(View.GONE);

            holder.videoFlag.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            holder.videoLenth.setVisibility(View.GONE);

        } else {

            // Only the first video's length is shown. The length string is parsed as a float and
            // rounded to whole seconds, so "65.6" becomes 66 before DateUtils formats it. If
            // parsing fails, the label keeps its earlier text.
            if (item.getVideos() != null && !item.getVideos().isEmpty()) {
                holder.videoFlag.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
                holder.videoLenth.setVisibility(View.VISIBLE);
                VideoBean videoBean = item.getVideos().get(0);

                if (null != videoBean) {
                    try {
                        holder.videoLenth.setText(DateUtils.convertTimeBySecond(Math.round(Float.valueOf(videoBean.getVideo_length()))));
                    } catch (Exception e) {
                    }
                }

            } else {
                holder.videoFlag.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
                holder.videoLenth.setVisibility(View.GONE);
            }

            // The placeholder image follows the night theme and sits behind the cover while it
            // loads.
            if (ThemeUtil.isNight()) {
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small_night);
            } else {
                holder.imgCoverBkg.setImageResource(R.drawable.img_placeholder_small);
            }
            ThemeUtil.setBackGroundColor(R.attr.b_1, holder.imgCoverBkg);

            holder.imgCoverBkg.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
            holder.pic_layout.setVisibility(View.VISIBLE);
            // Types "4" and "gdt" are advert items. When getSaveNetworkEnable(true) returns true,
            // the cover bitmap is cleared instead of being loaded.
            if ("4".equals(item.getType()) || "gdt".equals(item.getType())) {
                if (SaveNetworkEnableHelper.getSaveNetworkEnable(true)) {
                    holder.cover.setImageBitmap(null);
                } else {
                    ImageLoaderUtil.displayImageBySaveNetwork(0, weatherCover, holder.cover, GlobalDefine.getRecommendImageOption(mContext), null);
                }

                // In the banner layout, an advert shows its title in a separate view and hides the
                // normal title and time areas. The non-advert branch below turns those areas back
                // on, because holders are recycled between both kinds of item.
                if (getItemViewType(position) == 2) {
                    if (!TextUtils.isEmpty(title)) {
                        holder.mAdvertTitle.setVisibility(View.VISIBLE);
                        holder.mAdvertTitle.setText(title);
                    }
                    holder.mTitleLayout.setVisibility(View.GONE);
                    holder.mTimeLayout.setVisibility(View.GONE);
                }
            } else {
                ImageLoaderUtil.displayImageBySaveNetwork(0, weatherCover, holder.cover, GlobalDefine.getRecommendImageOption(mContext), null);
                if (getItemViewType(position) == 2) {
                    holder.mAdvertTitle.setVisibility(View.GONE);
                    holder.mTitleLayout.setVisibility(View.VISIBLE);
                    holder.mTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs after the cover block so that a sticky item can hide the type view that the video
        // branch may have just shown.
        setTitleSpannableStr(item, holder);

        // Advert rows show the tag description and hide the time, comment and bet views. gdtTag is
        // null-checked because findViewById returns null when the inflated layout has no such
        // view.
        if ("4".equals(item.getType()) || "gdt".equals(item.getType())) {
            final String advert_desc = item.getTag_desc();
            if (holder.gdtTag != null) {
                if ("gdt".equals(item.getType())) {
                    holder.gdtTag.setVisibility(View.VISIBLE);
                } else {
                    holder.gdtTag.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(advert_desc)) {
                holder.advert_tag.setVisibility(View.VISIBLE);
                holder.advert_tag.setText(advert_desc);
            } else {
                holder.advert_tag.setVisibility(View.GONE);
            }
            holder.comment_count.setVisibility(View.GONE);
            holder.guess_status.setVisibility(View.GONE);
            holder.guess_count.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        } else {
            if (holder.gdtTag != null) {
                holder.gdtTag.setVisibility(View.GONE);
            }
            holder.advert_tag.setVisibility(View.GONE);

            holder.time.setVisibility(View.VISIBLE);
            // Type "2" shows its publish time; every other type shows its recommend time.
            if ("2".equals(item.getType())) {
                holder.time.setText(DateUtils.newFriendlyTime(item.getPublish_time()));
            } else {
                holder.time.setText(DateUtils.newFriendlyTime(item.getRecommend_time()));
            }

            //若在竞猜时，则显示竞猜总数，隐藏其他信息
            if ("1".equals(item.getBet_status())) {
                holder.guess_status.setVisibility(View.VISIBLE);
                holder.guess_count.setVisibility(View.VISIBLE);
                holder.comment_count.setVisibility(View.GONE);

                // An empty bet count is shown as "0".
                String betCount = TextUtils.isEmpty(item.getBet_count()) ? "0" : item.getBet_count();
                holder.guess_count.setText(String.format("%s人竞猜", betCount));

            } else {
                holder.guess_status.setVisibility(View.GONE);
                holder.guess_count.setVisibility(View.GONE);
                holder.comment_count.setVisibility(View.VISIBLE);
            }


            // The comment count appears only when it is all digits and greater than zero, for
            // example "12". An empty string or "0" makes the view INVISIBLE, so its space is kept.
            // isDigitsOnly runs before parseInt so that text which is not a number never reaches
            // the parse.
            if (!"1".equals(item.getBet_status()) && !TextUtils.isEmpty(item.getComment_count()) && TextUtils.isDigitsOnly(item.getComment_count()) && Integer.parseInt(item.getComment_count()) > 0) {
                holder.comment_count.setText(item.getComment_count());
                holder.comment_count.setVisibility(View.VISIBLE);
            } else if (!"1".equals(item.getBet_status())) {
                holder.comment_count.setVisibility(View.INVISIBLE);
            }


        }

        // The selected state switches the title selector to its read colour.
        if (isReaded(item)) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }

    }

    /**
     * Adverts and topics are looked up in separate maps, so the same id can be read in one and
     * unread in the other.
     */
    private boolean isReaded(TopicBean item) {

        if (("4".equals(item.getType()) || "gdt".equals(item.getType()))) {
            return mAdvertReadStatus.containsKey(item.getId());
        } else {
            return mStatusMap.containsKey(item.getId());
        }
    }

    @SuppressWarnings("deprecation")
    private void setTitleSpannableStr(TopicBean item, ViewHolder holder) {
        // An item is sticky when sticky_type is non-empty and not "0". Advert items are never
        // sticky.
        boolean is_sticky = !TextUtils.isEmpty(item.getSticky_type()) && !"0".equals(item.getSticky_type());

        if (("4".equals(item.getType()) || "gdt".equals(item.getType()))) {
            is_sticky = false;
        }
        // The top marker is reset first because holders are recycled. A sticky item also hides the
        // type view.
        holder.top.setVisibility(View.GONE);
        if (is_sticky) {
            holder.top.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.GONE);
        }
    }

    /**
     * Some fields are null when the inflated layout lacks that id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View pic_layout;
        ImageView imgCoverBkg;
        ImageView cover;
        ImageView videoFlag;
        ImageView gdtTag;
        TextView title;
        TextView time;
        TextView comment_count;
        TextView guess_status;
        TextView guess_count;
        TextView advert_tag;
        TextView videoLenth;
        View div;
        View type;
        View top;
        TextView mAdvertTitle;
        RelativeLayout mTimeLayout;
        FrameLayout mTitleLayout;


        public ViewHolder(View convertView) {
            super(convertView);
            rootView = convertView;
            this.pic_layout = UiUtils.findViewById(convertView, R.id.pic_layout);
            this.imgCoverBkg = UiUtils.findViewById(convertView, R.id.cover_background);
            this.cover = (ImageView) convertView.findViewById(R.id.cover);

            this.videoFlag = (ImageView) convertView.findViewById(R.id.videoFlag);
            this.gdtTag = (ImageView) convertView.findViewById(R.id.gdt_tag);
            this.title = (TextView) convertView.findViewById(R.id.title);
            this.time = (TextView) convertView.findViewById(R.id.time);
            this.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            this.guess_status = (TextView) convertView.findViewById(R.id.guess_status);
            this.guess_count = (TextView) convertView.findViewById(R.id.guess_count);
            this.advert_tag = (TextView) convertView.findViewById(R.id.advert_tag);
            this.videoLenth = (TextView) convertView.findViewById(R.id.video_lenth);
            this.div = convertView.findViewById(R.id.list_div);
            this.type = convertView.findViewById(R.id.type);
            this.top = convertView.findViewById(R.id.Top);
            this.mAdvertTitle = (TextView) convertView.findViewById(R.id.advert_title);
            this.mTimeLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_time_layout);
            this.mTitleLayout = (FrameLayout) convertView.findViewById(R.id.text_layout);


        }
    }
}
