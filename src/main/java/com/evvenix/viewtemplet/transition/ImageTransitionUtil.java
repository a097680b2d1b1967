/*
 * Keeps a shared-element image transition pointed at the right view when the user comes back from
 * a full-size image screen on a different item than the one first opened. A caller sets a one-shot
 * finder that turns a position into a view. handleReenter stores the returning intent's extras.
 * The exit callback from setExitCallBackCompat then reads those extras, remaps the shared element
 * and clears the stored state. Both pieces of state are static, so every activity that uses this
 * class shares them.
 */
package com.evvenix.viewtemplet.transition;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evvenix.viewtemplet.ui.fragment.ViewHDImageFragment;

import java.util.List;
import java.util.Map;

public class ImageTransitionUtil {
    /**
     * Cleared after its first use, so each return transition needs a new finder.
     */
    private static Fun1<Integer, View> sTransitionViewFinder;
    /**
     * Holds the returned extras; the exit callback sets it back to null, so it applies to one
     * mapping only.
     */
    public static Bundle mTmpReenterState;

    public static void setTransitionViewFinder(Fun1<Integer, View> finder) {
        sTransitionViewFinder = finder;
    }

    @Nullable
    private static View findTransitionView(Integer currentPosition) {
        View view = null;
        if (sTransitionViewFinder != null) {
            view = sTransitionViewFinder.call(currentPosition);
            sTransitionViewFinder = null;
        }
        return view;
    }

    /**
     * Must run before the exit shared-element mapping, because the callback does nothing while
     * this bundle is null.
     */
    public static void handleReenter(Activity activity, int code, Intent data) {
        mTmpReenterState = new Bundle(data.getExtras());
    }

    public static void setExitCallBackCompat(final Activity activity) {
        if (isTransitionSupported()) {
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (ImageTransitionUtil.mTmpReenterState != null) {
                        int startingPosition = ImageTransitionUtil.mTmpReenterState.getInt("extra_starting_item_position");
                        int currentPosition = ImageTransitionUtil.mTmpReenterState.getInt("extra_current_item_position");
                        // If the user ends on the same item, the default mapping is kept.
                        // Otherwise, for example with start 0 and current 3, the names and views
                        // are replaced with item 3's transition name and view.
                        if (startingPosition != currentPosition) {
                            String newTransitionName = ViewHDImageFragment.getTransitionName(activity, currentPosition);
                            View newSharedElement = ImageTransitionUtil.findTransitionView(currentPosition);
                            if (newSharedElement != null) {
                                names.clear();
                                names.add(newTransitionName);
                                sharedElements.clear();
                                sharedElements.put(newTransitionName, newSharedElement);
                            }
                        }

                        ImageTransitionUtil.mTmpReenterState = null;
                    }
                }

            });
        }

    }

    public static void setTransitionFinderByItem(final View view) {
        ViewParent parent = view.getParent();
        if (parent != null && (ViewGroup.class.isInstance(parent))) {
            final ViewGroup viewGroup = (ViewGroup) parent;
            setTransitionViewFinder(new Fun1<Integer, View>() {
                @Override
                public View call(Integer currentPosition) {
                    // Treats the position as a child index of the clicked view's parent;
                    // ViewGroup.getChildAt gives null for an index past the last child.
                    if (viewGroup.getChildCount() >= currentPosition) {
                        return viewGroup.getChildAt(currentPosition);
                    }

                    return null;
                }
            });
        }

    }

    /**
     * Shared-element activity transitions need API 21 (Lollipop) or later.
     */
    public static boolean isTransitionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
