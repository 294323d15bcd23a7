/*
 * Holds the app open ad setting, parsed by Gson from "enable" and "admobkey".
 */
package recorder.ads

import com.google.gson.annotations.SerializedName

data class AppOpenAdConfig(
    @SerializedName("enable")
    val enable: Boolean,
    @SerializedName("admobkey")
    val key: String,
)
