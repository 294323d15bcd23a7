/*
 * Runs a foreground Android service that records a phone call from the microphone with
 * MediaRecorder and can stop it when the phone goes idle. onCreate turns preferences into static
 * encoder, bit-rate, sample-rate, channel and WAV settings. Each onStartCommand stops a recording
 * still flagged, builds a file name from the intent extras and a timestamp, and starts the
 * recorder on a background thread; a 25 ms timer then streams amplitudes to a client Messenger.
 * stopRecording2 releases the recorder, exports the file and stores a stopped state in private
 * preferences. The recording flag and the recorderBusy and stopBusy guards coordinate the main
 * thread, the record thread and the timer.
 */
package recorder.callrecording;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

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

import callidentifier.record.voice.R;
import recorder.MainActivity;
import recorder.Util.EventLogger;
import recorder.shared.MediaScanListener;
import recorder.shared.RecorderService;
import recorder.shared.StorageHelper;
import recorder.scopedStorage.StorageUtils;

/**
 * Most settings are static, so values set through the static setters persist across service
 * instances in the same process and are shared by all of them.
 */
@SuppressWarnings("deprecation")
public class CallRecorderService extends Service {
    static final String TAG = "CallRecorderService";
    Messenger clientMessenger;
    Boolean startedFlag = Boolean.FALSE, stoppedFlag = Boolean.FALSE, failedFlag = Boolean.FALSE;
    private boolean fromCdo = false;
    /**
     * Holds a MediaRecorder.AudioEncoder value; onStartCommand picks the file extension from it.
     */
    private static int encoderFormat = MediaRecorder.AudioEncoder.AMR_NB;
    /**
     * Container chosen together with encoderFormat by setEncoder; it stays 0, the platform's
     * DEFAULT format, until a recognised encoder index arrives.
     */
    private static int outputFormat;
    /**
     * AAC bit rate in bits per second; startMediaRecorder applies it only when the encoder is AAC.
     */
    private static int bitRate;
    private static int mp3BitRate = 96;
    /**
     * Preference value divided by 10, so the default preference of 10 gives 1.0.
     */
    static float micGain = 1.0f;
    private static final int UNKNOWN_STATE = -1;
    private int lastState = UNKNOWN_STATE;
    private AudioManager audioManager = null;
    private PhoneStateReceiver phoneReceiver;
    /**
     * Used for the WAV header; startMediaRecorder ignores it and picks 44100 or 8000 Hz itself.
     */
    private static int sampleRate = 16000;
    private static int wavBitDepth = 16;
    private int pendingCount = 0;
    private static int wavChannels = 2;
    private static int channelCount = 1;
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private AudioRecord audioRecord = null;
    /**
     * Empty means no usable directory, and onStartCommand then skips starting a recording.
     */
    private static String saveDirectory = "";
    private Thread recordThread = null;
    private Handler handler;
    final Messenger serviceMessenger;
    File recordFile = null;
    private MediaRecorder mediaRecorder;
    private SharedPreferences preferences;
    private static boolean useAudioRecord;
    private String phoneNumber;
    private String contactName;
    private static boolean initialized;
    private DateFormat dateFormat;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * recording is cleared by stops and failed starts, and is checked by the record thread, the
     * amplitude timer and the phone receiver.
     */
    private static boolean backupPending,recording;
    private boolean loaded = false;
    File outputFile;
    Timer recordingTimer;
    /**
     * A cancelled Timer cannot schedule again, so the record thread swaps in a new one for each
     * recording.
     */
    private Timer amplitudeTimer = new Timer();
    private BroadcastReceiver screenReceiver = null;
    private boolean wavPending = false;
    ExecutorService recordExecutor = Executors.newFixedThreadPool(2);
    /**
     * recorderBusy is true while startMediaRecorder sets up, and stopRecording2 does nothing then;
     * stopBusy is true during a stop. onStartCommand starts nothing while either is set.
     */
    private boolean recorderBusy = false, stopBusy = false;
    public static boolean mediaScanEnabled;
    /**
     * Path of the current recording, which stopRecording2 uses for export, header patching and
     * scanning.
     */
    private String fileName = "";
    private Thread stopThread = null;
    private int tempFileCounter = 0;
    /**
     * Holds the same path as fileName; stopAndBackup falls back to it when CURRENT_PATH is absent
     * from the private preferences.
     */
    private String defaultPath = "";
    /**
     * Replaced in onCreate before the private preferences are opened, so those preferences use the
     * onCreate value.
     */
    private static String prefsName = "hr.dortera.android.free;";

