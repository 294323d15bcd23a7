/*
 * Gson model for a library's artifact coordinates; each field is null when missing from the JSON.
 */
package recorder.views.license

import com.google.gson.annotations.SerializedName

data class LicenseArtifact(
    @SerializedName("name") val name: String?,
    @SerializedName("group") val group: String?,
    @SerializedName("version") val version: String?
)
