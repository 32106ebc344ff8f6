// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the called members only; it shows no ad, and a shown rewarded video counts as watched at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
