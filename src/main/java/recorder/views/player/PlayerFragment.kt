/*
 * Shows the saved recordings in a list and plays them through PlayerService, talking to that
 * service and to RecorderService only through Messenger messages whose replies arrive in the inner
 * PlayerHandler. Each onResume rebinds both services. The list is then reloaded through
 * ScopedStorage.loadFiles, mixed with ads and handed to PlayerAdapter, which calls back through
 * IPlayerActions when an item is played, when the selection count changes and when selection mode
 * starts or ends. Selecting items shows a bottom sheet whose share, delete, rename and set-as
 * actions may first need MediaStore or WRITE_SETTINGS access from the system; that answer comes
 * back in onActivityResult, which runs the step again. Fields such as selectedPosition,
 * currentFile, hasCurrentFile, selectedFiles and pendingFile carry state between these
 * asynchronous steps.
 */
package recorder.views.player

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import callidentifier.record.voice.R

import hr.dortera.android.free.databinding.PlayerBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import recorder.MainActivity
import recorder.Util.FileSizeFormatter
import recorder.Util.showToastFromResource
import recorder.Util.showToast
import recorder.ads.appendAdsToList
import recorder.scopedStorage.ScopedStorage
import recorder.scopedStorage.StorageMigrationWorker
import recorder.shared.FileInfo
import recorder.shared.MediaScanListener
import recorder.shared.PlayerService
import recorder.shared.RecorderService
import recorder.shared.StorageHelper

/** Player fragment. */
class PlayerFragment : Fragment(), IPlayerActions {
    /**
     * Inflated in onCreateView. Every UI update goes through it, including those started by
     * service replies, so nothing that touches it may run before the view has been created.
     */
    private lateinit var binding: PlayerBinding
    /**
     * Channel to PlayerService. It is null until a connection callback sets it, and again after a
     * disconnect or at the start of bindServices. Callers that send with !! depend on the binding
     * having completed.
     */
    private var playerMessenger: Messenger? = null
    /**
     * Passed as replyTo in the messages sent on connect and unbind, so both services post their
     * answers into PlayerHandler. That handler runs on the Looper of the thread that constructs
     * the fragment.
     */
    private val replyMessenger = Messenger(PlayerHandler())
    /**
     * Set as soon as bindService is called, without waiting for the connection callback. The
     * unbind paths check it so unbindService is called at most once per bind.
     */
    private var playerBound = false
    /**
     * Read from preferences in onResume. When true, a tapped item opens in another app through
     * ACTION_VIEW instead of being sent to PlayerService, and the in-app player bar is hidden.
     */
    private var externalPlayer = false
    /**
     * Consulted in PlayerHandler before a -13 message may add or reload recordings.
     */
    private val mediaChecker = StorageHelper()
    /**
     * onResume and addFileFromPath list the recording folder here and compare its size with
     * fileCount; a difference triggers loadFiles.
     */
    private var fileList: Array<File>? = null
    private var directory: File? = null
    /**
     * Raised only by addFileFromPath outside listing mode; onResume compares it with the folder
     * listing.
     */
    private var fileCount = 0
    /**
     * Only addFileFromPath appends to it, and only in listing mode.
     */
    private val files: MutableList<FileInfo> = ArrayList()
    /**
     * Folder path read from preferences in onResume. An empty string means no folder is set, and
     * the folder count check is skipped.
     */
    private var locationPath = ""
    /**
     * Adapter position of the item being played, or -1 when there is none. loadFiles sets it back
     * to -1 because the rebuilt list may hold a different item at that index.
     */
    private var selectedPosition = -1
    /**
     * When true, addFileFromPath appends to files instead of checking the folder, and onResume
     * skips its count comparison.
     */
    private var listingMode = false
    /**
     * Channel to RecorderService, set and cleared by recorderConnection in the same way as
     * playerMessenger.
     */
    private var recorderMessenger: Messenger? = null
    private var recorderBound = false
    /**
     * Created in setupRecyclerView. onViewCreated calls that before loadFiles and
     * setupBottomSheet, so both find a non-null adapter.
     */
    private var adapter: PlayerAdapter? = null
    /**
     * Assigned in setupBottomSheet. Each user of it goes through ?., so calls made before setup do
     * nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var currentFile:FileInfo? = null //Contains info to a file that has been played before (At least once)
    /**
     * Copy of the selection taken when an action starts. onActivityResult uses it to repeat a
     * delete or rename once the user has granted access.
     */
    private var selectedFiles: List<FileInfo> = ArrayList()
    /**
     * Set by showSetAsDialog. onActivityResult uses it to retry the ringtone or notification step
     * after MediaStore access or WRITE_SETTINGS is granted.
     */
    private var pendingFile: FileInfo? = null
    /**
     * Set by restorePlayback and cleared by resetPlayerUi. togglePlayback only shows a toast while
     * it is false.
     */
    private var hasCurrentFile = false
    private var firstResume = true

    /**
     * Runs when PlayerService answers -20 with success. The title and total time come from
     * currentFile, which playFile set before sending the request, and the seekbar range comes from
     * the reply's SEEKERMAX. If currentFile is null, nothing changes, including hasCurrentFile.
     */
    private fun restorePlayback(data: Bundle) {
        if(currentFile != null)
        {
            binding.run {
                finalTimeText.text= currentFile!!.formatDuration(currentFile!!.durationText.toLong())
                playingSongText.text = currentFile!!.name

                // Progress starts at zero; later -19 messages move it within the new maximum.
                seekBar.progress = 0
                seekBar.max =data.getInt("SEEKERMAX")
                hasCurrentFile = true
            }
        }
    }

