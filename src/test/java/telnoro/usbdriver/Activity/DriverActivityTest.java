/*
 * Robolectric tests that run the real screens against the ad stubs, entering each case through the
 * launcher intent. launch fills the fields every test uses; tests then act on views and check the
 * microphone drawable, started intents, view states or messages logged under the stubs' tags.
 * Speak-mode cases round-trip through the Settings screen.
 */
package telnoro.usbdriver.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import telnoro.usbdriver.R;

@RunWith(RobolectricTestRunner.class)
public class DriverActivityTest {

    private ActivityController<DriverActivity> controller;
    private DriverActivity driver;
    private ImageView microphoneImage;

    /** Starts the app from the manifest's launcher and follows it to the driver screen. */
    @Before
    public void launch() throws Exception {
        Intent launcher = getApplication().getPackageManager().getLaunchIntentForPackage("telnoro.usbdriver");
        // setup runs the launcher activity's lifecycle through resume, so its onCreate has already
        // started the next screen.
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The launch screen must finish itself and have started the driver screen first.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(DriverActivity.class, next).setup();
        driver = controller.get();
        microphoneImage = driver.findViewById(R.id.microphone_image);
    }

    /**
     * Messages logged under tag in order, which lets a test check how many loads and shows
     * happened.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Resource id the microphone's current drawable came from, telling the pressed image from the
     * normal one.
     */
    private int microphone() {
        return shadowOf(microphoneImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsTheDeviceName() {
        TextView name = driver.findViewById(R.id.lltxt1);
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, name.getText().toString());
    }

    @Test
    public void checkboxShowsAdbStateOnEachResume() {
        CheckBox checkbox = driver.findViewById(R.id.checkbox);
        // The checkbox follows Secure.ADB_ENABLED only across a pause and resume, so the setting
        // is read on resume.
        Secure.putInt(driver.getContentResolver(), Secure.ADB_ENABLED, 1);
        controller.pause().resume();
        assertTrue(checkbox.isChecked());
        Secure.putInt(driver.getContentResolver(), Secure.ADB_ENABLED, 0);
        controller.pause().resume();
        assertFalse(checkbox.isChecked());
    }

    @Test
    public void developerRowOpensDevelopmentSettings() {
        driver.findViewById(R.id.linear1).performClick();
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS",
                shadowOf(driver).getNextStartedActivity().getAction());
    }

    @Test
    public void admobAdLoadsOnOpenAndSettingsButtonShowsItThenLoadsAnother() {
        // One AdMob load on opening; the settings click then shows that ad, and a fresh load
        // follows it.
        assertEquals(List.of("loaded"), logs("Ads"));
        driver.findViewById(R.id.settingBtn).performClick();
        assertEquals(Settings.class.getName(),
                shadowOf(driver).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(List.of("loaded", "shown", "loaded"), logs("Ads"));
    }

    /** Opens Settings from the driver screen, picks a speak mode there and comes back. */
    private void pickSpeakMode(int index) {
        driver.findViewById(R.id.settingBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(driver).getNextStartedActivityForResult();
        // A non-negative code means Settings was started for a result, which receiveResult answers
        // below.
        assertTrue(started.requestCode >= 0);
        controller.pause();
        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();
        // Position 0 must be the speak_mode list, or its dialog is never opened and getDialog
        // gives nothing to click.
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ((ListPreference) settings.findPreference("speak_mode")).getDialog();
        shadowOf(dialog).clickOnItem(index);
        // The pick dismisses the dialog through a post on its window, which Robolectric leaves unattached.
        dialog.dismiss();
        // Delivers the dismiss callback the dialog posts, where ListPreference saves the picked
        // value.
        shadowOf(Looper.getMainLooper()).idle();
        settings.finish();
        // Returns the request's result to the driver screen, as Android does when Settings closes,
        // before it resumes.
        shadowOf(driver).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
    }

    @Test
    public void speakModePickedInSettingsTakesEffectOnReturn() {
        // Tap mode (1) toggles the microphone on each click; back in hold mode (0) no click
        // listener remains, so performClick returns false.
        pickSpeakMode(1);
        microphoneImage.performClick();
        assertEquals(R.drawable.microphone_pressed_image, microphone());
        microphoneImage.performClick();
        assertEquals(R.drawable.microphone_normal_image, microphone());
        pickSpeakMode(0);
        assertFalse(microphoneImage.performClick());
    }

    @Test
    public void savedSpeakModeHoldsFromTheStart() throws Exception {
        // commit writes at once, so the relaunch below reads tap mode while starting.
        PreferenceManager.getDefaultSharedPreferences(driver).edit().putString("speak_mode", "1").commit();
        launch();
        microphoneImage.performClick();
        assertEquals(R.drawable.microphone_pressed_image, microphone());
    }

    @Test
    public void holdToTalkPressesTheMicrophoneWhileTouched() {
        // Hold mode is the default: ACTION_DOWN shows the pressed image and ACTION_UP the normal
        // one.
        microphoneImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.drawable.microphone_pressed_image, microphone());
        microphoneImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.microphone_normal_image, microphone());
    }

    @Test
    public void backFinishesTheDriverScreen() {
        driver.findViewById(R.id.back).performClick();
        assertTrue(driver.isFinishing());
    }

    @Test
    public void adOverlayHidesAfterFiveSeconds() {
        View overlay = driver.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Advancing the main looper's clock five seconds runs the delayed task that hides the
        // overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void facebookAdShowsOnceAndClearsTheFlag() {
        // Launch raised the flag, so the driver screen showed the Facebook interstitial and
        // cleared the flag.
        assertTrue(logs("TAG").contains("Interstitial ad displayed."));
        assertFalse(HomeActivity.fb_main_show1);
        ShadowLog.clear();
        // A driver screen built without the launch screen finds the flag clear and logs nothing
        // under TAG.
        Robolectric.buildActivity(DriverActivity.class).setup();
        assertEquals(List.of(), logs("TAG"));
    }
}
