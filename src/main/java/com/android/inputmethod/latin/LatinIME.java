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
import com.android.inputmethod.latin.settings.SettingsManager;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.LatinStatsStubs;

import java.util.Locale;

import panda.keyboard.emoji.search.EmojiSearchController;

/**
 * The keyboard service. It types nothing: its input view is the suggestion strip (with the search
 * button) over the keyboard area, and starting or finishing input sets the keyboard's jobs going.
 */
public class LatinIME extends InputMethodService {
    /** Longest word getCurrentWord looks back for. */
    private static final int MAX_WORD_LENGTH = 48;

    /** The keyboard's handler, on the main thread. */
    public static class UIHandler extends Handler {
        public UIHandler() {
            super(Looper.getMainLooper());
        }
    }

    private SuggestionStripView mSuggestionStripView;
    private KeyboardViewHost mKeyboardViewHost;
    private EmojiSearchController mEmojiSearchController;
    private boolean mKeyboardShown;
    private AdManager mAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        KeyboardSwitcher.getInstance().init(this);
        mAdManager = new AdManager(this);
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.input_view, null);
        mSuggestionStripView = (SuggestionStripView) view.findViewById(R.id.suggestion_strip_view);
        mKeyboardViewHost = (KeyboardViewHost) view.findViewById(R.id.keyboard_view_host);
        mEmojiSearchController = new EmojiSearchController(mKeyboardViewHost);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        KeyboardSwitcher.getInstance().loadKeyboard(editorInfo);
        String localeSetting = SettingsManager.getLocaleSetting();
        SettingsManager.getInstance().loadSettings(this, "default".equals(localeSetting) ? null
                : Locale.forLanguageTag(localeSetting), new InputAttributes(editorInfo));
        mKeyboardShown = true;
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateSearchButton();
        }
        LatinStatsStubs.startTrackingInput();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        mKeyboardShown = false;
        LatinStatsStubs.stopTrackingInput();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onDestroy() {
        KeyboardSwitcher.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public EmojiSearchController getEmojiSearchController() {
        return mEmojiSearchController;
    }

    /** The word just before the cursor (letters, digits and apostrophes), or "" when there is none. */
    public CharSequence getCurrentWord() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(MAX_WORD_LENGTH, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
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
