/*
 * Checks that the junk scan sizes each installed app's cache folder and the leftover folders of
 * apps no longer installed, and that clean deletes just those folders. Files are made at given
 * sizes under external storage, the scan's list is passed to clean, and storage is checked
 * afterwards.
 */
package com.renrafen.lib.systemcleaner.module.cache;

import static com.renrafen.launcher.start.ShadowDeviceActivityManager.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.renrafen.lib.systemcleaner.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JunkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A file of that size on external storage, its folders made. */
    public static File file(String path, long bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    @Test
    public void scanFindsAppCachesAndLeftoversAndCleanDeletesThem() throws Exception {
        install(app, "com.example.chat", "Chat", 10001);
        file("Android/data/com.example.chat/cache/a.tmp", 3000);
        file("Android/data/com.example.chat/cache/img/b.jpg", 1000);
        // Outside the cache folder, so it is neither counted nor deleted.
        File kept = file("Android/data/com.example.chat/files/notes.db", 500);
        // A file directly under Android/data belongs to no app and is kept.
        file("Android/data/.nomedia", 10);
        // com.example.gone is not installed, so its data and obb folders count as leftovers: 1500
        // + 2000 = 3500.
        file("Android/data/com.example.gone/files/x", 1500);
        file("Android/obb/com.example.gone/main.obb", 2000);

        Recorder<AppJunk, Long> scan = new Recorder<>();
        JunkManager.getInstance(app).scan(app, scan, scan, null);
        scan.await();
        // Index 5 follows scanStart and two itemStart/itemEnd pairs; 7500 is Chat's 3000 + 1000 of
        // cache plus the 3500 left over.
        assertEquals("scanFinish 2 7500 [" + scan.found.get(0) + ", " + scan.found.get(1) + "]", scan.events.get(5));
        assertEquals("Chat", scan.found.get(0).getAppName());
        assertEquals(4000, scan.found.get(0).getDataCacheSize());
        // A leftover carries its package name as the app name.
        assertEquals("com.example.gone", scan.found.get(1).getAppName());
        assertEquals(3500, scan.found.get(1).getDataCacheSize());
        assertNotNull(scan.found.get(1).getAppIcon());

        Recorder<AppJunk, Long> clean = new Recorder<>();
        JunkManager.getInstance(app).clean(app, scan.found, clean, null);
        // Index 3 follows execStart and one exec line for each of the two entries.
        assertEquals("execFinish 2 7500 7500", clean.await().get(3));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.chat/cache").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.example.gone").exists());
        assertTrue(kept.exists() && new File(Environment.getExternalStorageDirectory(), "Android/data/.nomedia").exists());
    }

    @Test
    public void anEmptyScanFinishesWithNothing() throws Exception {
        Recorder<AppJunk, Long> scan = new Recorder<>();
        JunkManager.getInstance(app).scan(app, scan, scan, null);
        // With no files the scan emits no item lines, only the start, finish, result and complete.
        assertEquals(Arrays.asList("scanStart", "scanFinish 0 0 []", "success []", "complete"), scan.await());
        assertEquals(Collections.emptyList(), scan.found);
    }
}
