/*
 * Builds a feedback form in code, with no layout file: a vertical column holding a text field and
 * a send button. Pressing the button hands the typed text to the system's share chooser as plain
 * text, with the feedback title string as both the subject and the chooser's heading, then closes
 * the screen. The text field is kept in a field because send reads it when the button is pressed,
 * long after onCreate has returned.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.R;

/**
 * Feedback screen: the user writes a message and sends it with an app of their choice.
 */
public class FeedBackActivity extends Activity {
    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new EditText(this);
        message.setHint(R.string.feedback_hint);
        root.addView(message);
        Button send = new Button(this);
        send.setText(R.string.feedback_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send);
        setContentView(root);
    }

    private void send() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
        startActivity(Intent.createChooser(intent, getString(R.string.feedback_title)));
        // The text is already copied into the intent, so closing the screen right away loses
        // nothing the chooser needs.
        finish();
    }
}
