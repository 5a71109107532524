/* Stand-in for Google's ads SDK (not served): a DoubleClick interstitial, loaded and shown as InterstitialAd is. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }
}
