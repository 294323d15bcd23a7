/*
 * Plays back one stored recording at a time in a bound service and drives its notification
 * controls. A client binds, registers its reply Messenger with message -1, loads a recording by
 * media ID with -17, then starts, pauses, seeks and stops it with further negative message codes.
 * The same start, pause and stop paths also run from notification button intents through
 * onStartCommand, from audio focus changes and from an incoming-call listener. While playing, a
 * background thread estimates the position from wall-clock time, streams it back to the client and
 * detects the end of the track. Static playing and paused flags hold the shared playback state,
 * which updateNotification turns into a playing, paused or stopped notification under id 1.
 */
package recorder.shared;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import callidentifier.record.voice.R;

import java.io.FileDescriptor;
import java.io.IOException;

import recorder.MainActivity;
import recorder.Util.EventLogger;
import recorder.scopedStorage.ScopedStorage;

/**
 * Serves as its own audio focus listener, so requestAudioFocus in startPlayback and every
 * abandonAudioFocus call pass this same object.
 */
public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "share.PlayerService";
    /**
     * Intent actions carried by the notification buttons' PendingIntents; onStartCommand hands
     * each intent to handleNotificationAction, which matches on these same strings.
     */
    private static final String START_REC_STRING = "START_REC_STRING";
    private static final String PAUSE_REC_STRING = "PAUSE_REC_STRING";
    private static final String STOP_REC_STRING = "STOP_REC_STRING";
    private static final String RESUME_ACTIVITY_STRING = "RESUME_ACTIVITY_STRING";
    private static final String PLAYER_SERVICE_CHANNEL_ID = "PLAYER_SERVICE_CHANNEL_ID";
    /**
     * Bundle key under which the -17 message carries the recording's media ID as a decimal string;
     * an empty value unloads the player instead.
     */
    private static final String RESET_PLAY_STRING_PATH = "RESET_PLAY_STRING_PATH";
    /**
     * Preference key where -17 stores the ID of the last loaded recording.
     */
    private static final String LAST_PLAYED_RECORD_ID = "LAST_PLAYED_RECORD_ID";

    /**
     * Its binder is what onBind returns, so client messages land in PlayerServiceHandler on the
     * looper of the thread that constructs the service.
     */
    final Messenger incomingMessenger = new Messenger(new PlayerServiceHandler());
    /**
     * Reply channel set by message -1 and cleared by -2; most outgoing messages are skipped while
     * it is null.
     */
    private Messenger clientMessenger;

    private NotificationManager notificationManager;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    private MediaPlayer mediaPlayer = null;
    /**
     * Progress thread started by startProgressUpdates; the field is only a reference, and clearing
     * it does not stop a running thread, whose loop ends once the player stops playing.
     */
    private Thread playbackThread;
    private AudioManager audioManager;

    /**
     * Milliseconds; volatile because the progress thread writes position while the handler thread
     * reads and resets it, and duration comes from the last prepared recording.
     */
    private volatile int position = 0, duration;
    /**
     * Wall-clock time in milliseconds that corresponds to position 0, so position = now -
     * startTime while playing.
     */
    private volatile double startTime;
    /**
     * Static, so these flags outlive any one service instance and are read by other classes
     * through the static getters; onDestroy resets playing and paused. pausedByFocus is written
     * only through setPausedByFocus and gates whether focus loss pauses playback; created is set
     * in onCreate and never cleared.
     */
    private static boolean playing, paused, pausedByFocus, created;

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Restores full volume on gain and drops to one tenth on a duck request; outright or
        // transient loss pauses only when pausedByFocus is set. The try blocks swallow the
        // NullPointerException raised when no player is loaded.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                    }
                } catch (IllegalStateException | NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss also gives focus back, so a later start must request it again
                // through startPlayback; the client is then sent -23 with arg1 0.
                if (pausedByFocus && playing) {
                    if (mediaPlayer != null) {
                        pausePlayback();
                    }
                    audioManager.abandonAudioFocus(this);
                    notifyClient(0);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Transient loss keeps the focus request, and isPlaying here only means a player
                // exists. When focus returns, the GAIN case only restores volume and does not
                // restart playback.
                if (pausedByFocus) {
                    boolean isPlaying;
                    if (mediaPlayer == null) {
                        isPlaying = false;
                    } else {
                        isPlaying = true;
                    }
                    if (playing && isPlaying) {
                        pausePlayback();
                    }
                    notifyClient(0);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                } catch (IllegalStateException | NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Dispatches client messages by negative what codes: -1 and -2 bind and unbind the reply
     * Messenger, -17 loads or unloads a recording, -15, -16 and -18 start, pause and stop, and -22
     * seeks. Other codes fall through to Handler's default.
     */
    class PlayerServiceHandler extends Handler {
        /**
         * Descriptor opened for the current load; kept so the handler can close it after prepare
         * has run.
         */
        private ParcelFileDescriptor recordingPfd;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Seek to arg1 milliseconds. While playing, moving startTime back makes the
                // progress thread continue from the new point: seeking to 30000 at wall time T
                // sets startTime to T - 30000, so 10 ms later position reads 30010. When not
                // playing, position is set directly and startProgressUpdates anchors startTime on
                // it at the next start.
                case -22:
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(msg.arg1);
                        if (mediaPlayer.isPlaying()) {
                            startTime = System.currentTimeMillis() - msg.arg1;
                        } else {
                            position = msg.arg1;
                        }
                    }
                    break;

                case -18:
                    stopFromService(PlayerService.this);
                    break;

                case -15:
                    startFromService(PlayerService.this);
                    break;

                // Load request: any existing player is released and the flags cleared first, so a
                // new recording always starts from an idle state.
                case -17:
                    playing = false;
                    paused = false;
                    if (mediaPlayer != null) {
                        playbackThread = null;
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    Bundle mBundle = msg.getData();
                    String audioPath = mBundle.getString(RESET_PLAY_STRING_PATH);
                    // Non-empty means a recording to load; the same string is parsed as the media
                    // ID both for the preference and for the descriptor.
                    if (!audioPath.isEmpty()) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // commit writes synchronously, before loading starts.
                        prefs.edit().putLong(LAST_PLAYED_RECORD_ID, Long.parseLong(audioPath)).commit();
                        boolean prepared = false;
                        try {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(openRecordingDescriptor(PlayerService.this, Long.parseLong(audioPath)));
                            // Synchronous prepare on the handler thread; the duration it exposes
                            // feeds both the end check in the progress thread and SEEKERMAX.
                            mediaPlayer.prepare();
                            prepared = true;
                            duration = mediaPlayer.getDuration();

                            Bundle bundle = new Bundle();
                            bundle.putInt("SEEKERMAX", mediaPlayer.getDuration());
                            Message message = Message.obtain(null, -20, 1, 0);
                            message.setData(bundle);
                            // -20 with arg1 1 reports a successful load and carries the duration
                            // under SEEKERMAX; arg1 0 reports failure.
                            clientMessenger.send(message);
                        } catch (NullPointerException | IOException e) {
                            e.printStackTrace();
                            // A failure before prepare finishes, including a null descriptor from
                            // openRecordingDescriptor, discards the half-set-up player and reports
                            // -20 with arg1 0; a failure after prepare keeps the loaded player.
                            if (!prepared) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                try {
                                    if (clientMessenger != null) {
                                        clientMessenger.send(Message.obtain(null, -20, 0, 0));
                                    }
                                } catch (RemoteException re) {
                                    re.printStackTrace();
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // setDataSource(FileDescriptor) leaves closing the descriptor to the
                        // caller and allows it once that call returns, so it is closed here
                        // whether or not loading worked.
                        if (recordingPfd != null) {
                            try {
                                recordingPfd.close();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                            recordingPfd = null;
                        }
                        // A newly loaded or failed recording starts from position 0.
                        position = 0;
                    } else {
                        // Empty ID: report -20 with arg1 0 and leave no player loaded.
                        try {
                            clientMessenger.send(Message.obtain(null, -20, 0, 0));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer = null;
                        playing = false;
                        paused = false;
                        if (playbackThread != null) {
                            playbackThread = null;
                        }
                    }
                    break;

                case -16:
                    pauseForCall(PlayerService.this);
                    break;

                // Registers the client's reply Messenger; later status, progress and completion
                // messages go to it.
                case -1:
                    clientMessenger = msg.replyTo;
                    Log.e("Player_Service_Log","Player bind with PService");
                    break;

                // Stops playback first, so the rewind, the -23 status and the notification update
                // happen while the client can still be reached.
                case -2:
                    stopFromService(PlayerService.this);
                    clientMessenger = null;
                    Log.e("Player_Service_Log","Player unbind with PService");
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        /**
         * Resolves the media ID against the audio collection URI from ScopedStorage and opens it
         * read-only. If opening throws IOException it is logged and pfd stays null, so
         * getFileDescriptor throws NullPointerException, which the -17 branch treats as a failed
         * load.
         */
        private FileDescriptor openRecordingDescriptor(Context context, Long recordingId) {
            Uri baseuri = ScopedStorage.StorageUtils.getAudioContentUri();
            Uri audioUri = ContentUris.withAppendedId(baseuri, recordingId);
            ContentResolver mContentResolver = context.getContentResolver();
            ParcelFileDescriptor pfd = null;
            try {
                pfd = mContentResolver.openFileDescriptor(audioUri, "r");
            } catch (IOException e) {
                e.printStackTrace();
            }
            recordingPfd = pfd;
            return pfd.getFileDescriptor();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        return incomingMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");
        // Returning true asks the system to call onRebind, rather than onBind, when a client binds
        // again.
        return true;
    }

    @Override
    public void onCreate() {
        // On Android O and later this shows a generic running notification with id 1 before
        // anything else; later status notifications reuse id 1 and replace it.
        promoteToForeground();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        created = true;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // On ringing, playback pauses only if the shared playing flag is set, and the
                // client gets -23 with arg1 0.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (isCurrentlyPlaying()) {
                        pauseForCall(PlayerService.this);
                        try {
                            if (clientMessenger != null) {
                                clientMessenger.send(Message.obtain(null, -23, 0, 0));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Any exception from registering the call-state listener is swallowed, so creation
        // finishes without call handling.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and resets the static flags, which would otherwise keep reporting
        // playing or paused to other classes after this instance is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        notificationManager.cancel(1);
        playing = false;
        paused = false;
        position = 0;
        playbackThread = null;
        audioManager.abandonAudioFocus(this);
        // Unregistering stops call-state callbacks from reaching this destroyed instance.
        if (phoneStateListener != null) {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        promoteToForeground();
        handleNotificationAction(intent);
        return 1; // START_STICKY
    }

    // Region : Utility Methods

    /*
     * Pause playback.
     * */
    private void pausePlayback() {
        try {
            // paused is set before pause() and playing cleared only after it succeeds, so if
            // pause() throws, playing still shows the state from before the call.
            paused = true;
            mediaPlayer.pause();
            playing = false;
            if (RecorderService.notificationEnabled) {
                updateNotification();
            }
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
            // Only when the flag already says not playing is the notification cancelled, the
            // client sent -23 with arg1 1 and the position reset to 0.
            if (!playing) {
                if (notificationManager != null) {
                    notificationManager.cancel(1);
                }
                notifyClient(1);
                position = 0;
            }
        } catch (NullPointerException npe) {
            notifyClient(1);
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            notifyClient(1);
            position = 0;
        }
    }

    /*
     * Start playback of the current MediaPlayer and begin progress updates.
     * */
    private void startPlayback() {
        Log.d(TAG, "Play()");
        // Drops the reference to any earlier progress thread; a new one starts once the player is
        // running.
        playbackThread = null;
        paused = false;

        // Requested with this service as listener, so later focus changes arrive at
        // onAudioFocusChange.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        try {
            mediaPlayer.start();
            playing = true;
            // Must follow start() and playing = true: the thread's loop runs only while
            // mediaPlayer.isPlaying(), and started earlier it would skip the loop and, with
            // playing true and paused false, take the end-of-track branch and reset everything.
            startProgressUpdates();
            if (RecorderService.notificationEnabled) {
                updateNotification();
            }
        } catch (IllegalStateException es) {
            Log.d(TAG, "Play()   IllegalStateException");
            es.printStackTrace();
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            notifyClient(1);
            position = 0;
            audioManager.abandonAudioFocus(this);
            paused = false;
            playing = false;
        } catch (NullPointerException np) {
            Log.d(TAG, "Play()  NullPointerException");
            np.printStackTrace();
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            notifyClient(1);
            position = 0;
            audioManager.abandonAudioFocus(this);
            paused = false;
            playing = false;
        }
    }

    /*
     * Stop playback, rewind to the start, notify the client and refresh the notification.
     * */
    private void stopPlayback() {
        try {
            // A stop is kept as a paused state rewound to 0: with paused true and the position at
            // 0, updateNotification builds the stopped variant of the paused notification, which
            // has no Stop button.
            paused = true;
            audioManager.abandonAudioFocus(this);
            if (mediaPlayer != null) {
                position = 0;
                mediaPlayer.pause();
                playing = false;
                mediaPlayer.seekTo(0);
                notifyClient(1);
                updateNotification();
            }
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            notifyClient(1);
            position = 0;
        }
    }

    /*
     * Check Intent for Action and execute appropriate tasks.
     * */
    private void handleNotificationAction(Intent intent) {
        Log.d(TAG, "notificationReceiver: ");
        try {
            if (intent != null) {
                if (intent.getAction() != null) {

                    // Each action is checked separately; start and pause act only when the flags
                    // show the other state, but still send -23 with arg1 0, so the client hears
                    // back even on a repeated tap.
                    if (intent.getAction().equals(START_REC_STRING)) {
                        if (!playing) {
                            startPlayback();
                        }
                        notifyClient(0);
                    }

                    if (intent.getAction().equals(PAUSE_REC_STRING)) {
                        if (!paused) {
                            pausePlayback();
                        }
                        notifyClient(0);
                    }

                    if (intent.getAction().equals(STOP_REC_STRING)) {
                        stopPlayback();
                    }

                    // The notification's content tap also arrives here and opens MainActivity;
                    // FLAG_ACTIVITY_NEW_TASK is needed because it starts from a service context.
                    if (intent.getAction().equals(RESUME_ACTIVITY_STRING)) {
                        Intent fullscreen = new Intent(this, MainActivity.class);
                        fullscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(fullscreen);
                    }

                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    /*
     * Update current status notification .
     * */
    private void updateNotification() {

        // Playing wins over paused; if neither flag is set, the notification with id 1 is removed.
        if (playing | paused) {
            if (playing) {
                Log.d(TAG, "notificationSetter: isPlaying");
                Notification Notif = buildPlayingNotification();
                Notif.flags = Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(1, Notif);
            } else if (paused) {

                Log.d(TAG, "notificationSetter: isPause");
                // A position of 0 selects the stopped variant, so a stopped or rewound track shows
                // the stopped text and no Stop action.
                Notification notification = buildPausedNotification(mediaPlayer.getCurrentPosition() == 0);
                notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(1, notification);
                // The paused path also calls startForeground, keeping the service in the
                // foreground with this notification.
                startForeground(1, notification);

            }
        } else {
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
        }
    }


    private void startProgressUpdates() {

        playbackThread = new Thread(new Runnable() {
            public void run() {
                // Worked example: resuming at position 5000 at wall time T gives startTime T -
                // 5000; two seconds later position computes to 7000. Progress is thus wall-clock
                // time, not the player's getCurrentPosition.
                startTime = System.currentTimeMillis() - position;
                try {
                    boolean reachedEnd = false;
                    while (mediaPlayer.isPlaying()) {
                        position = (int) (System.currentTimeMillis() - startTime);
                        try {
                            if (clientMessenger != null) {
                                // About every 10 ms the client gets -19 with the position in arg1.
                                clientMessenger.send(Message.obtain(null, -19, position, 0));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Ends the loop once the clock estimate reaches the loaded duration, even
                        // if the player hasn't finished by itself yet.
                        if (position >= duration) {
                            reachedEnd = true;
                            break;
                        }
                    }
                    // & binds tighter than |, so this reads reachedEnd | (playing & !isPlaying &
                    // !paused): either the clock passed the duration, or the player stopped by
                    // itself while the flags still said playing. A user pause sets paused and
                    // clears playing, so it doesn't match.
                    if (reachedEnd | isCurrentlyPlaying() & !mediaPlayer.isPlaying() & !paused) {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        playing = false;
                        paused = false;
                        position = 0;
                        notificationManager.cancel(1);
                        Log.e("Player_Service_Log", "Stop itself Update UI");
                        try {
                            if (clientMessenger != null) {
                                // -21 reports completion with the duration in arg1; position is
                                // already 0 for the next start.
                                clientMessenger.send(Message.obtain(null, -21, duration, 0));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        playbackThread.start();
    }

    /**
     * Sends status message -23 with arg1 set to the argument; stop and failed start or pause send
     * 1, focus-driven pauses and notification actions send 0.
     */
    private void notifyClient(int AppActive) {
        try {
            if (clientMessenger != null) {

                clientMessenger.send(Message.obtain(null, -23, AppActive, 0));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /* Promotes the playback Service into a foreground service on Android O and later,
     * showing a notification while it runs.*/
    private void promoteToForeground() {

        // Below Android O nothing happens here, and the service enters the foreground only when
        // updateNotification shows a paused notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 99, mainIntent, PendingIntent.FLAG_MUTABLE);
            NotificationCompat.Builder notification = null;
            EventLogger.createNotificationChannel("Player service", 3, this);
            notification = new NotificationCompat.Builder(getApplicationContext(), PLAYER_SERVICE_CHANNEL_ID);

            notification.setContentIntent(pendingIntent)
                    .setChannelId(PLAYER_SERVICE_CHANNEL_ID)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.app_name) + " is running")
                    .setSmallIcon(getApplicationContext().getApplicationInfo().icon);

            // Id 1 is shared with every later notify and cancel, so status notifications replace
            // this one.
            startForeground(1, notification.build());
        }
    }


    private Notification buildPausedNotification(boolean isPaused) {

        Log.d(TAG, "NotificationRecordingWithAction_Pause: ");
        Intent toMainActivityIntent = new Intent(PlayerService.this, PlayerService.class);
        toMainActivityIntent.setAction(RESUME_ACTIVITY_STRING);
        // These PendingIntents all use request code 0 yet stay distinct, because their intents
        // differ by action, which PendingIntent matching compares.
        PendingIntent toMainActivity = PendingIntent.getService(this, 0, toMainActivityIntent, PendingIntent.FLAG_MUTABLE);

        Intent PlayIntent = new Intent(PlayerService.this, PlayerService.class);
        PlayIntent.setAction(START_REC_STRING);
        PendingIntent playPIntent = PendingIntent.getService(this, 0, PlayIntent, PendingIntent.FLAG_MUTABLE);

        Intent StopIntent = new Intent(PlayerService.this, PlayerService.class);
        StopIntent.setAction(STOP_REC_STRING);
        PendingIntent stopPIntent = PendingIntent.getService(this, 0, StopIntent, PendingIntent.FLAG_MUTABLE);


        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            EventLogger.createNotificationChannel("Player service", 4, PlayerService.this);

            builder = new NotificationCompat.Builder(this, PLAYER_SERVICE_CHANNEL_ID)
                    .setAutoCancel(false)
                    .setContentIntent(toMainActivity)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker(getResources().getString(R.string.playertitlepause))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .addAction(R.drawable.play, getResources().getString(R.string.play), playPIntent)
                    .setChannelId(PLAYER_SERVICE_CHANNEL_ID)
                    .setWhen(0);

            // A true argument gives the stopped text with only a Play action; false gives the
            // paused text with Play and Stop.
            if (isPaused) {
                builder.setSmallIcon(R.drawable.stop_notification)
                        .setContentText(getResources().getString(R.string.player_stopped));
            } else {
                builder.setSmallIcon(R.drawable.pause_notif_top)
                        .addAction(R.drawable.stop_notification, getResources().getString(R.string.stop), stopPIntent)
                        .setContentText(getResources().getString(R.string.playerpause));
            }
        } else {
            // The pre-O builder has no channel, so setPriority is what sets the notification's
            // importance here.
            builder = new NotificationCompat.Builder(this);
            builder.setAutoCancel(false)
                    .setContentIntent(toMainActivity)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker(getResources().getString(R.string.playertitlepause))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setWhen(0)
                    .addAction(R.drawable.play, getResources().getString(R.string.play), playPIntent);

            if (isPaused) {
                builder.setSmallIcon(R.drawable.stop_notification)
                        .setContentText(getResources().getString(R.string.player_stopped));
            } else {
                builder.setSmallIcon(R.drawable.pause_notif_top)
                        .addAction(R.drawable.stop_notification, getResources().getString(R.string.stop), stopPIntent)
                        .setContentText(getResources().getString(R.string.playerpause));
            }
        }

        return builder.build();
    }


    private Notification buildPlayingNotification() {

        Log.d(TAG, "NotificationRecordingWithAction_Play: ");
        Intent toMainActivityIntent = new Intent(PlayerService.this, PlayerService.class);
        toMainActivityIntent.setAction(RESUME_ACTIVITY_STRING);
        PendingIntent toMainActivity = PendingIntent.getService(this, 0, toMainActivityIntent, PendingIntent.FLAG_MUTABLE);

        Intent StopIntent = new Intent(PlayerService.this, PlayerService.class);
        StopIntent.setAction(STOP_REC_STRING);
        PendingIntent stopPIntent = PendingIntent.getService(this, 0, StopIntent, PendingIntent.FLAG_MUTABLE);

        Intent PauseIntent = new Intent(PlayerService.this, PlayerService.class);
        PauseIntent.setAction(PAUSE_REC_STRING);
        PendingIntent pausePIntent = PendingIntent.getService(this, 0, PauseIntent, PendingIntent.FLAG_MUTABLE);

        // Both branches build the same Pause and Stop actions; only the O branch sets a channel,
        // and only the older branch sets a priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EventLogger.createNotificationChannel("Player service", 4, PlayerService.this);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PLAYER_SERVICE_CHANNEL_ID);

            builder.setSmallIcon(R.drawable.play_notif_top)
                    .setAutoCancel(false)
                    .setContentIntent(toMainActivity)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.playerplaying))
                    .setTicker(getResources().getString(R.string.playertitleplaying))
                    .setWhen(0)
                    .addAction(R.drawable.pause_notification, getResources().getString(R.string.pause), pausePIntent)
                    .addAction(R.drawable.stop_notification, getResources().getString(R.string.stop), stopPIntent)
                    .setChannelId(PLAYER_SERVICE_CHANNEL_ID);
            return builder.build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.play_notif_top)
                    .setAutoCancel(false)
                    .setContentIntent(toMainActivity)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.playerplaying))
                    .setTicker(getResources().getString(R.string.playertitleplaying))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setWhen(0)
                    .addAction(R.drawable.pause_notification, getResources().getString(R.string.pause), pausePIntent)
                    .addAction(R.drawable.stop_notification, getResources().getString(R.string.stop), stopPIntent);
            return mBuilder.build();
        }
    }


    /**
     * Decides whether audio focus loss pauses playback; while false, both loss cases in
     * onAudioFocusChange do nothing.
     */
    public static void setPausedByFocus(boolean pausedByFocus) {
        PlayerService.pausedByFocus = pausedByFocus;
    }

    /**
     * Static accessors that take the instance explicitly, giving other classes in the package
     * access to these private fields.
     */
    static Messenger getClientMessenger(PlayerService playerService) {
        return playerService.clientMessenger;
    }

    static int getDuration(PlayerService playerService) {
        return playerService.duration;
    }

    static int getPosition(PlayerService playerService) {
        return playerService.position;
    }

    static double getStartTime(PlayerService playerService) {
        return playerService.startTime;
    }

    static NotificationManager getNotificationManager(PlayerService playerService) {
        return playerService.notificationManager;
    }

    static Thread getPlaybackThread(PlayerService playerService) {
        return playerService.playbackThread;
    }

    static MediaPlayer getMediaPlayer(PlayerService playerService) {
        return playerService.mediaPlayer;
    }

    static TelephonyManager getTelephonyManager(PlayerService playerService) {
        return playerService.telephonyManager;
    }

    static void setClientMessenger(PlayerService playerService, Messenger messenger) {
        playerService.clientMessenger = messenger;
    }

    static void setDuration(PlayerService playerService, int duration) {
        playerService.duration = duration;
    }

    static void setPosition(PlayerService playerService, int position) {
        playerService.position = position;
    }

    static void setStartTime(PlayerService playerService, double startTime) {
        playerService.startTime = startTime;
    }

    static void setPlaybackThread(PlayerService playerService, Thread thread) {
        playerService.playbackThread = thread;
    }

    static void setMediaPlayer(PlayerService playerService, MediaPlayer mediaPlayer) {
        playerService.mediaPlayer = mediaPlayer;
    }

    /**
     * Static wrappers over the private pause, start and stop paths; the handler and the call
     * listener go through them.
     */
    static void pauseForCall(PlayerService playerService) {
        playerService.pausePlayback();
    }

    static void startFromService(PlayerService playerService) {
        playerService.startPlayback();
    }

    static void stopFromService(PlayerService playerService) {
        playerService.stopPlayback();
    }

    /**
     * isPaused and isPausedState return the same flag, as do isCurrentlyPlaying and
     * isPlayingState; only the State variants are public.
     */
    static boolean isPaused() {
        return paused;
    }

    static boolean isCurrentlyPlaying() {
        return playing;
    }

    static void setPaused(boolean value) {
        paused = value;
    }

    static void setPlaying(boolean value) {
        playing = value;
    }

    public static boolean isPausedState() {
        return paused;
    }

    public static boolean isPlayingState() {
        return playing;
    }

    /**
     * True once any instance has run onCreate; nothing resets it.
     */
    public static boolean isCreated() {
        return created;
    }
}
