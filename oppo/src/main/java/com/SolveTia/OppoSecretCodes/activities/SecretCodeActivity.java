/*
 * Shows a scrollable list of dialer codes, each with a short description, and runs banner and
 * interstitial ads around it. onCreate builds the list from getData through CodesAdapter, loads
 * the banner and the first interstitial with one shared AdRequest, then starts a background timer
 * thread. Each timer tick is posted to the main thread, where statusThread, true only between
 * onResume and onPause, decides whether showInterstitial runs. onDestroy clears the flag and
 * interrupts the thread, which ends the loop.
 */
package com.SolveTia.OppoSecretCodes.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.SolveTia.OppoSecretCodes.R;
import com.SolveTia.OppoSecretCodes.adapters.CodesAdapter;
import com.SolveTia.OppoSecretCodes.models.CodesdataProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SecretCodeActivity extends AppCompatActivity {
    /**
     * Holds this activity so it can serve both as a Context and as the Activity that CodesAdapter
     * casts it to when inflating rows.
     */
    SecretCodeActivity context;

    ListView listViewCodes;
    CodesAdapter CodesAdapter;

    /**
     * Built once in onCreate and reused for the banner, the first interstitial load and every
     * later reload.
     */
    AdRequest adRequest;

    /**
     * Created during field initialization on the main thread, so it binds to the main Looper.
     * Runnables posted from the timer thread therefore run where the ad can be shown.
     */
    Handler mHandler = new Handler();
    Thread thread;
    /**
     * Written in onResume, onPause and onDestroy and read only inside runnables posted to
     * mHandler, so every access happens on the main thread.
     */
    boolean statusThread;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_code);
        context = SecretCodeActivity.this;

        listViewCodes = (ListView) findViewById(R.id.list_view_codes);
        // The adapter gets the activity itself rather than the application context, because its
        // getView casts the context to Activity.
        CodesAdapter = new CodesAdapter(context, R.layout.single_row_codes_adapter, getData());
        listViewCodes.setAdapter(CodesAdapter);



        AdView mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The interstitial starts loading right away so it may be ready by the first timer tick.
        mInterstitialAd = new InterstitialAd(context);

        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_interval));

        mInterstitialAd.loadAd(adRequest);
        // Started last, after the interstitial load has been requested; the first chance to show
        // the ad comes one full interval later.
        showafterSomeInterval();
    }


    /**
     * Starts a background loop that wakes every interval and hands the check to the main thread.
     * The loop ends when onDestroy interrupts the thread. statusThread only decides whether a tick
     * shows the ad.
     */
    public void showafterSomeInterval(){
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // 120000 ms is two minutes between ticks, so the first tick comes two
                        // minutes after onCreate, not immediately.
                        Thread.sleep(120000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks that arrive while the activity is paused or destroyed are
                                // dropped, not kept for the next resume.
                                if(statusThread){
                                    showInterstitial();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        // The interrupt normally lands during sleep. If it lands while posting,
                        // the interrupt flag stays set and the next sleep throws at once, so the
                        // loop still ends.
                        return;
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Shows the interstitial only if loading has finished. Otherwise it requests a load, this tick
     * shows nothing, and the ad is left for a later tick.
     */
    public void showInterstitial() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Reloads 10000 ms after show is called, counted from the show and not from when the
            // user closes the ad, so a fresh ad can be ready for the next tick.
            Handler handler= new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.loadAd(adRequest);
                }
            }, 10000);

        } else {
            // Covers an ad that is still loading or whose earlier load did not complete; each such
            // tick issues another load with the same request.
            mInterstitialAd.loadAd(adRequest);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before interrupting so that a tick already posted to the main queue finds the
        // flag false and does not show the ad after destroy.
        statusThread = false;
        thread.interrupt();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag turns on only while the activity is in the foreground.
        statusThread = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        statusThread = false;
    }


    /**
     * Builds the list in display order, one entry per row, each pairing the code text with its
     * description. Repeated codes, including one entry repeated in full, stay as separate rows
     * because nothing filters them. Text is kept exactly as written, trailing spaces and the
     * literal word Code included, and the adapter copies and shares it as shown.
     */
    private ArrayList<CodesdataProvider> getData() {
        final ArrayList<CodesdataProvider> imageItems = new ArrayList<>();

        imageItems.add(new CodesdataProvider("*#06#",
                "Display IMEI number."));

        imageItems.add(new CodesdataProvider("*#*#7780#*#*",
                "Factory reset"));

        imageItems.add(new CodesdataProvider("#*#4636#*#*",
                "OppoF1 Phone information "));

        imageItems.add(new CodesdataProvider("#*#4636#*#*",
                "Oppo F1 Usage statistics "));

        imageItems.add(new CodesdataProvider("*#*#225#*#*",
                "Events calendar. "));

        imageItems.add(new CodesdataProvider("*#*#426#*#*",
                "Debug information for Google Play service"));

        imageItems.add(new CodesdataProvider("*#*#426#*#*",
                "Debug information for Google Play service"));

        imageItems.add(new CodesdataProvider("*#*#759#*#*",
                "Access Google Partner setup"));

        imageItems.add(new CodesdataProvider("*#872564# ",
                "USB logging control"));



        imageItems.add(new CodesdataProvider("#*#4636#*#*",
                "Oppo F1 Battery information "));

        imageItems.add(new CodesdataProvider("#*#4636#*#*",
                "Oppo F1 Battery history "));



        imageItems.add(new CodesdataProvider("*#9900#",
                " System dump mode OPPO F1s"));

        imageItems.add(new CodesdataProvider("*#7465625#",
                "View phone lock status "));

        imageItems.add(new CodesdataProvider("*7465625*638*Code#",
                "Enables Network lock "));

        imageItems.add(new CodesdataProvider("#7465625*638*Code#",
                "Disables Network lock "));

        imageItems.add(new CodesdataProvider("*7465625*782*Code#",
                "Enables Subset lock"));

        imageItems.add(new CodesdataProvider("#7465625*782*Code#",
                "Disables Subset lock"));

        imageItems.add(new CodesdataProvider("*7465625*77*Code#",
                "Enables SP lock "));

        imageItems.add(new CodesdataProvider("#7465625*77*Code#",
                "Disables SP lock "));

        imageItems.add(new CodesdataProvider("*7465625*27*Code#",
                "Enables CP lock "));

        imageItems.add(new CodesdataProvider("#7465625*27*Code#",
                "Disables CP lock "));

        imageItems.add(new CodesdataProvider("*7465625*746*Code#",
                "Enables SIM lock "));

        imageItems.add(new CodesdataProvider("#7465625*746*Code#",
                "Disables SIM lock "));

        imageItems.add(new CodesdataProvider("*7465625*228#",
                "Active lock ON"));

        imageItems.add(new CodesdataProvider("#7465625*228#",
                "Active lock OFF "));

        imageItems.add(new CodesdataProvider("*7465625*28638#",
                "Auto Network lock ON "));

        imageItems.add(new CodesdataProvider("#7465625*28638#",
                "Auto Network lock OFF "));

        imageItems.add(new CodesdataProvider("*7465625*28782#",
                "Auto subset lock ON"));

        imageItems.add(new CodesdataProvider("#7465625*28782#",
                "Auto subset lock OFF "));

        imageItems.add(new CodesdataProvider("*7465625*2877#",
                "Auto SP lock ON"));

        imageItems.add(new CodesdataProvider("#7465625*2877#",
                "Auto SP lock OFF "));

        imageItems.add(new CodesdataProvider("*7465625*2827#",
                "Auto CP lock ON "));

        imageItems.add(new CodesdataProvider("#7465625*2827#",
                "Auto CP lock OFF "));

        imageItems.add(new CodesdataProvider("*#*#232339#*#*",
                "WLAN test"));

        imageItems.add(new CodesdataProvider("*#*#526#*#*",
                "WLAN test"));

        imageItems.add(new CodesdataProvider("*#*#528#*#*",
                "WLAN test"));

        imageItems.add(new CodesdataProvider("*#*#1575#*#*",
                "For a more advanced GPS test"));

        imageItems.add(new CodesdataProvider("*#*#0283#*#*",
                "Packet Loopback"));

        imageItems.add(new CodesdataProvider("*#*#0*#*#*",
                "LCD display test "));

        imageItems.add(new CodesdataProvider("*#1234#",
                "View Software Details."));

        imageItems.add(new CodesdataProvider("*#36446337#",
                "Test Function Instruction."));

        imageItems.add(new CodesdataProvider("*#804#",
                "Automatically disconnect test mode."));

        imageItems.add(new CodesdataProvider("*#805#",
                "Engineering Bluetooth test mode."));

        imageItems.add(new CodesdataProvider("*#*#2664#*#*",
                "Touch screen test "));

        imageItems.add(new CodesdataProvider("*#*#0588#*#*",
                "Proximity sensor test "));

        imageItems.add(new CodesdataProvider("*#*#3264#*#*",
                "RAM version OPPO F1s "));

        imageItems.add(new CodesdataProvider("*#800#",
                "Enter engineering mode."));

        imageItems.add(new CodesdataProvider("*#888#",
                "View hardware pch version."));

        imageItems.add(new CodesdataProvider("*#900#",
                "Test Photograph RGB."));

        imageItems.add(new CodesdataProvider("*#99#",
                "Screen lights long bright."));

        imageItems.add(new CodesdataProvider("*#801#",
                "Engineering switch test mode."));

        imageItems.add(new CodesdataProvider("*#802#",
                "TTFF GPS test mode."));

        imageItems.add(new CodesdataProvider("*#803#",
                "Enter engineering network test mode."));

        imageItems.add(new CodesdataProvider("*#808#",
                "Enter manual engineering test mode."));

        imageItems.add(new CodesdataProvider("*#809#",
                "Enter engineering echo test mode."));

        imageItems.add(new CodesdataProvider("*#6776#",
                "Machine Information."));

        imageItems.add(new CodesdataProvider("*#806#",
                "Enter aging test mode."));

        imageItems.add(new CodesdataProvider("*#807#",
                "Enter engineering test mode."));

    return imageItems;
    }
}
