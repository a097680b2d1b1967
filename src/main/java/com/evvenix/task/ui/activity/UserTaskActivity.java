/*
 * Shows a screen of user tasks and reward offers, loading three lists at once through TaskDao and
 * switching a ViewAnimator between content, empty, retry and loading views once all three have
 * answered. onCreate and each later onResume call initDataList, which sends the task-list request
 * (id 100), the advert-list request (id 101) and the free-coin list request. onSuccess and onError
 * record each outcome in loadingMap and call refreshLoadingUi, which acts only when all three are
 * present and then clears the map. Task items are sorted and split into new and daily lists, while
 * free-coin and advert items share one adapter. A reminder switch is read and written through
 * separate requests, with its state held in sub.
 */
package com.evvenix.task.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.NoScrollListView;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.task.R;
import com.evvenix.task.bean.BooleanBean;
import com.evvenix.task.bean.FreeCoinDetailBean;
import com.evvenix.task.bean.FreeCoinListBean;
import com.evvenix.task.bean.TaskAdvertListBean;
import com.evvenix.task.bean.TaskListBean;
import com.evvenix.task.bean.TaskPalmBean;
import com.evvenix.task.bean.TaskSubscribe;
import com.evvenix.task.dao.TaskDao;
import com.evvenix.task.ui.adapter.TaskAdapter;
import com.evvenix.task.ui.adapter.TaskAdvertAdapter;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 任务页面
 */
public class UserTaskActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener {

	/**
	 * Task types "1" and "4" both go to the new-task list in splitData; every other type goes to
	 * the daily list.
	 */
	private static final String NEW_TASK_TYPE = "1";

	private static final String GAME_NEW_TASK_TYPE = "4";

	/**
	 * Request ids shared with TaskDao; onSuccess and onError switch on them, next to the literal
	 * ids 100, 101 and 102.
	 */
	private static final int GET_FREE_LIST = 1001;

	private static final int GET_REWARD_COINS = 1002;

	private String TAG = "UserTaskActivity_001";

	private ArrayList<TaskListBean.TaskMasterBean> newList;

	private ArrayList<TaskListBean.TaskMasterBean> dailyList;

	private TaskAdapter mNewTaskAdapter;

	private TaskAdapter mDailyTaskAdapter;

	private NoScrollListView mNewListView;

	private NoScrollListView mDailyListView;

	private LinearLayout welfareLayout;

	private TaskDao mTaskDao;

	/**
	 * True until the first full load has been shown; while true the in-animator loading view is
	 * used instead of the dialog, and it is set back to true when all three requests fail.
	 */
	private boolean isFirstLoad;

	private static final int SUCCESS = 1;

	private static final int NO_DATA = 2;

	private static final int ERROR = 3;

	private ViewAnimator mViewAnimator;

	private View shopMall;

	private View indiana;

	private boolean mIsFromGetui;

	/**
	 * Lets onResume skip the reload that onCreate has just started.
	 */
	private boolean firstCome;

	/**
	 * A second TaskDao for the free-coin requests, with the same listener as mTaskDao.
	 */
	private TaskDao mCoinDao;

	private NoScrollListView advertListView;

	private TaskAdvertAdapter taskAdvertAdapter;

	/**
	 * Free-coin items, which come before the advert items in advertListView, so click positions
	 * are offset by its size.
	 */
	private List<FreeCoinDetailBean> mFreeListData;

	/**
	 * Position of the free-coin item whose reward was last requested; used when the reward
	 * response arrives.
	 */
	private int rewardPostion = 0;

	private LoadingProgressUtil mLoadingDialog;

	/**
	 * Outcome per request id (100, 101, GET_FREE_LIST) as SUCCESS, NO_DATA or ERROR;
	 * refreshLoadingUi waits for all three keys.
	 */
	private Map<Integer, Integer> loadingMap = new HashMap<Integer, Integer>();

	private View topLayout;

	private View line1;

	private View topLine;

	private ImageView task_off;

	/**
	 * Changed on click before the server answers, then reset from the server response or flipped
	 * back on error.
	 */
	private int sub = 0; // 0 关闭 1 打开

