// Stand-in for Google Mobile Ads' banner AdView (the SDK can't be had here): the app only names the type.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
