/*
 * Declares callbacks for selection-mode changes, item-count changes and the item now played.
 */
package recorder.views.player

import recorder.shared.FileInfo

interface IPlayerActions {
    fun onSelectionModeChanged(selectionMode: Boolean)
    fun onCountChanged(size: Int, previousSize: Int)
    fun onItemPlayed(itemIndex: Int, fileInfo: FileInfo?)

}
