/*
 * Checks GameCatalog's thirteen games. Each url is a distinct key of gamesByUrl, and each
 * resolvedUrl keeps its url's path but takes its host from HttpManager's server property.
 */
package cmcm.commercial.game;

import static org.junit.Assert.assertEquals;

import com.ksmobile.common.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class GameCatalogTest {
    @Test
    public void listsThirteenGamesWithResolvedUrls() throws Exception {
        // Set before GameCatalog is read, so the resolved urls carry this host.
        System.setProperty(HttpManager.SERVER_PROPERTY, "http://127.0.0.1:8765");
        assertEquals(13, GameCatalog.games.size());
        assertEquals(13, GameCatalog.gamesByUrl.size());
        for (GameCatalog.GameInfo game : GameCatalog.games) {
            URI resolved = new URI(game.resolvedUrl);
            assertEquals(game.title, "127.0.0.1", resolved.getHost());
            assertEquals(game.title, new URI(game.url).getPath(), resolved.getPath());
            assertEquals(game, GameCatalog.gamesByUrl.get(game.url));
        }
    }
}
