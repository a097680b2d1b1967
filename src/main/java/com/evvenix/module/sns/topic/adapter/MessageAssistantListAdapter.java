/*
 * Renders assistant messages in a list and picks what to draw from each message's type string:
 * text link, image list, template or VIP message. getView reuses a holder, empties
 * textImageLayout, and bindDataToView then fills either textLayout or textImageLayout with
 * inflated child views. The AdvertManager asks for "ZYXB_MODE" ad data once, in the constructor.
 * getAdvertView later reads that slot and returns null when it has no text, so an ad row is
 * appended only when content is available. Taps on links and data rows go to the
 * IMessageItemClickListener with the link's type and data.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.bean.LinkBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageDataBean;
import com.evvenix.bean.ShowItemBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.listener.IMessageItemClickListener;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageAssistantListAdapter extends AbstractAppListAdapter<MessageBean> {


    /**
     * Compared with MessageBean.getType(); a message of any other type leaves textLayout hidden
     * and textImageLayout empty, so only the time and maybe the link show.
     */
    private final String TYPE_LINK = "textlink";
    private final String TYPE_IMAGE = "image";
    private final String TYPE_TEMPLATE = "template";
    private final String TYPE_VIP_MSG = "vipmsg";

    private IMessageItemClickListener messageItemClickListener;
    private AdvertManager advertManager;

    public MessageAssistantListAdapter(Context context, IMessageItemClickListener listener) {
        super(context, new ArrayList<MessageBean>());
        messageItemClickListener = listener;
        // Ad data is requested once, here; getAdvertView only reads what the manager holds for the
        // same slot key at the moment a row is bound.
        advertManager = new AdvertManager(mContext);
        advertManager.requstAdvertData("ZYXB_MODE");
    }

    /**
     * Stores the caller's list as the adapter data; a null argument is ignored and keeps the
     * current list.
     */
    public void setDataList(List<MessageBean> dataList) {
        if (dataList == null) {
            return;
        }
        this.bean = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.message_assistant_item, null);
            holder = new ViewHolder();
            holder.timeTextView = (TextView) view.findViewById(R.id.msg_time);
            holder.textLayout = (LinearLayout) view.findViewById(R.id.msg_text_layout);
            holder.textImageLayout = (LinearLayout) view.findViewById(R.id.msg_image_text_layout);
            holder.contentTextView = (TextView) view.findViewById(R.id.msg_content);
            holder.linkTextView = (TextView) view.findViewById(R.id.msg_link);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The image, template and VIP branches add child views to textImageLayout on every bind,
        // so it must be emptied first or a recycled row would pile up the previous message's views
        // and ad.
        holder.textImageLayout.removeAllViews();
        bindDataToView(holder, getList().get(i));
        return view;
    }

    private void bindDataToView(ViewHolder holder, final MessageBean messageBean) {
        holder.timeTextView.setText(DateUtils.newFriendlyTime(messageBean.getCreate_time()));
        // Sets the link's default visibility from whether it has text; the text-link branch
        // overrides this, and other types keep it.
        if (messageBean.getLink() != null && messageBean.getLink().getText() != null) {
            holder.linkTextView.setVisibility(View.VISIBLE);
        } else {
            holder.linkTextView.setVisibility(View.GONE);
        }
        // Hidden by default; only the text-link branch shows it again at the end.
        holder.textLayout.setVisibility(View.GONE);
        if (TYPE_LINK.equals(messageBean.getType())) {
            holder.contentTextView.setText(messageBean.getText().trim());
            if (messageBean.getLink() != null && !TextUtils.isEmpty(messageBean.getLink().getText())) {
                holder.linkTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageItemClickListener.onItemClick(messageBean.getLink().getType(), messageBean.getLink().getData());
                    }
                });
                holder.linkTextView.setText(messageBean.getLink().getText().trim());
                holder.linkTextView.setVisibility(View.VISIBLE);
                holder.textImageLayout.setVisibility(View.GONE);
                try {
                    // textLayout is never cleared in getView, so an ad added by an earlier bind of
                    // this recycled view can still be its last child; a tag of true marks it and
                    // it is removed because a link is shown now.
                    View existView = holder.textLayout.getChildAt(holder.textLayout.getChildCount() - 1);
                    if (existView != null && existView.getTag() != null) {
                        boolean hasAd = (boolean) existView.getTag();
                        if (hasAd) {
                            holder.textLayout.removeView(existView);
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                holder.textImageLayout.setVisibility(View.GONE);
                holder.linkTextView.setVisibility(View.GONE);
                try {
                    View existView = holder.textLayout.getChildAt(holder.textLayout.getChildCount() - 1);
                    // An ad is appended only when the last child is not already an ad (tag absent
                    // or false), so binding the same view again does not stack ads. A tag of
                    // another type makes the cast throw, and the catch then skips the ad.
                    if (existView != null && (existView.getTag() == null || !((boolean) existView.getTag()))) {
                        View adView = getAdvertView();
                        if (adView != null) {
                            adView.setTag(true);
                            holder.textLayout.addView(adView);
                        }
                    }
                } catch (Exception e) {

                }
            }
            holder.textLayout.setVisibility(View.VISIBLE);
        } else if (TYPE_IMAGE.equals(messageBean.getType())) {
            holder.textLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.VISIBLE);
            // Entry 0 is drawn as a header with a large image. Later entries are drawn as rows
            // with a small icon, and that icon is hidden when its URL is empty.
            for (int i = 0; i < messageBean.getData().size(); i++) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.message_assistant_data_item, null);
                TextView msgTitle = (TextView) view.findViewById(R.id.msg_title);
                ImageView msgIcon = (ImageView) view.findViewById(R.id.msg_icon);
                TextView msgDataTitle = (TextView) view.findViewById(R.id.msg_data_title);
                ImageView msgDataIcon = (ImageView) view.findViewById(R.id.msg_data_icon);
                LinearLayout headerView = (LinearLayout) view.findViewById(R.id.msg_data_header);
                RelativeLayout itemView = (RelativeLayout) view.findViewById(R.id.msg_data_item);
                // A copy of the loop index that the click handler below captures to find its data
                // entry.
                final int finalI = i;

                if (i == 0) {
                    headerView.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.GONE);
                    msgDataTitle.setText(messageBean.getData().get(i).getTitle());
                    msgDataIcon.setImageBitmap(null);
                    ImageLoader.getInstance().displayImage(messageBean.getData().get(i).getImage(),
                            msgDataIcon, GlobalDefine.topicImageOption);
                } else {
                    headerView.setVisibility(View.GONE);
                    itemView.setVisibility(View.VISIBLE);
                    msgTitle.setText(messageBean.getData().get(i).getTitle());
                    msgIcon.setImageBitmap(null);
                    try {
                        String imageUrl = messageBean.getData().get(i).getImage();
                        if (TextUtils.isEmpty(imageUrl)) {
                            msgIcon.setVisibility(View.GONE);
                        } else {
                            msgIcon.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(imageUrl,
                                    msgIcon, GlobalDefine.topicImageOption);
                        }
                    } catch (Exception e) {

                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the tapped entry's link at click time, from the same message
                        // object that was bound.
                        messageItemClickListener.onItemClick(messageBean.getData().get(finalI).getLink().getType(),
                                messageBean.getData().get(finalI).getLink().getData());
                    }
                });
                holder.textImageLayout.addView(view);
            }
            try {
                // After the loop the last child is a data row with no tag, so an ad is appended
                // whenever getAdvertView returns a view; with no data entries getChildAt(-1) gives
                // null and no ad is added.
                View existView = holder.textImageLayout.getChildAt(holder.textImageLayout.getChildCount() - 1);
                if (existView != null && (existView.getTag() == null || !((boolean) existView.getTag()))) {
                    View adView = getAdvertView();
                    if (adView != null) {
                        adView.setTag(true);
                        holder.textImageLayout.addView(adView);
                    }
                }
            } catch (Exception e) {

            }

        } else if (TYPE_TEMPLATE.equals(messageBean.getType())) {
            holder.textLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_content_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView time = (TextView) view.findViewById(R.id.content_time);
            TextView content = (TextView) view.findViewById(R.id.content_text);
            TextView items = (TextView) view.findViewById(R.id.content_items);
            TextView notice = (TextView) view.findViewById(R.id.content_notice);
            TextView link = (TextView) view.findViewById(R.id.link);
            // Content type "2" shows body text and the show_items lines. Types "1", "3" and "4"
            // show the notice with a fixed link caption instead. Any other value still adds the
            // inflated view, with the layout's default text.
            if ("2".equals(messageBean.getMsg_content().getType())) {
                notice.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                title.setText(messageBean.getTitle());
                LinkBean linkBean = messageBean.getLink();
                if (linkBean != null) {
                    link.setText(linkBean.getText());
                }
                time.setText(messageBean.getMsg_content().getTime());
                content.setText(messageBean.getMsg_content().getText());
                ArrayList<ShowItemBean> bean = messageBean.getMsg_content().getShow_items();
                if (bean != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < bean.size(); i++) {
                        // Each item becomes name, full-width colon, value, with a newline between
                        // items but none at the end; e.g. [A=1, B=2] gives "A：1\nB：2".
                        stringBuilder.append(bean.get(i).getName()).append("：").append(bean.get(i).getValue());
                        if (i != bean.size() - 1) {
                            stringBuilder.append("\n");
                        }
                    }
                    items.setText(stringBuilder.toString());
                } else {
                    items.setText("");
                }
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (messageBean.getLink() != null) {
                            messageItemClickListener.onItemClick(messageBean.getLink().getType(), messageBean.getLink().getData());
                        }
                    }
                });
            } else if ("1".equals(messageBean.getMsg_content().getType())
                    || "3".equals(messageBean.getMsg_content().getType())
                    || "4".equals(messageBean.getMsg_content().getType())) {
                notice.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                title.setText(messageBean.getTitle());
                // Fixed caption, used whether or not the message has a link; the click handler
                // below checks for a null link.
                link.setText("点击查看详情");
                time.setText(messageBean.getMsg_content().getTime());
                notice.setText(messageBean.getMsg_content().getNotice());
                items.setText(messageBean.getMsg_content().getText());
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (messageBean.getLink() != null) {
                            messageItemClickListener.onItemClick(messageBean.getLink().getType(), messageBean.getLink().getData());
                        }
                    }
                });
            }
            holder.textImageLayout.addView(view);
        } else if (TYPE_VIP_MSG.equals(messageBean.getType())) {
            holder.textLayout.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_content_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView time = (TextView) view.findViewById(R.id.content_time);
            TextView content = (TextView) view.findViewById(R.id.content_text);
            TextView items = (TextView) view.findViewById(R.id.content_items);
            TextView notice = (TextView) view.findViewById(R.id.content_notice);
            TextView link = (TextView) view.findViewById(R.id.link);
            View linkLine = view.findViewById(R.id.link_line);

            // VIP messages show title, time and the message text in the items field; notice and
            // content are always hidden.
            title.setText(messageBean.getTitle());
            time.setText(messageBean.getMsg_content().getTime());
            items.setText(messageBean.getMsg_content().getText());
            notice.setVisibility(View.GONE);
            content.setVisibility(View.GONE);

            LinkBean linkBean = messageBean.getLink();
            // The link and its separator line show only when the link has text. Otherwise the
            // separator is INVISIBLE, so it keeps its space, and the link is GONE.
            if (linkBean != null && !TextUtils.isEmpty(linkBean.getText())) {
                linkLine.setVisibility(View.VISIBLE);
                link.setVisibility(View.VISIBLE);
                link.setText(linkBean.getText());
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageItemClickListener.onItemClick(messageBean.getLink().getType(), messageBean.getLink().getData());
                    }
                });
            } else {
                linkLine.setVisibility(View.INVISIBLE);
                link.setVisibility(View.GONE);
            }
            holder.textImageLayout.addView(view);
        }
    }

    /**
     * Takes the text of the first txt entry of the first material of ad 0 in the slot. A null bean
     * or an empty list at any level is caught and leaves content empty, so the method returns null
     * and callers must check for it. The click handler casts mContext to Activity, so the adapter
     * must be built with an Activity context.
     */
    public View getAdvertView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.admin_advert_layout, null);
        TextView desc = (TextView) view.findViewById(R.id.advert_desc);
        final AdvertDetailBean advertData = advertManager.getAdvertData("ZYXB_MODE", 0);
        String content = "";
        try {
            content = advertData.getMaterials().get(0).getTxt().get(0).getContent();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                advertManager.goToAdvertDetail((Activity) mContext, advertData);
            }
        });
        desc.setText(content);
        // A show event is reported each time an ad view is built, which is once per bind that
        // appends an ad.
        advertManager.reportShowEvent(advertData);
        return view;
    }


    @Override
    public int getCount() {
        // Row count is the stored message list's size; each message is one row.
        return getList().size();
    }


    /**
     * Cached child views of one message row; textLayout keeps any ad row across rebinds, while
     * textImageLayout is emptied on every bind.
     */
    static class ViewHolder {

        TextView timeTextView;
        LinearLayout textLayout;
        LinearLayout textImageLayout;
        TextView contentTextView;
        TextView linkTextView;

        TextView contentView;

    }
}
