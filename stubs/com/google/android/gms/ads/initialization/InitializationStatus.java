// Stand-in for Google Mobile Ads, which no registry here serves: the SDK's start-up status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
