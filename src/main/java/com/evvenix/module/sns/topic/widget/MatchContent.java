/*
 * Builds the header view of a match detail screen and keeps it in step with the match data and the
 * video player. The constructor inflates the layout and caches its views. setMatchData then fills
 * in teams, scores, status, the text-live bar, the reminder panel and the bet entry. initVideo
 * builds the list of video sources and either starts the first source or only prepares mVideoBean,
 * which playVideo hands to the IContentDetailListener. The orientation methods only toggle
 * visibility and read the stored bean, so setMatchData must come first; getShareContent builds
 * share text from the same bean.
 */
package com.evvenix.module.sns.topic.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.custom.widget.HorizontalListView;
import com.evvenix.database.MatchRemindDBTask;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.guess.ui.widget.BetEntryView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.match.VideoSrcGridAdapter;
import com.evvenix.module.sns.match.alarm.AlarmManagerUtils;
import com.evvenix.module.sns.topic.MatchDao;
import com.evvenix.module.sns.topic.bean.MatchDetailBean;
import com.evvenix.module.sns.topic.listener.IContentDetailListener;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.toolbox.FontUitl;
import com.evvenix.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 赛事详情头部布局
 */
public class MatchContent extends ContentDetail implements View.OnClickListener, IRequestStatusListener {
    protected static final int REQUEST_CODE_LEFT = 10010;
    protected static final int REQUEST_CODE_RIGHT = 100011;

    /**
     * Horizontal list of video sources; initVideo gives it a new adapter on each call, and that
     * adapter remembers which source is chosen.
     */
    private HorizontalListView mVideoSrcGrid;
    /**
     * 视频封面图
     */
    private ImageView mVideoCover;
    /**
     * Exposed through getVideoFrame so the host can place its player in it; mVideoBuffer is the
     * part that showVideoFrame reveals.
     */
    private FrameLayout mVideoFrame;
    private FrameLayout mVideoBuffer;

    /**
     * Layer shown before playback (with the play button), toggled opposite the buffer by
     * showVideoFrame and hideVideoFrame.
     */
    private View mVideoInitLayout;
    private TextView mVideoTitle;
    /**
     * Null until setMatchData runs; several public methods call getData() on it without checking,
     * so they rely on setMatchData having received a bean with data.
     */
    private MatchDetailBean mMatchDetailBean = null;
    private ImageView mVideoPlayButton;
    /**
     * 左边队名
     */
    private TextView mLeftTeamName;
    /**
     * 右边队名
     */
    private TextView mRightTeamName;
    /**
     * 比赛分隔线
     */
    private View mDividerLine;

    /**
     * Starts true; initVideo sets it to false when no source can be offered, and it is public so
     * the host can read it before auto-playing.
     */
    public boolean needAutoPlayAtWifi = true;
    private ImageView mLeftTeamIcon;
    private ImageView mRightTeamIcon;
    /**
     * 比赛得分标示
     */
    private TextView mLeftScore;
    /**
     * 比赛得分标示
     */
    private TextView mRightScore;
    private TextView mStatus;
    private TextView mTime;
    private TextView mTextCast;
    private ImageView mAlarmIcon;

    private TextView mRemindBtn;

    /**
     * Each drawable is loaded once in init, and setBounds gives it a drawing size taken from
     * intrinsic dimensions.
     */
    private Drawable alarmIcon;
    private Drawable alarmSetIcon;
    private Drawable recordingIcon;
    private Drawable recordIcon;
    private Drawable leftUpIcon;
    private Drawable rightUpIcon;
    private Drawable leftUpPIcon;
    private Drawable rightUpPIcon;

    private RelativeLayout mHotCommentsTitle;
    private LinearLayout mVideoLayout;
    private RelativeLayout mAlarmLayout;
    /**
     * Created in init with this instance registered as its request listener.
     */
    private MatchDao mMatchDao;

    private ImageView mTextLiveAvatar;
    private LinearLayout mTextCastLayout;
    /**
     * Looked up lazily on the first setMatchData call and reused after that.
     */
    private BetEntryView mBetEntryView;
    private LinearLayout mMatchScoreLayout;

    private LinearLayout mMatchDetailTitleLayout;

    public MatchDetailBean getmMatchDetailBean() {
        return mMatchDetailBean;
    }

