/*
 * PopupWindow that lets the user place a bet on one option. setDataInfo parses a JSON string into
 * a NewsBetInfoBean, fills the labels and creates a GuessDao whose listener is this window. The
 * confirm button parses the typed amount and calls submitBet with action 100. For a "200" code,
 * onSuccess passes the bet record as a JSON string to the GuessBetListener and dismisses the
 * window. The bet-all button opens a confirmation dialog, and its positive button copies the
 * usable score into the input. setDataInfo must run before either button is used, since both read
 * mBetInfoBean and submitting needs mGuessDao.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
public class GuessBetInputView extends PopupWindow implements IRequestStatusListener, ISimpleDialogListener {

	/**
	 * betAllScore casts this to FragmentActivity and submitBet casts it to Activity, so the popup
	 * must be created from such an activity.
	 */
	private Context mContext;
	/**
	 * Set by setDataInfo; the button handlers read it directly.
	 */
	private NewsBetInfoBean mBetInfoBean;
	private GuessDao mGuessDao;
	private TextView mOptionName;
	private TextView mOptionRate;
	private TextView mScoreBet;
	private TextView mBetPersonNumber;
	private TextView mBetAllButton;
	private TextView mScoreTotal;
	private TextView mBetConfirm;
	private EditText mEdittext;
	private LoadingProgressUtil mLoadingProgress;
	/**
	 * setupViews applies this only when it is positive, so the one-argument constructor, which
	 * leaves it 0, sets no animation style.
	 */
	private int mAnimStyle;
	/**
	 * Null with the one-argument constructor, and successes are then not reported.
	 */
	private GuessBetListener mBetListener;

	public GuessBetInputView(Context context, int animStyle, GuessBetListener listener) {
		super();
		mContext = context;
		// The fields are assigned before setupViews because setupViews reads mAnimStyle.
		mAnimStyle = animStyle;
		mBetListener = listener;
		setupViews();
	}

	public GuessBetInputView(Context context) {
		super();
		mContext = context;
		setupViews();
	}

	public void setDataInfo(String json) {
		try {
			// Any parse exception falls back to an empty bean, so the labels show blanks and a
			// count of 0 instead of the call failing.
			mBetInfoBean = JSON.parseObject(json, NewsBetInfoBean.class);
		} catch (Exception e) {
			mBetInfoBean = new NewsBetInfoBean();
		}
		// Created on the first call and reused by later calls.
		if (mGuessDao == null) {
			mGuessDao = new GuessDao(mContext);
			mGuessDao.setListener(this);
		}

		mOptionName.setText(TextUtils.isEmpty(mBetInfoBean.getName()) ? "" : mBetInfoBean.getName());
		mOptionRate.setText(TextUtils.isEmpty(mBetInfoBean.getRate()) ? "" : mBetInfoBean.getRate());
		mScoreBet.setText(TextUtils.isEmpty(mBetInfoBean.getBet_score()) ? "" : mBetInfoBean.getBet_score());
		String betcount = TextUtils.isEmpty(mBetInfoBean.getBet_count()) ? "0" : mBetInfoBean.getBet_count();
		mBetPersonNumber.setText(String.format("已有%s人投注", betcount));
		// Unlike the bet count, an empty usable score shows as blank rather than "0", and no unit
		// is appended.
		mScoreTotal.setText(TextUtils.isEmpty(mBetInfoBean.getUsable_score()) ? "" : mBetInfoBean.getUsable_score());
	}

	private void setupViews() {
		// Inflated without a parent and then made the popup's content; the children are looked up
		// on this view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_guess_bet_input, null);

		setContentView(view);

		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		// Focusable so the EditText inside the popup can receive keyboard input.
		this.setFocusable(true);
		if (mAnimStyle > 0) {
			this.setAnimationStyle(mAnimStyle);
		}
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		// The input method is required and the window resizes for the keyboard, keeping the input
		// visible while typing.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Closing the window also hides a progress indicator that is still showing, for example
		// when the popup is closed mid-request.
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mLoadingProgress != null && mLoadingProgress.isShow()) {
					mLoadingProgress.hide();
				}
			}
		});

		mOptionName = (TextView) view.findViewById(R.id.option_name);
		mOptionRate = (TextView) view.findViewById(R.id.option_rate);
		mScoreBet = (TextView) view.findViewById(R.id.score_bet);
		mBetPersonNumber = (TextView) view.findViewById(R.id.bet_person_num);
		mBetAllButton = (TextView) view.findViewById(R.id.bet_all);
		mScoreTotal = (TextView) view.findViewById(R.id.socre_total);
		mBetConfirm = (TextView) view.findViewById(R.id.bet_confirm);
		mEdittext = (EditText) view.findViewById(R.id.bet_score_edittext);

		// Both buttons share mClickListener, which dispatches on view id.
		mBetAllButton.setOnClickListener(mClickListener);
		mBetConfirm.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.bet_all) {
				betAllScore();
			} else if (id == R.id.bet_confirm) {
				submitBet();
			}
		}
	};

	private void betAllScore() {
		// An empty or "0" usable score only shows a toast; otherwise a dialog with request code 40
		// asks for confirmation.
		if (TextUtils.isEmpty(mBetInfoBean.getUsable_score()) || "0".equals(mBetInfoBean.getUsable_score())) {
			ToastUtil.showToast(mContext, "无可用掌豆");
		} else {
			SimpleDialogFragment dialog = SimpleDialogFragment
					.createBuilder(mContext, ((FragmentActivity) mContext).getSupportFragmentManager())
					.setMessage("您是否确认全押 ？\n您的全部掌豆为：" + mBetInfoBean.getUsable_score())
					.setNegativeButtonText("取消").setPositiveButtonText("确定").setRequestCode(40)
					.showAllowingStateLoss();
			dialog.setDialogListener(this);
		}
	}

	private void submitBet() {
		String text = mEdittext.getText().toString();
		long num = 0;
		try {
			// A parse failure leaves num at 0, so empty, non-numeric or out-of-range text is
			// rejected like zero or a negative number; "20" submits "20".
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
			params.put("params[betInfoId]", mBetInfoBean.getGuessId());
			params.put("params[betOptionId]", mBetInfoBean != null ? mBetInfoBean.getId() : "");
			params.put("params[betScore]", String.valueOf(num));
			// Action 100 ties this request to the handling in onSuccess and onError.
			mGuessDao.submitBet(params, 100);
		}
	}

	@Override
	public void onStart(int action) {

	}

	@Override
	public void onSuccess(int action, BaseBean data) {
		if (action == 100) {
			if (mLoadingProgress != null) {
				mLoadingProgress.hide();
			}

			if (data != null) {
				// Assumes the data for action 100 is a BetInfoBean; any other type throws
				// ClassCastException.
				BetInfoBean infoBean = (BetInfoBean) data;
				if ("200".equals(infoBean.getCode())) {
					if (mBetListener != null) {
						mBetListener.betResult(getBetResultString(infoBean));// 投注成功
					}
					// The window may already have been closed while the request ran, so it is
					// dismissed only if still showing.
					if (isShowing()) {
						dismiss();
					}
				} else {
					ToastUtil.showToast(mContext, "投注失败");
				}
			}
		}
	}

	/**
	 * Returns only the dataInfo fields (id, is_bet "1" and num), with both id and num taken from
	 * the returned bet record. It returns an empty string when data or the record is missing.
	 */
	private String getBetResultString(BetInfoBean bean) {
		if (bean != null && bean.getData() != null && bean.getData().getBet_record() != null) {
			BetInfoBean.BetResultBean result = bean.getData().getBet_record();
			JSONObject dataInfo = new JSONObject();
			dataInfo.put("id", result.getId());
			dataInfo.put("is_bet", "1");
			dataInfo.put("num", result.getBet_score());
			return dataInfo.toJSONString();
		}
		return "";
	}

	@Override
	public void onError(VolleyError error, int action) {
		// For action 100 it hides the indicator and then reads the HTTP status code when a network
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
	 * Receives a JSON string, possibly empty, after a successful bet.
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
		// Runs for any request code and fills the input with the usable score.
		mEdittext.setText(mBetInfoBean.getUsable_score());
	}

	@Override
	public void onNeutralButtonClicked(int requestCode, Params params) {

	}

	@Override
	public void onNegativeButtonClicked(int requestCode, Params params) {

	}
}
