/*
 * Opens the private SharedPreferences file "kotlincodes" once per instance and reads boolean flags
 * from it.
 */
package app.theme.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final String storeName;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        storeName = "kotlincodes";
        // DarkModeListener writes its "dark mode" flag to this same file.
        preferences = context.getSharedPreferences("kotlincodes", Context.MODE_PRIVATE);
    }

    // A key that was never saved reads as false.
    public boolean loadPrefBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
