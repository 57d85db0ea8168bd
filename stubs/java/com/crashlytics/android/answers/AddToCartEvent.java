// Stand-in for Answers' AddToCartEvent: the builder keeps nothing.
package com.crashlytics.android.answers;

public class AddToCartEvent {

    public AddToCartEvent putItemName(String itemName) {
        return this;
    }

    public AddToCartEvent putItemType(String itemType) {
        return this;
    }

    public AddToCartEvent putItemId(String itemId) {
        return this;
    }
}
