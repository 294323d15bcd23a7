// Stand-in for Google Mobile Ads (not served by any registry): MediaContent. The stand-in's
// plain ad has none.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
