// Stand-in for Google Mobile Ads (an ad service, not served by the registry): it serves no ads;
// every load reports a failure to its callback.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}
}
