/*
 * Checks InternalPushManager's scene fetches against a StandInServer that answers from files in
 * StandInServer.dataDir. It covers the keyboard-scene preload and its cached data, the rotating
 * item index, the GP scene fetch, the push switch, and the codes that failures answer with.
 * Fetches finish on other threads and may post to the main looper, so waitFor polls while idling
 * it. tearDown undoes what tests change: the server, the data directory and the switch.
 */
package cmcm.commercial.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cmcm.commercial.push.entity.InternalDataBean;
import cmcm.commercial.push.entity.Scene;

import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushFetchTest {
    private StandInServer server;
    /**
     * Kept so tearDown can restore it after a test points the server at a temporary directory.
     */
    private final File dataDir = StandInServer.dataDir;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        StandInServer.dataDir = dataDir;
        RemoteConfig.setPushSwitch(1);
    }

    /**
     * Unlike PremiumTests.waitFor, this fails with "timed out" after 10 s and idles the looper
     * after each 10 ms sleep. PushReportTest reuses it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Fetches one scene through getDataForGP and answers [data, code]. */
    private Object[] fetchGp() throws InterruptedException {
        final Object[] result = new Object[2];
        InternalPushManager.getInstance().getDataForGP((data, code) -> {
            result[0] = data;
            result[1] = code;
        });
        // Waits on the code only, because failures answer with null data.
        waitFor(() -> result[1] != null);
        return result;
    }

    @Test
    public void preloadFillsKeyboardCacheAndIndexCycles() throws Exception {
        InternalPushManager manager = InternalPushManager.getInstance();
        manager.preLoadDataForKeyboardScene();
        waitFor(() -> manager.getDataForKeyboardScene() != null);

        InternalDataBean data = manager.getDataForKeyboardScene();
        assertEquals(2, data.getSceneID());
        assertEquals("kb-201", data.getConfig_id());
        assertEquals(3, data.getDatas().size());
        assertEquals(2001, data.getDatas().get(0).getId());
        assertEquals("com.ksmobile.h5", data.getDatas().get(1).getIntentAction());
        // the next request for the scene sends the update time of what is cached
        assertEquals(1765843200L, Scene.KEYBOARDSETTINGS.getUpdateTime());

        // getIndex answers its current position and moves on modulo the three items. Starting at 1
        // it answers 1, 2, 0, 1. The starting point depends on earlier calls on the shared
        // singleton.
        int first = manager.getIndex();
        assertEquals((first + 1) % 3, manager.getIndex());
        assertEquals((first + 2) % 3, manager.getIndex());
        assertEquals(first, manager.getIndex());

        // Only the requested scene comes back: the GP scene's own data.
        Object[] gp = fetchGp();
        assertEquals(2, gp[1]);
        assertEquals(1, ((InternalDataBean) gp[0]).getSceneID());
        assertEquals("Block Puzzle Garden", ((InternalDataBean) gp[0]).getDatas().get(0).getTitle());

        RemoteConfig.setPushSwitch(0);
        assertNull(manager.getDataForKeyboardScene());
    }

    @Test
    public void failuresAnswerCodesAndKeepTheCache() throws Exception {
        InternalPushManager manager = InternalPushManager.getInstance();
        manager.preLoadDataForKeyboardScene();
        waitFor(() -> manager.getDataForKeyboardScene() != null);

        // A scene the server has no data for: empty resource, code 1.
        final Object[] theme = new Object[2];
        manager.getDataForThemeCenter((data, code) -> {
            theme[0] = data;
            theme[1] = code;
        });
        waitFor(() -> theme[1] != null);
        assertNull(theme[0]);
        assertEquals(1, theme[1]);

        File dir = Files.createTempDirectory("push").toFile();
        // Later fetches read push.json from this directory, so each write below sets the next
        // answer.
        StandInServer.dataDir = dir;
        File file = new File(dir, "push.json");
        // msgcode not 0: code 1.
        Files.write(file.toPath(), "{\"msgcode\":5,\"resource\":[]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, fetchGp()[1]);
        // Items that do not parse: code 3.
        Files.write(file.toPath(), ("{\"msgcode\":0,\"resource\":[{\"scene_id\":\"1\",\"datas\":\"x\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(3, fetchGp()[1]);
        // No server: code 3.
        server.stop();
        Object[] failed = fetchGp();
        assertNull(failed[0]);
        assertEquals(3, failed[1]);

        // None of the failed fetches changed the keyboard cache: it still holds the three
        // preloaded items.
        assertEquals(3, manager.getDataForKeyboardScene().getDatas().size());
    }
}
