// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): the called members only; it shows no ad.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, INVALID_ARGUMENT, SHOW_ERROR }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, IUnityAdsListener listener) {
    }

    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
