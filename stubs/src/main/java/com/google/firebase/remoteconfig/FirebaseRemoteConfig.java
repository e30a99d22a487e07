/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which is not served and
 * whose server can't be had: only the members the app calls. Values come from the in-app defaults
 * (an XML resource of <entry><key/><value/></entry> items). There is no server, so a fetch
 * succeeds with no new values, and activate has nothing new to apply.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with the entries of the XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = parser.getText();
                    else if (tag.equals("value")) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** With no server, a fetch brings nothing new and succeeds. */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so no value changes: false, as when nothing new is activated. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** The default value, or an empty string when there is none. */
    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
