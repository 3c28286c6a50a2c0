/*
 * Presents child timelines as one timeline that plays them in order and keeps each child reachable
 * by index. The constructor records, for every child, the global index of its first period and
 * first window. The inherited timeline logic uses these offsets to map a global index to a child
 * and back, and uses the boxed child index as the child uid.
 */
package tv.caldalin.smlexoplayer.source;

import com.google.android.exoplayer2.AbstractConcatenatedTimeline;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ShuffleOrder;

/**
 * Child timelines played one after another, with public access to each child. ExoPlayer's own
 * concatenated timelines keep their children to themselves.
 */
public final class ConcatenatedTimeline extends AbstractConcatenatedTimeline {
    private final Timeline[] timelines;
    private final int[] firstPeriodIndices;
    private final int[] firstWindowIndices;
    private final int periodCount;
    private final int windowCount;

    public ConcatenatedTimeline(Timeline... timelines) {
        super(false, new ShuffleOrder.DefaultShuffleOrder(timelines.length));
        this.timelines = timelines;
        // Each entry holds the total count of children before it, so periods of 2, 0 and 3 give
        // offsets 0, 2 and 2 and a period count of 5.
        firstPeriodIndices = new int[timelines.length];
        firstWindowIndices = new int[timelines.length];
        int periods = 0;
        int windows = 0;
        for (int i = 0; i < timelines.length; i++) {
            firstPeriodIndices[i] = periods;
            firstWindowIndices[i] = windows;
            periods += timelines[i].getPeriodCount();
            windows += timelines[i].getWindowCount();
        }
        periodCount = periods;
        windowCount = windows;
    }

    public Timeline getChildTimeline(int childIndex) {
        return timelines[childIndex];
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public int getPeriodCount() {
        return periodCount;
    }

    @Override
    protected int getChildIndexByPeriodIndex(int periodIndex) {
        return lastIndexNotAbove(firstPeriodIndices, periodIndex);
    }

    @Override
    protected int getChildIndexByWindowIndex(int windowIndex) {
        return lastIndexNotAbove(firstWindowIndices, windowIndex);
    }

    /**
     * Children are identified by their index.
     */
    @Override
    protected int getChildIndexByChildUid(Object childUid) {
        // Any uid that is not an Integer is reported as unknown rather than failing on the cast.
        if (!(childUid instanceof Integer)) {
            return C.INDEX_UNSET;
        }
        int index = (Integer) childUid;
        return index < timelines.length ? index : C.INDEX_UNSET;
    }

    @Override
    protected Timeline getTimelineByChildIndex(int childIndex) {
        return timelines[childIndex];
    }

    @Override
    protected int getFirstPeriodIndexByChildIndex(int childIndex) {
        return firstPeriodIndices[childIndex];
    }

    @Override
    protected int getFirstWindowIndexByChildIndex(int childIndex) {
        return firstWindowIndices[childIndex];
    }

    @Override
    protected Object getChildUidByChildIndex(int childIndex) {
        // Boxed to an Integer, which is what getChildIndexByChildUid accepts when it maps a uid
        // back to its child.
        return childIndex;
    }

    /**
     * Children without periods share their first index with the next child, so the last child
     * starting at or before the index owns it.
     */
    private static int lastIndexNotAbove(int[] firstIndices, int index) {
        int child = 0;
        // The scan visits every child, so with offsets 0, 2 and 2, index 2 ends on child 2 instead
        // of the empty child 1, and index 1 stays on child 0.
        for (int i = 0; i < firstIndices.length; i++) {
            if (firstIndices[i] <= index) {
                child = i;
            }
        }
        return child;
    }
}
