package com.tencent.mtt.game.internal.h5cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.webengine.GamePlayerWebViewClient;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A game url is served from the unpacked package only when it lies under one of the game's
 * resource roots and the file is on the package's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class H5GameResCacheTest {

    @Test
    public void urlUnderRootIsServedOnlyWhenListed() throws Exception {
        TbsEnvironment.init(RuntimeEnvironment.getApplication());
        H5GameResCache cache = H5GameResCache.getInstance();
        ArrayList<String> roots = new ArrayList<String>();
        roots.add("https://res.example/g1");
        cache.setUrlPrefixes("g1", roots);
        File listed = new File(cache.getCacheDir("g1") + "img/a.png");
        listed.getParentFile().mkdirs();
        listed.createNewFile();
        new File(cache.getCacheDir("g1") + "img/b.png").createNewFile();
        cache.addResourceFiles("g1", Collections.singleton("img/a.png"));

        assertEquals(listed.getAbsolutePath(),
                cache.getResourceFile("https://res.example/g1/img/a.png?v=2", "g1").getAbsolutePath());
        assertNull(cache.getResourceFile("https://res.example/g1/img/b.png", "g1"));
        assertNull(cache.getResourceFile("https://other.example/g1/img/a.png", "g1"));
        assertNull(cache.getResourceFile("https://res.example/g1/img/a.png", "g2"));
    }

    @Test
    public void quietPreloadReportsOnceThePackageIsVerified() {
        TbsEnvironment.init(RuntimeEnvironment.getApplication());
        H5GameResPackage pkg = H5GameResPackage.getInstance(RuntimeEnvironment.getApplication(), "g3", "main");
        pkg.index.version = 7;
        pkg.setState(H5GameResPackage.MSG_FILE_READY);
        final List<Object> results = new ArrayList<Object>();
        new GamePlayerWebViewClient(null).preloadResources(RuntimeEnvironment.getApplication(), "g3", "main", true,
                new ValueCallback<Object>() {
                    @Override
                    public void onReceiveValue(Object value) {
                        results.add(value);
                    }
                });

        new StatusHandler(pkg, Looper.getMainLooper()).sendEmptyMessage(H5GameResPackage.MSG_PACKAGE_VERIFIED);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("{\"result\":0,\"version\":7}", results.get(0).toString());
    }
}
