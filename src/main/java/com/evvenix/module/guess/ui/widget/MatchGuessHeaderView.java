/*
 * Fills a match header with the match's status, date and time, and the two teams' logos, scores
 * and names. It fetches the match details itself when it has a match id. initBaseInfoView inflates
 * the layout and keeps its child views, which setMatchInfo later writes to, so the view must be
 * built before any match is shown. initBaseInfoData sends the match request through a lazily
 * created MatchDao, whose success callback stores the returned bean and passes it to setMatchInfo.
 * An optional MatchInfoListener can stop that request and is told of each match shown.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.guess.MatchDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.toolbox.FontUitl;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchGuessHeaderView extends GuessHeaderView implements IRequestStatusListener {
    private ImageView mTeamOneIcon;
    private ImageView mTeamTwoIcon;
    private TextView mTeamOneScore;
    private TextView mTeamTwoScore;
    private TextView mMatchStatus;
    private TextView mMatchTime;
    private TextView mTeamOneName;
    private TextView mTeamTwoName;
    private MatchDao mMatchDao;
    /**
     * Tag sent with the match request; onSuccess does not check it, so any success reported by
     * this DAO is treated as match data.
     */
    private static final int REQUEST_CODE_ONE = 1;
    private MatchInfoListener mMatchInfoListener;
    /**
     * Set only from a network result in onSuccess; a match passed straight to setMatchInfo is
     * shown but not stored here.
     */
    private MatchDetailBean mMatchDetailBean;

    public void setMatchInfoListener(MatchInfoListener matchInfoListener) {
        mMatchInfoListener = matchInfoListener;
    }

    public MatchDetailBean getmMatchDetailBean() {
        return mMatchDetailBean;
    }

    public MatchGuessHeaderView(Context context) {
        super(context);
    }

    public MatchGuessHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchGuessHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View initBaseInfoView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.match_header_layout, null);
        mTeamOneIcon = (ImageView) view.findViewById(R.id.team_one_icon);
        mTeamTwoIcon = (ImageView) view.findViewById(R.id.team_two_icon);
        mTeamOneScore = (TextView) view.findViewById(R.id.team_one_score);
        mTeamTwoScore = (TextView) view.findViewById(R.id.team_two_score);
        mMatchStatus = (TextView) view.findViewById(R.id.match_status);
        mMatchTime = (TextView) view.findViewById(R.id.match_time);
        mTeamOneName = (TextView) view.findViewById(R.id.left_team_name);
        mTeamTwoName = (TextView) view.findViewById(R.id.right_team_name);
        return view;
    }

    @Override
    protected void initBaseInfoData() {
        // A request is made only for related type "0" with a non-null id; any other case leaves
        // the views as inflated.
        if (!"0".equals(mRelatedType) || mRelatedId == null) {
            return;
        } else {
            // A listener that returns true from getMatchInfo takes over, and no request is sent.
            if (mMatchInfoListener != null && mMatchInfoListener.getMatchInfo()) {
                return;
            }
            // The DAO is built once and reused; registering this view as its listener routes
            // results to onSuccess.
            if (mMatchDao == null) {
                mMatchDao = new MatchDao();
                mMatchDao.setListener(this);
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("params[match_id]", mRelatedId);
            param.put("params[user_id]", AppEngine.getInstance().getUserInfoHelper().getUserId());
            mMatchDao.getMatch(param, REQUEST_CODE_ONE, false);
        }
    }

    public void setMatchInfo(MatchDetailBean match) {
        if (match == null) {
            return;
        }
        // The listener hears about the match before the views change, including matches this view
        // did not fetch.
        if (mMatchInfoListener != null) {
            mMatchInfoListener.matchInfoUpdated(match);
        }
        Drawable alarm = mContext.getResources().getDrawable(R.drawable.match_alarm);
        alarm.setBounds(0, 0, alarm.getIntrinsicWidth(), alarm.getIntrinsicHeight());
        Drawable recording = mContext.getResources().getDrawable(R.drawable.match_recording);
        recording.setBounds(0, 0, recording.getIntrinsicWidth(), recording.getIntrinsicHeight());
        Drawable recordEnd = mContext.getResources().getDrawable(R.drawable.match_record_end);
        recordEnd.setBounds(0, 0, recordEnd.getIntrinsicWidth(), recordEnd.getIntrinsicHeight());
        // Status "1" shows the in-progress label and "2" the finished label; any other value, null
        // included, shows the not-started label.
        if ("1".equals(match.getStatus())) {
            mMatchStatus.setText("进行中");
        } else if ("2".equals(match.getStatus())) {
            mMatchStatus.setText("已结束");
        } else {
            mMatchStatus.setText("未开始");
        }
        mMatchTime.setText(match.getDate() + " " + match.getTime());
        final ArrayList<MatchDetailBean.TeamBean> teams = match.getTeams();
        // Only the first two teams are used, index 0 on the left and 1 on the right; with fewer
        // than two, the logos, scores and names from any earlier match stay in place.
        if (teams != null && teams.size() >= 2) {
            Glide.with(mContext).load(teams.get(0).getLogo()).placeholder(R.drawable.teamplaceholder).into(mTeamOneIcon);
            Glide.with(mContext).load(teams.get(1).getLogo()).placeholder(R.drawable.teamplaceholder).into(mTeamTwoIcon);
            mTeamOneScore.setText(teams.get(0).getScore());
            mTeamTwoScore.setText(teams.get(1).getScore());
            mTeamOneScore.setTypeface(FontUitl.getFontTypeface(mContext));
            mTeamTwoScore.setTypeface(FontUitl.getFontTypeface(mContext));
            mTeamOneName.setText(teams.get(0).getName());
            mTeamTwoName.setText(teams.get(1).getName());
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean result) {
        // A null result is ignored; the cast assumes the DAO delivers a MatchDetailBean for this
        // request.
        if (result != null) {
            mMatchDetailBean = (MatchDetailBean) result;
            setMatchInfo(mMatchDetailBean);
        }
    }

    @Override
    public void onError(VolleyError error, int errorCode) {

    }

    @Override
    public void onStart(int requestCode) {

    }

    /**
     * Hook for the host: getMatchInfo returning true suppresses this view's own request, and
     * matchInfoUpdated receives every non-null match before it is drawn.
     */
    public interface MatchInfoListener {
        boolean getMatchInfo();

        void matchInfoUpdated(MatchDetailBean match);
    }
}
