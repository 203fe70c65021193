// Stand-in for Facebook Audience Network's banner AdView (the SDK can't be had here): loading needs
// no network and shows a plain blank placeholder of the banner's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void loadAd() {
        int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroy() {
        removeAllViews();
    }
}
