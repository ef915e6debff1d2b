/*
 * Builds the settings tab in code as a vertical column of two buttons. The first opens the
 * system's input method settings, where the user turns the keyboard on. The second opens the
 * system's input method picker. The picker button is enabled only while KeyboardUtils reports the
 * keyboard as not active, so once the keyboard is active there is nothing left to switch to.
 */
package com.android.inputmethod.latin.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.inputmethod.keyboard.KeyboardUtils;
import com.cmcm.keyboard.theme.R;

/**
 * The settings tab: turn the keyboard on in the system settings, or switch to it.
 */
public class SettingsTabFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button enable = new Button(getContext());
        enable.setText(R.string.settings_enable_keyboard);
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        root.addView(enable);
        Button choose = new Button(getContext());
        choose.setText(R.string.settings_choose_keyboard);
        // The state is read once, when the view is made; the button is not refreshed if the
        // keyboard becomes active while the tab stays on screen.
        choose.setEnabled(!KeyboardUtils.isKeyboardActive());
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showInputMethodPicker();
            }
        });
        root.addView(choose);
        return root;
    }
}
