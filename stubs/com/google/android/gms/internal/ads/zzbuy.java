// Stand-in for the ads SDK's internal future (play-services-ads is not served): without the SDK
// nothing completes or tracks it, so it holds nothing.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class zzbuy<T> {
    public zzbuy(Object value, Executor executor) {
    }
}
