package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.GLLayoutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LatinIMETest {

    @Test
    public void startShowsStripWithSearchButtonAndReadsWordBeforeCursor() throws Exception {
        ImeHarness h = new ImeHarness().start("hello wor");
        SuggestionStripView strip = h.ime.getSuggestionStripView();
        assertSame(h.ime, KeyboardSwitcher.getInstance().getLatinIME());
        assertEquals(0, KeyboardSwitcher.getInstance().getKeyboardInfo().id.elementId);
        assertEquals(View.VISIBLE, strip.findViewById(R.id.suggestion_search_button).getVisibility());
        assertEquals("wor", h.ime.getCurrentWord().toString());
        h.editor.append(" ");
        assertEquals("", h.ime.getCurrentWord().toString());

        // the start command's screenshot of the input view, with the search hint up
        strip.onIdle();
        GLLayoutUtils.setViewHeight(strip, 120); // GL params under the input view's FrameLayout
        View input = (View) strip.getParent();
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        input.draw(new Canvas(bitmap));
        assertEquals(120, strip.getHeight());
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/latin_ime_input_view.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
