/*
 * Stand-in for the OneSignal 3.x push SDK (com.onesignal.OneSignal), which is not served: only the
 * members the app calls. There is no push service behind it. init gives the device a user id of its
 * own (kept in the app's preferences) and, a moment later on the main thread as a real registration
 * would, reports it subscribed (not subscribed when notifications are disabled and the app asked to
 * be unsubscribed then). The device's tags are kept in the preferences. Nothing delivers pushes, so
 * the opened handler is only kept.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.core.app.NotificationManagerCompat;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);

        void onFailure(SendTagsError error);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static class SendTagsError {
        private final String message;

        SendTagsError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private static final String PREFS = "OneSignal";
    private static final List<OSSubscriptionObserver> observers = new CopyOnWriteArrayList<>();
    private static SharedPreferences prefs;
    static NotificationOpenedHandler openedHandler;
    private static volatile OSSubscriptionState state = new OSSubscriptionState(null, false);

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;
        private boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public void init() {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            openedHandler = handler;
            String userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", userId).apply();
            }
            boolean subscribed = !unsubscribeWhenDisabled || NotificationManagerCompat.from(context).areNotificationsEnabled();
            OSSubscriptionState registered = new OSSubscriptionState(userId, subscribed);
            new Handler(Looper.getMainLooper()).post(() -> {
                state = registered;
                OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(registered);
                for (OSSubscriptionObserver observer : observers) {
                    observer.onOSSubscriptionChanged(changes);
                }
            });
        }
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        observers.add(observer);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(state);
    }

    /** Adds the tags to the device's tags (an empty value removes that tag) and reports them all. */
    public static void sendTags(JSONObject tags, ChangeTagsUpdateHandler handler) {
        if (prefs == null) {
            if (handler != null) handler.onFailure(new SendTagsError("OneSignal.init() has not been called"));
            return;
        }
        JSONObject all;
        synchronized (OneSignal.class) {
            all = storedTags();
            try {
                for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    String value = tags.getString(key);
                    if (value.isEmpty()) all.remove(key); else all.put(key, value);
                }
            } catch (JSONException e) {
                if (handler != null) handler.onFailure(new SendTagsError(e.getMessage()));
                return;
            }
            prefs.edit().putString("tags", all.toString()).apply();
        }
        if (handler != null) handler.onSuccess(all);
    }

    /** The device's tags, or null before init. */
    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(prefs == null ? null : storedTags());
    }

    private static JSONObject storedTags() {
        try {
            return new JSONObject(prefs.getString("tags", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
