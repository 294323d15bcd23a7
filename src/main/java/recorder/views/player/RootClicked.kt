/*
 * Action sent when a player row itself is tapped.
 */
package recorder.views.player

data class RootClicked(
    override val fileId: Long
) : RecordPlayerAction
