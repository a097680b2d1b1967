package com.tencent.x5gamesdk.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {

    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each install sees the same configuration.
        PluginConfig.getInstance().init(app, app, false, null, null);
        // The file already lies in engine_plugin under files. Installing in place leaves it there
        // and records this directory as the install path.
        dir = new File(app.getFilesDir(), "engine_plugin");
        dir.mkdirs();
    }

    /**
     * The bytes are all zero. Only the length matters here: 64 bytes installs, 0 bytes fails
     * verification.
     */
    private File write(String name, int size) throws IOException {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void installsAPluginWhereItLiesAndTheManagerSeesItInstalled() throws Exception {
        File file = write("engine.dat", 64);
        QBPluginItemInfo info = new QBPluginItemInfo();
        info.fileName = "engine.dat";

        assertTrue(PluginInstaller.installPluginInPlace(app, app, file.getPath(), "com.test.engine", 7, info, null));

        assertEquals(dir.getAbsolutePath(), info.installPath);
        assertEquals(7, PluginVerifier.getInstance().getVersion("com.test.engine"));
        assertEquals(LogTags.STATUS_INSTALLED, LogTags.getInstance(app).getPluginStatus("com.test.engine", 1));
        // the plug-ins table is written in the background
        long end = System.currentTimeMillis() + 5000;
        // The table is written in the background. Polls every 20 ms for up to 5 seconds; the next
        // assert fails if the write never lands.
        while (!PluginInstaller.isPluginInstalled(app, "com.test.engine") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(PluginInstaller.isPluginInstalled(app, "com.test.engine"));
        assertEquals(dir.getAbsolutePath(), PluginDbManager.getInstance(app).getPluginItem("com.test.engine").unzipPath);
    }

    @Test
    public void anEmptyPluginFileFailsVerificationAndIsNotInstalled() throws Exception {
        File file = write("broken.dat", 0);
        QBPluginItemInfo info = new QBPluginItemInfo();
        info.fileName = "broken.dat";

        assertFalse(PluginInstaller.installPluginInPlace(app, app, file.getPath(), "com.test.broken", 2, info, null));

        // The status only has to differ from installed. Which failure status is set is not fixed.
        assertTrue(LogTags.getInstance(app).getPluginStatus("com.test.broken", 1) != LogTags.STATUS_INSTALLED);
        assertFalse(PluginInstaller.isPluginInstalled(app, "com.test.broken"));
    }
}
