/*
 * Builds one LatinIME through Robolectric and creates its input view up front; start() then binds
 * it to the harness's own EditText the way the system would. It sets the editor's type and text,
 * puts the cursor at the end, and hands the editor's input connection and EditorInfo to startInput
 * before onStartInputView. Tests may call start() again on the same harness to restart input, or
 * change info between calls.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts LatinIME as the system does, on an editor made here holding the given text. */
public final class ImeHarness {
    public final LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
    public final EditText editor = new EditText(RuntimeEnvironment.getApplication());
    public final EditorInfo info = new EditorInfo();

    public ImeHarness() {
        // The input view is set in the constructor, so views such as the suggestion strip exist
        // before the first start().
        ime.setInputView(ime.onCreateInputView());
    }

    public ImeHarness start(String text, int inputType) {
        editor.setInputType(inputType);
        editor.setText(text);
        editor.setSelection(text.length());
        // Every start reports the editor as com.example.chat; tests that need another app change
        // info.packageName afterwards.
        info.packageName = "com.example.chat";
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface())
                .startInput(editor.onCreateInputConnection(info), info);
        // restarting is false, so each call is handled as a fresh start of input.
        ime.onStartInputView(info, false);
        return this;
    }

    public ImeHarness start(String text) {
        return start(text, InputType.TYPE_CLASS_TEXT);
    }
}
