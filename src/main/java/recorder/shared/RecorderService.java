/*
 * Records from the microphone as a foreground service. Bound clients drive it with Messenger
 * codes, and its notification buttons drive it with intents. Static settings, loaded from default
 * preferences or set through the static setters, choose between two paths: an AudioRecord thread
 * that writes WAV or MP3, or a MediaRecorder that writes 3GP or MP4. startRecording2,
 * pauseRecording and stopRecording3 move the shared recording, paused and appendMode flags, and
 * the writer loop runs while recording is true. The current path and a STATE_STRING marker are
 * committed to private preferences so an interrupted recording can be closed out later.
 */
package recorder.shared;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import recorder.MainActivity;
import recorder.R;
import recorder.Util.EventLogger;
import recorder.scopedStorage.StorageUtils;

public class RecorderService extends Service {

	/**
	 * Name of the private preferences file that holds the file counter, the current path and the
	 * state markers. It is assigned in onCreate just before prefs is opened from it.
	 */
	private static String prefsFileName = "";

	public static boolean notificationEnabled;
	private static boolean stopOnCall;
	public static boolean mediaScanEnabled;


	/**
	 * Every branch of setBitsPerSample keeps 16-bit PCM here, so capture is always 16-bit. 8-bit
	 * output is made in writeAudioDataToFile2 by converting each 16-bit sample.
	 */
	private static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Selects the recording path. -1000 is WAV through AudioRecord and -1001 is MP3 through
	 * AudioRecord; any other value is a MediaRecorder encoder constant. buildFilePath and
	 * buildTimestampFilePath map it to .wav, .mp3, .3gp or .mp4.
	 */
	private static int encoderType = -1000;
	/**
	 * AAC bit rate in bits per second, chosen by setEncodingBitRate and applied by
	 * startMediaRecorder only when the encoder is AAC.
	 */
	private static int encodingBitRate;
	/**
	 * MediaRecorder container format, set only by the setEncoder branches that pick a
	 * MediaRecorder encoder.
	 */
	private static int outputFormat;

	private NotificationManager notificationManager;
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;


	/**
	 * MP3 bit rate in kbit/s, as mapped by setBitRate from the preference index; 96 is both the
	 * start value and the fallback.
	 */
	private static int bitRate = 96;
	private static float gain = 1.0F;				//To be divided by 10
	private static int sampleRate = 16000;
	private static int channelCount = 1;
	private static int bitsPerSample = 16;

	/**
	 * Together with audioRecordMode, picks which writer loop runs in writeAudioDataToFile2.
	 * pauseRecording, stopRecording3 and the notification's pause button test these flags rather
	 * than encoderType.
	 */
	private static boolean mp3Mode;
	private static boolean audioRecordMode;

	/**
	 * Empty means keep the generated name. renameLastFileToUserDefinedName consumes it at stop
	 * time and always resets it to empty.
	 */
	private static String alternativeFileName = "";  //USED FOR RENAMING FILE
	/**
	 * starting is true only while startMediaRecorder prepares and starts the recorder, and
	 * stopping only while stopRecording3 runs. startRecording2 refuses to start while either is
	 * set, and stopRecording3 refuses to stop while starting is set.
	 */
	private boolean starting, stopping;





	/**
	 * The recording state is static so isRecording and isPaused can be read without a binding.
	 * recording is also the loop condition of both writer loops and of the tick updates, so
	 * clearing it ends them.
	 */
	private static boolean initialized = false;
	private static boolean recording = false;
	private static boolean paused = false;


	private static Boolean hasCustomName = false;
	private Vibrator vibrator;


	/**
	 * startRecording2 sets this when a start arrives while paused. The record thread then restarts
	 * the existing AudioRecord and appends to currentPath instead of creating a new file.
	 */
	private boolean appendMode; //APPEND TO THE CURRENT FILE AFTER A PAUSE



	private MediaScannerConnection mediaScanner;
	private MediaConnectorClient mediaConnector;



	private Messenger playerMessenger;
	private Messenger clientMessenger;

	private DateFormat dateFormat;
	private BroadcastReceiver screenReceiver;
	/**
	 * Returned by onBind. Its IncomingHandler is built with the looper of the thread that
	 * constructs the service, so incoming messages are handled there.
	 */
	final Messenger messenger = new Messenger(new IncomingHandler());

	private TelephonyManager telephonyManager;
	private CallStateListener callStateListener;
	private Handler handler;



	private static String fileNamePrefix = "";

	/**
	 * A cancelled java.util.Timer rejects new tasks, so startRecording2 creates a fresh tickTimer
	 * each start and a fresh writeTimer for each MediaRecorder start.
	 */
	private Timer writeTimer;
	private Timer tickTimer;
	/**
	 * Seconds elapsed in the current recording. updateTick advances it on the tick timer thread
	 * and resets it to 0 when called with true.
	 */
	int elapsedTicks = 0 ;
	private static String saveDir = "";

	private MediaRecorder mediaRecorder;
	/**
	 * Number written after the prefix in custom file names. It is restored from "CounterBackup" in
	 * onCreate and written back on each custom-named start and in onDestroy.
	 */
	private int fileCounter;
	/**
	 * Set by the writer loop when a write fails. It is checked and reset once after the loop ends,
	 * so a failure is reported only once per recording.
	 */
	private boolean ioError;
	/**
	 * File being written. An appended resume reuses it, and stopRecording3 copies it to
	 * lastFilePath before renaming or exporting.
	 */
	private String currentPath;

	SharedPreferences defaultPrefs;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;



	/**
	 * Runs the level-meter tasks posted by sendSampleLevel and sendShortSampleLevel on two
	 * threads, so peak scanning happens outside the read loop. It is shut down in onDestroy.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * shortBuffer holds the PCM input of the MP3 loop, and byteBuffer receives the encoded output
	 * that is then written to the file.
	 */
	short[] shortBuffer;
	byte[] byteBuffer;

	/**
	 * Set by initAudioRecord from AudioRecord.getMinBufferSize. The WAV loop uses it both as its
	 * byte array length and as the read size.
	 */
	private int bufferSize;
	private AudioRecord audioRecord;
	private Thread recordThread;
	private String lastFilePath;
	private Thread stopThread;

	/**
	 * Kept in step with channelCount by setChannelCount and passed to getMinBufferSize and the
	 * AudioRecord constructor.
	 */
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;


	private final int frameSize;
	





	/**
	 * Both timers are created here, so the cancel calls in the stop and save paths have an object
	 * to act on before the first recording.
	 */
	public RecorderService() {
		currentPath = "";
		lastFilePath = "";
		frameSize = 1;
		starting = false;
		stopping = false;
		appendMode = false;
		ioError = false;
		screenReceiver = null;
		tickTimer = new Timer();
		writeTimer = new Timer();
		audioRecord = null;
		recordThread = null;
		stopThread = null;
		fileCounter = 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every binding gets the same Messenger. A client must send -1 with replyTo set before it
		// receives any status, tick or level messages.
		return messenger.getBinder();
	}


	@Override
	public void onCreate() {

		// Calls startForeground through showNotification(false), so the service is foreground
		// before any settings are loaded.
		showNotification(false,getApplicationContext().getApplicationInfo().icon);

		handler = new Handler();
		// Pattern used for timestamp file names, formatted with the current configuration locale,
		// so month abbreviations follow the device language.
		dateFormat = new SimpleDateFormat("MMM-dd-yyyy_HH-mm-ss", getResources().getConfiguration().locale);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);


		// The partial wake lock keeps the CPU running while the screen is off. The screen receiver
		// acquires and releases it during a recording.
		if (powerManager != null)
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TR_recorder_service_WL_TAG");





		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		prefsFileName = "callidentifier.record.voice;";
		stopOnCall = defaultPrefs.getBoolean(getResources().getString(R.string.pref_pause_rec_phone_call_key), false);
		mediaScanEnabled = defaultPrefs.getBoolean(getResources().getString(R.string.pref_ready_file_mtp_key), true);
		notificationEnabled = true;
		// These list preferences are stored as strings and parsed with Integer.valueOf, so a
		// stored value that is not a number throws NumberFormatException during onCreate.
		int encoderValueTemp = Integer.valueOf(defaultPrefs.getString(getResources().getString(R.string.pref_encoding_format_key), "1"));
		int encodingBitRateValue = Integer.valueOf(defaultPrefs.getString(getResources().getString(R.string.pref_acc_settings_key), "0"));
		// Gain is stored in tenths. The default 10 becomes 1.0 in setGain, which leaves samples
		// unchanged.
		int gainValue = defaultPrefs.getInt(getResources().getString(R.string.pref_mic_gain_key), 10);
		int bitRateValue = Integer.valueOf(defaultPrefs.getString(getResources().getString(R.string.pref_mp3_bit_rate_key), "-1"));

		// setEncoder may run a playback probe through isWavSupported or isMp3Supported. That probe
		// reads and writes a cached result in the same default preferences.
		setBitRate(bitRateValue);
		setGain(gainValue);
		setEncoder(encoderValueTemp, getApplicationContext());
		setEncodingBitRate(encodingBitRateValue);


		int sampleRateValue = Integer.valueOf(defaultPrefs.getString(getResources().getString(R.string.pref_sampling_key), "0"));
		boolean bit16 = defaultPrefs.getBoolean(getResources().getString(R.string.pref_pcm_key), true);
		boolean isStereo = defaultPrefs.getBoolean(getResources().getString(R.string.pref_stereo_key), false);
		String customFileName = defaultPrefs.getString(getResources().getString(R.string.pref_file_name_key), "");