    /**
     * unbindService has to receive the same object that was passed to bindService. That is why
     * this field is reassigned in bindServices before each bind and read back when unbinding.
     */
    private var playerConnection: ServiceConnection =
        object : ServiceConnection {
            // On connect it wraps the binder in a Messenger and sends message -1 carrying
            // replyMessenger. Anything the service sends back arrives in PlayerHandler.
            override fun onServiceConnected(className: ComponentName?, iBind: IBinder?) {
                playerMessenger = Messenger(iBind)
                try {
                    val msg = Message.obtain(null, -1)
                    msg.replyTo = replyMessenger
                    playerMessenger!!.send(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onServiceDisconnected(className: ComponentName?) {
                playerMessenger = null
            }
        }
    /**
     * Counterpart of playerConnection for RecorderService. On connect it sends -11 with replyTo,
     * so recorder events such as new recording paths reach PlayerHandler.
     */
    private var recorderConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(p0: ComponentName?, iBinder: IBinder?) {
                Log.d("PlayerFragment2","rConnection-onServiceConnected    name = $p0")
                recorderMessenger = Messenger(iBinder)
                try {
                    val msg = Message.obtain(null, -11)
                    Log.d("PlayerFragment2","rConnection-onServiceConnected    msg = $msg")
                    msg.replyTo = replyMessenger
                    recorderMessenger!!.send(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onServiceDisconnected(p0: ComponentName?) {
                recorderMessenger = null
                Log.e("PlayerFragment2", "Player is disconnected")
            }
        }

    /**
     * Must run before loadFiles, which hands the loaded recordings to this adapter. The adapter
     * receives the fragment as its IPlayerActions callback target.
     */
    private fun setupRecyclerView() {
        binding.contentRecyclerView.layoutManager = LinearLayoutManager(binding.contentRecyclerView.context)
        binding.contentRecyclerView.setHasFixedSize(true)
        adapter = PlayerAdapter(this)
        binding.contentRecyclerView.adapter = adapter

        binding.contentRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    // As soon as the user starts dragging the list, the selection sheet collapses
                    // to its peek height so it covers fewer rows.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        setBottomSheetExpanded(false)
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
    }


    private fun setupBottomSheet() {
        // The sheet lives in the activity's layout, not in this fragment's view, so it is looked
        // up through the activity. The cast requires the host to be MainActivity.
        val bottomSheet = (activity as MainActivity).findViewById<CoordinatorLayout>(R.id.fileSelectionBottomSheet)
        val mBottomSheetLL = bottomSheet.findViewById<LinearLayout>(R.id.bottomSheet_ll)
        val mBottomSheetHeaderCL = bottomSheet.findViewById<ConstraintLayout>(R.id.bottomSheet_header_cl)
        val mBottomSheetCloseBtn = bottomSheet.findViewById<ImageView>(R.id.bottomSheet_header_close_btn)
        val mBottomSheetShare = bottomSheet.findViewById<TextView>(R.id.bottomSheet_share)
        val mBottomSheetDelete = bottomSheet.findViewById<TextView>(R.id.bottomSheet_delete)
        val mBottomSheetReName = bottomSheet.findViewById<TextView>(R.id.bottomSheet_rename)
        val mBottomSheetSetAs = bottomSheet.findViewById<TextView>(R.id.bottomSheet_setAs)
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetLL)
        // The peek height is 100 dp converted with toPixels. Because the sheet is not hideable,
        // dragging cannot dismiss it; only setBottomSheetVisible hides it.
        bottomSheetBehavior?.setPeekHeight(toPixels(100, requireContext()))
        bottomSheetBehavior?.setHideable(false)
        mBottomSheetHeaderCL.setOnClickListener { toggleBottomSheet() }
        // The close button hides the sheet, which also clears the adapter's selection.
        mBottomSheetCloseBtn.setOnClickListener { setBottomSheetVisible(false) }
        // Action ids: 0 share, 1 delete, 2 rename, 3 set as
        mBottomSheetShare.setOnClickListener { handleAction(0,adapter!!.selectedItems) }
        // adapter!!.selectedItems is read at click time, so each action gets the selection current
        // at that moment.
        mBottomSheetDelete.setOnClickListener { handleAction(1,adapter!!.selectedItems) }
        mBottomSheetReName.setOnClickListener { handleAction(2,adapter!!.selectedItems) }
        mBottomSheetSetAs.setOnClickListener { handleAction(3,adapter!!.selectedItems) }
    }

    /**
     * Shares selected files as audio files.
     *
     * @param selectedFiles The list of selected files to share.
     */
    private fun shareFiles(selectedFiles: List<FileInfo>) {
        // One ACTION_SEND_MULTIPLE intent is used even for a single file. The streams are the
        // MediaStore URIs from ScopedStorage.getUris, not file paths.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "audio/*"
        }
        val uris = ArrayList<Uri>()
        uris.addAll(ScopedStorage.getUris(selectedFiles))
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        startActivity(shareIntent)
    }
    /**
     * Requests deletion permission for selected files.
     *
     * @param selectedFiles The list of selected files for deletion.
     */
    private fun requestDelete(selectedFiles: List<FileInfo>) {
        // Only the first file builds the URI passed to requestDeleteAccess, and the list must not
        // be empty. onCountChanged enables the delete button only when exactly one item is
        // selected.
        val utils = ScopedStorage
        val uri = ContentUris.withAppendedId(utils.getAudioContentUri(), selectedFiles[0].durationMillis)
        val intentSender = utils.requestDeleteAccess(requireContext(), uri)
        // A non-null IntentSender means the system has to confirm first; the answer returns in
        // onActivityResult under 4096. A null one leads straight to the app's own confirmation
        // dialog.
        if (intentSender != null) {
            startIntentSenderSafely(intentSender, 4096)
        } else {
            showDeleteDialog(selectedFiles)
        }
    }

    /** Displays a dialog to confirm file deletion. */
    private fun showDeleteDialog(selectedFiles: List<FileInfo>) {
        // The dialog body is built in code: an explanatory TextView above a ListView of the
        // selected names, both using the 10 dp margins from createItemLayoutParams.
        val fileNames = ArrayList<String>()
        val textView = TextView(requireContext())
        val listView = ListView(requireContext())
        textView.text = requireContext().resources.getString(R.string.removeTextView)
        textView.layoutParams = createItemLayoutParams()
        textView.gravity = Gravity.CENTER
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        for (mFileInfo in selectedFiles) {
            fileNames.add(mFileInfo.name)
        }
        listView.adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                fileNames
            )
        listView.layoutParams = createItemLayoutParams()
        layout.addView(textView)
        layout.addView(listView)

        AlertDialog.Builder(requireContext()).apply {
            setIcon(R.drawable.alert_ico)
            // The count is appended to the title; for example, one selected file gives the title
            // string followed by "(1)".
            setTitle(requireContext().resources.getString(R.string.dialogRemoveTitle) + "(" + fileNames.size + ")")
            setView(layout)
            // Only the positive button deletes. Cancel just dismisses the dialog and leaves the
            // selection and the files as they were.
            setPositiveButton(requireContext().resources.getString(R.string.dialogRemoveOKButton)) { _, _ -> deleteSelectedFiles(selectedFiles) }
            setNegativeButton(requireContext().resources.getString(R.string.dialogRemoveCancelButton)) { dialogInterface, _ -> dialogInterface.dismiss() }
            show()
        }
    }


    private fun requestSetAsNotification(selectedFile: FileInfo) {
        // First gate: without WRITE_SETTINGS, the settings screen opens with request code 2 and
        // the method stops. onActivityResult calls it again once the permission is granted.
        if (!checkWritePermission(2)) {
            context?.let { it.showToastFromResource(R.string.accept_write_sys_permission, true) }
            return
        }
        // This is built from every FileInfo in the adapter, not only the chosen file. The chosen
        // file's own URI is passed separately.
        val uris = getSelectedUris()
        val utils = ScopedStorage
        val uri = ContentUris.withAppendedId(utils.getAudioContentUri(), selectedFile.durationMillis)
        val intentSender = utils.requestWriteAccess(requireContext(), uris, uri)
        // Second gate: a non-null IntentSender asks for MediaStore write access, and the grant
        // returns under 4099. Only when both gates pass does setAsRingtone run, with type 2.
        if (intentSender != null) {
            startIntentSenderSafely(intentSender, 4099)
        } else {
            utils.setAsRingtone(
                selectedFile,
                2,
                requireContext(),
                object : ScopedStorage.CountCallback {
                    override fun onUpdated(updatedCount: Int) {
                        // A count above zero means at least one row was updated and the toast
                        // names the file; zero gives the plain text "failed".
                        val message =
                            if (updatedCount > 0) {
                                "'${selectedFile.name}' ${activity!!.resources.getString(R.string.notiicationSet)}"
                            } else {
                                "failed"
                            }
                        context?.let { it.showToast(message, true) }
                    }
                }
            )
        }
    }
    /** Asks PlayerService to reset playback to the given file. */
    private fun playFile(mFileInfo: FileInfo) {
        // currentFile is set before the service answers, so restorePlayback can fill in the UI
        // when the -20 reply arrives.
        currentFile = FileInfo()
        currentFile = mFileInfo
        val selectedFileBundle = Bundle()
        // The request is message -17. Its data carries RESET_PLAY_STRING_PATH, filled with the
        // file's durationMillis as a string.
        selectedFileBundle.putString(
            "RESET_PLAY_STRING_PATH",
            mFileInfo.durationMillis.toString()
        )
        var msg = Message()
        msg = Message.obtain(null, -17)
        msg.replyTo = replyMessenger
        msg.data = selectedFileBundle
        // If playerMessenger is still null because the binding has not completed, the
        // NullPointerException is only logged and nothing plays.
        try {
            playerMessenger!!.send(msg)
        } catch (e: Exception) {
            // The log text is chosen by the exception type; the last matching check wins.
            var logText = "Generic Exception catched"
            if (e is RemoteException) logText = "Couldn't send Item to service"
            if (e is NullPointerException) logText = "NullPointerException catched due to pService being null - can happen on very slow devices as the service is not bound yet"
            Log.e("FragmentPlayerRevamp", logText)
        }
    }

    /**
     * Redirects users to the Android system settings page to grant permission for writing settings.
     *
     * <p>This method is used when the application needs to modify system settings that require user
     * permission. It constructs an intent to open the corresponding settings page and starts the
     * activity for a result.
     */
    private fun requestWriteSettings(type: Int) {
        // The type argument doubles as the request code: 1 for ringtone and 2 for notification.
        // onActivityResult maps it back and retries once Settings.System.canWrite is true.
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = "package:${requireContext().packageName}".toUri()
        startActivityForResult(intent, type)
    }

    private fun togglePlayback() {
        // or and and are non-short-circuit infix functions here, so both states are always read.
        // The decision uses PlayerService's static state, not a reply message.
        val isActive = PlayerService.isPlayingState() or PlayerService.isPausedState()
        val hasFile = hasCurrentFile
        // Worked cases: a file is set and playing sends -16 and shows the play icon; a file is set
        // and paused sends -15 and shows the pause icon. With no file, only the toast appears,
        // whatever the service state.
        if (isActive and hasFile)
        {
            //playing - Pause
            if (PlayerService.isPlayingState()) {
                try {
                    playerMessenger!!.send(Message.obtain(null, -16))
                    updateItemState(selectedPosition, false)
                    binding.playImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.ic_btn_play_active,null))
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    Log.e("PlayerFragment2", "Couldn't send play msg")
                }
            }
            //Pause - playing
            else {
                try {
                    playerMessenger!!.send(Message.obtain(null, -15))
                    updateItemState(selectedPosition, true)
                    binding.playImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.ic_btn_pause,null))
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    Log.e("PlayerFragment2", "Couldn't send play msg")
                }
            }
        }
        //No file has been set for the player
        else if (!hasFile) {
            context?.let { it.showToastFromResource(R.string.palyerNotSet,false)}
        }
        //A file is set but the player is idle: start playing
        else
        {
            try {
                // A file is set but the service is neither playing nor paused, so -15 is sent to
                // start it and the item is highlighted.
                playerMessenger!!.send(Message.obtain(null, -15))
                updateItemState(selectedPosition, true)
                binding.playImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.ic_btn_pause))
            } catch (e: RemoteException) {
                e.printStackTrace()
                Log.e("PlayerFragment2", "Couldn't send play msg")
            }
        }
    }

    /**
     * Receives the recordings, adds ads, and pushes the mixed list into the adapter.
     */
    private fun updateFilesWithAds(filesWithOutAds: List<FileInfo>) {
        // The adapter holds Any items because ads are mixed in with the recordings. Code that
        // reads adapter items has to check for FileInfo.
        val recordings: MutableList<Any> =
            ArrayList<Any>(filesWithOutAds)
        // A fresh Any() is passed as the placeholder object that appendAdsToList inserts among the
        // recordings.
        adapter?.setRecordings(appendAdsToList(requireContext(),recordings, Any()))
        // Setting the same adapter again makes the RecyclerView drop its current item views and
        // bind them anew.
        binding.contentRecyclerView.adapter = adapter
    }

    /**
     * Adds a new file to the list of available files. Called from the service message handler.
     *
     * @param path The path to the new audio file that was added to storage.
     */
    private fun addFileFromPath(path: String?) {
        // path must not be null because of !!. Nothing happens unless storage is readable or the
        // first-time migration is still pending.
        val mFile = File(path!!)
        if (StorageHelper().isStorageReadable() || ScopedStorage.isFirstTimeMigration(requireContext())) {
            //In list mode add the file, else refresh the list if the file count changed.
            try {
                // The extension is the last four characters; for example "call.mp3" gives ".mp3".
                // A name shorter than four characters throws, and the outer catch makes the method
                // do nothing.
                val extension = mFile.name.substring(mFile.name.length - 4)
                if (listingMode) {
                    // Listing mode: the new file is described in full and appended to files.
                    val mFileInfo = FileInfo()
                    mFileInfo.file = mFile
                    mFileInfo.name = mFile.name
                    mFileInfo.durationText = getDurationText(mFile)
                    mFileInfo.creation = formatFileDate(mFile)
                    mFileInfo.fileSize = FileSizeFormatter.formatFileSize(mFile)
                    mFileInfo.setImageId(getIconResource(extension))
                    files.add(mFileInfo)
                } else {
                    try {
                        val mFileInfo = FileInfo()
                        mFileInfo.file = mFile
                        mFileInfo.name = mFile.name
                        mFileInfo.durationText = getDurationText(mFile)
                        mFileInfo.creation = formatFileDate(mFile)
                        mFileInfo.fileSize = FileSizeFormatter.formatFileSize(mFile)
                        mFileInfo.setImageId(getIconResource(extension))
                        // Outside listing mode the count is raised and the folder is listed again.
                        // For example, fileCount 4 becomes 5: a folder holding 5 files skips the
                        // reload, while one holding 6 triggers loadFiles.
                        fileCount = fileCount + 1
                        // If directory is null, fileList keeps its previous listing for the
                        // comparison.
                        if (directory != null) fileList = directory!!.listFiles()
                        if (fileList != null && fileCount != fileList!!.size) {
                            loadFiles()
                        }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: StringIndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Brings the item highlight and the play or pause icon in line with PlayerService's static
     * playing state. Any exception is swallowed, including the IllegalStateException from
     * requireContext when the fragment is detached.
     */
    private fun updatePlayButton() {
        try {
            updateItemState(selectedPosition, PlayerService.isPlayingState())
            binding.playImageView.setImageDrawable(requireContext().resources.getDrawable(if (PlayerService.isPlayingState()) R.drawable.ic_btn_pause else R.drawable.ic_btn_play_active,null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showRenameDialog(selectedFiles: List<FileInfo>) {
        //We will need the URIS as well in order for us to request write access instantly.
        val utils = ScopedStorage
        // Write access is checked before any dialog. The URI list covers every recording in the
        // adapter, and the single URI is the first selected file's.
        val writeAccessIntent =
            utils.requestWriteAccess(
                requireContext(),
                getSelectedUris(),
                ContentUris.withAppendedId(utils.getAudioContentUri(), selectedFiles[0].durationMillis)
            )
        if (writeAccessIntent != null) {
            // The rename dialog is not shown while an access request is started. A granted
            // 4097 result opens it through handleAction(2).
            startIntentSenderSafely(writeAccessIntent, 4097)
            return
        }
        // Only the first selected file is renamed; the rename button is enabled only for a single
        // selection.
        val tempFile = selectedFiles[0].file
        val editText = EditText(requireContext())
        editText.layoutParams = createItemLayoutParams()

        // The user types only the base name. The last four characters of the current name are kept
        // as the extension, so input "call" for "memo.mp3" becomes "call.mp3".
        if (tempFile!!.exists()) {
            editText.hint = tempFile.name
            editText.setSingleLine(true)
            AlertDialog.Builder(requireContext())
                .setTitle(requireContext().resources.getString(R.string.dialogRenameTitle))
                .setView(editText)
                .setPositiveButton(requireContext().resources.getString(R.string.dialogRenameOKButton)) { _, _ ->
                    renameFile(
                        selectedFiles[0],
                        tempFile.name.substring(tempFile.name.length - 4),
                        editText.text.toString(),
                        tempFile
                    )
                }
                .setNegativeButton(requireContext().resources.getString(R.string.dialogRenameCancelButton)) { viaFlow, _ -> viaFlow.dismiss() }
                .create()
                .show()
        } else {
            context?.let { it.showToastFromResource(R.string.fileNotFound,false) }
        }
    }

    /** Renames a file. */
    private fun renameFile(file: FileInfo, fileExtension: String, fileName: String, tempFile: File) {
        // The rename is skipped when the input is empty, or when the new name equals the current
        // one ignoring case. For example, "Memo" plus ".mp3" against "memo.mp3" does nothing.
        if (!((fileName + fileExtension).equals(tempFile.name, ignoreCase = true)) && fileName != "") {
            val utils = ScopedStorage
            // All recordings are loaded first so a name clash can be refused. That comparison is
            // exact and case-sensitive.
            utils.loadFiles(
                requireContext(),
                object : ScopedStorage.FilesCallback {
                    override fun onFilesLoaded(mFiles: List<FileInfo>) {
                        for (i in mFiles.indices) {
                            if (mFiles[i].name == "$fileName$fileExtension") {
                                context?.let { it.showToastFromResource(R.string.dialogToastRenameExist,false) }
                                return
                            }
                        }
                        // The row to update is addressed by the file's durationMillis, both in the
                        // URI and in the _ID selection.
                        val previewId = file.durationMillis
                        val resolver = requireContext().contentResolver
                        val selection = MediaStore.Audio.Media._ID + " = ?"
                        val selectionArgs = arrayOf(previewId.toString() + "")
                        val newValues = ContentValues()
                        newValues.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName + fileExtension)
                        // Below Android Q the file is also renamed on disk, and the DATA column
                        // gets the new path. From Q on only DISPLAY_NAME is written.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // Removing the name from the absolute path leaves the folder with its
                            // trailing separator, for example "/rec/memo.mp3" becomes "/rec/".
                            val newFileName = tempFile.absolutePath.replace(tempFile.name, "", false)
                            val newFile = File(newFileName + fileName + fileExtension)
                            tempFile.renameTo(newFile)
                            file.name = fileName + fileExtension
                            file.file = newFile
                            newValues.put(MediaStore.Audio.Media.DATA, newFile.absolutePath)
                        }
                        val rowsUpdated =
                            resolver.update(
                                ContentUris.withAppendedId(utils.getAudioContentUri(), previewId),
                                newValues,
                                selection,
                                selectionArgs
                            )
                        // Posting MigrationDoneEvent also reaches this fragment's onMigrationDone
                        // while it is registered between onStart and onStop. Together with the
                        // direct call, the list is reloaded, and the player UI is cleared because
                        // the renamed file may be the one shown.
                        if (rowsUpdated > 0) {
                            EventBus.getDefault().post(ScopedStorage.MigrationDoneEvent())
                            loadFiles()
                            updatePlayButton()
                            resetPlayerUi()
                        }
                    }
                }
            )
        }
    }

    /** Starts the given IntentSender for a result, logging a failure to send it. */
    private fun startIntentSenderSafely(intentSender: IntentSender, code: Int) {
        try {
            // The result comes back in onActivityResult under the given code. The zeros are the
            // fill-in flag mask, the flag values and the extra flags, and no options bundle is
            // passed.
            startIntentSenderForResult(intentSender, code, null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    /**
     * Clears only the on-screen player state and hasCurrentFile. currentFile and the service's
     * playback are left untouched, so togglePlayback will show the "not set" toast until another
     * file is played.
     */
    private fun resetPlayerUi() {
        binding.run {
            seekBar.progress = 0
            seekBar.max = 0
            finalTimeText.text = "00:00"
            playingSongText.text = ""
            counterTimerText.text = "00:00"
            playImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.ic_btn_play_active, null))
        }
        hasCurrentFile = false
    }

    /** Shows the 'Set As' dialog, offering to use the file as ringtone or notification sound. */
    private fun showSetAsDialog(selectedFiles: List<FileInfo>) {
        // Stored so that onActivityResult can retry the chosen action for this file after a
        // permission round trip.
        pendingFile = selectedFiles[0]
        val setAsArray: Array<String> = requireContext().resources.getStringArray(R.array.setAsList)
        val listView = ListView(activity)
        val builtAdapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                setAsArray
            )
        listView.adapter = builtAdapter
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(requireContext().resources.getString(R.string.setAs))
        builder.setView(listView)
        val setAsDialog: Dialog = builder.create()
        setAsDialog.show()
        setAsDialog.setOnDismissListener {

        }
        // Index 0 sets the ringtone and index 1 the notification sound; the dialog closes only in
        // those two cases. Any other entry of setAsList is ignored and the dialog stays open.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            if (i == 0) {
                requestSetAsRingtone(selectedFiles[0])
                setAsDialog.cancel()
            } else if (i == 1) {
                requestSetAsNotification(selectedFiles[0])
                setAsDialog.cancel()
            }
        }
    }

    //---INTENT SENDERS REQUEST RINGTONE / NOTIFICATION
    private fun requestSetAsRingtone(mFileInfo: FileInfo) {
        // Same two gates as requestSetAsNotification, but with WRITE_SETTINGS request code 1,
        // write-access code 4098 and setAsRingtone type 1.
        if (!checkWritePermission(1)) {
            context?.let { it.showToastFromResource(R.string.accept_write_sys_permission,true) }
            return
        }
        val urisCollection: List<Uri> = getSelectedUris()
        val utils = ScopedStorage
        val uri = ContentUris.withAppendedId(utils.getAudioContentUri(), mFileInfo.durationMillis)
        val intentSender = utils.requestWriteAccess(requireContext(), urisCollection, uri)
        if (intentSender != null) {
            startIntentSenderSafely(intentSender, 4098)
        } else {
            utils.setAsRingtone(
                mFileInfo,
                1,
                requireContext(),
                object : ScopedStorage.CountCallback {
                    override fun onUpdated(updatedCount: Int) {
                        // The toast names the file when at least one row was updated, otherwise it
                        // shows "failed".
                        val message =
                            if (updatedCount > 0) {
                                "'${mFileInfo.name}' ${activity?.resources?.getString(R.string.ringtoneSet)}"
                            } else {
                                "failed"
                            }
                        context?.let { it.showToast(message,true) }
                    }
                }
            )
        }
    }


    /** Ensures that PlayerService is running and bound. */
    private fun ensurePlayerService() {
        // If PlayerService's static flag says it exists, it binds only when no messenger is held.
        // Otherwise the service is first started with startService, so it keeps running after an
        // unbind, and then bound.
        if (PlayerService.isCreated()) {
            if (playerMessenger == null) {
                bindPlayerService()
            }
        } else {
            val playerService = Intent(activity, PlayerService::class.java)
            requireActivity().startService(playerService)
            bindPlayerService()
        }
    }

    private fun toggleBottomSheet() {
        // Does nothing before setupBottomSheet. A collapsed sheet expands; any other state,
        // including dragging or settling, collapses it.
        val mBottomSheetBehavior = bottomSheetBehavior ?: return
        val newState = if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED)
            BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        mBottomSheetBehavior.state = newState
    }

    private fun bindServices() {
        // The old player connection is only dropped: the -2 of unbindPlayerService would stop a
        // playback that goes on while the fragment was paused.
        if (playerBound) requireActivity().unbindService(playerConnection)
        // The recorder side is fully unbound, sending -12 first if connected, and then bound again
        // below.
        unbindRecorderService()
        // Clearing the messenger makes ensurePlayerService bind again even when the service
        // already exists.
        playerMessenger = null
        // New connection objects are created for every bind. The fields are then handed to
        // bindService and later read by unbindService.
        playerConnection =
            object : ServiceConnection {
                override fun onServiceConnected(p0: ComponentName?, iBinder: IBinder?) {
                    Log.d("PlayerFragment2","pConnection-onServiceConnected    name = $p0")
                    playerMessenger = Messenger(iBinder)
                    try {
                        val msg = Message.obtain(null, -1)
                        Log.d("PlayerFragment2","pConnection-onServiceConnected    msg = $msg")
                        msg.replyTo = replyMessenger
                        playerMessenger!!.send(msg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onServiceDisconnected(p0: ComponentName?) {
                    playerMessenger = null
                }
            }
        recorderConnection =
            object : ServiceConnection {
                override fun onServiceConnected(p0: ComponentName?, iBinder: IBinder?) {
                    Log.d("PlayerFragment2","rConnection-onServiceConnected    name = $p0")
                    recorderMessenger = Messenger(iBinder)
                    try {
                        val msg = Message.obtain(null, -11)
                        Log.d("PlayerFragment2","rConnection-onServiceConnected    msg = $msg")
                        msg.replyTo = replyMessenger
                        recorderMessenger!!.send(msg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onServiceDisconnected(p0: ComponentName?) {
                    recorderMessenger = null
                    Log.e("PlayerFragment2", "Player is disconnected")
                }
            }
        // The player is ensured before the recorder is bound. Both connection callbacks arrive
        // later on the main thread and send their registration messages then.
        ensurePlayerService()
        bindRecorderService()
    }


    /** Deletes the files and ensures that the system is aware about it as well. */
    private fun deleteSelectedFiles(selectedFiles: List<FileInfo>) {
        // From Q on, ScopedStorage.deleteRecordings removes the files and reloads the list in its
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ScopedStorage.deleteRecordings(selectedFiles, requireContext()) {
                loadFiles()
            }
        } else {
            // Below Q, each existing file is deleted from disk, its MediaStore row is removed by
            // id, and a media scan is started for its path. loadFiles runs once per file, even
            // when the file no longer exists.
            for (mFileInfo: FileInfo in selectedFiles) {
                val tempFile = mFileInfo.file
                if (tempFile!!.exists()) {
                    tempFile.delete()
                    val utils = ScopedStorage
                    val uri = ContentUris.withAppendedId(utils.getAudioContentUri(), mFileInfo.durationMillis)
                    val resolver = requireContext().contentResolver
                    val selection = MediaStore.Audio.Media._ID + " = ?"
                    // The id argument is durationMillis turned into a string by concatenation.
                    val selectionArgs = arrayOf("" + mFileInfo.durationMillis)
                    resolver.delete(uri, selection, selectionArgs)
                    //Rescan media
                    val listener = MediaScanListener(tempFile.absolutePath)
                    val scanner = MediaScannerConnection(activity, listener)
                    listener.setScanner(scanner)
                    scanner.connect()
                }
                loadFiles()
            }
        }

        // The toast and the steps below run immediately, without waiting for the Q+ callback. -18
        // goes to the player, the player UI is cleared and the sheet is hidden, which also clears
        // the selection.
        context?.let { it.showToastFromResource(R.string.dialogToastMessageOnRemove,true) }
        try {
            if (playerMessenger != null) {
                val msg = Message.obtain(null, -18)
                playerMessenger!!.send(msg)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        //Update the buttons and the player
        updatePlayButton()
        resetPlayerUi()
        setBottomSheetVisible(false)
    }

    private fun bindRecorderService() {
        // The flag is set right after the call, without waiting for onServiceConnected.
        requireActivity().bindService(Intent(activity, RecorderService::class.java), recorderConnection, Context.BIND_AUTO_CREATE)
        recorderBound = true
    }

    private fun bindPlayerService() {
        requireActivity().bindService(Intent(activity, PlayerService::class.java), playerConnection, Context.BIND_AUTO_CREATE)
        playerBound = true
    }

    private fun unbindRecorderService() {
        // Does nothing when not bound. When connected, -12 with replyTo is sent before unbinding;
        // a failed send is only printed and the unbind still happens.
        if (recorderBound) {
            if (recorderMessenger != null) {
                try {
                    val msg = Message.obtain(null, -12)
                    msg.replyTo = replyMessenger
                    recorderMessenger!!.send(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            requireActivity().unbindService(recorderConnection)
            recorderBound = false
            Log.e("PlayerFragment2", "Player is unbind")
        }
    }

    private fun unbindPlayerService() {
        // Same pattern as unbindRecorderService but with message -2. bindServices avoids this path
        // because -2 would stop an ongoing playback, while onDestroy uses it.
        Log.d("FragmentPlayerRevamp", "doUnbindServicePlayerService() 0")
        if (playerBound) {
            Log.d("FragmentPlayerRevamp", "doUnbindServicePlayerService() 1")
            if (playerMessenger != null) {
                Log.d("FragmentPlayerRevamp", "doUnbindServicePlayerService() 2")
                try {
                    val msg = Message.obtain(null, -2)
                    msg!!.replyTo = replyMessenger
                    playerMessenger!!.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
            requireActivity().unbindService(playerConnection)
            playerBound = false
        }
    }

    /**
     * Formats a millisecond count for the progress counter. timeFormat gives minutes and seconds
     * in UTC, and one hour or more gets an hour prefix. For example, 75,000 gives "01:15", and
     * 3,725,000 gives "1:02:05".
     */
    private fun formatMillis(value: Int): String {
        var timeString = ""
        try {
            timeString = timeFormat.format(value)
            if (value >= 3600000) {
                val temp = value / 3600000
                timeString = "$temp:$timeString"
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
            timeString = "00:00"
        }
        return timeString
    }

    /**
     * A file changed today shows the Today label followed by ", HH:mm:ss". One changed yesterday
     * shows the Yesterday label the same way. Anything older shows "dd/MM/yyyy, HH:mm:ss" in the
     * device time zone.
     */
    private fun formatFileDate(tempFile: File): String {
        val currentDate = Date()
        var creation = Date(tempFile.lastModified())
        var recordingTime = dateFormat.format(creation)
        val todayCalendar = Calendar.getInstance()
        val creationCalendar = Calendar.getInstance()

        todayCalendar.timeInMillis = currentDate.time
        creationCalendar.timeInMillis = tempFile.lastModified()

        // Both day of year and year must match, so the same day of a different year does not count
        // as today.
        if (todayCalendar[Calendar.DAY_OF_YEAR] == creationCalendar[Calendar.DAY_OF_YEAR]
            && todayCalendar[Calendar.YEAR] == creationCalendar[Calendar.YEAR]) {
            recordingTime = timeOnlyFormat.format(Date(tempFile.lastModified()))
            // Without a context, the label is an empty string and only the time part remains.
            recordingTime = (context?.resources?.getString(R.string.Today) ?: "") + recordingTime
        } else {
            // Stepping back one day rolls correctly over a year boundary. On 1 January, the day
            // before is 31 December of the previous year, which the YEAR check then matches.
            todayCalendar.add(Calendar.DATE, -1)
            if (todayCalendar[Calendar.DAY_OF_YEAR] == creationCalendar[Calendar.DAY_OF_YEAR]
                && todayCalendar[Calendar.YEAR] == creationCalendar[Calendar.YEAR]) {
                recordingTime = timeOnlyFormat.format(Date(tempFile.lastModified()))
                recordingTime = (context?.resources?.getString(R.string.Yesterday) ?: "") + recordingTime
            }
        }
        return recordingTime
    }

    /**
     * Opens the file through its FileProvider URI with a temporary MediaPlayer, reads the duration
     * and releases the player.
     */
    private fun getDurationText(mFile: File): String {
        var timeString = ""
        try {
            val uri = FileProvider.getUriForFile(requireContext(), "callidentifier.record.voice.fileprovider", mFile)
            val mPlayer = MediaPlayer.create(activity, uri)
            var value = mPlayer.duration.toDouble()
            timeString = timeFormat.format(Date(mPlayer.duration.toLong()))
            mPlayer.release()
            // For example, 4,000,000 ms formats as "06:40" and, being at least one hour, gains the
            // prefix "1:", giving "1:06:40".
            if (value >= 3600000) {
                value /= 3600000
                val temp = value.toInt()
                timeString = "$temp:$timeString"
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
            timeString = "00:00"
        }
        return timeString
    }

    /**
     * Maps one of four extensions to a drawable name and looks up its id by name. Any other
     * extension, or a failed lookup, leaves 0, which means no icon resource.
     */
    private fun getIconResource(extension: String?): Int {
        var resources = 0
        var iconRes: String? = null
        when (extension) {
            ".3gp" -> iconRes = "three_gp"
            ".mp3" -> iconRes = "mp3"
            ".mp4" -> iconRes = "mp4"
            ".wav" -> iconRes = "wav_v4"
        }
        try {
            resources = requireActivity().resources.getIdentifier(iconRes, "drawable", requireActivity().packageName)
        } catch (e: Exception) {}
        return resources
    }

    /** Params to programmatically create the dialog. */
    private fun createItemLayoutParams(): LinearLayout.LayoutParams {
        // 10 dp, rounded to the nearest pixel the same way as toPixels, is used for both the top
        // and the bottom margin.
        val margin = (10 * resources.displayMetrics.density + 0.5f).toInt()
        val mParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mParams.bottomMargin = margin
        mParams.topMargin = margin
        return mParams
    }

    /** Checks if we have write permission. */
    private fun checkWritePermission(permissionType: Int): Boolean {
        // Returns true only when WRITE_SETTINGS is already granted. Otherwise it opens the
        // settings screen with permissionType as the request code and returns false, so the caller
        // stops and onActivityResult resumes the flow.
        if (Settings.System.canWrite(requireContext())) return true else requestWriteSettings(permissionType)
        return false
    }

    /**
     * Retrieves a list of URIs (Uniform Resource Identifiers) for the audio files in the adapter.
     *
     * @return An ArrayList of URIs for the files.
     */
    private fun getSelectedUris():ArrayList<Uri>{
        // Walks every adapter item, not only the selected ones, and skips the ad placeholders
        // mixed into the list. Each recording becomes an audio content URI built from its
        // durationMillis.
        val tempList = adapter!!.items
        val selectedUris = ArrayList<Uri>()

        for (item in tempList) {
            if (item !is FileInfo) continue
            selectedUris.add(
                ContentUris.withAppendedId(
                    ScopedStorage.getAudioContentUri(),
                    item.durationMillis
                )
            )
        }
        return selectedUris
    }

     /**
      * Public entry point. Showing the sheet hides the player bar and puts the adapter into
      * selection mode; hiding it shows the bar again and clears the selection.
      */
     fun setBottomSheetVisible(value: Boolean) {
        (activity as MainActivity).findViewById<CoordinatorLayout>(R.id.fileSelectionBottomSheet).visibility = if (value) View.VISIBLE else View.GONE
        binding.playerLayout.visibility = if (value) View.GONE else View.VISIBLE
        if (value) adapter?.enterSelectionMode() else adapter?.clearSelection()
    }

    private fun setBottomSheetExpanded(value: Boolean) {
        // Does nothing before setupBottomSheet because of ?.
        bottomSheetBehavior?.state = if (value) (BottomSheetBehavior.STATE_EXPANDED) else (BottomSheetBehavior.STATE_COLLAPSED)
    }

    private fun handleAction(actionId: Int, selectedFiles: List<FileInfo>) {
        // A copy is kept because the adapter's selection is cleared when the sheet hides, while
        // onActivityResult may still need these files. Unknown action ids do nothing.
        this.selectedFiles = ArrayList(selectedFiles)
        when (actionId) {
            0 -> shareFiles(selectedFiles)
            1 -> requestDelete(selectedFiles)
            2 -> showRenameDialog(selectedFiles)
            3 -> showSetAsDialog(selectedFiles)
        }
    }

    /** Clears the list and reloads all recordings, showing the loading indicator meanwhile. */
    private fun loadFiles() {
        // Resets the played position, empties the adapter and shows the progress indicator until
        // ScopedStorage delivers the list.
        selectedPosition = -1
        binding.loadingProgress.visibility = View.VISIBLE
        adapter?.setRecordings(ArrayList())
        ScopedStorage.loadFiles(
            requireContext(),
            object : ScopedStorage.FilesCallback {
                override fun onFilesLoaded(mFiles: List<FileInfo>) {
                    // The callback's list is copied before being passed on, so the adapter never
                    // holds the list ScopedStorage handed over.
                    val copiedFiles: MutableList<FileInfo> =
                        ArrayList<FileInfo>(mFiles)
                    this@PlayerFragment.onFilesLoaded(copiedFiles)
                    binding.loadingProgress.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Called by the adapter with the new and the previous selection count. Share needs at least
     * one item; delete, rename and set-as need exactly one.
     */
    override fun onCountChanged(currentSelectionCount: Int, previousCount: Int) {
        val bottomSheet = (activity as? MainActivity)?.findViewById<CoordinatorLayout>(R.id.fileSelectionBottomSheet)
        bottomSheet?.findViewById<TextView>(R.id.bottomSheet_share)?.isEnabled = currentSelectionCount > 0
        bottomSheet?.findViewById<TextView>(R.id.bottomSheet_delete)?.isEnabled = currentSelectionCount == 1
        bottomSheet?.findViewById<TextView>(R.id.bottomSheet_rename)?.isEnabled = currentSelectionCount == 1
        bottomSheet?.findViewById<TextView>(R.id.bottomSheet_setAs)?.isEnabled = currentSelectionCount == 1
        // For example, going from 0 to 1 expands the sheet, 1 to 2 leaves it as it is, and any
        // count falling to 0 collapses it.
        if (currentSelectionCount == 1 && previousCount == 0)
        {
            setBottomSheetExpanded(true)
        }
        else if (currentSelectionCount == 0)
        {
            setBottomSheetExpanded(false)

        }
        // The header shows the count through the bottomsheet_title format string.
        bottomSheet?.findViewById<TextView>(R.id.bottomSheet_header_tv)?.text =
            String.format(getString(R.string.bottomsheet_title), currentSelectionCount)
    }

    override fun onItemPlayed(
        position: Int,
        mFileInfo: FileInfo?
    ) {
        // Tapping the item that is already current, or a null file, toggles play or pause. Tapping
        // another item removes the old highlight, stores the new position and starts that file,
        // either in PlayerService or in an external app.
        try {
            if (selectedPosition == position || mFileInfo == null) {
                togglePlayback()
                return
            }
            updateItemState(selectedPosition, false)
            selectedPosition = position
            if (!externalPlayer) {
                playFile(mFileInfo!!)
            } else {
                val tempIntent = Intent()
                tempIntent.action = Intent.ACTION_VIEW
                val tempFile = mFileInfo!!.file
                tempIntent.setDataAndType(
                    FileProvider.getUriForFile(
                        requireContext(),
                        "callidentifier.record.voice.fileprovider",
                        tempFile!!
                    ), "audio/*"
                )
                startActivity(tempIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSelectionModeChanged(isInSelectionMode: Boolean) {
        // Entering selection mode shows the sheet fully expanded; leaving it hides the sheet and
        // clears the selection.
        setBottomSheetVisible(isInSelectionMode)
        if (isInSelectionMode) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Receives replies from both services through replyMessenger, on the Looper of the thread that
     * built the fragment. Codes it does not handle go to the base Handler.
     */
    private inner class PlayerHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Playback state changed; arg1 == 1 also resets the progress
                -23 -> {
                    updatePlayButton()
                    if (msg.arg1 == 1) {
                        binding.seekBar.progress = 0
                        binding.counterTimerText.text = timeFormat.format(Date(0))
                    }
                }
                // Playback stopped
                -21 -> {
                    updateItemState(selectedPosition, false)
                    binding.run {
                        playImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.ic_btn_play_active, null))
                        seekBar.progress = 0
                        counterTimerText.text = "00:00"
                    }
                }
                // Result of a reset-play request; arg1 == 1 means the file is ready
                -20 -> {
                    // Success: the title and range are restored from the reply, then -15 is sent
                    // so playback starts at once and the item is highlighted.
                    if (msg.arg1 == 1) {
                        restorePlayback(msg.data)
                        val mMessage = Message.obtain(null, -15)
                        try {
                            playerMessenger!!.send(mMessage)
                            updateItemState(selectedPosition, true)
                            binding.playImageView.setImageDrawable(requireContext().resources.getDrawable(R.drawable.ic_btn_pause,null))
                        } catch (e: RemoteException) {
                            Log.e("PlayerFragment2", "Couldn't send play msg")
                        }
                    } else {
                        // Failure: a toast is shown and both the player UI and currentFile are
                        // cleared, so a later toggle reports that no file is set.
                        context?.let { it.showToastFromResource(R.string.file_not,false) }
                        resetPlayerUi()
                        currentFile = null
                    }
                }
                // Playback progress
                -19 -> {
                    // Only positive positions are applied, so a zero progress never overwrites the
                    // display; -23 and -21 reset it to zero instead.
                    if (msg.arg1 > 0) {
                        val progress = msg.arg1
                        binding.run {
                            seekBar.progress = progress
                            counterTimerText.text = formatMillis(progress)
                        }
                    }
                }
                -15 -> {
                    // An incoming -15 rebuilds the whole list.
                    loadFiles()
                }
                -14 -> {
                    // An incoming -14 adds the new path without checking that the file exists.
                    val path = msg.data.getString("path")
                    addFileFromPath(path)
                }
                -13 -> {
                    // An incoming -13 is handled only when storage is readable or the migration is
                    // pending. The file is added if it exists, and the list is reloaded either
                    // way.
                    if (mediaChecker.isStorageReadable() || ScopedStorage.isFirstTimeMigration(requireContext())) {
                        val path = msg.data.getString("path")
                        if (File(path).exists()) {
                            addFileFromPath(path)
                        }
                        loadFiles()
                    }
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Request codes: 4098 and 4099 retry ringtone and notification after MediaStore write access,
     * 4096 continues a delete, and 4097 reopens the rename dialog. 1 and 2 come from the
     * WRITE_SETTINGS screen. A denial shows a matching toast and nothing else runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4098)
        {
            if (resultCode == Activity.RESULT_OK) {
                requestSetAsRingtone(pendingFile!!)
            } else {
                context?.let { it.showToastFromResource(R.string.message_storage_access_denied_ringtone,false) }
            }
        }
        if (requestCode == 4099)
        {
            if (resultCode == Activity.RESULT_OK) {
                requestSetAsNotification(pendingFile!!)
            } else {
                context?.let { it.showToastFromResource(R.string.message_storage_access_denied_notification,false) }
            }
        }
        if (requestCode == 4096) {
            if (resultCode == Activity.RESULT_OK) {
                // Below Android R a grant runs requestDelete again with the saved selection; on R
                // and later only the list is reloaded.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    handleAction(1,selectedFiles)
                } else {
                    loadFiles()
                }
            } else {
                context?.let { it.showToastFromResource(R.string.message_storage_access_denied_delete,false) }
            }
        }
        if (requestCode == 4097) {
            if (resultCode == Activity.RESULT_OK) {
                handleAction(2,selectedFiles)
            } else {
                context?.let { it.showToastFromResource(R.string.message_storage_access_denied_rename,false) }
            }
        }
        // Codes 1 and 2 come from requestWriteSettings. The set-as step is retried only if
        // WRITE_SETTINGS is now granted (the settings screen returns no data).
        if ((requestCode == 1) && Settings.System.canWrite(requireContext())) {
            pendingFile?.let { requestSetAsRingtone(it) }
        } else if ((requestCode == 2) && Settings.System.canWrite(requireContext())) {
            pendingFile?.let { requestSetAsNotification(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        fragmentContainer: ViewGroup?,
        savedInstanceStates: Bundle?
    ): View? {
        // The binding is not attached to the container here; the fragment manager adds the
        // returned root.
        binding = PlayerBinding.inflate(inflater, fragmentContainer, false)
        return binding.root
    }

    /** Unbinds from PlayerService and RecorderService and stops PlayerService. */
    override fun onDestroy() {
        // Unbinding sends -2 to the player and -12 to the recorder, and PlayerService is then
        // stopped, so playback ends with the fragment.
        super.onDestroy()
        unbindPlayerService()
        unbindRecorderService()
        requireActivity().stopService(Intent(requireContext(), PlayerService::class.java))
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so onMigrationDone reloads the list only
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /** Recordings were moved, deleted or renamed in MediaStore: the list is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMigrationDone(event: ScopedStorage.MigrationDoneEvent) = loadFiles()

    override fun onPause() {
        super.onPause()
        // Hiding the sheet also leaves selection mode, so a selection never survives a pause.
        setBottomSheetVisible(false)
    }

    /**
     * Order matters: the UI is reset first if idle, the services are rebound, and the button is
     * synced. Preferences are then applied, and last the migration work and the list refresh run.
     */
    override fun onResume() {
        super.onResume()

        // Runs on resume only when nothing is playing or paused, so an active playback keeps its
        // title and controls.
        if (!(PlayerService.isPlayingState() or PlayerService.isPausedState())) resetPlayerUi()
        bindServices()
        updatePlayButton()

        val settings =
            PreferenceManager.getDefaultSharedPreferences(
                requireActivity().applicationContext
            )
        val enable_phone_pause =
            settings.getBoolean(
                requireActivity().resources.getString(R.string.pref_pause_for_other_app_key),
                false
            )
        // The pause-for-other-apps preference is pushed to PlayerService's static setting on every
        // resume.
        PlayerService.setPausedByFocus(enable_phone_pause)
        externalPlayer =
            settings.getBoolean(
                requireActivity().resources.getString(R.string.pref_external_player_key),
                false
            )
        binding.playerLayout.visibility =
            if (!externalPlayer)  View.VISIBLE else View.GONE

        //If we turned on external player reset any player intents that might be still active
        if (externalPlayer && (PlayerService.isPausedState() or PlayerService.isPlayingState())) {
            try {
                if (playerMessenger != null) {
                    val msg = Message.obtain(null, -18)
                    playerMessenger!!.send(msg)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        // The migration work and the folder checks below run only when isFirstTimeMigration is
        // false, and only with a target SDK of 29 or higher, or with the legacy storage permission
        // granted.
        if (!ScopedStorage.isFirstTimeMigration(requireContext())) {
            if(ScopedStorage.getTargetSdkVersion(requireContext()) >= 29 || (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED)) {

                Log.d("FragmentPlayerRevamp","external storage is available")
                // A new one-time StorageMigrationWorker is enqueued on every resume that passes
                // these checks.
                val request: WorkRequest =
                    OneTimeWorkRequest.Builder(StorageMigrationWorker::class.java).build()
                WorkManager.getInstance(requireContext()).enqueue(request)

                //Do this in order to read the location path
                locationPath = try {
                    settings.getString(
                        requireContext().resources.getString(R.string.pref_location_key),
                        ""
                    )!!
                } catch (e: Exception) {
                    ""
                }
                val preferences =
                    context?.getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE)
                val changeLocation = preferences?.getBoolean("PATH_CHANGE_PLAYER", false) ?: false
                // PATH_CHANGE_PLAYER marks a location change. The list reloads and the flag is
                // cleared with commit, which writes synchronously.
                if (changeLocation) {
                    loadFiles()
                    val settings =
                        context?.getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE)
                    settings?.edit()?.putBoolean("PATH_CHANGE_PLAYER", false)?.commit()
                } else {
                    // Without a location change, the folder is compared only while the recorder is
                    // neither recording nor paused and a location is set.
                    val recorderInactive = !RecorderService.isRecording() and !RecorderService.isPaused()
                    if ((locationPath != "") and recorderInactive) {
                        directory = File(locationPath)

                        // A missing folder returns from onResume at once, so firstResume stays
                        // unchanged on this path.
                        if (!directory!!.exists()) return
                        fileList = directory!!.listFiles()
                        try {
                            // For example, with fileCount 0 and a folder of 3 files the counts
                            // differ and the list reloads. A null listing, for a path that is not
                            // a readable directory, reaches the catch, which reloads too.
                            if ((fileCount != fileList!!.size) and !listingMode) loadFiles()
                        } catch (e: NullPointerException) {
                            loadFiles()
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Only written here, and only when onResume reaches its end.
        firstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started as a foreground service on O and later, so it can keep running; the binding
        // itself happens later in onResume.
        startPlayerService()
        binding.seekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags are forwarded, as -22 with the position in arg1.
                    // Programmatic changes from progress messages are not sent back. The counter
                    // text updates even while the service is not connected.
                    if (fromUser) {
                        try {
                            if (playerMessenger != null) {
                                val msg = Message.obtain(null, -22, progress, 0)
                                playerMessenger!!.send(msg)
                            }
                            binding.counterTimerText.text = formatMillis(progress)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {}
                override fun onStopTrackingTouch(p0: SeekBar?) {}
            }
        )
        binding.playImageView.setOnClickListener {
            // The play button acts through the adapter on the current item, and only when one has
            // been chosen.
            if (selectedPosition >= 0){
                adapter?.selectPosition(selectedPosition)
            }
        }
            // The adapter must exist before loadFiles fills it, and setupBottomSheet reads the
            // adapter only later, inside its click listeners.
            setupRecyclerView()
            loadFiles()
            setupBottomSheet()
    }


    /**
     * Public entry point. After 200 ms on the calling thread's Looper, it plays the first adapter
     * item, but only if that item is a recording rather than an ad. selectedPosition is not
     * changed, and any exception is swallowed.
     */
    fun playFirstWithDelay()
    {
        Handler().postDelayed({
            try {
                if (adapter!!.itemCount > 0) {
                    val itemObj: Any = adapter!!.items[0]
                    if (itemObj is FileInfo) {
                        if (!externalPlayer) {
                            playFile(itemObj)
                        } else {
                            val tempIntent = Intent()
                            tempIntent.action = Intent.ACTION_VIEW
                            val tempFile = itemObj.file
                            tempIntent.setDataAndType(
                                FileProvider.getUriForFile(
                                    requireContext(),
                                    "callidentifier.record.voice.fileprovider",
                                    tempFile!!
                                ), "audio/*"
                            )
                            startActivity(tempIntent)
                        }
                    }
                }
            } catch (e: Exception) {}

        },200)
    }
    private fun updateItemState(position: Int,isHighlighted: Boolean) {
            // Negative positions, such as the -1 meaning none, are ignored, so callers need not
            // check before clearing a highlight.
            if(position >= 0)
            {
                adapter?.setItemHighlighted(position,isHighlighted)
            }
    }

    private fun startPlayerService()
    {
        val intent = Intent(activity, PlayerService::class.java)
        // On O and later startForegroundService is used, which requires PlayerService to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().startForegroundService(intent)
        } else {
            requireActivity().startService(intent)
        }
    }

    private fun onFilesLoaded(files: List<FileInfo>) {
        // Single hand-off point from a finished load to the ad-mixing step.
        updateFilesWithAds(files)
    }

    companion object {
        // Durations are formatted as UTC so the device time zone offset is not added
        private val timeFormat: DateFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        /**
         * Full date and time for recordings older than yesterday, in the device time zone.
         */
        private val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy, HH:mm:ss")
        /**
         * Starts with ", " so it can be appended directly to the Today or Yesterday label, for
         * example the label followed by ", 14:05:09".
         */
        private val timeOnlyFormat: DateFormat = SimpleDateFormat(", HH:mm:ss")

        /** Converts dp to pixels. */
        fun toPixels(value: Int, context: Context): Int {
            // The value is scaled by the display density and rounded to the nearest pixel. For
            // example, 480 dpi gives 3 (100 becomes 300 px), and 240 dpi gives 1.5 (100 becomes
            // 150 px).
            return (value * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
