/*
 * Feeds a pinned-header list with match schedules. Each section is one MatchScheduleListItemBean:
 * its title becomes the header and its Matchbean entries become rows. getSectionCount and
 * getCountForSection size the list from the current list reference. getItemView binds each row's
 * teams, logos, time text and score, and getSectionHeaderView binds either the title or a
 * no-matches notice. A live score stored through SetScoreData is written into the matching row's
 * bean the next time that row is bound. Reminder taps go through MatchRemindDBTask and
 * AlarmManagerUtils, and clear or addAll swap the backing list and ask the list to redraw.
 */
package com.evvenix.module.sns.match;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.database.MatchRemindDBTask;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.match.alarm.AlarmManagerUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.pinnedheaderlistview.SectionedBaseAdapter;
import com.evvenix.toolbox.FontUitl;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MatchListViewAdapter extends SectionedBaseAdapter {

    /**
     * Receives the competition's user_id when a row's name area is tapped; a null listener makes
     * that tap do nothing.
     */
    public OnListItemHeaderLayoutClickListener listener;
    public ISetRemind iSetRemind;

    /**
     * May be null, after construction with null or after clear(); every count and lookup method
     * below treats null as an empty list.
     */
    private ArrayList<MatchListBean.MatchScheduleListItemBean> matchListBean = null;
    private Context mContext;

    /**
     * These values match the literals 0 to 3 that getItemView and setTeamsScore compare against
     * match.getStatus().
     */
    public final int MATCH_UNSTART = 0;
    public final int MATCH_PLAYING = 1;
    public final int MATCH_END = 2;
    public final int MATCH_JIJING = 3;

    /**
     * Together with the next three fields, holds one pushed score that getItemView applies to the
     * row whose parsed match id equals mMatchId.
     */
    private int mStatus = -1;
    private int leftscore = -1;
    private int rightscore = -1;
    private int mMatchId = -1;

    public MatchListViewAdapter(ArrayList<MatchListBean.MatchScheduleListItemBean> matchListBean, Context context) {
        super();
        this.matchListBean = matchListBean;
        this.mContext = context;
    }

    public void setOnListItemHeaderLayoutClickListener(OnListItemHeaderLayoutClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the values and does not call notifyDataSetChanged, so the new score appears only
     * when the caller refreshes the list or the row is rebound.
     */
    public void SetScoreData(int status, int leftsc, int rightsc, int matchid) {
        this.mStatus = status;
        this.leftscore = leftsc;
        this.rightscore = rightsc;
        this.mMatchId = matchid;
    }

    /**
     * Returns null instead of throwing when the list is null, the section or position is past the
     * end, or the section or its match list is null.
     */
    @Override
    public MatchListBean.MatchScheduleListItemBean.Matchbean getItem(int section, int position) {
        if (matchListBean == null || matchListBean.size() <= section)
            return null;
        MatchListBean.MatchScheduleListItemBean matchListItemBean = matchListBean.get(section);

        if (matchListItemBean == null)
            return null;
        ArrayList<MatchListBean.MatchScheduleListItemBean.Matchbean> matchItemList = matchListItemBean.getMatch();

        if (matchItemList != null && matchItemList.size() > position) {
            return matchItemList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getSectionCount() {
        if (matchListBean != null) {
            return matchListBean.size();
        } else {
            return 0;
        }

    }

    /**
     * Follows the same null and range guards as getItem, returning 0 in each of those cases, so a
     * missing section simply shows no rows.
     */
    @Override
    public int getCountForSection(int section) {
        if (matchListBean == null || matchListBean.size() <= section)
            return 0;
        MatchListBean.MatchScheduleListItemBean matchListItemBean = matchListBean.get(section);
        if (matchListItemBean == null)
            return 0;
        ArrayList<MatchListBean.MatchScheduleListItemBean.Matchbean> matchItemList = matchListItemBean.getMatch();
        if (matchItemList != null) {
            return matchItemList.size();
        } else {
            return 0;
        }
    }

    /**
     * Uses only the position within the section, so rows at the same position in different
     * sections get the same id.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        // Any exception while binding, such as a match with fewer than two teams or a timestamp
        // that is not a number, falls to the catch below and yields a blank view.
        try {
            View v = convertView;
            ViewHolder holder = null;
            final MatchListBean.MatchScheduleListItemBean.Matchbean match = matchListBean.get(section).getMatch().get(position);
            // A recycled view is reused only if its tag is a ViewHolder; the blank view returned
            // from the catch block has no tag, so it is never reused and a fresh row is inflated
            // in its place.
            if (v == null || !(v.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_item, parent, false);
                holder.calendar_item_layout = v.findViewById(R.id.calendar_item_layout);
                holder.calendar_log = (CircleImageView) v.findViewById(R.id.calendar_log);
                holder.calendar_match_name = (TextView) v.findViewById(R.id.calendar_match_name);
                holder.calendar_win_log = (CircleImageView) v
                        .findViewById(R.id.calendar_win_log);
                holder.calendar_win_name = (TextView) v.findViewById(R.id.calendar_win_name);
                holder.calendar_match_title = (TextView) v.findViewById(R.id.calendar_match_title);
                holder.calendar_match_start_text = (TextView) v.findViewById(R.id.calendar_match_start_text);
                holder.calendar_match_type = (TextView) v.findViewById(R.id.calendar_match_type);
                holder.calendar_fail_log = (CircleImageView) v
                        .findViewById(R.id.calendar_fail_log);
                holder.calendar_fail_name = (TextView) v.findViewById(R.id.calendar_fail_name);

                holder.leftScore = (TextView) v.findViewById(R.id.left_score);
                holder.rightScore = (TextView) v.findViewById(R.id.right_score);
                holder.calendar_start = (RelativeLayout) v.findViewById(R.id.calendar_start);
                holder.calendar_Notstart = (RelativeLayout) v.findViewById(R.id.calendar_Notstart);
                holder.calendar_timeImg = (ImageView) v.findViewById(R.id.calendar_timeImg);
                holder.calendar_name_layout = (RelativeLayout) v.findViewById(R.id.calendar_name_layout);
                holder.calendar_match_Isfocus = (TextView) v.findViewById(R.id.calendar_match_Isfocus);
                holder.calendar_match_timer = (ImageView) v.findViewById(R.id.calendar_match_timer);
                holder.match_tips_layout = v.findViewById(R.id.match_tips_layout);
                holder.match_tips = (TextView) v.findViewById(R.id.match_tips);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final ViewHolder viewH = holder;
            setThemeColor(viewH);

            if (TextUtils.isEmpty(match.getShort_desc())) {
                holder.match_tips_layout.setVisibility(View.GONE);
            } else {
                holder.match_tips_layout.setVisibility(View.VISIBLE);
                holder.match_tips.setText(match.getShort_desc());
            }

            // Listeners are set again on every bind and capture the final match of this position,
            // so a recycled row never acts on the match it showed before.
            viewH.calendar_name_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onListItemHeaderLayoutClicked(match
                                .getCompetitions().getUser_id());
                    }
                }
            });

            viewH.calendar_log.setVisibility(View.GONE);
            // Tapping the clock toggles the reminder. If one is stored, it is cancelled and the
            // icon turns off. Otherwise an expired start time only shows a toast, and a future one
            // turns the icon on and schedules an alarm.
            viewH.calendar_timeImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MatchRemindDBTask.isRemind(match.getMatch_id())) {
                        AlarmManagerUtils.cancelRemind(match
                                .getMatch_id());
                        viewH.calendar_timeImg
                                .setImageResource(R.drawable.matchlist_alarm_off);
                    } else {
                        if (AlarmManagerUtils.isExpired(match.getTimestamp())) {
                            ToastUtil.showToastLong(mContext, mContext
                                    .getResources().getString(
                                            R.string.remind_expired));
                        } else {
                            viewH.calendar_timeImg
                                    .setImageResource(R.drawable.matchlist_alarm_on);

                            // The reminder text is a fixed prefix, then "A VS B" only when at
                            // least two teams exist, then a fixed suffix.
                            StringBuilder builder = new StringBuilder("掌游宝赛事提醒您：");
                            if (match.getTeams() != null && match.getTeams().size() > 1) {
                                builder.append(match.getTeams().get(0).getName() + " VS " +
                                        match.getTeams().get(1).getName());
                            }
                            builder.append("将于十分钟后开始");
                            AlarmManagerUtils.setMatchRemind(
                                    match.getTimestamp(),
                                    match.getMatch_id(), builder.toString());
                        }

                    }
                }
            });

            // These defaults are applied before the status branches because a recycled row may
            // still show another status's visibility, text and color. A status outside 0 to 3
            // keeps exactly these defaults.
            viewH.calendar_Notstart.setVisibility(View.GONE);
            viewH.calendar_start.setVisibility(View.VISIBLE);
            viewH.calendar_match_timer.setVisibility(View.VISIBLE);
            viewH.calendar_match_start_text.setText(match.getTime());
            viewH.calendar_match_start_text.setTextColor(mContext.getResources().getColor(R.color.t_2));
            // Not-started and status 3 rows swap the started block for the not-started one and set
            // the clock icon from the stored reminder state.
            if (0 == match.getStatus()) {
                viewH.calendar_Notstart.setVisibility(View.VISIBLE);
                viewH.calendar_start.setVisibility(View.GONE);
                if (MatchRemindDBTask.isRemind(match.getMatch_id())) {
                    viewH.calendar_timeImg
                            .setImageResource(R.drawable.matchlist_alarm_on);
                } else {
                    viewH.calendar_timeImg
                            .setImageResource(R.drawable.matchlist_alarm_off);
                }
            } else if (1 == match.getStatus()) {
                viewH.calendar_match_start_text.setText("已进行");

                // Elapsed minutes are (now in seconds minus the timestamp) divided by 60 with
                // integer division. For example, now 1000 and timestamp 400 give 600 seconds,
                // shown as 10 minutes. An empty timestamp leaves only the plain "in progress"
                // text.
                long systemCurrentTime = System.currentTimeMillis() / 1000;
                long time_remain = 0;
                if (!TextUtils.isEmpty(match.getTimestamp())) {
                    time_remain = systemCurrentTime - Long.parseLong(match.getTimestamp());
                    viewH.calendar_match_start_text.setText("已进行" + (time_remain / 60) + "分钟");
                }

                viewH.calendar_match_timer.setVisibility(View.GONE);
                viewH.calendar_match_start_text.setTextColor(mContext.getResources().getColor(R.color.t_7));
            } else if (2 == match.getStatus()) {
                viewH.calendar_match_start_text.setText("已结束");
                viewH.calendar_match_timer.setVisibility(View.GONE);
            } else if (3 == match.getStatus()) {
                viewH.calendar_Notstart.setVisibility(View.VISIBLE);
                viewH.calendar_start.setVisibility(View.GONE);

                viewH.calendar_match_start_text.setText(match.getTime() + " 即将开始");
                if (MatchRemindDBTask.isRemind(match.getMatch_id())) {
                    viewH.calendar_timeImg
                            .setImageResource(R.drawable.matchlist_alarm_on);
                } else {
                    viewH.calendar_timeImg
                            .setImageResource(R.drawable.matchlist_alarm_off);
                }
            }

            // The placeholder is set directly before each Glide load so a recycled row does not
            // flash the previous logo. The same drawable is then used by Glide while loading and
            // on error, and the second team's logo goes to calendar_fail_log.
            if (ThemeUtil.isNight()) {
                viewH.calendar_win_log
                        .setImageResource(R.drawable.matchlist_placeholder_night);
                Glide.with(mContext)
                        .load(match.getTeams().get(0).getLogo())
                        .error(R.drawable.matchlist_placeholder_night)
                        .placeholder(R.drawable.matchlist_placeholder_night)
                        .into(viewH.calendar_win_log);

                Glide.with(mContext)
                        .load(match.getTeams().get(1).getLogo())
                        .error(R.drawable.matchlist_placeholder_night)
                        .placeholder(R.drawable.matchlist_placeholder_night)
                        .into(viewH.calendar_fail_log);
            } else {
                viewH.calendar_win_log
                        .setImageResource(R.drawable.matchlist_placeholder);
                Glide.with(mContext)
                        .load(match.getTeams().get(0).getLogo())
                        .error(R.drawable.matchlist_placeholder)
                        .placeholder(R.drawable.matchlist_placeholder)
                        .into(viewH.calendar_win_log);

                Glide.with(mContext)
                        .load(match.getTeams().get(1).getLogo())
                        .error(R.drawable.matchlist_placeholder)
                        .placeholder(R.drawable.matchlist_placeholder)
                        .into(viewH.calendar_fail_log);
            }

            // Team 0 always fills the left (win) slot and team 1 the right (fail) slot, whatever
            // the score.
            viewH.calendar_win_name.setText(match.getTeams().get(0).getName());
            viewH.calendar_fail_name.setText(match.getTeams().get(1).getName());

            int leftScore = match.getTeams().get(0).getScore();
            int rightScore = match.getTeams().get(1).getScore();
            // Scores are written only for statuses 1 and 2; other statuses leave the score views
            // untouched.
            if (1 == match.getStatus()) {
                setTeamsScore(viewH, match);
            } else if (2 == match.getStatus()) {
                if (leftScore == rightScore) {
                    setTeamsScore(viewH, match);
                } else {
                    setTeamsScore(viewH, match);

                }
            }

            // Empty competition fields are shown as an empty string, so a recycled row never keeps
            // the previous match's text.
            String matchName = match.getCompetitions().getName();
            viewH.calendar_match_name.setText(TextUtils.isEmpty(matchName) ? "" : matchName);

            String phase = match.getCompetitions().getPhase();
            viewH.calendar_match_type.setText(TextUtils.isEmpty(phase) ? "" : phase);

            String bo = match.getCompetitions().getBo();
            viewH.calendar_match_title.setText(TextUtils.isEmpty(bo) ? "" : bo);

            //刷新比分
            int matchId = -1;
            // A match id that cannot be parsed leaves matchId at -1.
            if (!TextUtils.isEmpty(match.getMatch_id())) {
                try {
                    matchId = Integer.parseInt(match.getMatch_id());
                } catch (Exception e) {
                }
            }
            // On a matching id the pushed scores are written into the bean itself, so they persist
            // for later binds. The mStatus value decides whether to redraw, but setTeamsScore
            // colors by the bean's own status.
            if (mMatchId == matchId) {
                match.getTeams().get(0).setScore(leftscore);
                match.getTeams().get(1).setScore(rightscore);
                if (1 == mStatus) {
                    setTeamsScore(viewH, match);
                } else if (2 == mStatus) {
                    if (leftScore == rightScore) {
                        setTeamsScore(viewH, match);
                    } else {
                        setTeamsScore(viewH, match);
                    }
                }
            }

            return v;
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.i("wtu_895", "adapter==异常==" + e.toString());
            return new View(mContext);
        }
    }

    /**
     * Runs on every bind because the theme can change while a recycled row keeps its old
     * background.
     */
    private void setThemeColor(ViewHolder holder) {
        if (ThemeUtil.isNight()) {
            holder.calendar_item_layout.setBackgroundResource(R.drawable.match_list_item_bg_night);
        } else {
            holder.calendar_item_layout.setBackgroundResource(R.drawable.match_list_item_bg);
        }
    }

    /**
     * Caches the row's child views in the row tag so binding does not repeat findViewById. Fields
     * are filled once per inflation in getItemView.
     */
    public class ViewHolder {
        public View calendar_item_layout;
        public TextView calendar_match_name;
        public TextView calendar_win_name;
        public TextView calendar_fail_name;
        public CircleImageView calendar_log;
        public CircleImageView calendar_win_log;
        public CircleImageView calendar_fail_log;
        public TextView calendar_match_title;
        public TextView calendar_match_type;
        public TextView calendar_match_start_text;
        public TextView calendar_match_Isfocus;
        public RelativeLayout calendar_start;
        public RelativeLayout calendar_Notstart;
        public RelativeLayout calendar_name_layout;
        public ImageView calendar_timeImg;
        public TextView leftScore, rightScore;
        public ImageView calendar_match_timer;
        //赛事亮点
        public View match_tips_layout;
        public TextView match_tips;
    }

    /**
     * Reads both scores back from the bean, so any override written in getItemView is what gets
     * shown.
     */
    private void setTeamsScore(ViewHolder holder, MatchListBean.MatchScheduleListItemBean.Matchbean match) {
        int leftScorenum = match.getTeams().get(0).getScore();
        int rightScorenum = match.getTeams().get(1).getScore();

        // A failure to load the score font is only printed; the scores are still shown in the
        // existing typeface.
        try {
            Typeface tf = FontUitl.getFontTypeface(mContext);
            holder.leftScore.setTypeface(tf);
            holder.rightScore.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.leftScore.setText(String.valueOf(leftScorenum));
        holder.rightScore.setText(String.valueOf(rightScorenum));
        // In progress, both scores get t_3. When finished, the higher score gets t_7 and the other
        // t_3; for example, 2 against 1 colors the left score t_7. A tie colors both t_3, and
        // other statuses keep their previous colors.
        if (1 == match.getStatus()) {
            ThemeUtil.setTextColor(R.attr.t_3, holder.leftScore);
            ThemeUtil.setTextColor(R.attr.t_3, holder.rightScore);

        } else if (2 == match.getStatus()) {
            if (leftScorenum > rightScorenum) {
                ThemeUtil.setTextColor(R.attr.t_7, holder.leftScore);
                ThemeUtil.setTextColor(R.attr.t_3, holder.rightScore);
            } else if (leftScorenum < rightScorenum) {
                ThemeUtil.setTextColor(R.attr.t_3, holder.leftScore);
                ThemeUtil.setTextColor(R.attr.t_7, holder.rightScore);
            } else {
                ThemeUtil.setTextColor(R.attr.t_3, holder.leftScore);
                ThemeUtil.setTextColor(R.attr.t_3, holder.rightScore);
            }
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        // Any exception here, including a null match list in a home section, returns an empty view
        // in place of the header.
        try {
            RelativeLayout layout = null;
            // Reuses convertView only when it is a RelativeLayout, the root type of the inflated
            // header layout.
            if (!(convertView instanceof RelativeLayout)) {
                LayoutInflater inflator = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (RelativeLayout) inflator.inflate(
                        R.layout.match_listview_header_item, parent, false);
            } else {
                layout = (RelativeLayout) convertView;
            }
            LinearLayout match_not = (LinearLayout) layout.findViewById(R.id.match_not);
            // The notice is hidden and the title shown on every bind, undoing a recycled header
            // that last showed the notice.
            match_not.setVisibility(View.GONE);

            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);

            ((TextView) layout.findViewById(R.id.title)).setText(matchListBean.get(section).getTitle());
            // Only a home section with zero matches swaps its title for the fixed "no matches
            // today" text; other empty sections still show their title.
            if (matchListBean.get(section).is_home() && matchListBean.get(section).getMatch().size() <= 0) {
                match_not.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                TextView match_not_text = (TextView) layout.findViewById(R.id.match_not_text);
                match_not_text.setText("今天没有比赛");
            }

            return layout;
        } catch (Exception e) {
            return new View(mContext);
        }

    }


    /**
     * Implemented by the caller to receive the user_id of the competition whose row header was
     * tapped.
     */
    public static interface OnListItemHeaderLayoutClickListener {
        public void onListItemHeaderLayoutClicked(String uid);
    }


    /**
     * Callback type taking a match id and a boolean flag; the setter below stores it in the public
     * field.
     */
    public static interface ISetRemind {
        public void setRemind(String match_id, boolean flag);
    }

    public void setRemind(ISetRemind iSetRemind) {
        this.iSetRemind = iSetRemind;
    }

    /**
     * After this, every count method returns 0 and the list redraws empty.
     */
    public void clear() {
        this.matchListBean = null;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list with the given reference rather than appending to it, so later
     * changes the caller makes to that list show up on the next redraw.
     */
    public void addAll(ArrayList<MatchListBean.MatchScheduleListItemBean> matchList) {
        this.matchListBean = matchList;
        notifyDataSetChanged();
    }
}