		// Maps the sampling index to Hz, from -1 for 8000 up to 4 for 48000. Unknown indexes fall
		// back to 16000, the same as index 0.
		switch (sampleRateValue){
			case -1:
				RecorderService.setSampleRate(8000);
				break;
			case 0:
				RecorderService.setSampleRate(16000);
				break;
			case 1:
				RecorderService.setSampleRate(22050);
				break;
			case 2:
				RecorderService.setSampleRate(32000);
				break;
			case 3:
				RecorderService.setSampleRate(44100);
				break;
			case 4:
				RecorderService.setSampleRate(48000);
				break;
			default:
				RecorderService.setSampleRate(16000);
				break;
		}

		// A false PCM preference selects 8-bit output. Capture stays 16-bit, and the conversion
		// happens while writing.
		if (bit16)
			RecorderService.setBitsPerSample(16);
		else
			RecorderService.setBitsPerSample(8);
		if (isStereo)
			RecorderService.setChannelCount(2);
		else
			RecorderService.setChannelCount(1);

		// A non-empty file-name preference switches naming to prefix plus counter. An empty one
		// uses REC_ timestamp names.
		if (!customFileName.equals(""))
			RecorderService.setCustomFileName(true, customFileName);
		else
			RecorderService.setCustomFileName(false, "");

		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		initialized = true;
		prefs = getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// Restores the counter so custom names keep increasing across service restarts.
		fileCounter = prefs.getInt("CounterBackup", 0);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);




		// Recordings are first written into the external cache directory. exportRecordFile later
		// hands each finished file to StorageUtils.
		saveDir = getExternalCacheDir().getAbsolutePath();

		// On API 31 and later with READ_PHONE_STATE granted, a call-state callback is registered
		// on the main executor. It is kept in callStateListener so onDestroy can unregister it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				this.telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateListener = new CallStateListener() {
					@Override
					public void onCallStateChanged(int state) {
						// When the phone rings during a recording and the pause-on-call preference
						// is on, the listener acts by format. WAV and MP3 (-1000, -1001) are
						// paused so they can later resume into the same file; MediaRecorder
						// formats are stopped. The client then gets -7.
						if ((state == TelephonyManager.CALL_STATE_RINGING) & recording & stopOnCall) {

							if (encoderType == -1000 | encoderType == -1001) {
								pauseRecording();
								sendClientStatus();
							} else {
								stopRecording3();
								sendClientStatus();
							}
						}
					}
				});
			} else {
				new PhoneStateListener() {
					@Override
					public void onCallStateChanged(int state, String number) {
						if ((state == TelephonyManager.CALL_STATE_RINGING) & recording & stopOnCall) {

							if (encoderType == -1000 | encoderType == -1001) {
								pauseRecording();
								sendClientStatus();
							} else {
								stopRecording3();
								sendClientStatus();
							}
						}
					}
				};
			}
		}
	}


	/**
	 * Combines TelephonyCallback with its CallStateListener interface, so one object can be passed
	 * to registerTelephonyCallback. That method delivers only the callbacks whose listener
	 * interfaces the object implements.
	 */
	private abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
		public abstract void onCallStateChanged(int state);
	}

	@Override
	public void onDestroy() {

		// One editor collects the counter and any interrupted-recording keys, and all of them are
		// applied together after the media scanner is disconnected.
		prefsEditor = prefs.edit();
		prefsEditor.putInt("CounterBackup", fileCounter);


		// If destroyed while recording or paused, the file is closed out through
		// saveInterruptedRecording. Its path is stored under BACKUP_FILE_NAME with FC_STRING set
		// to 1, and the client and player are told to refresh.
		if (recording | paused) {
			String currentState = saveInterruptedRecording();
			//Backup the currentPath string to SP
			prefsEditor.putInt("FC_STRING", 1);
			prefsEditor.putString("BACKUP_FILE_NAME", currentState);
			notifyRefresh(currentState);
		}


		if (notificationManager != null) {
			// Notification id 1 is shared by every notification this class posts, so cancelling it
			// removes whichever one is showing.
			notificationManager.cancel(1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				stopForeground(true);
		}



		// mediaScanner stays null until a recording has been stopped or saved. In that case this
		// call throws, and the catch absorbs it.
		try {
			mediaScanner.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		prefsEditor.apply();

		if (wakeLock.isHeld())
			wakeLock.release();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && callStateListener != null)
			telephonyManager.unregisterTelephonyCallback(callStateListener);
		// shutdown lets queued level tasks finish but accepts no new ones.
		executor.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		prefsEditor = prefs.edit();

		// STATE_STRING is -3 from the moment a recording starts until a stop path writes -4.
		// Finding -3 while nothing records means an earlier instance ended mid-recording. That
		// file is finalized and its path shown in a toast, and the intent is not handled.
		if (prefs.getInt("STATE_STRING", 0) == -3 & (!paused & !recording)) {

			String file_backup_string = saveInterruptedRecording();
			Toast toast = Toast.makeText(this, getResources().getString(R.string.file_saved) + file_backup_string, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
			toast.show();

			prefsEditor.putInt("STATE_STRING", 0);
			prefsEditor.apply();

			if (notificationManager != null) {
				notificationManager.cancel(1);
			}
		} else
			handleIntentAction(intent);

		// START_STICKY lets the system recreate the service after killing it and call
		// onStartCommand with a null intent. handleIntentAction checks for null.
		return START_STICKY;
	}

	/**
	 * Sends a status message from the service to the UI client
	 */
	private void sendClientStatus() {
		// Sends -7 with no arguments. Nothing is sent when no client has registered, and a failed
		// send is only logged.
		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, -7));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(getClass().getName(), "UNBIND");
		return true;
	}

	/**
	 * Handles messages from UI and other client
	 */
	@SuppressLint("HandlerLeak")
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {


			// Message codes: -1 and -11 register the client or player messenger, -2 stops recording
			// and drops the client, -12 drops the player. -3 starts, -4 stops, -6 pauses and -100 stops the
			// service.
			switch (msg.what) {

				case -1:
					clientMessenger = msg.replyTo;
					break;

				// stopRecording3 returns at once when idle, so this message is safe whether or not
				// a recording is running. The client reference is cleared only after the stop.
				case -2:
					Log.d("RecorderServiceTag","handleMessage()   msg = MSG_UNREG_CLIENT");
					stopRecording3();
					clientMessenger = null;
					break;


				case -11:
					playerMessenger = msg.replyTo;
					break;
				case -12:
					Log.d("RecorderServiceTag","handleMessage()   msg = MSG_UNREG_PLAYER");

					playerMessenger = null;
					break;

				case -6:
					pauseRecording();
					break;

				case -3:
					// While paused, this resumes into the same file. While a start or stop is in
					// progress, it is refused with a toast and -7.
					startRecording2();

					break;
				case -4:
					stopRecording3();
					break;
				case -100:
					stopSelf();
					break;


				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * Called when MediaRecorder prepare or start fails. It rolls back the flags, cancels both
	 * timers, resets the tick count and the client's meter and timer, and reverts the notification
	 * to idle. It releases the wake lock, drops the screen receiver and commits -4, so the failed
	 * start is not later treated as interrupted.
	 */
	public void handleRecorderFailure() {
		sendClientStatus();
		recording = false;
		paused = false;
		appendMode = false;
		if (tickTimer != null)
			tickTimer.cancel();
		updateTick(true);
		if (writeTimer != null)
			writeTimer.cancel();
		updateNotification();
		sendZeroAmplitude();
		sendTickReset();
		if (wakeLock.isHeld())
			wakeLock.release();
		unregisterScreenReceiver();
		// Uses the editor created in onStartCommand. commit writes synchronously, so the marker is
		// on disk before the method returns.
		prefsEditor.putInt("STATE_STRING", -4);
		prefsEditor.commit();
	}

	private void registerScreenReceiver() {
		final IntentFilter intentFilter = new IntentFilter();

		powerManager.isScreenOn();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);

		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// On screen off the wake lock is taken so recording continues with the CPU awake; on
		// screen on it is released. The receiver is registered on the application context, the
		// same context unregisterScreenReceiver uses.
		screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					if (!wakeLock.isHeld())
						wakeLock.acquire();
					Log.e("RecorderServiceTag", "screen OFF");
				} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
					Log.e("RecorderServiceTag", "screen ON");
					if (wakeLock.isHeld())
						wakeLock.release();
				}
			}
		};
		// Registered at each start and removed at pause and stop. A stop after a pause therefore
		// finds it already removed, which unregisterScreenReceiver absorbs.
		getApplicationContext().registerReceiver(screenReceiver, intentFilter);

	}

	/**
	 * Runs after a stop, with lastFilePath naming the finished file. The fixed marker value
	 * deletes the file and sends -15 to the player. Any other non-empty name renames the file
	 * inside saveDir, keeping its extension, and exports the renamed file.
	 */
	private void renameLastFileToUserDefinedName() {

		Log.d("RecorderServiceTag","renameLastFileToUserDefinedName()     fileNameSaved = " + lastFilePath + ",       dir = " + saveDir + ",      alternativeFilename = " + alternativeFileName);
		Bundle bundle = new Bundle();
		// The marker case deletes without exporting. The bundle attached to -15 is empty, so the
		// player gets no path.
		if (alternativeFileName != null && alternativeFileName.equals("nogetsomoeq")) {
			new File(lastFilePath).delete();
			Message delMsg = Message.obtain(null, -15);
			delMsg.setData(bundle);
			try {
				if (playerMessenger != null)
					playerMessenger.send(delMsg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// The original extension is appended. For example, the name "Interview" with
			// lastFilePath ending "REC_x.wav" becomes "Interview.wav" in saveDir.
			if (alternativeFileName != null && !alternativeFileName.equals("")) {
				if (lastFilePath != null && (lastFilePath.contains(".")))
					alternativeFileName += lastFilePath.substring(lastFilePath.lastIndexOf("."));
				Log.d("RecorderServiceTag","renameLastFileToUserDefinedName()   altered new fileName = " + alternativeFileName);
				File dir = new File(saveDir);


				if (dir.exists()) {
					Log.d("RecorderServiceTag","renaming file to user defined name");
					File oldFile = new File(lastFilePath);
					File newFile = new File(saveDir, alternativeFileName);
					// If renameTo returns false, the file keeps its old name and is not exported
					// by this method.
					boolean successful = oldFile.renameTo(newFile);
					if (successful){
						exportRecordFile(newFile.getAbsolutePath());
					}
				}

			}
		}
		// Reset on every path, so a name set for one recording never applies to the next.
		alternativeFileName = "";
	}

	/**
	 * stopRecording3 checks this value when the stop happens, so it must be set before the stop to
	 * take effect.
	 */
	public static void setAlternativeFileName(String s) {
		alternativeFileName = s;
	}

	/**
	 * Starts a new recording or resumes a paused one. It is refused with a toast and -7 when
	 * saveDir is empty or a start or stop is in progress. File creation and the blocking writer
	 * run on a new "AudioRecorder Thread", while the calling thread schedules the one-second tick
	 * and updates the notification.
	 */
	private void startRecording2() {

		if (!saveDir.equals("")) {
			if (!starting & !stopping) {

				// A cancelled Timer cannot be reused, so every start needs a new one.
				tickTimer = new Timer();


				// A start while paused becomes a resume: appendMode makes the thread restart the
				// existing AudioRecord and append to currentPath without a new header or file
				// name.
				if (paused)
					appendMode = true;
				else if (encoderType == -1000 | encoderType == -1001) {
					if (encoderType == -1000)
						audioRecordMode = true;
					if (encoderType == -1001)
						audioRecordMode = true;
				}
				else // a MediaRecorder format: the modes a former WAV/MP3 setting turned on are cleared
					audioRecordMode = mp3Mode = false;
				paused = false;

				registerScreenReceiver();
				try {
					// Set before the thread starts, because the writer loop and updateTick both
					// run only while recording is true.
					recording = true;


					recordThread = new Thread(new Runnable() {
						@Override
						public void run() {
							// The two branches differ only in naming. Custom names use prefix plus
							// counter and advance the counter; timestamp names leave the counter
							// alone.
							if (hasCustomName) {
								if (appendMode) {
									audioRecord.startRecording();
									writeAudioDataToFile2(currentPath);
								} else {
									// The path, counter and -3 marker are committed synchronously
									// before any audio is captured. If the process dies
									// mid-recording, onStartCommand can then find the file through
									// CURRENT_PATH.
									currentPath = buildFilePath();
									fileCounter++;
									prefsEditor.putInt("CounterBackup", fileCounter);
									prefsEditor.putString("CURRENT_PATH", currentPath);
									prefsEditor.putInt("STATE_STRING", -3);
									prefsEditor.commit();
									// writeAudioDataToFile2 blocks this thread until recording
									// turns false. If setup throws, for example when AudioRecord
									// is not initialized, a toast is posted to the main thread,
									// the flag is cleared and the client gets -7.
									if (encoderType == -1000 | encoderType == -1001) {
										try {
											initAudioRecord();
											audioRecord.startRecording();
											writeAudioDataToFile2(currentPath);
										} catch (Exception e) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.recording_failed), Toast.LENGTH_LONG);
													toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
													toast.show();
												}
											});
											recording = false;
											sendClientStatus();
										}
									} else {
										// The MediaRecorder path returns after scheduling. The
										// writer timer then polls the level every 25 ms, 40 times
										// a second, until stop cancels it.
										startMediaRecorder(currentPath);
										writeTimer = new Timer();
										writeTimer.purge();
										// purge on a brand-new timer has nothing to remove. The
										// schedule starts at once, with delay 0.
										writeTimer.scheduleAtFixedRate(new TimerTask() {
											@Override
											public void run() {
												sendMaxAmplitude();
											}
										}, 0, 25);
									}
								}
							} else {
								// A resume with no AudioRecord object does nothing on this thread,
								// although the flags already say recording.
								if (appendMode) {
									if (audioRecord != null) {
										audioRecord.startRecording();
										writeAudioDataToFile2(currentPath);
									}
								} else {
									// Timestamp naming does not advance fileCounter, but the
									// current value is still persisted.
									currentPath = buildTimestampFilePath();
									prefsEditor.putInt("CounterBackup", fileCounter);
									prefsEditor.putString("CURRENT_PATH", currentPath);
									prefsEditor.putInt("STATE_STRING", -3);
									prefsEditor.commit();
									if (encoderType == -1000 | encoderType == -1001) {
										try {
                                            initAudioRecord();
                                            audioRecord.startRecording();
                                            writeAudioDataToFile2(currentPath);
										} catch (Exception e) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.recording_failed), Toast.LENGTH_LONG);
													toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
													toast.show();
												}
											});
											recording = false;
											sendClientStatus();
										}
									} else {
										startMediaRecorder(currentPath);
										writeTimer = new Timer();
										writeTimer.purge();
										writeTimer.scheduleAtFixedRate(new TimerTask() {
											@Override
											public void run() {
												sendMaxAmplitude();
											}
										}, 0, 25);
									}
								}
							}
						}
					}, "AudioRecorder Thread");


					recordThread.start();

					// updateTick sends the count before incrementing it, so the client receives 0,
					// 1, 2 and so on, one second apart.
					tickTimer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							updateTick(false);
						}
					}, 0, 1000);
					if (notificationEnabled)
						updateNotification();
				} catch (NullPointerException e) {
					recording = false;
					paused = false;
					if (wakeLock.isHeld())
						wakeLock.release();
					unregisterScreenReceiver();
					sendClientStatus();
					if (clientMessenger != null) {
						try {
							clientMessenger.send(Message.obtain(null, -990, 0, 0));
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}

				} catch (IllegalStateException e) {
					e.printStackTrace();
					recording = false;
					paused = false;
					if (wakeLock.isHeld())
						wakeLock.release();
					unregisterScreenReceiver();
					sendClientStatus();
					if (clientMessenger != null) {
						try {
							clientMessenger.send(Message.obtain(null, -990, 0, 0));
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
				}
			} else {
				// Refused while starting or stopping is set. The toast is posted through handler
				// because this may run off the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.multiple_actions_warning), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
						toast.show();
					}
				});
				sendClientStatus();
			}
		} else {
			// An empty saveDir blocks every start.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.select_another_save_path), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
					toast.show();
				}
			});
			sendClientStatus();
		}
	}


    /**
     * Builds the idle notification, which opens MainActivity through request code 99. With
     * justUpdate false it calls startForeground; with true it reposts id 1 through
     * notificationManager. notificationManager is assigned later in onCreate, so only the
     * startForeground form works during onCreate.
     */
    private void showNotification(boolean justUpdate, int icon) {




		Intent RIntent = new Intent(getApplicationContext(), MainActivity.class);


		// FLAG_MUTABLE is passed explicitly, since API 31 and later require each PendingIntent to
		// state its mutability.
		@SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntent =
				PendingIntent.getActivity(getApplicationContext(), 99, RIntent, PendingIntent.FLAG_MUTABLE);

		Notification notification;





		// From API 26 a notification must name an existing channel, so
		// EventLogger.createNotificationChannel is called before the builder uses the same channel
		// id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			EventLogger.createNotificationChannel("Player service", NotificationManager.IMPORTANCE_DEFAULT, this);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "PLAYER_SERVICE_CHANNEL_ID");


			somethingOnntification(builder, pendingIntent, icon);
			notification = builder.build();

			if (justUpdate) {
                notificationManager.notify(1, notification);
            }
			else {
                startForeground(1, notification);
            }
		} else {
			//noinspection deprecation
			new NotificationCompat.Builder(this);
			//noinspection deprecation
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

			somethingOnntificationDeprectedCodeRelated(builder, pendingIntent, icon);
			notification = builder.build();

			if (justUpdate) {
                notificationManager.notify(1, notification);
            }
			else {
                startForeground(1, notification);
            }
		}
	}

	private void somethingOnntificationDeprectedCodeRelated(NotificationCompat.Builder builder, PendingIntent pendingIntent, int icon) {

		builder.setAutoCancel(false).setContentIntent(pendingIntent).setContentTitle(getResources().getString(R.string.notification_title_player)).setContentText(getResources().getString(R.string.player_service_is_running)).setPriority(1).setSmallIcon(icon);
	}

	private void somethingOnntification(NotificationCompat.Builder builder, PendingIntent pendingIntent, int icon) {
		builder.setContentIntent(pendingIntent).setChannelId("PLAYER_SERVICE_CHANNEL_ID").setContentTitle(getResources().getString(R.string.notification_title_player)).setContentText(getResources().getString(R.string.player_service_is_running)).setSmallIcon(icon);


	}


	/**
	 * Called when the output file cannot be opened. It stops the active recorder, logging any
	 * exception, and runs the common teardown, applying -4. Only when a client is registered does
	 * it also send -999 and commit "FileNotFoundException" = -999.
	 */
	private void resetRecordingState() {
		recording = false;
		paused = false;
		appendMode = false;
		audioRecordMode = false;
		mp3Mode = false;

		// Only encoder -1000 stops the AudioRecord here. Every other type goes through the
		// MediaRecorder branch, whose exceptions are only logged.
		if (encoderType == -1000) {

			if (audioRecord != null) {
				audioRecord.stop();

				Log.e("RecorderServiceTag", "Recording stopped");
				audioRecord.release();
				Log.e("RecorderServiceTag", "recorder released");

			}
		}
		else {

			try {
				if (writeTimer != null)
					writeTimer.cancel();
				mediaRecorder.stop();
				mediaRecorder.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		if (tickTimer != null)
			tickTimer.cancel();
		updateTick(true);
		updateNotification();
		sendZeroAmplitude();
		sendTickReset();
		if (wakeLock.isHeld())
			wakeLock.release();
		unregisterScreenReceiver();
		// apply writes asynchronously. The commit further down may write before or after it, but
		// both go through the same preferences object.
		prefsEditor.putInt("STATE_STRING", -4);
		prefsEditor.apply();
		Log.e("RecorderServiceTag", getResources().getString(2131952476));
		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, -999, 0, 0));
				prefsEditor = prefs.edit();
				prefsEditor.putInt("FileNotFoundException", -999);
				prefsEditor.commit();
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Called from the writer loop when a write fails while recording is still true. It releases
	 * any AudioRecord whatever the encoder, and it sends no error message; the loop reports -998
	 * through ioError afterwards.
	 */
	private void abortRecording() {
		prefsEditor = prefs.edit();
		recording = false;
		paused = false;
		appendMode = false;
		audioRecordMode = false;
		mp3Mode = false;

		if (audioRecord != null) {
			audioRecord.stop();

			Log.e("RecorderServiceTag", "Recording stopped");
			audioRecord.release();
			Log.e("RecorderServiceTag", "recorder released");

		}
		if (tickTimer != null)
			tickTimer.cancel();
		updateTick(true);
		if (writeTimer != null)
			writeTimer.cancel();
		updateNotification();
		sendZeroAmplitude();
		sendTickReset();
		if (wakeLock.isHeld())
			wakeLock.release();
		unregisterScreenReceiver();
		prefsEditor.putInt("STATE_STRING", -4);
		prefsEditor.apply();
	}

	/**
	 * Ends the current or paused recording. Flags are cleared first so the writer loop exits. The
	 * recorder is then stopped, and the file is renamed or exported and media-scanned. The common
	 * teardown commits -4. It is refused with a toast while startMediaRecorder is running.
	 */
	private void stopRecording3() {
		// Returns quietly when idle, so repeated stops from messages, intents and the call
		// listener are harmless.
		if (!recording & !paused)
			return;
		if (!starting) {
			// Clearing recording before stopping the AudioRecord lets the writer loop exit after
			// its current pass and close the file.
			stopping = true;
			recording = false;
			paused = false;
			appendMode = false;
			if (audioRecordMode | mp3Mode) {
				try {
					if (audioRecord != null) {
						// Stopped and released, so a later start must create a new AudioRecord
						// through initAudioRecord. Appending is no longer possible after a stop.
						audioRecord.stop();
						audioRecord.release();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// Snapshot of the finished file, because the next start overwrites currentPath.
				lastFilePath = currentPath;
				if (audioRecordMode) {
					Log.d("RecorderServiceTag","stopRecording() #1.3");
					// writeWaveHeader derives both size fields from the file length on disk. The
					// stop thread therefore joins the writer first, so the stream is flushed and
					// closed before the header is patched. Doing this on a separate thread keeps
					// the join from blocking the caller, which may be the main thread.
					final Thread writer = recordThread;
					stopThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// A null writer means no record thread was ever started, and the
								// header is patched straight away.
								if (writer != null)
									writer.join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							try {
								Log.d("RecorderServiceTag","stopRecording() #1.4");
								// Only after the header is fixed is the file renamed or exported,
								// so the exported copy has correct sizes.
								writeWaveHeader(lastFilePath);
								if (!alternativeFileName.equals("")) {
									Log.d("RecorderServiceTag","Alternative file if");
									renameLastFileToUserDefinedName();
								} else {
									exportRecordFile(lastFilePath);
								}
								if (mediaScanEnabled) {
									Log.d("RecorderServiceTag","stopRecording() #1.5");
									mediaConnector = new MediaConnectorClient(lastFilePath);
									mediaScanner = new MediaScannerConnection(RecorderService.this, mediaConnector);
									mediaConnector.setScanner(mediaScanner);
									mediaScanner.connect();
								}
								audioRecordMode = false;
							} catch (IOException e) {
								Log.d("RecorderServiceTag","stopRecording() #1.6");
								e.printStackTrace();
							}
						}
					});
					stopThread.start();
				} else {
					Log.d("RecorderServiceTag","stopRecording() #2");
					if (!alternativeFileName.equals("")) {
						Log.d("RecorderServiceTag","Alternative file if");
						renameLastFileToUserDefinedName();
					} else {
						exportRecordFile(lastFilePath);
					}
					if (mediaScanEnabled) {
						mediaConnector = new MediaConnectorClient(lastFilePath);
						mediaScanner = new MediaScannerConnection(this, mediaConnector);
						mediaConnector.setScanner(mediaScanner);
						mediaScanner.connect();
					}
					mp3Mode = false;
				}
			} else {
				// MediaRecorder.stop finalizes the container. Nulling the field keeps
				// startMediaRecorder from releasing the same recorder a second time.
				Log.d("RecorderServiceTag","stopRecording() #3 " + alternativeFileName);
				try {
					if (writeTimer != null)
						writeTimer.cancel();
					if (mediaRecorder != null) {
						mediaRecorder.stop();
						mediaRecorder.release();
						mediaRecorder = null;
					}
					lastFilePath = currentPath;
					if (!alternativeFileName.equals("")) {
						Log.d("RecorderServiceTag","Alternative file if");
						renameLastFileToUserDefinedName();
					} else {
						exportRecordFile(lastFilePath);
					}
					if (mediaScanEnabled) {
						mediaConnector = new MediaConnectorClient(lastFilePath);
						mediaScanner = new MediaScannerConnection(this, mediaConnector);
						mediaConnector.setScanner(mediaScanner);
						mediaScanner.disconnect();
						mediaScanner.connect();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Log.d("RecorderServiceTag","stopRecording() #3.1");
				} catch (NullPointerException e) {
					e.printStackTrace();
					Log.d("RecorderServiceTag","stopRecording() #3.2");
				} catch (RuntimeException e) {
					e.printStackTrace();
					Log.d("RecorderServiceTag","stopRecording() #3.3");
				}
			}
			// The common teardown runs after either branch: timers cancelled, ticks reset, meter
			// zeroed, notification reverted, wake lock and receiver released.
			if (tickTimer != null)
				tickTimer.cancel();
			updateTick(true);
			sendZeroAmplitude();
			sendTickReset();
			updateNotification();
			if (wakeLock.isHeld())
				wakeLock.release();
			unregisterScreenReceiver();
			// -4 is committed so a later onStartCommand does not treat this finished file as
			// interrupted.
			if (prefsEditor != null) {
				prefsEditor.putInt("STATE_STRING", -4);
				prefsEditor.commit();
			}
			Log.e("RecorderServiceTag", "recording stopped");
			stopping = false;
		} else {
			// A stop during startMediaRecorder is refused, so stop and release never run on a
			// recorder that is still preparing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.multiple_actions_warning), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
					toast.show();
				}
			});
			sendClientStatus();
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
	 * after a pause followed by a stop. That case is caught and the field cleared.
	 */
	private void unregisterScreenReceiver() {
		try {
			getApplicationContext().unregisterReceiver(screenReceiver);
		} catch (IllegalArgumentException e1) {
			screenReceiver = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends -10 with the tick count boxed as a Long in obj. Once recording is false it cancels
	 * writeTimer instead.
	 */
	private void sendElapsedTime(long ticks) {
		if (recording) {
			try {
				if (clientMessenger != null) {
					clientMessenger.send(Message.obtain(null, -10, 0, 0, ticks));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// The tick timer itself is cancelled by updateTick, not here.
			writeTimer.cancel();
		}
	}

	/**
	 * Runs on the record thread and blocks until recording turns false. It opens the file, fresh
	 * or in append mode, then either writes PCM with gain and an optional 8-bit conversion, or
	 * encodes to MP3. Finally it reports an IO error or flushes and closes the stream.
	 */
	private void writeAudioDataToFile2(String dir) {
		Log.d("RecorderServiceTag","writeAudioDataToFile      Dir = " + dir);
		int read;
		boolean mp3Encoded = false;
		byte[] bytes = new byte[bufferSize];


		byte[] header = new byte[44];
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// 36 is the RIFF size of a file with no samples yet, the 44-byte header minus 8.
		// writeWaveHeader replaces it, and the zero data size below, after the stop.
		header[4] = 36;
		header[5] = 0;
		header[6] = 0;
		header[7] = 0;
		header[8] = 'W'; // WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f'; // 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16; //Size of the fmt chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1; // Linear PCM (normal)
		header[21] = 0;
		header[22] = (byte) channelCount;
		header[23] = 0;
		header[24] = (byte) (sampleRate & 0xff);
		header[25] = (byte) (sampleRate >> 8 & 0xff);
		header[26] = (byte) (sampleRate >> 16 & 0xff);
		header[27] = (byte) (sampleRate >> 24 & 0xff);
		// Byte rate is sampleRate × channels × bytes per sample. At 16000 Hz mono 16-bit that is
		// 32000 = 0x7D00, stored as 0x00, 0x7D, 0x00, 0x00; 8-bit output halves it.
		header[28] = (byte) (sampleRate * channelCount * (bitsPerSample / 8) & 0xff); //Byte rate
		header[29] = (byte) (sampleRate * channelCount * (bitsPerSample / 8) >> 8 & 0xff);
		header[30] = (byte) (sampleRate * channelCount * (bitsPerSample / 8) >> 16 & 0xff);
		header[31] = (byte) (sampleRate * channelCount * (bitsPerSample / 8) >> 24 & 0xff);
		// Block align is the bytes in one frame: 2 for mono 16-bit, 4 for stereo 16-bit, 1 for
		// mono 8-bit.
		header[32] = (byte) (channelCount * (bitsPerSample / 8)); //Block align
		header[33] = 0;
		header[34] = (byte) bitsPerSample; // bits per sample
		header[35] = 0;
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = 0;
		header[41] = 0;
		header[42] = 0;
		header[43] = 0;



		Log.d("RecorderServiceTag","BufferSize " + bufferSize);
		Log.d("RecorderServiceTag","PCM " + bitsPerSample);
		Log.d("RecorderServiceTag","Sample Rate " +sampleRate);
		Log.d("RecorderServiceTag","Channel " + channelCount);

		DataOutputStream outputStream = null;
		// A resume appends raw samples to the existing file. The header written at the first start
		// stays, and its sizes are patched at stop.
		if (appendMode) {
			Log.d("RecorderServiceTag","writeAudioDataToFile() #1");
			try {
				outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dir, true)));
				//In append mode, we will proceed abruptly to the while loop below skipping the header file part.
			} catch (FileNotFoundException e) {
				resetRecordingState();
				e.printStackTrace();
			}
		}
		else { //For new files
			Log.d("RecorderServiceTag","writeAudioDataToFile() #2");
			try {
				outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dir)));

				// The header is written only in audioRecordMode. An MP3 file starts directly with
				// encoded frames.
				if (audioRecordMode) {
					Log.d("RecorderServiceTag","writeAudioDataToFile() #2.1");
					outputStream.write(header, 0, 44);
				}
				//Write the wave header file at the first 44 byte and skip to proceed to the while loop
			} catch (FileNotFoundException e) {
				resetRecordingState();
				Log.d("RecorderServiceTag","writeAudioDataToFile() #2.3");
				e.printStackTrace();
			}  catch (IOException e) {
				Log.d("RecorderServiceTag","writeAudioDataToFile() #2.2");
				e.printStackTrace();
			}
		}
		// A null stream means the open failed and resetRecordingState has already torn the
		// recording down, so both loops are skipped.
		if (outputStream != null) {
			Log.d("RecorderServiceTag","writeAudioDataToFile() #3");
			if (audioRecordMode) {
				Log.d("RecorderServiceTag","writeAudioDataToFile() #3.1");
				// recording is cleared from other threads by stop or pause. Each pass blocks in
				// read until up to bufferSize bytes arrive.
				while (recording) {


					// read returns a byte count or a negative error code. A negative count makes
					// the sample loop below run zero times.
					read = audioRecord.read(bytes, 0, bufferSize);
					Log.d("RecorderServiceTag","WriteAudioDataToFile()    samplelength = " + read);
					// The level scan runs later on the executor, using the same bytes array.
					sendSampleLevel(read, bytes);

					try {
						// Each step takes two bytes as one little-endian signed 16-bit sample.
						// Channels are interleaved, so stereo is handled one sample at a time.
						for (int i = 0; i < read; i += 2) {

							// The 8-bit branch still reads 16-bit pairs, because capture is always
							// 16-bit, and writes one byte per input sample.
							if(bitsPerSample == 8) {
								short data =  (short)( ((bytes[i + 1] & 0xFF) << 8 ) | (bytes[i] & 0xFF) );
                                // Gain applies only above 1 or below -1, so values in between,
                                // such as the default 1.0, leave samples unchanged. Gain 2.5 turns
                                // 1000 into 2500; gain -2.0 divides 1000 by 2, giving 500.
                                if (gain > 1) //Amp
                                {
                                    float doo = data * gain;
                                    data = (short)doo;
                                } else if (gain < -1) //Damp
                                {
                                    float doo = data / -gain;
                                    data = (short)doo;
                                }
                                // 8-bit WAV is unsigned, so the sample is divided by 256 and
                                // offset by 128. So -32768 becomes 0, 0 becomes 128, 1000 becomes
                                // 131 and 32767 becomes 255.
                                data = (short) (data/256 + 128); //Convert it to 8 bit PCM
                                outputStream.write(data & 0xFF);
                            }
                            else {
                                short data = (short)( ((bytes[i + 1] & 0xFF) << 8 ) | (bytes[i] & 0xFF) ); //Convert byte to 16 bit bytes
                                if (gain > 1) //Amp
                                {
                                    float doo = data * gain;
                                    data = (short)doo;

                                } else if (gain < -1) //Damp
                                {
                                    float doo = data / -gain;
                                    data = (short)doo;
                                }

                                // write(int) stores only the low 8 bits of its argument, so the
                                // two calls emit little-endian order. For 2500 = 0x09C4 they write
                                // 0xC4, then 0x09.
                                outputStream.write(data & 0xFF); //Lower 8 bits written
                                outputStream.write((data >> 8)); //Upper 8 bits written
                            }
                        }

					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						Log.d("RecorderServiceTag","writeAudioDataToFile() #4.1");
						ioError = true;

					} catch (IOException e) {
						Log.d("RecorderServiceTag","writeAudioDataToFile() #4.2");
						e.printStackTrace();

						try {
							outputStream.flush();
						} catch (IOException e1) {
							Log.d("RecorderServiceTag","writeAudioDataToFile() #4.3");
							e1.printStackTrace();
						} finally {
							try {
								outputStream.close();
								stopRecording3();
							} catch (IOException e1) {
								Log.d("RecorderServiceTag","writeAudioDataToFile() #4.4");
								e1.printStackTrace();
							}
						}
						if (isRecording())
							abortRecording();
						ioError = true;
					}
				}
			} else if (mp3Mode) {
				Log.d("RecorderServiceTag","writeAudioDataToFile() #5");
				while (recording) {
					// The MP3 loop reads 16-bit samples into shortBuffer and scales them in place
					// by the same gain rules as the WAV loop.
					read = audioRecord.read(shortBuffer, 0, bufferSize);
					sendShortSampleLevel(read, shortBuffer);
					int encodedSize;
					int tmpLen = 0;

					Log.e("TEST", String.valueOf(read));

					// With gain between -1 and 1 the scaling loop is skipped entirely.
					if (gain > 1 || gain < -1) {
						Log.e("TEST", String.valueOf(gain));
						for (int i = 0; i < read; i++) {
							if (gain > 1) //Amp
                                shortBuffer[i] = (short) (shortBuffer[i] * gain);
							else if (gain < -1) //Damp
                                shortBuffer[i] = (short) (shortBuffer[i] / -gain);
						}
						// The same buffer is passed as both channel arguments. The return value is
						// used as the number of encoded bytes in byteBuffer to write.
						encodedSize = myLame.encode(shortBuffer, shortBuffer, read, byteBuffer, channelCount);
					} else
						encodedSize = myLame.encode(shortBuffer, shortBuffer, read, byteBuffer, channelCount);
					try {
						outputStream.write(byteBuffer, 0, encodedSize);
					} catch (IOException e) {
						e.printStackTrace();
						try {
							tmpLen = myLame.flush(byteBuffer);
							if (tmpLen != 0) {
								try {
									outputStream.write(byteBuffer, 0, tmpLen);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							outputStream.flush();
						} catch (IOException e1) {
							e1.printStackTrace();
						} finally {
							try {
								outputStream.close();
								stopRecording3();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						if (isRecording())
							abortRecording();

						ioError = true;
					}
				}
				// Marks that the encoder holds buffered data, which the success path below writes
				// out with myLame.flush.
				mp3Encoded = true;
			}
		}
		// After a write failure the client gets -998. With no client, "FileIOException" = -998 is
		// saved to preferences instead. The flag is then cleared for the next recording. The
		// stream was already closed in the catch.
		if (ioError) { //If an IO error appeared then this will be trigged
			Log.e("RecorderServiceTag", "Error while recording file " + "IO error");
			sendClientStatus();
			if (clientMessenger != null) {
				try {
					clientMessenger.send(Message.obtain(null, -998, 0, 0));
					Log.e("RecorderServiceTag", "Error while recording file " + "IO error");
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			} else {
				prefsEditor = prefs.edit();
				prefsEditor.putInt("FileIOException", -998);
				prefsEditor.apply();
			}
			Log.e("RecorderServiceTag", "file closed");
			ioError = false;
		} else { //If IO was successful this will be trigged
			// On success, the remaining MP3 frames are written, then the stream is flushed and
			// closed. Closing fixes the file length that writeWaveHeader reads in the stop thread.
			try {
				if (mp3Encoded) {
					int flushSize = myLame.flush(byteBuffer);
					if (flushSize != 0) {
						try {
							outputStream.write(byteBuffer, 0, flushSize);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (outputStream != null)
					outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null)
						outputStream.close();

					Log.d("RecorderServiceTag", "file closed, recorded successfully");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isMp3Mode() {
		return mp3Mode;
	}

	@SuppressWarnings("unused")
	public static boolean isAudioRecordMode() {
		return audioRecordMode;
	}

	/**
	 * Runs every 25 ms on writeTimer for MediaRecorder formats.
	 */
	private void sendMaxAmplitude() {
		if (isRecording()) {
			try {
				// getMaxAmplitude returns the largest absolute amplitude sampled since the
				// previous call, so each reading is the peak of about 25 ms.
				int maxAmplitude = mediaRecorder.getMaxAmplitude();


				// Zero readings are not sent. The meter is reset separately by sendZeroAmplitude.
				if ((maxAmplitude > 0) & (clientMessenger != null)) {
					try {
						clientMessenger.send(Message.obtain(null, -8, maxAmplitude, 0));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the largest positive 16-bit sample in the buffer and scales it by the same gain rules
	 * used when writing. It sends the result to the client as -8 in arg1 from an executor thread.
	 */
	private void sendSampleLevel(final int sampleLength, final byte[] buffer) {

		executor.execute(new Runnable() {
			@Override
			public void run() {


				Log.d("RecorderServiceTag","SendSmaple()   SampleLength = " + sampleLength + ",     GAIN = " + gain);
				int max = 0;
				for (int i = 0; i < sampleLength - 1; i+=2) {
					try {
						short data;

						// The high byte is not masked, so it sign-extends and the sample keeps its
						// sign. For example, bytes 0x10, 0x27 give 0x2710 = 10000.
						data = (short) ((buffer[i + 1] << 8) | (buffer[i] & 0xFF));

						// Only the positive peak counts. A buffer of silence or of only negative
						// samples reports 0.
						if (max < data)
							max = data;
					} catch (NullPointerException e){
						e.printStackTrace();
						Log.d("RecorderServiceTag","SendSample() #1.1");
					} catch (ArrayIndexOutOfBoundsException e){
						Log.d("RecorderServiceTag","SendSample() #1.2");
						e.printStackTrace();
						break;
					}
				}

				// The peak is scaled like the written samples. Gain 2.5 turns a raw peak of 10000
				// into 25000, and gains between -1 and 1 leave it as is.
				if (gain > 1) //Amp
				{
					float doo = max * gain;
					max = (int)doo;

				} else if (gain < -1) //Damp
				{
					float doo = max / -gain;
					max = (int)doo;
				}
				if (clientMessenger != null) {
					try {
						clientMessenger.send(Message.obtain(null, -8, max, 0));
					} catch (RemoteException e) {
						Log.d("RecorderServiceTag","SendSample() #1.3");
						e.printStackTrace();
					} catch (OutOfMemoryError e){
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Same peak-and-gain calculation as sendSampleLevel, for the 16-bit array used by the MP3
	 * loop.
	 */
	private void sendShortSampleLevel(final int sampleLength, final short[] buffer) {

		executor.execute(new Runnable() {
			@Override
			public void run() {


				int max = 0;
				// The index steps by two, so only even-indexed samples are examined.
				for (int i = 0; i < sampleLength - 1; i+=2) {
					try {
						short data;

						data = buffer[i];

						if (max < data)
							max = data;
					} catch (NullPointerException e){
						e.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException e){
						e.printStackTrace();
						break;
					}
				}

				if (gain > 1) //Amp
				{
					float doo = max * gain;
					max = (int)doo;

				} else if (gain < -1) //Damp
				{
					float doo = max / -gain;
					max = (int)doo;
				}
				if (clientMessenger != null) {
					try {
						clientMessenger.send(Message.obtain(null, -8, max, 0));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Keeps channelCount and channelConfig in step. Values other than 1 and 2 leave both
	 * unchanged.
	 */
	public static void setChannelCount(int channels) {
		switch (channels) {
			case 1:
				channelCount = 1;
				channelConfig = AudioFormat.CHANNEL_IN_MONO;
				break;
			case 2:
				channelCount = 2;
				channelConfig = AudioFormat.CHANNEL_IN_STEREO;
			default:
                break;
		}
	}

	/**
	 * An empty path is ignored, so the earlier directory stays in effect.
	 */
	public static void setSaveDir(String dir) {
		if (!dir.equals(""))
			saveDir = dir;
	}

	/**
	 * Maps the encoding preference: 1 is WAV (-1000), 2 is MP3 (-1001), -1 is AMR-NB in 3GP and 0
	 * is AAC in MPEG-4. Unknown values leave the previous settings in place.
	 */
	public static void setEncoder(int encoder, Context context) {
		Log.d("RecorderServiceTag", "SetEncoder: Encoder value is " + encoder);

		switch (encoder) {

			// WAV and MP3 fall back to AAC in MPEG-4 when the playback probe for that format fails
			// on this device.
			case 1:
				if (!isWavSupported(context)) {
					Log.d("RecorderServiceTag", "SetEncoder: Quality downgraded due to phone unsupport.");
					encoderType = MediaRecorder.AudioEncoder.AAC;
					outputFormat = MediaRecorder.OutputFormat.MPEG_4;
				}
				else {
					Log.d("RecorderServiceTag", "SetEncoder: case 1");
					encoderType = -1000;
					audioRecordMode = true;
				}
				break;
			case 2:
				// The MP3 branch sets mp3Mode but leaves audioRecordMode as it was.
				// startRecording2 sets the modes again at each start.
				if(!isMp3Supported(context)){
					Log.d("RecorderServiceTag", "SetEncoder: Mp3 not supported");
					encoderType = MediaRecorder.AudioEncoder.AAC;
					outputFormat = MediaRecorder.OutputFormat.MPEG_4;

				}
				else{
					Log.d("RecorderServiceTag", "SetEncoder: mp3 supported");
					mp3Mode = true;
					encoderType = -1001;
				}

				break;
			case -1:
				Log.d("RecorderServiceTag", "SetEncoder: -1");
				encoderType = MediaRecorder.AudioEncoder.AMR_NB;
				outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
				break;
			case 0:
				Log.d("RecorderServiceTag", "SetEncoder: 0");
				encoderType = MediaRecorder.AudioEncoder.AAC;
				outputFormat = MediaRecorder.OutputFormat.MPEG_4;
				break;

			default:
                break;





		}
	}

	/**
	 * Maps the AAC preference index to bits per second: -1 is 24000, 0 is 48000 and 1 is 64000.
	 * Other values leave the previous rate in place.
	 */
	public static void setEncodingBitRate(int encodingBitRateValue) {
		switch (encodingBitRateValue) {
			case -1:
				encodingBitRate = 24000;
				break;

			case 0:
				encodingBitRate = 48000;
				break;
			case 1:
				encodingBitRate = 64000;
				break;
			default:
                break;

		}
	}

	/**
	 * The preference is in tenths: 10 gives 1.0 (no change), 25 gives 2.5 (amplify) and -20 gives
	 * -2.0 (divide by 2).
	 */
	public static void setGain(float gainValue) {
		gain = gainValue / 10;
	}


	public static void setMediaScanEnabled(boolean mediaScanEnabled) {
        RecorderService.mediaScanEnabled = mediaScanEnabled;
	}

	public static void setNotificationEnabled(boolean notificationEnabled) {
        RecorderService.notificationEnabled = notificationEnabled;
	}

	/**
	 * Maps the MP3 index to kbit/s. -2 is 64; -1 and any unknown value give 96; 0 to 4 give 128,
	 * 160, 192, 256 and 320.
	 */
	public static void setBitRate(int bitRateValue) {
		switch (bitRateValue) {
			case -1:
				bitRate = 96;
				break;
			case -2:
				bitRate = 64;
				break;

			case 0:
				bitRate = 128;
				break;
			case 1:
				bitRate = 160;
				break;
			case 2:
				bitRate = 192;
				break;
			case 3:
				bitRate = 256;
				break;
			case 4:
				bitRate = 320;
				break;
			default:
                bitRate = 96;
                break;
		}
	}

	/**
	 * Only the written sample width changes. audioEncoding stays 16-bit in every branch because
	 * capture is always 16-bit.
	 */
	public static void setBitsPerSample(int bitsPerSampleValue) {

		switch (bitsPerSampleValue) {
			case 8:
				audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
				bitsPerSample = 8;
				break;
			case 16:
				audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
				bitsPerSample = 16;
				break;
			default:
				audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
				bitsPerSample = 16;
				break;
		}
	}

	public static void setStopOnCall(boolean stopOnCall) {
        RecorderService.stopOnCall = stopOnCall;
	}
	/**
	 * The prefix applies only while customFileName is true. buildFilePath reads both at each
	 * start.
	 */
	public static void setCustomFileName(Boolean customFileName, String prefix) {
        RecorderService.hasCustomName = customFileName;
        RecorderService.fileNamePrefix = prefix;
	}
	


	/**
	 * Sends -8 with level 0 so the client's meter drops after a stop or pause.
	 */
	private void sendZeroAmplitude() {

		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, -8, 0, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends -10 with arg1 0 and no obj, as opposed to the tick messages that carry a Long in obj.
	 */
	private void sendTickReset() {

		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, -10, 0, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setSampleRate(int sampleRateValue) {
        sampleRate = sampleRateValue;
	}

	/**
	 * Patches the RIFF and data sizes of a finished WAV file from its length on disk. All writes
	 * must be finished first, or the sizes will not cover them.
	 */
	private void writeWaveHeader(String dir) throws IOException {
		Log.d("RecorderServiceTag","WriteWaveFileHeader()    dir = " + dir);
		File file = new File(dir);

		RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
		randomAccessFile.getChannel().size();
		// Only bytes 4–7 and 40–43 of this array are written to the file below. The format fields
		// on disk remain the ones written when the recording started.
		byte[] header = new byte[44];
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// The RIFF size is the current file length minus 8. A 320044-byte file gives 320036,
		// written as 0x24, 0xE2, 0x04, 0x00.
		header[4] = (byte) (((randomAccessFile.getChannel().size() - 8) & 0xff));
		header[5] = (byte) (((randomAccessFile.getChannel().size() - 8) >> 8 & 0xff));
		header[6] = (byte) (((randomAccessFile.getChannel().size() - 8) >> 16 & 0xff));
		header[7] = (byte) (((randomAccessFile.getChannel().size() - 8) >> 24 & 0xff));
		header[8] = 'W'; // WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f'; // 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16; //Size of the fmt chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1; // Linear PCM (normal)
		header[21] = 0;
		header[22] = 1;
		header[23] = 0;
		header[24] = (byte) (sampleRate & 0xff);
		header[25] = (byte) (sampleRate >> 8 & 0xff);
		header[26] = (byte) (sampleRate >> 16 & 0xff);
		header[27] = (byte) (sampleRate >> 24 & 0xff);
		header[28] = (byte) (sampleRate * 2 & 0xff); //Byte rate
		header[29] = (byte) (sampleRate * 2 >> 8 & 0xff);
		header[30] = (byte) (sampleRate * 2 >> 16 & 0xff);
		header[31] = (byte) (sampleRate * 2 >> 24 & 0xff);
		header[32] = (4); // 4 for stereo
		header[33] = 0;
		header[34] = (byte) (bitsPerSample); // bits per sample
		header[35] = 0;
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		// The data size field receives the file length on disk minus the 44-byte header.
		header[40] = (byte) (((randomAccessFile.getChannel().size() - 44) & 0xff));
		header[41] = (byte) (((randomAccessFile.getChannel().size() - 44) >> 8 & 0xff));
		header[42] = (byte) (((randomAccessFile.getChannel().size() - 44) >> 16 & 0xff));
		header[43] = (byte) (((randomAccessFile.getChannel().size() - 44) >> 24 & 0xff));

		randomAccessFile.seek(4); // Write size to RIFF header
		randomAccessFile.write(header, 4, 4);

		randomAccessFile.seek(40); // Write size to Subchunk2Size field
		randomAccessFile.write(header, 40, 4);

		// The file is not closed if an earlier write throws, because there is no finally block.
		randomAccessFile.close();

	}


	/**
	 * The file is always exported; the -13 refresh message goes out only while a player is
	 * registered. The message is posted 1000 ms later on the main looper.
	 */
	private void exportRecordFile(String fileNameSaved) {

		Log.d("RecorderServiceTag","-->exportRecordFile" + fileNameSaved);
		// The export happens first. The player's -13 message carries the path in a Bundle under
		// "path".
		StorageUtils.Companion.exportRecordFile(RecorderService.this, new File(fileNameSaved));

		if (playerMessenger != null) {

			try {
				Bundle bundle = new Bundle();
				bundle.putString("path", fileNameSaved);
				Message msg = Message.obtain(null, -13);
				msg.setData(bundle);
				// The delayed task reads playerMessenger again when it runs after 1000 ms, so a
				// player that unregistered in the meantime makes the send throw, which is caught.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							playerMessenger.send(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1000);

				Log.d("RecorderServiceTag","Refresh message sent to player");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends -14 to the client without data, and to the player with the file path under "path".
	 */
	private void notifyRefresh(String fileName) {

		if (clientMessenger != null) {
			try {
				clientMessenger.send(Message.obtain(null, -14));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		if (playerMessenger != null) {
			try {
				Bundle b = new Bundle();
				b.putString("path", fileName);
				Message msg = Message.obtain(null, -14);
				msg.setData(b);
				playerMessenger.send(msg);
				Log.e("RecorderServiceTag", "Refresh message sent to player");
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.e("RecorderServiceTag", "Sending Refresh Message to player Failed");
			}
		}
	}

	/**
	 * Closes out a recording from this or an earlier instance. It commits -4 first, so
	 * onStartCommand's recovery does not repeat. It takes the path from CURRENT_PATH in
	 * preferences, falling back to currentPath, because a fresh instance has an empty currentPath.
	 */
	private String saveInterruptedRecording() {
		prefsEditor.putInt("STATE_STRING", -4);
		prefsEditor.commit();
		
		// The preference value wins over the field, so the path comes from the last committed
		// start even after a process restart.
		String tempCurrentPath = prefs.getString("CURRENT_PATH", currentPath);
		recording = false;
		audioRecordMode = false;
		paused = false;

		unregisterScreenReceiver();

		if (wakeLock.isHeld())
			wakeLock.release();
		writeTimer.cancel();
		if (tickTimer != null)
			tickTimer.cancel();
		updateTick(true);

		if (writeTimer != null)
			writeTimer.cancel();
		if (audioRecord != null) {
			try {
				audioRecord.stop();
				Log.e("RecorderServiceTag", "Recording stopped");
				audioRecord.release();
				Log.e("RecorderServiceTag", "recorder released");
			} catch (IllegalStateException e1) {
				audioRecord = null;
			}
		}


		// The extension check uses the last four characters of the file name, and only when the
		// file exists. A missing file leaves it empty, so no header is patched.
		File aFile = new File(tempCurrentPath);
		String fileExtension = "";

		if (aFile.exists()) {
			fileExtension = aFile.getName();
		}
		// For a name like "REC_x.wav" this keeps ".wav". Only a name that ends exactly in ".wav"
		// reaches the header step.
		if (fileExtension.length() >= 4) {
			fileExtension = fileExtension.substring(fileExtension.length() - 4);
			fileExtension.toLowerCase();
		}

		if (fileExtension.equals(".wav")) {
			try {
				// Opening in append mode and closing at once leaves the contents unchanged.
				new FileOutputStream(tempCurrentPath, true).close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				writeWaveHeader(tempCurrentPath);
				Log.e("RecorderServiceTag", "backup file: " + tempCurrentPath);
				if (mediaScanEnabled) {
					mediaConnector = new MediaConnectorClient(tempCurrentPath);
					mediaScanner = new MediaScannerConnection(this, mediaConnector);
					mediaConnector.setScanner(mediaScanner);
					mediaScanner.connect();
				}
			
					
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The path is returned and announced even when the file was missing and nothing was
		// patched.
		notifyRefresh(tempCurrentPath);
		return tempCurrentPath;
	}

	/**
	 * Uses system display metrics, so no Context is needed. For example, 70 dp at density 2.0
	 * gives 140 px.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Builds the counter-based path and creates saveDir if needed. With prefix "Meeting", counter
	 * 3 and WAV, it gives "<saveDir>/Meeting #3.wav". An unknown encoderType returns an empty
	 * string.
	 */
	private String buildFilePath() {
		String result = "";
		File appDir = new File(saveDir);

		if (!appDir.exists()) {
			appDir.mkdirs();
		}



		switch (encoderType) {

			case MediaRecorder.AudioEncoder.AMR_NB:
				// The caller increments fileCounter after this call, so the first custom file uses
				// the restored counter value.
				result = appDir.getAbsolutePath() + "/" + fileNamePrefix + " #" + fileCounter + ".3gp";
				break;
			case MediaRecorder.AudioEncoder.AAC:
				result = appDir.getAbsolutePath() + "/" + fileNamePrefix + " #" + fileCounter + ".mp4";
				break;
			case -1001:
				result = appDir.getAbsolutePath() + "/" + fileNamePrefix + " #" + fileCounter + ".mp3";
				break;
			case -1000:
				result = appDir.getAbsolutePath() + "/" + fileNamePrefix + " #" + fileCounter + ".wav";
				break;
			default:
				break;

		}

		return result;
	}

	/**
	 * Builds "REC_" plus the date and time to the second, with the extension chosen by
	 * encoderType, and creates saveDir if needed.
	 */
	private String buildTimestampFilePath() {

		dateFormat = new SimpleDateFormat("MMM-dd-yyyy_HH-mm-ss", getResources().getConfiguration().locale);
		File appDir = new File(saveDir);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}

		String tempPath = new String();
		switch (encoderType) {

			case MediaRecorder.AudioEncoder.AMR_NB:
				tempPath = appDir.getAbsolutePath() + "/REC_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".3gp";
				break;
			case MediaRecorder.AudioEncoder.AAC:
				tempPath = appDir.getAbsolutePath() + "/REC_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".mp4";
				break;
			case -1001:
				tempPath = appDir.getAbsolutePath() + "/REC_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".mp3";
				break;
			case -1000:
				tempPath = appDir.getAbsolutePath() + "/REC_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".wav";
				break;
			default:
                break;

		}

		return tempPath;
	}

	/**
	 * The buffer is the minimum size for the current rate, channels and encoding. getMinBufferSize
	 * returns a negative error code for combinations the device does not support.
	 */
	private void initAudioRecord() {
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncoding);

		// For an unsupported configuration the constructor throws or leaves the object
		// uninitialized. The caller's catch turns that into the recording-failed toast.
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioEncoding, bufferSize);
	}

	public static boolean isPaused() {
		return paused;
	}

	public static boolean isRecording() {
		return recording;
	}
	/**
	 * Caches whether a bundled MP3 resource plays, using "isMp3Supported" in default preferences:
	 * -1 unknown, 0 no, 1 yes. Once cached, the probe never runs again.
	 */
	public static boolean isMp3Supported(Context context) {
		int value;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		value =  sharedPref.getInt("isMp3Supported", -1);
		if (value==-1) {
			MediaPlayer mediaPlayer;
			try {
				// An exception returns false without caching, so the probe is tried again on the
				// next call. A null from MediaPlayer.create caches 0.
				mediaPlayer = MediaPlayer.create(context, R.raw.avence);
			} catch (Exception e) {
				return false;
			}
			if (mediaPlayer == null) {
				sharedPref.edit().putInt("isMp3Supported", 0).apply();
				return false;
			}
			mediaPlayer.release();
			// The probe player is released right away; only the result is kept.
			sharedPref.edit().putInt("isMp3Supported", 1).apply();
			return true;
		}
		else if (value == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Same cached probe as isMp3Supported, under the key "isWavSupported" and with a WAV resource.
	 */
	public static boolean isWavSupported(Context context) {
		int value;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		value =  sharedPref.getInt("isWavSupported", -1);
		if (value==-1) {
			MediaPlayer mediaPlayer;
			try {
				mediaPlayer = MediaPlayer.create(context, R.raw.wavence);
			} catch (Exception e) {
				return false;
			}
			if (mediaPlayer == null) {
				sharedPref.edit().putInt("isWavSupported", 0).apply();
				return false;
			}
			mediaPlayer.release();
			sharedPref.edit().putInt("isWavSupported", 1).apply();
			return true;
		}
		else if (value == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Configures and starts a MediaRecorder for the current path. starting is held true during
	 * this method, which blocks stops and new starts. Every failure runs handleRecorderFailure and
	 * sends -990.
	 */
	private void startMediaRecorder(String path) {

		Log.d("RecorderServiceTag","mediaRecorder()");

		// Cleared in the finally block, so a throwing prepare or start cannot leave stops blocked.
		starting = true;
		if (mediaRecorder != null)
			mediaRecorder.release();

		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFormat(outputFormat);
		mediaRecorder.setAudioEncoder(encoderType);
		Log.d("RecorderServiceTag","path = " + path);
		mediaRecorder.setOutputFile(path);

		// AAC records at 44100 Hz and other MediaRecorder formats at 8000 Hz. The sampleRate
		// setting applies only to the AudioRecord path.
		if (encoderType == MediaRecorder.AudioEncoder.AAC)
			mediaRecorder.setAudioSamplingRate(44100);
		else
			mediaRecorder.setAudioSamplingRate(8000);

		mediaRecorder.setAudioChannels(channelCount);

		//Set encoding bitrate
		if (encoderType == MediaRecorder.AudioEncoder.AAC)
			mediaRecorder.setAudioEncodingBitRate(encodingBitRate);

		// prepare must come before start. Failures are reported with -990: arg1 is 1 for an
		// IOException and 0 for state and other runtime errors.
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();

			handleRecorderFailure();
			if (clientMessenger != null) {
				try {
					clientMessenger.send(Message.obtain(null, -990, 0, 0));
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}
		} catch (IOException e) {
			// handleRecorderFailure sends -7 and resets the state before the -990 message goes
			// out.
			e.printStackTrace();

			handleRecorderFailure();

            //noinspection DataFlowIssue
            if (((encoderType == MediaRecorder.AudioEncoder.AAC) & false)) {

				if (clientMessenger != null) {
					try {
						clientMessenger.send(Message.obtain(null, -990, 0, 0));
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}
				}
			} else {

				if (clientMessenger != null) {
					try {
						clientMessenger.send(Message.obtain(null, -990, 1, 0));
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}
				}
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
			handleRecorderFailure();
			if (clientMessenger != null) {
				try {
					clientMessenger.send(Message.obtain(null, -990, 0, 0));
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}

		} finally {
			starting = false;
		}


		
	}

	/**
	 * Handles the action strings set on the notification's PendingIntents. Each action is checked
	 * on its own, so exactly one branch matches a given intent. A NullPointerException anywhere in
	 * here cancels the notification.
	 */
	private void handleIntentAction(Intent intent) {
		String action;
		try {
			if (intent != null && intent.getAction() != null) {
				action = intent.getAction();


				// A start goes ahead only when StorageHelper reports readable storage; otherwise
				// only a toast is shown.
				if (action.equals("START_REC_STRING")) {

					StorageHelper helper = new StorageHelper();

					if (helper.isStorageReadable()) {

						// The check is skipped while paused, because startRecording2 treats a
						// start during a pause as a resume.
						if (!recording)
							startRecording2();

						sendClientStatus();
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.backup_to_internal_storage_warning), Toast.LENGTH_LONG);
								toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
								toast.show();
							}
						});
					}
				}

				if (intent != null && intent.getAction() != null) {
					action = intent.getAction();

					if (action.equals("PAUSE_REC_STRING")) {
						if (!paused)
							pauseRecording();
						sendClientStatus();
					}
				}
				if (intent != null && intent.getAction() != null) {
					action = intent.getAction();
					if (action.equals("STOP_REC_STRING")) {
						stopRecording3();
						sendClientStatus();
					}
				}

				if (intent != null && intent.getAction() != null) {
					action = intent.getAction();
					// Brings MainActivity forward from the notification.
					if (action.equals("RESUME_ACTIVITY_STRING")) {
						Intent myIntent = new Intent(this, MainActivity.class);
						// Starting an activity from a service context requires
						// FLAG_ACTIVITY_NEW_TASK.
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(myIntent);
					}
				}
			}

		}  catch (NullPointerException e) {
			e.printStackTrace();
			if (notificationManager != null)
				notificationManager.cancel(1);
		}

	}

	/**
	 * When idle, it reposts the plain notification through showNotification. Otherwise it builds
	 * id 1 with an exit action that sends the STOP intent. A start action is added while not
	 * recording, and a pause action while recording in audioRecordMode when the WAV probe passes.
	 */
	private void updateNotification() {
		Log.d("RecorderServiceTag","notificationSetter: ");
		Notification notification;

		// The idle case returns early, so the action buttons appear only while recording or
		// paused.
		if (!(recording | paused)) {
			showNotification(true,getApplicationContext().getApplicationInfo().icon);
			return;
		}


		PendingIntent contentPendingIntent;
		PendingIntent stopPendingIntent;
		PendingIntent pausePendingIntent;
		PendingIntent startPendingIntent;

		Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
		Intent startRecordingRIntent = new Intent(this, RecorderService.class);
		Intent stopRecordingRIntent = new Intent(this, RecorderService.class);
		Intent pauseRecordingRIntent = new Intent(this, RecorderService.class);

		mainActivityIntent.setAction("RESUME_ACTIVITY_STRING");
		// All four PendingIntents use request code 0. They stay distinct because each Intent has
		// its own action, and the action is part of PendingIntent identity.
		contentPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mainActivityIntent, PendingIntent.FLAG_MUTABLE);

		startRecordingRIntent.setAction("START_REC_STRING");
		startPendingIntent = PendingIntent.getService(this, 0, startRecordingRIntent, PendingIntent.FLAG_MUTABLE);

		stopRecordingRIntent.setAction("STOP_REC_STRING");
		stopPendingIntent = PendingIntent.getService(this, 0, stopRecordingRIntent, PendingIntent.FLAG_MUTABLE);

		pauseRecordingRIntent.setAction("PAUSE_REC_STRING");
		pausePendingIntent = PendingIntent.getService(this, 0, pauseRecordingRIntent, PendingIntent.FLAG_MUTABLE);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			EventLogger.createNotificationChannel("Player service", NotificationManager.IMPORTANCE_HIGH, this);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "PLAYER_SERVICE_CHANNEL_ID");
			builder
				.setAutoCancel(false)
				.setContentIntent(contentPendingIntent)
				.setChannelId("PLAYER_SERVICE_CHANNEL_ID")
				.setWhen(0)
				.addAction(R.drawable.ic_clear_black_24dp, getResources().getString(R.string.exit_recorder), stopPendingIntent);

			if (!recording) {
				builder.setSmallIcon(R.drawable.ic_mic_none_black_24dp)
					.setContentTitle(getResources().getString(R.string.notification_title_player))
					.setContentText(getResources().getString(R.string.recorder_service_is_running))
					.setTicker(getResources().getString(R.string.ready_to_record))
					.addAction(R.drawable.ic_fiber_manual_record_black_24dp, getResources().getString(R.string.start_recording), startPendingIntent);
			} else {
				builder.setSmallIcon(R.drawable.ic_mic_black_24dp)
					.setContentTitle(getResources().getString(R.string.notification_title_player))
					.setContentText(getResources().getString(R.string.recording_in_progress))
					.setTicker(getResources().getString(R.string.recording_taking_place));
				// Pause is offered only for the AudioRecord path, since MediaRecorder formats are
				// stopped rather than paused.
				if (audioRecordMode && isWavSupported(getApplicationContext()))
					builder.addAction(R.drawable.ic_pause_black_24dp, getResources().getString(R.string.pause_recording), pausePendingIntent);
			}
			notification = builder.build();
		}
		else {
			//noinspection deprecation
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder
				.setContentIntent(contentPendingIntent)
				.setAutoCancel(false)
				.setPriority(1)
				.setWhen(0)
				.addAction(R.drawable.ic_clear_black_24dp, getResources().getString(R.string.exit_recorder), stopPendingIntent);

			if (!recording) {
				builder.setSmallIcon(R.drawable.ic_mic_none_black_24dp)
					.setContentTitle(getResources().getString(R.string.notification_title_player))
					.setContentText(getResources().getString(R.string.recorder_service_is_running))
					.setTicker(getResources().getString(R.string.ready_to_record))
					.addAction(R.drawable.ic_fiber_manual_record_black_24dp, getResources().getString(R.string.start_recording), startPendingIntent);
			} else {
				builder.setSmallIcon(R.drawable.ic_mic_black_24dp)
					.setContentTitle(getResources().getString(R.string.notification_title_player))
					.setContentText(getResources().getString(R.string.recording_in_progress))
					.setTicker(getResources().getString(R.string.recording_taking_place));
				if (audioRecordMode && isWavSupported(getApplicationContext()))
					builder.addAction(R.drawable.ic_pause_black_24dp, getResources().getString(R.string.pause_recording), pausePendingIntent);
			}
			notification = builder.build();
		}


		// Assignment replaces every other flag with FLAG_ONGOING_EVENT, so the user cannot swipe
		// the notification away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(1, notification);

	}

	/**
	 * Called with true, it resets the counter to 0. Called with false by the tick timer, it sends
	 * the count and increments it while recording, and cancels the tick timer once recording has
	 * ended.
	 */
	private void updateTick(boolean resetAll) {
		if (resetAll)
			elapsedTicks = 0;
		else {
			if (recording) {
				sendElapsedTime(elapsedTicks);
				elapsedTicks++;
			} else
				tickTimer.cancel();
		}
	}

	/**
	 * For the AudioRecord path, it clears recording and stops without releasing, so the writer
	 * loop closes the file and a later start can restart the same AudioRecord in append mode. For
	 * MediaRecorder formats it stops the recording instead and may show a warning.
	 */
	private void pauseRecording() {
		if (audioRecordMode | mp3Mode) {
			recording = false;
			paused = true;
			// The AudioRecord is stopped but not released, because a resume calls startRecording
			// on this same object.
			if (audioRecord != null)
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					sendClientStatus();
					paused = false;
					updateNotification();
				}

			Log.e("RecorderServiceTag", "Paused");

			if (tickTimer != null)
				tickTimer.cancel();
			if (writeTimer != null)
				writeTimer.cancel();
			if (wakeLock.isHeld())
				wakeLock.release();
			unregisterScreenReceiver();
			sendZeroAmplitude();
			if (notificationEnabled)
				updateNotification();
		} else {
			// MediaRecorder output cannot be appended to, so a pause request ends the recording.
			// The start_recording_anew_warning toast is shown only when WAV or MP3 is supported on
			// this device.
			stopRecording3();
			if (isWavSupported(getApplicationContext()) || isMp3Supported(getApplicationContext())) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast toast = Toast.makeText(RecorderService.this, getResources().getString(R.string.start_recording_anew_warning), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, dpToPx(70));
						toast.show();
					}
				});
			}
		}

	}


}
