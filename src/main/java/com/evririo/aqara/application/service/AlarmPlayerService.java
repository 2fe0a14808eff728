/*
 * Plays a looping alarm sound on the ring stream and vibrates in a repeating pattern, as a service
 * that the static helpers start and stop. onCreate gets the vibrator and prepares the player from
 * a raw resource. onStartCommand or onBind then calls startPlayback, which starts the audio and
 * the vibration and arms a three-minute timer that stops only the vibration. onUnbind or onDestroy
 * silences both through stopPlayback, and onDestroy also disposes the timer, releases the player
 * and drops the foreground notification.
 */
package com.evririo.aqara.application.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evririo.aqara.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class AlarmPlayerService extends Service implements MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;
    public Vibrator vibrator;
    /**
     * Alternating off and on times in milliseconds (wait 1000, vibrate 1000), used with repeat
     * index 0 so the whole pattern cycles until cancelled.
     */
    public long[] vibratePattern = new long[]{1000, 1000};
    /**
     * Handle of the pending vibration-stop timer, kept so a later start or onDestroy can dispose
     * it.
     */
    public Disposable stopTimer;


    /**
     * From 8.0 on, a service started this way must call startForeground soon after, which onCreate
     * and onStartCommand do.
     */
    public static void startAlarm(Context context){
        Intent intent = new Intent(context, AlarmPlayerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0使用startForegroundService启动服务
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Only requests the stop; the cleanup itself happens in onDestroy.
     */
    public static void stopAlarm(Context context){
        Intent intent = new Intent(context, AlarmPlayerService.class);
        context.stopService(intent);
    }

    /**
     * The player is stopped but not released, so the instance is kept and release is left to
     * onDestroy.
     */
    private void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Binding also starts the alarm; returning null gives bound clients no interface to call.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        startPlayback();
        return null;
    }


    /**
     * If playback ever completes, stopping the service runs the cleanup in onDestroy.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopSelf();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果8.0以上先调用前台通知
            startForegroundNotification();
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        /**
         * 创建音乐播放器
         */
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING); // 设置播放流
        // The raw resource is read through an asset descriptor so the player gets the sound's
        // offset and length inside the packaged file.
        AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.alarm);
        try {
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the player is released and set to null, which the later null checks treat
            // as no sound while vibration still works.
            mediaPlayer.release();
            mediaPlayer = null;
        } finally {
            try {
                // Runs whether preparing succeeded or not, so the descriptor is always closed.
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing first leaves no timer callback pending after the service ends.
        if (stopTimer != null && !stopTimer.isDisposed()){
            stopTimer.dispose();
        }

        stopPlayback();
        // The player is null when onCreate could not set it up, so there is nothing to release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // 服务停掉之后通知栏上通知也关闭
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果8.0以上先调用前台通知
            startForegroundNotification();
        }
        // Each start command restarts the vibration and re-arms the timer, while audio that is
        // already playing is left alone.
        startPlayback();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Silences the alarm when a client unbinds, without stopping the service.
        stopPlayback();
        return super.onUnbind(intent);
    }

    private void startPlayback() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // Looping keeps the sound repeating until stopPlayback or onDestroy.
            mediaPlayer.setLooping(true);
        }

        if (vibrator != null){
            vibrator.vibrate(vibratePattern,0);
        }

        // Only the latest start's three minutes count: a second start at minute 2 moves the
        // vibration stop to minute 5.
        if (stopTimer != null && !stopTimer.isDisposed()){
            stopTimer.dispose();
        }

        // When the timer fires only the vibration stops, and the sound keeps looping.
        stopTimer = Single.timer(3, TimeUnit.MINUTES).subscribe(aLong -> {
            if (vibrator != null){
                vibrator.cancel();
            }
        });
    }

    /**
     * Called from both onCreate and onStartCommand; creating a channel whose id already exists
     * updates that channel instead of adding another.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundNotification(){
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        //创建NotificationChannel
        NotificationChannel channel = new NotificationChannel(getString(R.string.aqara_home_name), getString(R.string.notification_type_alert), NotificationManager.IMPORTANCE_NONE);
        channel.setName(getString(R.string.notification_type_alert));
        manager.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(getApplicationContext(), getString(R.string.aqara_home_name));
        // Id 1 is reused on each call, so every call replaces the same foreground notification.
        startForeground(1,builder.build());
    }
}
