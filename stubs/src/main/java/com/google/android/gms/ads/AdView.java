// Stand-in for the ad service's banner view: with no ad network here, a load completes at once and
// shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // This only records the request; the Mobile Ads AdView fetches an ad over the network and
        // reports to its AdListener.
        loadedRequest = request;
    }

    /** The request of the last load, or null before any. */
    public AdRequest getLoadedRequest() {
        // getLoadedRequest exists only in this stub; the library AdView has no such method.
        return loadedRequest;
    }
}
