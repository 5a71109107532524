/*
 * Starts the interstitial under Robolectric and checks which image it shows. Tapping the image
 * must start a view intent on the ads link while the activity keeps running, and tapping close
 * must then finish it.
 */
package com.obdatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.obdatia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntersticialActivityTest {

    @Test
    public void tapOpensAdsLinkAndCloseFinishes() {
        IntersticialActivity activity = Robolectric.setupActivity(IntersticialActivity.class);
        ImageView image = (ImageView) activity.findViewById(R.id.intersticial_image);
        // getCreatedFromResId reports which drawable resource the ImageView was given, here
        // banner_intersticial_1 from the layout.
        assertEquals(R.drawable.banner_intersticial_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.custom_ads_link), intent.getDataString());
        // Tapping the image must not finish the activity; only the close button does that.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.intersticial_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
