// Stand-in for the Appnext SDK (an ad service, not rebuilt here): the called members only; it shows no ad.
package com.appnext.core.callbacks;

import com.appnext.core.AppnextAdCreativeType;

public interface OnAdLoaded {
    void adLoaded(String placementId, AppnextAdCreativeType creativeType);
}
