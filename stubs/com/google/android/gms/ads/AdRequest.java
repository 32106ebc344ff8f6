// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the called members only; it shows no ad, and a shown rewarded video counts as watched at once.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
