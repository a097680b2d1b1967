/*
 * Keeps an in-memory day/night flag and, while night is on, lays a translucent black overlay over
 * activities whose simple class name is in a fixed set. The other methods apply one background
 * resource, background colour or image resource to several views at once. The views are passed
 * directly or looked up by id under a parent, and these methods ignore the night flag.
 */
package com.evvenix.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

/**
 * 日间/夜间模式管理
 */
public class DayNightManager {

    /**
     * ARGB colour: alpha 0x99 (153 of 255, about 60% opaque) over black.
     */
    public static final int NIGHT_BACKGROUND = 0x99000000;

    /**
     * Not persisted: setIsNight and saveTheme both only change this static, so it starts as false
     * in each new process.
     */
    private static boolean isNight = false;

    /**
     * Matched against getSimpleName, so the package is ignored and a subclass with a different
     * name gets no overlay.
     */
    private static Set<String> activitySet = new HashSet<>();

    static {
        // 夜间模式下需要加遮罩的Activity
        activitySet.add("ChangeVideoDownloadPathActivity");
        // 游戏管理
        activitySet.add("GameManagerActivity");
        // 视频管理
        activitySet.add("VideoDownloadManagerFolderActivity");
    }

    public static boolean isNight() {
        return isNight;
    }

    public static void setIsNight(boolean isNight) {
        DayNightManager.isNight = isNight;
    }

    public static void saveTheme(boolean isNight) {
        DayNightManager.isNight = isNight;
    }

    /**
     * Each call adds another overlay, so calling it twice on one activity darkens it further. The
     * decor view is cast to FrameLayout, where a view added without layout params fills the whole
     * frame.
     */
    public static void setThemeView(Activity activity) {
        if (!isNight || activity == null) {
            return;
        }
        String simpleName = activity.getClass().getSimpleName();
        if (activitySet.contains(simpleName)) {
            View view = new View(activity);
            view.setBackgroundColor(NIGHT_BACKGROUND);
            ((FrameLayout) activity.getWindow().getDecorView()).addView(view);
        }
    }

    /**
     * 设置背景资源
     *
     * @param dayRes
     *            背景资源
     * @param views
     *            视图
     */
    public static void setBackgroundResource(int dayRes, View... views) {
        // Every element must be non-null. A null one throws and stops the loop part way, leaving
        // the earlier views already changed.
        for (int i = 0; i < views.length; i++) {
            View myView = views[i];
            myView.setBackgroundResource(dayRes);
        }
    }

    /**
     * 设置背景资源
     *
     * @param dayRes
     *            背景资源
     * @param view
     *            一组视图的父视图
     * @param viewIds
     *            一组视图的id
     */
    public static void setBackgroundResource(int dayRes, View view,
            int... viewIds) {
        // findViewById returns null for an id that is not under view, which throws here; views
        // handled before it keep their new background.
        for (int i = 0; i < viewIds.length; i++) {
            View child = view.findViewById(viewIds[i]);
            child.setBackgroundResource(dayRes);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param dayRes
     *            背景颜色
     * @param views
     *            视图
     */
    public static void setBackgroundColor(int dayRes, View... views) {
        for (int i = 0; i < views.length; i++) {
            View myView = views[i];
            myView.setBackgroundColor(dayRes);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param dayRes
     *            背景颜色
     * @param view
     *            一组视图的父视图
     * @param viewIds
     *            一组视图的id
     */
    public static void setBackgroundColor(int dayRes, View view,
            int... viewIds) {
        for (int i = 0; i < viewIds.length; i++) {
            View child = view.findViewById(viewIds[i]);
            child.setBackgroundColor(dayRes);
        }
    }

    /**
     * 设置图片资源
     *
     * @param dayRes
     *            图片资源
     * @param view
     *            一组视图的父视图
     * @param viewIds
     *            一组ImageView的id
     */
    public static void setImageResource(int dayRes, View view,
            int... viewIds) {

        // Each id must name an ImageView, or the cast throws ClassCastException.
        for (int i = 0; i < viewIds.length; i++) {
            ImageView child = (ImageView) view.findViewById(viewIds[i]);
            child.setImageResource(dayRes);
        }
    }



}
