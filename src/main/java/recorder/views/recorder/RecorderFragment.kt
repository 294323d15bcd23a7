/*
 * Drives the audio recording screen: a single mic button starts, pauses and resumes recording, a
 * stop button asks whether to save or delete, and labels show elapsed time and remaining storage.
 * The fragment starts and binds the recording service, then talks to it only through message codes
 * sent over a Messenger, while RecorderHandler receives the service's replies (elapsed seconds,
 * progress, errors) and updates the views. The UI state is kept in both the local
 * isRecording/isPaused/isIdle flags and the service's static getters, and onResume re-syncs the
 * two after every return to the screen. updateSettings copies the user's preferences into the
 * service and estimates remaining recording time from free storage. An app-open ad and a native
 * banner ad are loaded alongside, coordinated with MainActivity.
 */
package recorder.views.recorder

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.StatFs
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import callidentifier.record.voice.R
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import hr.dortera.android.free.databinding.FragmentRecordBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import recorder.MainActivity
import recorder.Util.AdConsentChecker
import recorder.Util.EventLogger
import recorder.Util.showToastFromResource
import recorder.ads.AdLoader
import recorder.ads.AdLoadingWaterfall
import recorder.ads.AppOpenAdConfig
import recorder.rating.RatingPrefs
import recorder.scopedStorage.ScopedStorage
import recorder.shared.FileInfo
import recorder.shared.RecorderService
import recorder.shared.SaveOrDeleteDialog
import recorder.shared.StorageHelper

class RecorderFragment: Fragment() {

    /**
     * Null until onCreateView inflates it; every view access goes through ?. so calls made before
     * that are skipped.
     */
    private var binding: FragmentRecordBinding? = null
    /**
     * Local mirrors of the service state, used by onResume to skip redrawing a UI that already
     * matches the service.
     */
    private var isRecording = false
    private var isPaused = false
    private var isIdle = false
    /**
     * Private preferences file used for flags shared with the service, such as FC_STRING,
     * STATE_STRING, PATH_CHANGE_REC and the two error keys.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Built by updateSettings and reapplied by showStoppedUi and showIdleUi, so resetting the
     * screen keeps the storage estimate.
     */
    private var remainingStorageText: String? = null
    private var keepScreenOn = false
    /**
     * Last progress value shown; the next ProgressAnimation starts from here so the bar moves
     * smoothly between updates.
     */
    private var progressValue = 0
    /**
     * Written over the stored error codes once they have been reported; it stays 0 in this class,
     * which no longer matches the codes onResume looks for.
     */
    private var errorState = 0

    /**
     * Summary like "44Khz 16-bit PCM Stereo" built by updateSettings and saved in onDestroy under
     * AudioDetailKey.
     */
    private var audioDetail = ""

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; sends through ?.
     * are dropped while it is null.
     */
    private var serviceMessenger: Messenger? = null
    /**
     * The registration code is its negative (-11) and the unregistration code is -(defaultCode +
     * 1), that is -12.
     */
    private val defaultCode = 11
    private val storageErrorCode = -999
    private val storageErrorKey = "FileNotFoundException"
    private val recordingErrorCode = -998
    private val recordingErrorKey = "FileIOException"
    private val storageChecker = StorageHelper()
    /**
     * Passed as replyTo on every outgoing message so the service can answer into RecorderHandler.
     */
    private val replyMessenger = Messenger(RecorderHandler())

    // Connection to service
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Sends -1 and then -11, each with replyTo set, as soon as the binder arrives so the
        // service learns where to send its replies.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            serviceMessenger = Messenger(service)
            try {
                val msg = Message.obtain(null, -1)
                msg.replyTo = replyMessenger
                serviceMessenger?.send(msg)
                val msg2 = Message.obtain(null, -1 * defaultCode)
                msg2.replyTo = replyMessenger
                serviceMessenger?.send(msg2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            serviceMessenger = null
        }
    }

    /**
     * Every command to the service goes through here; a failed send is only printed, so the UI may
     * change even when the service never got the command.
     */
    private fun sendServiceMessage(messageIn: Int){
        try {
            val msg = Message.obtain(null, messageIn)
            msg.replyTo = replyMessenger
            serviceMessenger?.send(msg)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private var permissions: ArrayList<String> = arrayListOf(Manifest.permission.RECORD_AUDIO)

    /**
     * Appends to the same list on each call; the distinct() at the end keeps repeated calls from
     * hasPermissions from adding duplicates. On API 33+ it asks for media audio and, only when ad
     * consent isn't granted, notifications; on 28 to 32 it asks for read storage; below 28 for
     * read and write storage.
     */
    private fun buildPermissionList(){
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            if (!AdConsentChecker.getInstance(context).isGranted())
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        } else if (Build.VERSION.SDK_INT >= 28) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        permissions = ArrayList(permissions.distinct())
    }

    /**
     * Must be registered as a field initializer, before the fragment is created, as the Activity
     * Result API requires; the results are only logged and the user has to tap record again.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        logPermissionResults(results)
        results.values.contains(false)
    }

    private fun logPermissionResults(results: Map<String, Boolean>) {
        results.forEach { (perm, granted) ->
            Log.d("RecorderFragment", "$perm = $granted")
        }
    }

    /**
     * Rebuilds the list first so the launcher in onRecordClicked asks for exactly the set that was
     * checked here. Any state other than PERMISSION_DENIED counts as held.
     */
    private fun hasPermissions(): Boolean {
        buildPermissionList()
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(
                requireContext(),
                permission
            ) != PackageManager.PERMISSION_DENIED
        }
    }

