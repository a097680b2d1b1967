/*
 * Shows a full-screen popup for choosing how many items to buy, keeping the count between 1 and a
 * maximum fixed at construction. The constructor builds the listeners first, then wires the views
 * to them, then requests wallet data with request code 1001; the response fills the title. One
 * TextWatcher does all clamping and tracks mCurCount, while the plus and minus buttons only write
 * new text and let the watcher settle it. The buy button hands the entered count to the
 * IBuyCountInfo with an empty second argument and closes the popup. Most taps also send an
 * analytics event through MtaAgent.
 */
package com.evvenix.wallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CurrencyInfoBean;
import com.evvenix.wallet.bean.CurrencyInfoDetailBean;
import com.evvenix.wallet.dao.MyWalletDao;

/**
 * 弹框，输入购买数量，显示许愿卡数量，确定购买按钮
 */
public class GoodsPayPopWindow extends PopupWindow {
	private ImageView mPlusIv;
	private ImageView mMinueIv;
	private EditText mCountEdit;
	private View mPopView;
	private Context mContext;
	/**
	 * Chooses which CurrencyInfoDetailBean getter is read when the wallet response arrives ("a",
	 * "b", "c" or "e").
	 */
	private String mGoodsType;
	private int mGoodsPrice;
	/**
	 * Count as last accepted by the watcher. The plus and minus handlers compare it with the
	 * bounds before writing new text.
	 */
	private int mCurCount = 1;
	private int mMaxCount;
	private IRequestStatusListener mRequestListener;
	private View.OnClickListener mClickListener;
	private IBuyCountInfo mBuyListener;
	private TextWatcher mEditWatcher;
	/**
	 * Set just before the watcher writes a clamped value, so the nested onTextChanged caused by
	 * that write is skipped once.
	 */
	private boolean mIsAutoChange;
	private TextView mTitleTv;
	private static final int mMinCount = 1;

	public GoodsPayPopWindow(Context context, String goodsType,
							 String tips, int price, int max, String[] simpleBuyCount) {
		super(-1, -1);
		mContext = context;
		mGoodsType = goodsType;
		mGoodsPrice = price;
		// A negative maximum becomes 1; a maximum of 0 is kept as given.
		if (max < 0) {
			max = 1;
		}
		mMaxCount = max;
		if (simpleBuyCount != null) {
			int length = simpleBuyCount.length;
		}
		mPopView = LayoutInflater.from(context).inflate(
				R.layout.pop_goods_pay, null);
		this.setContentView(mPopView);
		// Order matters. initView attaches mClickListener and mEditWatcher, and getCoinInfo
		// attaches mRequestListener, so all three must exist first.
		createListener();
		initView();
		getCoinInfo();
	}

	private void initView() {
		mPopView.findViewById(R.id.pop_pay_close).setOnClickListener(
				mClickListener);
		mCountEdit = (EditText) mPopView.findViewById(R.id.pop_pay_input);
		// The initial 1 is written before the watcher is added, so it does not pass through
		// onTextChanged; mCurCount already starts at 1.
		mCountEdit.setText(String.valueOf(mMinCount));
		if (mCountEdit.getText() != null) {
			String temp = mCountEdit.getText().toString();
			mCountEdit.setSelection(temp.length());
		}
		mPlusIv = (ImageView) mPopView.findViewById(R.id.pop_pay_plus);
		mMinueIv = (ImageView) mPopView.findViewById(R.id.pop_pay_minus);
		mTitleTv = (TextView) mPopView.findViewById(R.id.pop_pay_title);
		// Shows zero cards until the wallet response replaces the number.
		setPopupTitle("0");
		((TextView) mPopView.findViewById(R.id.pop_pay_action_btn))
				.setOnClickListener(mClickListener);
		mCountEdit.addTextChangedListener(mEditWatcher);
		mPlusIv.setOnClickListener(mClickListener);
		mMinueIv.setOnClickListener(mClickListener);
		mCountEdit.setOnClickListener(mClickListener);
		mPopView.findViewById(R.id.pop_pay_root_bg).setOnClickListener(
				mClickListener);
	}

	private void setPopupTitle(String count) {
		// Example: count "3" gives the phrase 3张许愿卡. It fills the title format string, and only
		// that phrase is coloured with t_7.
		String text1 = count + "张许愿卡";
		String resultString = String.format(mContext.getResources().getString(
				R.string.wallet_buy_popup_title), text1);
		SpannableString ss =
				FontBuild
						.build(resultString)
						.setFontColor(
								mContext.getResources().getColor(R.color.t_7),
								text1).create();
		mTitleTv.setText(ss);
	}

	public void setBuyListener(IBuyCountInfo l) {
		mBuyListener = l;
	}

	/**
	 * 回调接口
	 */
	public interface IBuyCountInfo {
		/**
		 * Receives the quantity as decimal text plus a second string. GoodsPayPopWindow passes an
		 * empty string and GoodsDireBuyPopWindow passes "exchange".
		 */
		public void buyICount(String count, String couponId);

		public void monyLack(int goodsValue, int userValue);
	}

