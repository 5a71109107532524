/*
 * Shows a full-screen ad layout with two tap targets: the image starts a view intent on the ads
 * link, and the close button finishes the activity.
 */
package com.obdatia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obdatia.R;

/**
 * The custom interstitial: the image over the whole screen opens the ads link, the close button closes it
 */

public class IntersticialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intersticial);

        findViewById(R.id.intersticial_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed from the custom_ads_link string resource; this activity is
                // not finished here, so back returns to it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.custom_ads_link))));
            }
        });

        findViewById(R.id.intersticial_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
