/*
 * Builds a vertical list of task rows from the task list and extra-task settings passed in the
 * arguments. Each row view is cached in viewMap by position, so refreshTaskView (also run by
 * setmList) updates existing rows instead of adding new ones. A single extra-task row is inserted
 * at the top once the first task has left UNSTART. ONGOING rows with time left run a per-row
 * CountDownTimer kept in timerMap, and onDestroy cancels them all.
 */
package com.evvenix.task.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UrlsBean;
import com.evvenix.task.R;
import com.evvenix.task.bean.TaskInfoBean.TaskItemsDetailBean;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务信息类
 *
 */
public class TaskDetailFragment extends Fragment {
	/*------------------------------------------------------- 全局变量 ↓ --------------------------------------*/

	private static final int ZERO = 0;
	/**
	 * ONE to NINE are matched against position + 1 to pick the numbered icon of rows 1 to 9.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private static final int FIVE = 5;
	private static final int SIX = 6;
	private static final int SEVEN = 7;
	private static final int EIGHT = 8;
	private static final int NINE = 9;

	/**
	 * Status codes compared with TaskItemsDetailBean.getStatus() in intTaskItemView; COMPLETE has
	 * no case there and falls to the default branch.
	 */
	public static final int TIME_OUT = 6;// 任务失败

	public static final int UNSTART = -1;// 未开始

	public static final int ONGOING = 0;// 进行中

	public static final int CAN_RECIEVE = 2;

	public static final int RECIEVED = 3;// 完成

	public static final int REJECTED = 4;// 未通过

	public static final int COMPLETE = 1;

	public static final int CHECKING = 5;// 审核中

	/**
	 * 任务列表容器
	 */
	private LinearLayout taskLayout;

	/**
	 * 列表容器
	 */
	private Map<String, View> viewMap = new HashMap<>();

	/**
	 * 任务列表数据
	 */
	private ArrayList<TaskItemsDetailBean> mList;

	/**
	 * Read from the "has_extra" argument with default 0; only the value 1 enables the extra-task
	 * row.
	 */
	private int has_extra = 0;
	private String extra_desc = ""; // 追加任务描述

	/**
	 * 是否存在额外的任务
	 */
	private boolean isExtra = false;

	/**
	 * Holds only the most recently created timer; timerMap is what tracks and cancels all of them.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Keyed by the row's countdown TextView, so refreshing a row replaces its own timer rather
	 * than stacking another.
	 */
	private Map<TextView, CountDownTimer> timerMap = new HashMap<>();

