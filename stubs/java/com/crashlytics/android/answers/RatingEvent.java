// Stand-in for Answers' RatingEvent: the builder keeps nothing.
package com.crashlytics.android.answers;

public class RatingEvent {

    public RatingEvent putContentType(String contentType) {
        return this;
    }

    public RatingEvent putContentName(String contentName) {
        return this;
    }

    public RatingEvent putRating(int rating) {
        return this;
    }
}
