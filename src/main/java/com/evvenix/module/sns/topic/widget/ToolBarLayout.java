/*
 * Provides a panel under a text field that switches between a face-package (emoji) picker and a
 * strip of images picked for upload. The two-argument constructor inflates the content and wires
 * both DAOs to one shared request listener. setEditText then installs the default package and
 * sends the regular and VIP list requests, whose two answers are merged through the mIsReturn
 * handshake. Icon clicks either preview a package or open its download panel. The download button
 * leads through login, VIP, price, exchange and storage-permission steps to a download tracked by
 * package md5 and unzipped on success. The image strip keeps paths in urls, with MORE_SIGN marking
 * the add tile, up to mMaxPic images.
 */
package com.evvenix.module.sns.topic.widget;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.EmotionHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.wallet.bean.CurrencyNameBean;
import com.evvenix.bean.FacePackageExchangeBean;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.bean.FacePackageListBean.FacePackageItemBean;
import com.evvenix.custom.widget.HorizontalListView;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.module.guess.bean.CurrencyInfoBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.CoinsDao;
import com.evvenix.module.sns.topic.EmojiDao;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.module.sns.topic.adapter.EmojiIconAdapter;
import com.evvenix.module.sns.topic.adapter.SmileyPagerAdapter;
import com.evvenix.module.sns.topic.listener.IToolBarImageClickListener;
import com.evvenix.module.sns.topic.utils.FacesDownloadUtils;
import com.evvenix.module.sns.topic.utils.ZIP;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.chatwidget.SmileyPickerUtility;
import com.evvenix.support.lib.ucm.UcmManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolBarLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Working list for the icon strip. After initDefaultFacePackage, entry 0 is the default
	 * package, and remote results go after it. The download callbacks look up entries here by md5.
	 */
	private FacePackageListBean mFacePackageListBean;

	/**
	 * Request codes are passed to the DAOs and come back to mIRequestStatusListener, where they
	 * tell the answers apart.
	 */
	private static final int REQUEST_FACE_PACKAGE = 0x1200;

	private static final int REQUEST_COINS_INFO = 0x1201;

	private static final int REQUEST_FACE_PACKAGE_EXCHANGE = 0x1202;

	private static final int REQUEST_COINS_NAME = 0x1203;

	private static final int REQUEST_FACE_PACKAGE_DOWNLOAD_COUNT = 0x1204;

	private static final int REQUEST_VIP_FACE_PACKAGE = 0x1205;
	
	/**
	 * Holds a LayoutTransition and is cast to one only in HONEYCOMB-and-later branches. It is
	 * created only in setEditText, which on those API levels must run before show or
	 * showNoActonBar.
	 */
	private Object mTransitioner;
	/**
	 * Pairs the regular and VIP list answers. The first answer to arrive flips this to true and
	 * resets the list to the default package plus its own items. The second flips it back to
	 * false, adds its items, sorts and redraws.
	 */
	private boolean mIsReturn;
	private View rootView;

	/**
	 * Clears the old data list, then installs a new list that holds only the default package.
	 * After this call getData().get(0) is the default package, which showDefaultFacePackage and
	 * initEmojiList rely on.
	 */
	private void initDefaultFacePackage() {

		if (mFacePackageListBean == null) {
			mFacePackageListBean = new FacePackageListBean();
		}

		ArrayList<FacePackageListBean.FacePackageItemBean> dataList = mFacePackageListBean.getData();

		if (dataList != null) {
			dataList.clear();
		}

		ArrayList<FacePackageListBean.FacePackageItemBean> data = new ArrayList<FacePackageItemBean>();

		FacePackageListBean.FacePackageItemBean defaultPackage = EmotionHelper.getDefaultFacePackage();

		data.add(defaultPackage);

		mFacePackageListBean.setData(data);

	}

	/**
	 * Adapter for the image strip. It is given the outer urls list, so each row is either an image
	 * path or the MORE_SIGN add tile.
	 */
	public class CustomArrayAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;

		public CustomArrayAdapter(Context context) {
			super(context, R.layout.toolbar_gallery_item, urls);
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the view's tag when a recycled row arrives.
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.toolbar_gallery_item, parent, false);
				holder = new Holder();
				holder.iv = (ImageView) convertView.findViewById(R.id.image_view);
				holder.delIv = (ImageView) convertView.findViewById(R.id.image_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final String url = urls.get(position);
			Bitmap bitmap = null;
			try {
				// The add tile is hidden once the image count reaches mMaxPic. Otherwise it shows
				// the day or night add bitmap and no delete button.
				if (MORE_SIGN.equals(url)) {
					if (getCurrImageCount() == mMaxPic) {
						holder.iv.setVisibility(View.GONE);
						holder.delIv.setVisibility(View.GONE);
					} else {
						if (ThemeUtil.isNight()) {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_toolbar_image_add_night);
						} else {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_toolbar_image_add);
						}
						holder.delIv.setVisibility(View.GONE);
						holder.iv.setVisibility(View.VISIBLE);
					}
				} else {
					// A real image shows a thumbnail decoded with the 160 and 230 bounds, along
					// with its delete button.
					bitmap = BitmapUtils.getImageThumbnail(url, 160, 230);
					holder.iv.setVisibility(View.VISIBLE);
					holder.delIv.setVisibility(View.VISIBLE);
				}
				holder.iv.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Holder delHolder = holder;
			holder.delIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only image tiles can be deleted. MORE_SIGN always sits at the end, so its
					// position equals the image count and fails this check.
					if (position < getCurrImageCount()) {
						// The removal waits for the delete animation to end. Until then the tile
						// only hides its delete button.
						delAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Removes the path at the position captured when the row was
								// bound, then adds the add tile back if the strip had been full.
								// Example: with mMaxPic 3 and urls [a,b,c], deleting b gives
								// [a,c], then [a,c,$]: 2 selected and 1 remaining.
								urls.remove(position);
								notifyDataSetChanged();
								if (urls.indexOf(MORE_SIGN) < 0) {
									urls.add(MORE_SIGN);
								}
								// The sel_image_count format takes the selected count and the
								// remaining count, in that order.
								mImageCount.setText(String.format(getResources().getString(R.string.sel_image_count),
										getCurrImageCount(), (mMaxPic - getCurrImageCount())));

								// The listener receives urls including the MORE_SIGN entry.
								if (iToolBarImageClickListener != null) {
									iToolBarImageClickListener.onDelImageCountClick(urls);
								}
								// The badge on the image button shows the new count, or is hidden
								// at zero.
								if (getCurrImageCount() > 0){
									halfImageCount.setText(String.valueOf(getCurrImageCount()));
								}else {
									halfImageCount.setVisibility(View.GONE);
								}
							}
						});
						delHolder.iv.startAnimation(delAnimation);
						delHolder.delIv.setVisibility(View.GONE);

					}
				}
			});
			return convertView;
		}

		private class Holder {
			public ImageView iv;
			public ImageView delIv;
		}
	}

	/**
	 * Set by setEditText. Used for the icon list's layout manager and for the screen height in
	 * setupAnimations.
	 */
	private Activity activity;

	/**
	 * Marker entry in urls for the add tile. updateImages drops it from incoming lists and
	 * getCurrImageCount does not count it.
	 */
	public static String MORE_SIGN = "$";
	/**
	 * Image paths, with at most one MORE_SIGN at the end.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private IToolBarImageClickListener iToolBarImageClickListener;

	/**
	 * Sends an empty parameter map. The answer arrives in mIRequestStatusListener under
	 * REQUEST_FACE_PACKAGE.
	 */
	private void fetchFacePackageList() {
		HashMap<String, String> param = new HashMap<String, String>();
		mEmojiDao.getFacePackageList(param, REQUEST_FACE_PACKAGE, false);
	}

	/**
	 * Each call to fetchFacePackageList must be paired with this one, because the mIsReturn
	 * handshake redraws only after both answers.
	 */
	private void fetchVipFacePackageList() {
		// When this remote flag is off, no VIP request is sent. An empty VIP answer takes its
		// place in the mIsReturn handshake, in either order with the regular answer.
		if (!UcmManager.getInstance().getBoolConfig("f_config_vip_effect")){
			mIRequestStatusListener.onSuccess(REQUEST_VIP_FACE_PACKAGE, null);
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		mEmojiDao.getVipFacePackageList(param, REQUEST_VIP_FACE_PACKAGE, false);
	}

	/**
	 * 表情包下载统计
	 */
	private void facePackageDownloadCount(FacePackageItemBean downloadFacePackageItemBean){
		// A null package, as when the md5 no longer matches any listed package, sends nothing.
		// Otherwise the package id is reported.
		if (null == downloadFacePackageItemBean){
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("params[facePackageId]", downloadFacePackageItemBean.getId()+"");
		mEmojiDao.facePackageDownloadCount(param, REQUEST_FACE_PACKAGE_DOWNLOAD_COUNT, false);
	}

	/**
	 * Asks to exchange currency for the selected package. It is reached only from the buy dialog's
	 * confirm button, and a reply with code "200" starts the download.
	 */
	private void fetchFacePackageExchange() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("params[packageId]", mCurFacePackageItemBean.getId() + "");
		mEmojiDao.facePackageExchange(param, REQUEST_FACE_PACKAGE_EXCHANGE, false);
	}

	/**
	 * Target of emoji input. It is passed to SmileyPagerAdapter, and the soft keyboard is hidden
	 * from it in show.
	 */
	private EditText mEditText;

	private SmileyPagerAdapter mSmileyPagerAdapter;

	private LinearLayout mPointLayout;

	private LinearLayout mEmojiContentLayout;

	private LinearLayout mEmojiDownloadLayout;

	private LinearLayout mEmojiPkgPriceLayout;

	private ImageView mFacePkgCover;

	private TextView mFacePkgName;

	private TextView mFacePkgPrice;

	private TextView mFacePkgDown;
	
	private TextView experence;

	/**
	 * Set by show and showNoActonBar from the keyboard height. setupAnimations reads the value it
	 * has when setEditText runs.
	 */
	private int mPickerHeight;

	private OnResizeRelativeListener mListener;

	private RecyclerView mEmojiIconList;

	private EmojiIconAdapter mEmojiIconAdapter;

	private LinearLayout mEmojiLayout;

	/**
	 * Loaded once in the constructor and shared by every delete button in the strip.
	 */
	private Animation delAnimation;
	private LinearLayout mImageUploadLayout;

	private HorizontalListView mHorizontalListView;
	private CustomArrayAdapter mCustomArrayAdapter;

	/**
	 * Shows the counts of selected and remaining images.
	 */
	private TextView mImageCount;

	/**
	 * One listener shared by every download. Each callback acts on whichever list entry has that
	 * md5 at the time, and touches the shared progress bar only when that entry is the selected
	 * package.
	 */
	private FacesDownloadUtils.EventListener facesDownloadListener = new FacesDownloadUtils.EventListener() {
		@Override
		public void onDownloadInit(String pkgMd5, int totalSize) {

			// Stores the total size and the downloading state on the bean, so showDownloadView can
			// restore the bar later.
			FacePackageItemBean needToDownLoadPackage = getFacePackageItemBeanByPgkMd5(pkgMd5);

			if(null != needToDownLoadPackage){
				needToDownLoadPackage.setPkgTotleSize(totalSize);
				needToDownLoadPackage.setDownloading(true);
				showDownProgressBar(needToDownLoadPackage);
			}

			// Only the selected package's total becomes the bar's maximum. Other packages keep
			// theirs on the bean.
			if (needToDownLoadPackage == mCurFacePackageItemBean) {
				mFaceDownProgressBar.setMax(totalSize);
			}
		};

		@Override
		public void onProgress(String pkgMd5, int downloadSize) {
			// Progress is recorded on the bean even when another package is on screen.
			FacePackageItemBean needToDownLoadPackage = getFacePackageItemBeanByPgkMd5(pkgMd5);
			if(null != needToDownLoadPackage){
				needToDownLoadPackage.setDownloadSize(downloadSize);
			}
			if (needToDownLoadPackage == mCurFacePackageItemBean) {
				// 更新进度条
				mFaceDownProgressBar.setProgress(downloadSize);
				mFaceDownProgressBar.requestFocus();
			}

		};

		@Override
		public void onDownloadSuccess(String pkgMd5, String downloadSavePath, String downloadFileName) {
			// Removing the map entry first lets the same md5 be downloaded again later.
			mFacesDownloadUtilsMap.remove(pkgMd5);
			FacePackageItemBean needToDownLoadPackage = getFacePackageItemBeanByPgkMd5(pkgMd5);
			if(null != needToDownLoadPackage){
				// Marks the package as owned and not downloading, so the download button comes
				// back.
				needToDownLoadPackage.setUser_have(1);
				needToDownLoadPackage.setDownloading(false);
				showDownProgressBar(needToDownLoadPackage);
			}
			// 下载成功后，解压
			try {
				// The archive path is savePath and fileName joined with no separator, and the
				// archive is unpacked into savePath.
				ZIP.UnZipFolder(downloadSavePath + downloadFileName, downloadSavePath);
				// The preview is redrawn only if the user still has this package selected.
				if (needToDownLoadPackage == mCurFacePackageItemBean) {
					// 显示表情
					showFaceView(needToDownLoadPackage);
				}

				// 删除zip文件
				deleteZipFile(downloadSavePath, downloadFileName);
				
				// 下载统计
				facePackageDownloadCount(needToDownLoadPackage);
			} catch (Exception e) {
				// A failure in the unzip, preview, delete or count step ends up here with a toast.
				// Later steps are skipped, so the archive may stay on disk.
				e.printStackTrace();
				ToastUtil.showToast(mContext, "解压失败");
			}

		}

		@Override
		public void onError(String pkgMd5, @Nullable Exception exception) {
			// Dropping the map entry lets the button start a new download for this md5.
			ToastUtil.showToast(mContext, "下载失败，请稍后重试");
			mFacesDownloadUtilsMap.remove(pkgMd5);
			FacePackageItemBean needToDownLoadPackage = getFacePackageItemBeanByPgkMd5(pkgMd5);
			if(null != needToDownLoadPackage){
				needToDownLoadPackage.setUser_have(1);
				needToDownLoadPackage.setDownloading(false);
				showDownProgressBar(needToDownLoadPackage);
			}
		}
	};

	/**
	 * Package selected in the icon strip. It is null until initEmojiList sets it to entry 0, and
	 * it changes on each icon click. The download button, the exchange and the price display all
	 * read it.
	 */
	private FacePackageItemBean mCurFacePackageItemBean;

	private ProgressBar mFaceDownProgressBar;

	/**
	 * Active downloads keyed by package md5. An entry blocks a second download of that md5 until
	 * the success or error callback removes it.
	 */
	private HashMap<String, FacesDownloadUtils> mFacesDownloadUtilsMap;

	private LoadingProgressUtil mLoadingProgressUtil;

	private EmojiDao mEmojiDao;

	private CoinsDao mCoinsDao;

	/**
	 * pkg_type value for VIP packages. They show no price and need login and VIP membership.
	 */
	private static final int VIP_FACE_PKG_TYPE = 100; // vip表情包

	/**
	 * Static, so all instances share it. fetchCoinsName requests it only while it is null. It
	 * names the "a" and "b" currencies.
	 */
	private static CurrencyNameBean mCurrencyNameBean;

	private RelativeLayout mInitSelLayout;
	private TextView halfImageCount;
	/**
	 * Set through setShowExperence. showVipExperien shows the remaining-trial text only when this
	 * is true.
	 */
	private boolean showExperence;

	/**
	 * 刷新表情包列表
	 */
	public void updateFacePackageList(){
		// Drops the cached list held in AppEngine. Then it sets isUpdatingFacePkgList, so
		// showDownloadView shows a disabled loading button. onStart or onError of the regular
		// request clears the flag again.
		AppEngine.mFacePackageListBean = null;
		
		isUpdatingFacePkgList = true;
		
		mFacePkgDown.setText("加载中...");
		mFacePkgDown.setEnabled(false);
		
		// Sends both requests again, and the mIsReturn pairing redraws once both answers are in.
		fetchFacePackageList(); //获取表情包列表数据
		fetchVipFacePackageList();//获取vip表情包列表数据 
	}

	/**
	 * Creates the view without inflating its content. Every other method expects the fields that
	 * the two-argument constructor sets.
	 */
	public ToolBarLayout(Context context) {
		super(context);
	}

	public ToolBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Inflated without a parent and added further down with match_parent in both directions.
		view = mInflater.inflate(R.layout.toolbar_container, null);
		delAnimation = AnimationUtils.loadAnimation(mContext, R.anim.image_del_animate);
		viewPager = (ViewPager)view. findViewById(R.id.viewpager);
		mPointLayout = (LinearLayout) view.findViewById(R.id.point_layout);
		mEmojiContentLayout = (LinearLayout) view.findViewById(R.id.emoji_content_layout);
		mEmojiDownloadLayout = (LinearLayout) view.findViewById(R.id.emoji_download_layout);
		mEmojiPkgPriceLayout = (LinearLayout) view.findViewById(R.id.face_pkg_price_layout);
		mFacePkgName = (TextView) view.findViewById(R.id.face_pkg_name);
		mFacePkgPrice = (TextView) view.findViewById(R.id.face_pkg_price);
		
		mFacePkgDown = (TextView) view.findViewById(R.id.face_pkg_down);
		experence  = (TextView) view.findViewById(R.id.vip_experence);
		mFacePkgCover = (ImageView) view.findViewById(R.id.face_pkg_cover);
		mEmojiIconList = (RecyclerView) view.findViewById(R.id.emoji_icon_list);
		mEmojiLayout = (LinearLayout) view.findViewById(R.id.emoji_layout);
		mImageUploadLayout = (LinearLayout) view.findViewById(R.id.image_layout);
		mHorizontalListView = (HorizontalListView) view.findViewById(R.id.iv_horizontalListView);
		mImageCount = (TextView) view.findViewById(R.id.image_count_tip);
		rootView=view.findViewById(R.id.root_view);
		mFaceDownProgressBar = (ProgressBar) view.findViewById(R.id.face_down_progress_bar);

		initFaceDown();

		// The context must be an Activity. It is cast to Activity here and elsewhere, and to
		// FragmentActivity in buyVipDialog.
		mLoadingProgressUtil = new LoadingProgressUtil((Activity) context);

		mEmojiDao = new EmojiDao();
		// Both DAOs report to the same listener, which switches on the request code.
		mEmojiDao.setListener(mIRequestStatusListener);

		mCoinsDao = new CoinsDao();
		mCoinsDao.setListener(mIRequestStatusListener);

		mInitSelLayout = (RelativeLayout) view.findViewById(R.id.init_sel_layout);
		ImageButton button = (ImageButton) view.findViewById(R.id.image_icon);
		halfImageCount = (TextView) view.findViewById(R.id.image_count);
		// With images already selected, the button opens the strip. Otherwise it opens the photo
		// chooser with mMaxPic, and the host activity receives the result under request code
		// 19999.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrImageCount()>0){
					showImageLayout();
				} else{
					Bundle bundle = new Bundle();
					bundle.putInt("max_pic", mMaxPic);
					ActivityUtils.next((Activity) mContext, PhotoChooseActivity.class, bundle,
							19999);
				}
			}
		});
		// The default package is installed here, but the icon list and the pager adapter are built
		// only in showDefaultFacePackage.
		initDefaultFacePackage();
		// urls is still empty at this point, so the badge keeps its layout state.
		if (getCurrImageCount() > 0) {
			halfImageCount.setVisibility(View.VISIBLE);
			halfImageCount.setText(String.valueOf(getCurrImageCount()));
		}

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int screenHeight = rootView.getRootView().getHeight();

				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int keypadHeight = screenHeight - r.bottom;

				if (keypadHeight > 0) {
					Activity activity = ToolBarLayout.this.activity;
				}
			}
		});

		// Saves the page on the selected package so showFaceView can restore it later, and
		// highlights the matching dot.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);

				if (null == mCurFacePackageItemBean){
					return;
				}
				mCurFacePackageItemBean.setCur_page(position);
				for (int i = 0; i < mPointLayout.getChildCount(); i++) {
					if (i == position) {
						((ImageView) mPointLayout.getChildAt(i)).setImageResource(R.drawable.bg_face_point_d);
					} else {
						((ImageView) mPointLayout.getChildAt(i)).setImageResource(R.drawable.bg_face_point_p);
					}
				}

			}
		});
		addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Requests the currency names only if no instance has loaded them yet.
		fetchCoinsName();
	}

	/**
	 * Resets the list to the default package, rebuilds the icon list and binds a new pager adapter
	 * to mEditText. It needs mEditText and activity set, so it runs from setEditText.
	 */
	private void showDefaultFacePackage() {
		initDefaultFacePackage();
		initEmojiList();
		mSmileyPagerAdapter = new SmileyPagerAdapter(mContext, mEditText, mFacePackageListBean.getData().get(0));
		viewPager.setAdapter(mSmileyPagerAdapter);
		showFaceView(mFacePackageListBean.getData().get(0));
	}

	/**
	 * Creates the download map and the download button handler. VIP packages need login, then VIP
	 * membership, then download. Free or owned packages download directly. Unpaid ones go through
	 * fetchCoinsInfo, judgeIsMoneyEnough, the buy dialog and the exchange, then download.
	 */
	private void initFaceDown() {
		mFacesDownloadUtilsMap = new HashMap<String, FacesDownloadUtils>();
		mFacePkgDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NetworkUtils.checkNetWork(mContext);
				if (VIP_FACE_PKG_TYPE == mCurFacePackageItemBean.getPkg_type()){
					if (!AppEngine.getInstance().getUserInfoHelper().isLogin()){
						AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult((Activity) mContext, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
						return;
					}
					if (!AppEngine.getInstance().getUserInfoHelper().isVipUser(AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip())){
						buyVipDialog();
						return;
					}
					downLoadFaces();
					return;
				}

				if (mCurFacePackageItemBean.isFree()) {
					downLoadFaces();
				} else {
					if (1 == mCurFacePackageItemBean.getUser_have()) {
						downLoadFaces();
					} else {
						fetchCoinsInfo();
					}
				}
			}
		});
	}



	/**
	 * Picks the a or b balance from score_name_type, and a missing bean or missing data counts as
	 * "0". Example: with score 50, a balance of "80" opens the buy dialog and "30" opens the
	 * not-enough dialog. Integer.parseInt throws NumberFormatException on a non-integer balance.
	 */
	private void judgeIsMoneyEnough(CurrencyInfoBean currencyInfoBean) {

		String currencyCount = "0";

		if (null != currencyInfoBean && null != currencyInfoBean.getData()){
			if ("a".equalsIgnoreCase(mCurFacePackageItemBean.getScore_name_type())) {
				currencyCount = currencyInfoBean.getData().getA_coins();
			} else {
				currencyCount = currencyInfoBean.getData().getB_coins();
			}
		}

		if (Integer.parseInt(currencyCount) >= mCurFacePackageItemBean.getScore()) {
			// 如果货币足够，提示用户确认兑换此表情包
			showBuyDialog(currencyCount);
		} else {
			// 提示用户货币不足
			showMoneyNotEnoughDialog();
		}

	}

	/**
	 * Only the right button acts. It sends the exchange request for the selected package.
	 */
	private void showBuyDialog(String currencyCount) {
		BuyFacesDialog dialog = new BuyFacesDialog((Activity) mContext, "确定购买该表情包吗？", currencyCount, "取消", "确定", new BuyFacesDialog.EventListener() {

			@Override
			public void onClickRight() {
				// 点击确定，兑换表情包
				fetchFacePackageExchange();
			}

			@Override
			public void onClickLeft() {
			}
		});
		dialog.show();
	}

	/**
	 * The right button opens the VIP info page and dismisses the dialog. The context must be a
	 * FragmentActivity.
	 */
	private void buyVipDialog() {
		final AnzoUiDialog1Fragment vipDialog = AnzoUiDialogManager.initDialog1();
		vipDialog.setContentMessage(mContext.getResources().getString(R.string.comment_vip_faces));
		vipDialog.setLeftButtonMessage(mContext.getResources().getString(R.string.negative_text));
		vipDialog.setRightButtonMessage(mContext.getResources().getString(R.string.comment_buy_vip));
		vipDialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
				vipDialog.dismiss();
			}
		});

		vipDialog.showStyleDialog((FragmentActivity) mContext);
	}

	private void showMoneyNotEnoughDialog() {
		MoneyNotEnoughDialog dialog = new MoneyNotEnoughDialog((Activity) mContext);
		dialog.show();
	}

	/**
	 * Checks that the selected package has a URL and an md5, then asks for storage permission. The
	 * callback reads mCurFacePackageItemBean when permission is granted, not when this method is
	 * called.
	 */
	private void downLoadFaces() {
		
		if (TextUtils.isEmpty(mCurFacePackageItemBean.getFile_url())) {
			ToastUtil.showToast(mContext, "下载链接为空");
			return;
		}

		if (TextUtils.isEmpty(mCurFacePackageItemBean.getPkg_md5())) {
			ToastUtil.showToast(mContext, "MD5为空");
			return;
		}
		

		PermissionManager.Storage(mContext, new PermissionListener() {

			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
				// Skips the start if a download of the same md5 is already in the map.
				if (mFacesDownloadUtilsMap.get((mCurFacePackageItemBean.getPkg_md5())) == null) {
					FacesDownloadUtils downloadUtils = new FacesDownloadUtils(mContext);
					downloadUtils.setEventListener(facesDownloadListener);
					downloadUtils.downloadWithoutProgressBar(mCurFacePackageItemBean.getFile_url(), mCurFacePackageItemBean.getPkg_md5());
					mFacesDownloadUtilsMap.put(mCurFacePackageItemBean.getPkg_md5(), downloadUtils);
				} 
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {
				ToastUtil.showToast(mContext, "未授权存储权限，无法保存表情");
			}
		});
		
	}

	/**
	 * Removes the archive at the joined path after unzipping, and the delete result is ignored.
	 */
	private void deleteZipFile(String downloadSavePath, String downloadFileName) {
		File file = new File(downloadSavePath + downloadFileName);
		if (file != null || file.exists()) {
			file.delete();
		}
	}

	/**
	 * Linear search that returns the first entry whose md5 matches. It returns null when there is
	 * no list, the md5 is empty, or nothing matches.
	 */
	private FacePackageListBean.FacePackageItemBean getFacePackageItemBeanByPgkMd5(String pkgMd5){

		if(null == mFacePackageListBean){
			return null;
		}
		if(TextUtils.isEmpty(pkgMd5)){
			return null;
		}

		List<FacePackageListBean.FacePackageItemBean> facePackageItemBeanList = mFacePackageListBean.getData();

		for (FacePackageListBean.FacePackageItemBean facePackageItemBean : facePackageItemBeanList) {
			if (pkgMd5.equals(facePackageItemBean.getPkg_md5())) {
				return facePackageItemBean;
			}
		}
		return null;
	}

	/**
	 * A logged-in user's balance request is answered in judgeIsMoneyEnough. Otherwise the login
	 * page opens for a result.
	 */
	private void fetchCoinsInfo() {
		if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
			HashMap<String, String> param = new HashMap<String, String>();
			mCoinsDao.getCoinsInfo(param, REQUEST_COINS_INFO);
		} else {
			AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult((Activity) mContext, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
		}
	}

	/**
	 * Shared by both DAOs and by the VIP shortcut in fetchVipFacePackageList.
	 */
	private IRequestStatusListener mIRequestStatusListener = new IRequestStatusListener() {
		@Override
		public void onStart(int request) {
			// The refresh flag clears as soon as the regular list request starts. The coins-info
			// and exchange requests show a blocking loader.
			switch (request) {
				case REQUEST_FACE_PACKAGE:
					isUpdatingFacePkgList = false;
					break;
				case REQUEST_COINS_INFO:
				case REQUEST_FACE_PACKAGE_EXCHANGE:
					mLoadingProgressUtil.show();
					break;
			}
		}

		@Override
		public void onError(VolleyError error, int request) {
			// A failed list request is passed on as a success with a null bean, so the mIsReturn
			// pairing still completes. Example: if the regular request fails and the VIP one
			// succeeds, the list becomes the default package plus the VIP items.
			isUpdatingFacePkgList = false;
			if (mLoadingProgressUtil.isShow()) {
				mLoadingProgressUtil.hide();
			}
			if (request == REQUEST_FACE_PACKAGE || request == REQUEST_VIP_FACE_PACKAGE) {
				onSuccess(request, null);
			}
		}

		@Override
		public void onSuccess(int request, BaseBean bean) {
			if (mLoadingProgressUtil.isShow()) {
				mLoadingProgressUtil.hide();
			}
			switch (request) {
				case REQUEST_COINS_INFO:
					CurrencyInfoBean currencyInfoBean = (CurrencyInfoBean) bean;
					judgeIsMoneyEnough(currencyInfoBean);
					break;
				// When it arrives second, this answer is inserted at index 1. Either way the order
				// is the default package, then regular, then VIP. Example: VIP [V1] first gives
				// [D,V1], then regular [R1,R2] gives [D,R1,R2,V1].
				case REQUEST_FACE_PACKAGE:
					isUpdatingFacePkgList = false;
					final FacePackageListBean regularPackageList = (FacePackageListBean) bean;

					if (!mIsReturn) {
						mIsReturn = true;
						initDefaultFacePackage();
						if (regularPackageList != null && regularPackageList.getData() != null) {
							mFacePackageListBean.getData().addAll(regularPackageList.getData());
						}
					}else{
						mIsReturn = false;
						if (regularPackageList != null && regularPackageList.getData() != null) {
							mFacePackageListBean.getData().addAll(1, regularPackageList.getData());
						}
						sort();
						initEmojiList();
						mEmojiContentLayout.setVisibility(VISIBLE);
						mEmojiDownloadLayout.setVisibility(GONE);
						showFaceView(mFacePackageListBean.getData().get(0));
					}
					break;
				// When it arrives second, the VIP answer is appended at the end, which keeps the
				// same order.
				case REQUEST_VIP_FACE_PACKAGE:
					final FacePackageListBean vipPackageList = (FacePackageListBean) bean;
					if (!mIsReturn) {
						mIsReturn = true;
						initDefaultFacePackage();
						if (vipPackageList != null && vipPackageList.getData() != null) {
							mFacePackageListBean.getData().addAll(vipPackageList.getData());
						}
					}else{
						mIsReturn = false;
						if (vipPackageList != null && vipPackageList.getData() != null) {
							mFacePackageListBean.getData().addAll(vipPackageList.getData());
						}
						// After the merge the list is sorted, the icon strip rebuilt and the
						// default package previewed.
						sort();
						initEmojiList();
						mEmojiContentLayout.setVisibility(VISIBLE);
						mEmojiDownloadLayout.setVisibility(GONE);
						showFaceView(mFacePackageListBean.getData().get(0));
					}
					break;
				case REQUEST_FACE_PACKAGE_EXCHANGE:
					FacePackageExchangeBean facePackageExchangeBean = (FacePackageExchangeBean) bean;
					// Only code "200" counts. Other replies just hide the loader.
					if ("200".equals(facePackageExchangeBean.getCode())) {

						mCurFacePackageItemBean.setUser_have(1);

						downLoadFaces();
					}
					break;
				case REQUEST_COINS_NAME:
					// Stored in the static field for every instance.
					mCurrencyNameBean = (CurrencyNameBean) bean;
					break;

			}
		}
	};

	private void fetchCoinsName() {
		if (null == mCurrencyNameBean) {
			HashMap<String, String> param = new HashMap<String, String>();
			mEmojiDao.getCoinsName(param, REQUEST_COINS_NAME);
		}
	}

	/**
	 * Moves packages whose files exist on disk to just after entry 0, keeping their relative
	 * order. VIP packages move only for a logged-in VIP user. Example: [D,A,B,C] with B and C
	 * local becomes [D,B,A,C] at i=2 and [D,B,C,A] at i=3.
	 */
	private void sort() {
		if (mFacePackageListBean == null) {
			return;
		}
		ArrayList<FacePackageItemBean> data = mFacePackageListBean.getData();
		if (data == null || 1 >= data.size()){
			return;
		}

		int index = 1;
		for (int i = 1; i < data.size(); i++) {
			FacePackageItemBean item = data.get(i);
			if (!FacesDownloadUtils.checkFacePackageFolderExists(item.getPkg_md5())){
				continue;
			}
			// 如果VIP 表情包且用户为VIP用户则优先显示
			if (VIP_FACE_PKG_TYPE == item.getPkg_type()){
				if (AppEngine.getInstance().getUserInfoHelper().isLogin() && AppEngine.getInstance().getUserInfoHelper().isVipUser(AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip())){
					// index never exceeds i, so reinserting shifts only the entries already passed
					// and the loop visits each original entry once.
					mFacePackageListBean.getData().remove(i);
					mFacePackageListBean.getData().add(index, item);
					index ++;
					continue;
				} else {
					continue;
				}
			}

			mFacePackageListBean.getData().remove(i);
			mFacePackageListBean.getData().add(index, item);
			index ++;
		}
	}

	private Context mContext;

	private LayoutInflater mInflater;

	private View view;
	
	private ViewPager viewPager;

	/**
	 * True from updateFacePackageList until the regular request starts or fails.
	 */
	private boolean isUpdatingFacePkgList = false;

	/**
	 * Builds a new adapter over the whole list and selects entry 0. The layout manager uses
	 * activity, which setEditText sets.
	 */
	private void initEmojiList() {
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mEmojiIconList.setLayoutManager(mLinearLayoutManager);
		mEmojiIconAdapter = new EmojiIconAdapter(mContext, mFacePackageListBean);
		mEmojiIconList.setAdapter(mEmojiIconAdapter);

		mCurFacePackageItemBean = mFacePackageListBean.getData().get(0);

		mEmojiIconAdapter.setOnItemClickListener(new EmojiIconAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(FacePackageItemBean item, int position) {
				mCurFacePackageItemBean = item;

				// A VIP package without login or VIP membership opens the download panel, which
				// shows no price. Members go to showFacesIfExist.
				if (VIP_FACE_PKG_TYPE == item.getPkg_type()){
					if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
						showDownloadView(item);
						return;
					} else if (!AppEngine.getInstance().getUserInfoHelper().isVipUser(AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip())){
						showDownloadView(item);
						return;
					}
					showFacesIfExist(item);
					return;
				}
				if (item.isFree()) {
					showFacesIfExist(item);
				} else {
					if (1 == item.getUser_have()) {
						showFacesIfExist(item);
					} else {
						showDownloadView(item);
					}
				}
			}
		});
	}

	/**
	 * The default package needs no files. Other packages are previewed only when their folder
	 * exists, and otherwise open the download panel.
	 */
	private void showFacesIfExist(FacePackageItemBean item) {
		if (!item.isDefault()) {
			if (checkLocalHasFacesPackage(item)) {
				showFaceView(item);
			} else {
				showDownloadView(item);
			}
		} else {
			showFaceView(item);
		}
	}

	/**
	 * Swaps the download button and the progress bar based on the given package's downloading
	 * flag.
	 */
	private void showDownProgressBar(FacePackageItemBean needToDownLoadPackage){
		if (needToDownLoadPackage.isDownloading()) {
			mFacePkgDown.setVisibility(GONE);
			mFaceDownProgressBar.setVisibility(VISIBLE);
		} else {
			mFacePkgDown.setVisibility(VISIBLE);
			mFaceDownProgressBar.setVisibility(GONE);
		}
	}

	/**
	 * Hides the preview, then restores the bar's maximum and progress from the bean, so a running
	 * download shows its progress after switching back.
	 */
	private void showDownloadView(FacePackageItemBean item) {
		// 显示下载界面
		mEmojiContentLayout.setVisibility(GONE);
		mEmojiDownloadLayout.setVisibility(VISIBLE);

		showDownProgressBar(mCurFacePackageItemBean);

		mFacePkgName.setText(item.getPkg_name());
		ImageLoader.getInstance().displayImage(mCurFacePackageItemBean.getCover_url(), mFacePkgCover, GlobalDefine.emptyOption);

		mFaceDownProgressBar.setMax(item.getPkgTotleSize());
		mFaceDownProgressBar.setProgress(item.getDownloadSize());
		if (VIP_FACE_PKG_TYPE == item.getPkg_type()){
			mFacePkgDown.setEnabled(true);
			mFacePkgDown.setText("立即下载");
			mFacePkgName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_label, 0);
			mEmojiPkgPriceLayout.setVisibility(GONE);
			return;
		}

		// Fixed fallback unit for when the currency names have not loaded. Example: score 30 with
		// type "b" shows 30 followed by the b name.
		String unit = "掌豆";
		if (null != mCurrencyNameBean) {
			if ("a".equalsIgnoreCase(mCurFacePackageItemBean.getScore_name_type())) {
				unit = mCurrencyNameBean.getData().getA();
			} else {
				unit = mCurrencyNameBean.getData().getB();
			}
		}

		if (item.getScore() > 0) {
			mEmojiPkgPriceLayout.setVisibility(VISIBLE);
			mFacePkgPrice.setText(item.getScore() + unit);
		} else {
			mEmojiPkgPriceLayout.setVisibility(GONE);
		}
		mFacePkgName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// While the list refreshes, non-VIP packages get a disabled loading button.
		if(isUpdatingFacePkgList) {
			mFacePkgDown.setText("加载中...");
			mFacePkgDown.setEnabled(false);
			return;
		}

		mFacePkgDown.setEnabled(true);
		// Owned packages show the download-now label, priced packages show buy and download, and
		// the rest show free download.
		if (1 == item.getUser_have()) {
			mFacePkgDown.setText("立即下载");
		} else if (item.getScore() > 0) {
			mFacePkgDown.setText("购买并下载");
		} else {
			mFacePkgDown.setText("免费下载");
		}
	}

	/**
	 * Does nothing for null. It needs mSmileyPagerAdapter, which showDefaultFacePackage creates.
	 * It rebuilds the dots from the adapter's page count, then restores the package's saved page.
	 */
	private void showFaceView(FacePackageItemBean item) {
		// 显示表情预览
		if (item == null){
			return;
		}
		mEmojiContentLayout.setVisibility(VISIBLE);
		mEmojiDownloadLayout.setVisibility(GONE);
		// 有数据后设置数据
		mSmileyPagerAdapter.setFacePackageItemBean(item);
		initPointView(mSmileyPagerAdapter.getCount(), item.getCur_page());
		mSmileyPagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(item.getCur_page());
	}

	private boolean checkLocalHasFacesPackage(FacePackageItemBean item) {
		return FacesDownloadUtils.checkFacePackageFolderExists(item.getPkg_md5());
	}

	/**
	 * Inflates one dot per page. Only the current dot gets the selected image, and the others keep
	 * the layout's default.
	 */
	private void initPointView(int pkgCount, int curCount) {
		mPointLayout.removeAllViews();
		ImageView point;
		for (int i = 0; i < pkgCount; i++) {
			point = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.point_view, null);
			if (curCount == i) {
				point.setImageResource(R.drawable.bg_face_point_d);
			}
			mPointLayout.addView(point);
		}
	}


	/**
	 * Values of zero or less are ignored, so the limit keeps its default of 3. The new limit
	 * applies the next time updateImages or the adapter reads it.
	 */
	public void setMaxPic(int maxPic) {
		if (maxPic > 0) {
			mMaxPic = maxPic;
		}
	}

	private int mMaxPic = 3;

	/**
	 * Must run before show, showNoActonBar or showFaceView. mEditText and activity are set first
	 * because showDefaultFacePackage uses them. The rootView parameter hides the field of the same
	 * name and receives the transition. Each call sends both list requests again.
	 */
	public void setEditText(Activity activity, ViewGroup rootView, EditText mEditText) {
		this.mEditText = mEditText;
		this.activity = activity;
		
		showDefaultFacePackage();
		fetchFacePackageList(); //获取表情包列表数据 
		fetchVipFacePackageList();//获取vip表情包列表数据 

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTransitioner = new LayoutTransition();
			((ViewGroup) rootView).setLayoutTransition((LayoutTransition) mTransitioner);
			setupAnimations((LayoutTransition) mTransitioner);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Passes every size change on to the resize listener, if one is set.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResizeRelative(w, h, oldw, oldh);
		}
	}

	/**
	 * Counts paths only. Example: [a,b,$] gives 2 and [a,b,c] gives 3.
	 */
	private int getCurrImageCount() {
		if (urls.indexOf(MORE_SIGN) < 0) {
			return urls.size();
		}
		return urls.size() - 1;
	}


	/**
	 * Hides every panel, resets the badge and empties urls, so the image button next opens the
	 * chooser.
	 */
	public void clearData() {
		hiddenAllLayout();
		halfImageCount.setVisibility(View.GONE);
		halfImageCount.setText("0");
		urls.clear();
	}

	public void setOnResizeRelativeListener(OnResizeRelativeListener pListener) {

		this.mListener = pListener;

	}

	public interface OnResizeRelativeListener {
		public void OnResizeRelative(int w, int h, int oldw, int oldh);
	}

	/**
	 * Sets the transition to 200 ms or 0, hides the soft keyboard and sizes the panel to the
	 * keyboard height so it takes the keyboard's place. It needs layout params and, on HONEYCOMB
	 * or later, the transition created in setEditText.
	 */
	public void show(Activity context, boolean animate) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (animate) {
				((LayoutTransition) mTransitioner).setDuration(200);
			} else {
				((LayoutTransition) mTransitioner).setDuration(0);
			}
		}

		mPickerHeight = SmileyPickerUtility.getKeyboardHeight(context);
		SmileyPickerUtility.hideSoftInput(mEditText);

		getLayoutParams().height = mPickerHeight;
		setVisibility(View.VISIBLE);
	}

	/**
	 * Same as show, but measures the keyboard height for a screen without an action bar.
	 */
	public void showNoActonBar(Activity context, boolean animate) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (animate) {
				((LayoutTransition) mTransitioner).setDuration(200);
			} else {
				((LayoutTransition) mTransitioner).setDuration(0);
			}
		}
		mPickerHeight = SmileyPickerUtility.getKeyboardHeightNoActionBar(context);
		SmileyPickerUtility.hideSoftInput(mEditText);

		getLayoutParams().height = mPickerHeight;
		setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the panel and sets the window back to resizing for the soft keyboard.
	 */
	public void hide(Activity context) {
		setVisibility(View.GONE);
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public boolean isHiden() {
		return getVisibility() == View.GONE;
	}

	/**
	 * The appearing animator slides translationY from the screen height to mPickerHeight, and the
	 * disappearing animator reverses it. Their durations are read from the transition at install
	 * time, and the null target is set per child by LayoutTransition.
	 */
	private void setupAnimations(LayoutTransition transitioner) {
		Animator appearingAnim = ObjectAnimator.ofFloat(null, "translationY", new float[] { SmileyPickerUtility.getScreenHeight(activity), mPickerHeight }).setDuration(transitioner.getDuration(LayoutTransition.APPEARING));
		transitioner.setAnimator(LayoutTransition.APPEARING, appearingAnim);

		Animator disappearingAnim = ObjectAnimator.ofFloat(null, "translationY", new float[] { mPickerHeight, SmileyPickerUtility.getScreenHeight(activity) }).setDuration(transitioner.getDuration(LayoutTransition.DISAPPEARING));
		transitioner.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);
	}

	/**
	 * Shows the image panel and hides the other two.
	 */
	public void hiddenEmojiLayout() {
		mImageUploadLayout.setVisibility(View.VISIBLE);
		mEmojiLayout.setVisibility(View.GONE);
		mInitSelLayout.setVisibility(GONE);
	}
	
	public void hiddenAllLayout() {
		mImageUploadLayout.setVisibility(View.GONE);
		mEmojiLayout.setVisibility(View.GONE);
		mInitSelLayout.setVisibility(GONE);	
	}
	/**
	 * Stores the listener even when imageUrls is null. It copies the paths without any MORE_SIGN
	 * and adds the add tile only below mMaxPic. Example: with max 3, [a,$] stays [a,$], while
	 * [a,b,c] gets no tile. A new adapter is made on each call.
	 */
	public void updateImages(List<String> imageUrls, IToolBarImageClickListener iToolBarImageClickListener) {
		this.iToolBarImageClickListener = iToolBarImageClickListener;
		if (imageUrls == null) {
			return;
		}
		urls.clear();

		for (String url : imageUrls) {
			if (!MORE_SIGN.equals(url)) {
				urls.add(url);
			}
		}
		if (getCurrImageCount() < mMaxPic) {
			urls.add(MORE_SIGN);
		}

		mCustomArrayAdapter = new CustomArrayAdapter(mContext);
		mHorizontalListView.setAdapter(mCustomArrayAdapter);
		mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paren, View view, int position, long id) {
				// Only the add tile opens the chooser, which receives urls including the marker.
				// When the strip is full there is no tile, so the last position is an image and
				// nothing happens.
				if (position == urls.size() - 1 && getCurrImageCount() < mMaxPic) {
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("urls", urls);
					bundle.putInt("max_pic", mMaxPic);
					ActivityUtils.next((Activity) mContext, PhotoChooseActivity.class, bundle,
							19999);
				}
			}
		});
		mImageCount.setText(String.format(getResources().getString(R.string.sel_image_count), getCurrImageCount(), (mMaxPic - getCurrImageCount())));
		int curr = getCurrImageCount();
		if (curr > 0) {
			halfImageCount.setText(String.valueOf(curr));
			halfImageCount.setVisibility(View.VISIBLE);
		} else {
			halfImageCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the emoji panel and also hides the remaining-trial text.
	 */
	public void showEmojiLayout() {
		mImageUploadLayout.setVisibility(View.GONE);
		mEmojiLayout.setVisibility(View.VISIBLE);
		mInitSelLayout.setVisibility(GONE);
		experence.setVisibility(GONE);
	}
	
	public void setShowExperence(boolean showExperence){
		this.showExperence = showExperence;
	}
	
	/**
	 * Refreshes the remaining-trial text before showing the image panel.
	 */
	public void showImageLayout() {
		showVipExperien();
		mImageUploadLayout.setVisibility(View.VISIBLE);
		mEmojiLayout.setVisibility(View.GONE);
		mInitSelLayout.setVisibility(GONE);
	}

	public void showInitSelLayout() {
		showVipExperien();

		mImageUploadLayout.setVisibility(View.GONE);
		mEmojiLayout.setVisibility(View.GONE);
		mInitSelLayout.setVisibility(VISIBLE);
	}
	
	/**
	 * Shows the remaining trial count only when showExperence is set, the user is logged in and
	 * the count is above zero. Any exception is swallowed and leaves the visibility unchanged.
	 */
	public void showVipExperien(){
		try{
			if (showExperence && AppEngine.getInstance().getUserInfoHelper().isLogin()){
				int experience_time = AppEngine.getInstance().getUserInfoHelper().getUser().getExperience_time();
				if (experience_time >0){
					experence.setText("特权体验剩余次数："+experience_time+"次");
					experence.setVisibility(VISIBLE);
				} else {
					experence.setVisibility(GONE);
				}
			} else{
				experence.setVisibility(GONE);
			}

		} catch (Exception exception){
		}

	}

	/**
	 * Returns null until setEditText has created the pager adapter.
	 */
	public List<String> getVipFaceNameList() {
		if (null == mSmileyPagerAdapter){
			return null;
		}

		return mSmileyPagerAdapter.getVipFaceNameList();
	}
	
	/**
	 * isShown also checks every ancestor, so these checks return false while the whole toolbar is
	 * hidden.
	 */
	public boolean isShowImageLayout(){
		return mImageUploadLayout.isShown();
	}

	public boolean isShowInitLayout(){
		return mInitSelLayout.isShown();
	}
	
	public boolean isShowEmojiLayout(){
		return mEmojiLayout.isShown();
	}
	
	/**
	 * Recolors the root, the divider and the icon list, then refreshes both adapters so their rows
	 * redraw with the new theme.
	 */
	public void onThemeChange(){
		ThemeUtil.setBackGroundColor(R.attr.b_19, rootView);
		ThemeUtil.setBackGroundColor(R.attr.l_2, rootView.findViewById(R.id.line));
		ThemeUtil.setBackGroundColor(R.attr.b_13, rootView.findViewById(R.id.emoji_icon_list));
		if(mEmojiIconAdapter!=null) 
			mEmojiIconAdapter.notifyDataSetChanged();
	    if(mCustomArrayAdapter!=null)
			mCustomArrayAdapter.notifyDataSetChanged();
	}

}
