package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's full-screen ad: it never fills. loadAd reports an error to the
 * listener, so no ad is ever shown and nothing leaves the machine.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean show() {
        // Always false, while the SDK shows an ad once one has loaded.
        return false;
    }
}
