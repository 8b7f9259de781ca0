package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.model.RewardUserData;

import java.util.List;

/**
 * Walks a list of placements in order: the subclass loads the one at index and moves on.
 */
public abstract class BaseAdLoader {
    protected final List<AdPosition> positions;
    protected int total;
    protected int index;
    protected AdPosition currentPosition;
    protected int orientation;
    protected RewardUserData rewardUserData;

    public BaseAdLoader(List<AdPosition> positions) {
        this.positions = positions;
        this.total = positions == null ? 0 : positions.size();
    }

    protected abstract void loadPosition(AdPosition position);

    protected boolean hasPositions() {
        return total > 0;
    }

    /** Whether there is a placement at index. */
    protected boolean hasNextPosition() {
        return index < total;
    }

    protected boolean isLast() {
        return index >= total - 1;
    }

    protected void loadPositionAt(int at) {
        index = at;
        currentPosition = positions.get(at);
        loadPosition(currentPosition);
    }

    protected void loadNextPosition() {
        loadPositionAt(index + 1);
    }
}
