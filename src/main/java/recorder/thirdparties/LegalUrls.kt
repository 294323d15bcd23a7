/*
 * Gson model holding two URL strings read from the JSON keys "pp" and "eula".
 */
package recorder.thirdparties

import com.google.gson.annotations.SerializedName

data class LegalUrls(
    @SerializedName("pp")
    val pp : String,
    @SerializedName("eula")
    val eula : String,
)
