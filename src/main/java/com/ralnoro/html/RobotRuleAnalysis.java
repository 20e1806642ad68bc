package com.ralnoro.html;

/**
 * The result of analyzing robot META tag directives.  This value object is 
 * returned by {@link RobotRuleAnalyzer#analyze(java.io.Reader)}.
 */
public class RobotRuleAnalysis {
    /**
     * Each "Set" flag is the value to act on, and each "Ambiguous" flag records that the page gave
     * conflicting directives for it.
     */
    private final boolean followSet;
    private final boolean followAmbiguous;
    private final boolean indexSet;
    private final boolean indexAmbiguous;

    /**
     * Create a new <code>RobotRuleAnalysis</code>.
     * @param followSet Whether FOLLOW was set.
     * @param followAmbiguous Whether FOLLOW was ambiguous.
     * @param indexSet Whether INDEX was set.
     * @param indexAmbiguous Whether INDEX was ambiguous.
     */
    public RobotRuleAnalysis(boolean followSet, boolean followAmbiguous, 
                             boolean indexSet, boolean indexAmbiguous) {
        // Plain immutable holder; all interpretation of the directives happens in
        // RobotRuleAnalyzer before construction.
        this.followSet = followSet;
        this.followAmbiguous = followAmbiguous;
        this.indexSet = indexSet;
        this.indexAmbiguous = indexAmbiguous;
    }

    /**
     * Whether FOLLOW was set.
     * @return Whether FOLLOW was set.
     */
    public boolean isFollowSet() {
        return followSet;
    }

    /**
     * Whether FOLLOW was ambiguous.
     * @return Whether FOLLOW was ambiguous.
     */
    public boolean isFollowAmbiguous() {
        // When true, isFollowSet() is also true, because a conflict resolves to FOLLOW.
        return followAmbiguous;
    }

    /**
     * Whether INDEX was set.
     * @return Whether INDEX was set.
     */
    public boolean isIndexSet() {
        return indexSet;
    }

    /**
     * Whether INDEX was ambiguous.
     * @return Whether INDEX was ambiguous.
     */
    public boolean isIndexAmbiguous() {
        // When true, isIndexSet() is also true, because a conflict resolves to INDEX.
        return indexAmbiguous;
    }
}
