/*
 * Builds a scrolling list with one text row per catalog game. Each row stores its game's resolved
 * URL as the view tag, so a click can open that URL directly without a lookup. handleNewIntent
 * looks a game up by its catalog URL and opens the same resolved URL. Both paths go through
 * openGame.
 */
package com.cmcm.keyboard.theme.gif;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cmcm.commercial.game.GameCatalog;

/**
 * The games tab: the catalog's instant games; a tap opens the game's resolved page. An intent
 * naming a game by its catalog url ("game_url") opens it.
 */
public class GameCenterFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (GameCatalog.GameInfo game : GameCatalog.games) {
            TextView item = new TextView(getContext());
            item.setText(game.title);
            item.setCompoundDrawablesWithIntrinsicBounds(game.coverRes, 0, 0, 0);
            item.setCompoundDrawablePadding(24);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(24, 16, 24, 16);
            // The tag is the only link between the row and its game; onClick reads it back as the
            // URL to open.
            item.setTag(game.resolvedUrl);
            item.setOnClickListener(this);
            list.addView(item);
        }
        scrollView.addView(list);
        return scrollView;
    }

    public void handleNewIntent(Intent intent) {
        // When the extra is missing or the catalog URL is not in the map, no game is found and
        // nothing opens.
        GameCatalog.GameInfo game = GameCatalog.gamesByUrl.get(intent.getStringExtra("game_url"));
        if (game != null) {
            openGame(game.resolvedUrl);
        }
    }

    @Override
    public void onClick(View v) {
        openGame((String) v.getTag());
    }

    private void openGame(String url) {
        // A VIEW intent for the URL lets the system pick the app that shows it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
