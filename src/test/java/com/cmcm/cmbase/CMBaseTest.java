/*
 * Checks how CMBase creates and keeps its cid. The blocking call creates a cid and stores it in
 * shared preferences and in two files on external storage, and a later process reads it from
 * preferences even with the files gone. When only one file is left, the cid is read from it and
 * copied back to preferences and to the other file. Each file holds a hash followed by the cid,
 * and content with a mismatched hash is refused. In multi-process mode the listener form stores
 * the cid through MultiProcessPrefs instead of PrefsUtils.
 */
package com.cmcm.cmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.cmcm.cmbase.cid.CIDUtils;
import com.cmcm.cmbase.cid.HashUtils;
import com.cmcm.cmbase.cid.MultiProcessPrefs;
import com.cmcm.cmbase.cid.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CMBaseTest {
    private Application app;
    private File sdFile;
    private File androidFile;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // External storage has to read as mounted, or the cid files could not be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        // The two file locations the cid is copied to, one at the storage root and one under
        // Android.
        sdFile = new File(sd, ".qz/.cba.qz");
        androidFile = new File(sd, "Android/.qz/.cba.qz");
    }

    /** CMBase keeps the cid for the life of its process: a new process starts from nothing. */
    private static CMBase newProcess() throws Exception {
        // Clears the private static singleton by reflection so that getInstance builds a fresh
        // instance with no cached cid.
        Field instance = CMBase.class.getDeclaredField("baseSDK");
        instance.setAccessible(true);
        instance.set(null, null);
        return CMBase.getInstance();
    }

    @Test
    public void blockingCmidIsCreatedStoredAndReadBack() throws Exception {
        String cid = newProcess().getCmid(app);
        assertNotNull(cid);
        assertEquals(cid, PrefsUtils.getString(app, "sp_base_cid", null));
        assertEquals(cid, CIDUtils.getFileStr(sdFile));
        assertEquals(cid, CIDUtils.getFileStr(androidFile));

        // Second run: from preferences, even with the files gone.
        assertTrue(sdFile.delete() && androidFile.delete());
        // Both files were deleted above, so the cid can come only from preferences.
        assertEquals(cid, newProcess().getCmid(app));

        // Only the external file left (preferences cleared): the bare cid is read back and copied
        // to preferences and to the other file.
        Files.write(sdFile.toPath(), (HashUtils.hash(cid) + cid).getBytes(StandardCharsets.UTF_8));
        // With preferences cleared, the cid can come only from the file written just above.
        app.getSharedPreferences("cmbase", 0).edit().clear().commit();
        assertEquals(cid, newProcess().getCmid(app));
        assertEquals(cid, PrefsUtils.getString(app, "sp_base_cid", null));
        assertEquals(cid, CIDUtils.getFileStr(androidFile));

        // A file whose hash does not match its cid is not a cid.
        Files.write(sdFile.toPath(), (HashUtils.hash("x") + cid).getBytes(StandardCharsets.UTF_8));
        // The hash of "x" does not match the cid, so the content is refused and null is returned.
        assertNull(CIDUtils.getFileStr(sdFile));
    }

    @Test
    public void listenerCmidInMultiProcessMode() throws Exception {
        CMBase base = newProcess();
        // Multi-process mode is set before the first getCmid so that the cid is stored through
        // MultiProcessPrefs.
        base.setMultiProcess(true);
        final String[] results = new String[2];
        base.getCmid(app, value -> results[0] = value);
        // The listener is called asynchronously, so the test pumps the looper for up to 300 rounds
        // of 10 ms.
        for (int i = 0; i < 300 && results[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(results[0]);
        assertEquals(results[0], MultiProcessPrefs.getString("sp_base_cid", null));
        // In this mode the ordinary preferences stay empty.
        assertNull(PrefsUtils.getString(app, "sp_base_cid", null));

        base.getCmid(app, value -> results[1] = value);
        // The second listener has its answer before getCmid returns, because the cid was already
        // obtained.
        assertEquals(results[0], results[1]);
    }
}
