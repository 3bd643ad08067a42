// Stand-in for the ads SDK's banner view: no ad network is reachable here, so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Never requests an ad: loadAd calls onAdFailedToLoad(2) synchronously when a listener is set and
 * otherwise does nothing. The ads SDK instead loads over the network and reports success or
 * failure later.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // 2: network error
            adListener.onAdFailedToLoad(2);
        }
    }
}