    public FrameLayout getVideoFrame() {
        return mVideoFrame;
    }

    @Override
    public VideoBean getVideoBean() {
        return mVideoBean;
    }

    /**
     * The collaborators are stored before init, because init needs mActivity for resources and
     * inflation.
     */
    public MatchContent(BaseActivity activity, IContentDetailListener listener, ShareManager shareManager) {
        mActivity = activity;
        mTopicContentListener = listener;
        mShareManager = shareManager;
        init();
    }

    /**
     * 方法说明：初始化组件
     */
    private void init() {
        mMatchDao = new MatchDao();
        mMatchDao.setListener(this);
        // 提醒图标
        alarmIcon = mActivity.getResources().getDrawable(R.drawable.match_alarm);
        alarmIcon.setBounds(0, 0, alarmIcon.getIntrinsicWidth(), alarmIcon.getIntrinsicHeight());

        alarmSetIcon = mActivity.getResources().getDrawable(R.drawable.match_alarm_set);
        alarmSetIcon.setBounds(0, 0, alarmSetIcon.getIntrinsicWidth(), alarmSetIcon.getIntrinsicHeight());

        // 录制的图标
        recordingIcon = mActivity.getResources().getDrawable(R.drawable.match_recording);
        recordingIcon.setBounds(0, 0, recordingIcon.getIntrinsicWidth(), recordingIcon.getIntrinsicHeight());

        recordIcon = mActivity.getResources().getDrawable(R.drawable.match_record_end);
        recordIcon.setBounds(0, 0, recordIcon.getIntrinsicWidth(), recordIcon.getIntrinsicHeight());

        leftUpIcon = mActivity.getResources().getDrawable(R.drawable.match_left_up_d);
        leftUpIcon.setBounds(0, 0, leftUpIcon.getIntrinsicWidth(), leftUpIcon.getIntrinsicHeight());

        leftUpPIcon = mActivity.getResources().getDrawable(R.drawable.match_left_up_p);
        leftUpPIcon.setBounds(0, 0, leftUpPIcon.getIntrinsicWidth(), leftUpPIcon.getIntrinsicHeight());

        rightUpIcon = mActivity.getResources().getDrawable(R.drawable.match_right_up_d);
        rightUpIcon.setBounds(0, 0, leftUpIcon.getIntrinsicWidth(), rightUpIcon.getIntrinsicHeight());

        rightUpPIcon = mActivity.getResources().getDrawable(R.drawable.match_right_up_p);
        rightUpPIcon.setBounds(0, 0, leftUpPIcon.getIntrinsicWidth(), rightUpPIcon.getIntrinsicHeight());

        // Inflated with a null parent, so the root's layout params come from the container the
        // host adds mRootView to.
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.match_detail_header, null);
        mDividerLine = mRootView.findViewById(R.id.divider_line);
        mMatchDetailTitleLayout = (LinearLayout) mRootView.findViewById(R.id.match_info);
        mMatchScoreLayout = (LinearLayout) mRootView.findViewById(R.id.match_score_layout);
        mAlarmLayout = (RelativeLayout) mRootView.findViewById(R.id.alarmLayout);
        mHotCommentsTitle = (RelativeLayout) mRootView.findViewById(R.id.hot_comment_title);
        mVideoLayout = (LinearLayout) mRootView.findViewById(R.id.videoLayout);
        mVideoFrame = (FrameLayout) mRootView.findViewById(R.id.videoFrame);
        mVideoBuffer = (FrameLayout) mRootView.findViewById(R.id.videoBuffer);
        mVideoInitLayout = mRootView.findViewById(R.id.video_init_layout);
        mVideoTitle = (TextView) mRootView.findViewById(R.id.title);
        mVideoCover = (ImageView) mRootView.findViewById(R.id.videoCover);
        mVideoPlayButton = (ImageView) mRootView.findViewById(R.id.video_play_button);
        mVideoSrcGrid = (HorizontalListView) mRootView.findViewById(R.id.videoSrc);
        mLeftTeamIcon = (ImageView) mRootView.findViewById(R.id.leftTeamIcon);
        mRightTeamIcon = (ImageView) mRootView.findViewById(R.id.rightTeamIcon);
        mLeftScore = (TextView) mRootView.findViewById(R.id.leftScore);
        mRightScore = (TextView) mRootView.findViewById(R.id.rightScore);
        mLeftTeamName = (TextView) mRootView.findViewById(R.id.left_team_name);
        mRightTeamName = (TextView) mRootView.findViewById(R.id.right_team_name);
        mStatus = (TextView) mRootView.findViewById(R.id.status);
        mTime = (TextView) mRootView.findViewById(R.id.time);
        mTextCast = (TextView) mRootView.findViewById(R.id.textCast);
        mTextCastLayout = (LinearLayout) mRootView.findViewById(R.id.textCastLayout);
        mTextLiveAvatar = (ImageView) mRootView.findViewById(R.id.text_live_avatar_url);
        mAlarmIcon = (ImageView) mRootView.findViewById(R.id.alarmIcon);
        mRemindBtn = (TextView) mRootView.findViewById(R.id.remindBtn);
    }

    /**
     * 方法说明：设置赛事数据
     */
    public void setMatchData(MatchDetailBean detailBean) {
        // The bean is stored before the null check, so a null or empty bean still replaces the
        // previous one while leaving the views untouched.
        mMatchDetailBean = detailBean;
        if (mMatchDetailBean == null || mMatchDetailBean.getData() == null)
            return;
        mTime.setText(mMatchDetailBean.getData().getDate() + " " + mMatchDetailBean.getData().getTime());
        String title = mMatchDetailBean.getData().getTitle() + " " + mMatchDetailBean.getData().getPhase();
        mVideoTitle.setText(title);
        ((TextView) mAlarmLayout.findViewById(R.id.title_alarm)).setText(title);

        // A non-empty webview URL turns on the text-live bar; clicking it opens that URL in
        // onClick.
        if (!TextUtils.isEmpty(mMatchDetailBean.getData().getWebview())) {
            mTextCastLayout.setVisibility(View.VISIBLE);
            mTextCast.setOnClickListener(this);
            Glide.with(mTextCast.getContext())
                    .load(mMatchDetailBean.getData().getText_live_avatar_url())
                    .into(mTextLiveAvatar);
            // A missing nickname becomes "", so the fixed suffix never follows the literal "null".
            String titleString = mMatchDetailBean.getData().getText_live_nickname();
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }
            mTextCast.setText(titleString + " 正在文字直播，一起加入");
        } else {
            mTextCastLayout.setVisibility(View.GONE);
        }
        mVideoPlayButton.setOnClickListener(this);

        // At least two teams are needed, with index 0 filling the left side and index 1 the right.
        // With fewer teams, the logos, names, scores and the reminder/video switch all keep their
        // previous state.
        ArrayList<MatchDetailBean.MatchDetailDataBean.TeamBean> teams = mMatchDetailBean.getData().getTeams();
        boolean hasTeams = teams != null && teams.size() >= 2;
        if (hasTeams) {
            Glide.with(mRootView.getContext())
                    .load(teams.get(0).getLogo())
                    .placeholder(R.drawable.detail_placeholder)
                    .into(mLeftTeamIcon);
            Glide.with(mRootView.getContext())
                    .load(teams.get(1).getLogo())
                    .placeholder(R.drawable.detail_placeholder)
                    .into(mRightTeamIcon);
            mLeftTeamName.setText(teams.get(0).getName());
            mRightTeamName.setText(teams.get(1).getName());
            mLeftScore.setText(String.valueOf(teams.get(0).getScore()));
            mRightScore.setText(String.valueOf(teams.get(1).getScore()));
            // As in the match list, a font that fails to load leaves the scores in the current typeface.
            try {
                mLeftScore.setTypeface(FontUitl.getFontTypeface(mRootView.getContext()));
                mRightScore.setTypeface(FontUitl.getFontTypeface(mRootView.getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Status "0" shows the reminder panel in place of the video area, which matches
            // initVideo returning early for "0".
            if ("0".equals(mMatchDetailBean.getData().getStatus())) {
                mAlarmLayout.setVisibility(View.VISIBLE);
                mVideoLayout.setVisibility(View.GONE);
                updateAlarmLayout();
            } else {
                mVideoLayout.setVisibility(View.VISIBLE);
                mAlarmLayout.setVisibility(View.GONE);
            }
        }

       /*
        * 0未开始1进行中2已结束3即将开始
        */
        if ("1".equals(mMatchDetailBean.getData().getStatus())) {
            mStatus.setText("进行中");
        } else if ("2".equals(mMatchDetailBean.getData().getStatus())) {
            mStatus.setText("已结束");
            if (hasTeams) {
                // For an ended match, the higher score is coloured with theme attribute t_7, and a
                // tie colours neither. Both scores must be non-null for compareTo.
                if (teams.get(0).getScore().compareTo(teams.get(1).getScore()) > 0) {// 比分左边大
                    ThemeUtil.setTextColor(R.attr.t_7, mLeftScore);
                } else if (teams.get(0).getScore().compareTo(teams.get(1).getScore()) < 0) {
                    ThemeUtil.setTextColor(R.attr.t_7, mRightScore);
                }
            }
        } else if ("3".equals(mMatchDetailBean.getData().getStatus())) {
            mStatus.setText("即将开始");
        } else {
            mStatus.setText("未开始");
        }

        // Because initView runs only on the first lookup, repeated setMatchData calls do not
        // inflate the bet layout again.
        if (mBetEntryView == null) {
            mBetEntryView = (BetEntryView) mRootView.findViewById(R.id.bet_entry_view);
            mBetEntryView.initView(R.layout.bet_entry_layout);
        }
        initMatchScoreLayout();
        // The entry is hidden first. initData loads it for this match only when the remote config
        // "f_config_guess" equals "1"; otherwise it stays hidden.
        mBetEntryView.setBetEntryVisible(false);
        if ("1".equals(UcmManager.getInstance().getConfig("f_config_guess"))) {
            mBetEntryView.initData(mActivity, "0", mMatchDetailBean.getData().getMatch_id());
        }
    }

    /**
     * When the bet entry reports itself visible, the title layout is widened to MATCH_PARENT with
     * WRAP_CONTENT height. A hidden report changes nothing, so the widening is not undone.
     */
    private void initMatchScoreLayout() {
        mBetEntryView.setmEventListener(new BetEntryView.EventListener() {
            @Override
            public void onBetVisiable(Boolean visiable) {
                if (visiable) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            mMatchDetailTitleLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mMatchDetailTitleLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    public void showVideoTitle() {
        mVideoTitle.setVisibility(View.VISIBLE);
    }

    public void hideVideoTitle() {
        mVideoTitle.setVisibility(View.GONE);
    }

    /**
     * Toggles the first two children of the root by index, so it depends on the order in the
     * layout. getChildAt returns null past the last child, and the resulting exception is caught
     * and printed.
     */
    public void showVideoAbove() {
        try {
            mRootView.getChildAt(0).setVisibility(View.VISIBLE);
            mRootView.getChildAt(1).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideVideoAbove() {
        try {

            mRootView.getChildAt(0).setVisibility(View.GONE);
            mRootView.getChildAt(1).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the buffer and hides the cover layer and play button. hideVideoFrame restores those
     * two but leaves the buffer as it is.
     */
    public void showVideoFrame() {
        mVideoBuffer.setVisibility(View.VISIBLE);
        mVideoInitLayout.setVisibility(View.GONE);
        mVideoPlayButton.setVisibility(View.GONE);
    }

    public void hideVideoFrame() {
        mVideoInitLayout.setVisibility(View.VISIBLE);
        mVideoPlayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides everything around the video for landscape. showOrientationPortrait does not bring back
     * mHotCommentsTitle; only updateHotCommentsTitle shows it again.
     */
    public void showOrientationLandspace() {
        mHotCommentsTitle.setVisibility(View.GONE);
        mTextCastLayout.setVisibility(View.GONE);
        mDividerLine.setVisibility(View.GONE);
        mRootView.findViewById(R.id.match_info).setVisibility(View.GONE);
        mVideoSrcGrid.setVisibility(View.GONE);
        hideVideoTitle();
    }

    /**
     * Expects setMatchData to have stored a bean with data; the text-live bar and the source list
     * reappear only if their data is present.
     */
    public void showOrientationPortrait() {
        mDividerLine.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mMatchDetailBean.getData().getWebview())) {
            mTextCastLayout.setVisibility(View.VISIBLE);
        } else {
            mTextCastLayout.setVisibility(View.GONE);
        }

        if (mMatchDetailBean.getData().getVideo_url() != null && !mMatchDetailBean.getData().getVideo_url().isEmpty()) {
            mVideoSrcGrid.setVisibility(View.VISIBLE);
        } else {
            mVideoSrcGrid.setVisibility(View.GONE);
        }
        mRootView.findViewById(R.id.match_info).setVisibility(View.VISIBLE);

    }

    /**
     * 方法说明：初始化视频
     */
    public void initVideo() {
        // Without data there is nothing to set up. Status "0" (not started) uses the reminder
        // panel, so no video is prepared for it.
        if (mMatchDetailBean == null || mMatchDetailBean.getData() == null) {
            return;
        }
        final String status = mMatchDetailBean.getData().getStatus();
        if ("0".equals(status)) {
            return;
        }
        // Resets to the cover and play-button state before deciding whether a source can be
        // played.
        this.hideVideoFrame();
        ImageLoader.getInstance().displayImage(mMatchDetailBean.getData().getCover_pic(), mVideoCover, GlobalDefine.emptyOption);
        final ArrayList<MatchDetailBean.MatchDetailDataBean.VideoUrlBean> video_url = mMatchDetailBean.getData().getVideo_url();
        // When there is no listener or no source, the source list is hidden. A toast appears for
        // live (1) or ended (2) matches, the play button is removed, and auto-play is turned off.
        if (mTopicContentListener == null || video_url == null || video_url.isEmpty()) {
            mVideoSrcGrid.setVisibility(View.GONE);
            if ("1".equals(status)) {
                ToastUtil.showToast(mActivity, "暂无本场比赛直播源，请稍后尝试观看");
            } else if ("2".equals(status)) {
                ToastUtil.showToast(mActivity, "视频录制上传需要一定时间，请稍后尝试观看");
            }
            if (mVideoPlayButton != null) {
                mVideoPlayButton.setVisibility(View.GONE);
            }
            needAutoPlayAtWifi = false;
            return;
        }
        // A fresh adapter on each call drops any earlier chosen source.
        final VideoSrcGridAdapter adapter = new VideoSrcGridAdapter(mActivity);
        mVideoSrcGrid.setAdapter(adapter);
        mVideoSrcGrid.setVisibility(View.VISIBLE);
        adapter.setVideos(video_url);
        mVideoSrcGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchDetailBean.MatchDetailDataBean.VideoUrlBean bean = adapter.getItem(position);
                MatchDetailBean.MatchDetailDataBean.VideoUrlBean currVideo = adapter.getChosenVideo();
                if (bean == null) {
                    return;
                }
                // A tap on the source already playing is ignored while the cover is hidden,
                // meaning the player is showing. If the cover is visible, the same tap starts that
                // source again.
                if (!mVideoCover.isShown() && currVideo != null && bean.getTopic_id().equals(currVideo.getTopic_id())) {
                    return;
                }
                adapter.setChosenVideo(bean);
                playVideo(bean);
            }
        });
        // The first source is preselected. For status "1" or "3" it plays at once. For an ended
        // match only mVideoBean is built, and only if the first source has a URL, so the play
        // button starts it later.
        adapter.setChosenVideo(video_url.get(0));
        if (!"2".equals(mMatchDetailBean.getData().getStatus())) {
            playVideo(video_url.get(0));
        } else if (video_url.get(0) != null && !TextUtils.isEmpty(video_url.get(0).getUrl())) {
            initVideoBean(video_url.get(0));
        }
    }

    /**
     * Switches playback to the given source, or, when it has neither URL, explains why and leaves
     * the cover showing without a play button.
     */
    private void playVideo(MatchDetailBean.MatchDetailDataBean.VideoUrlBean bean) {
        if (bean == null) {
            return;
        }
        // The listener is told that the current video ended before the new source is prepared.
        mTopicContentListener.onVideoEnd();
        // Either the plain URL or the source URL is enough to build a VideoBean and start it.
        if (!TextUtils.isEmpty(bean.getUrl()) || !TextUtils.isEmpty(bean.getSource_url())) {
            initVideoBean(bean);
            playVideo();
        } else {
            // Both URLs are empty here, so status "1" gets the no-live-source toast, status "2"
            // gets the upload-pending toast, and other statuses get no message.
            if (mMatchDetailBean != null && mMatchDetailBean.getData() != null) {
                final String status = mMatchDetailBean.getData().getStatus();
                if ("1".equals(status)) {

                    if (!TextUtils.isEmpty(bean.getUrl()) || !TextUtils.isEmpty(bean.getSource_url())) {
                        initVideoBean(bean);
                        playVideo();
                    } else {
                        ToastUtil.showToast(mActivity, "暂无本场比赛直播源，请稍后尝试观看");
                    }

                } else if ("2".equals(status)) {
                    ToastUtil.showToast(mActivity, "视频录制上传需要一定时间，请稍后尝试观看");
                }
            }
            this.hideVideoFrame();
            if (mVideoPlayButton != null) {
                mVideoPlayButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces mVideoBean with one for this source. The bean's url becomes the sd quality, hd
     * stays hd, and fhd becomes shd. is_live is "1" only while the match status is "1".
     */
    private void initVideoBean(MatchDetailBean.MatchDetailDataBean.VideoUrlBean bean) {
        UrlsBean urls = new UrlsBean();
        urls.setSd(bean.getUrl());
        urls.setHd(bean.getHd());
        urls.setShd(bean.getFhd());
        mVideoBean = new VideoBean();

        mVideoBean.setId(bean.getVideo_id());
        mVideoBean.setSource_url(bean.getSource_url());
        mVideoBean.setIs_live("1".equals(mMatchDetailBean.getData().getStatus()) ? "1" : "0");
        mVideoBean.setVideo_urls(urls);
    }


    /**
     * 方法说明：开始播放视频
     */
    public void playVideo() {
        // Does nothing while mVideoBean is null, for example before any source has a URL.
        // Otherwise it shows the buffer, passes the bean with the match title to the listener, and
        // reports a play click with 0.
        if (mVideoBean != null) {
            this.showVideoFrame();
            mTopicContentListener.onVideoInit(mVideoBean,
                    mMatchDetailBean.getData().getTitle());

            mTopicContentListener.onPlayClick(0);
        }
    }

    /**
     * Sets the icon and button text from the stored reminder for this match, using the night icon
     * in night theme. It then installs a click listener that toggles the reminder.
     */
    public void updateAlarmLayout() {
        if (MatchRemindDBTask.isRemind(mMatchDetailBean.getData().getMatch_id())) {

            mAlarmIcon.setImageResource(R.drawable.detail_alarm_on);
            mRemindBtn.setText("已设置");
        } else {

            if (ThemeUtil.isNight()) {
                mAlarmIcon.setImageResource(R.drawable.detail_alarm_off_night);
            } else {
                mAlarmIcon.setImageResource(R.drawable.detail_alarm_off);
            }

            mRemindBtn.setText("提醒我");
        }
        mRemindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored reminder state is read again at click time, so the toggle follows the
                // database even if the view has gone stale.
                if (MatchRemindDBTask.isRemind(mMatchDetailBean.getData().getMatch_id())) {
                    AlarmManagerUtils.cancelRemind(mMatchDetailBean.getData().getMatch_id());
                    if (ThemeUtil.isNight()) {
                        mAlarmIcon.setImageResource(R.drawable.detail_alarm_off_night);
                    } else {
                        mAlarmIcon.setImageResource(R.drawable.detail_alarm_off);
                    }

                    mRemindBtn.setText("提醒我");
                } else {
                    // A match whose start timestamp counts as expired cannot get a reminder; the
                    // user sees a long toast and nothing changes.
                    if (AlarmManagerUtils.isExpired(mMatchDetailBean.getData().getTimestamp())) {
                        ToastUtil.showToastLong(mActivity, mActivity.getResources().getString(R.string.remind_expired));
                        return;
                    }

                    mAlarmIcon.setImageResource(R.drawable.detail_alarm_on);
                    mRemindBtn.setText("已设置");
                    // The message reads both team names, so it needs at least two teams;
                    // setMatchData calls updateAlarmLayout only in that case.
                    String msg = "赛程助手赛事提醒您：" + mMatchDetailBean.getData().getTeams().get(0).getName() + " VS " + mMatchDetailBean.getData().getTeams().get(1).getName() + "将于十分钟后开始";
                    AlarmManagerUtils.setMatchRemind(mMatchDetailBean.getData().getTimestamp(), mMatchDetailBean.getData().getMatch_id(), msg);
                }
            }
        });

    }

    public void updateHotCommentsTitle() {
        mHotCommentsTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the bet entry under the same config gate as setMatchData. It is skipped until
     * setMatchData has created the entry and stored data.
     */
    public void refreshBetInfo() {
        if ("1".equals(UcmManager.getInstance().getConfig("f_config_guess"))) {
            if (mBetEntryView != null && mMatchDetailBean != null && mMatchDetailBean.getData() != null) {
                mBetEntryView.initData(mActivity, "0", mMatchDetailBean.getData().getMatch_id());
            }
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    /**
     * Routes the two views registered in setMatchData: the text-live bar opens the webview URL on
     * an external page, and the play button starts mVideoBean.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.textCast) {
            Bundle bundle = new Bundle();
            bundle.putString("url", mMatchDetailBean.getData().getWebview());
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);
        } else if (viewId == R.id.video_play_button) {
            playVideo();
        }
    }

    /**
     * Only shows the share panel; the panel's content comes from getShareContent.
     */
    public void shareMatch() {
        if (mShareManager != null)
            mShareManager.show();
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platform) {
        // Returns an empty model when there is no share data. Otherwise the title comes from the
        // share bean, and the description is stripped of HTML and whitespace.
        ShareContentModel shareContentModel = new ShareContentModel();
        if (mMatchDetailBean == null || mMatchDetailBean.getData() == null
                || mMatchDetailBean.getData().getShare() == null) {
            return shareContentModel;
        }
        MatchDetailBean.MatchDetailDataBean.ShareBean shareBean = mMatchDetailBean.getData().getShare();
        shareContentModel.setTitle(shareBean.getTitle());
        if (!TextUtils.isEmpty(shareBean.getDesc())) {
            String shareText = htmlToText(shareBean.getDesc());
            // A stripped text longer than 50 characters is cut to its first 49. For example, 60
            // characters gives 49 and exactly 50 stay whole. An empty description, or one that is
            // empty after stripping, uses the default share_text string.
            if (shareText.length() > 50) {
                shareContentModel.setText(shareText.substring(0, 49));
            } else if (!TextUtils.isEmpty(shareText)) {
                shareContentModel.setText(shareText);
            } else {
                shareContentModel.setText(mActivity.getResources().getString(R.string.share_text));
            }
        } else {
            shareContentModel.setText(mActivity.getResources().getString(R.string.share_text));
        }

        // The same URL serves as both the title link and the share link, and both stay unset when
        // it is null.
        String url = shareBean.getUrl();
        if (url != null) {
            shareContentModel.setTitleUrl(url);
            shareContentModel.setUrl(url);
        }
        try {
            // The launcher icon is the share image; any decode failure is printed and the model
            // goes out without a bitmap.
            Bitmap shareBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
            if (shareBitmap != null) {
                shareContentModel.setShareBitmap(shareBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareContentModel.setSite("赛程助手");
        shareContentModel.setSiteUrl("http://www.matchapp.example");
        return shareContentModel;
    }

    /**
     * Script and style blocks are removed along with their contents before the generic tag pass,
     * because that pass would otherwise leave their inner text behind. The last pass deletes all
     * whitespace, including the spaces between words. For example, "<p>Hi <b>all</b></p>" becomes
     * "Hi all" after the tag pass and then "Hiall". Any exception is swallowed, and whatever has
     * been built so far is returned, starting from "".
     */
    private String htmlToText(String html) {
        String result = "";
        try {
            Pattern p_script = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(html);
            result = m_script.replaceAll(""); // 过滤script标签

            Pattern p_style = Pattern.compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(result);
            result = m_style.replaceAll(""); // 过滤style标签

            Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(result);
            result = m_html.replaceAll(""); // 过滤html标签

            Pattern p_white = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m_white = p_white.matcher(result);
            result = m_white.replaceAll(""); // 过滤空格回车标签

        } catch (Exception e) {
        }
        return result;
    }

}
