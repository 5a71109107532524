/* Stand-in for Google's ads SDK (not served): a DoubleClick request for a blank ad. */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

import java.util.Set;

public class PublisherAdRequest extends AdRequest {

    private PublisherAdRequest(Set<String> testDevices) {
        super(testDevices);
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public PublisherAdRequest build() {
            return new PublisherAdRequest(testDevices);
        }
    }
}
