/*
 * Base activity for the app's screens. It registers every instance in a static list, adding it in
 * onCreate and removing it in onDestroy; the last entry serves as the current activity and is the
 * first target of theme refreshes. onCreate applies the title or no-title theme, lays a dim
 * overlay over the window in night mode and sets the status bar style, and onThemeChange and
 * notifyThemeChange keep that overlay in sync afterwards. onStop records when the whole app goes
 * to background, and onStart uses that time to decide whether to show a splash advert, reporting
 * completion through the advertShowFinsh hook. Permission helpers split permissions into granted
 * and pending lists and deliver them to the onPermissionsResult hook.
 */
package com.evvenix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvenix.AppContext;
import com.evvenix.base.AdvertCloseListener;
import com.evvenix.base.AdvertHelper;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.CheckClockHeper;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Live BaseActivity instances in creation order; getCurrentActivity and notifyThemeChange
     * treat the last element as the current activity.
     */
    public static LinkedList<Activity> sAllActivitys = new LinkedList<>();
    private static final String NIGHT_VIEW_TAG = "NIGHT_VIEW_TAG";

    /**
     * Set in onStop when the whole application has gone to background, and read in onStart to
     * decide whether this return should show the splash advert.
     */
    private boolean isBacground = false;
    public static final String UCM_ADVERT_SPLASH_BACKGROUND_TIME = "f_advert_splash_background";
    /**
     * Wall-clock millis of the latest move to background; shouldShowAdvert measures the elapsed
     * interval from it. It stays 0 until the first background.
     */
    private long lastBacTime = 0;
    /**
     * Read in onCreate to pick the theme, so setNoTitle only takes effect if a subclass calls it
     * before super.onCreate.
     */
    private boolean isNoTitle;

    public void setNoTitle() {
        this.isNoTitle = true;
    }

    public static void finishAll() {
        // Iterating while calling finish() does not disturb the list, because onDestroy, which
        // removes entries, runs later and not inside finish(); the clear then drops the finished
        // activities at once.
        Iterator<Activity> iterator = sAllActivitys.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            activity.finish();

        }
        sAllActivitys.clear();
    }

    public static void exit() {
        // The tracked activities are finished first, then the process is killed and the VM
        // stopped, so nothing after this call runs.
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * 让溢出菜单始终显示
     */
    private void setOverflowShowingAlways() {
        // Forces the cached ViewConfiguration's private permanent-menu-key flag to false, so the
        // action bar shows its overflow button even on devices with a hardware menu key; any
        // reflection failure is only printed.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ActionBar mActionBar;
    protected View mTopStatusView;

    /**
     * ARGB colour with alpha 0x4D (77 of 255, about 30%) over black; this is the dim layer laid
     * over the window in night mode.
     */
    public static final int NIGHT_BACKGROUND = 0x4D000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so getCurrentActivity already returns this activity during the rest of
        // creation.
        sAllActivitys.add(this);
        setOverflowShowingAlways();
        FontGradientHelper.setTitleGradient(this);
        // The theme is applied after super.onCreate but before any subclass inflates its content,
        // which is why isNoTitle must already be set at this point.
        if (isNoTitle) {
            setTheme(ThemeUtil.getNoTitleTheme());
        } else {
            setTheme(ThemeUtil.getTheme());
        }
        // Remembers the mode the overlay was built for, so onThemeChange only adds or removes the
        // overlay when the mode actually flips.
        mNightModle = ThemeUtil.isNight();
        // A FrameLayout child added without layout params fills the decor view. The view is tagged
        // so onThemeChange can find an overlay that is already present.
        if (ThemeUtil.isNight()) {
            mNightV = new View(this);
            mNightV.setBackgroundColor(NIGHT_BACKGROUND);
            mNightV.setTag(NIGHT_VIEW_TAG);
            ((FrameLayout) getWindow().getDecorView()).addView(mNightV);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Every activity starts with the light style: a white status bar with dark icons on API 23
        // and above.
        setStatusBarStyle(false);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's Up button goes through ActivityUtils.goBack instead of the default
        // handling; returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /**
     * 读秒广告关闭
     */
    public void advertShowFinsh() {

    }

    /**
     * Unregisters the activity so the static list no longer holds it once it is destroyed.
     */
    @Override
    public void onDestroy() {
        sAllActivitys.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume; the soft keyboard is also closed so it
        // does not stay open after the activity pauses.
        MobclickAgent.onPause(this);
        hideSoftInput();
    }

    /**
     * Returns the most recently created activity that is still registered, or null when none are
     * tracked. This follows creation order, not which activity is visible.
     */
    public static Activity getCurrentActivity() {

        if (sAllActivitys != null && sAllActivitys.size() != 0)
            return sAllActivitys.getLast();
        else return null;

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each resume re-runs the topic helper's IM login and resets AppContext to the
        // application; any failure is swallowed so the resume continues.
        try {
            AppEngine.getInstance().getTopicHelper().loginIM();
            AppContext.resetContext(getApplication());
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Acts only when a focused view with a window token exists. The second call with flags 0
        // also covers a keyboard that HIDE_NOT_ALWAYS leaves open because it was shown forced.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void hiddenAcitonBar() {
        // getSupportActionBar returns null when the window has no action bar; in that case nothing
        // happens and mActionBar stays null.
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide(); // 隐藏Action Bar
        }
    }

    protected void showAcitonBar() {
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.show(); // 显示Action Bar
        }
    }

    protected void setActionBar() {
        try {
            // With no action bar, the NullPointerException on the next line is caught and printed
            // and the bar is left unstyled.
            mActionBar = getSupportActionBar();

            mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
            // Turns on the home icon, the Up arrow and the title; elevation 0 removes the bar's
            // shadow.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            mActionBar.setElevation(0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Night state the overlay currently reflects; compared with ThemeUtil.isNight() to detect a
     * switch.
     */
    private boolean mNightModle;
    /**
     * Dim overlay view, created once and reused across night-mode switches.
     */
    private View mNightV;

    /**
     * Re-applies the theme, then touches the overlay only if night mode flipped since the last
     * check. Turning night on reuses or creates the tagged view and adds it unless a view with
     * that tag is already in the decor view; turning it off removes the stored view.
     */
    public void onThemeChange() {
        setTheme(ThemeUtil.getTheme());
        if (mNightModle != ThemeUtil.isNight()) {
            mNightModle = ThemeUtil.isNight();
            if (ThemeUtil.isNight()) {
                if (mNightV == null) {
                    mNightV = new View(this);
                    mNightV.setBackgroundColor(0x4d000000);
                    mNightV.setTag(NIGHT_VIEW_TAG);
                }
                if (getWindow().getDecorView().findViewWithTag(NIGHT_VIEW_TAG) == null) {
                    ((FrameLayout) getWindow().getDecorView()).addView(mNightV);
                }
            } else {
                ((FrameLayout) getWindow().getDecorView()).removeView(mNightV);
            }
        }
    }


    protected Handler mThemeHandler = new Handler();

    /**
     * The last tracked activity is updated immediately and one posted task updates all the others
     * plus the template helper. Clearing pending callbacks first makes rapid repeated calls
     * collapse into a single deferred refresh.
     */
    public void notifyThemeChange() {
        setTheme(ThemeUtil.getTheme());
        ((BaseActivity) sAllActivitys.getLast()).onThemeChange();
        mThemeHandler.removeCallbacksAndMessages(null);
        mThemeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Using size-1 skips the last element, which was already updated above. For
                // example, 3 activities give len 2, refreshing indices 0 and 1; with one activity
                // only the template helper is notified.
                int len = sAllActivitys.size() - 1;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        // Each activity is updated inside its own try, so one failure does not
                        // stop the rest.
                        try {
                            ((BaseActivity) sAllActivitys.get(i)).onThemeChange();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppEngine.getInstance().getTemplateHelper().onThemeChange();
            }
        });


    }

    /**
     * The first call, on KitKat and above, makes the status bar translucent. Only when float_view
     * is given does it add a coloured bar of status-bar height and pad float_view down by that
     * height so its content clears the bar. Once the bar exists, later calls only recolour it.
     */
    public void setStatusViewBackgroundColor(View float_view, @ColorInt int color) {
        if (mTopStatusView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (float_view != null) {
                    int top = createAndAddStatusView(this, color);
                    float_view.setPadding(0, top, 0, 0);
                }
            }
        } else {
            mTopStatusView.setBackgroundColor(color);
        }
    }

    public void setStatusViewBackgroundColor(@ColorInt int color) {
        setStatusViewBackgroundColor(null, color);
    }

    /**
     * When dartmode is true, the status bar is black with default icons; when false, it is white
     * with dark icons. setSystemUiVisibility replaces all earlier flags. Below API 23 nothing
     * changes.
     */
    public void setStatusBarStyle(boolean dartmode) {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            if (dartmode) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.BLACK);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.WHITE);
            }
        }
    }

    public int createAndAddStatusView(Activity activity, int color) {
        // Looks up the platform's status_bar_height dimen by name and converts it to device
        // pixels; for example, a 24dp dimen at density 3.0 gives 72.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        LogTool.e("createStatusView", "statusBarHeight:" + statusBarHeight);
        // Replaces the field on each call; setStatusViewBackgroundColor only calls this while the
        // field is null.
        mTopStatusView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        mTopStatusView.setLayoutParams(params);
        mTopStatusView.setBackgroundColor(color);
        // The decor view keeps the MATCH_PARENT width and status-bar height. With no gravity set,
        // the bar sits at the top edge under the translucent status bar.
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        contentView.addView(mTopStatusView);
        return statusBarHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdvertHelper advertHelper = AppEngine.getInstance().getAdvertHelper();
        // isBacground was set by onStop, so the front listener fires only after the whole app has
        // been in background.
        if (isBacground && CheckClockHeper.homeFrontListener != null)
            CheckClockHeper.homeFrontListener.front();
        // Without an advert helper, neither the advert nor the advertShowFinsh hook runs.
        if (advertHelper == null)
            return;
        boolean firstCome = advertHelper.isFirstCome();
        boolean advertSwitch = advertHelper.getSplashSwitch();
        if (advertSwitch) {

            try {
                int advertTime = advertHelper.getAdvertTime(UCM_ADVERT_SPLASH_BACKGROUND_TIME);
                // Shows the splash on the first start, or on a return from background once the
                // interval has passed and this activity is on top. For example, with an interval
                // of 30, 45 s away shows it and 20 s does not.
                if ((isBacground && shouldShowAdvert(advertTime)) || firstCome) {
                    // In landscape nothing is shown and firstCome is left unchanged, so a later
                    // start tries again.
                    if (isPortrait()) {
                        LogTool.d("current", "切到前台");
                        // On the first start the flag is cleared before showing, so later starts
                        // take the interval path; the close listener routes the advert's end to
                        // advertShowFinsh.
                        if (firstCome)  //首次进入时设置广告关闭回调
                        {
                            advertHelper.setFirstCome(false);
                            advertHelper.setAdvertListener(new AdvertCloseListener() {
                                @Override
                                public void advertFinsh() {
                                    advertShowFinsh();
                                }
                            });
                        }
                        advertHelper.showSplashAdvert(this, firstCome);
                    }

                }
            } catch (Exception e) {
                // Any failure marks no advert as showing, and the subclass still receives the
                // advertShowFinsh hook.
                if (advertHelper != null) {
                    advertHelper.setShowingAd(false);
                }
                advertShowFinsh();
            }
        } else {
            // With splashes switched off, each start while isFirstCome is true clears the showing
            // flag and calls advertShowFinsh directly.
            if (firstCome) {
                if (advertHelper != null) {
                    advertHelper.setShowingAd(false);
                }
                advertShowFinsh();
            }
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Only a whole-app move to background counts, so switching between this app's own
            // activities leaves isBacground false. If the check throws, the previous state is
            // kept.
            if (BaseApplication.isBacground()) {
                isBacground = true;
                lastBacTime = System.currentTimeMillis();
                LogTool.d("current", "切到后台");

            } else
                isBacground = false;
        } catch (Exception e) {

        }

    }

    /**
     * True if a running process with this app's process name has foreground importance.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appInfo : appProcessInfoList) {
            if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appInfo.processName.equals(getApplicationInfo().processName))
                return true;
        }
        return false;
    }

    /**
     * showIntervalTime is in seconds and is compared with the milliseconds since lastBacTime; this
     * activity must also be the task's top. Any exception counts as false.
     */
    public boolean shouldShowAdvert(int showIntervalTime) {
        try {
            long currentTime = System.currentTimeMillis();
            if (showIntervalTime * 1000 <= currentTime - lastBacTime && topActivityIsThis())
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Asks ActivityManager for the topmost task only and compares its top component with this
     * activity's component; an empty list or any error gives false.
     */
    public boolean topActivityIsThis() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
            if (rti.isEmpty()) {
                return false;
            }
            if (((rti.get(0).topActivity).equals(this.getComponentName()))) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 判断当前设备是否是竖屏
     */
    @SuppressLint("NewApi")
    public boolean isPortrait() {

        // Landscape returns false. Any other value returns true only for 1, which is
        // ORIENTATION_PORTRAIT, so undefined or square orientations also give false.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            default:
                return 1 == getResources().getConfiguration().orientation;
        }
        return false;
    }

    public boolean checkPermissions(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array gives true.
        boolean per = true;
        for (String permission : permissions) {
            per &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!per) {
                return false;
            }
        }
        return per;
    }

    /**
     * Requests only the missing permissions. If none are missing, the hook runs at once with every
     * permission in has and an empty wait list (both lists are empty for an empty array).
     * Otherwise the answer arrives later through onRequestPermissionsResult with the same code.
     */
    public void checkPermissions(String[] permissions, int code) {
        List<String> hasList = new ArrayList<>();
        List<String> waitList = new ArrayList<>();
        for (String permission : permissions) {
            boolean per = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (per) {
                hasList.add(permission);
            } else {
                waitList.add(permission);
            }
        }
        if (waitList.isEmpty()) {
            onPermissionsResult(code, hasList, waitList);
        } else {
            ActivityCompat.requestPermissions(this, waitList.toArray(new String[waitList.size()]), code);
        }

    }

    /**
     * Subclass hook, empty by default. has holds the granted permissions and wait holds the rest.
     */
    public void onPermissionsResult(int requestCode, List<String> has, List<String> wait) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rebuilds the same has/wait split from the system's answer, so both request paths hand
        // the hook results of the same shape. A cancelled request yields empty arrays and
        // therefore two empty lists.
        List<String> hasList = new ArrayList<>();
        List<String> waitList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                hasList.add(permission);
            } else {
                waitList.add(permission);
            }
        }
        onPermissionsResult(requestCode, hasList, waitList);
    }

    /**
     * true:表示是响应个推离开APP相关功能
     */
    public void getuiJump(boolean jpush) {
        // Acts only when jpush is true and at most one activity is tracked. It opens page 9
        // through the topic helper with close_advert set to true.
        if (jpush && sAllActivitys != null && sAllActivitys.size() <= 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("close_advert", true);
            AppEngine.getInstance().getTopicHelper().gotoPage(this, 9, bundle);
        }

    }

    /**
     * Request codes 100 to 112 for subclasses; 100 to 108 match BaseFragment's request codes.
     */
    protected static final int REQUEST_CODE_ONE = 100;
    protected static final int REQUEST_CODE_TWO = 101;
    protected static final int REQUEST_CODE_THREE = 102;
    protected static final int REQUEST_CODE_FOUR = 103;
    protected static final int REQUEST_CODE_FIVE = 104;
    protected static final int REQUEST_CODE_SIX = 105;
    protected static final int REQUEST_CODE_SEVEN = 106;
    protected static final int REQUEST_CODE_EIGHT = 107;
    protected static final int REQUEST_CODE_NIGHT = 108;
    protected static final int REQUEST_CODE_TEN = 109;
    protected static final int REQUEST_CODE_ELEVEN = 110;
    protected static final int REQUEST_CODE_TWELVE = 111;
    protected static final int REQUEST_CODE_THIRTEENTH = 112;

    /**
     * 200, 201 and 203 hold the same values as BaseFragment's constants of the same names.
     */
    protected static final int CODE_SEND_TOPIC = 200;
    protected static final int CODE_TOPIC_DETAIL = 201;
    protected static final int CODE_SECOND_COMMENT_DETAIL = 202;
    protected static final int CODE_RESULT_DEL_TOPIC = 203;

    public static final int CODE_GET_VERTIFYCODE = 204;

    /**
     * Dialog codes 1001 to 1004, the same values as in BaseFragment.
     */
    public static final int DIALOG_CODE_ONE = 1001;
    public static final int DIALOG_CODE_TWO = 1002;
    public static final int DIALOG_CODE_THREE = 1003;
    public static final int DIALOG_CODE_FOUR = 1004;

}
