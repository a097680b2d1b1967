/*
 * Base activity for task screens that picks photos, compresses them off the main thread, uploads
 * each one, then submits the collected picture URLs with the task id, and also claims rewards and
 * starts game downloads. Every TaskDao request carries a numeric code, and the TaskDao callbacks
 * onStart, onSuccess and onError branch on it: 101 submits task pictures, 102 uploads one image
 * and 104 claims a reward. The upload batch is coordinated through shared fields: nextActivityPic
 * clears fileList, onActivityResult fills it on a worker thread, handler message 0 calls
 * queueUploadImage, and each 102 callback counts toward MAXPIC_NUM before uploadPic runs.
 * Subclasses fill in getExtraData, initView and initData.
 */
package com.evvenix.task.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.NotificationDownloadHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.dialogs.AnzoUiDialog3Fragment;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.task.R;
import com.evvenix.task.bean.GameInfoBean;
import com.evvenix.task.bean.ReWardDetailBean;
import com.evvenix.task.dao.TaskDao;
import com.evvenix.task.ui.RewardDialogfragment;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskBaseActivity extends BaseActivity implements
		IRequestStatusListener {
	/**
	 * Suffix that decides between a direct download and opening a page: "x.apk" downloads,
	 * "x.html" or an empty URL opens the page.
	 */
	private static final String IS_APK=".apk";
	/**
	 * A timestamp is appended in onCreate, so each instance tags its requests with its own value.
	 */
	public String TAG = "TaskBaseActivity";
	public GameInfoBean basicInfo;
	public static final String NORMAL_CODE = "200";
	public static final String FROM = "from";

	public static final String REWARD_TYPE_A = "a"; // 奖励A
	public static final String REWARD_TYPE_B = "b"; // 奖励B
	public static final String EXTRA_MAX_PIC = "max_pic";
	public static final int FOR_SELECT_PHOTO = 1;
	public int currentTaskId;
	public TaskDao taskDao;
	/**
	 * Number of pictures a batch must reach: the batch proceeds only when fileList holds exactly
	 * this many files and uploadCount reaches it.
	 */
	public int MAXPIC_NUM = 1;
	/**
	 * Counts both successful and failed 102 callbacks, so a batch finishes even when some uploads
	 * fail.
	 */
	public int uploadCount;
	public List<File> fileList;
	public List<String> urlList;
	public String gameId = "";
	public LoadingProgressUtil loadingProgressUtil;
	/**
	 * Set true in onCreate; onStart reloads data only once this is false.
	 */
	public boolean isFirstLoad;
	public ViewAnimator mViewAnimator;
	public String rewardType = "";
	public NotificationDownloadHelper downloadHelper;
	/**
	 * Set while the picture picker is open, so returning from it does not trigger a reload in
	 * onStart.
	 */
	public boolean isjumpPic;
	public boolean isLoginCall;
	// handle image callback
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				showToast();
			} else {
				queueUploadImage();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		getExtraData();
		isFirstLoad = true;

		// The DAO and its listener are set up before initView and initData, so a subclass can send
		// requests from initData.
		taskDao = new TaskDao(this);
		taskDao.setListener(this);
		initView();
		initData();
		TAG = TAG + System.currentTimeMillis();
		loadingProgressUtil = new LoadingProgressUtil(this);
		urlList = new ArrayList<String>();
		downloadHelper = AppEngine.getInstance()
				.getNotificationDownloadHelper();
	}

	public void initView() {
	}

	/**
	 * Appends a retry view and then an empty view to the animator; any exception, such as a layout
	 * without view_animator, is swallowed.
	 */
	public void addErrorView() {
		try {
			mViewAnimator = (ViewAnimator) findViewById(R.id.view_animator);

			View load = LayoutInflater.from(this).inflate(
					R.layout.global_retry_loading, null);
			mViewAnimator.addView(load);
			/*
			 * 加载错误时布局
			 */
			load.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the retry view reruns initData.
					initData();
				}
			});
			View empty = LayoutInflater.from(this).inflate(
					R.layout.global_empty_loading, null);
			mViewAnimator.addView(empty);

		} catch (Exception e) {

		}
	}

	public void initData() {

	}

	public void getExtraData() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 返回时重新加载数据
		if (!isFirstLoad && !isjumpPic) {
			initData();
		}
		// Cleared on every start, so only the start that returns from the picker skips the reload.
		isjumpPic = false;
	}

	private void showToast() {
		loadingProgressUtil.hide();
		ToastUtil.showToast(this, "图片上传失败");
	}

	/**
	 * Sends device, game, task and rewardType parameters; the answer comes back as code 104.
	 */
	public void getReward(int taskId) {
		loadingProgressUtil.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params[deviceSignType]", "android_id");
		map.put("params[deviceSign]", AndroidApiUtils.getAndroidId(this));
		map.put("params[mobileGameId]", gameId);
		map.put("params[taskId]", "" + taskId);
		map.put("params[currentType]", rewardType);
		taskDao.getReward(map, 104, TAG);
	}

	/**
	 * 上传图片成功后还需要上传任务id
	 */
	public void uploadPic(int taskId) {
		try {
			// The spinner may already be showing from the image uploads; only show it if not.
			if (!loadingProgressUtil.isShow()) {
				loadingProgressUtil.show("图片上传中");
			}
			// The uploaded URLs are sent as one JSON array string, e.g. ["u1","u2"], while the
			// single picture field is left empty.
			String pictures = JSONObject.toJSONString(urlList);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("params[taskId]", "" + taskId);
			map.put("params[picture]", "");
			map.put("params[pictures]", "" + pictures);
			map.put("params[mobileGameId]", gameId);
			taskDao.uploadTaskPic(map, 101, TAG);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the picker request with returned data; storage and network are checked
		// before any work starts.
		if (FOR_SELECT_PHOTO == requestCode && data != null) {
			if (!avaiableMedia()) {
				ToastUtil.showToast(this, "上传失败，请插入内存卡后重试");
				return;
			}

			if (!NetworkUtils.isConnect(this)) {
				NetworkUtils.checkNetWork(this);
				return;
			} else {
				// Holds the picked local paths; the urlList field later collects the uploaded URLs.
				final List<String> pickedPaths = data
						.getStringArrayListExtra("image_path_array");
				// An empty or missing selection just clears the picker flag.
				if (pickedPaths != null && pickedPaths.size() > 0) {
					loadingProgressUtil.show();
					if (fileList == null) {
						fileList = new ArrayList<File>();
					}
					// 压缩图片耗时，另开线程
					new Thread(new Runnable() {

						@Override
						public void run() {
							File pic = null;
							// Each path is compressed first; if that fails, a .jpg or .png
							// original is used as is, and any other path stops the loop and
							// reports a failure.
							for (String url : pickedPaths) {
								pic = getImageFile(url);
								if (pic == null) {
									if (url.endsWith(".jpg")
											|| url.endsWith(".png")) {
										pic = new File(url);
									} else {
										// 图片失效或压缩失败
										handler.sendEmptyMessage(2);
										break;
									}

								}
								if (pic != null) {
									fileList.add(pic);
								}

							}
							// Uploads start only when the ready files match MAXPIC_NUM exactly;
							// e.g. 1 of 2 ready gives message 2.
							if (fileList != null
									&& fileList.size() == MAXPIC_NUM) { // 全部图片已就绪
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
				} else {
					isjumpPic = false;
				}
			}
		}
	}

	/**
	 * Resets the batch counters and sends one 102 request per file; a missing file shows the
	 * failure toast and stops queuing, though requests already sent still run.
	 */
	public void queueUploadImage() {
		urlList.clear();
		uploadCount = 0;
		for (File file : fileList) {
			if (file == null || !file.exists()) {
				loadingProgressUtil.hide();
				ToastUtil.showToast(this, "图片上传失败");
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("params[attachment_type]", "8");
			taskDao.upLoadImage(102, file, map, TAG);
		}
	}

	public void downloadGame(String type) {
		MtaAgent.onEvent(this, "e_zybtj_gameTask_downloadGame");
		// Nothing happens without basicInfo; the URL comes from it.
		if (basicInfo != null) {
			String url = basicInfo.getDownloadUrl();
			if (TextUtils.isEmpty(url) || !url.endsWith(IS_APK)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				AppEngine
						.getInstance()
						.getTopicHelper()
						.gotoExternalPage(this,
								2, bundle);
			} else if (downloadHelper != null) {
				downloadHelper.dwonload(this, url,
						"", type, "moblie_mode");
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending messages so results from the worker thread are not handled after
			// destruction.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Clears old picks and opens the picker with MAXPIC_NUM as the limit; onActivityResult only
	 * handles the result when type equals FOR_SELECT_PHOTO.
	 */
	public void nextActivityPic(int type) { // 跳转至图片选择页面
		isjumpPic = true;
		if (fileList == null) {
			fileList = new ArrayList<File>();
		}
		fileList.clear();
		Bundle bundle = new Bundle();
		bundle.putInt(TaskBaseActivity.EXTRA_MAX_PIC, MAXPIC_NUM);
		bundle.putBoolean(TaskBaseActivity.FROM, true); // 承载从哪个页面跳进去的
		AppEngine
				.getInstance()
				.getUserInfoHelper()
				.gotoExternalPageForResult(this,
						5, bundle,
						type);
	}

	/**
	 * True only while external storage is mounted.
	 */
	public boolean avaiableMedia() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(int what, BaseBean baseBean) {
		try {
			switch (what) {
			case 102:
				try {
					// Counted before parsing, so a response without a URL still moves the batch
					// toward completion.
					uploadCount++;
					if (baseBean != null
							&& ((UpLoadPicBean) baseBean).getData() != null) {
						String url = ((UpLoadPicBean) baseBean).getData()
								.getAccess_urls().getOrig();
						if (!TextUtils.isEmpty(url)) {
							urlList.add(url);
						}
					}
					// Once every callback has arrived, proceed only if each produced a URL; e.g.
					// with MAXPIC_NUM 2 and one empty response, urlList holds 1 and the failure
					// toast shows.
					if (MAXPIC_NUM == uploadCount) {
						if (urlList != null && urlList.size() == MAXPIC_NUM) {
							uploadPic(currentTaskId);
						} else {
							loadingProgressUtil.hide();
							ToastUtil.showToast(this, "图片上传失败");
						}
					}
				} catch (Exception e) {
				}
				break;
			case 101:
				try {

					// Code "200" shows the result dialog and reloads the data; anything else hides
					// the spinner and shows the failure toast.
					if (baseBean != null && NORMAL_CODE.equals(baseBean.getCode())) {
						setShowDlg(baseBean.getMessage());
						initData();
					} else {
						loadingProgressUtil.hide();
						ToastUtil.showToast(this, "图片上传失败");
					}
				} catch (Exception e) {
				}
				break;
			case 104:
				try {
					if (loadingProgressUtil != null) {
						loadingProgressUtil.hide();
					}
					if (baseBean != null) {
						ReWardDetailBean rewardBean = (ReWardDetailBean) baseBean;
						if (rewardBean != null) {
							// The stored reward counter is raised only when the current screen is
							// TaskDetailActivity.
							if (getCurrentActivity() instanceof TaskDetailActivity){
								modifyCount();
							}
							String content = rewardBean.getData();
							final AnzoUiDialog3Fragment wardDialog = AnzoUiDialogManager
									.initDialog3();
							
							wardDialog.setContentMessage(content);
							wardDialog.setButtonText("确定");
							wardDialog.setButtonClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									wardDialog.dismiss();
									loadingProgressUtil.show();
									// Confirming the reward dialog reloads the data with the
									// spinner showing.
									initData();
								}
							});
							wardDialog.showStyleDialog(this);

						}
					}
				} catch (Exception e) {
				}

			}
		} catch (Exception e1) {
		}

	}

	@Override
	public void onStart(int what) {
		// Only code 100 is handled: later loads show the spinner, while the first load or a login
		// call shows child 2 of the animator.
		if (100 == what) {
			if (!isFirstLoad && !isLoginCall) {
				loadingProgressUtil.show();
			} else {
				mViewAnimator.setDisplayedChild(2);
			}
		}
	}

	@Override
	public void onError(VolleyError error, int what) {
		switch (what) {
		case 100:

			break;
		case 101:
			if (loadingProgressUtil != null) {
				loadingProgressUtil.hide();
			}
			break;
		case 102:
			// Failures count toward the batch too; when the last callback arrives without a full
			// set of URLs, only the spinner is hidden.
			uploadCount++;
			if (MAXPIC_NUM == uploadCount) {
				if (null == urlList || urlList.size() != MAXPIC_NUM) {
					if (loadingProgressUtil != null) {
						loadingProgressUtil.hide();
					}
				}
			}
			break;
		case 104:
			if (loadingProgressUtil != null) {
				loadingProgressUtil.hide();
			}
			break;
		}
	}

	/**
	 * Returns the compressed file, or null when it is missing or empty so the caller can use the
	 * original path.
	 */
	public File getImageFile(String path) {
		String newPath = BitmapUtils.compressImage(this, path,
				1000,2400);
		File file = new File(newPath);
		if (file != null && file.exists() && file.length() != 0) {
			return file;
		} else {
			return null;
		}
	}
	/**
	 * With both rewards positive the user chooses A or B in a dialog; otherwise the positive one
	 * is used, e.g. A=0, B=5 gives "b". If neither is positive, rewardType keeps its last value
	 * and the request is still sent.
	 */
	public void obtainReward(final int rewardNumA,final int rewardNumB) {
		if (rewardNumA > 0 && rewardNumB > 0) {
			final RewardDialogfragment rewardDialogfragment = new RewardDialogfragment();
			Bundle bundle = new Bundle();
			bundle.putString("rewardNum", "" + rewardNumA);
			bundle.putString("rewardNumB", "" + rewardNumB);
			rewardDialogfragment.setArguments(bundle);
			rewardDialogfragment.show(TaskBaseActivity.this);
			rewardDialogfragment
					.setListenerA(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rewardDialogfragment.dismiss();
							rewardType = REWARD_TYPE_A;
							getReward(currentTaskId);
						}
					});
			rewardDialogfragment
					.setListenerB(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rewardDialogfragment.dismiss();
							rewardType = REWARD_TYPE_B;
							getReward(currentTaskId);
						}
					});
		} else {
			if (rewardNumA > 0) {
				rewardType = REWARD_TYPE_A;
			} else if (rewardNumB > 0) {
				rewardType = REWARD_TYPE_B;
			}
			getReward(currentTaskId);
		}
	}
	/**
	 * 下载游戏的方法
	 * @param type
	 */
	public void downloadGame(String type,String downloadUrl) {
		MtaAgent.onEvent(this, "e_zybtj_gameTask_downloadGame");
		// Same routing as the other overload but uses the given URL; basicInfo must still be set.
		if (basicInfo != null) {
			//非apk下载 跳至内部webview
			if (TextUtils.isEmpty(downloadUrl) || !downloadUrl.endsWith(IS_APK)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", downloadUrl);
				AppEngine
						.getInstance()
						.getTopicHelper()
						.gotoExternalPage(this,
								2, bundle);
			} else if (downloadHelper != null) {  //apk直接下载
				downloadHelper.dwonload(this, downloadUrl,
						"", type, "moblie_mode");
			}
		}
	}
	
	/**
	 * Counter kept in the "reward" preferences; it stops rising once it exceeds 5, so it ends at
	 * 6: 5 becomes 6, and 6 returns unchanged. apply saves in the background.
	 */
	public void modifyCount(){
		SharedPreferences sp_reward = getSharedPreferences("reward",
				MODE_PRIVATE);
		int count = sp_reward.getInt("reward_count",0);
		int MAX_COUNT = 5;
		if(count > MAX_COUNT){
			return;
		}
		count++;
		SharedPreferences.Editor editor = sp_reward.edit();
		editor.putInt("reward_count", count);
		editor.apply();
	}
	/**
	 * Lists every installed package and checks for the name; any exception gives false.
	 */
	public boolean isAvilible(Context context, String packageName) {
		try {
			final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
			List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
			// 从pinfo中将包名字逐一取出，压入pName list中
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					pName.add(pinfo.get(i).packageName);
				}
			}
			return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 启动某个app
	 * 
	 * @param packageName
	 *            需要启动app的包名
	 */
	public void openApp(String packageName) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		// Null when the package has no launch activity, in which case nothing starts.
		if (launchIntent != null) {
			startActivity(launchIntent);
		}
	}

	public void setShowDlg(String content) {
		AnzoUiDialog7Fragment dialog = new AnzoUiDialog7Fragment();
		// The close listener does nothing; the dialog is shown under the tag "fragmentDlg".
		dialog.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.setContent(content);
		dialog.setTitle(getString(R.string.dialog7_title));
		dialog.show(getSupportFragmentManager(), "fragmentDlg");
	}
}
