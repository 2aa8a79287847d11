/*
 * Shows the device's manufacturer and model, a checkbox that reflects whether USB debugging (ADB)
 * is on, and buttons that open the system developer settings, the app's Settings screen, or close
 * the screen. onCreate sets up the views and starts the ads. An AdMob interstitial is preloaded,
 * shown only when the settings button is tapped, and reloaded after each close. A Facebook
 * interstitial appears as soon as it loads, if a HomeActivity flag allows it. Each onResume
 * rereads the ADB setting and rebuilds the inner microphone switcher, which changes a microphone
 * image by click or by press-and-hold, depending on the speak mode from Settings.
 */
package telnoro.usbdriver.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import telnoro.usbdriver.R;

public class DriverActivity extends AppCompatActivity {


    /**
     * Replaced on every onResume, so the microphone state starts again at 0 (normal image) each
     * time the screen returns to the foreground.
     */
    private MicrophoneSwitcher microphoneSwitcher;
    ImageView back;
    private TextView lltxt1;
    private CheckBox simpleCheckBox;
    RelativeLayout settingBtn;
    private RelativeLayout linear;

    private InterstitialAd interstitialAdFB;
    private RelativeLayout ll_Ad_Progress;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;


    /**
     * Runs only while HomeActivity.fb_main_show1 is true. Each call builds a new ad, attaches the
     * listener and starts loading. The ad is shown from onAdLoaded rather than here, so it appears
     * whenever loading ends, which may be after the progress overlay has gone.
     */
    private void showFacebookInterstitial() {
        if (HomeActivity.fb_main_show1) {
            interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    Log.e("TAG", "Interstitial ad dismissed.");
                    // Clearing the flag means later calls to showFacebookInterstitial do nothing
                    // until it is set again.
                    HomeActivity.fb_main_show1 = false;
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");

                    // Calling show inside the load callback means show is only reached for an ad
                    // that has finished loading.
                    interstitialAdFB.show();

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    Log.d("TAG", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    Log.d("TAG", "Interstitial ad impression logged!");
                }
            });

            interstitialAdFB.loadAd();
        }
    }

    private static boolean firstLaunch = true;

    /**
     * Reached when the Settings screen, started with request code 0, returns. Any request code or
     * result refreshes the Settings cache, and the returned data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Settings.buildCache(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_driver);

        // The AdMob interstitial must be assigned before loadAdmobAd, which calls loadAd on
        // mInterstitialAdMob.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();


        showFacebookInterstitial();


        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        // The overlay stays visible for 5000 ms after creation, whether or not any ad loads.
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);

        settingBtn = findViewById(R.id.settingBtn);
        this.lltxt1 = findViewById(R.id.lltxt1);
        this.lltxt1.setText(Build.MANUFACTURER + " " + Build.MODEL);
        this.linear = findViewById(R.id.linear1);
        this.back = findViewById(R.id.back);
        this.simpleCheckBox = findViewById(R.id.checkbox);
        // This initial tick is replaced in onResume, which runs after onCreate, by the actual ADB
        // state.
        simpleCheckBox.setChecked(true);
        this.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system developer options screen through its action string.
                DriverActivity.this.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
            }

        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(DriverActivity.this, Settings.class);
                // Request code 0 brings control back to onActivityResult when Settings closes.
                DriverActivity.this.startActivityForResult(i, 0);
                // Shows only an ad that has already loaded; if none is ready, the tap simply opens
                // Settings.
                showAdmobInterstitial();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the switcher here rereads Settings.getSpeakMode, so a mode changed on the
        // Settings screen takes effect on return.
        this.microphoneSwitcher = new MicrophoneSwitcher(this);


        // ADB_ENABLED reads 1 when USB debugging is on. If the setting is absent, the default 0
        // applies and the box ends up unchecked.
        if (android.provider.Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ADB_ENABLED, 0) == 1) {
//is on

            simpleCheckBox.setChecked(true);
        } else {
//is off
            simpleCheckBox.setChecked(false);
        }


    }


    /**
     * The close listener requests a fresh ad because an AdMob interstitial can be shown once per
     * load. This lets the next settings tap show another ad.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        final com.google.android.gms.ads.InterstitialAd interstitial;
        interstitial = new com.google.android.gms.ads.InterstitialAd(DriverActivity.this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
                loadAdmobAd();
            }

            public void onAdOpened() {
            }
        });
        return interstitial;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // The null and isLoaded checks keep show from running before an ad is ready.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    /**
     * Tracks the microphone display state as 0 normal, 1 pressed or 2 disabled, kept in step with
     * the image set by setMicrophoneState.
     */
    private class MicrophoneSwitcher implements View.OnClickListener, View.OnTouchListener {
        final DriverActivity activity;
        private Handler handler;
        private ImageView microphoneImage;
        private int microphoneState;
        private int previousProgress;
        private Boolean running;



        public MicrophoneSwitcher(DriverActivity activity) {
            this.handler = new Handler();
            this.microphoneState = 0;
            this.running = true;
            this.activity = activity;
            this.previousProgress = 0;
            init();

        }

        @SuppressLint({"WrongConstant"})
        public void init() {
            // Speak mode 0 gives hold-to-press: the image is pressed only while touched. Any other
            // mode makes each click toggle it. One listener is cleared as the other is set, so the
            // two styles never run together.
            this.microphoneImage = this.activity.findViewById(R.id.microphone_image);

            if (Settings.getSpeakMode() == 0) {
                this.microphoneImage.setOnTouchListener(this);
                this.microphoneImage.setOnClickListener(null);
                return;
            }
            this.microphoneImage.setOnTouchListener(null);
            this.microphoneImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Toggles between 0 and 1. In state 2 a click changes nothing.
            if (this.microphoneState == 0) {
                setMicrophoneState(1);
            } else if (this.microphoneState == 1) {
                setMicrophoneState(0);
            }

        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // In state 2 every touch is ignored. Otherwise DOWN sets pressed and UP sets normal,
            // while other actions such as a cancel leave the state as it is.
            if (this.microphoneState != 2) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setMicrophoneState(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        setMicrophoneState(0);
                        break;

                }
            }
            // Returning true for every event keeps the view receiving the rest of the gesture
            // after ACTION_DOWN, so ACTION_UP is delivered.
            return true;
        }

        /**
         * Accepts only 0, 1 or 2, updating the field and the drawable together. Any other value
         * returns with both unchanged.
         */
        public void setMicrophoneState(int state) {
            switch (state) {
                case 0:
                    this.microphoneState = 0;
                    this.microphoneImage.setImageResource(R.drawable.microphone_normal_image);
                    return;
                case 1:
                    this.microphoneState = 1;
                    this.microphoneImage.setImageResource(R.drawable.microphone_pressed_image);
                    return;
                case 2:
                    this.microphoneState = 2;
                    this.microphoneImage.setImageResource(R.drawable.microphone_disabled_image);
                    return;
                default:
                    return;
            }
        }
    }
}
