/*
 * Gson model of the remote ad config: a provider priority string plus a map from provider to key.
 */
package recorder.ads

import com.google.gson.annotations.SerializedName

data class AdConfig(
        @SerializedName("AdProviderPriority") val AdProviderPriority : String,
        @SerializedName("Adkey") val Adkey : Map<String, String>
)
