package game.gametang.poe.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the header image of a collapsing toolbar reach under a transparent status bar, while the
 * toolbar itself stays below it.
 */
public class MDStatusBarCompat {

    public static void setCollapsingToolbar(Activity activity, CoordinatorLayout coordinatorLayout,
                                            AppBarLayout appBarLayout, View imageLayout, Toolbar toolbar) {
        // Before KitKat the status bar cannot be see-through, so the layout is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets the content start under the status bar; LAYOUT_STABLE keeps
            // the insets steady when bars hide or show.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // With fitsSystemWindows off, none of these views takes the status bar as padding, so the
        // image reaches the top of the screen.
        coordinatorLayout.setFitsSystemWindows(false);
        appBarLayout.setFitsSystemWindows(false);
        imageLayout.setFitsSystemWindows(false);
        int statusBarHeight = getStatusBarHeight(activity);
        // Only the toolbar moves down, by the bar height, to sit below the bar; a second call
        // moves it down again.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // Only a fixed height grows: wrap_content and match_parent are negative and size
        // themselves.
        if (toolbar.getLayoutParams() != null && toolbar.getLayoutParams().height > 0) {
            toolbar.getLayoutParams().height += statusBarHeight;
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the resource is missing, which leaves the toolbar where it was.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
