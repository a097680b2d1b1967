/*
 * Renders a feedback conversation as chat bubbles in a ListView, with the user's messages and the
 * other side's replies in separate layouts. getItemViewType and dynamicCreateView agree on the two
 * types, so a recycled row always carries a ViewHolder with the fields its side needs. Each
 * getView call rebinds everything on the row: bubble padding, an optional time header, text,
 * image, avatar and the status views for that side. Tapping an image opens a full-screen viewer
 * after storage permission is granted, and tapping a failed message's status icon hands the bean
 * to DefineListener.reSend.
 */
package com.evvenix.feedback.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UrlsBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.feedback.R;
import com.evvenix.feedback.bean.FeedBackChatBean;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class FeedBackChatListAdapter extends BaseAdapter {

    private Activity context;

    /**
     * Rows in display order; time headers compare each row with the one before it, so ascending
     * create_time is what makes the gap check work, and with a descending list the gap is negative
     * and no header appears after the first.
     */
    private List<FeedBackChatBean> list;

    private LayoutInflater inflater;

    /**
     * Label shown on the user's question message.
     */
    private String questionType;
    /**
     * questionStatus value that marks the conversation as closed.
     */
    public static final String IS_CLOSED = "2";

    public static final String IAMGE_DATA = "iamge_data";
    public static final String IMAGEACTIVITY = "com.evvenix.module.sns.topic.activity.ImagePagerActivity";
    public static final String LOCALIMAGEACTIVITY = "com.evvenix.module.sns.tim.Activity.DisplayLocalImage";
    public static final String KEY_URLS = "key_urls";
    /**
     * Gap of 300, in the units of create_time; a larger gap starts a new time header.
     */
    public static final long DIS_INTERVAL = 5 * 60;


    /**
     * Padding sizes are converted once in the constructor, so getView does no dp conversion for
     * padding.
     */
    private int twoDp;
    private int sevenDp;
    private int tenDp;
    private int thirteenDp;
    private int fifteenDp;

    /**
     * Compared with IS_CLOSED to decide whether the last reply row shows chatStatus.
     */
    private String questionStatus;

    private DefineListener listener;

    public interface DefineListener {
        void reSend(FeedBackChatBean bean);
    }

    public FeedBackChatListAdapter(final Activity context, final List<FeedBackChatBean> list, final String questionType, final String questionStatus, final DefineListener listener) {
        this.list = list;
        this.context = context;
        this.questionType = questionType;
        this.questionStatus = questionStatus;
        this.listener = listener;
        inflater = LayoutInflater.from(context);

        twoDp = UiUtils.dp2px(2, context);
        sevenDp = UiUtils.dp2px(7, context);
        tenDp = UiUtils.dp2px(10, context);
        thirteenDp = UiUtils.dp2px(13, context);
        fifteenDp = UiUtils.dp2px(15, context);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType returns, 0 and 1, so ListView keeps a separate
        // recycle pool for each side.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // User rows are type 1 (right layout) and all others are type 0 (left layout).
        if (list.get(position).getIs_user()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int pos, final View view, final ViewGroup parent) {

        // A missing list or a null entry gives an empty placeholder view with no holder.
        if (list == null) {
            return new View(context);
        }
        if (list.get(pos) == null) {
            return new View(context);
        }

        final FeedBackChatBean bean = list.get(pos);

        final ViewHolder holder;
        View v;


        boolean is_user = bean.getIs_user();
        // A new row looks up only the views its side has; because recycling follows view type, a
        // reused row's holder has the same set.
        if (view == null) {
            holder = new ViewHolder();

            v = dynamicCreateView(pos);

            holder.chatContent = (RelativeLayout) v.findViewById(R.id.rl_chat_item_content);
            holder.iv_avatar = (CircleImageView) v.findViewById(R.id.iv_avatar);
            holder.tvContent = (TextView) v.findViewById(R.id.tv_content);
            holder.imageContent = (ImageView) v.findViewById(R.id.image_content);
            holder.time = (TextView) v.findViewById(R.id.im_tv_time);
            if (!is_user) {
                holder.chatStatus = (TextView) v.findViewById(R.id.chat_status);
            } else {
                holder.questionType = (TextView) v.findViewById(R.id.question_type);
                holder.progressBar = (ProgressBar) v.findViewById(R.id.pb_status);
                holder.msgStatus = (ImageView) v.findViewById(R.id.iv_msg_status);
            }
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        // Applied on every bind so a recycled row picks up a theme switch.
        onThemeChanged(is_user, holder);


        if (bean.getIs_user()) {
            // An image-only bubble that is not the question gets 2dp padding on three sides so the
            // picture nearly fills it, with 7dp on the right for user rows; any other bubble gets
            // the wider text padding.
            if (TextUtils.isEmpty(bean.getContent()) && !TextUtils.isEmpty(bean.getPic_path()) && !bean.getIs_question()) {
                holder.chatContent.setPadding(twoDp, twoDp, sevenDp, twoDp);
            } else {
                holder.chatContent.setPadding(tenDp, thirteenDp, fifteenDp, thirteenDp);
            }
        } else {
            // Replies mirror the user rule, with the 7dp on the left.
            if (TextUtils.isEmpty(bean.getContent()) && !TextUtils.isEmpty(bean.getPic_path()) && !bean.getIs_question()) {
                holder.chatContent.setPadding(sevenDp, twoDp, twoDp, twoDp);
            } else {
                holder.chatContent.setPadding(fifteenDp, tenDp, tenDp, tenDp);
            }
        }

        // The first row always shows its time; later rows show it only when more than DIS_INTERVAL
        // has passed since the previous row, so 1000 after 600 (gap 400) shows a header, while
        // 1000 after 800 (gap 200) or after 700 (gap of exactly 300) does not.
        if (pos == 0) {
            holder.time.setText(DateUtils.chatTime(bean.getCreate_time() + ""));
            holder.time.setVisibility(View.VISIBLE);
        } else if (LongInterval(Long.valueOf(bean.getCreate_time()), Long.valueOf(list.get(pos - 1).getCreate_time()))) {
            holder.time.setText(DateUtils.chatTime(bean.getCreate_time() + ""));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        String content = bean.getContent();

        if (!TextUtils.isEmpty(content)) {
            holder.tvContent.setVisibility(View.VISIBLE);

            int maxWidth;
            // Text bubbles are capped at 150dp when getScreenWidth reports 480 or less, and at
            // 240dp otherwise.
            if (AndroidApiUtils.getScreenWidth(context) <= 480) {
                maxWidth = UiUtils.dp2px(150, context);
            } else {
                maxWidth = UiUtils.dp2px(240, context);
            }

            holder.tvContent.setMaxWidth(maxWidth);
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        String imageUrl = bean.getPic_path();
        if (TextUtils.isEmpty(imageUrl)) {
            holder.imageContent.setVisibility(View.GONE);
        } else {
            holder.imageContent.setVisibility(View.VISIBLE);

            // The click handler reads the picture path from this tag.
            holder.imageContent.setTag(R.id.tag_first, bean);
            // Local pictures are decoded from the file path into a 94dp square thumbnail; remote
            // ones are loaded by URL through ImageLoader.
            if (bean.getIsLocal()) {
                holder.imageContent.setImageBitmap(BitmapUtils.getImageThumbnail(imageUrl,
                        UiUtils.dp2px(94, context), UiUtils.dp2px(94, context)));
            } else {
                ImageLoader.getInstance().displayImage(imageUrl, holder.imageContent, GlobalDefine.getFeedbackImageOption(context));
            }
        }

        // A new listener replaces the old one on each bind so it captures this row's bean, holder
        // and position.
        holder.imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    ArrayList<UrlsBean> list = new ArrayList<>();
                    FeedBackChatBean bean1 = (FeedBackChatBean) v.getTag(R.id.tag_first);
                    String url = bean1.getPic_path();

                    final Bundle b = new Bundle();
                    // Local files go to the local-image viewer with a string list under
                    // IAMGE_DATA, and remote URLs go to the pager viewer as a UrlsBean list under
                    // KEY_URLS; both also pass the url alone and use a transition name formatted
                    // with the row position.
                    if (bean.getIsLocal()) {
                        ArrayList<String> listLocal = new ArrayList<>();
                        listLocal.add(url);
                        b.putStringArrayList(IAMGE_DATA, listLocal);
                        b.putString("url", url);
                        PermissionManager.Storage(context, new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                ActivityUtils.nextWithTransition(context, LOCALIMAGEACTIVITY, b, holder.imageContent, context.getString(R.string.transition_view_hd, pos));
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                ToastUtil.showToast(context, "未授权存储权限，无法查看大图");
                            }
                        });
                    } else {
                        UrlsBean u = new UrlsBean();
                        u.setUrl(url);
                        list.add(u);
                        b.putParcelableArrayList(KEY_URLS, list);
                        b.putString("url", url);
                        PermissionManager.Storage(context, new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                ActivityUtils.nextWithTransition(context, IMAGEACTIVITY, b, holder.imageContent, context.getString(R.string.transition_view_hd, pos));
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                ToastUtil.showToast(context, "未授权存储权限，无法查看大图");
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });

        if (is_user) {
            try {
                // Any exception while reading the current user's avatar falls back to the visitor
                // drawable.
                String avatar = AppEngine.getInstance().getUserInfoHelper().getUser().getAvatar();
                ImageLoader.getInstance().displayImage(avatar, holder.iv_avatar, GlobalDefine.avatarImageOption);
            } catch (Exception e) {
                holder.iv_avatar.setImageResource(R.drawable.visitor_avator);
            }
            if (bean.getIs_question()) {
                holder.questionType.setText(questionType);
                holder.questionType.setVisibility(View.VISIBLE);
            } else {
                holder.questionType.setVisibility(View.GONE);
            }
            // The status string drives the indicators: failed shows the resend icon, sending shows
            // the progress bar, and any other status shows neither.
            if ("failed".equals(bean.getStatus())) {
                holder.msgStatus.setVisibility(View.VISIBLE);
            } else {
                holder.msgStatus.setVisibility(View.GONE);
            }
            // The bean rides on the icon's tag so reSend receives this row's message; exceptions,
            // including one from a null listener, are swallowed.
            holder.msgStatus.setTag(bean);
            holder.msgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        FeedBackChatBean tag = (FeedBackChatBean) v.getTag();

                        listener.reSend(tag);
                    } catch (Exception e) {

                    }
                }
            });
            if ("sending".equals(bean.getStatus())) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.iv_avatar.setImageResource(R.drawable.customer_avator);
            // Only the final row shows the closed status, and only when it is a reply and
            // questionStatus equals IS_CLOSED; with five rows, row 4 qualifies only if it is a
            // reply.
            if (IS_CLOSED.equals(questionStatus) && pos == list.size() - 1) {
                holder.chatStatus.setVisibility(View.VISIBLE);
            } else {
                holder.chatStatus.setVisibility(View.GONE);
            }
        }

        return v;
    }

    private void onThemeChanged(final boolean isUser, final ViewHolder holder) {
        // Only reply bubbles switch background for night mode; user bubbles keep the background
        // from their layout.
        if (!isUser) {
            if (ThemeUtil.isNight()) {
                holder.chatContent.setBackgroundResource(R.drawable.aio_left_pic_selector_night);
            } else {
                holder.chatContent.setBackgroundResource(R.drawable.aio_left_pic_selector);
            }
        }
    }

    private View dynamicCreateView(final int position) {

        View v;
        if (getItemViewType(position) == 0) {
            // Inflated without a parent; the choice goes through getItemViewType, so it always
            // matches the holder fields that getView looks up.
            v = inflater.inflate(R.layout.feedback_chat_left_items, null);
        } else {
            v = inflater.inflate(R.layout.feedback_chat_right_items, null);
        }

        return v;
    }

    /**
     * True only when time exceeds previousTime by strictly more than DIS_INTERVAL; an equal or
     * negative gap returns false.
     */
    public boolean LongInterval(final long time, final long previousTime) {
        long l = time - previousTime;
        if (l > DIS_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Views cached per row; chatStatus is filled only for reply rows, and questionType,
     * progressBar and msgStatus only for user rows, so the other side's fields stay null.
     */
    public class ViewHolder {
        private CircleImageView iv_avatar; //头像
        private TextView tvContent; //问题描述
        private ImageView imageContent; // imageview
        private RelativeLayout chatContent;
        private TextView questionType;
        private TextView chatStatus;
        private TextView time;
        private ProgressBar progressBar;
        private ImageView msgStatus;
    }
}
