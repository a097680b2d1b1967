package com.torlavio.pathofexile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.h5game.sdk.DebugUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the Application from the manifest, starts the launcher (or the activity named by
 * -Dactivity, with string extras from -Dextras=key=value,key=value), signed in as -Duser=id:token where given,
 * on a device whose external storage is mounted, in the game service environment -Denv (0, 1 or 2), lets the
 * main looper run, follows each activity that the screen starts, and writes a PNG of the last screen (-Dout) and
 * the texts shown on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    /**
     * Lets the screen run outside a build tool. Each failure's trace is printed, and the exit code
     * is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("activity", "com.torlavio.pathofexile.AppFlashActivity"));
        String extras = System.getProperty("extras", "");
        // Pairs are split on commas. A pair with no '=' or with '=' first (an empty key) is
        // skipped. The value keeps any later '=', so "a=b=c" gives key "a" and value "b=c". An
        // empty property yields one empty pair, which is skipped.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // A value that is not a number throws NumberFormatException.
        long idleMs = Long.parseLong(System.getProperty("idle", "3000"));
        // External storage must read as mounted before the first activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DebugUtils.switchEnv(RuntimeEnvironment.getApplication(), Integer.parseInt(System.getProperty("env", "0")));
        // Only an exact id:token signs in. A token that itself contains ':' splits into more than
        // two parts and signs in nobody.
        String[] user = System.getProperty("user", "").split(":");
        if (user.length == 2) {
            TestBackend.signIn(user[0], user[1]);
        }
        Activity activity = null;
        // Follows at most 5 activities, so a screen that keeps starting others still ends. The
        // intent is never null on the first pass, so activity is always set after the loop.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("START " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            runFor(idleMs);
            // The second wait runs only when a page was finished, giving the page callbacks' work
            // time to reach the screen.
            if (finishPageLoads(activity.getWindow().getDecorView())) {
                runFor(idleMs);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build. It is printed and ends the
            // chain.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("STARTS " + intent);
                intent = null;
            }
        }
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360dp x 640dp screen at xhdpi's factor 2, about 720 x 1280 pixels.
        // Native graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("out", "target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + " -> " + out);
        printTexts(root);
    }

    /** Lets the main looper run in real time, so that the back end's replies reach the screen. */
    private static void runFor(long ms) throws InterruptedException {
        // Counts wall-clock time. Each pass advances the looper 50 ms and sleeps 50 ms, so work
        // from other threads has time to post back.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Robolectric's WebView loads nothing: as a browser would, tell the client of each WebView that has been given
     * a page that the page has started and finished. Answers whether there was one.
     */
    private static boolean finishPageLoads(View view) {
        boolean any = false;
        // Only WebViews that have both a loaded URL and a client get the callbacks. The favicon
        // passed is null.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null
                && shadowOf((WebView) view).getWebViewClient() != null) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            any = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Uses |= so the walk goes on after a hit, and every WebView in the tree is
                // finished.
                any |= finishPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
        return any;
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
