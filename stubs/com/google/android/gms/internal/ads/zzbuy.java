// Stand-in for the ads SDK's internal future (play-services-ads is not served): it only holds the
// value and the executor that it is given.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class zzbuy<T> {
    public final Object value;
    public final Executor executor;

    public zzbuy(Object value, Executor executor) {
        this.value = value;
        this.executor = executor;
    }
}
