/*
 * String constants naming one ad placement per slot; ShowFBAds reads the two interstitial ids, the
 * home one and the detail one, from here.
 */
package com.jaltevia.ntstestpreparation.common;

/**
 * Audience Network placement ids, one per ad slot.
 */
public class FBAdsIDs {
    public static final String Home_banner = "YOUR_HOME_BANNER_PLACEMENT_ID";
    public static final String Home_interstitial = "YOUR_HOME_INTERSTITIAL_PLACEMENT_ID";
    public static final String Detail_screen_banner = "YOUR_DETAIL_BANNER_PLACEMENT_ID";
    public static final String Detail_screen_interstitial = "YOUR_DETAIL_INTERSTITIAL_PLACEMENT_ID";
}
