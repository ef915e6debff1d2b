package panda.keyboard.emoji.commercial;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.http.HttpManager;

/**
 * The app's commercial switches and reports.
 */
public class CommercialManager {
    private static final CommercialManager INSTANCE = new CommercialManager();

    public static CommercialManager getInstance() {
        return INSTANCE;
    }

    /** Reports one row (key/value pairs) to a table. */
    public void report(boolean force, String table, String... keyValues) {
        InfocReporter.report(force, table, keyValues);
    }

    /**
     * The address to open for a catalog game url (the server setting applies). Needs nothing
     * set up, so GameCatalog's static initializer may call it.
     */
    public String getGameUrl(String url) {
        return HttpManager.resolveUrl(url);
    }
}
