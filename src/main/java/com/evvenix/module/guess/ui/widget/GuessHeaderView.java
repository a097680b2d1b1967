/*
 * Abstract header that stacks a subclass-supplied base-info view above a BetEntryView. Two
 * styleable booleans, both defaulting to true, decide whether each part is shown. initData stores
 * the related type and id, lets the subclass load its base info, and then passes the same values
 * to the bet entry. onDestroy forwards to the bet entry.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evvenix.module.guess.R;

/**
 * 战况头部
 * 
 */
public abstract class GuessHeaderView extends LinearLayout {
	protected Context mContext;
	protected boolean mNeedTeamInfo;
	protected boolean mNeedBetEntry;
	protected View mBaseInfoView;
	protected BetEntryView mBetEntryView;
	protected String mRelatedId;
	protected String mRelatedType;

	/**
	 * This constructor builds the child views with no attributes, so both flags take their defaults.
	 */
	public GuessHeaderView(Context context) {
		this(context, null);
	}

	public GuessHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuessHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView(attrs);
	}

	/**
	 * Runs from the constructor, so the subclass's initBaseInfoView is called before that
	 * subclass's own field initializers have run.
	 */
	private void initView(AttributeSet attrs) {
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.GuessHeaderView, 0, 0);
		mNeedTeamInfo = a.getBoolean(R.styleable.GuessHeaderView_needBaseInfo, true);
		mNeedBetEntry = a.getBoolean(R.styleable.GuessHeaderView_needBetEntry, true);
		a.recycle();

		setOrientation(LinearLayout.VERTICAL);

		mBaseInfoView = initBaseInfoView();
		// A null base-info view is allowed and skipped, leaving only the bet entry.
		if (mBaseInfoView != null) {
			mBaseInfoView.setVisibility(mNeedTeamInfo ? View.VISIBLE : View.GONE);
			addView(mBaseInfoView);
		}

		mBetEntryView = new BetEntryView(mContext);
		mBetEntryView.initView(R.layout.bet_entry_layout);
		// The bet entry is always added as a child; the flag only controls what it shows.
		mBetEntryView.showBetEntry(mNeedBetEntry);
		addView(mBetEntryView);
	}

	public void initData(Activity act, String relatedType, String relatedId) {
		mRelatedType = relatedType;
		// The ids are stored before initBaseInfoData so the subclass can read them there.
		mRelatedId = relatedId;

		initBaseInfoData();

		mBetEntryView.initData(act, relatedType, relatedId);
	}

	public void onDestroy() {
		if (mBetEntryView != null) {
			mBetEntryView.onDestroy();
		}
	}

	public BetEntryView getBetEntryView() {
		return mBetEntryView;
	}

	/**
	 * 初始化基本信息视图
	 */
	protected abstract View initBaseInfoView();

	/**
	 * 初始化基本信息数据
	 */
	protected abstract void initBaseInfoData();

}
