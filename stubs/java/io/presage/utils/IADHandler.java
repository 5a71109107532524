/* Stand-in for Ogury's Presage SDK (not served): the callbacks of an ad request. */
package io.presage.utils;

public interface IADHandler {
    void onAdFound();

    void onAdNotFound();

    void onAdClosed();

    void onAdError(int code);

    void onAdDisplayed();
}
