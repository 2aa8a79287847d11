/*
 * Loads the cached speak mode, raises fb_main_show1, starts DriverActivity and finishes, so this
 * screen never stays on the back stack.
 */
package telnoro.usbdriver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    // Set on each start; DriverActivity shows the Facebook interstitial while it is set.
    public static boolean fb_main_show1;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Settings.buildCache(this);
        fb_main_show1 = true;
        startActivity(new Intent(this, DriverActivity.class));
        finish();
    }
}
