// Stand-in for the ads SDK's internal logger (play-services-ads is not served): logs an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzbae {
    public static void zzc(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
