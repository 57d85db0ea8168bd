/*
 * Collects posted notifications into an in-memory list, newest first, and shows them through a
 * list adapter. Notifications arrive as local broadcasts: below API 18 as a raw Notification from
 * the accessibility service, from 18 on as a StatusBarNotification, with a separate action for
 * removals. Progress notifications are dropped from each post. Title and text then come from the
 * extras, or below API 21 from the content view's private actions read by reflection. A post that
 * matches an existing entry moves it to the top. Dismissing a row also asks the bound listener
 * service to cancel the system notification. The constructor registers the receiver and binds the
 * service, and onDestroy undoes both.
 */
package com.telvero.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.ui.RecyclingImageView;
import com.telvero.internal.widget.CircleImageView;
import com.telvero.utils.AppSetting;
import com.telvero.utils.DateTimeUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.ReflectHelper;
import com.telvero.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NotificationManager {
    /**
     * Reads the outer listNotification directly, so every change to that list needs a
     * notifyDataSetChanged to show up.
     */
    public class NotificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listNotification.size();
        }

        /**
         * A position past the end is ignored, but the adapter is still notified.
         */
        public void remove(int pos) {
            if (listNotification != null &&
                    listNotification.size() > pos) {
                listNotification.remove(pos);
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {

            try {
                // Any invalid position, including a negative one whose lookup throws and is
                // caught, gives null.
                if (listNotification.size() > 0 && position < listNotification.size())
                    return listNotification.get(position);
            } catch (Exception | OutOfMemoryError ex) {
                LoggerFactory.logStackTrace(ex);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the list view cannot rely on stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (v == null) {
                v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.notification_item, null);
                holder = new ViewHolder();
                holder.icon = v.findViewById(R.id.noti_icon);
                holder.notify_title = v.findViewById(R.id.noti_title);
                holder.notify_message = v.findViewById(R.id.noti_message);
                holder.time = v.findViewById(R.id.noti_time);
                holder.counter = v.findViewById(R.id.counter);
                holder.app_icon = v.findViewById(R.id.app_icon);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            NotificationEvent notifyEvent = listNotification.get(position);
            holder.time.setText(DateTimeUtils.messageTimeFormat(context, notifyEvent.time));
            // A row showing the "just now" label schedules one refresh a minute later so the label
            // can advance; removing first keeps at most one refresh pending.
            if (holder.time.getText().toString().equals(context.getString(R.string.notify_just_now))) {
                LoggerFactory.d("vao day ko removeCallbacks");
                handler.removeCallbacks(autoRefresh);
                handler.postDelayed(autoRefresh, 60 * 1000);
            }

            // With a large icon, that bitmap is the main image and the app icon is shown as a
            // badge; without one, the badge is hidden and the small icon is loaded instead.
            if (notifyEvent.icon != null) {
                holder.icon.setImageBitmap(notifyEvent.icon);
                try {
                    holder.app_icon.setImageDrawable(context.getPackageManager().getApplicationIcon(notifyEvent.packageName));
                    holder.app_icon.setVisibility(View.VISIBLE);
                } catch (PackageManager.NameNotFoundException e) {
                    holder.app_icon.setVisibility(View.GONE);
                }

            } else {
                holder.app_icon.setVisibility(View.GONE);
                PackageManager pm = context.getPackageManager();
                try {

                    // The small icon id belongs to the posting app, so it is resolved against that
                    // app's Resources rather than this app's.
                    Resources res = pm.getResourcesForApplication(notifyEvent.packageName);
                    holder.icon.setImageDrawable(ResourcesCompat.getDrawable(res, notifyEvent.smallIcon, null));
                } catch (PackageManager.NameNotFoundException e) {
                    holder.icon.setImageDrawable(null);
                    e.printStackTrace();
                }
            }
            holder.notify_title.setText(notifyEvent.title);
            // Privacy mode hides the message text; the flag is read once in the constructor, so a
            // changed setting takes effect only in a new manager.
            if (isPrivacyEnable) {
                holder.notify_message.setVisibility(View.GONE);
            } else {
                holder.notify_message.setText(notifyEvent.content);
            }

            // Counts of zero or the unread -1 hide the badge with INVISIBLE, which keeps its
            // layout space.
            if (notifyEvent.counter > 0) {
                holder.counter.setText("" + notifyEvent.counter);
                holder.counter.setVisibility(View.VISIBLE);
            } else {
                holder.counter.setVisibility(View.INVISIBLE);

            }


            return v;
        }

        class ViewHolder {
            RecyclingImageView icon;
            CircleImageView app_icon;
            TextView notify_title;
            TextView notify_message;
            TextView time;
            TextView counter;
        }
    }

    Context context;
    private List<NotificationEvent> listNotification;
    NotificationAdapter notificationAdapter;
    /**
     * Static, so it guards the list across all manager instances; checkSameNotification and
     * onNotificationRemoved hold it while they scan and change the list.
     */
    private static final Lock sLock = new ReentrantLock();
    /**
     * Tag given to notifications from the accessibility path, which arrive without a tag of their
     * own.
     */
    private static final String TAG_DEFAULT = "tag_below_43";
    /**
     * Set when the binding connects and cleared on disconnect; while it is null, system
     * notifications are not cancelled.
     */
    NLService listenerService;
    /**
     * Records that bindService was called, so onDestroy knows whether to unbind.
     */
    boolean isBound = false;
    /**
     * Created with the constructing thread's looper, so refreshes posted to it run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Re-renders the rows so relative times are recomputed; getView schedules it.
     */
    Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            if (notificationAdapter != null) {
                notificationAdapter.notifyDataSetChanged();
            }
        }
    };
    boolean isPrivacyEnable = false;

    public NotificationManager(Context context) {
        this.context = context;
        // The listener service is bound only from API 18 and only when Utils.isNotificationEnable
        // returns true; otherwise the accessibility broadcasts are the only source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Utils.isNotificationEnable(context)) {
            Intent intent = new Intent(context, NLService.class);
            intent.setAction(NLService.ACTION_CUSTOM);
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            isBound = true;
        }
        isPrivacyEnable = AppSetting.getInstant(context).isPrivacy();
        listNotification = new ArrayList<>();
        notificationAdapter = new NotificationAdapter();
        // One receiver handles both actions and tells them apart by the action string.
        IntentFilter filter = new IntentFilter("com.accessibility.CATCH_NOTIFICATION");
        filter.addAction("com.accessibility.REMOVE_NOTIFICATION");
        LocalBroadcastManager.getInstance(context).registerReceiver(notificationReceiver, filter);

    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // The local binder gives direct access to the service object, which doRemove uses to
            // cancel notifications.
            NLService.LocalBinder localBinder = (NLService.LocalBinder) binder;
            listenerService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            listenerService = null;
        }

    };
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.accessibility.CATCH_NOTIFICATION")) {
                // The NOTIFICATION extra holds a Notification below API 18 and a
                // StatusBarNotification from 18 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Notification notify = intent.getParcelableExtra("NOTIFICATION");
                    String packageName = intent.getStringExtra("EXTRA_PACKAGE");
                    long time = intent.getLongExtra("EXTRA_TIME", 0);
                    // Accessibility events carry no id or key, so id 0, a null key and the default
                    // tag are passed.
                    onNotificationPosted(notify, packageName, time, TAG_DEFAULT, 0, null);
                } else {
                    StatusBarNotification sbn = intent.getParcelableExtra("NOTIFICATION");
                    onNotificationPosted(sbn);
                }
            } else {
                StatusBarNotification sbn = intent.getParcelableExtra("NOTIFICATION");
                onNotificationRemoved(sbn);
            }
        }
    };

    /**
     * From API 21 cancellation uses the key, on 18 to 20 the package, tag and id; below 18 nothing
     * is cancelled.
     */
    public void doRemove(NotificationEvent event) {
        try {
            if (listenerService != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        listenerService.cancelNotification(event.key);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        listenerService.cancelNotification(event.packageName, event.tag, event.id);
                    }
                } catch (SecurityException e) {
                    LoggerFactory.logStackTrace(e);
                }
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

    }

    public void onNotificationPosted(Notification notification, String packageName, long time, String tag, int id, String key) {
        try {
            String title = null;
            String contentText = null;
            // Progress notifications (downloads etc.) are skipped
            if (isProgress(notification)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // A missing title makes get return null and toString throw; the catch leaves
                    // title null.
                    title = notification.extras.get(Notification.EXTRA_TITLE).toString();
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);
                }

                try {
                    contentText = notification.extras.get(Notification.EXTRA_TEXT).toString();
                } catch (Exception e) {
                    // A missing text falls back to an empty string instead of null.
                    contentText = "";
                    LoggerFactory.logStackTrace(e);
                }

                String textBig = null;
                try {
                    // Inbox-style notifications join their lines with newlines, e.g. lines "a" and
                    // "b" give "a\nb\n"; other styles use the big text, and when that is absent
                    // the throw is caught.
                    if (notification.extras.getString(Notification.EXTRA_TEMPLATE, "").equals("android.app.Notification$InboxStyle")
                            && notification.extras.containsKey(Notification.EXTRA_TEXT_LINES)) {
                        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                        textBig = "";
                        for (CharSequence line : lines) {
                            textBig += line + "\n";
                        }
                    } else {
                        textBig = notification.extras.get(Notification.EXTRA_BIG_TEXT).toString();
                    }
                    // A big title, when present, replaces the normal title.
                    if (notification.extras.containsKey(Notification.EXTRA_TITLE_BIG)) {
                        title = notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG, title).toString();
                    }
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);
                }

                // Expanded text is used only when longer than three characters, so "ok" keeps the
                // normal text while "a\nb\n" (four characters) replaces it, trimmed to "a\nb".
                if (null != textBig && textBig.length() > 3) {
                    contentText = textBig.trim();
                }
            } else {
                List<String> listContent = null;
                try {
                    // Below API 21 the texts come from the content view's setText actions, in the
                    // order they were first set.
                    listContent = getText(notification);
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);
                }
                if (listContent == null) {
                    return;
                }

                // The first text is taken as the title and the second as the content; with only
                // one text, the ticker supplies the content.
                if (listContent.size() > 1) {
                    LoggerFactory.d(listContent.toString());
                    contentText = listContent.get(1);
                }

                if (null == contentText) {
                    // String.valueOf on a null ticker gives "null", which the check below catches
                    // and treats as no content.
                    contentText = String.valueOf(notification.tickerText);
                }
                // With no texts at all, the ticker content also becomes the title.
                if (listContent.size() == 0) {
                    listContent.add(contentText);
                }
                if (null == contentText || contentText.equals("null")) {
                    return;
                }

                title = listContent.get(0);
            }
            NotificationEvent event = new NotificationEvent();
            // Up to API 23 the public fields give the icons and the count; later the large Icon is
            // loaded into a Bitmap and the count is not read, leaving counter at -1.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                event.icon = notification.largeIcon;
                event.counter = notification.number;
                event.smallIcon = notification.icon;
            } else {
                event.icon = notification.getLargeIcon() != null
                        ? Utils.drawableToBitmap(notification.getLargeIcon().loadDrawable(context)) : null;
                event.smallIcon = notification.icon;
            }
            event.title = title;
            event.content = contentText;
            // A post time of 0 or less is replaced by the current time.
            event.time = notification.when > 0 ? notification.when : System.currentTimeMillis();
            event.id = id;
            event.key = key;
            event.packageName = packageName;
            event.intent = notification.contentIntent;
            event.tag = tag;
            // A matching entry is moved to the top with the new data; otherwise the event is
            // inserted at index 0, so the list stays newest first.
            if (checkSameNotification(event)) {
                notificationAdapter.notifyDataSetChanged();
            } else {
                listNotification.add(0, event);
                notificationAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Notification notification = sbn.getNotification();
            String key = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                key = sbn.getKey();
            }
            onNotificationPosted(notification, sbn.getPackageName(), sbn.getPostTime(), sbn.getTag(), sbn.getId(), key);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * Reads the private mActions list of the content view by reflection. A setProgress call marks
     * it as a progress notification. From API 21 the progress extras mark it too, since newer
     * notifications carry no content view. Any failure returns false, so the notification is kept.
     */
    private boolean isProgress(Notification notification) {
        try {
            // From API 21 a positive progress maximum or the indeterminate flag marks a progress
            // notification without looking at the views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && (notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0
                    || notification.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))) {
                return true;
            }
            if (notification.contentView != null) {
                final RemoteViews views = notification.contentView;
                final Object actions = ReflectHelper.getFieldValue(views, "mActions");
                if (actions instanceof List<?>) {
                    for (final Object action : (List<?>) actions) {
                        String className = action.getClass().getName();
                        // Only reflection actions carry a method name; a setProgress call among
                        // them means the view holds a progress bar.
                        if (className.equals("android.widget.RemoteViews$ReflectionAction")) {
                            final Object methodName = ReflectHelper.getFieldValue(action, "methodName");
                            if (methodName instanceof String
                                    && ((String) methodName).equals("setProgress")) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        return false;
    }

    private boolean checkSameNotification(NotificationEvent event) {
        sLock.lock();
        try {
            // Stops at the first match, replacing it with the new event at index 0.
            for (int i = 0; i < listNotification.size(); i++) {
                if (event.isSameNotification(listNotification.get(i))) {
                    listNotification.remove(i);
                    listNotification.add(0, event);
                    LoggerFactory.d("VAO DAY KO");
                    return true;
                }
            }
            return false;
        } finally {
            sLock.unlock();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotificationRemoved(StatusBarNotification notification) {
        sLock.lock();
        try {
            String key = null;
            // The key exists only from API 20; below that, NotificationEvent matches on the id
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                key = notification.getKey();
            }
            String pack = notification.getPackageName();
            if (pack == null)
                return;
            String tag = notification.getTag();
            int id = notification.getId();
            // Only the first matching entry is removed, and the adapter is notified only when an
            // entry was removed.
            for (int i = 0; i < listNotification.size(); i++) {
                if (listNotification.get(i).isSameNotification(key, id, pack, tag)) {
                    listNotification.remove(i);
                    notificationAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        } finally {
            sLock.unlock();
        }
    }

    public NotificationAdapter getAdapter() {
        return notificationAdapter;
    }

    /**
     * Inflates the big content view and collects the text of its TextViews,
     * skipping the title, time stamps and buttons.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private String fullContent(Notification notification, Context context, List<String> listContent, String packageName) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated from the notification's own layout id and then filled by
            // reapplying its actions, so the TextViews hold the real strings.
            ViewGroup localView = (ViewGroup) inflater.inflate(notification.bigContentView.getLayoutId(), null);
            notification.bigContentView.reapply(context.getApplicationContext(), localView);
            ArrayList<View> allViews = getAllChildren(localView);
            String content = "";
            for (View view : allViews) {
                if (view instanceof TextView) {
                    LoggerFactory.d(view.getClass().getSimpleName());
                    String viewText = String.valueOf(((TextView) view).getText());
                    LoggerFactory.d(viewText);
                    // Skips text equal to the title in listContent index 0, single-character text,
                    // clock times such as "9:45 PM" or "14:30", and buttons.
                    if (!viewText.equals(listContent.get(0)) && viewText.length() > 1 &&
                            !viewText.matches("(([0]?[1-9]|1[0-2])([:.][0-5]\\d)(\\ [AaPp][Mm]))|(([0|1]?\\d?|2[0-3])([:.][0-5]\\d))") &&
                            !view.getClass().getSimpleName().equals("Button")) {
                        // Text that starts with the title is trimmed of it, then of one colon and
                        // up to two newlines, e.g. "Ann:\nHello" with title "Ann" becomes "Hello".
                        if (viewText.startsWith(listContent.get(0))) {
                            viewText = viewText.substring(listContent.get(0).length());
                            if (viewText.startsWith(":")) {
                                viewText = viewText.substring(1);
                            }
                            if (viewText.startsWith("\n")) {
                                viewText = viewText.substring("\n".length());
                            }
                            if (viewText.startsWith("\n")) {
                                viewText = viewText.substring("\n".length());
                            }
                        }
                        LoggerFactory.d(viewText);
                        content = content.concat(viewText).concat("\n");
                    }
                }
            }
            content = content.trim();
            // The joined text is returned only when longer than three characters after trimming;
            // otherwise the method returns null.
            if (content.length() > 1 && content.length() > 3) {
                LoggerFactory.d(content);
                return content;
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        return null;
    }

    /**
     * Reads the texts set on the notification's content view.
     *
     * @param notification
     * @return the texts, or null on failure
     */
    private static List<String> getText(Notification notification) {
        RemoteViews views = notification.contentView;

        // Use reflection to examine the mActions member of the given RemoteViews object.
        // It's not pretty, but it works.
        List<String> text = new ArrayList<String>();
        try {
            // The private field is read by name; any failure here or later makes the method return
            // null instead of an empty list.
            Field field = views.getClass().getDeclaredField("mActions");
            field.setAccessible(true);

            @SuppressWarnings("unchecked")
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(views);

            Parcel p;
            // Find the setText() reflection actions
            for (Parcelable action : actions) {
                // Each action is written to a freshly obtained Parcel and read back from position
                // 0, and the Parcel is recycled before the next action.
                p = Parcel.obtain();

                action.writeToParcel(p, 0);
                p.setDataPosition(0);

                // The tag tells which type of action it is (2 is ReflectionAction)
                int tag = p.readInt();
                if (tag != 2) {
                    p.recycle();
                    continue;
                }

                // The int before the method name is read and discarded.
                p.readInt();
                String methodName = p.readString();
                if (methodName == null) {
                    p.recycle();
                    continue;
                }

                if (methodName.equals("setText")) {
                    // Discards the int that precedes the value, then reads the CharSequence.
                    p.readInt();
                    String content = (TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p)).toString().trim();
                    // A text set twice is kept once, so the order follows each text's first
                    // appearance.
                    if (!text.contains(content)) {
                        text.add(content);

                    }
                }
                p.recycle();
            }

        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
            text = null;
        }
        return text;
    }

    private ArrayList<View> getAllChildren(View v) {
        // A single non-group view comes back as a one-element list.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        ArrayList<View> result = new ArrayList<>();
        ViewGroup viewGroup = (ViewGroup) v;

        // For each child the group itself is added, then that child's subtree, so a group with no
        // children gives an empty list.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));
            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * Clears the list and any pending refresh. The service is unbound whenever it was bound.
     */
    public void onDestroy(Context context) {
        // The receiver is unregistered first so no broadcast can add to the list after it is
        // cleared.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
        listNotification.clear();
        handler.removeCallbacks(autoRefresh);
        if (isBound) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            }
        }
    }

    public void remove(int position) {
        // The system notification is cancelled only while the listener service is connected; the
        // row is removed from the list either way.
        if (listenerService != null) {
            NotificationEvent event = (NotificationEvent) notificationAdapter.getItem(position);
            doRemove(event);

        }
        notificationAdapter.remove(position);
        notificationAdapter.notifyDataSetChanged();
    }

}
