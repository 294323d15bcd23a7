/*
 * Puts one recording's FileInfo into a list row and turns taps on that row into RecordPlayerAction
 * objects. bind fills the four text views, picks the icons from the selection and playback flags,
 * then attaches the listeners; onBindView only forwards to it. Each listener builds a new action
 * and hands it to the IPlayerCallBack. The holder keeps no state besides its binding, so the
 * adapter must bind again for a changed flag to show.
 */
package recorder.views.player

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import callidentifier.record.voice.R
import callidentifier.record.voice.databinding.ItemPlayerBinding
import recorder.Util.formatFileSize
import recorder.shared.FileInfo
import recorder.shared.GenericViewHolder

class PlayerViewHolder(private val binding: ItemPlayerBinding) :
    GenericViewHolder(binding.root) {

    companion object {
        private fun onRootClick(callBack: IPlayerCallBack, fileInfo: FileInfo, view: View) {
            // The action is built from durationMillis, and the !! throws if that value is null, so
            // the tap crashes instead of being reported.
            val action = RootClicked(fileInfo.durationMillis!!)
            callBack.onAction(action)
        }

        private fun onRootLongClick(
            callBack: IPlayerCallBack,
            fileInfo: FileInfo,
            view: View
        ): Boolean {
            val action = RootLongClicked(fileInfo.durationMillis!!)
            callBack.onAction(action)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }

        private fun onPlayClick(callBack: IPlayerCallBack, fileInfo: FileInfo, view: View) {
            val action = PlayRecordClicked(fileInfo.durationMillis!!)
            callBack.onAction(action)
        }
    }

    fun bind(
        isSelectionMode: Boolean,
        isCurrentlyPlaying: Boolean,
        isItemSelected: Boolean,
        fileInfo: FileInfo,
        callBack: IPlayerCallBack
    ) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        binding.artistText.text = fileInfo.name
        binding.positionText.text = fileInfo.formatDuration(fileInfo.duration.toLong())
        binding.titleText.text = fileInfo.fileCreation
        binding.durationText.text = formatFileSize(fileInfo.file)


        // The play icon works as a checkbox and is shown only in selection mode.
        binding.playIcon.visibility = if (isSelectionMode) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (isSelectionMode) {
            binding.playIcon.setImageDrawable(
                binding.playIcon.context.resources.getDrawable(
                    if (isItemSelected) R.drawable.checked
                    else R.drawable.empty_check,
                    null
                )
            )
        }

        // The artwork shows pause for the row that is playing and play for every other row.
        binding.artwork.setImageDrawable(
            binding.artwork.context.resources.getDrawable(
                if (isCurrentlyPlaying) R.drawable.pause
                else R.drawable.play,
                null
            )
        )

        // Listeners are set again on every bind because a recycled holder would otherwise report
        // the FileInfo of the row it showed before.
        binding.root.setOnLongClickListener { v -> onRootLongClick(callBack, fileInfo, v) }
        binding.root.setOnClickListener { v -> onRootClick(callBack, fileInfo, v) }
        binding.artwork.setOnClickListener { v -> onPlayClick(callBack, fileInfo, v) }

    }

    override fun onBindView(
        isSelectionMode: Boolean,
        isCurrentlyPlaying: Boolean,
        isItemSelected: Boolean,
        info: FileInfo,
        back: IPlayerCallBack
    ) {
        bind(isSelectionMode, isCurrentlyPlaying, isItemSelected, info, back)
    }
}
