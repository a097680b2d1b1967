/*
 * Bet-entry panel embedded in a screen as a RelativeLayout. setBetInfoBean fills the inflated
 * labels from a NewsBetInfoBean and creates a GuessDao that reports back to this view. The confirm
 * button parses the typed amount and calls GuessDao.submitBet with action 100; onSuccess and
 * onError react only to that action. On a "200" code the result goes to the GuessBetListener as a
 * JSON string and the panel hides. The bet-all button opens a confirmation dialog with request
 * code 40, and its positive button copies the usable score into the input.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.NewsBetInfoBean;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.NetworkResponse;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;

/**
 * 投注输入弹窗
 * 
 */
public class BetInputView extends RelativeLayout implements IRequestStatusListener, ISimpleDialogListener {

	/**
	 * Both constructors set this from their argument. betAllScore casts it to FragmentActivity and
	 * submitBet casts it to Activity, so the view must be hosted in such an activity.
	 */
	private Context mContext;

	/**
	 * Null until setBetInfoBean receives a non-null bean; betAllScore and submitBet return early
	 * while it is null.
	 */
	private NewsBetInfoBean mBetInfoBean;

	/**
	 * Created on the first non-null setBetInfoBean and reused after that, with this view as its
	 * listener.
	 */
	private GuessDao mGuessDao;

	private TextView mOptionName;

	private TextView mOptionRate;

	private TextView mScoreBet;

	private TextView mBetPersonNumber;

	private TextView mBetAllButton;

	private TextView mScoreTotal;

	private TextView mCancelButton;

	private TextView mBetConfirm;

	private EditText mEdittext;

	/**
	 * Created on the first valid submit, then reused; hidden again when action 100 finishes in
	 * onSuccess or onError.
	 */
	private LoadingProgressUtil mLoadingProgress;

	/**
	 * May be null. It receives null on cancel and a JSON string, possibly empty, after a
	 * successful bet.
	 */
	private GuessBetListener mBetListener;

