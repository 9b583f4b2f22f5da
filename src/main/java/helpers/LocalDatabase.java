/*
 * Stores server links in the default preferences under link plus an index, the same index
 * MySetting gives each server.
 */
package helpers;

import android.content.Context;
import android.preference.PreferenceManager;

/** Server links, kept in the default preferences as link<index>. */
public class LocalDatabase {
    private final Context context;

    public LocalDatabase(Context context) {
        this.context = context;
    }

    /** Commits at once, since the caller reads the link back straight away. */
    public void saveServer(String link, int index) {
        // Index 1 with link conf1 writes link1 = conf1, replacing any earlier value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("link" + index, link).commit();
    }
}
