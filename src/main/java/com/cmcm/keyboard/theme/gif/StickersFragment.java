/*
 * Shows a fixed set of emoji in a four-column grid. A tap puts the tapped text on the clipboard
 * and sends a click report. The source value is read from the fragment arguments at creation and
 * may later be replaced by a new intent. Each report carries whatever value is current at the time
 * of the tap.
 */
package com.cmcm.keyboard.theme.gif;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.cm.kinfoc.userbehavior.InfocReporter;

/**
 * The stickers tab: a grid of emoji stickers; a tap copies one to the clipboard for pasting. The
 * entry the tab was opened from ("from") goes with each report.
 */
public class StickersFragment extends Fragment implements View.OnClickListener {
    /**
     * Each entry is the exact UTF-16 text that a tap copies and reports.
     */
    private static final String[] STICKERS = {
            "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83E\uDD23", "\uD83D\uDE2D", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83C\uDF89", "\u2764\uFE0F", "\uD83D\uDD25", "\uD83D\uDCAF"};

    /**
     * Stays null when neither the arguments nor any intent supplied it. String.valueOf then
     * reports it as the text "null".
     */
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        for (String sticker : STICKERS) {
            TextView view = new TextView(getContext());
            view.setText(sticker);
            view.setTextSize(40);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setOnClickListener(this);
            // four equal columns across the screen's width
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // With zero width, each cell's width comes only from its column weight of 1. The large
            // sticker text therefore does not make one column wider than the others.
            params.width = 0;
            grid.addView(view, params);
        }
        return grid;
    }

    public void handleNewIntent(Intent intent) {
        // Only an intent that carries "from" replaces the value. A later intent without it keeps
        // the earlier source.
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }
    }

    @Override
    public void onClick(View v) {
        // The text is read back from the tapped view, so the copied and reported sticker is
        // exactly what the view shows.
        String sticker = ((TextView) v).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("sticker", sticker));
        // The clip label "sticker" is only a description; the pasted content is the emoji text.
        InfocReporter.getInstance().report(true, "cminput_memes_click", "sticker", sticker, "from", String.valueOf(from));
    }
}
