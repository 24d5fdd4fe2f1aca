package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which is not served: only the members that the app calls.
 * fetch() reads the key/values as one JSON object over HTTP from the stub server, at
 * "remote_config" under the setting "stub.server" (a system property); activateFetched() makes
 * them the ones that getString() answers.
 */
public class FirebaseRemoteConfig
{
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings)
    {
        this.settings = settings;
    }

    /** Values fetched less than cacheExpirationSeconds ago are kept, unless in developer mode. */
    public Task<Void> fetch(long cacheExpirationSeconds)
    {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (this)
        {
            if (fetched != null && !settings.isDeveloperModeEnabled()
                    && System.currentTimeMillis() - lastFetchMillis < cacheExpirationSeconds * 1000)
            {
                source.setResult(null);
                return source.getTask();
            }
        }
        new Thread(() ->
        {
            try
            {
                Map<String, String> values = download();
                synchronized (this)
                {
                    fetched = values;
                    lastFetchMillis = System.currentTimeMillis();
                }
                source.setResult(null);
            } catch (IOException | JSONException e)
            {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    /** Returns whether there were fetched values to activate. */
    public synchronized boolean activateFetched()
    {
        if (fetched == null)
        {
            return false;
        }
        // Unlike Firebase's activateFetched, which returns false when the fetched values were
        // already activated, this stub copies them again and returns true on every call after a
        // fetch.
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public synchronized String getString(String key)
    {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> download() throws IOException, JSONException
    {
        URL url = new URL(System.getProperty("stub.server", "http://localhost:18089/") + "remote_config");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        {
            throw new IOException("remote config: HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream())
        {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
            {
                body.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(body.toString("UTF-8"));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        return values;
    }
}
