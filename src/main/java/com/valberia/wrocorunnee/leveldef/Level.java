/*
 * Builds one level from a comma-separated list of segment ids. Each id becomes a Segment with its
 * asset path, and the level also keeps a scene index and how many segments to select.
 */
package com.valberia.wrocorunnee.leveldef;

import java.util.ArrayList;
import java.util.List;

public class Level {

    private final List<Segment> mSegments;
    private final int           mSegSelectCount;
    private final int           mSceneIndex;

    public Level(String levelSegments, int segSelectCount, int sceneIndex) {
        final String[] segments = levelSegments.split(",");

        mSegments = new ArrayList<Segment>(segments.length);
        for (int i = 0; i < segments.length; i++) {
            // Each piece must be a bare integer. Both "1, 2" (which yields " 2") and an empty list
            // throw NumberFormatException.
            final int segId = Integer.parseInt(segments[i]);
            final String filePath = "levels/level-" + segId + ".lvl";
            mSegments.add(new Segment(segId, filePath));
        }

        // Caps the select count at the segment count, so "3,7,9" with 5 keeps 3. Smaller values,
        // negatives included, pass through unchanged.
        if (segSelectCount > mSegments.size()) {
            mSegSelectCount = mSegments.size();
        } else {
            mSegSelectCount = segSelectCount;
        }

        mSceneIndex = sceneIndex;
    }

    public final int getSegmentCount() {
        return mSegments.size();
    }

    public final Segment getSegment(int segIndex) {
        return mSegments.get(segIndex);
    }

    public final int getSelectSegCount() {
        return mSegSelectCount;
    }

    public final int getSceneIndex() {
        return mSceneIndex;
    }
}
