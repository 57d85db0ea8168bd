/*
 * Holds the data of one displayed notification and decides whether two records refer to the same
 * notification, using a rule that depends on the API level. From API 20 the notification key
 * identifies it and on 18 and 19 the numeric id does. Below 18 only accessibility data exists, so
 * the rule falls back to the title plus the content intent or large icon. The first overload
 * compares two events when a notification is posted, and the second compares against the key, id
 * and package of a removal.
 */
package com.telvero.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationEvent {

    public String packageName;
    public Bitmap icon;
    public int smallIcon;
    public String content;
    public String title;
    public long time;
    public PendingIntent intent;
    public int id;
    public String tag;
    public String key;
    /**
     * -1 means no count was read; the adapter shows the counter only when it is above zero.
     */
    public int counter = -1;

    public boolean isSameNotification(NotificationEvent event) {
        if (this.packageName.equals(event.packageName)) {
            // Phone and dialer notifications from the same package always match, so a new one
            // takes the place of the earlier entry.
            if (packageName.equals("com.android.phone") || packageName.equals("com.android.dialer")) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // Both keys must be non-null; two events without keys never match on this branch.
                if (this.key != null && event.key != null && key.equals(event.key)) {
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (this.id == event.id) {
                    return true;
                }
            } else {
                if (this.title.equals(event.title)) {
                    // Below API 18, equal titles match when neither event has a content intent,
                    // and differ when only one has one.
                    if (this.intent == null && event.intent == null) {
                        return true;
                    } else if (this.intent == null && event.intent != null) {
                        return false;
                    } else if (this.intent != null && event.intent == null) {
                        return false;
                    }
                    // Same title: match on content intent or large icon
                    if (this.intent.equals(event.intent) || (this.icon != null && this.icon.equals(event.icon))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike the first overload this has no title fallback, and the tag argument is not compared,
     * so below API 18 it always returns false.
     */
    public boolean isSameNotification(String key, int id, String packageName, String tag) {
        if (this.packageName.equals(packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                if (this.key != null && key != null && this.key.equals(key)) {
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (this.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

}
