/*
 * A ContextWrapper that adds nothing of its own: every call goes to the wrapped base context.
 */
package theme.layout.inflate.support;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context views of the keyboard theme are inflated in; ThemeInflaterHelper builds its
 * inflaters on it.
 */
public class ThemeContext extends ContextWrapper {
    public ThemeContext(Context base) {
        super(base);
    }
}
