/*
 * The input method service drives the keyboard's lifecycle. onCreate binds the shared
 * KeyboardSwitcher, reloads the theme and starts ad and push loading. onCreateInputView inflates
 * the strip and keyboard host and builds the search and rating helpers on them. Each
 * onStartInputView picks the layout, loads settings for the editor, marks the keyboard shown,
 * shows or removes the store promotion card and may schedule a rating prompt. The views and
 * helpers stay null until the framework calls onCreateInputView, which is why the per-input steps
 * check for null.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.KeyboardViewHost;
import com.android.inputmethod.latin.ad.AdManager;
import com.android.inputmethod.latin.ad.InternalPushAdForGP;
import com.android.inputmethod.latin.rating.DelayedRatingTask;
import com.android.inputmethod.latin.rating.RatingTask;
import com.android.inputmethod.latin.settings.SettingsManager;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.LatinStatsStubs;
import com.android.inputmethod.theme.ThemeManager;

import java.util.Locale;

import cmcm.commercial.push.InternalPushManager;
import panda.keyboard.emoji.search.EmojiSearchController;

/**
 * The keyboard service. It types nothing: its input view is the suggestion strip (with the search
 * button) over the keyboard area, and starting or finishing input sets the keyboard's jobs going.
 */
public class LatinIME extends InputMethodService {
    /** Longest word getCurrentWord looks back for. */
    private static final int MAX_WORD_LENGTH = 48;
    /**
     * The store app's package; the promotion card shows only while this package owns the editor.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /** The tag InternalPushAdForGP shows its card under. */
    private static final String PROMOTION_CARD_TAG = "ad";
    /**
     * A rating prompt waits this long after input starts before it appears.
     */
    private static final long RATING_DELAY_MS = 1000;

    /** The keyboard's handler, on the main thread. */
    public static class UIHandler extends Handler {
        /**
         * Bound to the main looper, so scheduled rating tasks run on the UI thread whichever
         * thread creates the handler.
         */
        public UIHandler() {
            super(Looper.getMainLooper());
        }
    }

    private SuggestionStripView mSuggestionStripView;
    private KeyboardViewHost mKeyboardViewHost;
    private EmojiSearchController mEmojiSearchController;
    /**
     * True from onStartInputView until onFinishInputView; isKeyboardShown reads it.
     */
    private boolean mKeyboardShown;
    private AdManager mAdManager;
    private final UIHandler mHandler = new UIHandler();
    private RatingTask mRatingTask;
    private DelayedRatingTask mDelayedRatingTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service first, so later steps can reach it through KeyboardSwitcher.
        KeyboardSwitcher.getInstance().init(this);
        // the keyboard draws with the theme stored as current
        ThemeManager.getInstance().reloadTheme(this);
        // Built in onCreate, so the idle ad starts loading before any input view exists.
        mAdManager = new AdManager(this);
        InternalPushManager.getInstance().preLoadDataForKeyboardScene();
        InternalPushAdForGP.INSTANCE.loadInternalPushAd();
    }

    @Override
    public View onCreateInputView() {
        // Inflated with no parent; the framework attaches the returned view to the input window.
        View view = getLayoutInflater().inflate(R.layout.input_view, null);
        mSuggestionStripView = view.findViewById(R.id.suggestion_strip_view);
        mKeyboardViewHost = view.findViewById(R.id.keyboard_view_host);
        // The helpers are rebuilt with each new input view, so they always point at the current
        // views.
        mEmojiSearchController = new EmojiSearchController(mKeyboardViewHost);
        mRatingTask = new RatingTask(mSuggestionStripView);
        mDelayedRatingTask = new DelayedRatingTask(mSuggestionStripView);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        KeyboardSwitcher.getInstance().loadKeyboard(editorInfo);
        String localeSetting = SettingsManager.getLocaleSetting();
        // A locale setting of "default" passes a null locale; any other value is read as a
        // language tag, e.g. "en-US".
        SettingsManager.getInstance().loadSettings(this, "default".equals(localeSetting) ? null
                : Locale.forLanguageTag(localeSetting), new InputAttributes(editorInfo));
        mKeyboardShown = true;
        // Null until onCreateInputView has run; until then the search button update is skipped.
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateSearchButton();
        }
        // Paired with stopTrackingInput in onFinishInputView.
        LatinStatsStubs.startTrackingInput();
        showPromotionCard(editorInfo);
        scheduleRating();
    }

    /** The Play store's promotion card, in the keyboard area while the Play store is the editor. */
    private void showPromotionCard(EditorInfo editorInfo) {
        if (mKeyboardViewHost == null) {
            return;
        }
        if (PLAY_STORE_PACKAGE.equals(editorInfo.packageName)) {
            InternalPushAdForGP.INSTANCE.showInternalPushInqure(mKeyboardViewHost);
        } else {
            // For any other editor, a card left over from a store session is removed by its tag,
            // so it does not stay over another app.
            mKeyboardViewHost.removeView(mKeyboardViewHost.findViewWithTag(PROMOTION_CARD_TAG));
        }
    }

    /** Schedules whichever rating prompt says it should show. */
    private void scheduleRating() {
        if (mRatingTask == null) {
            return;
        }
        // The main prompt comes first: the delayed one is scheduled only when the main one
        // declines, so at most one is scheduled per input start.
        if (mRatingTask.shouldShowRating()) {
            mRatingTask.schedule(mHandler, RATING_DELAY_MS);
        } else if (mDelayedRatingTask.shouldShowRating()) {
            mDelayedRatingTask.schedule(mHandler, RATING_DELAY_MS);
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        mKeyboardShown = false;
        LatinStatsStubs.stopTrackingInput();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDestroy() {
        // Passes this instance, so the switcher clears its state only if this instance is still
        // the registered one.
        KeyboardSwitcher.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public EmojiSearchController getEmojiSearchController() {
        return mEmojiSearchController;
    }

    /** The word just before the cursor (letters, digits and apostrophes), or "" when there is none. */
    public CharSequence getCurrentWord() {
        InputConnection ic = getCurrentInputConnection();
        // Reads at most 48 characters before the cursor, so a longer word comes back cut to its
        // last 48. A missing connection and null text both give "".
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(MAX_WORD_LENGTH, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        // Walks back from the cursor while characters are letters, digits or apostrophes. E.g.
        // "hi, don't" gives "don't", and text that ends in a space gives "".
        while (start > 0) {
            char c = before.charAt(start - 1);
            if (!Character.isLetterOrDigit(c) && c != '\'') {
                break;
            }
            start--;
        }
        return before.subSequence(start, before.length());
    }

    public SuggestionStripView getSuggestionStripView() {
        return mSuggestionStripView;
    }

    public boolean isKeyboardShown() {
        return mKeyboardShown;
    }

    public AdManager getAdManager() {
        return mAdManager;
    }
}
