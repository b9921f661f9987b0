/*
 * Robolectric tests of the codes screen: the order of its list, how it drives the banner and the
 * interstitial from the ads library in stubs, and how its timer thread ends on destroy. Ad state
 * is read through the package-visible fields adRequest, mInterstitialAd and thread.
 */
package com.SolveTia.OppoSecretCodes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SolveTia.OppoSecretCodes.R;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SecretCodeActivityTest {

    /**
     * JUnit creates a new instance for every test method, so each test gets its own freshly set-up
     * activity.
     */
    private final SecretCodeActivity activity = Robolectric.buildActivity(SecretCodeActivity.class).setup().get();

    @Test
    public void listsEveryCodeInOrder() {
        ListView list = activity.findViewById(R.id.list_view_codes);
        // There are exactly 58 rows, and only the first and last are checked, so adding or
        // removing a code means updating both the count and the last row.
        assertEquals(58, list.getAdapter().getCount());
        assertRow(list, 0, "*#06#", "Display IMEI number.");
        assertRow(list, 57, "*#807#", "Enter engineering test mode.");
    }

    private static void assertRow(ListView list, int position, String code, String detail) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(code, ((TextView) row.findViewById(R.id.code)).getText().toString());
        assertEquals(detail, ((TextView) row.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void bannerLoadsAndLoadedInterstitialIsShownThenReloaded() {
        // assertSame proves the banner was loaded with the activity's own request object, which
        // the AdView in stubs records.
        assertSame(activity.adRequest, ((AdView) activity.findViewById(R.id.adView)).getLoadedRequest());
        assertTrue(activity.mInterstitialAd.isLoaded());

        activity.showInterstitial();
        // The ads library in stubs clears the loaded flag on show, so false here means
        // showInterstitial really showed the ad.
        assertFalse(activity.mInterstitialAd.isLoaded());
        // The reload comes from a delayed main-looper task: it has not run at 9 s and has run by
        // 10 s, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(activity.mInterstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void showInterstitialOnlyLoadsWhenNoneIsLoaded() {
        // Uses up the preloaded ad directly, so showInterstitial finds none loaded.
        activity.mInterstitialAd.show();

        activity.showInterstitial();
        // With no ad loaded, showInterstitial loads one at once instead of showing, so no looper
        // time is needed.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void destroyEndsTheTimerThread() throws InterruptedException {
        // The controller is kept because destroy() needs it; the activity held in the field is not
        // used by this test.
        ActivityController<SecretCodeActivity> controller = Robolectric.buildActivity(SecretCodeActivity.class).setup();
        Thread thread = controller.get().thread;

        controller.destroy();
        // Waits at most 5000 ms, so the test fails if the thread keeps running longer than that
        // after destroy.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
