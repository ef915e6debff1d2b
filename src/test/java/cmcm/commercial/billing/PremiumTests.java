/*
 * A JUnit rule for the premium-screen tests, plus static helpers they share. before() starts a
 * StandInServer, points HttpManager's server property at it, resets billing and accounts, and
 * releases the ad loader. Screens opened through open() are recorded in a static list, so after()
 * can take each through pause, stop and destroy before stopping the server. waitFor and idle let a
 * test wait on other threads while running the main looper.
 */
package cmcm.commercial.billing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.inputmethod.latin.ad.AdMobLoader;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.diy.DiyActivity;
import com.ksmobile.common.http.HttpManager;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The premium screens' tests' rule (start, end) and helpers. */
public class PremiumTests extends ExternalResource {
    /**
     * Static so the static open() can record controllers. after() empties it, so each test sees
     * only its own screens.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    public static StandInServer server;

    /**
     * The stand-in server up, nothing owned, the start's store connection up, the account receiver
     * on this test's Android (AccountManager outlives the test that made it), a new ad loader.
     */
    @Override
    protected void before() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        ShadowLooper.idleMainLooper();
        BillingClient.clearPurchasesForTest();
        AccountManager manager = AccountManager.getInstance();
        for (Account account : manager.getAccounts()) {
            account.setValue(false);
        }
        manager.unRegisterAccountChangeReceiver();
        manager.registerAccountChangeReceiver();
        // Released at the start too, in case an ad loader from an earlier test is still held.
        AdMobLoader.getInstance().release(ServiceLocator.getInstance().getContext());
    }

    /** Ends the screens the test opened and the ad loader the DIY screen made, for later tests. */
    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        server.stop();
        AdMobLoader.getInstance().release(ServiceLocator.getInstance().getContext());
    }

    /** Starts a screen up to resumed. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The grid of the DIY screen of a category. */
    public static RecyclerView openDiy(String category, int index) {
        DiyActivity screen = open(DiyActivity.class, new Intent(ServiceLocator.getInstance().getContext(),
                DiyActivity.class).putExtra("category_id", category).putExtra("category_index", index));
        return (RecyclerView) screen.findViewById(R.id.diy_bg_grid);
    }

    /** Waits up to 5 s for work on other threads, running the main looper meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        boolean met;
        // The condition is called at least once and its last result is kept in met, so a condition
        // that turns true at the deadline still passes.
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(met);
    }

    /** Runs the main looper for 0.2 s, for answers still on their way. */
    public static void idle() throws InterruptedException {
        // 20 rounds of a looper run and a 10 ms sleep give about 200 ms.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
