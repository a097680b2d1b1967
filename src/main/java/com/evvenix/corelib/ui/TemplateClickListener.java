/*
 * Handles a click on a template item by reading the ModuleDetailBean stored on the view under the
 * click_data tag and routing it. When plugType is empty or "0", the item's flag picks the target:
 * "1" opens the next template's activity, "2" a named native activity, "3" and "6" an in-app web
 * page, "4" the Imread reader, "5" an external app for the URL. plugType "1" instead launches a
 * separately installed package by name. The activity captured at construction is used for every
 * launch, and clicks are ignored while a plugin is installing.
 */
package com.evvenix.corelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvenix.MtaAgent;
import com.evvenix.UMengAgent;
import com.evvenix.base.EntranceEnum;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.corelib.R;
import com.evvenix.module.guess.ui.activity.GuessWebViewActivity;
import com.evvenix.plug.lib.PlugStatus;
import com.evvenix.plug.lib.WoquPlugsManager;
import com.evvenix.report.ImreadHelper;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.ViewTempletUtils;
import com.evvenix.viewtemplet.bean.GameTemplateBean;

/**
 * 模板主点击事件点击
 * 
 * @description 模板主点击事件点击
 */
public class TemplateClickListener implements View.OnClickListener {
    /**
     * Current activity at construction time, so the listener should be created on the screen it
     * serves.
     */
    private Activity mActvity;

    /**
     * Time in ms of the last accepted Imread click, read and updated by OnLockClick.
     */
    private long clickTime = 0;

    private static final String ALBUM_DETAIL = "AlbumDetail";

    private static final String ALBUM_LIST = "AlbumList";

    private static final String TEMPLATE_ONE = "1"; // 模板一

    private static final String TEMPLATE_TWO = "2"; // 模板二

    private static final String TEMPLATE_THREE = "3"; // 模板三

    private static final String TEMPLATE_IMREAD_SDK = "4"; // Imread

    private static final String TEMPLATE_FIVE = "5"; // 自带浏览器
    
    private static final String TEMPLATE_IMREAD_SIX = "6"; // 竞猜页面

    private static final String MODE_PLUG_SINGLE = "1";

    public TemplateClickListener() {
        super();
        mActvity = BaseActivity.getCurrentActivity();
    }

