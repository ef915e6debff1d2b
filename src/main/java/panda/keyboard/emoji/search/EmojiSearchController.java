/*
 * Answers whether the emoji search panel is shown and whether it is searching. It does this by
 * looking the panel up by its tag in the keyboard host on every call, so it keeps no state of its
 * own.
 */
package panda.keyboard.emoji.search;

import android.view.View;

import com.android.inputmethod.keyboard.KeyboardViewHost;

/**
 * The emoji search panel, shown in the keyboard area under the tag {@link #TAG}. It is searching
 * while its search box has the focus.
 */
public class EmojiSearchController {
    public static final String TAG = "emoji_search";

    private final KeyboardViewHost mHost;

    public EmojiSearchController(KeyboardViewHost host) {
        mHost = host;
    }

    public boolean isShowing() {
        View panel = mHost.findViewWithTag(TAG);
        // Missing, invisible or gone panels all count as not showing.
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public boolean isSearching() {
        // The tag is looked up again after isShowing found it; View.hasFocus is true when the
        // panel or any view inside it, such as the search box, has the focus.
        return isShowing() && mHost.findViewWithTag(TAG).hasFocus();
    }
}
