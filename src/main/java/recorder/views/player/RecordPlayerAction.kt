package recorder.views.player

import java.io.Serializable

/**
 * It defines what user has clicked
 * It's a simple Data Transfer Object.
 */
interface RecordPlayerAction : Serializable {
    /**
     * Matched against FileInfo.durationMillis to find the affected list item.
     */
    val fileId: Long
}
