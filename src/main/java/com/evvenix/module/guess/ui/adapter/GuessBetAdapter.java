/*
 * Builds the grid cells for one bet's options, one inflated view per option. Each cell gets a
 * background picked by its column position and by the layout type, a fixed size for that type, a
 * winner marker, an odds label in two colours, and a click handler. The caller must call setType,
 * setStatus and setBetListener before the grid asks for views, because getView reads type and
 * status, and clicks read status again. A click passes several status and login checks and then
 * reaches the BetListener with the option taken from the clicked view's tag.
 */
package com.evvenix.module.guess.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.GuessListBean;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;

import java.util.List;

public class GuessBetAdapter extends BaseAdapter {

    /**
     * TYPE_1 selects the two-column cell shape (left/right backgrounds, larger size); any other
     * type value gets the three-column shape.
     */
    public static final int TYPE_2 = 2;
    public static final int TYPE_1 = 1;
    /**
     * Pixel sizes are converted from dp once in the constructor: 122x40 for TYPE_1 and 87x35 for
     * TYPE_2.
     */
    private int TYPE_1_WIDTH;
    private int TYPE_1_HIGHT;
    private int TYPE_2_WIDTH;
    private int TYPE_2_HIGHT;
    private List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> options;
    private Context mContext;

    /**
     * The field defaults to 0, which is not TYPE_1, so getView uses the three-column branch unless
     * setType(TYPE_1) is called.
     */
    private int type;

    public static final int WIN = 1;
    private BetListener betListener;
    /**
     * Holds a GuessListAdpater status code; the default 0 equals ON_GUESSING, which keeps the
     * positional backgrounds and leaves clicks enabled.
     */
    private int status;

    public void setType(int type) {
        this.type = type;
    }

    public GuessBetAdapter(List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> options, Context context) {
        this.options = options;
        this.mContext = context;
        TYPE_1_WIDTH = UiUtils.dp2px(122, context);
        TYPE_1_HIGHT = UiUtils.dp2px(40, context);

        TYPE_2_WIDTH = UiUtils.dp2px(87, context);
        TYPE_2_HIGHT = UiUtils.dp2px(35, context);
    }

    public void setBetListener(BetListener listener) {
        betListener = listener;
    }

    @Override
    public int getCount() {
        // A null option list gives an empty grid instead of a crash.
        return options == null ? 0 : options.size();
    }

    public void setStatus(int status) {
        this.status = status;
    }


    @Override
    public Object getItem(int position) {
        return options == null ? position : options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.guess_bet_item, null);
        viewHolder.betName = (TextView) convertView.findViewById(R.id.bet_btn);
        viewHolder.betScale = (TextView) convertView.findViewById(R.id.bet_scale);
        viewHolder.betOption = (FrameLayout) convertView.findViewById(R.id.bet_option);
        viewHolder.isWin = (ImageView) convertView.findViewById(R.id.is_win);
        convertView.setTag(viewHolder);

        GuessListBean.GuessDetailBean.BetListBean.OptionsBean optionsBean = options.get(position);
        int res = 0;
        LinearLayout.LayoutParams layoutParams = null;
        // The background comes from the cell's column. With two columns, position % 2 picks it, so
        // position 3 is a right cell. With three columns, position % 3 picks it, so position 4
        // gives 1 and a mid cell.
        if (TYPE_1 == type) {
            if (position % 2 == 0) {
                res = R.drawable.guess_left_selector;
            } else {
                res = R.drawable.guess_right_selector;
            }

            layoutParams = new LinearLayout.LayoutParams(TYPE_1_WIDTH, TYPE_1_HIGHT);
        } else {
            int currentIndex = position % 3;
            if (currentIndex == 0) {
                res = R.drawable.guess_left_selector;
            } else if (currentIndex == 1) {
                res = R.drawable.guess_mid_selector;
            } else {
                res = R.drawable.guess_right_selector;
            }
            layoutParams = new LinearLayout.LayoutParams(TYPE_2_WIDTH, TYPE_2_HIGHT);
        }

        // The status overrides the positional background. ENDING, END and CLOESED all get the
        // unused selector; ON_GUESSING and any other code keep the background chosen above.
        switch (status) {
            case GuessListAdpater.ENDING:
            case GuessListAdpater.END:
                res = R.drawable.guess_unused_selector;
                break;

            case GuessListAdpater.CLOESED:
                res = R.drawable.guess_unused_selector;
                break;

        }

        // Only an is_win value equal to WIN (1) shows the badge; every other value hides it, so a
        // recycled layout can't keep a stale badge.
        if (optionsBean.getIs_win() == WIN) {
            viewHolder.isWin.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isWin.setVisibility(View.GONE);
        }


        viewHolder.betName.setBackgroundResource(res);
        viewHolder.betOption.setLayoutParams(layoutParams);

        // The label is a two-character prefix, a space, then the rate. The spans split at index 2:
        // the first colour covers the prefix, and the second covers the space and the rate. For a
        // rate of 1.8 the text is 7 characters long, so the second span runs from 2 to 7.
        String scale = "赔率 " + optionsBean.getRate();


        SpannableStringBuilder builder = new SpannableStringBuilder(scale);

        int color1 = ThemeUtil.getTextColor(mContext,R.attr.t_1);
        int color2 = ThemeUtil.getTextColor(mContext,R.attr.t_3);

        ForegroundColorSpan span3 = new ForegroundColorSpan(color1);
        builder.setSpan(span3, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span4 = new ForegroundColorSpan(color2);
        builder.setSpan(span4, 2, scale.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        viewHolder.betScale.setText(builder);
        viewHolder.betName.setText(optionsBean.getName());
        // The option is stored as the button's tag so that the click handler reads the option
        // belonging to this cell.
        viewHolder.betName.setTag(optionsBean);
        viewHolder.betName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Only CLOESED and END stop the click here with a toast. A user who is not
                    // logged in is sent to an external page instead, which requires mContext to be
                    // an Activity. Any exception here, including a failed cast or a null listener,
                    // is caught and only logged.
                    if (GuessListAdpater.CLOESED == status || GuessListAdpater.END == status) {
                        ToastUtil.showToast(mContext, "该竞猜已封盘，您可以参加其他竞猜哦！");
                        return;
                    }
                    if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 0, null);
                        return;
                    }

                    GuessListBean.GuessDetailBean.BetListBean.OptionsBean optionsBean1 = (GuessListBean.GuessDetailBean.BetListBean.OptionsBean) v.getTag();
                    betListener.goToBet(optionsBean1);
                } catch (Exception e) {
                    LogTool.e("");
                }


            }
        });
        return convertView;
    }


    class ViewHolder {
        FrameLayout betOption;
        TextView betName;
        TextView betScale;
        ImageView isWin;
    }

    public void setBetListBean(GuessListBean.GuessDetailBean.BetListBean betListBean) {
        this.betListBean = betListBean;
    }

    private GuessListBean.GuessDetailBean.BetListBean betListBean;

    /**
     * Receives the chosen option once a click has passed the status and login checks.
     */
    public static interface BetListener {
        public void goToBet(GuessListBean.GuessDetailBean.BetListBean.OptionsBean optionsBean);
    }
}
