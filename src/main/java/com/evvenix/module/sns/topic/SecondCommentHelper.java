/*
 * Builds the styled text of a second-level comment line and drives the load-more footer under a
 * list of such comments. Each buildSecondComment variant first joins the name, owner tags, reply
 * target, content and time into one plain string. It then walks a running offset through that
 * string to attach click, colour and image spans, at positions that must match the exact
 * characters appended. The footer methods switch one inflated footer between hidden, loading,
 * load-more and no-more states, and only the load-more state reacts to taps.
 */
package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.widget.LongClickableSpan;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.ucm.UcmManager;

public class SecondCommentHelper {

    /**
     * Inflates the footer layout into commentContainer. Because inflate gets a non-null root, it
     * attaches the layout and returns that root. The view handed back, and later passed to the
     * footer methods, is therefore commentContainer itself: id lookups search its whole subtree
     * and click listeners are set on the container.
     */
    public static View addFooter(LinearLayout commentContainer) {

        View footerView = LayoutInflater.from(commentContainer.getContext())
                                        .inflate(R.layout.footer_2nd_comments,
                                            commentContainer);
        return footerView;
    }

    /**
     * Hides both the spinner and the text and drops any tap handler. Like the other footer
     * methods, it does nothing for a null view.
     */
    public static void hideFooter(View footerView) {

        if (footerView == null) {
            return;
        }

        footerView.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
        TextView loadingText = (TextView) footerView.findViewById(R.id.laoding);
        loadingText.setVisibility(View.GONE);
        footerView.setOnClickListener(null);
    }

