/*
 * Lists the user's guess records grouped by game or topic. Each row shows a group header and then
 * one nested sub-row per bet, all rebuilt into the row's container on every bind. For each bet it
 * fills the option name, rate, stake and formatted bet time, then picks the result display from
 * the parsed result status. Won bets enable a tap target that opens a dialog splitting the payout
 * into stake and profit, and getGold shortens large amounts with a W suffix. The Context passed in
 * must be a FragmentActivity for that dialog to show.
 */
package com.evvenix.module.guess.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.module.guess.Constants;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.GuessRecordListBean;
import com.evvenix.module.guess.util.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyGuessRecordListAdapter extends BaseAdapter {

    /**
     * Set through setBetRecordList, which stores the reference and redraws; a null list gives zero
     * rows.
     */
    private List<GuessRecordListBean.RecoredDetailBean> mBetRecordBeanList;

    private LayoutInflater mInflater;

    private Context mContext;

    public MyGuessRecordListAdapter(Context _context) {
        mContext = _context;
        mInflater = LayoutInflater.from(_context);
    }

    public void setBetRecordList(List<GuessRecordListBean.RecoredDetailBean> betRecordList) {
        mBetRecordBeanList = betRecordList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mBetRecordBeanList != null) {
            return mBetRecordBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mBetRecordBeanList != null && position < mBetRecordBeanList.size()) {
            return mBetRecordBeanList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        private TextView guessesName;

        private ImageView guessesIcon;

        private LinearLayout guessesLayout;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.guess_list_item, null);
            holder.guessesName = (TextView) view.findViewById(R.id.guesses_name);
            holder.guessesIcon = (ImageView) view.findViewById(R.id.guesses_icon);
            holder.guessesLayout = (LinearLayout) view.findViewById(R.id.guesses_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Reads the list directly; the list view calls getView only for positions below getCount,
        // so the list is non-null here.
        GuessRecordListBean.RecoredDetailBean bean = mBetRecordBeanList.get(position);
        holder.guessesName.setText(bean.getName());
        // A relate_type of 0 shows the game icon, and any other value shows the topic icon.
        if(bean.getRelate_type()==0){
        	holder.guessesIcon.setImageResource(R.drawable.icon_game);
        } else {
        	holder.guessesIcon.setImageResource(R.drawable.icon_topic);
        }
        
        // A recycled row still holds the previous group's sub-rows, so they are cleared before
        // this group's bets are added.
        holder.guessesLayout.removeAllViews();
        for (GuessRecordListBean.RecoredDetailBean.RecordListBean recordListBean : bean.getRecord_list()) {

            // A new sub-row is inflated for every bet on every bind; sub-rows are never recycled.
            View itemView = mInflater.inflate(R.layout.listview_bet_record_item, null);

            TextView guessName = (TextView) itemView.findViewById(R.id.guess_name);
            RelativeLayout resultLayout = (RelativeLayout) itemView.findViewById(R.id.result_status);
            ImageView resultBgImg = (ImageView) itemView.findViewById(R.id.bet_result_bg_img);
            TextView resultStatusTitle = (TextView) itemView.findViewById(R.id.result_status_title);
            TextView resultStatusContent = (TextView) itemView.findViewById(R.id.result_status_content);

            final RelativeLayout status = (RelativeLayout) itemView.findViewById(R.id.status_layout);

            TextView resultStatus1 = (TextView) itemView.findViewById(R.id.result_status_1);

            TextView betTeam = (TextView) itemView.findViewById(R.id.bet_team);
            TextView betRate = (TextView) itemView.findViewById(R.id.bet_rate);
            TextView betScore = (TextView) itemView.findViewById(R.id.bet_score);
            TextView betTime = (TextView) itemView.findViewById(R.id.bet_time);

            ImageView winExplain=(ImageView) itemView.findViewById(R.id.win_explain);

            guessName.setText(recordListBean.getName());

            final GuessRecordListBean.RecoredDetailBean.RecordListBean.BetOptionBean betOption = recordListBean.getBet_option();
            betTeam.setText(betOption.getName());
            betRate.setText(betOption.getRate());
            betScore.setText("" + betOption.getBet_score());
            betTime.setText("投注时间: " + DateUtils.dateToString(betOption.getCreate_time() + "", DateUtils.sdf3));

            // If the status fails to parse, resultStatus stays 0 and goes through the switch like
            // any parsed code.
            int resultStatus = 0;
            try {
                resultStatus = Integer.valueOf(recordListBean.getResult_status());
            } catch (Exception e) {
            }

            // The listener is attached to every sub-row, but it reacts to taps only while status
            // is enabled, and only the win case below enables it.
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AnzoUiDialog7Fragment dialog7Fragment = new AnzoUiDialog7Fragment();
                    dialog7Fragment.setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog7Fragment.dismiss();
                        }
                    });
                    dialog7Fragment.setTitle("赢得金币");
                    int result_score = recordListBean.getResult_score();
                    // Builds "total=stake(本金) +profit (获利)". With a result_score of 150 and a
                    // stake of 100 it reads "150=100(本金) +50 (获利)", because the subtraction runs
                    // before the result is turned into a string.
                    dialog7Fragment.setContent(getGold(result_score + "") + "=" + getGold(betOption.getBet_score() + "") +"(本金) +"+ getGold(result_score - betOption.getBet_score() + "") + " (获利)");
                    // Casts mContext, so the adapter must have been built with a FragmentActivity,
                    // or the tap throws ClassCastException.
                    dialog7Fragment.showStyleDialog((FragmentActivity) mContext);
                }
            });


            try {
                String wins = recordListBean.getResult_score() + "";
                // The explain icon and the tap target are switched off first because only the win
                // case turns them back on.
                winExplain.setVisibility(View.GONE);
                status.setEnabled(false);
                switch (resultStatus) {
                    case Constants.RESULT_STATUS_WIN:// 赢
                        resultLayout.setVisibility(View.VISIBLE);
                        resultBgImg.setBackgroundResource(R.drawable.bg_bet_win);
                        resultStatusTitle.setText("赢");
                        resultStatusContent.setText(TextUtils.isEmpty(wins) ? "" : getGold(wins));
                        resultStatus1.setVisibility(View.GONE);
                        winExplain.setVisibility(View.VISIBLE);
                        status.setEnabled(true);
                        break;
                    case Constants.RESULT_STATUS_LOSE:// 赔
                        resultLayout.setVisibility(View.VISIBLE);
                        resultBgImg.setBackgroundResource(R.drawable.bg_bet_lose);
                        resultStatusTitle.setText("赔");
                        resultStatusContent.setText(TextUtils.isEmpty(wins) ? "" : getGold(wins));
                        resultStatus1.setVisibility(View.GONE);
                        break;
                    case Constants.RESULT_STATUS_WAIT:// 投注中
                        resultLayout.setVisibility(View.GONE);
                        resultStatus1.setVisibility(View.VISIBLE);
                        resultStatus1.setText("投注中");
                        resultStatus1.setBackgroundResource(R.drawable.bg_bet_wait);
                        break;
                    case Constants.RESULT_STATUS_PROCESS:// 开奖中
                        resultLayout.setVisibility(View.GONE);
                        resultStatus1.setVisibility(View.VISIBLE);
                        resultStatus1.setText("开奖中");
                        resultStatus1.setBackgroundResource(R.drawable.bg_bet_draw);
                        break;
                    // A draw uses the win background and title, with a fixed no-income text in
                    // place of an amount.
                    case Constants.RESULT_STATUS_DRAW:// 无收益
                        resultLayout.setVisibility(View.VISIBLE);
                        resultBgImg.setBackgroundResource(R.drawable.bg_bet_win);
                        resultStatusTitle.setText("赢");
                        resultStatusContent.setText("无收益");
                        resultStatus1.setVisibility(View.GONE);
                        break;
                    // Other codes leave the result views as inflated, which is safe to rely on
                    // because each sub-row is new.
                    default:
                        ;
                        break;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 20-unit top margin is in pixels, not dp, and separates consecutive bets.
                params.setMargins(0, 20, 0, 0);
                itemView.setLayoutParams(params);

                // A sub-row is added only after its status binding completes. If anything above
                // throws, the catch clears the texts and that bet is not shown.
                holder.guessesLayout.addView(itemView);
            } catch (Exception e) {
                resultStatusTitle.setText("");
                resultStatusContent.setText("");
                resultLayout.setBackgroundDrawable(null);
            }
        }
        return view;
    }

    /**
     * Parses gold as a long. Amounts of 100000 or more are divided by 10000 and shown with two
     * decimals and a W suffix, so 123456 becomes "12.35W". Smaller amounts are shown unchanged,
     * and any input that fails to parse returns an empty string.
     */
    public String getGold(String gold) {
        String goldStr = "";
        try {
            long goldLong = Long.parseLong(gold);
            goldStr = goldLong >= 100000 ? new DecimalFormat(".00").format((float) goldLong / 10000) + "W" :
                    String.valueOf(goldLong);
        } catch (Exception e) {
        }
        return goldStr;
    }
}
