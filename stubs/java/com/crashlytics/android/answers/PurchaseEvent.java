// Stand-in for Answers' PurchaseEvent: the builder keeps nothing.
package com.crashlytics.android.answers;

public class PurchaseEvent {

    /**
     * Answers records the item name; this stub drops it.
     */
    public PurchaseEvent putItemName(String itemName) {
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        return this;
    }
}
