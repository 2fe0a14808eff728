/*
 * Plays one gallery file inside the player's pager, for either a local file or a cloud file
 * fetched through GalleryDownloadManager with its set's S3 access. The page shows the snapshot
 * first, and the host drives playback in order. For a cloud file it calls loadVideo to fetch the
 * video, then initPlayer to make a MediaPlayer on the file, then setPlayerListener to prepare and
 * start it. The fragment owns the player and its Surface: once prepared, the snapshot is hidden,
 * and stop, releasePlayer and onDestroyView free them and show the snapshot again. playing records
 * state across pause and completion.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGalleryData;

import java.io.File;
import java.io.IOException;

import app.camera.util.CameraCallback;
import app.camera.util.GalleryDownloadManager;

/**
 * One page of the gallery player: shows the file's snapshot (a local file itself, or a cloud
 * file's snapshot once downloaded) and plays its video over it on a TextureView. A page holds a
 * local file or a cloud file, never both.
 */
public class LocalPlayerFragment extends Fragment {

    public String did;
    public String model;
    /**
     * setData carries the S3 access that galleryData is downloaded with. Both stay null on a local
     * page.
     */
    public GallerySetData setData;
    public GalleryData galleryData;
    public LocalGalleryData localData;
    public TextureView surfaceView;
    public ImageView snapshotView;
    public MediaPlayer mediaPlayer;
    /**
     * Set true when the player starts or is prepared, and false on pause, completion and stop.
     */
    public boolean playing;
    /**
     * Wraps the TextureView's texture and is kept so it can be released when it is replaced or
     * when the texture is destroyed.
     */
    private Surface playerSurface;

    /**
     * On a cloud page localData stays null. onCreateView and initPlayer test galleryData first to
     * tell the two kinds of page apart.
     */
    public LocalPlayerFragment(String did, String model, GallerySetData setData, GalleryData galleryData) {
        this.did = did;
        this.model = model;
        this.setData = setData;
        this.galleryData = galleryData;
    }

