// Stand-in for the ads SDK's internal future tracker (play-services-ads is not served): without the
// SDK nothing tracks futures, so it does nothing.
package com.google.android.gms.internal.ads;

public class zzdtn {
    public static void zza(zzbuy future, String name) {
    }
}
