/*
 * Binds one recording row: it fills in the name, duration, date and size, shows the checkbox only
 * in selection mode, and shows a pause icon on the current item. Taps on the row, long presses,
 * and taps on the play icon are sent back to IPlayerCallBack as RecordPlayerActions. The adapter
 * turns these into playback or selection changes and then rebinds the affected rows.
 */
package recorder.views.player

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import callidentifier.record.voice.R
import hr.dortera.android.free.databinding.ItemPlayerBinding
import recorder.Util.FileSizeFormatter
import recorder.shared.FileInfo

/**
 * Row for one recording. Clicks are sent as RecordPlayerActions keyed by the item's durationMillis.
 */
class RecordingViewHolder(private val binding: ItemPlayerBinding) :
    recorder.shared.RecordingViewHolder(binding.root) {

    /**
     * Each helper asserts durationMillis is non-null, so a FileInfo without it throws when tapped.
     */
    companion object {
        private fun onPlayButtonClick(
            listener: IPlayerCallBack,
            item: FileInfo,
            it: View
        ) {
            listener.onAction(PlayRecordClicked(item.durationMillis!!))
        }

        private fun onItemClick(listener: IPlayerCallBack, item: FileInfo, it: View) {
            listener.onAction(
                RootClicked(item.durationMillis!!)
            )
        }

        private fun onItemLongClick(
            listener: IPlayerCallBack,
            item: FileInfo,
            it: View
        ): Boolean {
            listener.onAction(RootLongClicked(item.durationMillis!!))
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            return true
        }
    }

    fun bind(
        selectionMode: Boolean,
        isCurrent: Boolean,
        isChecked: Boolean,
        item: FileInfo,
        listener: IPlayerCallBack
    ) {
        // Lets AppCompat inflate vector drawables from resources before the icons below are
        // loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        binding.apply {
            nameText.text = item.name
            // getDurationText must be non-null and parse as a Long, otherwise binding throws.
            timeText.text = item.formatDuration(item.getDurationText()!!.toLong())
            dateText.text = item.creation
            sizeText.text = FileSizeFormatter.formatFileSize(item.file)

            // GONE rather than INVISIBLE, so the checkbox takes no space outside selection mode.
            selectedCheckbox.visibility = if (selectionMode) View.VISIBLE else View.GONE

            if (selectionMode) {
                selectedCheckbox.setImageDrawable(selectedCheckbox.context.resources.getDrawable(if (isChecked) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off, null))
            }

            // The current recording shows the pause icon; every other row shows the play icon.
            audioType.setImageDrawable(audioType.context.resources.getDrawable(if (isCurrent) R.drawable.ic_btn_pause else R.drawable.ic_btn_play_active, null))

            // Listeners are set again on each bind because recycled holders are reused for other
            // items, and the lambdas must capture the item now shown.
            root.setOnLongClickListener { onItemLongClick(listener, item, it) }
            root.setOnClickListener { onItemClick(listener, item, it) }
            audioType.setOnClickListener { onPlayButtonClick(listener, item, it) }


        }
    }

    override fun onBindView(
        selectionMode: Boolean,
        isCurrent: Boolean,
        isChecked: Boolean,
        item: FileInfo,
        listener: IPlayerCallBack
    ) {
        bind(selectionMode, isCurrent, isChecked, item, listener)
    }
}
