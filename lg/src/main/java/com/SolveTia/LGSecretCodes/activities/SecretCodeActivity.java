/*
 * Shows a fixed list of code and description pairs, with a banner ad and a timed interstitial ad.
 * onCreate builds the list with getData, hands it to CodesAdapter for the ListView, and loads both
 * ads with one shared AdRequest. A background thread wakes every two minutes and posts a task to
 * the main-thread Handler, and that task calls showInterstitial only while statusThread is true.
 * onResume sets the flag, onPause and onDestroy clear it, and onDestroy also interrupts the thread
 * so its loop returns.
 */
package com.SolveTia.LGSecretCodes.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.SolveTia.LGSecretCodes.R;
import com.SolveTia.LGSecretCodes.adapters.CodesAdapter;
import com.SolveTia.LGSecretCodes.models.CodesdataProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SecretCodeActivity extends AppCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * timer thread run on the main thread, where the ad may be shown.
     */
    Handler mHandler = new Handler();

    SecretCodeActivity context;
    Thread thread;
    /**
     * Written by lifecycle callbacks and read only inside runnables posted to mHandler, so every
     * read and write happens on the main thread.
     */
    boolean statusThread;

    ListView listViewCodes;
    /**
     * In expressions this name means the field; after "new" it still names the adapter class.
     */
    CodesAdapter CodesAdapter;

    InterstitialAd mInterstitialAd;
    /**
     * One request is reused for the banner, the first interstitial load and every reload in
     * showInterstitial.
     */
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_code);
        context = this;

        listViewCodes = (ListView) findViewById(R.id.list_view_codes);
        // The adapter keeps the list that getData returns, and getData builds a fresh one on each
        // onCreate.
        CodesAdapter = new CodesAdapter(context, R.layout.single_row_codes_adapter, getData());
        listViewCodes.setAdapter(CodesAdapter);

        AdView mAdView = (AdView) findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(context);
        // The unit id comes from a string resource and has to be set before the first loadAd call.
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_interval));
        mInterstitialAd.loadAd(adRequest);

        // Starts a new timer thread on every onCreate; onDestroy ends it.
        showafterSomeInterval();
    }

    public void showafterSomeInterval() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when onDestroy interrupts the thread; statusThread keeps it from
                // showing ads while paused.
                while (true) {
                    try {
                        // Waits 120000 ms, which is two minutes, between tries. If the interrupt
                        // lands while the thread is not sleeping, the interrupt flag stays set and
                        // the next sleep throws at once, so the loop still ends.
                        Thread.sleep(120000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked when the task runs, not when it is posted,
                                // so a pause that falls between the two skips the show.
                                if (statusThread) {
                                    showInterstitial();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Shows the interstitial only if one is loaded, then requests a new load 10000 ms later so a
     * later tick has an ad ready. If none is loaded, it requests one and leaves the showing to the
     * next two-minute tick.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            // Built on the calling thread, which is the main thread because this method is only
            // reached from runnables posted to mHandler.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mInterstitialAd.loadAd(adRequest);
                }
            }, 10000);
        } else
            mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statusThread = false;
        // The thread is never null here because onCreate always starts one. Clearing statusThread
        // first also stops a task that is already posted from showing an ad.
        thread.interrupt();
    }

    @Override
    public void onResume() {
        super.onResume();
        statusThread = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        statusThread = false;
    }

    /**
     * Rows appear in the order they are added. Nothing removes duplicates, so "*#07#" appears
     * twice and "47328545454#" three times with different descriptions. Codes containing "XXXX" or
     * "Code" are shown as literal text.
     */
    private ArrayList<CodesdataProvider> getData() {
        final ArrayList<CodesdataProvider> imageItems = new ArrayList<>();
        imageItems.add(new CodesdataProvider("*#06#", "Display IMEI number."));
        imageItems.add(new CodesdataProvider("*#07#", "Displays the IMEI and Software Version"));
        imageItems.add(new CodesdataProvider("#PWR 668", "Initiates a Factory test of phone"));
        imageItems.add(new CodesdataProvider("2945#*#", "Enter the Test Screen"));
        imageItems.add(new CodesdataProvider("2945*#01*#", "Opens a secret menu"));
        imageItems.add(new CodesdataProvider("1945#*5101#", "Unlock B1200 Models"));
        imageItems.add(new CodesdataProvider("2945#*5101#", "Unlock 5200 & 510W Models"));
        imageItems.add(new CodesdataProvider("2945#*70001#", "Unlock 7020 & 7010 Models"));
        imageItems.add(new CodesdataProvider("2947#*", "Unlock 500 & 600 Models"));
        imageItems.add(new CodesdataProvider("2945#*88110#", "Access the LG unlock menu"));
        imageItems.add(new CodesdataProvider("*#07#", "IMEI and Software number."));
        imageItems.add(new CodesdataProvider("*8375#", "Software version on B1200."));
        imageItems.add(new CodesdataProvider("9270#", "Works on very old lG Phones."));
        imageItems.add(new CodesdataProvider("*6861#", "Recount checksum on B1200."));
        imageItems.add(new CodesdataProvider("8060#", "Works on very old lG Phones."));
        imageItems.add(new CodesdataProvider("3845#*XXXX#", "Secret menu Code for newer LG's."));
        imageItems.add(new CodesdataProvider("2945#*#", "It works on most of the LG phones without Sim Card ."));
        imageItems.add(new CodesdataProvider("47328545454#", "Service menu code for U8130."));
        imageItems.add(new CodesdataProvider("47328545454#", "Service menu code for U8138."));
        imageItems.add(new CodesdataProvider("47328545454#", "Service menu code for U8180."));
        imageItems.add(new CodesdataProvider("637664#*#", "Service menu code for U8330."));
        imageItems.add(new CodesdataProvider("*6*41*12##", "Service menu code for U8360."));
        imageItems.add(new CodesdataProvider("885508428679#*#", "Service menu code for U8550."));
        imageItems.add(new CodesdataProvider("142358#*#", "Service menu code for U890 and U880."));
        imageItems.add(new CodesdataProvider("082065#*#", "Service menu code for U900."));
        imageItems.add(new CodesdataProvider("1945#*5101#", "Secret menu for older LG's."));
        imageItems.add(new CodesdataProvider("2945#*5101#", "Secret menu for older LG's."));
        imageItems.add(new CodesdataProvider("1945#*70001#", "Secret menu for older LG's."));
        imageItems.add(new CodesdataProvider("1809#*#900#", "Secret code for KM900."));
        imageItems.add(new CodesdataProvider("277634#*#", "Code for U8110, U8120 and KU800 etc."));
        imageItems.add(new CodesdataProvider("9278#", "Works on very old lG Phones."));
        imageItems.add(new CodesdataProvider("1809#*Code#", "Service menu code=phone name e,g 1809#*360# for KS360."));
        imageItems.add(new CodesdataProvider("1809#*500#", "Secret menu for K500, K501 and K502."));
        imageItems.add(new CodesdataProvider("525252#*#", "Service menu code for U8380."));
        imageItems.add(new CodesdataProvider("2947#*", "Secret menu for very old Lg's."));
        imageItems.add(new CodesdataProvider("3845#*920#", "Secret menu for LG P920 Optimus 3D."));

        return imageItems;
    }
}
