/*
 * Puts ads on screen in two ways: showBannerAd places a given banner view in its container and
 * loads it, and three entry points feed loadInterstitial a home or detail placement and a show
 * flag. loadInterstitial makes a fresh interstitial for each call and logs each event. It relays
 * load, failure and dismissal to the context when that context implements AdsResponseListener, and
 * it shows the ad as soon as it loads only when asked to.
 */
package com.jaltevia.ntstestpreparation.common;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jaltevia.ntstestpreparation.listener.AdsResponseListener;

/**
 * Audience Network banners and interstitials for the screens.
 */
public class ShowFBAds {

    private static final String TAG = "ShowFBAds";

    public static void showBannerAd(RelativeLayout adViewContainer, AdView adView) {
        // Clearing first leaves the banner as the container's only child; the view passed in must
        // not already sit in another parent.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Loads the home interstitial without showing it; a listening context still hears about the
     * load.
     */
    public static void loadInterstitialHome(Context context) {
        loadInterstitial(context, FBAdsIDs.Home_interstitial, false);
    }

    public static void loadInterstitialHomeWithShow(Context context) {
        loadInterstitial(context, FBAdsIDs.Home_interstitial, true);
    }

    public static void loadInterstitialDetailWithShow(Context context) {
        loadInterstitial(context, FBAdsIDs.Detail_screen_interstitial, true);
    }

    /**
     * Loads an interstitial and, with show, shows it as soon as it has loaded. Its events go on to
     * the context when that is an AdsResponseListener.
     */
    private static void loadInterstitial(final Context context, final String placementId, final boolean show) {
        // Nothing outside this listener keeps a reference to the ad, so each call starts a
        // separate load.
        final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Utills.showLog(TAG, "loaded " + placementId);
                if (context instanceof AdsResponseListener) {
                    ((AdsResponseListener) context).onAdLoaded(placementId);
                }
                if (show) {
                    ad.show();
                }
            }

            @Override
            public void onError(InterstitialAd ad, String errorMessage) {
                Utills.showLog(TAG, "failed " + placementId + ": " + errorMessage);
                // A failed load is only reported; nothing is shown.
                if (context instanceof AdsResponseListener) {
                    ((AdsResponseListener) context).onAdFailedToLoad(placementId);
                }
            }

            @Override
            public void onInterstitialDismissed(InterstitialAd ad) {
                Utills.showLog(TAG, "closed " + placementId);
                if (context instanceof AdsResponseListener) {
                    ((AdsResponseListener) context).onAdClosed(placementId);
                }
            }
        });
        interstitialAd.loadAd();
    }
}
