package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * Opening and closing screens. A screen named by class name is opened in this app's package;
 * a Bundle given is put into the Intent's extras; a request code opens it for a result.
 */
public class ActivityUtils {

    public static void next(Activity from, Class<?> cls) {
        // A null Bundle adds no extras.
        next(from, cls, null);
    }

    public static void next(Activity from, Class<?> cls, Bundle data) {
        from.startActivity(intent(from, cls, data));
    }

    public static void next(Activity from, Class<?> cls, int requestCode) {
        next(from, cls, null, requestCode);
    }

    public static void next(Activity from, Class<?> cls, Bundle data, int requestCode) {
        // A negative requestCode asks for no result, so this behaves as a plain start.
        from.startActivityForResult(intent(from, cls, data), requestCode);
    }

    public static void next(Activity from, String className, Bundle data) {
        // The class is looked up in this app's package. A name not declared in the manifest fails
        // when started.
        from.startActivity(intent(from, className, data));
    }

    public static void next(Activity from, String className, Bundle data, int requestCode) {
        from.startActivityForResult(intent(from, className, data), requestCode);
    }

    public static void next(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    public static void next(Activity from, Intent intent, int requestCode) {
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen with a shared-element move of view, named transitionName, where the system
     * has it; a plain start elsewhere.
     */
    public static void nextWithTransition(Activity from, Intent intent, View view, String transitionName) {
        // -1 as the request code means no result comes back, so this is a plain start with
        // options.
        nextWithTransition(from, intent, view, transitionName, -1);
    }

    public static void nextWithTransition(Activity from, Intent intent, View view, String transitionName, int requestCode) {
        Bundle options = null;
        // Scene transitions exist from Lollipop on. Below that, or with no view, the options stay
        // null and the screen opens without the shared-element move.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(from, view, transitionName).toBundle();
        }
        ActivityCompat.startActivityForResult(from, intent, requestCode, options);
    }

    public static void nextWithTransition(Activity from, String className, Bundle data, View view, String transitionName) {
        // This overload has no request-code form. It always starts with -1.
        nextWithTransition(from, intent(from, className, data), view, transitionName);
    }

    public static void goBack(Activity activity) {
        activity.finish();
    }

    /**
     * Finishes the screen, handing resultCode and the data back to the one that opened it.
     */
    public static void goBackWithResult(Activity activity, int resultCode, Bundle data) {
        // An Intent is sent even without data, so the opener receives non-null data.
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtras(data);
        }
        // The result must be set before finish, or it is not delivered.
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    private static Intent intent(Activity from, Class<?> cls, Bundle data) {
        Intent intent = new Intent(from, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }

    private static Intent intent(Activity from, String className, Bundle data) {
        Intent intent = new Intent();
        intent.setClassName(from, className);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }
}
