/*
 * Turns #topic# segments in feed text into colored spans that open a topic filter screen when
 * tapped. Each run of non-'#' characters between two '#' gets the theme color t_18. The String
 * version adds a click span to every match when a topic list is given, while the Spanned version
 * styles a match only when its inner text equals a listed title. Taps look the topic up by title
 * and pass its id as subject_id, and long presses are consumed with no action.
 */
package com.evvenix.module.sns.topic.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.TopicFilterActivity;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.widget.LongClickableSpan;
import com.evvenix.support.component.util.ActivityUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicProcessUtils {
    public static void processTopics(TextView tvContent, List<FeedsBean.TopicRelationBean> topcis) {
        if (tvContent == null) {
            return;
        }
        // The view's context must be an Activity, or this cast throws.
        Activity activity = (Activity) tvContent.getContext();
        String msg = tvContent.getText().toString();
        SpannableStringBuilder msgBuilder = processTopics(activity, msg, topcis);
        tvContent.setText(msgBuilder);
    }

    public static SpannableStringBuilder processTopics(Activity activity, String msg,
                                                       List<FeedsBean.TopicRelationBean> topcis) {
        SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
        if (activity == null || msg == null) {
            return msgBuilder;
        }
        int textColor = ThemeUtil.getTextColor(activity, R.attr.t_18);
        msgBuilder.append(msg);
        // Matches do not overlap: in "#a#b#" only "#a#" is found, since the search resumes after
        // the closing '#'. The computed end equals the match's own end offset.
        Pattern atpattern = Pattern.compile("#[^#]+#", Pattern.CASE_INSENSITIVE);
        Matcher matacher = atpattern.matcher(msg);
        while (matacher.find()) {
            String itemMark = matacher.group();
            int start = matacher.start();
            int end = matacher.start() + itemMark.length();
            msgBuilder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With a null list the topic is still colored but not clickable.
            if (topcis != null) {
                LongClickableSpan clickableSpan = new LongClickableSpan(clickListener(activity, itemMark, topcis), longClickListener());
                msgBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return msgBuilder;
    }


    public static SpannableStringBuilder processTopics(Activity activity, Spanned content, List<FeedsBean.TopicRelationBean> topcis) {
        // Building from the Spanned keeps its existing spans, and the matcher runs over the
        // builder itself so the offsets line up.
        SpannableStringBuilder msgBuilder = new SpannableStringBuilder(content);
        if (activity == null) {
            return msgBuilder;
        }
        int textColor = ThemeUtil.getTextColor(activity, R.attr.t_18);
        Pattern atpattern = Pattern.compile("#[^#]+#", Pattern.CASE_INSENSITIVE);
        Matcher matacher = atpattern.matcher(msgBuilder);
        while (matacher.find()) {
            String itemMark = matacher.group();
            int start = matacher.start();
            int end = matacher.start() + itemMark.length();

            try {
                // Strips the surrounding '#', so "#news#" gives "news"; any exception inside this
                // block leaves that match unstyled and the loop continues.
                String topic_str = itemMark.substring(1, itemMark.length() - 1);
                if (isTopic(topcis, topic_str)) {
                    msgBuilder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    LongClickableSpan clickableSpan = new LongClickableSpan(clickListener(activity, itemMark, topcis), longClickListener());
                    msgBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ex) {

            }
        }
        return msgBuilder;
    }

    /**
     * Returns true at the first title exactly equal to message (case-sensitive); an empty or null
     * message never counts as a topic. The list must not be null.
     */
    public static boolean isTopic(List<FeedsBean.TopicRelationBean> topcis, String message) {
        boolean isTopic = false;

        for (FeedsBean.TopicRelationBean topic : topcis) {
            if (!TextUtils.isEmpty(message) && message.equals(topic.getTitle())) {
                isTopic = true;
                break;
            }
        }

        return isTopic;
    }

    private static View.OnClickListener clickListener(final Activity activity, final String topic, final List<FeedsBean.TopicRelationBean> topcis) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every '#', not only the outer pair, then opens TopicFilterActivity for
                // the first title that matches; if none matches, the tap does nothing.
                String topic_str = topic.replace("#", "");
                for (FeedsBean.TopicRelationBean relationBean : topcis) {
                    if (topic_str.equals(relationBean.getTitle())) {
                        Intent intent = new Intent(activity, TopicFilterActivity.class);
                        intent.putExtra("subject_id", relationBean.getId());
                        ActivityUtils.next(activity, intent);
                        break;
                    }
                }

            }
        };
    }


    private static View.OnLongClickListener longClickListener() {
        return new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no further long-click handling runs.
                return true;
            }
        };
    }
}
