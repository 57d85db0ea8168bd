// Stand-in for Crashlytics Answers: analytics are off here; every log call does nothing.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logCustom(CustomEvent event) {
    }

    public void logRating(RatingEvent event) {
    }

    public void logShare(ShareEvent event) {
    }

    public void logAddToCart(AddToCartEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
