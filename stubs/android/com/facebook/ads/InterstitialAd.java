// Stand-in for Facebook Audience Network's InterstitialAd (the SDK can't be had here): it loads at
// once with no network and tells its listener; showing it shows nothing, so it is closed at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
