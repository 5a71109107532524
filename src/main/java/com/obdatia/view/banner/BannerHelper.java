/*
 * Fills the activity's banner container once, in the constructor. It uses a tappable custom image
 * when custom_ads is on, otherwise an AdMob view when banner_admob is on, and otherwise leaves the
 * container empty. Only the AdMob case sets adView, so refresh, onResume, onPause and onDestroy
 * pass through to it then and do nothing otherwise. No ad is requested until refresh is called.
 */
package com.obdatia.view.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obdatia.R;

/**
 * The banner at the foot of the activity: the custom image or an AdMob ad view, as the configuration says
 */

public class BannerHelper {

    private AdView adView;

    public BannerHelper(final Activity activity) {
        // The layout must hold a ViewGroup with id banner, or the cast or the next call fails.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.banner);
        container.setBackgroundColor(ContextCompat.getColor(activity, R.color.banner_background));

        // custom_ads is checked first, so when both flags are on, the custom image wins.
        if (activity.getResources().getBoolean(R.bool.custom_ads)) {
            ImageView image = new ImageView(activity);
            image.setImageResource(R.drawable.banner_320_50);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.custom_ads_link))));
                }
            });
            container.addView(image);
        } else if (activity.getResources().getBoolean(R.bool.banner_admob)) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(activity.getString(R.string.banner_admob));
            container.addView(adView);
        }
    }

    public void refresh() {
        if (adView != null)
            adView.loadAd(new AdRequest.Builder().build());
    }

    public void onResume() {
        if (adView != null)
            adView.resume();
    }

    public void onPause() {
        if (adView != null)
            adView.pause();
    }

    public void onDestroy() {
        if (adView != null)
            adView.destroy();
    }
}
