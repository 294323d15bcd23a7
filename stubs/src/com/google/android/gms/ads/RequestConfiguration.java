// Stand-in for Google Mobile Ads (not served by any registry): RequestConfiguration. The caller
// builds one and applies it through MobileAds; the stand-in serves every device the same plain ad.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
