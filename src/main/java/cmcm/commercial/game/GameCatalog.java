/*
 * Builds a fixed, in-memory game catalogue when the class is first loaded. The static block fills
 * games in display order and gamesByUrl keyed by each entry's raw url, and both hold the same
 * GameInfo objects. Each resolvedUrl is computed once from CommercialManager at that moment.
 * CommercialManager.getInstance() must therefore be usable before anything touches this class, and
 * later changes in what getGameUrl returns are not picked up.
 */
package cmcm.commercial.game;

import android.support.annotation.DrawableRes;
import android.support.v4.util.ArrayMap;

import cmcm.commercial.R;
import panda.keyboard.emoji.commercial.CommercialManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameCatalog {

    /**
     * Mutable record for one game. Readers share these instances, so writing a field changes it in
     * both games and gamesByUrl.
     */
    public static class GameInfo {
        public String title;
        @DrawableRes
        public int coverRes;
        /**
         * Raw address exactly as written in the static block. This, not resolvedUrl, is the
         * gamesByUrl key.
         */
        public String url;
        @DrawableRes
        public int shortcutRes;
        /**
         * Result of CommercialManager.getGameUrl(url), filled once during class initialisation.
         */
        public String resolvedUrl;
    }

    /**
     * Thirteen entries in insertion order. It is a plain ArrayList that nothing here makes
     * read-only.
     */
    public static final List<GameInfo> games = new ArrayList<>();
    /**
     * ArrayMap lookups compare whole strings, so the scheme and trailing slash must match. For
     * example, the PIANO TILES entry uses http with a trailing slash and CAR GAME uses http
     * without one. A repeated url would replace the map value while the list kept both entries.
     */
    public static final Map<String, GameInfo> gamesByUrl = new ArrayMap<>();

    static {
        // One variable is reused, but each entry gets a fresh GameInfo before its fields are set.
        // Reusing a single object would leave every list slot and map value pointing at the last
        // game.
        GameInfo gameInfo;
        gameInfo = new GameInfo();
        gameInfo.title = "Prison Break";
        gameInfo.coverRes = R.drawable.prison_break;
        gameInfo.url = "https://instantgames.example/publish/breakprison/index.html";
        // The first five entries use one drawable for both cover and shortcut; the rest have
        // separate shortcut icons.
        gameInfo.shortcutRes = R.drawable.prison_break;
        // Runs during class initialisation. If getGameUrl throws, GameCatalog fails to initialise
        // and every later access to the class fails too.
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "Space Blaze";
        gameInfo.coverRes = R.drawable.space_blaze;
        gameInfo.url = "https://instantgames.example/publish/orangegame/space_blaze/index.html";
        gameInfo.shortcutRes = R.drawable.space_blaze;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "Jelly Madness";
        gameInfo.coverRes = R.drawable.jelly_madness;
        gameInfo.url = "https://instantgames.example/publish/orangegame/jelly_madness_2/index.html";
        gameInfo.shortcutRes = R.drawable.jelly_madness;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "PIANO TILES";
        gameInfo.coverRes = R.drawable.piano_center;
        gameInfo.url = "http://instantgames.example/publish/pianotile/";
        gameInfo.shortcutRes = R.drawable.piano_center;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "CAR GAME";
        gameInfo.coverRes = R.drawable.car_game_cover;
        gameInfo.url = "http://instantgames.example/publish/driftking";
        gameInfo.shortcutRes = R.drawable.car_game_cover;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "FLIPPING GUN SIMULATOR";
        gameInfo.coverRes = R.drawable.icon_game_cover_flipping_gun_simulator;
        gameInfo.url = "https://html5.gamedistribution.com/e61fa0cf6879468b88f3bf799d72d65c/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_flipping_gun_simulator;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "BOTTLE SHOOT";
        gameInfo.coverRes = R.drawable.icon_game_cover_bottle_shoot;
        gameInfo.url = "https://html5.gamedistribution.com/cda5b68dd78444f8a6707ada1d70121e/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_bottle_shoot;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "KNIFE SHOOTER";
        gameInfo.coverRes = R.drawable.icon_game_cover_knife_shooter;
        gameInfo.url = "https://html5.gamedistribution.com/853477bb675d4295bab5145757864c41/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_knife_shooter;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "ENDLESS NEON";
        gameInfo.coverRes = R.drawable.icon_game_cover_endless_neon;
        gameInfo.url = "https://html5.gamedistribution.com/31377683ebcf4d80802e288bb514723e/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_endless_neon;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "FLAPPY COLOR BIRDS";
        gameInfo.coverRes = R.drawable.icon_game_cover_flappy_color_birds;
        gameInfo.url = "https://html5.gamedistribution.com/a42bc4359b3840ac9987fe27df7a469f/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_flappy_color_birds;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "FALLING ORBS";
        gameInfo.coverRes = R.drawable.icon_game_cover_falling_orbs;
        gameInfo.url = "https://html5.gamedistribution.com/e33d0319eb2449788b10f0873d3c7df8/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_falling_orbs;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "CUBE XTREME";
        gameInfo.coverRes = R.drawable.icon_game_cover_cube_xtreme;
        gameInfo.url = "https://html5.gamedistribution.com/9abd98eca1aa4bd586cfeb82887c0a10/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_cube_xtreme;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);

        gameInfo = new GameInfo();
        gameInfo.title = "ZIGZAG HEROES";
        gameInfo.coverRes = R.drawable.icon_game_cover_zigzag_heros;
        gameInfo.url = "https://html5.gamedistribution.com/440a677cbb2a471a9dc0390c5ab04bbd/";
        gameInfo.shortcutRes = R.drawable.icon_shortcut_zigzag_heroes;
        gameInfo.resolvedUrl = CommercialManager.getInstance().getGameUrl(gameInfo.url);
        games.add(gameInfo);
        gamesByUrl.put(gameInfo.url, gameInfo);
    }
}
