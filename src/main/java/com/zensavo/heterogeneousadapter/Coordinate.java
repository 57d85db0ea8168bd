/*
 * Holds a mutable section and item-index pair, with -1 meaning unknown. The no-argument
 * constructor and clear() both set both values to -1, so one instance can be reused.
 */
package com.zensavo.heterogeneousadapter;

final class Coordinate {
    public static final int UNKNOWN_POSITION = -1;

    private int mSection;
    private int mItemIndex;

    public Coordinate() {
        this(UNKNOWN_POSITION, UNKNOWN_POSITION);
    }

    public Coordinate(int section, int itemIndex) {
        mSection = section;
        mItemIndex = itemIndex;
    }

    public void clear() {
        setSection(UNKNOWN_POSITION);
        setItemIndex(UNKNOWN_POSITION);
    }

    public void setSection(int section) {
        mSection = section;
    }

    public void setItemIndex(int itemIndex) {
        mItemIndex = itemIndex;
    }

    public int getSection() {
        return mSection;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

}
