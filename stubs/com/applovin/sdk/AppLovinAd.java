// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): the called members only; it shows no ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