    /**
     * Shows the spinner and the loading string but leaves the text's visibility as it was, so
     * after hideFooter the text stays hidden until the load-more or no-more state makes it visible
     * again.
     */
    public static void showLoadingFooter(View footerView) {

        if (footerView == null) {
            return;
        }

        View progressBar = footerView.findViewById(R.id.loading_progressbar);
        TextView loadingText = (TextView) footerView.findViewById(R.id.laoding);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.loading);
        // Taps do nothing while loading, so the footer cannot request the same load a second time.
        footerView.setOnClickListener(null);
    }

    /**
     * Shows the remaining count as tappable text, e.g. lastDataCount 5 gives "更多5条评论 >", and a tap
     * asks the listener to load more. Each call replaces the previous listener object, and a null
     * listener turns the tap into a no-op.
     */
    public static void showLoadMoreFooter(View footerView, int lastDataCount,
                                          final IPullToRefreshRetryListener listener) {

        if (footerView == null) {
            return;
        }

        footerView.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
        TextView loadingText = (TextView) footerView.findViewById(R.id.laoding);
        loadingText.setText("更多" + lastDataCount + "条评论 >");
        loadingText.setVisibility(View.VISIBLE);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRequestLoadMoreRetry();
                }
            }
        });
    }

    /**
     * Final state: static text and no tap handler, so nothing more can be requested from the
     * footer.
     */
    public static void showNoMoreFooter(View footerView) {

        if (footerView == null) {
            return;
        }

        footerView.findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
        TextView loadingText = (TextView) footerView.findViewById(R.id.laoding);
        loadingText.setText(R.string.no_more_content);
        loadingText.setVisibility(View.VISIBLE);
        footerView.setOnClickListener(null);
    }

    /**
     * Builds the name, optional owner tag, reply target with its own tag, content and friendly
     * time into one spannable line. The string is used as plain characters with no HTML parsing,
     * so the running offsets below line up one-to-one with what was appended.
     */
    public static SpannableStringBuilder buildSecondComment(Activity activity,
                                                            CommentBean commentBean,
                                                            int maxContentLength, int position,
                                                            Object imageGetter,
                                                            boolean isDisplayExtra) {

        // Theme text colours for names, content and time, resolved once per call and passed to
        // ForegroundColorSpan as colour values.
        int nameColorRes = ThemeUtil.getTextColor(activity, R.attr.t_5);
        int contentColorRes = ThemeUtil.getTextColor(activity, R.attr.t_6);

        int timeColorRes = ThemeUtil.getTextColor(activity, R.attr.t_2);

        StringBuilder stringBuilder = new StringBuilder();
        //用户名
        stringBuilder.append(commentBean.getUser_name());
        //楼主tag
        if ("1".equals(commentBean.getIs_lz())) {
            // The owner tag is exactly four characters (space, two glyphs, space). The span pass
            // later replaces the middle two with an image and then skips all four.
            stringBuilder.append(" 楼主 ");
        }
        //被回复者
        if (!StringUtils.isEmpty(commentBean.getTo_user_name())) {
            // " 回复 " is also four characters, and the target name is followed by one space. The
            // span pass adds 4, then the name length, then 1 to step over them.
            stringBuilder.append(" 回复 ");
            stringBuilder.append(commentBean.getTo_user_name() + " ");
        }
        if ("1".equals(commentBean.getTo_user_is_lz())) {
            stringBuilder.append(" 楼主 ");
        }

        //正文
        String content = commentBean.getContent().trim();
        if (!StringUtils.isEmpty(content)) {
            // A full-width colon joins the content, so this segment is 1 + content length
            // characters.
            stringBuilder.append("：" + content);
        }

        //时间
        String time = "";
        String timeString = commentBean.getPublish_time();
        if (isDisplayExtra) {
            // Time text is only produced when isDisplayExtra is set; an empty result also skips
            // the suffix.
            time = DateUtils.newFriendlyTime(timeString);
        }
        if (!StringUtils.isEmpty(time)) {
            // The space plus U+202D LEFT-TO-RIGHT OVERRIDE form a two-character prefix that keeps
            // the time laid out left to right. Together with the colon, these are the 3 extra
            // characters the content span accounts for.
            stringBuilder.append(" \u202d" + time);
        }

        SpannableStringBuilder spannableString;
        spannableString = new SpannableStringBuilder(stringBuilder.toString());
        // setSpan throws when a range falls outside the text. The catch keeps the string and any
        // spans already attached, so an offset mismatch degrades the styling instead of failing
        // the row.
        try {
            // length is a cursor into the built string. Each block advances it past the characters
            // its part appended, so the blocks must run in the same order as the appends above.
            int length = 0;
            if (!StringUtils.isEmpty(commentBean.getUser_name())) {
                length = commentBean.getUser_name().length();
                //指定该文本中 [0 , length] 区域使用我们的自定义 ClickableSpan，所以前面不能写死 userName 的长度应该使用字符串长度变量
                String userId = commentBean.getUser_id();
                // The sender's name becomes tappable and opens that user's home page; a long press
                // is consumed by longClickListener.
                spannableString.setSpan(new LongClickableSpan(avatarOnClickListener(activity,
                        userId),
                    longClickListener()), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // SpannableString 创建前景色
                ForegroundColorSpan foregroundColorSpan;
                foregroundColorSpan = new ForegroundColorSpan(nameColorRes);
                //设置  SpannableString  字体的颜色
                spannableString.setSpan(foregroundColorSpan,
                    0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // The image covers [length+1, length+3), the two glyphs between the tag's spaces. With
            // the name "Ann" that is [4, 6), and length then moves past the whole tag to 7.
            if ("1".equals(commentBean.getIs_lz())) {

                // " 楼主 "
                Drawable loudlordBitmapDrawable = activity.getResources()
                                                          .getDrawable(R.drawable.feeds_owner);
                // ImageSpan measures and draws the drawable by its bounds, so they are set to the
                // intrinsic size first; a freshly loaded drawable has empty bounds and would take
                // no space.
                loudlordBitmapDrawable.setBounds(0, 0, loudlordBitmapDrawable.getIntrinsicWidth(),
                    loudlordBitmapDrawable.getIntrinsicHeight());
                ImageSpan loudlordImageSpan = new ImageSpan(loudlordBitmapDrawable,
                    DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(loudlordImageSpan, length + 1,
                    length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                length += 4;
            }

            // Skips " 回复 " (4 characters) and the target name, then spans the name backwards from
            // the new cursor. The final +1 steps over the space after the name, leaving length on
            // the leading space of a following owner tag.
            if (!StringUtils.isEmpty(commentBean.getTo_user_name())) {

                length += 4;
                length += commentBean.getTo_user_name().length();
                String userId = commentBean.getTo_user_id();
                spannableString.setSpan(new LongClickableSpan(avatarOnClickListener(activity,
                        userId),
                    longClickListener()), length - commentBean.getTo_user_name().length(), length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpanToUser;
                foregroundColorSpanToUser = new ForegroundColorSpan(nameColorRes);
                spannableString.setSpan(foregroundColorSpanToUser,
                    length - commentBean.getTo_user_name().length(), length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                length += 1;
            }

            // Same image placement as the sender's tag, relative to the cursor left on that tag's
            // leading space.
            if ("1".equals(commentBean.getTo_user_is_lz())) {
                // " 楼主 "
                Drawable loudlordBitmapDrawable = activity.getResources()
                                                          .getDrawable(R.drawable.feeds_owner);
                loudlordBitmapDrawable.setBounds(0, 0, loudlordBitmapDrawable.getIntrinsicWidth(),
                    loudlordBitmapDrawable.getIntrinsicHeight());
                ImageSpan loudlordImageSpan = new ImageSpan(loudlordBitmapDrawable,
                    DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(loudlordImageSpan, length + 1,
                    length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                length += 4;
            }

            // The span starts at the colon and runs content length + 3 characters, which also
            // covers the space and U+202D before the time, so length lands on the first time
            // character. Math.min clamps the end when no time was appended, since the segment is
            // then 2 characters shorter. Example: name "Ann" with an owner tag and content "hi"
            // gives cursor 7 and span end 12, and a 4-character time occupies [12, 16).
            if (!StringUtils.isEmpty(content)) {

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(contentColorRes);
                spannableString.setSpan(foregroundColorSpan,
                    length, Math.min(length + content.length() + 3, spannableString.length()),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                length = length + content.length() + 3;
            }

            // The bound check skips the time colour, instead of throwing, if earlier offsets
            // overran the text.
            if (!StringUtils.isEmpty(time) && length + time.length() <= spannableString.length()) {

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(timeColorRes);
                spannableString.setSpan(foregroundColorSpan, length,
                    length + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    /**
     * Uses style 0, which keeps every part of the line.
     */
    public static SpannableStringBuilder buildSecondComment(Activity activity, Html
            .ImageGetter imageGetter, CommentBean commentBean,
                                                            boolean isDisplayExtra) {

        return buildSecondComment(activity, imageGetter, commentBean, 0, isDisplayExtra);
    }

    /**
     * Same layout as the plain variant, with three differences. Style 1 drops the content, and
     * style 2 drops the names, tags and colon to show the content alone. The assembled string is
     * also parsed with Html.fromHtml, so img tags are loaded through imageGetter and markup in
     * names or content becomes formatting. Names of VIP users may also take a VIP colour.
     */
    public static SpannableStringBuilder buildSecondComment(Activity activity, Html
            .ImageGetter imageGetter, CommentBean commentBean,
                                                            int style, boolean isDisplayExtra) {

        int nameColorRes = ThemeUtil.getTextColor(activity, R.attr.t_5);
        int contentColorRes = ThemeUtil.getTextColor(activity, R.attr.t_6);

        int timeColorRes = ThemeUtil.getTextColor(activity, R.attr.t_2);
        // Colour for VIP names, obtained from the user-info helper with the theme's t_2 colour
        // passed in.
        int vipNameRes = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(activity, ThemeUtil.getTextColor(activity, R.attr.t_2));

        StringBuilder stringBuilder = new StringBuilder();
        // Style 2 omits the whole name prefix, so the span pass below also skips its name blocks
        // and the cursor starts at 0 on the content.
        if (style != 2) {
            //用户名
            stringBuilder.append(commentBean.getUser_name());
            //楼主tag
            if ("1".equals(commentBean.getIs_lz())) {
                stringBuilder.append(" 楼主 ");
            }
            //被回复者
            if (!StringUtils.isEmpty(commentBean.getTo_user_name())) {
                stringBuilder.append(" 回复 ");
                stringBuilder.append(commentBean.getTo_user_name() + " ");
            }
            if ("1".equals(commentBean.getTo_user_is_lz())) {
                stringBuilder.append(" 楼主 ");
            }
        }

        //正文
        String content = commentBean.getContent().trim();
        // Style 1 omits the content; style 2 appends it without the leading colon.
        if (!StringUtils.isEmpty(content) && style != 1) {
            if (style == 2) {
                stringBuilder.append(content);
            } else {
                stringBuilder.append("：" + content);
            }
        }

        //时间
        String time = "";
        String timeString = commentBean.getPublish_time();
        if (isDisplayExtra) {
            time = DateUtils.newFriendlyTime(timeString);
        }
        if (!StringUtils.isEmpty(time)) {
            stringBuilder.append(" \u202d" + time);
        }

        // The offsets below are computed from raw string lengths, so they match the parsed text
        // only where fromHtml keeps characters one-to-one; entities or tags shift the positions.
        // The time span is measured from the end of the parsed text instead, which stays correct
        // either way.
        Spanned charSequence = Html.fromHtml(stringBuilder.toString(), imageGetter, null);
        SpannableStringBuilder spannableString;
        spannableString = new SpannableStringBuilder(charSequence);
        // Remote config switch: VIP colours apply only when it is on and the user is a VIP.
        boolean isVipEffectOpen = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        try {
            int length = 0;
            if (style != 2) {
                if (!StringUtils.isEmpty(commentBean.getUser_name())) {
                    length = commentBean.getUser_name().length();
                    //指定该文本中 [0 , length] 区域使用我们的自定义 ClickableSpan，所以前面不能写死 userName 的长度应该使用字符串长度变量
                    String userId = commentBean.getUser_id();
                    spannableString.setSpan(new LongClickableSpan(avatarOnClickListener(activity,
                            userId),
                        longClickListener()), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // SpannableString 创建前景色
                    ForegroundColorSpan foregroundColorSpan;

                    boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(commentBean.getIs_vip());
                    if (isVipEffectOpen && isVip) {
                        foregroundColorSpan = new ForegroundColorSpan(vipNameRes);
                    } else {
                        foregroundColorSpan = new ForegroundColorSpan(nameColorRes);
                    }
                    //设置  SpannableString  字体的颜色
                    spannableString.setSpan(foregroundColorSpan,
                        0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if ("1".equals(commentBean.getIs_lz())) {

                    // " 楼主 "
                    Drawable loudlordBitmapDrawable = activity.getResources()
                                                              .getDrawable(R.drawable.feeds_owner);
                    loudlordBitmapDrawable.setBounds(0, 0, loudlordBitmapDrawable
                        .getIntrinsicWidth(), loudlordBitmapDrawable.getIntrinsicHeight());
                    ImageSpan loudlordImageSpan = new ImageSpan
                        (loudlordBitmapDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    // Java evaluates arguments left to right, so the start is length + 1. The end
                    // expression both yields length + 3 and advances length by 3 as a side effect.
                    spannableString.setSpan(loudlordImageSpan, length + 1,
                        length += 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Advances past " 回复 " and the target name, then spans that name backwards from
                // the cursor. It picks the VIP or normal colour the same way as for the sender,
                // then steps one more for the trailing space.
                if (!StringUtils.isEmpty(commentBean.getTo_user_name())) {

                    length = length + 4;
                    length = length + commentBean.getTo_user_name().length();

                    String userId = commentBean.getTo_user_id();
                    spannableString.setSpan(new LongClickableSpan(avatarOnClickListener(activity,
                            userId),
                        longClickListener()), length - commentBean.getTo_user_name().length(),
                        length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpanToUser;
                    boolean isToVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(commentBean.getTo_user_is_vip());
                    if (isVipEffectOpen && isToVip) {
                        foregroundColorSpanToUser = new ForegroundColorSpan(vipNameRes);

                    } else {
                        foregroundColorSpanToUser = new ForegroundColorSpan(nameColorRes);

                    }
                    spannableString.setSpan(foregroundColorSpanToUser,
                        length - commentBean.getTo_user_name().length(), length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    length = length + 1;
                }

                // Here the image range starts at the cursor itself, and length advances by 2.
                if ("1".equals(commentBean.getTo_user_is_lz())) {
                    // " 楼主 "
                    Drawable loudlordBitmapDrawable = activity.getResources()
                                                              .getDrawable(R.drawable.feeds_owner);
                    loudlordBitmapDrawable.setBounds(0, 0, loudlordBitmapDrawable
                        .getIntrinsicWidth(), loudlordBitmapDrawable.getIntrinsicHeight());
                    ImageSpan loudlordImageSpan = new ImageSpan
                        (loudlordBitmapDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(loudlordImageSpan, length, length + 2, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                    length = length + 2;
                }
            }

            // Same content span as the plain variant; under style 2 the cursor is 0, so the span
            // begins at the first content character.
            if (!StringUtils.isEmpty(content) && style != 1) {

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(contentColorRes);
                spannableString.setSpan(foregroundColorSpan,
                    length, Math.min(length + content.length() + 3, spannableString.length()),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                length = length + content.length() + 3;
            }

            // The bound check still uses the running cursor, but the coloured range is always the
            // last time.length() characters of the parsed text. Offset drift earlier in the line
            // therefore does not move the time colour.
            if (!StringUtils.isEmpty(time) && (length + time.length()) <= spannableString
                .length()) {

                ForegroundColorSpan f = new ForegroundColorSpan(timeColorRes);
                int timeStartPos = spannableString.length() - time.length();
                int timeLength = spannableString.length();
                spannableString.setSpan(f, timeStartPos,
                    timeLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    /**
     * Returns a click handler that opens the user home page through the topic helper, passing the
     * id under the "user_id" key; the id is passed on as given, even if null or empty.
     */
    private static View.OnClickListener avatarOnClickListener(final Activity activity, final
    String userId) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity,
                    TopicHelper.EXTERNAL_PAGE_USERHOME, bundle);
            }
        };
    }

    /**
     * Returns a long-click handler that only returns true, marking the long press as handled.
     */
    private static View.OnLongClickListener longClickListener() {

        return new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        };
    }

    public static enum SecondCommentStatus {
        INIT,
        GROWING,
        GROWN
    }
}
