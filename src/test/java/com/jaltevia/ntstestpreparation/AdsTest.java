/*
 * Checks the ad plumbing from the screen's side. A bare activity that implements
 * AdsResponseListener records each interstitial event that ShowFBAds relays to it. The main screen
 * is checked for a visible banner container holding an AdView.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.common.ShowFBAds;
import com.jaltevia.ntstestpreparation.listener.AdsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A screen that listens for ad events, as MainActivity and DetailActivity do. */
    public static class ListeningScreen extends Activity implements AdsResponseListener {
        /**
         * Events are recorded in arrival order, so the asserted strings also check order.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded(String message) {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(String message) {
            events.add("failed");
        }

        @Override
        public void onAdClosed(String message) {
            events.add("closed");
        }
    }

    @Test
    public void interstitialEventsGoOnToTheScreenThatLoadedThem() {
        ListeningScreen screen = Robolectric.buildActivity(ListeningScreen.class).setup().get();
        ShowFBAds.loadInterstitialHome(screen);
        // Without show, the test expects only a load report.
        assertEquals("[loaded]", screen.events.toString());
        ShowFBAds.loadInterstitialHomeWithShow(screen);
        // With show, a second load follows, and the dismissal of the shown ad adds closed.
        assertEquals("[loaded, loaded, closed]", screen.events.toString());
    }

    @Test
    public void theMainScreenShowsItsBannerPlaceholder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout container = main.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The banner view is expected as the container's first child, where showBannerAd places it
        // after clearing the container.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
