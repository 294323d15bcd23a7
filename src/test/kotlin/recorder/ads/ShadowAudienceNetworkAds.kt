package recorder.ads

import android.content.Context
import com.facebook.ads.AudienceNetworkAds
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Audience Network loads its code at run time, which it cannot under Robolectric, so its start never ends
 * there and AdMobNativeLoader would wait for it forever; here it answers as after its start on a device.
 * Set for every test (and the start command) in robolectric.properties.
 */
@Implements(AudienceNetworkAds::class)
class ShadowAudienceNetworkAds {
    companion object {
        @JvmStatic
        @Implementation
        fun isInitialized(context: Context): Boolean = true
    }
}
