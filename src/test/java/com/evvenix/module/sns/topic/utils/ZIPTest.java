package com.evvenix.module.sns.topic.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

/** A downloaded face package is unpacked next to the zip, folders included. */
public class ZIPTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void facePackageUnpacksWithItsFolders() throws Exception {
        File dir = tmp.newFolder("faces");
        File zip = new File(dir, "pkg.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A directory entry precedes its file, so the folder must be created as a directory, not
        // written as a file.
        out.putNextEntry(new ZipEntry("pkg/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry("pkg/smile.png"));
        out.write("smile".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        // A top-level entry beside the folder checks that files outside "pkg/" land at the root.
        out.putNextEntry(new ZipEntry("config.json"));
        out.write("{}".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();

        // The target is the zip's own folder with a trailing separator. Entries are expected at
        // that folder plus their names.
        ZIP.UnZipFolder(zip.getPath(), dir.getPath() + "/");

        assertEquals("smile", new String(Files.readAllBytes(new File(dir, "pkg/smile.png").toPath()), StandardCharsets.UTF_8));
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "config.json").toPath()), StandardCharsets.UTF_8));
    }
}
