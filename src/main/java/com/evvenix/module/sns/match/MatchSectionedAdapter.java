/*
 * Adapts a list of schedule entries, each holding a title and a list of matches, to a
 * pinned-header sectioned list in which each entry is a section with its title as the header and
 * each match is a row. Rows group runs of consecutive matches from the same competition: the
 * competition name shows on the first row of a run, and a divider shows after its last row. An
 * unstarted match shows its kickoff time and a reminder toggle backed by MatchRemindDBTask and
 * AlarmManagerUtils. Any other match shows score images from getMatchScoreId and a status label. A
 * row or header that fails to bind becomes an empty View instead of throwing, and
 * setMatchScheduleListModels only swaps the stored list reference.
 */
package com.evvenix.module.sns.match;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.database.MatchRemindDBTask;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.match.alarm.AlarmManagerUtils;
import com.evvenix.module.sns.topic.bean.MatchScheduleListBean.MatchScheduleListItemBean;
import com.evvenix.module.sns.topic.bean.MatchScheduleListBean.MatchScheduleListItemBean.Matchbean;
import com.evvenix.module.sns.topic.bean.MatchScheduleListBean.MatchScheduleListItemBean.TeamBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.pinnedheaderlistview.SectionedBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MatchSectionedAdapter extends SectionedBaseAdapter {

    public static final String MATCH_UNSTART = "0";// 比赛未开始

    public static final String MATCH_PLAYING = "1";// 比赛进行中

    public static final String MATCH_END = "2";// 比赛已结束

    public static final String MATCH_JIJING = "3";// 比赛集锦

    /**
     * Sections in display order; the getMatch() list of each entry supplies that section's rows,
     * and the list is held by reference rather than copied.
     */
    private ArrayList<MatchScheduleListItemBean> matchScheduleListModels;

    private Context mContext;

    /**
     * These four icons are built once in the constructor, and the same instances are shared by
     * every row.
     */
    private Drawable alarmSetIcon;
    private Drawable alarmIcon;
    private Drawable recordingIcon;
    private Drawable recordIcon;

    /**
     * Each icon gets bounds equal to its intrinsic size, because setCompoundDrawables draws a
     * drawable with its existing bounds; without those bounds the icons would have no size and
     * would not appear.
     */
    public MatchSectionedAdapter(Context context, ArrayList<MatchScheduleListItemBean> matchScheduleListModels) {
        super();
        this.matchScheduleListModels = matchScheduleListModels;
        mContext = context;
        alarmIcon = mContext.getResources().getDrawable(R.drawable.match_alarm);
        alarmIcon.setBounds(0, 0, alarmIcon.getIntrinsicWidth(), alarmIcon.getIntrinsicHeight());
        alarmSetIcon = mContext.getResources().getDrawable(R.drawable.match_alarm_set);
        alarmSetIcon.setBounds(0, 0, alarmSetIcon.getIntrinsicWidth(), alarmSetIcon.getIntrinsicHeight());
        recordingIcon = mContext.getResources().getDrawable(R.drawable.match_recording);
        recordingIcon.setBounds(0, 0, recordingIcon.getIntrinsicWidth(), recordingIcon.getIntrinsicHeight());
        recordIcon = mContext.getResources().getDrawable(R.drawable.match_record_end);
        recordIcon.setBounds(0, 0, recordIcon.getIntrinsicWidth(), recordIcon.getIntrinsicHeight());
    }

    public void setMatchScheduleListModels(ArrayList<MatchScheduleListItemBean> matchScheduleListModels) {
        this.matchScheduleListModels = matchScheduleListModels;
    }

    public ArrayList<MatchScheduleListItemBean> getMatchScheduleListModels() {
        return matchScheduleListModels;
    }

    @Override
    public Object getItem(int section, int position) {
        // Unlike getCountForSection, this lookup has no guard, so a bad section or position throws
        // here.
        return matchScheduleListModels.get(section).getMatch().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within the section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return matchScheduleListModels.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Any failure, such as a null match list or a section out of range, counts as an empty
        // section instead of throwing.
        try {
            return matchScheduleListModels.get(section).getMatch().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        try {
            final Matchbean matchBean = matchScheduleListModels.get(section).getMatch().get(position);
            SectionItemViewHolder holder = null;
            // A recycled view whose tag is not a row holder, such as a header or the empty View
            // returned after a failed bind, is replaced by a freshly inflated row.
            if (convertView == null || !(convertView.getTag() instanceof SectionItemViewHolder)) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.match_list_item, parent, false);

                holder = new SectionItemViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.scoreLayout = (RelativeLayout) convertView.findViewById(R.id.scoreLayout);
                holder.leftScore = (ImageView) convertView.findViewById(R.id.leftScore);
                holder.rightScore = (ImageView) convertView.findViewById(R.id.rightScore);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.alarmLayout = (LinearLayout) convertView.findViewById(R.id.alarmLayout);
                holder.alarmTime = (TextView) convertView.findViewById(R.id.alarmTime);
                holder.alarmIcon = (TextView) convertView.findViewById(R.id.alarmIcon);
                holder.leftTeamName = (TextView) convertView.findViewById(R.id.leftTeamName);
                holder.rightTeamName = (TextView) convertView.findViewById(R.id.rightTeamName);
                holder.leftTeamIcon = (ImageView) convertView.findViewById(R.id.leftTeamIcon);
                holder.rightTeamIcon = (ImageView) convertView.findViewById(R.id.rightTeamIcon);
                holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (SectionItemViewHolder) convertView.getTag();
            }

            // The first row of a section always shows the competition name; a later row hides it
            // when it has the same comp_id as the row above, so ids A, A, B give visible, gone,
            // visible.
            if (position == 0) {
                holder.name.setVisibility(View.VISIBLE);
            } else {
                Matchbean preMatchBean = matchScheduleListModels.get(section).getMatch().get(position - 1);
                if (preMatchBean.getCompetitions().getComp_id().equals(matchBean.getCompetitions().getComp_id())) {
                    holder.name.setVisibility(View.GONE);
                } else {
                    holder.name.setVisibility(View.VISIBLE);
                }
            }

            if (matchBean.getCompetitions() != null) {
                holder.name.setText(matchBean.getCompetitions().getName());
            }
            // Negative counts clamp to zero, so "-3" shows 0; a null or non-numeric count throws,
            // and the row falls back to the empty View from the catch.
            int commentCount = Math.max(0, Integer.parseInt(matchBean.getComments()));
            holder.commentCount.setText(String.valueOf(commentCount));
            final ArrayList<TeamBean> teamBeans = ((matchBean != null) ? matchBean.getTeams() : null);
            // Only the first two teams are shown, as left and right, and only when at least two
            // are present.
            if (teamBeans != null && teamBeans.size() > 1) {
                holder.leftTeamName.setText(teamBeans.get(0).getName());
                holder.rightTeamName.setText(teamBeans.get(1).getName());
                holder.leftScore.setImageResource(getMatchScoreId(teamBeans.get(0).getScore()));
                holder.rightScore.setImageResource(getMatchScoreId(teamBeans.get(1).getScore()));
                ImageLoader.getInstance().displayImage(teamBeans.get(0).getLogo(), holder.leftTeamIcon, GlobalDefine.squareimageOption);
                ImageLoader.getInstance().displayImage(teamBeans.get(1).getLogo(), holder.rightTeamIcon, GlobalDefine.squareimageOption);
            }
            // Status "0" shows the kickoff time and reminder toggle in place of the score, which
            // stays INVISIBLE so the layout keeps its space.
            if (matchBean.getStatus().equals(MATCH_UNSTART)) {
                holder.alarmLayout.setVisibility(View.VISIBLE);
                holder.scoreLayout.setVisibility(View.INVISIBLE);
                holder.alarmTime.setText(matchBean.getTime() + "开赛");
                // The label reflects the reminder state stored at bind time; the click handler
                // re-reads that state on each tap.
                if (MatchRemindDBTask.isRemind(matchBean.getMatch_id())) {
                    holder.alarmIcon.setCompoundDrawables(alarmSetIcon, null, null, null);
                    holder.alarmIcon.setText("已设置");
                } else {
                    holder.alarmIcon.setCompoundDrawables(alarmIcon, null, null, null);
                    holder.alarmIcon.setText("提醒我");
                }
                // A new listener is set on every bind, so a recycled row always acts on the match
                // it currently shows.
                final SectionItemViewHolder capturedHolder = holder;
                final ArrayList<TeamBean> capturedTeams = teamBeans;
                holder.alarmIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A stored reminder is cancelled and the label reverts. Otherwise the set
                        // icon appears first, and an expired start time then shows a toast and
                        // returns before any alarm is scheduled.
                        if (MatchRemindDBTask.isRemind(matchBean.getMatch_id())) {
                            AlarmManagerUtils.cancelRemind(matchBean.getMatch_id());
                            capturedHolder.alarmIcon.setCompoundDrawables(alarmIcon, null, null, null);
                            capturedHolder.alarmIcon.setText("提醒我");
                        } else {
                            capturedHolder.alarmIcon.setCompoundDrawables(alarmSetIcon, null, null, null);
                            capturedHolder.alarmIcon.setText("已设置");
                            if (AlarmManagerUtils.isExpired(matchBean.getTimestamp())) {
                                ToastUtil.showToastLong(mContext, mContext.getResources().getString(R.string.remind_expired));
                                return;
                            }
                            // The reminder text is a fixed prefix, then "A VS B" when two teams
                            // exist, then a suffix saying the match starts in ten minutes.
                            StringBuilder message = new StringBuilder();
                            message.append("掌游宝赛事提醒您：");
                            if (capturedTeams != null && capturedTeams.size() > 1) {
                                message.append(capturedTeams.get(0).getName() + " VS " + capturedTeams.get(1).getName());
                            }
                            message.append("将于十分钟后开始");
                            // The match's timestamp, match id and text are passed on, so the
                            // reminder for this match can later be found and cancelled by the same
                            // id.
                            AlarmManagerUtils.setMatchRemind(matchBean.getTimestamp(), matchBean.getMatch_id(),
                                    message.toString());
                        }
                    }
                });

            } else {
                holder.alarmLayout.setVisibility(View.INVISIBLE);
                holder.scoreLayout.setVisibility(View.VISIBLE);
                // Status "1" is shown as playing and "2" as ended; any other value, including "3",
                // gets an empty label and no icon.
                if (matchBean.getStatus().equals(MATCH_PLAYING)) {
                    holder.status.setText("进行中");
                    holder.status.setCompoundDrawables(recordingIcon, null, null, null);
                } else if (matchBean.getStatus().equals(MATCH_END)) {
                    holder.status.setText("已结束");
                    holder.status.setCompoundDrawables(recordIcon, null, null, null);
                } else {
                    holder.status.setText("");
                    holder.status.setCompoundDrawables(null, null, null, null);
                }
            }
            // A divider shows only when the next row in the same section belongs to another
            // competition, and never after the last row of a section, so ids A, A, B give gone,
            // visible, gone.
            if (matchScheduleListModels.get(section).getMatch().size() > position + 1) {
                Matchbean nextMatchBean = matchScheduleListModels.get(section).getMatch().get(position + 1);
                if (nextMatchBean.getCompetitions().getComp_id().equals(matchBean.getCompetitions().getComp_id())) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
            return new View(mContext);
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        try {
            // A recycled convertView that is not an inflated LinearLayout header, such as the empty
            // View a failed bind returns, is replaced by a new header.
            MatchScheduleListItemBean header = matchScheduleListModels.get(section);
            LinearLayout layout = null;
            if (!(convertView instanceof LinearLayout)) {
                LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflator.inflate(R.layout.match_schedule_header_item, parent, false);
            } else {
                layout = (LinearLayout) convertView;
            }
            TextView title = (TextView) layout.findViewById(R.id.title);
            title.setText(header.getTitle());
            return layout;
        } catch (Exception e) {
            // A header that fails to bind becomes a blank View without logging.
            return new View(mContext);
        }
    }

    /**
     * Maps a score string to one of four digit images: "2" gives match_2, while an out-of-range
     * number such as "5" keeps the default match_0, and null or non-numeric text such as "abc"
     * throws inside the try and also gives match_0.
     */
    public static int getMatchScoreId(String score) {
        try {
            int matchIconId = R.drawable.match_0;
            switch (Integer.valueOf(score)) {
                case 0:
                    matchIconId = R.drawable.match_0;
                    break;
                case 1:
                    matchIconId = R.drawable.match_1;
                    break;
                case 2:
                    matchIconId = R.drawable.match_2;
                    break;
                case 3:
                    matchIconId = R.drawable.match_3;
                    break;
            }
            return matchIconId;
        } catch (Exception e) {
            return R.drawable.match_0;
        }
    }

    /**
     * Caches a row's child views in its tag, so a recycled row skips the findViewById lookups.
     */
    private static class SectionItemViewHolder {
        TextView name;
        RelativeLayout scoreLayout;
        ImageView leftScore;
        ImageView rightScore;
        TextView status;
        LinearLayout alarmLayout;
        TextView alarmTime;
        TextView alarmIcon;
        TextView leftTeamName;
        TextView rightTeamName;
        ImageView leftTeamIcon;
        ImageView rightTeamIcon;
        TextView commentCount;
        View divider;
    }

}
