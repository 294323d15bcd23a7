/*
 * Action sent when a player row is long-pressed.
 */
package recorder.views.player

data class RootLongClicked(
    override val fileId: Long
) : RecordPlayerAction
