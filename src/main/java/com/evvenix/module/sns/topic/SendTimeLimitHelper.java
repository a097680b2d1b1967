/*
 * Rate-limits the posting of topics, comments and second-level replies through one process-wide
 * singleton that holds an enabled flag per type. countdownLimitTime clears a flag and posts a
 * delayed message whose what is that type. The handler sets the flag back when the message
 * arrives, and resetLimitTime can set it back early.
 */
package com.evvenix.module.sns.topic;

import android.os.Handler;
import android.os.Message;

import com.evvenix.support.lib.ucm.UcmManager;

/**
 * 用户发表主题帖、评论或发表评论后，都需要限制x s以后再次发送主题或评论。这样有助于我们
 * 通过添加秒为单位的延迟来限制用户的发送行为。
 * <p>
 * 该 Helper 有以下规则：
 * 1. 限制的延迟秒数从配置中读取
 * 2. 支持三种类型：发送主题、评论、评论页二楼回复 独立的延迟控制
 * 3. 配置缺失或无法解析时，将以默认 0s进行处理。
 * 三种类型各自独立延迟，换句话说，延迟是否完成的状态都是隔开来对待的。
 */
public class SendTimeLimitHelper {

    /**
     * Type ids serve both as method arguments and as Message.what, so they must stay distinct.
     */
    public final static int SEND_TOPIC_TIME_LIMIT = 0;
    public final static int TOPIC_COMMENT_TIME_LIMIT = 1;
    public final static int TOPIC_2ND_COMMENT_TIME_LIMIT = 2;

    private static SendTimeLimitHelper sSelf;

    /**
     * Flags start true, so nothing is limited until the first countdown.
     */
    private boolean mSendTopicEnable = true;
    private boolean mTopicCommentEnable = true;
    private boolean mTopic2ndCommentEnable = true;

    private SendTimeLimitHelper() {

    }

    public static synchronized SendTimeLimitHelper getInstance() {

        if (sSelf == null) {
            sSelf = new SendTimeLimitHelper();
        }
        return sSelf;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * singleton. The first getInstance call must therefore come from a thread with a Looper, and
     * the re-enable messages run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SEND_TOPIC_TIME_LIMIT:
                    mSendTopicEnable = true;
                    break;
                case TOPIC_COMMENT_TIME_LIMIT:
                    mTopicCommentEnable = true;
                    break;
                case TOPIC_2ND_COMMENT_TIME_LIMIT:
                    mTopic2ndCommentEnable = true;
                    break;

            }
        }
    };

    /**
     * 判断发表主题贴的在设定时间内还能否再发表
     */
    public boolean isSendTopicEnable() {

        return mSendTopicEnable;
    }

    /**
     * 判断发表评论的在设定时间内还能否再发表
     */
    public boolean isTopicCommentEnable() {

        return mTopicCommentEnable;
    }

    /**
     * 判断发表二楼评论的在设定时间内还能否再发表
     */
    public boolean isTopic2ndCommentEnable() {

        return mTopic2ndCommentEnable;
    }


    /**
     * 对各种类型的操作进行倒计时
     *
     * @param what 与sendMessage的规则一致，定义what值标记不同类型
     */
    public void countdownLimitTime(int what) {

        switch (what) {
            case SEND_TOPIC_TIME_LIMIT:
                mSendTopicEnable = false;
                break;
            case TOPIC_COMMENT_TIME_LIMIT:
                mTopicCommentEnable = false;
                break;
            case TOPIC_2ND_COMMENT_TIME_LIMIT:
                mTopic2ndCommentEnable = false;
                break;
            default:
                return;
        }
        // Seconds from config times 1000 give the delay in milliseconds, e.g. 30 becomes 30000; a
        // limit of 0 posts the re-enable message with no delay. Messages already pending for the
        // same type stay queued.
        mHandler.sendEmptyMessageDelayed(what, getLimitTime(what) * 1000);
    }

    /**
     * 强制重置特定类型的操作重置为允许操作状态<br>
     * 例如若配置的主题的限制时间为60s，目前已经过了3s，需要提前恢复到可以发送 则调用此处的
     * 方法即可
     *
     * @param what 与sendMessage的规则一致，定义what值标记不同类型
     */
    public void resetLimitTime(int what) {

        // Only the flag changes; a pending delayed message stays queued and sets the same flag to
        // true again when it arrives.
        switch (what) {
            case SEND_TOPIC_TIME_LIMIT:
                mSendTopicEnable = true;
                break;
            case TOPIC_COMMENT_TIME_LIMIT:
                mTopicCommentEnable = true;
                break;
            case TOPIC_2ND_COMMENT_TIME_LIMIT:
                mTopic2ndCommentEnable = true;
                break;
            default:
                return;
        }
    }

    /**
     * Maps a type to its config key; an unknown type yields 0.
     */
    private int getLimitTime(int what) {

        int limitTime = 0;
        switch (what) {
            case SEND_TOPIC_TIME_LIMIT:
                limitTime = getLimitTime("f_send_topic_time_limit");
                break;
            case TOPIC_COMMENT_TIME_LIMIT:
                limitTime = getLimitTime("f_topic_comment_time_limit");
                break;
            case TOPIC_2ND_COMMENT_TIME_LIMIT:
                limitTime = getLimitTime("f_topic_2nd_comment_time_limit");
                break;
        }

        return limitTime;
    }

    /**
     * Reads the limit in seconds from remote config. Integer.parseInt throws NumberFormatException
     * for null, empty or non-numeric values, which is caught, so the limit falls back to 0.
     */
    private int getLimitTime(String keyFromUcm) {

        int limitTime = 0;
        String limitTimeString = UcmManager.getInstance().getConfig(keyFromUcm);
        try {
            limitTime = Integer.parseInt(limitTimeString);
        } catch (NumberFormatException e) {
            // Ignored
        }

        return limitTime;
    }
}
