package com.cmcm.keyboard.theme.gif;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The games tab: the instant games; a tap opens the game's page. An intent naming a game
 * ("game_url") opens it.
 */
public class GameCenterFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        return scrollView;
    }

    public void handleNewIntent(Intent intent) {
        String url = intent.getStringExtra("game_url");
        if (url != null) {
            openGame(url);
        }
    }

    @Override
    public void onClick(View v) {
        openGame((String) v.getTag());
    }

    private void openGame(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
