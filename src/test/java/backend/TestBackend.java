package backend;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.UserBean;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back end's stand-in in the test's JVM with the test's own data: a resource under backend/ in
 * src/test/resources, or JSON text. It listens on a free port, and the addresses that appConfig.json gave
 * (URLHelper's, on localhost) are moved to it, so tests never meet another server. Stops it after each test,
 * and signs out whoever the test signed in.
 */
public class TestBackend extends ExternalResource {
    private final String data;
    public Backend backend;

    public TestBackend(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws IOException {
        String json = data;
        if (!data.trim().startsWith("{")) {
            try (InputStream in = TestBackend.class.getResourceAsStream("/backend/" + data)) {
                json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            }
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        backend = new Backend(port, json);
        try {
            for (Field field : URLHelper.class.getFields()) {
                if (field.getType() == String.class && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.set(null, ((String) field.get(null)).replaceAll("//localhost:\\d+/", "//localhost:" + port + "/"));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void after() {
        backend.stop();
        AppEngine.getInstance().getUserInfoHelper().logout();
    }

    /** Lets the main looper run in real time until done says so, at most 15 s; answers done's last word. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean result;
        while (!(result = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return result;
    }

    /** Signs in as the app does after a log-in: the user's id and token, kept by the user helper. */
    public static void signIn(String id, String token) {
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id(id);
        user.setToken(token);
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
    }

    /** Touches view as a finger does: down and up at its centre, through its window's root view. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger slowly, through the window, from the middle of area until target is there. */
    public static void dragToMiddle(View area, View target) {
        int[] a = new int[2];
        int[] t = new int[2];
        area.getLocationInWindow(a);
        target.getLocationInWindow(t);
        drag(area, a[1] + area.getHeight() / 2f - (t[1] + target.getHeight() / 2f));
    }

    /** Drags a finger slowly, through the window, from the middle of area by dy pixels down. */
    public static void drag(View area, float dy) {
        int[] a = new int[2];
        area.getLocationInWindow(a);
        float x = a[0] + area.getWidth() / 2f;
        float y = a[1] + area.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            area.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        area.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a TextView under view, it and every view above it visible, holds text. */
    public static boolean shows(View view, String text) {
        return shows(view, shown -> shown.contains(text));
    }

    /** Whether a TextView under view, it and every view above it visible, has a text that passes the test. */
    public static boolean shows(View view, Predicate<String> text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.test(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of the type in view's tree, depth first; or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
