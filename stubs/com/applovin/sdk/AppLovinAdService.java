// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): the called members only; it shows no ad.
package com.applovin.sdk;

public class AppLovinAdService {
    /** No ad ever comes: reports "no fill" (204) at once. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        if (listener != null) {
            listener.failedToReceiveAd(204);
        }
    }
}
