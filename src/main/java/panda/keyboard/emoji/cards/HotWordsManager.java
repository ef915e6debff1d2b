/*
 * Enum singleton that hands out the hot-words search address after HttpManager.resolveUrl has
 * handled it.
 */
package panda.keyboard.emoji.cards;

import com.ksmobile.common.http.HttpManager;

/**
 * Hot words search: where the search button and the hot-word notifications send the user.
 */
public enum HotWordsManager {
    INSTANCE;

    /**
     * The query parameter is empty, so this opens the search page without a query.
     */
    private static final String SEARCH_URL = "https://www.bing.com/search?q=&form=KBHOTW";

    /** The search page, on the server the app is pointed at. */
    public String getSearchLink() {
        return HttpManager.resolveUrl(SEARCH_URL);
    }
}
