/*
 * Reports user actions to Fabric Answers as content-view, custom, rating, share, add-to-cart and
 * purchase events, each built with the Answers builder calls and sent through the shared Answers
 * instance. Every method first checks LoggerFactory.isDebuggable and sends nothing when it is
 * true, so debuggable builds record no analytics. That flag stays false until LoggerFactory.init
 * runs, so events logged before init are sent. The string constants are names and types that
 * callers can pass in as event names or attribute values.
 */
package com.telvero.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.ShareEvent;

public class FabricAnswerUtils {

    /**
     * Item names and item or action types for callers to pass as content names, types or custom
     * attribute values; this class never reads them itself.
     */
    public static final String ITEM_RINGTONE = "ITEM_RINGTONE";
    public static final String ITEM_WALLPAPER = "ITEM_WALLPAPER";
    public static final String ITEM_APP_LOCK = "ITEM_APP_LOCK";
    public static final String ITEM_TYPE_DOWNLOAD = "ITEM_TYPE_DOWNLOAD";
    public static final String ITEM_TYPE_LOCAL = "ITEM_TYPE_LOCAL";
    public static final String ITEM_TYPE_LOCK_APP = "ITEM_TYPE_LOCK_APP";
    public static final String ITEM_TYPE_SET_MORE_APP = "ITEM_TYPE_SET_MORE_APP";
    public static final String ITEM_TYPE_SET_DELETE = "ITEM_TYPE_SET_DELETE";

    public static final String ITEM_TYPE_SET_RINGTONE = "ITEM_TYPE_SET_RINGTONE";
    public static final String ITEM_TYPE_SET_WALLPAPER = "ITEM_TYPE_SET_WALLPAPER";
    public static final String ITEM_TYPE_SET_ALARM = "ITEM_TYPE_SET_ALARM";
    public static final String ITEM_TYPE_SET_CONTACT = "ITEM_TYPE_SET_CONTACT";
    public static final String ITEM_TYPE_SET_NOTIFICATION = "ITEM_TYPE_SET_NOTIFICATION";
    public static final String ITEM_TYPE_SHARE_WALLPAPER = "ITEM_TYPE_SHARE_WALLPAPER";

    /**
     * Event names meant for logCustomEvent.
     */
    public static final String CUSTOM_EVENT_MORE_APP = "CUSTOM_EVENT_MORE_APP";
    public static final String CUSTOM_EVENT_ENABLE_APPLOCK = "CUSTOM_EVENT_ENABLE_APPLOCK";
    public static final String CUSTOM_EVENT_SHOW_LOCK_APP = "CUSTOM_EVENT_SHOW_LOCK_APP";
    public static final String CUSTOM_EVENT_UNLOCK_APP = "CUSTOM_EVENT_UNLOCK_APP";
    public static final String CUSTOM_EVENT_CROP_MODE = "CUSTOM_EVENT_CROP_MODE";
    public static final String CUSTOM_EVENT_CHANGE_LANGUAGE = "CUSTOM_EVENT_CHANGE_LANGUAGE";
    public static final String CUSTOM_EVENT_CHECK_UPDATE = "CUSTOM_EVENT_CHECK_UPDATE";
    public static final String CUSTOM_EVENT_SET_FAVOURITE_RINGTONE = "CUSTOM_EVENT_SET_FAVOURITE_RINGTONE";


    /**
     * Records a content view that carries only a content name.
     */
    public static void logEvent(@NonNull String idName) {
        if (!LoggerFactory.isDebuggable)
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName(idName));
    }

    /**
     * Logs a custom event; arrayValue holds key/value pairs in sequence.
     */
    public static void logCustomEvent(@NonNull String idName, @Nullable String[] arrayValue) {
        if (!LoggerFactory.isDebuggable) {
            CustomEvent customEvent = new CustomEvent(idName);
            if (arrayValue != null)
                for (int i = 0; i < arrayValue.length / 2; i++) {
                    customEvent.putCustomAttribute(arrayValue[i * 2], arrayValue[i * 2 + 1]);
                }
            Answers.getInstance().logCustom(customEvent);
        }
    }

    /**
     * The number is sent as the content id in Java's double-to-string form, so 5 becomes "5.0".
     */
    public static void logEvent(@NonNull String idName, double value) {
        if (!LoggerFactory.isDebuggable)
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName(idName).putContentId(value + ""));
    }

    /**
     * The name goes in as the content type and des as the content name, next to the rating value.
     */
    public static void logEventRating(@NonNull String idName, int value, String des) {
        if (!LoggerFactory.isDebuggable)
            Answers.getInstance().logRating(new RatingEvent()
                    .putContentType(idName)
                    .putContentName(des)
                    .putRating(value));
    }

    /**
     * type becomes the content type, idName the content name and value the content id.
     */
    public static void logEventShare(@NonNull String type, String method, String idName, String value) {
        if (!LoggerFactory.isDebuggable) {
            Answers.getInstance().logShare(new ShareEvent()
                    .putMethod(method)
                    .putContentType(type)
                    .putContentName(idName)
                    .putContentId(value)
            );

        }
    }

    public static void logAddCart(@NonNull String name, String id, String type) {
        if (!LoggerFactory.isDebuggable) {
            Answers.getInstance().logAddToCart(new AddToCartEvent()
                    .putItemName(name)
                    .putItemType(type)
                    .putItemId(id));
        }
    }

    /**
     * Every purchase is marked successful; no price or currency is attached.
     */
    public static void logPurchase(@NonNull String name, String id, String type) {
        if (!LoggerFactory.isDebuggable) {
            PurchaseEvent purchaseEvent = new PurchaseEvent()
                    .putItemName(name)
                    .putItemType(type)
                    .putItemId(id)
                    .putSuccess(true);
            Answers.getInstance().logPurchase(purchaseEvent);
        }
    }


}
