/*
 * Redirects an activity's exit shared-element mapping to the view at a different position when it
 * comes back from another screen. Two static fields carry state between calls: a finder that maps
 * a position to a View, and a Bundle copied from the returned extras. Callers install the finder,
 * register the callback with setExitCallBackCompat, and store extras with handleReenter before the
 * framework maps shared elements. The callback then uses both values and clears them.
 */
package com.evvenix.support.transition;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evvenix.module.sns.topic.fragment.ViewHDImageFragment;
import com.evvenix.support.component.util.LogTool;

import java.util.List;
import java.util.Map;

public class ImageTransitionUtil {
    private static Fun1<Integer, View> sTransitionViewFinder; // 用于查找转场动画的目标View
    public static Bundle mTmpReenterState;

    public static  void setTransitionViewFinder(Fun1<Integer, View> transitionViewFinder) {
        sTransitionViewFinder = transitionViewFinder;
    }

    @Nullable
    private static View findTransitionView(Integer position) {
        View transitionView = null;
        if (sTransitionViewFinder != null) {
            transitionView = sTransitionViewFinder.call(position);
            sTransitionViewFinder = null;
        }
        return transitionView;
    }

    /**
     *  保存返回时携带的位置信息
     */
    public static void handleReenter(int resultCode, Intent data) {
        LogTool.e("handleReenter","handleReenter");
        // Stores a copy of the extras for the exit callback, which reads it once and then sets it
        // to null.
        mTmpReenterState = new Bundle(data.getExtras());
    }

    /**
     *  返回时将共享元素重新映射到当前位置对应的View
     */
    public static void setExitCallBackCompat(final Activity activity) {
        LogTool.e("setExitCallBackCompat",isTransitionSupported()+"");
        if (isTransitionSupported()) {
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (mTmpReenterState != null) {
                        // Bundle.getInt returns 0 for a missing key, so missing extras make both
                        // positions 0 and nothing is remapped.
                        int startingPosition = mTmpReenterState.getInt("extra_starting_item_position");
                        int currentPosition = mTmpReenterState.getInt("extra_current_item_position");
                        // Equal positions keep the framework's default mapping, and the finder is
                        // not called, so it stays set.
                        if (startingPosition != currentPosition) {
                            String newTransitionName = ViewHDImageFragment.getTransitionName(activity, currentPosition);
                            View newSharedElement = findTransitionView(currentPosition);
                            // If no view is found, the original names and elements stay unchanged.
                            if (newSharedElement != null) {
                                names.clear();
                                names.add(newTransitionName);
                                sharedElements.clear();
                                sharedElements.put(newTransitionName, newSharedElement);
                            }
                        }
                        // Cleared in every branch, so a later transition without fresh extras uses
                        // the default mapping.
                        mTmpReenterState = null;
                    }
                }
            });
        }
    }



    /**
     * @param view 相对于View
     * @param enableRectAlign 宫格情况下是否需要做对齐处理（即拿走第2个，用第3个的View找最终的View）
     */
    public static void setTransitionFinderByItem(View view, final boolean enableRectAlign) {
        ViewParent parent = view.getParent();
        // A finder is installed only when the parent is a ViewGroup; otherwise any finder set
        // earlier stays in place.
        if (parent != null && parent instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) parent;
            ImageTransitionUtil.setTransitionViewFinder(new Fun1<Integer, View>() {
                @Override
                public View call(Integer position) {
                    if(enableRectAlign){
                        // With alignment on, positions 2 and 3 move up by one, so position 3 looks
                        // up child 4 of the parent.
                        if(position == 2 || position == 3) ++position;
                    }
                    return viewGroup.getChildCount() >= position? viewGroup.getChildAt(position):null;
                }
            });
        }
    }

    /**
     * Shared-element callbacks need API 21 (Lollipop), so setExitCallBackCompat does nothing on
     * older devices.
     */
    public static boolean isTransitionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
