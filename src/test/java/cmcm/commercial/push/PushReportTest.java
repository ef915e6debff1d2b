/*
 * Checks the body that InternalPushManager.submitInfo sends for one GP-scene item. Device facts
 * sit at the top level, and a single row in datas describes the item, the action and the config
 * id. The item is fetched first, so its fields are whatever the server served. The server keeps
 * each report body in pushReports so the test can parse it.
 */
package cmcm.commercial.push;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import cmcm.commercial.push.entity.InternalDataBean;
import cmcm.commercial.push.entity.Scene;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ksmobile.common.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushReportTest {

    @Test
    public void reportCarriesItemAndDeviceFacts() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        try {
            // A known ANDROID_ID, so the xaid field can be compared exactly.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "a1b2c3");
            final InternalDataBean[] gp = new InternalDataBean[1];
            InternalPushManager.getInstance().getDataForGP((data, code) -> gp[0] = data);
            PushFetchTest.waitFor(() -> gp[0] != null);
            // The second item of the GP scene; the row must carry its resource id, package and
            // urls.
            InternalDataBean.DatasBean item = gp[0].getDatas().get(1);

            final String[] result = new String[1];
            // Action 2 and the bean's config id go into the row as "action" and "config_id". The
            // callback receives the server's answer text.
            InternalPushManager.getInstance().submitInfo(item, Scene.GPSCENE, 2,
                    gp[0].getConfig_id(), r -> result[0] = r);
            PushFetchTest.waitFor(() -> result[0] != null);
            assertEquals("OK", result[0]);

            assertEquals(1, server.pushReports.size());
            JsonObject body = JsonParser.parseString(server.pushReports.get(0)).getAsJsonObject();
            assertEquals("a1b2c3", body.get("xaid").getAsString());
            assertEquals(Build.MODEL, body.get("model").getAsString());
            // Body values are read as strings, so the SDK level is compared as text.
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), body.get("api_level").getAsString());
            assertEquals(1, body.getAsJsonArray("datas").size());
            JsonObject row = body.getAsJsonArray("datas").get(0).getAsJsonObject();
            assertEquals("1002", row.get("resource_id").getAsString());
            assertEquals("2", row.get("action").getAsString());
            assertEquals("com.example.wordtrail", row.get("pkg_name").getAsString());
            assertEquals("market://details?id=com.example.wordtrail", row.get("app_url").getAsString());
            assertEquals("1", row.get("promotion_type").getAsString());
            assertEquals("cp-gp-2", row.get("cpack").getAsString());
            assertEquals("gp-101", row.get("config_id").getAsString());
            // "scenes" holds the GP scene's id, 1, the same id that the fetch in PushFetchTest
            // reports.
            assertEquals("1", row.get("scenes").getAsString());
            assertEquals("51", row.get("product_id").getAsString());
        } finally {
            server.stop();
        }
    }
}
