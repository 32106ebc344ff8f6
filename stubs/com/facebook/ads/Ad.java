// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the called members only; it shows no ad.
package com.facebook.ads;

public interface Ad {
}
