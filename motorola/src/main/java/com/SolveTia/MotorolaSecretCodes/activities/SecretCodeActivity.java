/*
 * Shows a fixed list of dialer codes with descriptions in a ListView and runs banner and
 * interstitial ads around it. onCreate builds the list through getData and CodesAdapter, loads the
 * banner, requests the first interstitial and starts one background timer thread. That thread only
 * sleeps and posts ticks to mHandler. The main thread then checks statusThread, which onResume
 * sets and onPause and onDestroy clear, and calls showInterstitial. onDestroy must interrupt the
 * thread, since nothing else ends its loop.
 */
package com.SolveTia.MotorolaSecretCodes.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.SolveTia.MotorolaSecretCodes.R;
import com.SolveTia.MotorolaSecretCodes.adapters.CodesAdapter;
import com.SolveTia.MotorolaSecretCodes.models.CodesdataProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SecretCodeActivity extends AppCompatActivity {
    CodesAdapter CodesAdapter;
    SecretCodeActivity context;
    ListView listViewCodes;
    AdRequest adRequest = null;
    InterstitialAd mInterstitialAd = null;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and every Runnable the timer thread posts runs there.
     */
    Handler mHandler = new Handler();
    /**
     * True only between onResume and onPause; it is written in lifecycle callbacks and read inside
     * posted Runnables, so every access happens on the main thread.
     */
    boolean statusThread = false;
    Thread thread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_code);
        this.context = this;
        this.listViewCodes = (ListView) findViewById(R.id.list_view_codes);
        // The activity itself is the context because the adapter casts it to Activity to inflate
        // rows and starts the share intent from it.
        this.CodesAdapter = new CodesAdapter(this.context, R.layout.single_row_codes_adapter, getData());
        this.listViewCodes.setAdapter(this.CodesAdapter);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        this.adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(this.adRequest);
        this.mInterstitialAd = new InterstitialAd(this.context);
        this.mInterstitialAd.setAdUnitId(this.context.getString(R.string.interstitial_interval));
        this.mInterstitialAd.loadAd(this.adRequest);
        // Called once per onCreate, so each activity instance owns one timer thread, kept in
        // thread for onDestroy to interrupt.
        showafterSomeInterval();
    }

    // Every two minutes, shows an interstitial while the activity is in the foreground.
    public void showafterSomeInterval() {
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when onDestroy interrupts the thread.
                while (true) {
                    try {
                        // 120000 ms is two minutes; an interrupt during the sleep throws here and
                        // ends the thread through the catch below.
                        Thread.sleep(120000L);
                        SecretCodeActivity.this.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A tick that arrives while paused is dropped, not saved, so after
                                // resuming the next interstitial can come up to two minutes later.
                                if (SecretCodeActivity.this.statusThread) {
                                    SecretCodeActivity.this.showInterstitial();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        this.thread.start();
    }

    /**
     * Shows the interstitial if one is loaded and schedules a reload; otherwise it only requests a
     * load, so the ad can appear on a later tick. For example, an ad shown at the 120 s tick is
     * reloaded at 130 s and can be ready by the 240 s tick.
     */
    public void showInterstitial() {
        if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
            // The reload waits 10 s after show() so a fresh ad is requested well before the next
            // tick; this Handler is made on the main thread because showInterstitial runs from a
            // posted Runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecretCodeActivity.this.mInterstitialAd.loadAd(SecretCodeActivity.this.adRequest);
                }
            }, 10000L);
            return;
        }
        this.mInterstitialAd.loadAd(this.adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.statusThread = false;
        // Interrupting wakes the sleep with InterruptedException; if the interrupt lands between
        // sleeps, the flag stays set and the next sleep throws at once.
        this.thread.interrupt();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.statusThread = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.statusThread = false;
    }

    /**
     * List order is display order, and repeated codes become separate rows; the adapter reads this
     * list by position.
     */
    private ArrayList<CodesdataProvider> getData() {
        ArrayList<CodesdataProvider> imageItems = new ArrayList<>();
        imageItems.add(new CodesdataProvider("*#06#", "Display IMEI number."));
        imageItems.add(new CodesdataProvider("*#0*#", "Service menu"));
        imageItems.add(new CodesdataProvider("*#*#232339#*#*", "Wireless LAN tests"));
        imageItems.add(new CodesdataProvider("*#*#0842#*#*", "Backlight/vibration test"));
        imageItems.add(new CodesdataProvider("*#*#4636#*#*", "Display phone information"));
        imageItems.add(new CodesdataProvider("*#*#7780#*#*", "Reset phone factory data reset"));
        imageItems.add(new CodesdataProvider("*2767*3855#", "Format device to factory reset"));
        imageItems.add(new CodesdataProvider("*#*#273282*255*663282*#*#*", "Backup of all media files"));
        imageItems.add(new CodesdataProvider("*#*#197328640#*#*", "Enable test mode for service"));
        imageItems.add(new CodesdataProvider("*#9090#", "Diagnostic configuration"));
        imageItems.add(new CodesdataProvider("*#*#2664#*#*", "Test the touchscreen"));
        imageItems.add(new CodesdataProvider("*#7465625#", "View phone lock status"));
        imageItems.add(new CodesdataProvider("*#9900#", "System dump mode"));
        imageItems.add(new CodesdataProvider("*#*#1111#*#*", "FTA SW Version"));
        imageItems.add(new CodesdataProvider("*#*#2222#*#*", "FTA HW Version"));
        imageItems.add(new CodesdataProvider("*#301279#", "HSDPA/HSUPA Control"));
        imageItems.add(new CodesdataProvider("*#872564#", "USB logging control Menu"));
        imageItems.add(new CodesdataProvider("##7764726", "Hidden service menu"));
        imageItems.add(new CodesdataProvider("*#302#", "OK Accoustict test"));
        imageItems.add(new CodesdataProvider("*#3370#", "Enhanced full rate"));
        imageItems.add(new CodesdataProvider("*#0000#", "OK Settings saved"));
        imageItems.add(new CodesdataProvider("*#307#", "OK Engineering test mode"));
        imageItems.add(new CodesdataProvider("*#*#786#*#*", "Moto G Hard Reset"));
        imageItems.add(new CodesdataProvider("*#*#2432546#*#*", "Manual Check Update"));
        imageItems.add(new CodesdataProvider("*#872564#", "USB logging control,"));
        imageItems.add(new CodesdataProvider("*#9090#", "Diagnostic configuration"));
        imageItems.add(new CodesdataProvider("*#*#1234#*#*", "Super Mode."));
        imageItems.add(new CodesdataProvider("*#*#7873778#*#*", "Super user App."));
        imageItems.add(new CodesdataProvider("*#*#2486#*#*", "Service Menu."));
        imageItems.add(new CodesdataProvider("*#*#1234#*#*", "Super user App."));
        imageItems.add(new CodesdataProvider("*#*#2432546#*#*", "Check update."));
        return imageItems;
    }
}
