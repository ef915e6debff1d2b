package com.android.inputmethod.latin.utils;

public final class StackTraceUtils {
    private static final String EMPTY = "";

    /**
     * Debug log hook; does nothing.
     * 
     * @param messageBlocks
     *            ignored objects
     */
    public static void debugLog(Object... messageBlocks) {
    }

    /**
     * Get the caller StackTrace, return all the tracks.
     * 
     * @return caller StackTrace
     */
    public static String getCallerStackTrace() {
        return getCallerStackTrace(Integer.MAX_VALUE - 1);
    }

    /**
     * Get the caller StackTrace.
     * 
     * @param length
     *            the caller track length
     * @return caller StackTrace
     */
    public static String getCallerStackTrace(int length) {
        StringBuilder buffer = new StringBuilder();
        
        try {
            throw new RuntimeException();
        } catch (RuntimeException e) {
            final StackTraceElement[] stackTraceElements = e.getStackTrace();
            int end = Math.min(stackTraceElements.length, length + 1);
            for (int i = 1; i < end; i ++) {
                buffer.append(stackTraceElements[i].toString() + "\n");
            }
            return buffer.toString();
        }
    }

}