	private void getCoinInfo() {
		MyWalletDao dao = new MyWalletDao();
		dao.setListener(mRequestListener);
		// The response goes to mRequestListener, which matches it by request code 1001.
		dao.getCoinsInfo(1001, "GoodsPayPopWindow", false);
	}

	private void createListener() {
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int id = v.getId();
					if (id == R.id.pop_pay_close) {
						AndroidApiUtils.hideInput(mContext, mCountEdit);
						dismiss();

					}

					else if (id == R.id.pop_pay_text_layout) {
						String freetext = null;
						try {
							// The tapped view's tag supplies a preset count. Writing it into the
							// field lets the watcher clamp it.
							freetext = String.valueOf(v.getTag());
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (TextUtils.isEmpty(freetext)) {
							return;
						}
						MtaAgent.onItemEvent(mContext,
								"f_zybtj_oneYuan_buy_setABC", freetext);
						mCountEdit.setText(freetext);
						mCountEdit.setSelection(freetext.length());

					}

					else if (id == R.id.pop_pay_action_btn) {
						MtaAgent.onEvent(mContext, "f_zybtj_oneYuan_buy_buy");
						// An empty field sends mMinCount. Otherwise the text is sent as the
						// watcher left it.
						if (TextUtils.isEmpty(mCountEdit.getText())) {
							mBuyListener.buyICount(String.valueOf(mMinCount),
									"");

						} else {
							mBuyListener.buyICount(mCountEdit.getText()
									.toString(), "");
						}

						AndroidApiUtils.hideInput(mContext, mCountEdit);
						dismiss();

					} else if (id == R.id.pop_pay_plus) {
						MtaAgent.onItemEvent(mContext,
								"f_zybtj_oneYuan_buy_plusminus", "plus");
						// At the maximum the tap is ignored. Otherwise the next value is written
						// and the watcher sets mCurCount from it.
						if (mCurCount == mMaxCount) {
							return;
						}
						String s = String.valueOf(mCurCount + 1);
						mCountEdit.setText(s);
						mCountEdit.setSelection(s.length());

					} else if (id == R.id.pop_pay_minus) {
						MtaAgent.onItemEvent(mContext,
								"f_zybtj_oneYuan_buy_plusminus", "minus");
						// At the minimum the tap is ignored. Otherwise the lower value is written
						// and checked by the watcher.
						if (mCurCount == mMinCount) {
							return;
						}
						String s = String.valueOf(mCurCount - 1);
						mCountEdit.setText(s);
						mCountEdit.setSelection(s.length());

					} else if (id == R.id.pop_pay_input) {
						MtaAgent.onEvent(mContext,
								"f_zybtj_oneYuan_buy_input");

					} else if (id == R.id.pop_pay_root_bg) {
						AndroidApiUtils.hideInput(mContext, mCountEdit);
						dismiss();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mEditWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (mIsAutoChange) {
						mIsAutoChange = false;
						return;
					}

					// Clearing the field sets mCurCount to 1 but leaves the field empty, so the
					// buy button then falls back to mMinCount.
					if (TextUtils.isEmpty(s)) {
						mCurCount = mMinCount;
						return;
					}

					int num = 0;
					// Text that does not parse as an int leaves num at 0, and the check below
					// replaces it with the minimum.
					try {
						num = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// Example with max 5: typing 8 writes 5 and sets mCurCount to 5, and typing 0
					// writes 1.
					if (num < mMinCount) {
						// The flag is set before setText because setText re-enters this method at
						// once. The nested call sees the flag, clears it and returns.
						mIsAutoChange = true;
						mCurCount = mMinCount;
						mCountEdit.setText(String.valueOf(mMinCount));
						mCountEdit.setSelection(String.valueOf(mMinCount)
								.length());
					} else if (num > mMaxCount) {
						mIsAutoChange = true;
						mCurCount = mMaxCount;
						mCountEdit.setText(String.valueOf(mMaxCount));
						mCountEdit.setSelection(String.valueOf(mMaxCount)
								.length());

					} else {
						mCurCount = num;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		mRequestListener = new IRequestStatusListener() {
			@Override
			public void onError(VolleyError error, int requestCode) {
			}

			@Override
			public void onSuccess(int requestCode, BaseBean resultObject) {
				// A response that arrives while the popup is not showing, including before it is
				// first shown, is dropped and the title keeps its current number.
				if (!isShowing()) {
					return;
				}
				if (requestCode == 1001) {
					if (resultObject == null) {
						return;
					}

					// The cast relies on request 1001 returning a CurrencyInfoBean.
					CurrencyInfoBean bean = (CurrencyInfoBean) resultObject;
					CurrencyInfoDetailBean cdb = bean.getData();
					if (cdb == null) {
						return;
					}
					String count = null;
					if ("a".equals(mGoodsType)) {
						count = cdb.getA_coins();

					} else if ("b".equals(mGoodsType)) {
						count = cdb.getB_coins();

					} else if ("c".equals(mGoodsType)) {
						count = cdb.getC_coins();

					} else if ("e".equals(mGoodsType)) {
						count = cdb.getCard_num();

					}
					if (TextUtils.isEmpty(count)) {

					}

					count = cdb.getCard_num();
					setPopupTitle(count);

				}
			}

			@Override
			public void onStart(int requestCode) {
			}
		};
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

}
