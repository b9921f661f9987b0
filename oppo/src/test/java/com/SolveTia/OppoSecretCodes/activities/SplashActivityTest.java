/*
 * Checks both routes the splash screen takes: without a newAppName extra it opens the codes
 * screen, and with one it opens that app's store page. It finishes itself in both cases.
 */
package com.SolveTia.OppoSecretCodes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsTheCodesScreenAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(SecretCodeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationTapOpensTheAdvertisedAppsStorePage() {
        Intent tap = new Intent().putExtra("newAppName", "com.example.next");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.next", started.getDataString());
        // A second null read proves that the codes screen is not also started when the store page
        // opens.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
