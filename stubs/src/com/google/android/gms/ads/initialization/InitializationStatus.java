// Stand-in for Google Mobile Ads (not served by any registry): InitializationStatus, passed to
// OnInitializationCompleteListener (no adapters to report).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