	private static final int GET_TASK_SUB = 1301;

	//设置任务提醒的请求标识
	private static final int SET_TASK_SUB = 1302;

	/**
	 * Span colours for the unblock-date text, taken from the theme with night or day colours as
	 * fallback.
	 */
	private int themeTextColor1;

	private int themeTextColor7;

	/**
	 * Set from the advert-list response; once true, refreshLoadingUi keeps the welfare section
	 * visible even when every list is empty or failed.
	 */
	private boolean is_block = false;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setActionBar();
		if (getIntent() != null) {
			// The boolean extra decides what getuiJump does when the user leaves by the home
			// button or back key.
			mIsFromGetui = getIntent().getBooleanExtra("GetuiReceiver", false);
		}
		try {
			// If the activity just below this one in sAllActivitys is also a UserTaskActivity, it
			// is finished so only one copy stays in the stack.
			if (sAllActivitys.size() > 1) {
				Activity activity = sAllActivitys.get(sAllActivitys.size() - 2);
				if (activity instanceof UserTaskActivity)
					activity.finish();
			}
		} catch (Exception e) {

		}
		setContentView(R.layout.activity_user_task);
		this.getSupportActionBar().setTitle("做任务赚福利");
		isFirstLoad = true;
		firstCome = true;
		newList = new ArrayList<TaskListBean.TaskMasterBean>();
		dailyList = new ArrayList<TaskListBean.TaskMasterBean>();
		initView();
		mTaskDao = new TaskDao(this);
		mTaskDao.setListener(this);
		mCoinDao = new TaskDao(this);
		mCoinDao.setListener(this);
		// The attributes are read with a null AttributeSet, so the values come from the current
		// theme, with a fixed night or day colour used when the theme lacks them.
		TypedArray typedArray = obtainStyledAttributes(null, R.styleable.EvvenixTheme);
		if(ThemeUtil.isNight()){
			themeTextColor1 = typedArray.getColor(R.styleable.EvvenixTheme_t_1,
					this.getResources().getColor(R.color.t_1_night));
			themeTextColor7 = typedArray.getColor(R.styleable.EvvenixTheme_t_7,
					this.getResources().getColor(R.color.t_7_night));
		}else{
			themeTextColor1 = typedArray.getColor(R.styleable.EvvenixTheme_t_1,
					this.getResources().getColor(R.color.t_1));
			themeTextColor7 = typedArray.getColor(R.styleable.EvvenixTheme_t_7,
					this.getResources().getColor(R.color.t_7));
		}
		// The reminder state and the three lists are loaded here; onResume skips its reload on
		// this first pass through firstCome.
		getTaskSubListData();
		initDataList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getuiJump(mIsFromGetui);
			ActivityUtils.goBack(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		getuiJump(mIsFromGetui);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes reload everything, so the lists reflect tasks done in screens opened from
		// here.
		if (!firstCome) {
			getTaskSubListData();
			initDataList();
		}
		firstCome = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLoadingDialog != null) {
			mLoadingDialog.hide();
		}
	}

	/**
	 * Finds the views and wires the adapters; the reminder switch starts disabled until onSuccess
	 * for id 101 decides it may be shown.
	 */
	private void initView() {
		welfareLayout = (LinearLayout) findViewById(R.id.welfare_layout);
		mLoadingDialog = new LoadingProgressUtil(this);
		mViewAnimator = (ViewAnimator) findViewById(R.id.animator_container);
		mNewListView = (NoScrollListView) findViewById(R.id.new_listview);
		mNewTaskAdapter = new TaskAdapter(this);
		mNewListView.setAdapter(mNewTaskAdapter);
		mDailyListView = (NoScrollListView) findViewById(R.id.daliy_listview);
		mDailyTaskAdapter = new TaskAdapter(this);
		mDailyListView.setAdapter(mDailyTaskAdapter);

		advertListView = (NoScrollListView) findViewById(R.id.welfare_listview);
		taskAdvertAdapter = new TaskAdvertAdapter(this);
		advertListView.setAdapter(taskAdvertAdapter);

		shopMall = findViewById(R.id.wallet_shopping_mall_layout);
		indiana = findViewById(R.id.wallet_indiana_layout);
		topLine = findViewById(R.id.top_line);
		topLayout = findViewById(R.id.top_layout);
		line1 = findViewById(R.id.line_1);
		task_off = (ImageView) findViewById(R.id.task_off);
		task_off.setEnabled(false);
		task_off.setOnClickListener(this);

		View empty_view = getEmptyView(this, ThemeUtil.isNight() ? R.drawable.no_data_night : R.drawable.no_data, "亲，任务都做光啦，关注掌游宝，后续还会不定期新增其他任务~",
				ThemeUtil.getTextColor(this, R.attr.t_2));
		// These three views are added after the layout's own children in the order empty, retry,
		// loading, which the indices 1, 2 and 3 used with setDisplayedChild rely on.
		mViewAnimator.addView(empty_view);

		View retry_view = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
		mViewAnimator.addView(retry_view);

		View task_loading_view = LayoutInflater.from(this).inflate(R.layout.task_loading_layout, null);
		mViewAnimator.addView(task_loading_view);

		retry_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDataList();
			}
		});

		advertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions below the free-coin count belong to free-coin items; the rest map to
				// advert items after subtracting that count, so with 2 free-coin items a tap on
				// position 3 opens advert index 1.
				if (mFreeListData != null && mFreeListData.size() > position) {
					// A user who is not logged in is sent to gotoExternalPage and no reward is
					// requested.
					if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
						AppEngine.getInstance().getTopicHelper().gotoExternalPage(UserTaskActivity.this, 0, null);
						return;
					} else {
						// The position is kept so the GET_REWARD_COINS response can mark the right
						// item.
						rewardPostion = position;
						getRewardCoins(mFreeListData.get(position).getId());
					}
				} else {
					if (mFreeListData != null) {
						position = position - mFreeListData.size();
					}
					List<TaskAdvertListBean.TaskAdvertDetailBean> mTaskAdvertListData = taskAdvertAdapter.getmList();
					if (mTaskAdvertListData != null && mTaskAdvertListData.size() > position) {
						TaskAdvertListBean.TaskAdvertDetailBean taskBean = mTaskAdvertListData.get(position);
						if (taskBean == null) {
							return;
						}

						Bundle params = new Bundle();
						params.putString("game_id", taskBean.getMobileGameId() + "");
						ActivityUtils.next(UserTaskActivity.this, TaskDetailActivity.class, params);
					}
				}
			}
		});
	}

	/**
	 * Builds an empty-state view; a drawableId of -1 hides the image, and a colour of 0 keeps the
	 * layout's own text colour.
	 */
	public static View getEmptyView(Context context, int drawableId, String emptyTxt, int color) {
		View mViewEmpty = LayoutInflater.from(context).inflate(R.layout.task_empty_layout, null);
		TextView emptyText = (TextView) mViewEmpty.findViewById(com.evvenix.baseTools.R.id.empty_text);
		emptyText.setText(emptyTxt);
		if (drawableId != -1) {
			mViewEmpty.findViewById(com.evvenix.baseTools.R.id.empty_image).setVisibility(View.VISIBLE);
			((ImageView) mViewEmpty.findViewById(com.evvenix.baseTools.R.id.empty_image)).setImageResource(drawableId);
		} else {
			mViewEmpty.findViewById(com.evvenix.baseTools.R.id.empty_image).setVisibility(View.GONE);
		}
		if (color != 0x0) {
			ThemeUtil.setTextColor(color, (TextView) mViewEmpty.findViewById(com.evvenix.baseTools.R.id.empty_text));
		}
		return mViewEmpty;
	}

	/**
	 * Sends all three list requests, whose results meet in loadingMap; on the first load the
	 * loading view at index 3 is shown until refreshLoadingUi replaces it.
	 */
	private void initDataList() {
		if (isFirstLoad) {
			mViewAnimator.setDisplayedChild(3);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		// The advert request carries device identifiers and ads_version 3; the task-list request
		// is sent with an empty map.
		map1.put("params[androidId]", "" + AndroidApiUtils.getAndroidId(this));
		map1.put("params[imei]", "" + AndroidApiUtils.getIMEI(this));
		map1.put("params[ads_version]", "3");
		mTaskDao.getTaskList(map, 100, TAG);
		mTaskDao.getTaskAdvertList(map1, 101, TAG);
		getFreeListData();
	}

	private void getFreeListData() {

		mCoinDao.getRewardCoinsList(GET_FREE_LIST, TAG, false);
	}

	private void getRewardCoins(String id) {
		mCoinDao.getFreeCoin(GET_REWARD_COINS, TAG, id, false);
	}

	@Override
	public void onSuccess(int id, BaseBean bean) {

		// The ids 100, 101 and GET_FREE_LIST each store a state in loadingMap and then call
		// refreshLoadingUi; the other ids update the page directly.
		switch (id) {
		case GET_TASK_SUB:
			requestSub(bean);
			break;
		case GET_FREE_LIST:
			// Each free-coin result replaces mFreeListData, and the adapter gets it only when it
			// is not empty.
			mFreeListData = ((FreeCoinListBean) bean).getData();
			if (mFreeListData != null && mFreeListData.size() > 0) {
				loadingMap.put(GET_FREE_LIST, SUCCESS);
				taskAdvertAdapter.setDataListCoin(mFreeListData);
			} else {
				loadingMap.put(GET_FREE_LIST, NO_DATA);
			}
			refreshLoadingUi();
			break;
		case GET_REWARD_COINS:
			// The dialog shown by onStart is hidden before the result is checked, so it also
			// closes on an empty answer.
			if (mLoadingDialog != null) {
				mLoadingDialog.hide();
			}
			if (bean == null) {
				return;
			}
			BooleanBean bean1 = (BooleanBean) bean;
			if (bean1 == null)
				return;
			// Only code "200" with a true data flag marks the item as taken by setting
			// status_4_user to "-1" and then refreshes the adapter.
			if ("200".equals(bean1.getCode()) && bean1.isData()) {
				if (mFreeListData.size() > rewardPostion) {
					mFreeListData.get(rewardPostion).setStatus_4_user("-1");
				}
				taskAdvertAdapter.setDataListCoin(mFreeListData);
			}
			break;
		case 100:
			TaskListBean listBean = null;
			if (bean != null) {
				listBean = (TaskListBean) bean;
			}
			if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
				loadingMap.put(100, SUCCESS);
				ArrayList<TaskListBean.TaskMasterBean> m_List = listBean.getData();
				// The list is sorted by mCompatrator before splitting, so both task lists keep
				// that order.
				Collections.sort(m_List, mCompatrator);
				splitData(m_List);
			} else {
				loadingMap.put(100, NO_DATA);
			}

			refreshLoadingUi();
			break;
		case 101:
			TaskAdvertListBean advertList = null;
			if (bean != null) {
				advertList = (TaskAdvertListBean) bean;
			}
			// A blocked account hides the reminder switch and the advert list and shows the
			// unblock date instead.
			if (advertList != null&&advertList.is_block()){
				is_block = advertList.is_block();
				findViewById(R.id.task_off).setVisibility(View.GONE);
                findViewById(R.id.task_offText).setVisibility(View.GONE);
				advertListView.setVisibility(View.GONE);
				findViewById(R.id.task_block).setVisibility(View.VISIBLE);
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("解禁日期：");
				stringBuffer.append(advertList.getBlock().getRelease_time());
				try {
					SpannableStringBuilder builder = new SpannableStringBuilder(stringBuffer.toString());
					ForegroundColorSpan blueSpan = new ForegroundColorSpan(themeTextColor1);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(themeTextColor7);
					// The label "解禁日期：" is 5 characters, so 0–5 gets the first theme colour and
					// the rest of the text, the release time, gets the second; if building the
					// spans throws, the plain text is shown.
					builder.setSpan(blueSpan, 0, 5,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(redSpan, 5, stringBuffer.toString().length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView)findViewById(R.id.task_Time)).setText(builder);
				}catch (Exception e){
					((TextView)findViewById(R.id.task_Time)).setText(stringBuffer.toString());
				}
			}else {
				advertListView.setVisibility(View.VISIBLE);
				findViewById(R.id.task_block).setVisibility(View.GONE);
				// Outside the blocked case, the reminder switch is shown and enabled only after at
				// least 5 rewards, as isShow checks.
				if (isShow()) {
					task_off.setVisibility(View.VISIBLE);
					findViewById(R.id.task_offText).setVisibility(View.VISIBLE);
					task_off.setEnabled(true);
				}
			}
			// The advert state is recorded on its own, so a blocked account with no adverts still
			// counts as NO_DATA for this request.
			if (advertList != null && advertList.getData() != null && advertList.getData().size() > 0) {
				loadingMap.put(101, SUCCESS);
				taskAdvertAdapter.setDataList(advertList.getData());
			} else {
				loadingMap.put(101, NO_DATA);
			}
			refreshLoadingUi();
			break;
		case 102:
			if (mLoadingDialog != null) {
				mLoadingDialog.hide();
			}
			if (bean == null) {
				return;
			}

			TaskPalmBean bean2 = (TaskPalmBean) bean;
			// Each message in the response is shown on its own line of one toast, and the advert
			// list is then reloaded through initTaskList.
			if (bean2.data != null && bean2.data.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				Iterator<String> iterator = bean2.data.iterator();
				while (iterator.hasNext()) {
					buffer.append(iterator.next() + "\n");
				}
				if (!TextUtils.isEmpty(buffer.toString())) {
					ToastUtil.showToast(this, buffer.toString());
				}
				initTaskList();
				break;
			}

			// Reached only when the response has no messages; a "200" code then still gets the
			// failure toast.
			if ("200".equals(bean2.getCode())) {
				ToastUtil.showToast(this, "领取奖励失败");
			}
			break;
		case SET_TASK_SUB:
			// requestSub also handles a null bean, flipping sub back to undo the change made on
			// click.
			if(bean==null){
				ToastUtil.showToast(this,"设置任务提醒失败");
			}
			requestSub(bean);
		default:
			break;
		}

	}

	@Override
	public void onStart(int id) {
		// During the first load the in-animator loading view is already showing, so the dialog is
		// used only for later requests.
		if (!isFirstLoad) {
			if (mLoadingDialog != null && !mLoadingDialog.isShow()) {
				mLoadingDialog.show();
			}
		}
	}

	@Override
	public void onError(VolleyError volleyError, int id) {
		// A list request that fails still fills its slot in loadingMap, so refreshLoadingUi can
		// still reach three entries and choose the retry or empty view.
		if (100 == id || 101 == id || GET_FREE_LIST == id) {
			loadingMap.put(id, ERROR);
			refreshLoadingUi();
		} else if (id == SET_TASK_SUB) {
			ToastUtil.showToast(this, "设置任务提醒失败");
			// Undoes the change made in onClick, since the server did not store the new reminder
			// state.
			sub = (sub == 1 ? 0 : 1);
			setSubState();
		} else {
			if (mLoadingDialog != null) {
				mLoadingDialog.hide();
			}
		}

	}

	/**
	 * 判断领奖次数是否达到5次
	 * @return true:展示开关
	 *         false:不展示开关
	 */
	public boolean isShow() {
		// The "reward" preferences hold a reward_count; 5 or more allows the reminder switch and
		// its fetch in getTaskSubListData.
		SharedPreferences sp = getSharedPreferences("reward", Context.MODE_PRIVATE);
		int count = sp.getInt("reward_count",0);
        return count >= 5;
	}

	/**
	 * Orders tasks by weight from high to low, and equal weights by create_time from newest to
	 * oldest; an empty value counts as 0, and a value that fails to parse makes the pair compare
	 * as equal. For weights "3" and "5" the result is -(3-5) = 2, so the weight-5 task comes
	 * first.
	 */
	private Comparator<TaskListBean.TaskMasterBean> mCompatrator = new Comparator<TaskListBean.TaskMasterBean>() {

		@Override
		public int compare(TaskListBean.TaskMasterBean lhs, TaskListBean.TaskMasterBean rhs) {

			try {
				int lweight = 0;
				if (TextUtils.isEmpty(lhs.getWeight())) {
					lweight = 0;
				} else {
					lweight = Integer.parseInt(lhs.getWeight());
				}

				int rweight = 0;
				if (TextUtils.isEmpty(rhs.getWeight())) {
					rweight = 0;
				} else {
					rweight = Integer.parseInt(rhs.getWeight());
				}
				if (lweight == rweight) {
					long lcreateTime = 0;
					if (TextUtils.isEmpty(lhs.getCreate_time())) {
						lcreateTime = 0;
					} else {
						lcreateTime = Long.valueOf(lhs.getCreate_time());
					}

					long rcreateTime = 0;
					if (TextUtils.isEmpty(rhs.getCreate_time())) {
						rcreateTime = 0;
					} else {
						rcreateTime = Long.valueOf(rhs.getCreate_time());
					}
					int val = (int) (lcreateTime - rcreateTime);
					return -val;
				} else {
					int w = lweight - rweight;
					return -w;
				}
			} catch (Exception e) {

			}
			return 0;
		}
	};

	/**
	 * Clears and refills both lists, then hides each section whose list came back empty; a null
	 * bean is put in the daily list.
	 */
	public void splitData(ArrayList<TaskListBean.TaskMasterBean> mList) {
		if (newList.size() > 0) {
			newList.clear();
		}
		if (dailyList.size() > 0) {
			dailyList.clear();
		}
		for (TaskListBean.TaskMasterBean taskBean : mList) {
			if (taskBean != null && (NEW_TASK_TYPE.equals(taskBean.getType()) || GAME_NEW_TASK_TYPE.equals(taskBean.getType()))) {
				newList.add(taskBean);
			} else {
				dailyList.add(taskBean);
			}
		}
		mNewTaskAdapter.setDataList(newList);
		mDailyTaskAdapter.setDataList(dailyList);
		if (newList.size() > 0) {
			findViewById(R.id.new_task_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.new_task_layout).setVisibility(View.GONE);
		}

		if (dailyList.size() > 0) {
			findViewById(R.id.daliy_task_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.daliy_task_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads only the advert list, with the user id; since that fills a single key in loadingMap,
	 * refreshLoadingUi returns early until the other two keys arrive.
	 */
	private void initTaskList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[userId]", "" + AppEngine.getInstance().getUserInfoHelper().getUserId());
		mTaskDao.getTaskAdvertList(map, 101, TAG);
	}

	/**
	 * Chooses the visible child once all three results are in. The first SUCCESS met shows the
	 * content at index 0 and stops counting, so the counts below are complete only when no request
	 * succeeded.
	 */
	public void refreshLoadingUi() {
		if (loadingMap == null) {
			return;
		}
		if (loadingMap.size() != 3) {
			return;
		}
		int errorCount = 0;
		int noDataCount = 0;
		Set<Integer> keys = loadingMap.keySet();
		for (int key : keys) {
			int value = loadingMap.get(key);
			if (value == SUCCESS) {
				mViewAnimator.setDisplayedChild(0);
				showTopUi();
				break;
			} else if (value == ERROR) {
				errorCount++;
			} else if (value == NO_DATA) {
				noDataCount++;
			}
		}
		// loadingMap.get is unboxed here without a null check, which holds because the size check
		// above ensures all three keys exist.
		if (loadingMap.get(GET_FREE_LIST) == SUCCESS || loadingMap.get(101) == SUCCESS || is_block) {
			welfareLayout.setVisibility(View.VISIBLE);
		} else {
			welfareLayout.setVisibility(View.GONE);
		}
		// 首次加载
		if (isFirstLoad) {
			isFirstLoad = false;
			if (errorCount == 3) {
				isFirstLoad = true;
				mViewAnimator.setDisplayedChild(2);
				hideTopUi();
			}  else if ((errorCount + noDataCount) == 3) {
				mViewAnimator.setDisplayedChild(1);
			}else if(errorCount >0){
				mViewAnimator.setDisplayedChild(0);
			}
		}
		// Three empty results show the empty view on any load, not only the first.
		if (noDataCount == 3) {
			showTopUi();
			mViewAnimator.setDisplayedChild(1);
		}
		// Clearing lets the next round of three requests be counted afresh.
		loadingMap.clear();
		// A blocked account whose lists all failed or came back empty still shows the content view
		// with only the welfare section, so the unblock date stays visible.
		if(is_block){
			if(errorCount == 3 || noDataCount == 3){
				mViewAnimator.setDisplayedChild(0);
				welfareLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.new_task_layout).setVisibility(View.GONE);
				findViewById(R.id.daliy_task_layout).setVisibility(View.GONE);
			}
		}
		if (!isFirstLoad) {
			if (mLoadingDialog != null) {
				mLoadingDialog.hide();
			}
		}
	}

	/**
	 * The shop entry, the top area and the indiana entry are shown only when the "f_store_url"
	 * config is not empty; the divider appears only when both entries are visible.
	 */
	public void showTopUi() {
		if (!TextUtils.isEmpty(UcmManager.getInstance().getConfig("f_store_url"))) {
			shopMall.setVisibility(View.VISIBLE);
			shopMall.setOnClickListener(this);
			topLayout.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			indiana.setVisibility(View.VISIBLE);
		}
		if (shopMall.getVisibility() == View.VISIBLE && indiana.getVisibility() == View.VISIBLE) {
			topLine.setVisibility(View.VISIBLE);
		}
	}

	public void hideTopUi() {
		topLayout.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wallet_indiana_layout) {
			AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, 13, null);
		} else if (v.getId() == R.id.wallet_shopping_mall_layout) {
			String url = UcmManager.getInstance().getConfig("f_store_url");
			Bundle bundle = new Bundle();
			bundle.putString("VIEWTEMPLET_PARAM_WEBURL", url);
			bundle.putString("VIEWTEMPLET_PARAM_TITLE", "掌豆商城");
			ActivityUtils.next(this, WebViewActivity.class, bundle);
		} else if (v.getId() == R.id.task_off) {
			// The switch changes its look at once and then sends the new state; onError or
			// requestSub set it back if that fails.
			sub = (sub == 1 ? 0 : 1);
			setSubState();
			setTaskSubListData();
		}
	}

	/**
	 * Any config value other than "0" counts as true, including null; an exception while reading
	 * gives false.
	 */
	private boolean ucmTrue(String key) {
		boolean result = false;
		try {
			result = !"0".equals(UcmManager.getInstance().getConfig(key));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The reminder state is fetched only for a logged-in user who has passed the reward threshold
	 * in isShow.
	 */
	private void getTaskSubListData() {
		if(!isShow()){
			return;
		}
		if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		mTaskDao.getTaskSub(map, GET_TASK_SUB, TAG, false);
	}

	/**
	 * A user who is not logged in is sent to gotoExternalPage and no request is made.
	 */
	private void setTaskSubListData() {
		if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			AppEngine.getInstance().getTopicHelper().gotoExternalPage(this, 0, null);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[sub]", "" + sub);
		mTaskDao.setTaskSub(map, SET_TASK_SUB, TAG, false);
	}

	/**
	 * Handles both the read and the write response: with data, sub takes the server's value,
	 * otherwise sub is flipped, which undoes the change made on click.
	 */
	private void requestSub(BaseBean bean) {
		if (bean == null) {
				sub =  (sub != 1 ? 1 : 0) ;
			setSubState();
			return;
		}
		TaskSubscribe subscribe = (TaskSubscribe) bean;
		if (subscribe == null || subscribe.getData() == null) {
				sub = (sub != 1 ? 1 : 0);
			setSubState();
			return;
		} else {
			sub = subscribe.getData().getSub();
			setSubState();
			return;
		}
	}

	/**
	 * The value 1 shows the "on" drawable and any other value shows "of".
	 */
	private void setSubState(){
		if(sub == 1){
			task_off.setBackgroundResource(R.drawable.on);
		}else{
			task_off.setBackgroundResource(R.drawable.of);
		}
	}

}