    public LocalPlayerFragment(String did, String model, LocalGalleryData localData) {
        this.did = did;
        this.model = model;
        this.localData = localData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_local_player, container, false);
        surfaceView = view.findViewById(R.id.surface_view);
        snapshotView = view.findViewById(R.id.iv_snapshot);
        // The snapshot stays visible until a player is prepared, and it comes back whenever the
        // player is released.
        snapshotView.setVisibility(View.VISIBLE);
        if (galleryData != null) {
            loadCloudSnapshot();
        } else if (localData != null) {
            // A local file's path goes straight to Glide, which draws a photo or a recording's
            // frame as the snapshot.
            Glide.with(this).load(localData.getPath()).into(snapshotView);
        }
        return view;
    }

    /**
     * A return of -2 means the snapshot is cached already and no callback comes.
     */
    private void loadCloudSnapshot() {
        // The callback comes when the download finishes, which may be after the view is gone, so
        // showCloudSnapshot checks first.
        int ret = GalleryDownloadManager.getInstance().downloadFile(getContext(), setData, galleryData.getPath(), galleryData.getSnapshotName(), galleryData.getKey(), new CameraCallback() {
            @Override
            public void onSuccess(int actionType) {
                showCloudSnapshot();
            }

            @Override
            public void onFailure(int actionType, Exception e) {
            }
        });
        // A cached file produces no callback, so the snapshot is shown right away.
        if (ret == -2) {
            showCloudSnapshot();
        }
    }

    private void showCloudSnapshot() {
        // A late download callback, after the fragment is detached or before its view exists, does
        // nothing.
        if (!isAdded() || snapshotView == null) {
            return;
        }
        // The cache path is built from the same path and snapshot name as the download, so it
        // points at the file just saved.
        Glide.with(this).load(GalleryDownloadManager.getInstance().getCachePath(getContext(), galleryData.getPath(), galleryData.getSnapshotName())).into(snapshotView);
    }

    public GalleryData getGalleryData() {
        return galleryData;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * Downloads the cloud file's video into the cache; -2 means it is cached already.
     */
    public void loadVideo(CameraCallback callback) {
        // A local page has nothing to download, and the callback is never called, so the host must
        // not wait on it for local files.
        if (galleryData == null) {
            return;
        }
        int ret = GalleryDownloadManager.getInstance().downloadFile(getContext(), setData, galleryData.getPath(), galleryData.getVideoName(), galleryData.getKey(), callback);
        if (ret == -2) {
            // The callback receives -2 as its id, so the host can tell a cache hit from a finished
            // download.
            callback.onSuccess(ret);
        }
    }

    /**
     * Makes a player on the page's video file (the cached cloud video or the local file); the
     * player is not prepared yet. Nothing is made when the file is not there.
     */
    public void initPlayer() throws IOException {
        // Any earlier player is released first, which also shows the snapshot again.
        releasePlayer();
        if (getContext() == null) {
            return;
        }
        // A cloud page plays the cached video, which exists only after loadVideo has succeeded. A
        // local page plays its own path.
        File file = galleryData != null
                ? GalleryDownloadManager.getInstance().getCachedFile(getContext(), galleryData.getPath(), galleryData.getVideoName())
                : new File(localData.getPath());
        // When the file is absent, mediaPlayer stays null, and setPlayerListener and the playback
        // controls do nothing.
        if (file == null || !file.exists()) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // If setDataSource throws, the IOException goes to the caller. The unprepared player stays
        // in mediaPlayer until the next initPlayer or stop releases it.
        mediaPlayer.setDataSource(file.getAbsolutePath());
    }

    /**
     * Prepares the player made by initPlayer and starts it once prepared, on the page's surface;
     * the snapshot is hidden while the video plays. On completion the video rewinds to 0.
     */
    public void setPlayerListener(MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {
        if (mediaPlayer == null) {
            return;
        }
        // This listener covers a texture that becomes available only after preparing, and one that
        // is destroyed while the page lives.
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    setPlayerSurface(mediaPlayer, surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The player is detached from the surface before the surface is released.
                // Returning true lets the TextureView free the texture itself.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            // If the texture already exists it is attached now. Otherwise
            // onSurfaceTextureAvailable attaches it later, while the video is already running.
            if (surfaceView.getSurfaceTexture() != null) {
                setPlayerSurface(mp, surfaceView.getSurfaceTexture());
            }
            // The video starts as soon as it is prepared, so setPlayerListener is in effect the
            // play call.
            mp.start();
            playing = true;
            snapshotView.setVisibility(View.GONE);
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            // The player is kept and rewound to 0, so a later start plays from the beginning and
            // the snapshot stays hidden.
            mp.seekTo(0);
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        // The host's error listener is set as given, with no wrapper.
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.prepareAsync();
    }

    /**
     * The new Surface is set before the old one is released, so the player never holds a released
     * surface.
     */
    private void setPlayerSurface(MediaPlayer mp, SurfaceTexture texture) {
        Surface old = playerSurface;
        playerSurface = new Surface(texture);
        mp.setSurface(playerSurface);
        if (old != null) {
            old.release();
        }
    }

    public boolean isPlaying() {
        // This reads the flag rather than MediaPlayer.isPlaying, so it is false right after pause
        // or completion.
        return mediaPlayer != null && playing;
    }

    public boolean isStopped() {
        return !isPlaying();
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playing = false;
    }

    /**
     * Returns false when there is no player, so the host knows it must make one through
     * initPlayer. Otherwise it resumes after a pause or a completion.
     */
    public boolean start() {
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.start();
        playing = true;
        return true;
    }

    /**
     * Drops the player and shows the snapshot again; the next play makes a new player.
     */
    public void stop() {
        releasePlayer();
        playing = false;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop throws IllegalStateException in states where it is not allowed, such as a
            // player whose data source is set but which was never prepared. The exception is
            // caught so that release still runs.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (snapshotView != null) {
            snapshotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The player is freed before the view goes, so no player is left drawing into a destroyed
        // TextureView.
        stop();
        super.onDestroyView();
    }
}
