/*
 * Immutable pairing of a segment id with the asset path its level file is read from. Level builds
 * one per id in its segment list.
 */
package com.valberia.wrocorunnee.leveldef;

public class Segment {

    // ===========================================================
    // Fields
    // ===========================================================

    private final int    mSegID;
    private final String mFilePath;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Segment(final int segId, final String filePath) {
        // Both fields are final, so a Segment never changes after construction.
        mSegID = segId;
        mFilePath = filePath;
    }

    // ===========================================================
    // Setter and Getter
    // ===========================================================

    public final int getSegID() {
        return mSegID;
    }

    public final String getFilePath() {
        return mFilePath;
    }
}