    @Override
    public void onClick(View v) {
        // Shows a tip and drops the click while a plugin install is in progress.
        if (WoquPlugsManager.getInstance().getPlugStatus() == PlugStatus.INSTALLING) {
            ToastUtil.showToast(mActvity, mActvity.getString(R.string.plug_installing_tip));
            return;
        }
        final GameTemplateBean.ModuleDetailBean mDetail = (GameTemplateBean.ModuleDetailBean) v
                .getTag(R.string.click_data);
        // Items without detail data or a flag do nothing.
        if (mDetail == null || TextUtils.isEmpty(mDetail.getFlag())) {
            return;
        }
        // The entrance enum's name becomes the analytics flag passed on; it stays null if the view
        // has no such tag.
        EntranceEnum entranceEnum = (EntranceEnum) v.getTag(R.id.tag_first);
        String mUmengFlag = null;

        if (entranceEnum != null) {
            mUmengFlag = entranceEnum.name();
        }
        // MTA统计
        MtaAgent.onItemEvent(mActvity, "b_zybtj_strategy", mDetail.getName());

        // Looked up once for both the flag "1" path and gotoPlug; it may be null.
        ViewTempletListBean.ViewTemplet module_t = ViewTempletUtils.getViewTemplet(mActvity, mDetail.getNextTemplet());
        String plugType = mDetail.getPlugType();

        // Empty or "0" means in-app routing by flag, "1" means an external plugin package, and any
        // other value does nothing.
        if (TextUtils.isEmpty(plugType) || "0".equals(plugType)) {
            if ("1".equals(mDetail.getFlag())) { // 进入下一个模板
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_TYPE_UMENG", mUmengFlag);
                // With no next template name, or no template found for it, nothing opens.
                if (TextUtils.isEmpty(mDetail.getNextTemplet())) {
                    return;
                }
                if (ViewTempletUtils.getViewTemplet(mActvity, mDetail.getNextTemplet()) == null) {
                    return;
                }
                bundle.putParcelable("VIEWTEMPLET", module_t);
                // The item name is the default title; a non-empty paramTitle replaces it.
                bundle.putString("VIEWTEMPLET_PARAM_TITLE", mDetail.getName());

                if (!TextUtils.isEmpty(mDetail.getParamTitle())) {
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mDetail.getParamTitle());
                }

                if (!TextUtils.isEmpty(mDetail.getParamId())) {
                    bundle.putString("VIEWTEMPLET_PARAM_ID", mDetail.getParamId());
                }

                if (module_t != null && module_t.getViewTempletName() != null) {
                    // AlbumDetail is tested before AlbumList. Any other name is used as a class in
                    // com.evvenix.viewtemplet.ui.activity, so "Foo" opens
                    // com.evvenix.viewtemplet.ui.activity.Foo.
                    if (module_t.getViewTempletName().contains(ALBUM_DETAIL)) {
                        ActivityUtils.next(mActvity, "com.evvenix.viewtemplet.ui.activity.AlbumDetailListActivity",
                                bundle);
                    } else if (module_t.getViewTempletName().contains(ALBUM_LIST)) {
                        ActivityUtils.next(mActvity, "com.evvenix.viewtemplet.ui.activity.AlbumListActivity", bundle);
                    } else {
                        ActivityUtils.next(mActvity,
                                "com.evvenix.viewtemplet.ui.activity." + module_t.getViewTempletName(), bundle);
                    }
                }
            } else if ("2".equals(mDetail.getFlag())) { // 跳转指定Activity
                // nativeView holds the target activity name handed to ActivityUtils.next; when
                // empty nothing opens.
                if (!TextUtils.isEmpty(mDetail.getNativeView())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("VIEWTEMPLET_TYPE_UMENG", mUmengFlag);
                    bundle.putString("VIEWTEMPLET_PARAM_ID", mDetail.getParamId());
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mDetail.getName());
                    ActivityUtils.next(mActvity, mDetail.getNativeView(), bundle);

                }
            } else if ("3".equals(mDetail.getFlag())) { // 跳转H5页面
                if (!TextUtils.isEmpty(mDetail.getWebUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("VIEWTEMPLET_PARAM_TITLE", mDetail.getName());
                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL", mDetail.getWebUrl());
                    ActivityUtils.next(mActvity, WebViewActivity.class, bundle);
                }
            } else if (TEMPLATE_IMREAD_SDK.equals(mDetail.getFlag())) {
                // A second click within 1000 ms of the last accepted one is dropped, so a double
                // tap does not init the reader twice.
                if (OnLockClick()) {
                    return;
                }
                ImreadHelper.init(mActvity);
            } else if (TEMPLATE_FIVE.equals(mDetail.getFlag())) {
                if (TextUtils.isEmpty(mDetail.getWebUrl())) {
                    return;
                }
            	Intent intent = new Intent(); 
    			// ACTION_VIEW with the URL as data lets the system pick an app that handles the
    			// link.
    			intent.setAction("android.intent.action.VIEW"); 
    			Uri uri = Uri.parse(mDetail.getWebUrl());  
    			intent.setData(uri);
                if (mActvity != null) {
                	mActvity.startActivity(intent);
                }
            } else if (TEMPLATE_IMREAD_SIX.equals(mDetail.getFlag())) {
            	// 隐藏菜单按钮并锁定标题
            	Bundle bundle = new Bundle();
                // Unlike flag "3", the web URL is passed here even when it is empty.
                bundle.putBoolean("IS_SHOW_MENU",false);
                bundle.putBoolean("IS_LOCK_TITLE", true);
            	bundle.putString("VIEWTEMPLET_PARAM_TITLE", mDetail.getName());
                bundle.putString("VIEWTEMPLET_PARAM_WEBURL", mDetail.getWebUrl());
                ActivityUtils.next(mActvity, GuessWebViewActivity.class, bundle);
                // Analytics events are sent only for the NEWS and STRATEGY entrances; others open
                // the page without one.
                if (EntranceEnum.NEWS.name().equals(mUmengFlag)) {
    	    		// 资讯-竞猜事件
    	    		UMengAgent.onEventSecond(mActvity,mActvity.getResources().
    			     		getString(com.evvenix.module.guess.R.string.f_lyguess_a), mActvity.getResources().
    		     		getString(com.evvenix.module.guess.R.string.umeng_lyguess_a));
    			} else if (EntranceEnum.STRATEGY.name().equals(mUmengFlag)) {
    				// 攻略-竞猜事件
    	    		UMengAgent.onEventSecond(mActvity,mActvity.getResources().
    			        	getString(com.evvenix.module.guess.R.string.f_lyguess_b), mActvity.getResources().
    			     		getString(com.evvenix.module.guess.R.string.umeng_lyguess_b) );
    		    } 
            }
        } else if (MODE_PLUG_SINGLE.equals(plugType)) {
            if (gotoPlug(mDetail, module_t)) {
                return;
            }
        }
    }

    /**
     * Returns true to block: with the last accepted click at 5000 ms, a click at 5600 gives 600 <
     * 1000 and is blocked, leaving clickTime at 5000; one at 6100 gives 1100, is accepted and sets
     * clickTime to 6100.
     */
    private boolean OnLockClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime < 1000) {
            return true; // 屏蔽点击
        }
        clickTime = currentTime;
        return false;
    }

    /**
     * Asks the package manager for the launch intent of the package named by plugName; a null
     * intent, such as when the package is not installed, starts nothing. Title and plug id always
     * go along, and the template's fields are added only when one was found.
     */
    private boolean gotoPlug(final GameTemplateBean.ModuleDetailBean bean, ViewTempletListBean.ViewTemplet viewTemplet) {
        Intent intent;
        intent = mActvity.getPackageManager().getLaunchIntentForPackage(bean.getPlugName());
        if (null != intent) {
            intent.putExtra("VIEWTEMPLET_PARAM_TITLE", bean.getName());
            intent.putExtra("VIEWTEMPLET_PLUG_ID", bean.getPlugId());
            if (null != viewTemplet) {
                intent.putExtra("VIEWTEMPLET_PARAM_ID", bean.getParamId());
                intent.putExtra("VIEWTEMPLET_LOCAL_DATA_PATH", viewTemplet.getLocalDataPath());
                intent.putExtra("VIEWTEMPLET_DATA_FLAG", viewTemplet.getDataFlag());
                intent.putExtra("VIEWTEMPLET_PARAM_WEBURL", viewTemplet.getWebUrl());
                intent.putExtra("VIEWTEMPLET_NATVIE_VIEW", viewTemplet.getNativeView());
                intent.putExtra("VIEWTEMPLET_NEXT_TEMPLET", viewTemplet.getNextTemplet());
                intent.putExtra("VIEWTEMPLET_API", viewTemplet.getApi());
                intent.putExtra("VIEWTEMPLET_ITEM_VIEW", viewTemplet.getItemView());
                intent.putExtra("VIEWTEMPLET_VIEW_TEMPLET_NAME", viewTemplet.getViewTempletName());
                intent.putExtra("VIEWTEMPLET_FLAG", viewTemplet.getFlag());
            }
            // The target is another package's launch activity, so it is started in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.next(mActvity, intent);
        }
        return false;
    }
}
