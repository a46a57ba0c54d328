/*
 * Stand-in for FirebaseRemoteConfig (com.google.firebase:firebase-config). The real library is
 * served, but it needs a configured Firebase project and fetches only from Google's fixed server,
 * which can't be had here. This one keeps the calls the app makes: defaults come from the app's
 * <defaultsMap> XML resource, and a fetch stands in for the server by reading key=value lines
 * (java.util.Properties) from the file the system property "firebase.remoteconfig.file" names.
 * With no such property or file the fetch fails, as the real one does offline. Activated values
 * win over the defaults. Tasks are real play-services Tasks.
 *
 * The real getInstance() asks the default FirebaseApp, which is not initialized without
 * google-services values; the application context is taken from the process's ActivityThread.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    /** System property naming the properties file that stands in for the server. */
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private Map<String, String> defaults = new HashMap<>();
    private Properties fetched;
    private long fetchedAt;
    private Properties activated = new Properties();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** Replaces the defaults with the <entry><key/><value/></entry> pairs of the XML resource. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            map.put(key, value);
                        }
                        key = value = null;
                    }
                    tag = null;
                }
            }
            defaults = map;
            return Tasks.forResult(null);
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches unless the last fetch is younger than the minimum interval, then activates. The
     * result is true when the activated values changed.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (fetched == null || now - fetchedAt >= settings.getMinimumFetchIntervalInSeconds() * 1000) {
            String path = System.getProperty(FILE_PROPERTY);
            if (path == null) {
                return Tasks.forException(new IOException("No remote config server: " + FILE_PROPERTY + " is not set"));
            }
            Properties values = new Properties();
            try (Reader in = new FileReader(path)) {
                values.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
            fetched = values;
            fetchedAt = now;
        }
        boolean changed = !fetched.equals(activated);
        activated = fetched;
        return Tasks.forResult(changed);
    }

    /** The activated value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = activated.getProperty(key);
        return value != null ? value : defaults.getOrDefault(key, "");
    }

    public boolean getBoolean(String key) {
        return TRUE.matcher(getString(key)).matches();
    }
}
