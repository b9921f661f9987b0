// Stand-in for the ad service's interstitial: with no ad network here, a load completes at once,
// and show() uses up the loaded ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad network here: the unit id selects nothing.
    }

    public void loadAd(AdRequest request) {
        // This sets loaded at once; the Mobile Ads interstitial loads asynchronously and reports
        // the result to its AdListener.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // This only clears the flag; the library shows a full-screen ad.
        loaded = false;
    }
}
