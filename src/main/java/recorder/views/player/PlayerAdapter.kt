/*
 * Shows a mixed list of recordings (FileInfo) and ad entries in a RecyclerView, and keeps two
 * kinds of state: the single current recording in selectedId and a multi-selection in
 * selectedItems. Row taps come back from the holders through onAction. Depending on selectionMode,
 * they go either to playback through selectById, which reports to IPlayerActions.onItemPlayed, or
 * to toggleSelection. Recordings are matched by durationMillis everywhere, both for the current
 * item and for selection membership. Each selection change is reported through onCountChanged with
 * the new count first and the previous count second.
 */
package recorder.views.player

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callidentifier.record.voice.R
import hr.dortera.android.free.databinding.ItemPlayerBinding
import recorder.ads.AdsViewHolder
import recorder.shared.FileInfo

class PlayerAdapter(private val listener: IPlayerActions) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), IPlayerCallBack {

    companion object {
        private const val VIEW_TYPE_AD = 1
        private const val VIEW_TYPE_RECORDING = 0
    }

    /**
     * Holds FileInfo entries for recordings; any other object is treated as an ad row by
     * getItemViewType and bindItem.
     */
    val items: MutableList<Any> = mutableListOf()
    /**
     * Checked recordings while in selection mode; cleared by setRecordings and clearSelection.
     */
    val selectedItems: ArrayList<FileInfo> = arrayListOf()
    private var selectionMode = false
    /**
     * durationMillis of the current recording, or null when none is highlighted; it survives
     * setRecordings, so the highlight returns if a matching item is still in the new list.
     */
    private var selectedId: Long? = null

    /**
     * Replaces all rows and drops the selection, then redraws the whole list; the count listener
     * is not told about the cleared selection here.
     */
    fun setRecordings(recordings: List<Any>) {
        Log.d("PlayerAdapter", "Do we get here yo: ")
        items.clear()
        items.addAll(recordings)

        selectedItems.clear()

        notifyDataSetChanged()
    }

    fun enterSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
        // Both arguments are the same count because entering the mode does not change the
        // selection.
        listener.onCountChanged(selectedItems.size, selectedItems.size)
    }

    /**
     * Makes the recording at position current, then redraws both the new row and the previously
     * current row; the position must hold a FileInfo or the cast throws.
     */
    fun selectPosition(position: Int) {
        val item = items[position] as FileInfo
        // Looked up before selectedId changes, so this finds the old current row; -1 if none was
        // current.
        val oldPosition = items.indexOfFirst { it is FileInfo && it.durationMillis == selectedId }
        this.selectedId = item.durationMillis

        listener.onItemPlayed(position, item)
        notifyItemChanged(position, item)
        if (oldPosition >= 0 && oldPosition != position) notifyItemChanged(oldPosition)
    }

    fun setItemHighlighted(position: Int, highlighted: Boolean) {
        val item = items[position] as FileInfo
        // Un-highlighting clears selectedId even if a different recording was the current one.
        this.selectedId = if (highlighted) item.durationMillis else null

        notifyItemChanged(position, item)
    }

    /**
     * Adds or removes the recording with this durationMillis from selectedItems. If no item has
     * the id, firstOrNull yields null and the cast throws.
     */
    private fun toggleSelection(id: Long) {
        // Count before the toggle, passed to onCountChanged as the previous value.
        val selectedItemsCount = selectedItems.size
        val selectedItem = items.firstOrNull { (it as? FileInfo)?.durationMillis == id } as FileInfo
        val selectedItemPosition = items.indexOf(selectedItem)

        val isSelected = selectedItems.any { it.durationMillis == id }

        if (isSelected) {
            selectedItems.remove(selectedItem)

        } else {
            selectedItems.add(selectedItem)
        }

        notifyItemChanged(selectedItemPosition)
        listener.onCountChanged(selectedItems.size, selectedItemsCount)
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is FileInfo) {
            VIEW_TYPE_RECORDING
        } else {
            VIEW_TYPE_AD
        }
    }

    override fun getItemCount() = items.size

    private fun selectById(id: Long) {
        val item = items.firstOrNull { (it as? FileInfo)?.durationMillis == id } as FileInfo
        val itemPosition = items.indexOf(item)
        val oldPosition = items.indexOfFirst { it is FileInfo && it.durationMillis == selectedId }
        this.selectedId = id

        listener.onItemPlayed(itemPosition, item)
        notifyItemChanged(itemPosition, item)
        if (oldPosition >= 0 && oldPosition != itemPosition) notifyItemChanged(oldPosition)
    }

    /**
     * Entry point for row events from the holders; each event carries the recording's
     * durationMillis as fileId.
     */
    override fun onAction(event: RecordPlayerAction) {
        when (event) {
            is PlayRecordClicked -> {
                selectById(event.fileId)
            }
            is RootLongClicked -> {
                // The listener is asked to switch the mode first; selectionMode is read only
                // afterwards, so a long press toggles the row only if the mode is on once the
                // listener returns.
                listener.onSelectionModeChanged(!selectionMode)
                if (selectionMode) {
                    toggleSelection(event.fileId)
                }
            }
            is RootClicked -> {
                // In selection mode a tap toggles the check; otherwise it plays the recording like
                // the play button.
                if (selectionMode) {
                    toggleSelection(event.fileId)
                } else {
                    selectById(event.fileId)
                }
            }
        }
    }

    /**
     * Leaves selection mode and unchecks everything. For example, with 3 checked, onCountChanged
     * gets (0, 3).
     */
    fun clearSelection() {
        selectionMode = false
        val selectedItemsCount = selectedItems.size
        selectedItems.clear()
        notifyDataSetChanged()
        listener.onCountChanged(selectedItems.size, selectedItemsCount)
    }

    /**
     * Recording rows get the mode, current and checked flags computed from the adapter state; ad
     * rows get only their position.
     */
    fun bindItem(holder: recorder.shared.RecordingViewHolder, position: Int) {
        val item = items[position]
        if (item is FileInfo) {
            val isChecked = selectedItems.any { it.durationMillis == item.durationMillis }
            val isCurrent = selectedId == item.durationMillis

            holder.onBindView(
                selectionMode, isCurrent, isChecked, item, this
            )
        } else {
            holder.onBindView(position)
        }
    }

    /**
     * Any view type other than the recording type inflates the ad row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): recorder.shared.RecordingViewHolder {
        return when (viewType) {
            VIEW_TYPE_RECORDING -> {
                recorder.views.player.RecordingViewHolder(
                    ItemPlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                AdsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mopub_ad, parent, false)
                )
            }
        }
    }

    /**
     * Every holder created by onCreateViewHolder is a recorder.shared.RecordingViewHolder, so this
     * cast holds for both row types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as recorder.shared.RecordingViewHolder, position)
    }
}
