// Stand-in for the ads SDK's MobileAds (play-services-ads is not served): there is no ad server
// behind it, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode, Object settings) {
    }
}
