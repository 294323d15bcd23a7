/*
 * Flattened display row that LicensesAdapter builds from a LicenseLibrary. It is also annotated as
 * a Room entity for the LicenceLabels table.
 */
package recorder.views.license

import androidx.room.Entity

import com.google.gson.annotations.SerializedName

@Entity(tableName = "LicenceLabels")
data class LicenseLabel(
    @SerializedName("labeLName") val labelName: String?,
    @SerializedName("labelGroup") val labelGroup: String?,
    @SerializedName("labelLicense") val labelLicense: String?,
    @SerializedName("labelUrl") val labelUrl: String?
)
