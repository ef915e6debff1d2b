/*
 * An immutable probability record; the one-argument constructor gives a word with no usage
 * history.
 */
package com.android.inputmethod.latin.makedict;

/**
 * A word's probability, with its usage history when it was learnt from the user.
 */
public final class ProbabilityInfo {
    /**
     * -1 marks a missing timestamp, so hasHistoricalInfo is false exactly when this value was
     * stored.
     */
    public static final int NOT_A_TIMESTAMP = -1;

    public final int probability;
    public final int timestamp;
    public final int level;
    public final int historicalCount;

    public ProbabilityInfo(int probability) {
        // With no history, level and count are both zero.
        this(probability, NOT_A_TIMESTAMP, 0, 0);
    }

    public ProbabilityInfo(int probability, int timestamp, int level, int historicalCount) {
        this.probability = probability;
        this.timestamp = timestamp;
        this.level = level;
        this.historicalCount = historicalCount;
    }

    public boolean hasHistoricalInfo() {
        return timestamp != NOT_A_TIMESTAMP;
    }
}