    /**
     * Registers a receiver that only logs screen on and off. Any earlier receiver is unregistered
     * first, so repeated starts do not stack registrations. It is registered on the application
     * context, which is also the context unregisterScreenReceiver uses.
     */
    private void registerScreenReceiver() {
        if (screenReceiver != null) {
            unregisterScreenReceiver();
        }
        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.d(TAG, "screen OFF");
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    Log.d(TAG, "screen ON");

                }
            }
        };
        getApplicationContext().registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * Below API 26 nothing happens and the service is not put in the foreground. Tapping the
     * notification opens MainActivity. FLAG_MUTABLE is passed because API 31 and later require a
     * mutability flag on pending intents. Notification id 1 is reused, so calls from onCreate and
     * onStartCommand update one notification rather than adding another.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 99, intent, PendingIntent.FLAG_MUTABLE);
            EventLogger.createNotificationChannel("Player service", 3, this);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "PLAYER_SERVICE_CHANNEL_ID")
                    .setContentText(getResources().getString(R.string.recorderrecording))
                    .setColor(ContextCompat.getColor(this, com.applovin.sdk.R.color.primary_material_light))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(getApplicationContext().getApplicationInfo().icon).setAutoCancel(false).setChannelId("PLAYER_SERVICE_CHANNEL_ID");
            Notification notification = mBuilder.build();
            startForeground(1, notification);
        }
    }

    /**
     * Ends the current recording, then tears down the timers and the screen receiver and stores
     * the stopped state. Each caller runs on the main thread: the message handler, onStartCommand,
     * onDestroy, the phone receiver and the handler post from startMediaRecorder.
     */
    private void stopRecording2() {
        Log.d(TAG, "stopRecording()");
        // While startMediaRecorder is still setting up, the whole stop is skipped. If recording is
        // cleared during that time, startMediaRecorder posts this method again once it finishes.
        if (!recorderBusy) {
            stopBusy = true;
            recording=false;
            // The AudioRecord branch runs for raw WAV capture or a pending backup. Every other
            // recording goes through the MediaRecorder branch below.
            if (useAudioRecord | backupPending) {
                try {
                    if (audioRecord != null) {
                        audioRecord.stop();
                        Log.d(TAG, "Recording stopped1");
                        audioRecord.release();
                        Log.d(TAG, "recorder released");
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "filename: " + fileName);
                if (useAudioRecord) {
                    // Patching the WAV header reads and writes the file, so it runs on its own
                    // thread. useAudioRecord is cleared only after the header is written; an
                    // IOException leaves it set.
                    stopThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                writeWavHeader(fileName);
                                if (mediaScanEnabled) {
                                    MediaScanListener p = new MediaScanListener(fileName);
                                    MediaScannerConnection con = new MediaScannerConnection(
                                            CallRecorderService.this, p);
                                    p.setScanner(con);
                                    con.connect();
                                }
                                useAudioRecord = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    stopThread.start();
                } else {
                    // A pending backup is scanned without checking mediaScanEnabled. backupPending
                    // is then cleared, so the next stop takes the MediaRecorder branch unless
                    // useAudioRecord is set.
                    MediaScanListener p = new MediaScanListener(fileName);
                    MediaScannerConnection con = new MediaScannerConnection(
                            CallRecorderService.this, p);
                    p.setScanner(con);
                    con.connect();
                    backupPending = false;
                }
            } else {
                try {
                    if (mediaRecorder != null) {
                        // stop throws a RuntimeException when no audio has been captured yet.
                        // Release, clearing the field and export sit in finally, so they still
                        // run, and the catch blocks below then log the exception.
                        try {
                            mediaRecorder.stop();
                        } finally {
                            mediaRecorder.release();
                            mediaRecorder = null;
                            // into Music/<app> in MediaStore, where the recordings list reads
                            StorageUtils.Companion.exportRecordFile(this, new File(fileName));
                        }
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "recording stoppe1.1");
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    Log.e(TAG, "recording stopped1.2");
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    Log.e(TAG, "recording stopped1.3");
                    e.printStackTrace();
                }
            }
            // The teardown runs after either branch, so no amplitude messages follow the stop.
            if (recordingTimer != null) {
                recordingTimer.cancel();
            }
            amplitudeTimer.cancel();
            unregisterScreenReceiver();
            prefsEditor.putInt("STATE_STRING", -4); // stopped
            // commit writes synchronously, so the stopped state is stored before stopBusy is
            // cleared.
            prefsEditor.commit();
            Log.e(TAG, "recording stopped2");
            stopBusy = false;
        }
    }

    /**
     * A NullPointerException is caught inside and only logged. The outer catch takes the
     * IllegalArgumentException that the platform throws for a receiver it no longer has
     * registered, and clears the field. A successful unregister leaves screenReceiver set, so the
     * next registerScreenReceiver call lands in that outer catch.
     */
    private void unregisterScreenReceiver() {
        try {
            try {
                getApplicationContext().unregisterReceiver(screenReceiver);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            screenReceiver = null;
        }
    }

    /**
     * Runs on the amplitude timer's thread every 25 ms. getMaxAmplitude returns the peak since its
     * previous call, so each message carries the peak of about the last 25 ms. The value goes in
     * arg1 of message code -8. A zero reading or a missing client sends nothing. A recorder
     * released or nulled by a concurrent stop throws NullPointerException or
     * IllegalStateException; these are logged and the tick is dropped.
     */
    private void sendAmplitude() {
        if (recording) {
            try {
                int amplitude = 0;
                amplitude = mediaRecorder.getMaxAmplitude();
                if ((amplitude > 0 ? true : false) & (clientMessenger != null ? true : false)) {
                    try {
                        clientMessenger.send(Message.obtain(null, -8, amplitude, 0));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                Log.d(TAG, "recording exception 3");
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.d(TAG, "recording exception 4");
                e.printStackTrace();
            } catch (RuntimeException e) {
                Log.d(TAG, "recording exception 5");
                e.printStackTrace();
            }
        }
    }

    /**
     * Only 1 and 2 are accepted; any other value leaves both fields unchanged. channelCount goes
     * to MediaRecorder.setAudioChannels, and channelConfig holds the matching AudioRecord input
     * mask.
     */
    public static void setChannelCount(int i) {
        switch (i) {
            case 1:
                channelCount = i;
                channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                channelCount = i;
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
        }
    }

    /**
     * Maps an encoding-format preference index to an encoder and a container. -1 gives AMR_NB in
     * 3GPP, and 0, 1 and 2 all give AAC in MPEG-4. Other indices keep the previous pair.
     */
    public static void setEncoder(int i, Context context) {

        switch (i) {
            case -1:
                Log.d(TAG, "SetEncoder: -1");
                encoderFormat = MediaRecorder.AudioEncoder.AMR_NB;
                outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
                break;
            case 0:
                Log.d(TAG, "SetEncoder: 0");
                encoderFormat = MediaRecorder.AudioEncoder.AAC;
                outputFormat = MediaRecorder.OutputFormat.MPEG_4;
                break;
            case 1:
                encoderFormat = MediaRecorder.AudioEncoder.AAC;
                outputFormat = MediaRecorder.OutputFormat.MPEG_4;
                break;
            case 2:
                encoderFormat = MediaRecorder.AudioEncoder.AAC;
                outputFormat = MediaRecorder.OutputFormat.MPEG_4;
                break;
        }
    }

    /**
     * Maps the AAC quality index -1, 0 and 1 to 24, 48 and 64 kbit/s. Any other index keeps the
     * earlier value, which is 0 before the first valid call.
     */
    public static void setBitRate(int i) {
        switch (i) {
            case -1: {
                bitRate = 24000;
                break;
            }
            case 0: {
                bitRate = 48000;
                break;
            }
            case 1: {
                bitRate = 64000;
                break;
            }
        }
    }

    /**
     * Maps indices -2 through 4 to 64, 96, 128, 160, 192, 256 and 320 kbit/s. Anything else falls
     * back to 96, which is also the -1 value and the initial value.
     */
    public static void setMp3BitRate(int mp3_bitrate) {

        switch (mp3_bitrate) {
            case -2:
                mp3BitRate = 64;
                break;
            case -1:
                mp3BitRate = 96;
                break;
            case 0:
                mp3BitRate = 128;
                break;
            case 1:
                mp3BitRate = 160;
                break;
            case 2:
                mp3BitRate = 192;
                break;
            case 3:
                mp3BitRate = 256;
                break;
            case 4:
                mp3BitRate = 320;
                break;

            default:
                mp3BitRate = 96;
                break;

        }
    }

    /**
     * Stores a tenth of the preference value, so 15 becomes 1.5 and the default 10 becomes 1.0.
     */
    public static void setMicGain(float gainValue) {
        micGain = gainValue / 10;
    }

    /**
     * Takes a rate in hertz as is; onCreate maps the preference index to hertz before calling
     * this.
     */
    public static void setSampleRate(int sampRate) {
        sampleRate = sampRate;
    }

    /**
     * Only 8 selects 8-bit depth; 16 and every other value select 16. wavChannels is 2 in each
     * branch.
     */
    public static void setWavBitDepth(int wavBitD) {
        switch (wavBitD) {
            case 16:
                wavChannels = 2;
                wavBitDepth = 16;

                break;
            case 8:
                wavChannels = 2;
                wavBitDepth = 8;

                break;

            default:
                wavChannels = 2;
                wavBitDepth = 16;
                break;

        }
    }

    /**
     * Patches the two size fields of a WAV file whose 44-byte header and samples are already on
     * disk, so players see the final length. The full header is built in memory, but only bytes 4
     * to 7 and 40 to 43 are written back; every other header byte stays as the file already has
     * it. Both file handles are closed in finally, even when a write fails.
     */
    private void writeWavHeader(String fileName) throws IOException {
        Log.d(TAG, "WriteWaveFileHeader()   dir  = " + fileName);
        File f = new File(fileName);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        RandomAccessFile raf2 = null;
        try {
            raf2 = new RandomAccessFile(f, "rw");
            raf2.getChannel().size();
            byte header[] = new byte[44];
            header[0] = 'R';
            header[1] = 'I';
            header[2] = 'F';
            header[3] = 'F';
            // The RIFF size is the current file length minus 8, stored little-endian, low byte first.
            // A 100,044-byte file gives 100,036 (0x186C4), written as C4 86 01 00.
            header[4] = (byte) ((raf.getChannel().size() - 8) & 0xff);
            header[5] = (byte) ((raf.getChannel().size() - 8 >> 8) & 0xff);
            header[6] = (byte) ((raf.getChannel().size() - 8 >> 16) & 0xff);
            header[7] = (byte) ((raf.getChannel().size() - 8 >> 24) & 0xff);
            header[8] = 'W';
            header[9] = 'A';
            header[10] = 'V';
            header[11] = 'E';
            header[12] = 'f';
            header[13] = 'm';
            header[14] = 't';
            header[15] = ' ';
            header[16] = (byte) 16;
            header[17] = (byte) 0;
            header[18] = (byte) 0;
            header[19] = (byte) 0;
            header[20] = (byte) 1;
            header[21] = (byte) 0;
            header[22] = (byte) 1;
            header[23] = (byte) 0;
            // Sample rate as a 32-bit little-endian value; 16000 (0x3E80) gives 80 3E 00 00.
            header[24] = (byte) (sampleRate & 0xff);
            header[25] = (byte) (sampleRate >> 8 & 0xff);
            header[26] = (byte) (sampleRate >> 16 & 0xff);
            header[27] = (byte) (sampleRate >> 24 & 0xff);
            // Byte rate is taken as sampleRate times 2, so 16000 Hz gives 32000.
            header[28] = (byte) (sampleRate * 2 & 0xff);
            header[29] = (byte) (sampleRate * 2 >> 8 & 0xff);
            header[30] = (byte) (sampleRate * 2 >> 16 & 0xff);
            header[31] = (byte) (sampleRate * 2 >> 24 & 0xff);
            header[32] = (byte) 4;
            header[33] = (byte) 0;
            header[34] = (byte) wavBitDepth;
            header[35] = (byte) 0;
            header[36] = (byte) 'd';
            header[37] = (byte) 'a';
            header[38] = (byte) 't';
            header[39] = (byte) 'a';
            // The data size is the file length as read here minus the 44 header bytes.
            header[40] = (byte) ((raf2.getChannel().size() - 44) & 0xff);
            header[41] = (byte) ((raf2.getChannel().size() - 44 >> 8) & 0xff);
            header[42] = (byte) ((raf2.getChannel().size() - 44 >> 16) & 0xff);
            header[43] = (byte) ((raf2.getChannel().size() - 44 >> 24) & 0xff);
            // Only the two size fields are written, at offsets 4 and 40, through raf; raf2 is only
            // read for the length.
            raf.seek(4);
            raf.write(header, 4, 4);
            raf.seek(40);
            raf.write(header, 40, 4);
        } finally {
            if (raf2 != null) {
                raf2.close();
            }
            raf.close();
        }
    }

    /**
     * Used by onDestroy to close a recording that is still running. It marks the state stopped,
     * halts the timers and any AudioRecord, and returns the path that onDestroy stores as
     * BACKUP_FILE_NAME. The path comes from CURRENT_PATH, or else from defaultPath, the file
     * onStartCommand last chose. A WAV file also gets its size fields patched and, when enabled, a
     * media scan; other files are returned untouched.
     */
    private String stopAndBackup() {
        prefsEditor.putInt("STATE_STRING", -4); // stopped
        prefsEditor.commit();
        String filePath = prefs.getString("CURRENT_PATH", defaultPath);
        recording=false;
        useAudioRecord = false;
        unregisterScreenReceiver();
        amplitudeTimer.cancel();
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        if (amplitudeTimer != null) {
            amplitudeTimer.cancel();
        }
        // If stop throws IllegalStateException, release is skipped and the field is set to null.
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                Log.d(TAG, "Recording stopped");
                audioRecord.release();
                Log.d(TAG, "recorder released");
            } catch (IllegalStateException e) {
                audioRecord = null;
            }
        }
        File file = new File(filePath);
        String name = "";
        // A missing file leaves name empty, so the WAV step below is skipped.
        if (file.exists()) {
            name = file.getName();
        }
        // Keeps the last four characters, so a file named call.wav yields .wav.
        if (name.length() >= 4) {
            name = name.substring(name.length() - 4);
            name.toLowerCase();
        }
        if (name.equals(".wav")) {
            try {

                // Opening in append mode and closing at once writes no bytes. A path that cannot
                // be opened raises FileNotFoundException, which is logged before the header step
                // runs anyway.
                FileOutputStream out = new FileOutputStream(filePath, true);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                writeWavHeader(filePath);
                Log.d(TAG, "backup file: " + filePath);
                if (mediaScanEnabled) {
                    MediaScanListener p = new MediaScanListener(filePath);
                    MediaScannerConnection con = new MediaScannerConnection(
                            CallRecorderService.this, p);
                    p.setScanner(con);
                    con.connect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Handles client messages by code. -1 stores msg.replyTo as the client that receives amplitude
     * (-8) and failure (-990) messages, and -2 forgets it. -4 stops the recording, -100 stops the
     * service, and -6 is accepted and ignored. Other codes go to Handler's default handling.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -100:
                    CallRecorderService.this.stopSelf();
                    break;
                case -6:
                    break;
                case -4:
                    stopRecording2();
                    break;
                case -2:
                    clientMessenger = null;
                    break;
                case -1:
                    clientMessenger = msg.replyTo;
                    break;


                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    /**
     * Handler() binds to the looper of the constructing thread; services are constructed on the
     * main thread, so these messages run there.
     */
    public CallRecorderService() {
        serviceMessenger = new Messenger(new MessageHandler());
    }

    /**
     * Goes to the foreground first, then turns the default preferences into the static recorder
     * settings and opens the private preferences that later hold the state, the paths and the
     * temp-file counter.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate() {

        startForegroundNotification();
        Log.d(TAG, "onCreate()");
        prefsName = "callidentifier.record.voice;";
        handler = new Handler();
        dateFormat = new SimpleDateFormat(
                "MMM-dd-yyyy_HH-mm-ss",
                getResources().getConfiguration().locale);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The default index depends on the support checks: 1 when the WAV check passes, otherwise
        // 2 when the MP3 check passes, otherwise 0. A stored value always takes precedence, and a
        // non-numeric one makes Integer.valueOf throw NumberFormatException.
        int encodingFormat = RecorderService.isWavSupported(getApplicationContext()) ? Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_encoding_format_key), "1")) : RecorderService.isMp3Supported(getApplicationContext()) ? Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_encoding_format_key), "2")) :Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_encoding_format_key), "0"));
        int acc_settings = Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_acc_settings_key), "0"));
        int mic_gain = preferences.getInt(getResources().getString(R.string.pref_mic_gain_key), 10);
        int mp3_bitrate = Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_mp3_bit_rate_key), "-1"));
        Log.d(TAG, "onCreate()   encodingFormat=" + encodingFormat + ",     acc_settings=" + acc_settings + ",    mic_gain=" + mic_gain + ",    mp3_bitrate=" + mp3_bitrate);
        setMp3BitRate(mp3_bitrate);
        setMicGain(mic_gain);
        setEncoder(encodingFormat, getApplicationContext());
        setBitRate(acc_settings);
        int sampRate = Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_sampling_key), "0"));
        boolean pcm = preferences.getBoolean(getResources().getString(R.string.pref_pcm_key), true);
        boolean stereo = preferences.getBoolean(getResources().getString(R.string.pref_stereo_key), false);
        Log.d(TAG, "onCreate()   sampleRate=" + sampRate + ",    pcm=" + pcm + ",    stereo=" + stereo);
        // Maps the preference index to hertz: -1 gives 8000, and 0 through 4 give 16000, 22050,
        // 32000, 44100 and 48000. Anything else gives 16000; for example, "3" becomes 44100.
        switch (sampRate) {
            case -1:
                setSampleRate(8000);
                break;
            case 0:
                setSampleRate(16000);
                break;
            case 1:
                setSampleRate(22050);
                break;
            case 2:
                setSampleRate(32000);
                break;
            case 3:
                setSampleRate(44100);
                break;
            case 4:
                setSampleRate(48000);
                break;
            default:
                setSampleRate(16000);
                break;
        }
        // The pcm preference selects 16-bit WAV samples; otherwise 8-bit is used.
        if (pcm) {
            setWavBitDepth(16);
        } else {
            setWavBitDepth(8);
        }
        if (stereo) {
            setChannelCount(2);
        } else {
            setChannelCount(1);
        }

        initialized = true;
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Restores the counter that onDestroy saves under CounterBackup.
        tempFileCounter = prefs.getInt("CounterBackup", 0);
        StorageHelper sh = new StorageHelper();
        // If storage is not readable, saveDirectory keeps its earlier static value. An empty value
        // later stops onStartCommand from starting a recording. As in RecorderService, the call is
        // recorded into the app's cache and exported to MediaStore when it stops.
        if (sh.isStorageReadable()) {
            saveDirectory = getExternalCacheDir().getAbsolutePath();
        }

        Log.d(TAG, "onCreate()    statusPref=" + prefs
                + ",    tempFileCounter=" + tempFileCounter + ",    dir = "
                + saveDirectory);
    }

    /**
     * Saves the temp-file counter. When a recording is still flagged, it stops the recording and
     * stores FC_STRING 1 and the backup path, so the file can be found after the service is gone.
     * A fresh editor is taken because prefsEditor is otherwise created only in onStartCommand. The
     * phone receiver registered there is removed before super runs.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        prefsEditor = prefs.edit();
        prefsEditor.putInt("CounterBackup", tempFileCounter);
        if (recording) {
            stopRecording2();
            // stopRecording2 may have been skipped while startMediaRecorder was busy.
            // stopAndBackup clears recording either way, which lets startMediaRecorder stop the
            // recorder once it finishes.
            String filePath = stopAndBackup();
            prefsEditor.putInt("FC_STRING", 1);
            prefsEditor.putString("BACKUP_FILE_NAME", filePath);
        }
        // Commits what is still pending on the editor: the counter when nothing was recording, or
        // else the two backup entries added after stopAndBackup's own commit.
        prefsEditor.commit();
        getSharedPreferences("cdoCallRecordFeature", MODE_PRIVATE).edit().putBoolean("isCallLoadingDisabledInHostingApp", true).commit();
        unregisterReceiver(phoneReceiver);
        super.onDestroy();
    }

    /**
     * Starts a new recording for each start request; the extras fromCdo, phoneNumber and name
     * describe the call. stopRecording2 is called first for a recording that is still flagged.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        startForegroundNotification();
        Log.d(TAG, "onStartCommand()");

        prefsEditor = prefs.edit();
        if (recording) {
            stopRecording2();
        }
        int state = prefs.getInt("STATE_STRING", 0);
        // A stored state of -3 is reset to 0 when nothing is recording; other states are left as
        // they are.
        if ((state ==  -3 ? true : false) & (!recording)) {
            prefsEditor.putInt("STATE_STRING", 0);
            prefsEditor.commit();
        }
        fromCdo = intent.getBooleanExtra("fromCdo", false);

        phoneNumber = intent.getStringExtra("phoneNumber");
        contactName = intent.getStringExtra("name");
        // Reads the encoding index again, here with a default of 1, whereas onCreate's default
        // follows the support checks. A stored value gives the same result in both places.
        int encoderFomat = Integer.valueOf(preferences.getString(getResources().getString(R.string.pref_encoding_format_key), "1"));
        setEncoder(encoderFomat, getApplicationContext());

        // The name part is the phone number, plus an underscore and the contact name when one was
        // given. A missing phoneNumber extra is appended by StringBuilder as the text null. For
        // number 12345 with no name and AAC, the file is 12345_ followed by the
        // MMM-dd-yyyy_HH-mm-ss stamp and .mp4.
        String nameString = toFileNamePart(new StringBuilder().append(phoneNumber).append(TextUtils.isEmpty(contactName) ? "" : "_"+contactName)
                    .toString());
        // 1 and 3 are the platform values of AMR_NB and AAC, which give .3gp and .mp4.
        if (encoderFormat == 1) {
            recordFile = new File(saveDirectory, nameString + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".3gp");
        }
        if (encoderFormat == 3) {
            recordFile = new File(saveDirectory, nameString + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".mp4");
        }
        if (encoderFormat == -1001) {
            recordFile = new File(saveDirectory, nameString + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".mp3");

        }
        if (encoderFormat == -1000) {
            recordFile = new File(saveDirectory, nameString + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".wav");

        }

        outputFile = recordFile;
        Environment.getExternalStorageDirectory().getAbsolutePath();
        defaultPath = fileName = recordFile.getPath();
        Log.d(TAG, "onStartCommand()   state=" + state + ",   isRecording=" + recording
                + ",    fileNameSaved=" + fileName + ",   recorderIsBusy="
                + recorderBusy + ",    recorderStopBusy=" + stopBusy);
        // A recording starts only when a save directory exists and neither startMediaRecorder nor
        // stopRecording2 is in progress. Otherwise the request only refreshes the flag and the
        // phone receiver below.
        if (!saveDirectory.equals("")) {
            if ((recorderBusy | stopBusy) == false) {
                Log.d(TAG, "startRecording #1");
                recordingTimer = new Timer();
                registerScreenReceiver();
                try {
                    // recording is set before the thread starts, so a stop or a phone-idle event
                    // that arrives during setup already sees it.
                    recording=true;
                    recordThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "startRecording #2");
                            Log.d(TAG, "startRecording #4");
                            startMediaRecorder(recordFile);
                            // recording is false here when startMediaRecorder failed and called
                            // resetRecordingState, or when a stop arrived during setup. In both
                            // cases no amplitude timer is started.
                            if (!recording) {
                                return;
                            }
                            amplitudeTimer.cancel();
                            // The previous timer was cancelled by a stop and cannot schedule
                            // again, so it is replaced; sendAmplitude then runs every 25 ms,
                            // starting at once.
                            amplitudeTimer = new Timer();
                            amplitudeTimer.purge();
                            amplitudeTimer.scheduleAtFixedRate(new TimerTask() {

                                @Override
                                public void run() {
                                    sendAmplitude();
                                }

                            }, 0, 25);
                        }
                    }, "AudioRecorder Thread");
                    recordThread.start();
                } catch (NullPointerException e) {
                    Log.d(TAG, "recording exception 1");
                    if (clientMessenger != null) {
                        try {
                            clientMessenger.send(Message.obtain(null, -990, 0, 0)
                            );
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                    }
                    Log.d(TAG, "startRecording #5");

                } catch (IllegalStateException e) {
                    Log.d(TAG, "recording exception 2");
                    if (clientMessenger != null) {
                        try {
                            clientMessenger.send(Message.obtain(null, -990, 0, 0)
                            );
                        } catch (RemoteException e2) {
                            e2.printStackTrace();
                        }
                    }
                    Log.d(TAG, "startRecording #6");
                }
            }
        } else {
            Log.d(TAG, "startRecording #7");

        }
        // Sets the hosting-app flag to false while the service is active; onDestroy, onTaskRemoved
        // and each phone-idle event set it back to true.
        getSharedPreferences("cdoCallRecordFeature", MODE_PRIVATE).edit().putBoolean("isCallLoadingDisabledInHostingApp", false).commit();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        // Replacing the receiver on each start keeps a single registration, which onDestroy
        // removes.
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
        }
        phoneReceiver = new PhoneStateReceiver();
        registerReceiver(phoneReceiver, filter);

        // After the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the hosting-app flag goes back to true, the same value
        // onDestroy writes.
        Log.d(TAG, "onTaskRemoved");
        getSharedPreferences("cdoCallRecordFeature", MODE_PRIVATE).edit().putBoolean("isCallLoadingDisabledInHostingApp", true).commit();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Replaces the path separator, a forward slash and NUL with underscores, so caller text cannot
     * add path levels; "a/b" becomes "a_b".
     */
    private static String toFileNamePart(String name) {
        return name.replace(File.separatorChar, '_').replace('/', '_').replace('\0', '_');
    }

    /**
     * Called from startMediaRecorder on each failed start. Clearing recording makes the record
     * thread return before starting its amplitude timer, and the stored state reads stopped. It
     * relies on prefsEditor having been created by onStartCommand.
     */
    public void resetRecordingState() {

        recording = false;
        prefsEditor.putInt("STATE_STRING", -4); // stopped
        prefsEditor.commit();
    }

    /**
     * Runs on the record thread and configures and starts a MediaRecorder writing to path. On
     * failure, the client gets -990 with arg1 1 for an IOException from prepare or start, and 0
     * otherwise. recorderBusy covers the whole setup, so stopRecording2 cannot tear down a
     * half-built recorder.
     */
    private void startMediaRecorder(File path) {
        Log.d(TAG, "mediaRecorder()    path = " + path);
        recorderBusy=true;
        // A recorder left from an earlier start is released before a new one replaces the field.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        boolean success = false;
        boolean ioFailure = false;
        mediaRecorder = new MediaRecorder();
        // The platform requires the source, then the output format, then the encoder, and the
        // output file before prepare; reordering these calls makes them throw.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(outputFormat);
        try {
            // An encoder the device rejects falls back to AMR_NB.
            mediaRecorder.setAudioEncoder(encoderFormat);
        } catch (Exception e) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }

        Log.d(TAG, "path = " + path);
        mediaRecorder.setOutputFile(path.getPath());
        // AAC is captured at 44100 Hz and any other encoder at 8000 Hz; the sampleRate preference
        // plays no part.
        if(encoderFormat == MediaRecorder.AudioEncoder.AAC)
        {
            mediaRecorder.setAudioSamplingRate(44100);
        } else
        {
            mediaRecorder.setAudioSamplingRate(8000);
        }
        mediaRecorder.setAudioChannels(channelCount);
        if (encoderFormat == MediaRecorder.AudioEncoder.AAC) {
            mediaRecorder.setAudioEncodingBitRate(bitRate);
        }
        try {
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                success = true;

            } catch (IllegalStateException e) {
                e.printStackTrace();
                resetRecordingState();
            } catch (IOException e) {
                resetRecordingState();
                ioFailure = true;
            } catch (Exception e)
            {
                // retry once with AAC in an MPEG-4 container
                try {
                    // reset returns the recorder to idle and drops the earlier rate, channel and
                    // bit-rate settings, so the retry uses the platform defaults for them.
                    mediaRecorder.reset();
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setOutputFile(path.getPath());
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    success = true;
                } catch (Exception f)
                {
                    resetRecordingState();
                }
            }
        } catch (Throwable t) {
            recorderBusy = false;
            throw t;
        }

        if (!success) {
            if (clientMessenger != null) {
                try {
                    clientMessenger.send(Message.obtain(null, -990, ioFailure ? 1 : 0, 0));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
        recorderBusy=false;
        // A stop that arrived while recorderBusy was set was skipped, but recording was cleared.
        // The recorder that has just started is then stopped through the main-thread handler.
        if (success && !recording) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecording2();
                }
            });
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(getClass().getName(), "UNBIND");
        return true;
    }

    /**
     * Returns no binder, so a binding client receives no interface.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Registered by onStartCommand for phone-state and outgoing-call broadcasts. It keeps the
     * ringing and outgoing numbers in its own fields and, when the phone goes idle, can end the
     * recording.
     */
    public class PhoneStateReceiver extends BroadcastReceiver {
        Bundle extras;
        String state, outgoingNumber, incomingNumber;
        public boolean outgoingStarted = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                extras = intent.getExtras();
                if (extras != null) {
                    state = extras.getString(TelephonyManager.EXTRA_STATE);
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        incomingNumber = extras
                                .getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        Log.d(TAG, "Phone State RINGING");
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        Log.d(TAG, "Phone State OFFHOOK");
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        // Only a recording started with the fromCdo extra is stopped at idle; any
                        // other recording keeps running after the call ends. Stopping also stores
                        // wasLastCallRecorded in the cdoCallRecordFeature preferences.
                        if (recording) {
                            Log.d(TAG, "stop recording");
                            SharedPreferences pref = getSharedPreferences("cdoCallRecordFeature", MODE_PRIVATE);
                            if (fromCdo) {
                                Log.d(TAG, "setting wasRecorded to true");
                                pref.edit().putBoolean("wasLastCallRecorded", true).commit();
                                fromCdo = false;
                                stopRecording2();
                                // Clearing recording matters when stopRecording2 was skipped
                                // because startMediaRecorder was busy; startMediaRecorder then
                                // sees the cleared flag and posts the stop.
                                recording=false;
                            }
                        }
                        Log.d(TAG, "Phone State IDLE");
                        // Each idle event sets the hosting-app flag to true, whether or not a
                        // recording was stopped.
                        getSharedPreferences("cdoCallRecordFeature", MODE_PRIVATE).edit().putBoolean("isCallLoadingDisabledInHostingApp", true).commit();
                    }
                }
            } else if (intent.getAction().equals(
                    "android.intent.action.NEW_OUTGOING_CALL")) {
                extras = intent.getExtras();
                if (extras != null) {
                    // The number is read from Intent.EXTRA_PHONE_NUMBER of the outgoing-call
                    // broadcast.
                    outgoingNumber = intent
                            .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                }
            }
        }
    }

}
