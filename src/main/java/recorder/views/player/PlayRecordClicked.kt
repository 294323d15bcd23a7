/*
 * Action sent when a row's play artwork is tapped.
 */
package recorder.views.player

data class PlayRecordClicked(
    override val fileId: Long
) : RecordPlayerAction
