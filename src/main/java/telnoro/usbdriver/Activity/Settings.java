/*
 * Shows the preference screen from R.xml.settings and keeps speak_mode cached in a static field;
 * getSpeakMode returns that cache until buildCache is called again.
 */
package telnoro.usbdriver.Activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import telnoro.usbdriver.R;

public class Settings extends PreferenceActivity {

    private static int speakMode;

    // Reads the saved speak mode: 0 for hold to talk, 1 for tap to toggle.
    public static void buildCache(Context context) {
        // An absent key gives "0"; a non-numeric stored string makes parseInt throw
        // NumberFormatException.
        speakMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("speak_mode", "0"));
    }

    public static int getSpeakMode() {
        return speakMode;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.settings);
    }
}
