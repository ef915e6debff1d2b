package cmcm.commercial.billing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.ksmobile.common.http.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Helpers of the premium screens' tests. */
public class PremiumTests {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen up to resumed; closeAll ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends the screens a test opened, so none of them hears a later test's account changes. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Nothing owned, the start's store connection up, and the account receiver on this test's
     * Android (the AccountManager singleton outlives the test that made it).
     */
    public static void startUnpaid() {
        ShadowLooper.idleMainLooper();
        BillingClient.clearPurchasesForTest();
        AccountManager manager = AccountManager.getInstance();
        for (Account account : manager.getAccounts()) {
            account.setValue(false);
        }
        manager.unRegisterAccountChangeReceiver();
        manager.registerAccountChangeReceiver();
    }

    /** The stand-in server, every server address pointed at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        return server;
    }

    /** Waits up to 5 s for work on other threads, running the main looper meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(met);
    }
}
