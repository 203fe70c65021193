package com.jaltevia.ntstestpreparation.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Google Mobile Ads interstitials.
 */
public class ShowGoogleAds {

    public static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Loads an interstitial and shows it once loaded; with finishOnClose the activity finishes
     * when the ad is closed.
     */
    public static void showInterstitial(Context context, final Activity activity, final boolean finishOnClose) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                if (finishOnClose) {
                    activity.finish();
                }
            }
        });
        interstitialAd.loadAd();
    }
}
