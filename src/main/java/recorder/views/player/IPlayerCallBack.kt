/*
 * Receives each RecordPlayerAction that a player row emits when it is tapped.
 */
package recorder.views.player

interface IPlayerCallBack {
    fun onAction(recordPlayerAction: RecordPlayerAction)
}
