// Stand-in for the Appnext SDK (an ad service, not rebuilt here): the called members only; it shows no ad.
package com.appnext.core;

public enum AppnextAdCreativeType { NORMAL, STATIC, VIDEO }