    /**
     * Decodes the service's replies by msg.what. Built with the no-argument Handler constructor,
     * it runs on the looper of the thread that created the fragment.
     */
    inner class RecorderHandler: Handler(){
        override fun handleMessage(msg: Message) {
            val i = msg.what
            // -10 carries elapsed seconds as a Long in obj; a wrong type is ignored and the
            // previous value stays.
            if (i == -10) {
                try {
                    recordedSeconds = msg.obj as Long
                } catch (e: Exception) {
                }
                // A STATE_STRING of -4 forces the counter to zero even when the service reports a
                // time.
                if (prefs!!.getInt("STATE_STRING", 100) == -4){
                    recordedSeconds = 0
                }
                binding?.textSec?.text = formatElapsed(recordedSeconds)
            }else if(i == storageErrorCode){
                showStoppedUi()
                prefs?.edit()?.putInt(storageErrorKey, errorState)?.commit()
                context?.let { it.showToastFromResource(R.string.storageacceserorr, false) }
            }else if(i == recordingErrorCode){
                showIdleUi()
                prefs?.edit()?.putInt(recordingErrorKey, errorState)?.commit()
                context?.let { it.showToastFromResource(R.string.whilerocordingerror, false) }
            }else if (i == -8) {
                val progressAnimation =
                    ProgressAnimation(
                        binding?.progressBar,
                        progressValue.toFloat(),
                        msg.arg1.toFloat()
                    )
                progressAnimation.duration = 100
                binding?.progressBar?.startAnimation(progressAnimation)
                // Stored only after the animation starts, because the animation needs the old
                // value as its start.
                progressValue = msg.arg1
            }else if(i == -7){
                this@RecorderFragment.onResume()
            }
            else if (i == -14) {
                showStoppedUi()
                prefs?.edit()?.putInt("FC_STRING", 0)?.commit()
            }else if (i == -990) {
                when (msg.arg1) {
                    1 -> {
                        context?.let { it.showToastFromResource(R.string.storageacceserorr, false) }
                    }
                    0 -> {
                        context?.let { it.showToastFromResource(R.string.internalError, false) }
                    }
                }
            }
            else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * Linear tween of the progress bar. For start 20 and end 60 at interpolatedTime 0.5 the bar
     * shows 20 + 40 * 0.5 = 40.
     */
    inner class ProgressAnimation(
        private val progressBar: ProgressBar?,
        private val start: Float,
        private val end: Float
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            val value = start + (end - start) * interpolatedTime
            progressBar?.progress = value.toInt()
        }
    }

    /**
     * Called from onActivityCreated, onResume and each record tap; onServiceConnected re-registers
     * replyMessenger whenever a connection is made.
     */
    private fun bindRecorderService() {
        val intent = Intent(activity, RecorderService::class.java)
        requireActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    // True when the app-open ad must not be shown
    private fun canShowAds(): Boolean{
        // With no MainActivity attached both flags fall back to false and the function returns
        // true, so loadAppOpenAd's callback returns without showing.
        val isAfterCallActivityReturned = (activity as? MainActivity)?.isActivityResultReceived() ?: false
        val isPendingAdCall = (activity as? MainActivity)?.isPendingAftercall() ?: false
        return !isAfterCallActivityReturned || isPendingAdCall
    }

    /**
     * Handles the big mic button. With missing permissions it only launches the request. Otherwise
     * it binds the service and, when storage is readable, chooses among resume (-3) when paused,
     * pause (-6) when recording in WAV or MP3 mode, a "pause not supported" toast for other modes,
     * or start (-3) when idle.
     */
    private fun onRecordClicked() {
        if (!hasPermissions()) permissionLauncher.launch(permissions.toTypedArray())
        else {
            if (AdConsentChecker.getInstance(context).isGranted()) {
                EventLogger.log("Player service", 3, context)
            }
            bindRecorderService()
            if (storageChecker.isStorageReadable()) {
                // or and and are Kotlin's non-short-circuit infix operators here, so both sides of
                // each test are evaluated.
                if (RecorderService.isRecording() or RecorderService.isPaused()){
                    if (RecorderService.isPaused()) {
                        sendServiceMessage(-3)
                        binding?.textViewState?.text = resources.getString(R.string.recording)
                        binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_pause)
                        binding?.imageMicSmall?.setImageResource(R.drawable.svg_recording)
                        binding?.buttonStop?.visibility = View.VISIBLE
                        binding?.buttonStop?.isEnabled = true
                        isRecording = true
                        isPaused = false
                        isIdle = false
                        if (keepScreenOn) requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else if ((RecorderService.isRecording()) and (RecorderService.isAudioRecordMode() or RecorderService.isMp3Mode())) {
                        sendServiceMessage(-6)
                        binding?.textViewState?.text = resources.getString(R.string.paused)
                        binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_resume)
                        binding?.imageMicSmall?.visibility = View.VISIBLE
                        binding?.imageMicSmall?.setImageResource(R.drawable.svg_record_pause_small)
                        binding?.buttonStop?.isEnabled = true
                        binding?.buttonStop?.visibility = View.VISIBLE
                        isRecording = false
                        isPaused = true
                        isIdle = false
                    } else if (RecorderService.isWavSupported(context) || RecorderService.isMp3Supported(context)) context?.let { it.showToastFromResource(R.string.pauseNotSupported, false) }
                } else if (serviceMessenger == null || RecorderService.isRecording() || RecorderService.isPaused()) showStoppedUi() else {
                    sendServiceMessage(-3)
                    binding?.imageMicSmall?.visibility = View.VISIBLE
                    binding?.imageMicSmall?.setImageResource(R.drawable.svg_recording)
                    binding?.textViewState?.text = resources.getString(R.string.recording)
                    binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_pause)
                    binding?.buttonStop?.visibility = View.VISIBLE
                    binding?.buttonStop?.isEnabled = true
                    isRecording = true
                    isPaused = false
                    isIdle = false
                    if (keepScreenOn) requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            } else {
                showStoppedUi()
                context?.let { it.showToastFromResource(R.string.storagmountednofound, true) }
            }
        }
    }

    /**
     * Splits seconds into fields using the activity's locale. For example 3725 s gives 1 h, 2 min,
     * 5 s and "01:02:05", while 125 s gives "02:05" because the hours field is dropped at zero. It
     * returns "" when the fragment is detached or has no activity.
     */
    private fun formatElapsed(secs: Long): String {
        val activity2 = activity
        if (isDetached || activity2 == null) return ""
        val locale = activity2.resources.configuration.locale
        val hours = (secs / 3600).toInt()
        val minutes = (secs % 3600 / 60).toInt()
        val seconds = (secs % 60).toInt()
        return if (hours > 0) String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds)
        else String.format(locale, "%02d:%02d", minutes, seconds)
    }

