/*
 * Declares an empty session type and a listener interface with no members.
 */
package com.android.inputmethod.latin;

/** One typing session, as the stats hooks are given it. */
public class LatinSession {
    public interface Listener {
    }
}
