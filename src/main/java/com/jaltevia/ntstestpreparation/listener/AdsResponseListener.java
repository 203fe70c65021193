/*
 * Callbacks for an ad loading, failing to load, or closing, each carrying a message string.
 */
package com.jaltevia.ntstestpreparation.listener;

public interface AdsResponseListener {

    void onAdLoaded(String message);

    void onAdFailedToLoad(String message);

    void onAdClosed(String message);

}
