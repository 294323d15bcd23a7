/*
 * Gson model for one entry of the libraries array. LicensesAdapter reads only the artifact name
 * and group, license and url from it.
 */
package recorder.views.license

import com.google.gson.annotations.SerializedName

data class LicenseLibrary(
    @SerializedName("artifactId") val artifactId: LicenseArtifact?,
    @SerializedName("license") val license: String?,
    @SerializedName("licenseUrl") val licenseUrl: String?,
    @SerializedName("normalizedLicense") val normalizedLicense: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("libraryName") val libraryName: String?
)
