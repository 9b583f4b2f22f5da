/*
 * Turns remote settings JSON into preference entries. Numbers become ints, other values their
 * string form, and the servers array is spread into indexed keys plus a count. Each string goes
 * through apply with its own editor and commit.
 */
package com.utils;

import helpers.LocalDatabase;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Applies the remote settings stored under "mainStr", then the language-specific ones under
 * "mainStrkey", whose keys win. It runs after the splash's pending work on the main thread.
 */
public class MySetting extends AsyncTask<String, Void, Void> {
    private final SplashActivity activity;

    public MySetting(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(String... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        apply(preferences, preferences.getString("mainStr", ""));
        apply(preferences, preferences.getString("mainStrkey", ""));
    }

    /** A blank or unparsable settings string is skipped. */
    private void apply(SharedPreferences preferences, String settings) {
        try {
            // Parsing comes before edit(), so an unparsable string changes nothing. A
            // JSONException later in the loop also drops this editor's edits, since commit is
            // never reached, but links already saved by LocalDatabase stay.
            JSONObject json = new JSONObject(settings);
            SharedPreferences.Editor editor = preferences.edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (key.equals("servers")) {
                    JSONArray servers = (JSONArray) value;
                    for (int i = 0; i < servers.length(); i++) {
                        JSONObject server = servers.getJSONObject(i);
                        // Entry i becomes flag<i>, city<i>, type<i>, user<i> and pass<i>, so the
                        // second server fills flag1 through pass1; absent fields are stored as
                        // empty strings or 0 through optString and optInt.
                        editor.putString("flag" + i, server.optString("flag"))
                                .putString("city" + i, server.optString("city"))
                                .putInt("type" + i, server.optInt("type"))
                                .putString("user" + i, server.optString("user"))
                                .putString("pass" + i, server.optString("pass"));
                        // The link gets its own committed write under link<i> instead of going
                        // through this editor.
                        new LocalDatabase(activity).saveServer(server.optString("link"), i);
                    }
                    // Readers loop up to count, so keys left over from a longer earlier list sit
                    // past it unread.
                    editor.putInt("count", servers.length());
                } else if (value instanceof Number) {
                    // intValue narrows, so 2.7 is stored as 2; booleans, objects and arrays fall
                    // to the string branch.
                    editor.putInt(key, ((Number) value).intValue());
                } else {
                    editor.putString(key, value.toString());
                }
            }
            // Committed before the second apply call starts, so that call's commit overwrites any
            // key both strings share.
            editor.commit();
        } catch (JSONException e) {
        }
    }
}
