/*
 * Hosts the strategy page: a banner carousel fed by at most one advert, a template view, and a
 * manual and automatic update flow for strategy data and plug-ins. The update flow is driven by
 * callbacks from the WoquPlugsManager singleton. A button click asks for storage permission and
 * starts a check, which leads to plugUpdateSuccess, then the confirmation dialog, then
 * okUpdateClick and the download. Progress, completion and install callbacks then update the
 * inline panels. Failure dialogs return through the dialog button handlers, keyed by request code.
 * mAdvertBeans and advertMapBanner are shared by position index between initView and the banner
 * click handler.
 */
package com.evvenix.corelib.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.advert.activity.AdvertFileUitl;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.base.AppEngine;
import com.evvenix.base.DataObserverListener;
import com.evvenix.base.DataObserverManager;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.AdvertBean;
import com.evvenix.bean.Params;
import com.evvenix.component.utils.Tools;
import com.evvenix.corelib.R;
import com.evvenix.dialogs.AnzoUiDialog5Fragment;
import com.evvenix.feedback.ui.activity.FeedBackActivity;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.permission.PermissionManager;
import com.evvenix.plug.lib.PlugStatus;
import com.evvenix.plug.lib.PlugStatusListener;
import com.evvenix.plug.lib.WoquPlugsManager;
import com.evvenix.plug.lib.bean.DataUpdateBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.lib.autoScrollViewpager.AutoScrollViewPager;
import com.evvenix.support.lib.autoScrollViewpager.ImagePagerAdapter;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseFragment;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three listener interfaces so that one instance receives template refresh notices,
 * plug-in status callbacks and the button results of its own failure dialogs.
 */
public class GameFragment extends BaseFragment implements DataObserverListener, PlugStatusListener, ISimpleDialogListener {