	public static final String TASK_LIST = "task_list";
	public static final String FROM = "from";
	/**
	 * These keys and the "from" value match the ones GameIntroduceFragment sends when opening the
	 * image viewer.
	 */
	public static final String EXTRA_URLS = "key_urls";
	public static final String EXTRA_CURRENT_POS = "key_current_pos";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExraData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_detail, null, false);

		initView(view);

		return view;
	}

	/**
	 * 初始化UI
	 *
	 * @param view
	 */
	public void initView(View view) {
		taskLayout = (LinearLayout) view.findViewById(R.id.task_layout);
		refreshTaskView();// 刷新UI
	}

	/**
	 * Any failure here is swallowed; mList then stays null, refreshTaskView's get(0) throws inside
	 * its own try, and no rows are drawn.
	 */
	public void getExraData() {
		try {
			mList = (ArrayList<TaskItemsDetailBean>) getArguments().getSerializable(TASK_LIST);
			has_extra = getArguments().getInt("has_extra", 0);
			extra_desc = getArguments().getString("extra_desc");
			// A missing or empty description becomes "", so the extra row shows blank text.
			if (TextUtils.isEmpty(extra_desc)) {
				extra_desc = "";
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Needs taskLayout from initView; rows are reused by position, and cached rows past the new
	 * list's size keep their old content.
	 */
	public void setmList(ArrayList<TaskItemsDetailBean> mList) {
		this.mList = mList;
		refreshTaskView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Cancels every countdown started by ONGOING rows.
			cancelTimer();
		} catch (Exception e) {
		}
	}

	/**
	 * 刷新列表信息
	 */
	public void refreshTaskView() {
		// An empty or null list makes get(0) throw, which is swallowed and leaves the layout
		// unchanged.
		try {
			TaskItemsDetailBean mainBean = mList.get(0);
			int t_status = mainBean.getStatus();

			if (has_extra == 1 && !isExtra && t_status != UNSTART) {
				isExtra = true;
				// 第一个任务开启后，才显示追加任务
				final View view = LayoutInflater.from(getActivity()).inflate(R.layout.task_addtional, null, false);
				((TextView) view.findViewById(R.id.task_desc)).setText(extra_desc);
				((RelativeLayout) view.findViewById(R.id.task_status)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((TaskDetailActivity) getActivity()).nextActivity();
					}
				});
				// Index 0 places the extra-task row above every task row, including ones added
				// earlier.
				taskLayout.addView(view, 0);
			}
			for (int i = 0; i < mList.size(); i++) {
				// 初始化所有的任务描述，只刷新状态
				intTaskItemView(i);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 初始化每个任务
	 *
	 * @param position
	 */
	public void intTaskItemView(final int position) {
		// The position as a string is the cache key, so the same row view is found again on every
		// refresh.
		View view = viewMap.get(position + "");
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.task_info_item, null, false);
			viewMap.put(position + "", view);
			taskLayout.addView(view);
		}

		// --------------------------------------------------- 初始化控件 ↓ ------------------------------------------------------------------------------
		ImageView posIcon = (ImageView) view.findViewById(R.id.task_pos);
		final TextView nameTV = (TextView) view.findViewById(R.id.task_name);
		final TextView shortDescTV = (TextView) view.findViewById(R.id.task_short_desc);
		TextView detailDescTV = (TextView) view.findViewById(R.id.task_detail_desc);
		TextView statusTV = (TextView) view.findViewById(R.id.task_status);
		TextView countDownTV = (TextView) view.findViewById(R.id.count_down);
		final LinearLayout picLayout = (LinearLayout) view.findViewById(R.id.pics_layout);
		final LinearLayout expandLayout = (LinearLayout) view.findViewById(R.id.expand_layout);
		LinearLayout postionBG = (LinearLayout) view.findViewById(R.id.pos_bg);
		LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
		LinearLayout check_result = (LinearLayout) view.findViewById(R.id.check_result);
		TextView check_desc = (TextView) view.findViewById(R.id.check_result_tv);

		HorizontalScrollView allPicLayout = (HorizontalScrollView) view.findViewById(R.id.all_pic_layout);
		// --------------------------------------------------- 初始化结束  ---------------------------------------------------------------------------------

		if (mList != null && mList.size() > position) {
			TaskItemsDetailBean bean = mList.get(position);

			nameTV.setText(bean.getName());
			shortDescTV.setText(bean.getShortDesc());
			ThemeUtil.setTextColor(R.attr.t_7, shortDescTV);
			String detailDesc = bean.getDetailDesc();
			if (!TextUtils.isEmpty(detailDesc)) {
				detailDescTV.setText(detailDesc);
				detailDescTV.setVisibility(View.VISIBLE);
			} else {
				detailDescTV.setVisibility(View.GONE);
			}
			// Rows past the ninth match no case and keep this task_1 icon.
			int iconRes = R.drawable.task_1;
			switch (position + 1) {
				case ONE:
					iconRes = R.drawable.task_1;
					break;
				case TWO:
					iconRes = R.drawable.task_2;
					break;
				case THREE:
					iconRes = R.drawable.task_3;
					break;
				case FOUR:
					iconRes = R.drawable.task_4;
					break;
				case FIVE:
					iconRes = R.drawable.task_5;
					break;
				case SIX:
					iconRes = R.drawable.task_6;
					break;
				case SEVEN:
					iconRes = R.drawable.task_7;
					break;
				case EIGHT:
					iconRes = R.drawable.task_8;
					break;
				case NINE:
					iconRes = R.drawable.task_9;
					break;

				default:
					break;
			}
			// ---------------------------------------------- 左侧数字设定完毕  ---------------------------------------------------

			posIcon.setImageResource(iconRes);
			int statusTextId = R.string.task_unstart; // 默认是 未开始的资源文件
			int bgDrawble = R.drawable.task_status_1_shape;
			// For UNSTART rows this is read as seconds until the task opens.
			int remainTime = bean.getStartTime();
			// 是否展开详情
			boolean isExpand = false;
			int status = bean.getStatus();

			// 默认不显示倒计时
			countDownTV.setVisibility(View.GONE);
			switch (status) {
				case UNSTART: // 未开始
					if (remainTime <= 0) {
						bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_1_shape_night : R.drawable.task_status_1_shape;
						ThemeUtil.setTextColor(R.attr.t_1, shortDescTV);
						statusTextId = R.string.task_unstart;
					} else {
						bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
						ThemeUtil.setTextColor(R.attr.t_1, shortDescTV);
						statusTextId = -1;// 大于0则将statusTextId设置为负数，标记为动态字符串
					}
					isExpand = false;
					break;
				case ONGOING:
					// 进行中
					bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
					statusTextId = R.string.task_ongoing;
					isExpand = true;
					// Seconds left on an ongoing task; only a positive value shows and starts the
					// countdown.
					int step5 = bean.getRemainTime();
					if (step5 > 0) {
						countDownTV.setVisibility(View.VISIBLE);
						startCountDown(bean, countDownTV, step5);
					} else {
						countDownTV.setVisibility(View.GONE);
					}
					break;
				case TIME_OUT: // 任务失败
					bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_1_shape_night : R.drawable.task_status_1_shape;
					statusTextId = R.string.task_timeout;
					ThemeUtil.setTextColor(R.attr.t_1, shortDescTV);
					isExpand = false;
					break;
				case CAN_RECIEVE: // 可领取
					bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
					statusTextId = R.string.task_checked;
					isExpand = true;
					break;
				case RECIEVED: // 完成
					bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_1_shape_night : R.drawable.task_status_1_shape;
					statusTextId = R.string.task_complete;
					ThemeUtil.setTextColor(R.attr.t_1, shortDescTV);
					isExpand = false;
					break;
				case CHECKING:
					bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
					statusTextId = R.string.task_checking;
					isExpand = true;
					break;
				// Rejected tasks show the ongoing label and background, plus the audit result set
				// just below.
				case REJECTED:
					bgDrawble = ThemeUtil.isNight() ? R.drawable.task_status_2_shape_night : R.drawable.task_status_2_shape;
					statusTextId = R.string.task_ongoing;
					isExpand = true;
					break;
				// Statuses with no case, such as COMPLETE (1), keep task_status_1_shape and the
				// task_unstart text but are drawn expanded.
				default:
					isExpand = true;
					break;
			}

			if (REJECTED == status) {
				check_result.setVisibility(View.VISIBLE);
				check_desc.setText("审核结果：" + bean.getAuditDesc());
			} else {
				check_result.setVisibility(View.GONE);
			}

			statusTV.setBackgroundResource(bgDrawble);
			String statusString = "";


			// The -1 set in the UNSTART branch means the label is built from the remaining time,
			// e.g. 5400 s gives 1.5 hours, rounded up to "2小时后开启".
			if (-1 == statusTextId) {
				try {
					statusString = (int) Math.ceil(timeParse(remainTime)) + "小时后开启";
				} catch (Exception e) {
				}
			} else {
				// Every other status uses its fixed string resource.
				statusString = getActivity().getResources().getString(statusTextId);
			}

			statusTV.setText(statusString);
			if (isExpand) {
				// 展开状态
				postionBG.setBackgroundResource(R.drawable.task_bg_s);
				ThemeUtil.setBackGroundColor(R.attr.b_26, top_layout);
				expandLayout.setVisibility(View.VISIBLE);
				final ArrayList<UrlsBean> urls = new ArrayList<>();
				ArrayList<String> imageList = bean.getImgList();
				// Overrides the visibility set just above: the expand area stays open only when
				// the row has images, an audit result or a detail description.
				if (bean != null && ((imageList != null && imageList.size() > 0) || !TextUtils.isEmpty(bean.getAuditDesc()) || !TextUtils.isEmpty(detailDesc))) {
					// 有图片或描述时展开
					expandLayout.setVisibility(View.VISIBLE);


				} else {
					expandLayout.setVisibility(View.GONE);
				}

				// Clears thumbnails from an earlier refresh so re-rendering a cached row does not
				// duplicate them.
				picLayout.removeAllViews();
				if (bean != null && imageList != null && imageList.size() > 0) {
					for (int j = 0; j < bean.getImgList().size(); j++) {
						try {
							View picView = LayoutInflater.from(getActivity()).inflate(R.layout.task_pic_items, null, false);
							ImageView pic = null;
							// Image show type 1 uses the crossscreen_pic view; any other value
							// uses pic, and the unused one is hidden.
							if (bean.getImgShowType() == 1) {
								pic = (ImageView) picView.findViewById(R.id.crossscreen_pic);
								picView.findViewById(R.id.pic).setVisibility(View.GONE);
							} else {
								pic = (ImageView) picView.findViewById(R.id.pic);
								picView.findViewById(R.id.crossscreen_pic).setVisibility(View.GONE);

							}
							pic.setVisibility(View.VISIBLE);
							final String url = bean.getImgList().get(j);
							ImageLoader.getInstance().displayImage(url, pic, GlobalDefine.emptyOption, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									// A failed or cancelled load leaves a themed b_1 background in
									// place of the image.
									ThemeUtil.setBackGroundColor(R.attr.b_1, view);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									ThemeUtil.setBackGroundColor(R.attr.b_1, view);
								}
							});

							picLayout.addView(picView);

							// The tag j is sent as the start position; urls is read at tap time,
							// after the loop has filled it.
							picView.setTag(j);
							picView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList(EXTRA_URLS, urls);
									bundle.putInt(EXTRA_CURRENT_POS, (int) view.getTag());

									bundle.putString(FROM, "task");
									AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 7, bundle);
								}
							});

							UrlsBean urlsBean = new UrlsBean();
							urlsBean.setUrl(url);
							urls.add(urlsBean);
						} catch (Exception e) {
						}
					}
				}
				// Shows the scrolling picture strip only when the image list has at least one
				// entry.
				boolean isTruePic = false;
				if (bean.getImgList() == null || bean.getImgList().size() == 0) {
					isTruePic = false;
				} else {
					isTruePic = true;
				}

				if (isTruePic) {
					// 如果有图片
					allPicLayout.setVisibility(View.VISIBLE);
				} else {
					// 如果没有图片
					allPicLayout.setVisibility(View.GONE);

				}


			} else {
				// 非展开状态
				if (statusTextId == R.string.task_complete) {
					// Among collapsed rows (UNSTART, TIME_OUT, RECIEVED), only RECIEVED has
					// task_complete and gets b_2; the rest get b_27.
					ThemeUtil.setBackGroundColor(R.attr.b_2, top_layout);
				} else {
					ThemeUtil.setBackGroundColor(R.attr.b_27, top_layout);
				}
				expandLayout.setVisibility(View.GONE);
				postionBG.setBackgroundResource(R.drawable.task_bg_d);

			}



		}
	}

	/**
	 * 将秒数转换成时分秒字符串（或只取小时）
	 *
	 * @param second
	 * @param isHour
	 * @return
	 */
	public static String timeParse(long second, boolean isHour) {
		String timeStr = "";
		long hour = 0;
		long minute = 0;
		long sec = 0;


		// Integer division gives whole hours, e.g. 3725 s gives 1, returned as "1" when isHour is
		// true.
		hour = second / 3600;

		// 当转换时间为小时,只返回小时，否则返回时分秒
		if (isHour) {
			return hour + "";
		}
		// Continuing with 3725 s: 125 s remain, giving 2 minutes and 5 seconds, formatted
		// "01:02:05"; each part below 10 gets a leading zero.
		second = second % 3600;
		minute = second / 60;
		second = second % 60;
		sec = second;

		if (hour < 10) {
			timeStr = timeStr + "0";
		}
		timeStr = timeStr + hour + ":";

		if (minute < 10) {
			timeStr = timeStr + "0";
		}
		timeStr = timeStr + minute + ":";

		if (sec < 10) {
			timeStr = timeStr + "0";
		}
		timeStr = timeStr + sec;
		return timeStr;
	}

	/**
	 * 倒计时
	 *
	 * @param bean
	 * @param view
	 * @param countdown 剩余秒数
	 */
	public void startCountDown(final TaskItemsDetailBean bean, final TextView view, long countdown) {

		// Shows the starting value at once, since the timer's first tick comes only after it
		// starts.
		view.setText(getActivity().getResources().getString(R.string.remain_attention) + timeParse(countdown, false));

		// Each countdown view keeps one timer in timerMap, and an earlier timer for the same view
		// is cancelled. The duration is in milliseconds, so 90 s becomes 90000 ms, ticking every
		// 1000 ms.
		CountDownTimer oldTimer = timerMap.get(view);
		if (oldTimer != null) {
			oldTimer.cancel();
		}
		countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
			@Override
			public void onTick(long mill) {
				try {
					// Ticks can arrive after the fragment is detached, and isAdded guards the
					// getActivity call.
					if (isAdded()) {
						// Dividing by 1000 truncates, so 89500 ms shows as 00:01:29.
						view.setText(getActivity().getResources().getString(R.string.remain_attention) + timeParse(mill / 1000, false));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFinish() {
				// 倒计时结束后隐藏
				if (bean != null) {
					try {
						// The hidden view stays hidden until the row is refreshed, which resets it
						// and shows it again only if time remains.
						view.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
			}
		};
		timerMap.put(view, countDownTimer);
		countDownTimer.start();
	}

	/**
	 * Cancels every tracked timer and empties the map, so a later refresh starts from no timers.
	 */
	public void cancelTimer() {
		try {
			for (CountDownTimer timer : timerMap.values()) {
				timer.cancel();
			}
			timerMap.clear();
		} catch (Exception e) {
		}
	}


	/**
	 * 将秒数转换成小时
	 *
	 * @param second
	 * @return
	 */
	public static double timeParse(long second) {
		// Returns fractional hours, e.g. 5400 s gives 1.5; intTaskItemView rounds this up for the
		// unstarted label.
		return second / (3600 * 1.0D);
	}
}
