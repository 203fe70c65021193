// Stand-in for Facebook Audience Network's interstitial listener (the SDK can't be had here).
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd ad);

    void onError(InterstitialAd ad, String errorMessage);

    void onInterstitialDismissed(InterstitialAd ad);
}
