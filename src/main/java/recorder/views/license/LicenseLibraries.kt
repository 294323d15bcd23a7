/*
 * Gson root object of licenses.json, wrapping its libraries array.
 */
package recorder.views.license

import com.google.gson.annotations.SerializedName

data class LicenseLibraries(
    @SerializedName("libraries") val libraries: List<LicenseLibrary>
)
