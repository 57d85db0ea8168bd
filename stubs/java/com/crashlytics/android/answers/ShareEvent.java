// Stand-in for Answers' ShareEvent: the builder keeps nothing.
package com.crashlytics.android.answers;

public class ShareEvent {

    /**
     * Answers records the share method; this stub drops it.
     */
    public ShareEvent putMethod(String method) {
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        return this;
    }

    public ShareEvent putContentId(String contentId) {
        return this;
    }
}