    /**
     * Redraws the recording state when onResume finds the service recording; with unreadable
     * storage it falls back to the stopped screen instead.
     */
    private fun showRecordingUi(){
        if (storageChecker.isStorageReadable()) {
            binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_pause)
            binding?.imageMicSmall?.visibility = View.VISIBLE
            binding?.imageMicSmall?.setImageResource(R.drawable.svg_recording)
            binding?.textViewState?.text = resources.getString(R.string.recording)
            binding?.textSec?.text = formatElapsed(recordedSeconds)
            binding?.textViewState?.visibility = View.VISIBLE
            binding?.textViewState?.isEnabled = true
            isRecording = true
            isPaused = false
            isIdle = false
            if (keepScreenOn) requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            showStoppedUi()
        }
    }

    /**
     * Same as showRecordingUi for a paused service; FLAG_KEEP_SCREEN_ON is kept while paused too
     * when the setting is on.
     */
    private fun showPausedUi(){
        if (StorageHelper().isStorageReadable()) {
            binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_resume)
            binding?.imageMicSmall?.visibility = View.VISIBLE
            binding?.imageMicSmall?.setImageResource(R.drawable.svg_record_pause_small)
            binding?.textViewState?.text = resources.getString(R.string.paused)
            binding?.textSec?.text = formatElapsed(recordedSeconds)
            binding?.textViewState?.visibility = View.VISIBLE
            binding?.textViewState?.isEnabled = true
            isRecording = false
            isPaused = true
            isIdle = false
            if (keepScreenOn) requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            showStoppedUi()
        }
    }

    /**
     * Resets only the views and local flags; unlike showIdleUi it sends nothing to the service, so
     * a running recording is left alone.
     */
    private fun showStoppedUi() {
        binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_start)
        binding?.textViewState?.text = resources.getString(R.string.idle)
        binding?.textSec?.text = formatElapsed(0)
        binding?.buttonStop?.visibility = View.INVISIBLE
        binding?.buttonStop?.isEnabled = false
        binding?.textViewLeftTo?.text = remainingStorageText
        isIdle = true
        isRecording = false
        isPaused = false
        binding?.progressBar?.progress = 0
        binding?.imageMicSmall?.visibility = View.INVISIBLE
        binding?.imageMicSmall?.setImageResource(R.drawable.svg_recording)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Reads a JSON object from remote config. Any exception, including a parse failure or a null
     * result whose field access throws, yields a disabled config so no ad is requested.
     */
    private fun loadAppOpenAdConfig(): AppOpenAdConfig {
        return try {
            val value = FirebaseRemoteConfig.getInstance().getValue("in_app_appopen_ads").asString()
            val config = Gson().fromJson(value, AppOpenAdConfig::class.java)
            AppOpenAdConfig(config.enable, config.key)
        } catch (e: Exception) {
            AppOpenAdConfig(enable = false, key = "")
        }
    }

    /**
     * Pushes all recording preferences into the service's static setters and rebuilds
     * remainingStorageText and audioDetail. It runs on every onResume, so changes made on the
     * settings screen apply when the user returns.
     */
    private fun updateSettings() {
        prefs = requireActivity().getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE)
        val preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(requireActivity().applicationContext)
        val s: String? = preferences.getString(requireActivity().resources.getString(R.string
                .pref_encoding_format_key), "1")
        // The stored default "1" selects the PCM branch below; on devices without WAV support it
        // is rewritten to "2", or to "0" when MP3 is also unsupported. The value is read again
        // afterwards, so the change applies immediately.
        if (!RecorderService.isWavSupported(context) && (s == "1")) {
            Log.d("RecorderFragment", "setService: changing defaule encoder value")
            if (RecorderService.isMp3Supported(context)) {
                preferences.edit().putString(requireActivity().resources.getString(R.string.pref_encoding_format_key), "2").commit()
            } else {
                preferences.edit().putString(requireActivity().resources.getString(R.string.pref_encoding_format_key), "0").commit()
            }
        }
        var available = 0L
        // Free bytes on external storage; when storage isn't readable this stays 0 and the
        // estimate shows ~0.0 minutes.
        if (StorageHelper().isStorageReadable()) {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            available = stat.availableBlocks.toLong() * stat.blockSize.toLong()
        }
        val settingsString = preferences.getString(requireActivity().resources.getString(R.string.pref_encoding_format_key), "1")!!.toInt()
        val val1 = preferences.getString(requireActivity().resources.getString(R.string.pref_acc_settings_key), "0")!!.toInt()
        val val2 = preferences.getInt(requireActivity().resources.getString(R.string.pref_mic_gain_key), 10)
        val val3 = preferences.getString(requireActivity().resources.getString(R.string.pref_mp3_bit_rate_key), "-1")!!.toInt()
        val pathChanged = prefs?.getBoolean("PATH_CHANGE_REC", false) ?: false
        keepScreenOn = preferences.getBoolean(requireActivity().resources.getString(R.string.pref_keep_while_rec_key), false)
        val pauseOnCallValue = preferences.getBoolean(requireActivity().resources.getString(R.string.pref_pause_rec_phone_call_key), false)
        val mtpReady = preferences.getBoolean(requireActivity().resources.getString(R.string.pref_ready_file_mtp_key), true)
        val showNotification = preferences.getBoolean(requireActivity().resources.getString(R.string.pref_show_notification_key), true)
        RecorderService.setMediaScanEnabled(mtpReady)
        RecorderService.setStopOnCall(pauseOnCallValue)
        RecorderService.setNotificationEnabled(showNotification)
        RecorderService.setEncoder(settingsString, context)
        RecorderService.setEncodingBitRate(val1)
        RecorderService.setGain(val2.toFloat())
        RecorderService.setBitRate(val3)
        // Resets the save directory to the app's external cache dir and clears the flag, so this
        // happens once per change.
        if (pathChanged) {
            RecorderService.setSaveDir(context?.externalCacheDir?.absolutePath)
            prefs?.edit()?.putBoolean("PATH_CHANGE_REC", false)?.commit()
        }
        Log.e("Recorder_Fragment_Log", "keepScreenOn $keepScreenOn")
        val sampleRateString = preferences.getString(requireActivity().resources.getString(R.string.pref_sampling_key), "0")!!.toInt()
        val is16BitPCM = preferences.getBoolean(requireActivity().resources.getString(R.string.pref_pcm_key), true)
        val value1 = preferences.getBoolean(requireActivity().resources.getString(R.string.pref_stereo_key), false)
        val filePrefix = preferences.getString(requireActivity().resources.getString(R.string.pref_file_name_key), "")
        val audioChannels: String
        // channels starts as the channel count and, in the PCM branch, is multiplied by bits per
        // sample to give bits per sample frame.
        var channels = if (value1) {
            RecorderService.setChannelCount(2)
            audioChannels = "Stereo"
            2 * 1.0
        } else {
            audioChannels = "Mono"
            RecorderService.setChannelCount(1)
            1.0
        }
        var remainingTime = 0.0
        var quality: String
        var time: String
        // Each fixed-rate divisor below is bytes per minute for the named bit rate: 48 Kbps is
        // 6000 bytes/s, times 60 gives 360000. The Long division drops partial minutes, so
        // 1,000,000,000 bytes at 48 Kbps gives 2777 minutes.
        when (settingsString) {
            0 -> when (val1) {
                0 -> {
                    remainingTime = (available / 360000).toDouble()
                    quality = "48 Kbps ACC"
                    time = ""
                }
                -1 -> {
                    remainingTime = (available / 180000).toDouble()
                    quality = "24 Kbps ACC"
                    time = ""
                }
                1 -> {
                    remainingTime = (available / 480000).toDouble()
                    quality = "64 Kbps ACC"
                    time = ""
                }
                else -> {
                    time = ""
                    quality = ""
                }
            }
            // PCM branch: the sample rate index picks both the rate sent to the service and the
            // label, with unknown indexes falling back to 16000 and "16Khz".
            1 -> {

                if (is16BitPCM) {
                    RecorderService.setBitsPerSample(16)
                    channels *= 16
                    quality = "16-bit PCM"
                } else {
                    RecorderService.setBitsPerSample(8)
                    channels *= 8
                    quality = "8-bit PCM"
                }
                val sampleRate: Int = when (sampleRateString) {
                    -1 -> 8000
                    0 -> 16000
                    1 -> 22050
                    2 -> 32000
                    3 -> 44100
                    4 -> 48000
                    else -> 16000
                }
                time = when (sampleRateString) {
                    3 -> "44Khz"
                    1 -> "22Khz"
                    0 -> "16Khz"
                    -1 -> "8Khz"
                    4 -> "48Khz"
                    2 -> "32Khz"
                    else -> "16Khz"
                }
                RecorderService.setSampleRate(sampleRate)
                // Minutes = bytes / (bits per frame * rate / 8 * 60). For 16-bit stereo at 44100,
                // 32 * 44100 / 8 * 60 = 10,584,000 bytes per minute, so 1,073,741,824 bytes give
                // about 101.4 minutes.
                remainingTime = available / (channels * sampleRate.toDouble() / 8 * 60)
            }
            // MP3 branch: the rate and label come from the sampling index, and the estimate and
            // quality come from the bit-rate index; an unknown bit-rate index leaves the estimate
            // at 0.
            2 -> {
                time = when (sampleRateString) {
                    -1 -> "8Khz"
                    0 -> "16Khz"
                    1 -> "22Khz"
                    2 -> "32Khz"
                    3 -> "44Khz"
                    4 -> "48Khz"
                    else -> "16Khz"
                }
                RecorderService.setSampleRate(when (sampleRateString) {
                    -1 -> 8000
                    0 -> 16000
                    1 -> 22050
                    2 -> 32000
                    3 -> 44100
                    4 -> 48000
                    else -> 16000
                })
                when (val3) {
                    -2 -> {
                        remainingTime = (available / 480000).toDouble()
                        quality = "64 Kbps MP3"
                    }
                    -1 -> {
                        remainingTime = (available / 720000).toDouble()
                        quality = "96 Kbps MP3"
                    }
                    0 -> {
                        remainingTime = (available / 960000).toDouble()
                        quality = "128 Kbps MP3"
                    }
                    1 -> {
                        remainingTime = (available / 1200000).toDouble()
                        quality = "160 Kbps MP3"
                    }
                    2 -> {
                        remainingTime = (available / 1440000).toDouble()
                        quality = "192 Kbps MP3"
                    }
                    3 -> {
                        remainingTime = (available / 1920000).toDouble()
                        quality = "256 Kbps MP3"
                    }
                    4 -> {
                        remainingTime = (available / 2400000).toDouble()
                        quality = "320 Kbps MP3"
                    }
                    else -> {
                        quality = ""
                    }
                }
            }
            -1 -> {
                // 12.2 Kbps is 1525 bytes/s, times 60 gives 91500 bytes per minute.
                remainingTime = (available / 91500).toDouble()
                quality = "12.2 Kbps 3GP"
                time = ""
            }
            else -> {
                time = ""
                quality = ""
            }
        }

        val minutes: String
        // Above 60 minutes the value is shown in hours with the plural label from 2 hours up;
        // 101.4 minutes becomes "~1.7" with the singular label. Exactly 60 stays in minutes.
        if (remainingTime > 60) {
            remainingTime /= 60
            minutes = if (remainingTime >= 2) requireActivity().resources.getString(R.string.hoursplural)
            else requireActivity().resources.getString(R.string.hour)
            remainingStorageText = requireActivity().resources.getString(R.string.remainingstorage) + " ~" + String.format("%.1f", remainingTime) + minutes
            binding?.textViewLeftTo?.text = remainingStorageText
        } else {
            minutes = if (remainingTime > 1) requireActivity().resources.getString(R.string
                    .minplural)
            else requireActivity().resources.getString(R.string.min)
            remainingStorageText = requireActivity().resources.getString(R.string.remainingstorage) + " ~" + String.format("%.1f", remainingTime) + minutes
            remainingStorageText = "$remainingStorageText"
            binding?.textViewLeftTo?.text = remainingStorageText
        }
        // An empty prefix turns custom naming off; any other text is passed to the service as the
        // name prefix.
        if (filePrefix != "") RecorderService.setCustomFileName(true, filePrefix)
        else RecorderService.setCustomFileName(false, "")
        var str: String?
        str = if (settingsString != 1) {
            if (settingsString != 2) "" else "$time "
        } else "$time "
        audioDetail = "$str$quality $audioChannels"
    }

    /**
     * Shows a shimmering placeholder while the waterfall loads; failure hides the whole ad
     * container, and success hands the view to showNativeAd.
     */
    private fun loadBannerAd(){
        binding?.let { binding->
            binding.adView.mopubAdFrameContainer.removeAllViews()
            binding.adView.adPlaceholderShimmer.visibility = View.VISIBLE
            binding.adView.adPlaceholderShimmer.startShimmer()
            binding.adContainer.visibility = View.VISIBLE
            AdLoadingWaterfall(binding.adView.mopubAdFrameContainer,object : AdLoader.AdLoaderListener {
                override fun onAdFailed() {
                    binding?.adView?.mopubAdFrameContainer?.removeAllViews()
                    binding?.adView?.adPlaceholderShimmer?.stopShimmer()
                    binding?.adView?.adPlaceholderShimmer?.visibility = View.GONE
                    binding?.adContainer?.visibility = View.GONE
                }
                override fun onAdSuccess(nativeAd: View) { showNativeAd(nativeAd) }
            }).getAd()
        }
    }

    /**
     * Returns how much of a one-second gap since MainActivity's last ad call is left. If that call
     * was 300 ms ago, 700 ms are returned; with no MainActivity the last time counts as 0, so the
     * result is 0.
     */
    private fun getAdDelayRemaining(): Long {
        val adStartTime = System.currentTimeMillis()
        val mainActivity = activity as? MainActivity
        val lastAdCallTime = mainActivity?.getLastAdCallTime() ?: 0L
        val elapsedTime = adStartTime - lastAdCallTime
        val remainingDelayMillis = if (elapsedTime < 1000) (1000 - elapsedTime) else 0L
        return remainingDelayMillis
    }

    /**
     * Clears MainActivity's ad-loading flag; every path through loadAppOpenAd ends here, whether
     * the ad is disabled, fails or loads.
     */
    private fun notifyMainActivityAdDone() {
        val mainActivity = activity as? MainActivity
        mainActivity?.setAdLoading(false)
    }

    /**
     * Loads an app-open ad only when the remote config enables it and no ad is already showing. On
     * load it waits out the remaining one-second gap on the main thread, clears the loading flag,
     * and shows the ad unless canShowAds returns true.
     */
    private fun loadAppOpenAd(){
        val config = loadAppOpenAdConfig()
        if (config.enable && !isAdShowing()){
            val adRequest = AdManagerAdRequest.Builder().build()
            AppOpenAd.load(requireContext(), config.key, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback(){
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        notifyMainActivityAdDone()
                    }
                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(getAdDelayRemaining())
                            notifyMainActivityAdDone()
                            if (canShowAds()) return@launch
                            ad.show(requireActivity())
                        }
                    }
                })
        }else notifyMainActivityAdDone()
    }

    /**
     * Any exception from MainActivity's check is treated as no ad showing.
     */
    private fun isAdShowing(): Boolean {
        return try {
            val activity = activity as? MainActivity
            activity?.isAdShowing() ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Handles the stop button: it pauses the service first when the mode supports it, then opens
     * the save-or-delete dialog whatever the state, and marks that a recording was made for the
     * rating prompt.
     */
    private fun onPauseClicked(){
        if (!RecorderService.isPaused() && RecorderService.isRecording()) {
            binding?.buttonStop?.visibility = View.VISIBLE
            binding?.buttonStop?.isEnabled = true
            isRecording = false
            isPaused = true
            isIdle = false
            // Outside WAV and MP3 mode the stop button cannot pause; the recording runs on until
            // the dialog's choice has set its name, then showIdleUi sends -4 to the service.
            if (RecorderService.isAudioRecordMode() || RecorderService.isMp3Mode()) {
                sendServiceMessage(-6)
                binding?.textViewState?.text = resources.getString(R.string.paused)
                binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_resume)
                binding?.imageMicSmall?.visibility = View.VISIBLE
                binding?.imageMicSmall?.setImageResource(R.drawable.svg_record_pause_small)
            }
        }
        val dialog = SaveOrDeleteDialog()
        // The third argument tells the dialog whether the recording is currently paused, which
        // only WAV and MP3 modes allow.
        dialog.show(activity, this, RecorderService.isAudioRecordMode() or RecorderService.isMp3Mode())
        RatingPrefs.setRecordingMade(context, true)
    }

    /**
     * Sends -4 to the service and resets the screen; the save and delete paths call it only after
     * the file name has been set.
     */
    private fun showIdleUi() {
        binding?.textViewState?.text = resources.getString(R.string.idle)
        binding?.imageViewMicBig?.setImageResource(R.drawable.svg_record_start)
        binding?.imageMicSmall?.visibility = View.INVISIBLE
        sendServiceMessage(-4)
        binding?.buttonStop?.visibility = View.INVISIBLE
        binding?.buttonStop?.isEnabled = false
        binding?.textViewLeftTo?.text = remainingStorageText
        isRecording = false
        isPaused = false
        isIdle = true
        binding?.progressBar?.progress = 0
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding?.textSec?.text = formatElapsed(0)
    }

    /**
     * Fills the sponsored label only when the ad view left it empty, then replaces any earlier ad
     * view with the new one at full width.
     */
    private fun showNativeAd(nativeAd: View?) {
        if (nativeAd == null) {
            return
        }
        val sponsoredLabel = nativeAd.findViewById<TextView>(R.id.mediationAds_tv_sponsored)
        if (sponsoredLabel?.text.isNullOrEmpty()){
            sponsoredLabel?.visibility = View.VISIBLE
            sponsoredLabel?.text = context?.getString(R.string.mopub_label_sponsored)
        }
        binding?.adContainer?.visibility = View.VISIBLE
        binding?.adView?.adPlaceholderShimmer?.stopShimmer()
        binding?.adView?.adPlaceholderShimmer?.visibility = View.GONE
        binding?.adView?.mopubAdFrameContainer?.removeAllViews()
        binding?.adView?.mopubAdFrameContainer?.addView(nativeAd, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Entry point for SaveOrDeleteDialog's choice; any string other than "Save" or "Delete" is
     * ignored.
     */
    fun handleCommand(command: String) {
        if (command == "Save") showSaveDialog() else if (command == "Delete") showDeleteDialog()
    }

    /**
     * The Yes button sets a fixed alternative file name before showIdleUi sends -4, so the name is
     * in place when the service handles the stop. No leaves the recording untouched.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.dialogRemoveTitle).setCancelable(false).setPositiveButton(R.string.yes) { _, _ ->
                RecorderService.setAlternativeFileName("nogetsomoeq")
                showIdleUi()
                context?.let { it.showToastFromResource(R.string.rec_del, true) }
            }.setNegativeButton(R.string.no) { _, _ -> }
        builder.create()
        builder.show()
    }

    /**
     * Starts the service, as a foreground service on API 26+, before binding, so the service isn't
     * tied to the binding alone; then it wires both buttons, sets the idle state and starts the
     * app-open ad load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val serviceIntent = Intent(activity, RecorderService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().startForegroundService(serviceIntent)
        } else {
            requireActivity().startService(serviceIntent)
        }
        val imageview = binding?.imageViewMicBig
        imageview?.setOnClickListener {
            onRecordClicked()
        }
        binding?.buttonStop?.visibility = View.INVISIBLE
        binding?.buttonStop?.isEnabled = false
        binding?.buttonStop?.setOnClickListener { onPauseClicked() }
        prefs = requireActivity().getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE)
        binding?.textSec?.text = formatElapsed(0)
        isIdle = true
        loadAppOpenAd()
        bindRecorderService()
    }

    /**
     * Asks for a file name, prefilled with the saved prefix. The OK button checks the name against
     * existing files loaded asynchronously; a taken name toasts and returns, an empty name toasts
     * and stops nothing, and a new name is set on the service before showIdleUi stops recording.
     * Cancel stops recording without setting a name.
     */
    private fun showSaveDialog() {
        var fileNamePrefix = ""
        val input = EditText(activity)
        input.requestFocus()
        try {
            val s = PreferenceManager.getDefaultSharedPreferences(requireActivity().applicationContext).getString(resources.getString(R.string.pref_file_name_key), "")
            fileNamePrefix = s ?: ""
        } catch (ignored: Exception) {
        }
        input.setText(fileNamePrefix)
        val finalFileNamePrefix = fileNamePrefix
        AlertDialog.Builder(activity)
            .setView(input)
            .setTitle(R.string.name_recording)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                ScopedStorage.loadFiles(requireContext(), object : ScopedStorage.FilesCallback {
                    override fun onFilesLoaded(filesList: List<FileInfo>) {
                        for (fileItem in filesList) {
                            // The last four characters (an extension such as ".mp3") are dropped
                            // before comparing. "call.mp3" matches a typed name of "call".
                            if (fileItem.name.substring(0, fileItem.name.length - 4) == input.text.toString()) {
                                context?.let { it.showToastFromResource(R.string.name_taken, false) }
                                return
                            }
                        }
                        val filename = input.text.toString()
                        var whatToast = R.string.name_size
                        // whatToast starts as the empty-name message and becomes the saved message
                        // only when a name was set.
                        if (filename.isNotEmpty()) {
                            RecorderService.setAlternativeFileName(filename)
                            showIdleUi()
                            dialog.dismiss()
                            whatToast = R.string.save_rec
                        }
                        context?.let { it.showToastFromResource(whatToast, false) }
                    }
                })
            }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                showIdleUi()
                dialog.dismiss()
            }.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?{
        binding = FragmentRecordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Saves the last audio summary, unbinds, then stops the service, so recording does not outlive
     * the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefs = requireActivity().getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE)
        prefs?.edit()?.putString("AudioDetailKey", audioDetail)?.apply()
        unbindRecorderService()
        activity?.stopService(Intent(activity, RecorderService::class.java))
    }

    /**
     * Lives in the companion object, so the last reported elapsed time survives the fragment being
     * recreated.
     */
    companion object{ private var recordedSeconds: Long = 0 }

    /**
     * Re-reads prefs and settings and rebinds, then matches the screen to the service's static
     * state: when idle it reports any pending unstopped-service or error flag once, and it redraws
     * the recording or paused screen only when the local flags don't already match.
     */
    override fun onResume() {
        super.onResume()
        if (activity == null) return
        prefs = requireActivity().getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE)
        val fcState = prefs?.getInt("FC_STRING", 0) ?: 0
        updateSettings()
        bindRecorderService()
        if (!RecorderService.isPaused() && !RecorderService.isRecording()) {
            // FC_STRING of 1 is cleared here; the toast appears only when BACKUP_FILE_NAME holds
            // something other than the literal "null" used as its default.
            if (fcState == 1) {
                Log.d("RecorderFragment", "onResume FC")
                prefs?.edit()?.putInt("FC_STRING", 0)?.commit()
                if (prefs?.getString("BACKUP_FILE_NAME", "null") != "null") context?.let { it.showToastFromResource(R.string.seriveUnStop, false) }
            }
            Log.d("RecorderFragment", "notpause or recording")
            showStoppedUi()
            // Stored error codes equal to storageErrorCode or recordingErrorCode are reported once
            // and then overwritten with errorState.
            if (prefs!!.getInt(storageErrorKey, 0) == storageErrorCode) {
                prefs?.edit()?.putInt(storageErrorKey, errorState)?.commit()
                context?.let { it.showToastFromResource(R.string.storageacceserorr, false) }
            }
            if (prefs!!.getInt(recordingErrorKey, 0) == recordingErrorCode) {
                prefs?.edit()?.putInt(recordingErrorKey, errorState)?.commit()
                context?.let { it.showToastFromResource(R.string.whilerocordingerror, false) }
            }
        } else if (RecorderService.isRecording()) {
            if (!isRecording) showRecordingUi()
        } else if (RecorderService.isPaused() && !isPaused) showPausedUi()
    }

    /**
     * The banner load starts once the view exists, since it needs the binding's ad containers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBannerAd()
    }

    /**
     * Unbinds first and then sends -2 and -12 through the messenger still held, since a normal
     * unbind doesn't call onServiceDisconnected. If the connection isn't registered the unbind
     * throws, the messages are skipped and the exception is only logged.
     */
    private fun unbindRecorderService(){
        try {
            requireActivity().unbindService(serviceConnection)
            val msg = Message.obtain(null, -2)
            msg.replyTo = replyMessenger
            serviceMessenger?.send(msg)
            val msg2 = Message.obtain(null, -1 * (defaultCode + 1))
            msg2.replyTo = replyMessenger
            serviceMessenger?.send(msg2)
        } catch (e: Exception) {
            Log.d("RecorderFragment", "doUnbindService exception: $e")
        }
    }
}
