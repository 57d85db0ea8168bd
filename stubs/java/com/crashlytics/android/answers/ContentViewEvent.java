// Stand-in for Answers' ContentViewEvent: the builder keeps nothing.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        return this;
    }
}
