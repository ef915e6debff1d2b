/*
 * An image button in the suggestion strip that opens a web search for a link read from
 * HotWordsManager, and reports each click through InfocReporter. updateVisibility decides whether
 * the button shows, based on remote config and the time since UsagePrefs last recorded a showing,
 * and stores that answer in hintVisible. onClick serves this button and two hint views told apart
 * by id: it logs an action code, opens the search for the button and the hint root, and then asks
 * the attached strip to hide its hint. openSearch launches nothing until updateVisibility has set
 * hintVisible to true.
 */
package com.android.inputmethod.latin.suggestions.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.ad.WebDialogActivity;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.widget.GLImageView;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.concurrent.TimeUnit;

import panda.keyboard.emoji.cards.HotWordsManager;

public class SuggestionRightSearchImageView extends GLImageView implements GLView.OnClickListener {

    /**
     * Read once in init, so a later change in HotWordsManager is not seen by this view.
     */
    private String searchLink;
    /**
     * False until updateVisibility runs, and openSearch refuses to launch while it is false.
     */
    private boolean hintVisible;

    /**
     * May be null, and each use is guarded; with no strip attached, a click on the button still
     * logs and opens the search.
     */
    private SuggestionStripView suggestionStripView;

    public SuggestionRightSearchImageView(Context context) {
        super(context);
        init();
    }

    public SuggestionRightSearchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionRightSearchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SuggestionRightSearchImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnClickListener(this);
        searchLink = HotWordsManager.INSTANCE.getSearchLink();
    }

    public void updateVisibility() {
        if (RemoteConfig.isSearchEnabled()) {
            // Visible once at least (searchDays - 1) days have passed since the hint was last
            // shown, hidden before. For example, searchDays 3 gives a threshold of 172,800,000 ms
            // (2 days). searchDays 1 gives a threshold of 0.
            hintVisible = System.currentTimeMillis() - UsagePrefs.getLastShownTime()
                    >= TimeUnit.DAYS.toMillis(RemoteConfig.getSearchDays() - 1);

            if (hintVisible) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Skips the superclass call when the view already has the requested visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(GLView glView) {
        int id = glView.getId();

        // A close click with no strip attached falls through to the next test, which fails for any
        // view other than this one, so nothing is logged.
        if (id == R.id.search_hint_root) {
            // search hint root
            logAction("2");
            openSearch();
        } else if (id == R.id.search_hint_close && suggestionStripView != null) {
            // close X button
            logAction("3");
        } else if (glView == this) {
            // right search image button
            if (suggestionStripView != null) {
                logAction(suggestionStripView.isSearchHintShowing() ? "4" : "5");
            } else {
                logAction("5");
            }
            openSearch();
        }
        // Runs after every click, including one whose id matched no branch.
        if (suggestionStripView != null) {
            suggestionStripView.hideSearchHint();
        }
    }

    private void openSearch() {
        // Mode "1" opens the link in the in-app web dialog and mode "2" opens it in a browser; any
        // other mode does nothing.
        if (RemoteConfig.isSearchEnabled() && hintVisible) {
            if (RemoteConfig.getSearchMode().equals("1")) {
                WebDialogActivity.launch(getContext(), searchLink, "8");
            } else if (RemoteConfig.getSearchMode().equals("2")) {
                openInBrowser();
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an Activity; if
     * starting throws any exception, the link opens in the web dialog instead.
     */
    private void openInBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(searchLink));
            ServiceLocator.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            WebDialogActivity.launch(getContext(), searchLink, "8");
        }
    }

    public void setSuggestionStripView(SuggestionStripView suggestionStripView) {
        this.suggestionStripView = suggestionStripView;
    }

    /**
     * Every event goes to the same table with the given action code; the content field is always
     * the literal "content".
     */
    private void logAction(String action) {
        InfocReporter.report(true, "cminput_search_index_window",
                "action", action,
                "content", "content");
    }
}
