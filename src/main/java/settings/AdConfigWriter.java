/*
 * Static helper that puts one string into the given editor and returns that editor.
 */
package settings;

import android.content.SharedPreferences;

public class AdConfigWriter {
    /** Returns the editor so that calls can be chained. */
    public static SharedPreferences.Editor putString(SharedPreferences.Editor editor, String key, String value, SharedPreferences prefs) {
        return editor.putString(key, value);
    }
}