    private AutoScrollViewPager autoviewPager;
    private ImagePagerAdapter mImagePagerAdapter;
    private NestedScrollView scrollView;
    /**
     * Items shown by the banner pager; a pager position p is also the key used to look up
     * advertMapBanner, so both collections must stay aligned by index.
     */
    private ArrayList<AdvertBean> mAdvertBeans = new ArrayList<AdvertBean>();
    /**
     * Maps pager position to the advert detail opened on click; initView only ever fills key 0.
     */
    private SparseArray<AdvertDetailBean> advertMapBanner = new SparseArray<AdvertDetailBean>();
    private AdvertManager advertManager;
    private LinearLayout templateLayout;
    private TextView mUpdatePlugView;
    private TextView mDownloadStatusTipView;
    private ImageView mTipImageView;
    /**
     * Holds the most recently created failure dialog; each timeout or failure callback replaces
     * it, and the dialog-code-four handlers dismiss it.
     */
    private SimpleDialogFragment mDialog;
    private FrameLayout plugDownloadLayout;
    private ProgressBar mPlugDownloadProgressBar;
    private ProgressBar mUpdateProgressBar;
    /**
     * An inline layout rather than a real dialog; it is made visible while an install is running
     * and hidden on success or failure.
     */
    private LinearLayout mLoadingDialog;
    /**
     * Update confirmation dialog; any one still showing is dismissed before a new one is created,
     * so they never stack.
     */
    private AnzoUiDialog5Fragment mStyle5Dialog;
    /**
     * The manual update button is shown only when the remote config value under STATEGR_UPDATE
     * equals TEMPLATE_ONE; otherwise the button and its tip image are hidden.
     */
    private static final String TEMPLATE_ONE = "1";
    private static final String STATEGR_UPDATE = "f_strategy_update";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the observer outlives view recreation; a
        // notice that arrives before onCreateView finds templateLayout null.
        DataObserverManager.getInstance().add(this);
    }

    @Override
    public void observerUpData(String observerId) {
        // Replaces the template view with a freshly built one; any exception, including a null
        // templateLayout, is swallowed.
        try {
            templateLayout.removeAllViews();
            templateLayout.addView(AppEngine.getInstance().getTemplateHelper().getTemplateView(EntranceEnum.STRATEGY));
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_game, container, false);

        scrollView = (NestedScrollView) mView.findViewById(R.id.scrollView);
        autoviewPager = (AutoScrollViewPager) mView.findViewById(R.id.viewpager);
        mUpdatePlugView = (TextView) mView.findViewById(R.id.update_plug);
        mTipImageView = (ImageView) mView.findViewById(R.id.update_plug_tip);
        plugDownloadLayout = (FrameLayout) mView.findViewById(R.id.plug_download_layout);
        mPlugDownloadProgressBar = (ProgressBar) mView.findViewById(R.id.plug_download_process);
        mUpdateProgressBar = (ProgressBar) mView.findViewById(R.id.update_progress);
        mDownloadStatusTipView = (TextView) mView.findViewById(R.id.downloadStatusTip);
        mLoadingDialog = (LinearLayout) mView.findViewById(R.id.wait_loading);

        templateLayout = (LinearLayout) mView.findViewById(R.id.template_layout);
        // The null check tolerates layouts that have no template container.
        if (templateLayout != null) {
            templateLayout.addView(AppEngine.getInstance().getTemplateHelper().getTemplateView(EntranceEnum.STRATEGY));
        }

        // The manager holds a single listener, so only the latest fragment receives status
        // callbacks; it is cleared in onDestroyView so callbacks stop touching released views.
        WoquPlugsManager.getInstance().setmPlugStatusListener(this);
        mUpdatePlugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is required before a manual check. On success the progress
                // bar is zeroed, the button is swapped for a spinner, and a check runs with
                // different flags from the automatic one below.
                PermissionManager.Storage(getActivity(), new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        resetDownloadProgress();
                        showUpdateProgressBar(true);
                        WoquPlugsManager.getInstance().checkPlugsUpdate(true, false, true);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.showToast(getActivity(), "未授权存储权限，无法更新");
                    }
                });
            }
        });
        // Same config rule as in showUpdateProgressBar(false); the two must stay in step.
        if (TEMPLATE_ONE.equals(UcmManager.getInstance().getConfig(STATEGR_UPDATE))) {
            mUpdatePlugView.setVisibility(View.VISIBLE);
        } else {
            mUpdatePlugView.setVisibility(View.GONE);
            mTipImageView.setVisibility(View.GONE);
        }
        //攻略自动更新资源文件
        WoquPlugsManager.getInstance().checkPlugsUpdate(true, true, false);
        // Must run after mView is inflated, because setToolBar looks the toolbar up inside it.
        setToolBar();
        setHasOptionsMenu(true);
        return mView;
    }

    @Override
    public void onDestroyView() {
        WoquPlugsManager.getInstance().setmPlugStatusListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DataObserverManager.getInstance().remove(this);
        super.onDestroy();
    }

    private void setToolBar() {
        // Installs this toolbar only if the activity has no action bar yet, so the first fragment
        // to reach here keeps its toolbar; the cast assumes the host is an AppCompatActivity.
        Toolbar toolbar = mView.findViewById(R.id.toolbar);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    /**
     * true hides the button and tip in favour of the spinner; false hides the spinner and restores
     * the button according to the remote config, leaving the tip untouched when the button is
     * shown.
     */
    private void showUpdateProgressBar(boolean isShow) {
        if (isShow) {
            mUpdateProgressBar.setVisibility(View.VISIBLE);
            mUpdatePlugView.setVisibility(View.GONE);
            mTipImageView.setVisibility(View.GONE);
        } else {
            if (TEMPLATE_ONE.equals(UcmManager.getInstance().getConfig(STATEGR_UPDATE))) {
                mUpdatePlugView.setVisibility(View.VISIBLE);
            } else {
                mUpdatePlugView.setVisibility(View.GONE);
                mTipImageView.setVisibility(View.GONE);
            }
            mUpdateProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred to this point because AdvertManager and the adapter both need the host
        // activity.
        this.initView();
    }

    /**
     * 初始化界面元素
     */
    private void initView() {
        // A new AdvertManager is created on every call, and the click listener below always uses
        // the current one.
        advertManager = new AdvertManager(getActivity());

        // Clearing first keeps repeated calls from adding a second banner item.
        if (mAdvertBeans != null) {
            mAdvertBeans.clear();
        }

        // 第一个banner广告来自广告SDK
        if (AdvertManager.getAdvertEnabled("BANNER_FAXIAN_MODE")) {
            // The position map is only reset when the banner slot is enabled.
            advertMapBanner.clear();
            // Requests slot index 0; only the first material of the returned detail is used.
            AdvertDetailBean advertDetailBean = advertManager.getAdvertData("BANNER_FAXIAN_MODE", 0);
            if (advertDetailBean != null && advertDetailBean.getMaterials() != null
                    && advertDetailBean.getMaterials().size() > 0) {
                AdvertBean tempAdvertBean = wrapMaterialToBannerAdvert(advertDetailBean.getMaterials().get(0));
                if (tempAdvertBean != null) {
                    advertMapBanner.put(0, advertDetailBean);
                    // Both branches put the item at index 0, which matches key 0 in
                    // advertMapBanner.
                    if (mAdvertBeans.size() > 0) {
                        mAdvertBeans.add(0, tempAdvertBean);
                    } else {
                        mAdvertBeans.add(tempAdvertBean);
                    }
                    // A show event is reported only when an item was actually added to the banner.
                    advertManager.reportShowEvent(advertDetailBean);
                } else {
                    // Reached only when the material could not be turned into an item, so the
                    // logged data is null.
                    LogTool.e(String.format("Advert data ignored! position=%s, data=%s", 0, tempAdvertBean));
                }
            }
        }

        // 如果没有广告的话不显示轮播条
        if (mAdvertBeans == null || mAdvertBeans.size() == 0) {
            // The pager is hidden when empty but still gets an adapter; onPause and onResume skip
            // auto-scroll while the list is empty.
            autoviewPager.setVisibility(View.GONE);
        }

        mImagePagerAdapter = new ImagePagerAdapter(getActivity(), mAdvertBeans);
        // A 2dp corner radius converted to pixels for the current screen density.
        mImagePagerAdapter.setImageCornerRadius(UiUtils.dip2px(getActivity(), 2));
        mImagePagerAdapter.setAdvertClickListener(new ImagePagerAdapter.AdvertClickListener() {
            @Override
            public void onClick(int position, AdvertBean itemData) {
                // Guards against clicks after detach. advertMapBanner.get returns null for any
                // position without an entry, and that null is passed on.
                if (advertManager == null || getActivity() == null || advertMapBanner == null) {
                    return;
                }
                advertManager.goToAdvertDetail(getActivity(), advertMapBanner.get(position));
            }
        });
        // Looping is disabled, so a single banner item does not cycle.
        mImagePagerAdapter.setInfiniteLoop(false);
        mImagePagerAdapter.setBannerScaleType(ImageView.ScaleType.FIT_XY);
        autoviewPager.setAdapter(mImagePagerAdapter);
        mImagePagerAdapter.notifyDataSetChanged();
    }

    /**
     * Only image materials are supported. The locally cached URI from AdvertFileUitl is preferred,
     * and the remote URL is used when that is empty. Returns null for null input, other material
     * types or an empty URL. Any exception, such as an empty image list at get(0), is printed and
     * also gives null.
     */
    private AdvertBean wrapMaterialToBannerAdvert(MaterialsDetailBean materialsDetailBean) {
        if (materialsDetailBean != null) {
            try {
                String type = materialsDetailBean.getType();
                String url = null;
                // 暂支持图片
                if (AdvertManager.MATERIALS_IMAGE.equals(type)) {
                    ImageDetailBean imageDetailBean = materialsDetailBean.getImg().get(0);
                    if (imageDetailBean != null) {
                        url = AdvertFileUitl.getLocalAdvertUri(imageDetailBean.getUrl());
                        if (TextUtils.isEmpty(url)) {
                            url = imageDetailBean.getUrl();
                        }
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    AdvertBean advertBean = new AdvertBean();
                    advertBean.setImage_url(url);
                    // Marks the item's redirect type as "advert" before it is handed to the pager.
                    advertBean.setRedirect_type("advert");

                    return advertBean;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is stopped and started only when there is something to scroll.
        if (autoviewPager != null && mAdvertBeans.size() > 0) {
            autoviewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes auto-scroll under the same non-empty condition used in onPause.
        if (autoviewPager != null && mAdvertBeans.size() > 0) {
            autoviewPager.startAutoScroll();
        }
        // Shows the update tip when the manager reports a pending update; this line never hides
        // it.
        if (WoquPlugsManager.getInstance().plugIsUpdate()) {
            mTipImageView.setVisibility(View.VISIBLE);
        }
        //处于安装状态的处理
        checkAutoInstallPlugs();
    }

    public void onThemeChanged() {
        TypedValue v = new TypedValue();
        // Reapplies the themed background attribute to the root view after a theme switch.
        ThemeUtil.setBackGroundResource(R.attr.b_2, v, mView);
    }

    public void onVisible() {
        if (scrollView != null) {
            // Posting defers the scroll until pending layout passes have run, so the smooth scroll
            // to the top takes effect.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    public void onNetworkChanged() {
    }

    /**
     * Under update way "1", a finished download flagged for install shows the install panel and
     * starts installing, while a running install only shows the panel. Under way "2", a flagged
     * finished download installs with no panel. Any other value does nothing, and exceptions are
     * swallowed.
     */
    public void checkAutoInstallPlugs() {
        try {
            if ("1".equals(WoquPlugsManager.getInstance().getUpdateWay())) {
                Enum status = WoquPlugsManager.getInstance().getPlugStatus();
                if (status == PlugStatus.DOWNLOADFINISH && WoquPlugsManager.getInstance().ismDownloadFinishInstall()) {
                    showInstallProgressDialog();
                    WoquPlugsManager.getInstance().installDownloadDataAndPlugs();
                } else if (status == PlugStatus.INSTALLING) {
                    showInstallProgressDialog();
                }
            } else if ("2".equals(WoquPlugsManager.getInstance().getUpdateWay()) && WoquPlugsManager.getInstance().getPlugStatus() == PlugStatus.DOWNLOADFINISH
                    && WoquPlugsManager.getInstance().ismDownloadFinishInstall()) {
                WoquPlugsManager.getInstance().installDownloadDataAndPlugs();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void progress(int future, int current) {
        try {
            if (mPlugDownloadProgressBar != null) {
                int progress = 0;
                if (current > 0) {
                    progress = (int) (future * 100L / current);
                }
                if (progress >= 99) {
                    progress = 100;
                }
                if (progress <= 100) {
                    mPlugDownloadProgressBar.setProgress(progress);
                }
                // The label shows the same clamped percentage as the bar.
                mDownloadStatusTipView.setText(String.format(getString(R.string.plug_download_progress_tip), progress + "%"));
            }
        } catch (Exception e) {

        }
    }

    /**
     * @param isSuccess 当前插件包是否下载完成，
     */
    @Override
    public void downloadCompleted(boolean isSuccess) {
        //UI处理
        if (isSuccess) {
            // Both outcomes hide the download panel; only a successful download shows the install
            // panel. The update button is re-enabled either way.
            if (plugDownloadLayout != null) {
                plugDownloadLayout.setVisibility(View.GONE);
            }
            //安装等待UI
            showInstallProgressDialog();
        } else {
            if (plugDownloadLayout != null) {
                plugDownloadLayout.setVisibility(View.GONE);
            }
        }
        mUpdatePlugView.setClickable(true);
    }

    /**
     * @param isTimeOut 下载超时
     */
    @Override
    public void downloadTimeOut(boolean isTimeOut) {
        if (isTimeOut) {
            // Non-cancelable retry dialog with request code DIALOG_CODE_TWO; positive restarts the
            // download, and negative hides the panel and cancels all downloads.
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                    getActivity(), getActivity().getSupportFragmentManager())
                    .setTitle(R.string.plug_download_fail)
                    .setMessage(getString(R.string.download_fail_message))
                    .setPositiveButtonText(R.string.plug_download_retry)
                    .setNegativeButtonText(R.string.negative_button)
                    .setNeutralButtonText("")
                    .setTargetFragment(this, DIALOG_CODE_TWO);
            mDialog = builder.create();
            mDialog.setCancelable(false);
            if (mDialog.isVisible()) {
                mDialog.dismissAllowingStateLoss();
            }
            if (mDialog != null) {
                builder.showOnly(mDialog);
            }
        }
    }

    @Override
    public void installTimeOut(boolean isTimeOut) {
        // Shows the same install-failed dialog as installFail, with code DIALOG_CODE_FOUR, so both
        // share the feedback and dismiss handling.
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                getActivity(), getActivity().getSupportFragmentManager())
                .setTitle(R.string.plug_update_fail)
                .setMessage(getString(R.string.update_fail_message))
                .setPositiveButtonText(R.string.plug_feedback)
                .setNegativeButtonText(R.string.negative_button)
                .setNeutralButtonText("")
                .setTargetFragment(this, DIALOG_CODE_FOUR);
        mDialog = builder.create();
        if (mDialog.isVisible()) {
            mDialog.dismissAllowingStateLoss();
        }
        mDialog.setCancelable(false);
        if (mDialog != null) {
            builder.showOnly(mDialog);
        }
    }

    /**
     * @param isFail 下载失败
     */
    @Override
    public void downloadFail(boolean isFail) {
        if (isFail) {
            // Same text as the timeout dialog but with DIALOG_CODE_THREE; both codes are handled
            // the same way in the button handlers.
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                    getActivity(), getActivity().getSupportFragmentManager())
                    .setTitle(R.string.plug_download_fail)
                    .setMessage(getString(R.string.download_fail_message))
                    .setPositiveButtonText(R.string.plug_download_retry)
                    .setNegativeButtonText(R.string.negative_button)
                    .setNeutralButtonText("")
                    .setTargetFragment(this, DIALOG_CODE_THREE);
            mDialog = builder.create();
            if (mDialog.isVisible()) {
                mDialog.dismissAllowingStateLoss();
            }
            if (mDialog != null) {
                builder.showOnly(mDialog);
            }
        }
    }

    /**
     * The tip image is hidden only when the download panel exists.
     */
    private void resetTipsStatus() {
        if (plugDownloadLayout != null) {
            plugDownloadLayout.setVisibility(View.GONE);
            mTipImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void installSuccess() {
        // Clears the install panel, hides the download panel and tip, and zeroes the download bar
        // so the next download starts from empty.
        if (mLoadingDialog != null) {
            mLoadingDialog.setVisibility(View.GONE);
        }
        resetTipsStatus();
        resetDownloadProgress();
    }

    private void resetDownloadProgress() {
        if (mPlugDownloadProgressBar != null) {
            mPlugDownloadProgressBar.setProgress(0);
            // Restores the themed bar background along with the zeroed progress.
            mPlugDownloadProgressBar.setBackgroundColor(ThemeUtil.getTextColor(getActivity(), R.color.b_4));
        }
    }

    @Override
    public void installFail() {
        // Hiding the install panel also re-enables the update button. This dialog is shown with
        // show() and is not kept in mDialog.
        hiddenInstallProgressDialog();
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                getActivity(), getActivity().getSupportFragmentManager())
                .setTitle(R.string.plug_update_fail)
                .setMessage(getString(R.string.update_fail_message))
                .setPositiveButtonText(R.string.plug_feedback)
                .setNegativeButtonText(R.string.negative_button)
                .setNeutralButtonText("")
                .setTargetFragment(this, DIALOG_CODE_FOUR);
        builder.show();
    }

    @Override
    public void plugUpdateFail() {
        // Restores the button instead of the spinner and makes it clickable again.
        showUpdateProgressBar(false);
        mUpdatePlugView.setClickable(true);
    }

    @Override
    public void plugUpdateSuccess(boolean isShowToast) {
        // A confirmation dialog appears only when push way is "1" and either data needs an update
        // or the plug-in list is non-empty. For example, needUpdate "0" with no plug-ins gives a
        // toast if isShowToast is set, while needUpdate "1" shows the dialog and the tip. A null
        // bean shows nothing.
        DataUpdateBean bean = WoquPlugsManager.getInstance().getDataUpdateBean();
        if(null != bean) {
            if ("1".equals(bean.getData().getPlugPushWay())) {
                if ("0".equals(bean.getData().getDatapkgData().getNeedUpdate())
                        && bean.getData().getPlug().size() == 0) { //前者为攻略资料更新与否，后者为攻略插件更新与否
                    if (isShowToast) {
                        ToastUtil.showToast(getActivity(), getString(R.string.plug_no_update));
                    }
                } else {
                    showUpdateDialog(bean);
                    mTipImageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (isShowToast) {
                    ToastUtil.showToast(getActivity(), getString(R.string.plug_no_update));
                }
            }
        }
        // The spinner is cleared on every path, including a null bean.
        showUpdateProgressBar(false);
    }

    private void showUpdateDialog(DataUpdateBean bean) {
        if (bean != null) {
            // The total size is formatted for display; a "0B" result leaves the size line out of
            // the message.
            String size = Tools.BaseTool.byteToString(WoquPlugsManager.getInstance().initPlugsTotalSize(bean.getData()));
            StringBuilder message = new StringBuilder();
            message.append(bean.getData().getPlugUpdateContent()).append("\n");
            if (!"0B".equals(size)) {
                message.append(getString(R.string.game_plug_packet)).append(size).append("\n");
            }
            // The last line names the current network type so the user can judge the download
            // cost.
            message.append(String.format(getString(R.string.game_network_state), NetworkUtils.getCurrentNetTypeForDisplay(getActivity())));
            // Dismisses any earlier confirmation so that only one is showing.
            if (mStyle5Dialog != null && mStyle5Dialog.isShowing()) {
                mStyle5Dialog.dismiss();
            }
            mStyle5Dialog = AnzoUiDialogManager.initDialog5();
            mStyle5Dialog.setContentMessage(getString(R.string.game_update));
            mStyle5Dialog.setDescribtionMessage(message.toString());
            mStyle5Dialog.setLeftButtonMessage("取消");
            mStyle5Dialog.setRightButtonMessage("确认");
            mStyle5Dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A lost connection dismisses the dialog with a toast and starts nothing.
                    if (!NetworkUtils.isConnect(getActivity())) {
                        ToastUtil.showToast(getActivity(), "网络已断开，请检查网络设置");
                        mStyle5Dialog.dismiss();
                        return;
                    }
                    okUpdateClick();
                    mStyle5Dialog.dismiss();
                }
            });
            mStyle5Dialog.showStyleDialog(getActivity());
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params p) {
        // Codes two and three both show the download panel and restart the download. Code four
        // opens the feedback screen and clears the install panel and the stored dialog.
        switch (requestCode) {
            case DIALOG_CODE_TWO:
                //下载超时 重试处理
                showDownloadProgressUI();
                WoquPlugsManager.getInstance().downloadDataAndPlugs();
                break;
            case DIALOG_CODE_THREE:
                //下载失败重试
                showDownloadProgressUI();
                WoquPlugsManager.getInstance().downloadDataAndPlugs();
                break;
            case DIALOG_CODE_FOUR:
                //反馈
                ActivityUtils.next(getActivity(), FeedBackActivity.class);
                hiddenInstallProgressDialog();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void okUpdateClick() {
        // Acts only under update way "1". While downloading or around an update, or once the
        // update is checked, it downloads with install-after-download set. A finished download
        // goes straight to install, and other statuses do nothing.
        if ("1".equals(WoquPlugsManager.getInstance().getUpdateWay())) {
            Enum status = WoquPlugsManager.getInstance().getPlugStatus();
            if (status == PlugStatus.DOWNLODING || status == PlugStatus.STARUPDATE || status == PlugStatus.ENDUPDATED) {
                showDownloadProgressUI();
                mUpdatePlugView.setClickable(false);
                mTipImageView.setVisibility(View.GONE);
                //下载完成后自动安装
                WoquPlugsManager.getInstance().setDownloadFinishInstall(true);
                WoquPlugsManager.getInstance().downloadDataAndPlugs();
            } else if (status == PlugStatus.UPDATED) {
                //更新完成，下载并安装
                WoquPlugsManager.getInstance().setDownloadFinishInstall(true);
                // For UPDATED the download starts before the panel is shown; the other branch
                // shows the panel first.
                WoquPlugsManager.getInstance().downloadDataAndPlugs();
                showDownloadProgressUI();
                mUpdatePlugView.setClickable(false);
                mTipImageView.setVisibility(View.GONE);
            } else if (status == PlugStatus.DOWNLOADFINISH) {
                showInstallProgressDialog();
                //下载完成后，安装
                WoquPlugsManager.getInstance().installDownloadDataAndPlugs();
            }
        }
    }


    @Override
    public void onNeutralButtonClicked(int requestCode, Params p) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params p) {
        // Codes two and three hide the download panel, re-enabling the button, and cancel all
        // downloads; code four clears the install panel and the stored dialog.
        switch (requestCode) {
            case DIALOG_CODE_TWO:
                //下载超时 不进行重试处理
                hiddenDownloadProgressUI();
                WoquPlugsManager.getInstance().pauseAllCancelALL();
                break;
            case DIALOG_CODE_THREE:
                hiddenDownloadProgressUI();
                WoquPlugsManager.getInstance().pauseAllCancelALL();
                break;
            case DIALOG_CODE_FOUR:
                hiddenInstallProgressDialog();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The text view is looked up on each call and set to the installing message.
     */
    private void showInstallProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.setVisibility(View.VISIBLE);
            TextView tipView = (TextView) mView.findViewById(R.id.wait_loading_text);
            tipView.setText(getText(R.string.plug_installing));
        }
    }

    private void showDownloadProgressUI() {
        if (plugDownloadLayout != null) {
            // The panel's background drawable is reset each time before it is shown.
            plugDownloadLayout.setBackgroundResource(R.drawable.plug_download_progress);
            plugDownloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hiddenDownloadProgressUI() {
        // Re-enabling the button is tied to the panel existing, so it stays disabled if the layout
        // lacks the panel.
        if (plugDownloadLayout != null) {
            plugDownloadLayout.setVisibility(View.GONE);
            mUpdatePlugView.setClickable(true);
        }
    }

    private void hiddenInstallProgressDialog() {
        // Likewise, the button is re-enabled only when the loading layout exists.
        if (mLoadingDialog != null) {
            mLoadingDialog.setVisibility(View.GONE);
            mUpdatePlugView.setClickable(true);
        }
    }



}