	public BetInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setupViews();
	}

	public BetInputView(Context context) {
		super(context);
		mContext = context;
		setupViews();
	}

	public void setGuessBetListener(GuessBetListener listener) {
		mBetListener = listener;
	}

	/**
	 * A null bean is ignored, so the previous option and labels stay in place.
	 */
	public void setBetInfoBean(NewsBetInfoBean bean) {
		if (bean == null) {
			return;
		}
		mBetInfoBean = bean;
		if (mGuessDao == null) {
			mGuessDao = new GuessDao(mContext);
			mGuessDao.setListener(this);
		}

		mOptionName.setText(TextUtils.isEmpty(mBetInfoBean.getName()) ? "" : mBetInfoBean.getName());
		mOptionRate.setText(TextUtils.isEmpty(mBetInfoBean.getRate()) ? "" : mBetInfoBean.getRate());
		mScoreBet.setText(TextUtils.isEmpty(mBetInfoBean.getBet_score()) ? "" : mBetInfoBean.getBet_score());
		// Missing name, rate and bet score show as blank, but the bet count and usable score fall
		// back to "0".
		String betcount = TextUtils.isEmpty(mBetInfoBean.getBet_count()) ? "0" : mBetInfoBean.getBet_count();
		mBetPersonNumber.setText(String.format("已有%s人投注", betcount));
		mScoreTotal.setText((TextUtils.isEmpty(mBetInfoBean.getUsable_score()) ? "0" : mBetInfoBean.getUsable_score()) + "掌豆");
		// Clearing the input stops an amount typed for an earlier option from being submitted for
		// this one.
		mEdittext.setText("");
	}

	private void setupViews() {
		// The layout is inflated with this view as parent, so this.findViewById can find the
		// children below.
		LayoutInflater.from(getContext()).inflate(R.layout.popup_guess_bet_input, this);

		mOptionName = (TextView) this.findViewById(R.id.option_name);
		mOptionRate = (TextView) this.findViewById(R.id.option_rate);
		mScoreBet = (TextView) this.findViewById(R.id.score_bet);
		mBetPersonNumber = (TextView) this.findViewById(R.id.bet_person_num);
		mBetAllButton = (TextView) this.findViewById(R.id.bet_all);
		mScoreTotal = (TextView) this.findViewById(R.id.socre_total);
		mCancelButton = (TextView) this.findViewById(R.id.bet_cancel);
		mBetConfirm = (TextView) this.findViewById(R.id.bet_confirm);
		mEdittext = (EditText) this.findViewById(R.id.bet_score_edittext);

		mBetAllButton.setOnClickListener(mClickListener);
		mCancelButton.setOnClickListener(mClickListener);
		mBetConfirm.setOnClickListener(mClickListener);
	}

	/**
	 * Dispatches on view id: bet_all starts the all-in confirmation, bet_cancel reports a null
	 * result, and bet_confirm submits.
	 */
	private OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.bet_all) {
				betAllScore();
			} else if (id == R.id.bet_cancel) {
				if (mBetListener != null) {
					mBetListener.betResult(null);// 取消投注
				}
			} else if (id == R.id.bet_confirm) {
				submitBet();
			}
		}
	};

	private void betAllScore() {
		if (mBetInfoBean == null) {
			return;
		}
		// An empty or "0" usable score only shows a toast; any other value opens the dialog.
		if (TextUtils.isEmpty(mBetInfoBean.getUsable_score()) || "0".equals(mBetInfoBean.getUsable_score())) {
			ToastUtil.showToast(mContext, "无可用掌豆");
		} else {
			SimpleDialogFragment dialog = (SimpleDialogFragment) SimpleDialogFragment
					.createBuilder(mContext, ((FragmentActivity) mContext).getSupportFragmentManager())
					.setMessage("您是否确认全押 ？\n您的全部掌豆为：" + mBetInfoBean.getUsable_score())
					.setNegativeButtonText("取消").setPositiveButtonText("确定").setRequestCode(40)
					.showAllowingStateLoss();
			// Routes the dialog's button clicks to this view's ISimpleDialogListener methods,
			// keyed by request code 40.
			dialog.setDialogListener(this);
		}
	}

	private void submitBet() {
		if (mBetInfoBean == null) {
			return;
		}
		String text = mEdittext.getText().toString();
		long num = 0;
		// A parse failure (empty, non-numeric or outside long range) leaves num at 0, so it gets
		// the same toast as zero or negative input. For example, "abc" and "-5" are rejected, and
		// "20" sends betScore "20".
		try {
			num = Long.parseLong(text);
		} catch (Exception e) {

		}
		if (num <= 0) {
			ToastUtil.showToast(mContext, "请输入有效掌豆");
		} else {
			if (mLoadingProgress == null) {
				mLoadingProgress = new LoadingProgressUtil((Activity) mContext);
			}
			mLoadingProgress.show("正在提交...");
			HashMap<String, String> params = new HashMap<String, String>();
			// Each request key wraps its field in params[...]. The bet info id comes from
			// getGuessId and the option id from getId.
			params.put("params[betInfoId]", mBetInfoBean.getGuessId());
			params.put("params[betOptionId]", mBetInfoBean != null ? mBetInfoBean.getId() : "");
			params.put("params[betScore]", String.valueOf(num));
			// Action 100 tags this request so the callbacks below can pick out its results.
			mGuessDao.submitBet(params, 100);
		}
	}

	@Override
	public void onStart(int action) {

	}

	@Override
	public void onSuccess(int action, BaseBean data) {
		// Only the submitBet action is handled, and the indicator is hidden before the body is
		// checked.
		if (action == 100) {
			if (mLoadingProgress != null) {
				mLoadingProgress.hide();
			}

			if (data != null) {
				// A response code of "200" is the only one treated as success.
				BetInfoBean infoBean = (BetInfoBean) data;
				if ("200".equals(infoBean.getCode())) {
					if (mBetListener != null) {
						mBetListener.betResult(getBetResultString(infoBean));// 投注成功
					}
					// Hiding keeps the bean and the typed amount, so the panel can be shown again
					// for another bet.
					setVisibility(GONE);
					ToastUtil.showToast(mContext, "投注成功，你还可以继续投注");
				} else {
					ToastUtil.showToast(mContext, "投注失败");
				}
			}
		}
	}

	/**
	 * Builds an object with dataType "guess_bet" and a nested dataInfo holding id, is_bet "1" and
	 * num. It returns an empty string when the response lacks data or a bet record.
	 */
	private String getBetResultString(BetInfoBean bean) {
		if (bean != null && bean.getData() != null && bean.getData().getBet_record() != null) {
			BetInfoBean.BetResultBean result = bean.getData().getBet_record();
			JSONObject dataInfo = new JSONObject();
			// The id comes from the displayed option, while num comes from the bet record returned
			// by the server.
			dataInfo.put("id", mBetInfoBean.getId());
			dataInfo.put("is_bet", "1");
			dataInfo.put("num", result.getBet_score());
			JSONObject json = new JSONObject();
			json.put("dataType", "guess_bet");
			json.put("dataInfo", dataInfo);
			return json.toJSONString();
		}
		return "";
	}

	@Override
	public void onError(VolleyError error, int action) {
		// For action 100 it hides the indicator and then reads the HTTP status code if a network
		// response exists.
		if (action == 100) {
			if (mLoadingProgress != null) {
				mLoadingProgress.hide();
			}
			NetworkResponse errorResponse = null;
			if (error != null) {
				errorResponse = error.networkResponse;
			}
			if (errorResponse != null) {
				int statusCode = errorResponse.statusCode;
				switch (statusCode) {
				case 800:
					break;
				case 801:
					break;
				}
			}
		}
	}

	/**
	 * Result callback shared by cancel and success: null means cancelled, and a string means a
	 * successful bet.
	 */
	public static interface GuessBetListener {

		/**
		 * 投注结束
		 * 
		 * @param result
		 */
		void betResult(String result);
	}

	@Override
	public void onPositiveButtonClicked(int requestCode, Params params) {
		// Fills the input with the usable score and puts the cursor at its end; for example, "150"
		// places the cursor at index 3.
		if (requestCode == 40 && mBetInfoBean.getUsable_score() != null) {
			mEdittext.setText(mBetInfoBean.getUsable_score());
			mEdittext.setSelection(mBetInfoBean.getUsable_score().length());
		}
	}

	@Override
	public void onNeutralButtonClicked(int requestCode, Params params) {

	}

	@Override
	public void onNegativeButtonClicked(int requestCode, Params params) {

	}

}
