/*
 * Shows one gallery video item, either a remote item (GalleryData plus GallerySetData) or a local
 * one (LocalGalleryData), inside a zoomable view. When the view is created, a still image is put
 * into snapshotView. For a remote item, the snapshot file is first downloaded into the
 * GalleryFileManager cache and then loaded from its cache path. For a local item, the image is
 * loaded straight from its path and the video view is hidden. Playback is driven by the caller:
 * prepareSource builds a MediaPlayer over the cached or local file, then either prepare() or
 * setupPlayer() readies it, and the start, pause, stop and seek methods act on that player.
 * zoomLayout stays visible over the video until the first frame renders, and the playing flag
 * follows the player's state.
 */
package com.drabevan.module.camera.lg.uplusbox.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.arms.base.util.context.AppContextHolder;
import app.common.util.GalleryFileManager;
import app.common.util.ResultListener;
import app.core.module.player.render.RenderView;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.GalleryData;
import com.drabevan.module.camera.album.GallerySetData;
import com.drabevan.module.camera.album.LocalGalleryData;
import com.drabevan.module.player.surface.VideoView;
import com.drabevan.module.player.zoomlayout.ZoomLayout;

import java.io.File;
import java.io.IOException;

import n.f.a.c;
import n.f.a.u.h_2;
import n.f.a.u.l.n_2;
import n.f.a.u.m.f;

public class LGLocalPlayerFragment extends Fragment {

    /**
     * Set only by the first constructor. When non-null, it selects the remote branch in setupViews
     * and prepareSource.
     */
    private GalleryData galleryData;
    /**
     * Set only by the second constructor. prepareSource reads its path when galleryData is null.
     */
    private LocalGalleryData localData;
    /**
     * Built as a new GallerySetData from the five access and bucket fields of the caller's data,
     * and passed to every download.
     */
    private GallerySetData gallerySetData;
    private String key;

    private VideoView videoView;
    private ImageView snapshotView;
    private ZoomLayout zoomLayout;
    /**
     * Created by prepareSource and released and nulled by releasePlayer. Every accessor below
     * checks it for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The file last chosen by prepareSource. It is null until then, or when the remote video is
     * not in the cache.
     */
    private File videoFile;
    private View.OnClickListener clickListener;

    /**
     * Cached play state. isPlaying reconciles it with the player; completion, pause and stop clear
     * it.
     */
    private boolean playing;

    /**
     * Used for a remote item. The key argument is kept in the key field.
     */
    public LGLocalPlayerFragment(String key, GallerySetData data, GalleryData galleryData) {
        this.gallerySetData = new GallerySetData(data.getAwsAccessKey(),
                data.getAwsSecretKey(),
                data.getSessionToken(),
                data.getBucketName(),
                data.getRegion());
        this.galleryData = galleryData;
        this.key = key;
    }

    /**
     * Used for a local item. galleryData and gallerySetData stay null.
     */
    public LGLocalPlayerFragment(LocalGalleryData data) {
        this.localData = data;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Handles taps on both videoView and zoomLayout and forwards them to whatever clickListener is
     * current. setClickListener therefore takes effect even after the views exist, and while it is
     * null, taps are ignored.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.camera_fragment_lg_local_player, container, false);
        videoView = (VideoView) root.findViewById(R.id.surface_view);
        snapshotView = (ImageView) root.findViewById(R.id.iv_snapshot);
        zoomLayout = root.findViewById(R.id.zoom_iv);
        // Must run after the three lookups above, because setupViews configures those views
        // directly.
        setupViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView.release();
    }

    /**
     * Gives both zoomable views the same 1x to 3x range with no over-pinch, then fills the
     * snapshot for the item type.
     */
    private void setupViews() {
        videoView.setMinZoom(1.0f, 0);
        videoView.setMaxZoom(3.0f, 0);
        videoView.setOverPinchable(false);
        videoView.setOnClickListener(clickHandler);

        zoomLayout.setMinZoom(1.0f, 0);
        zoomLayout.setMaxZoom(3.0f, 0);
        zoomLayout.setOverScrollVertical(false);
        zoomLayout.setOverScrollHorizontal(false);
        zoomLayout.setOverPinchable(false);
        zoomLayout.setOnClickListener(clickHandler);
        if (galleryData != null) {
            loadSnapshot();
        } else if (localData != null) {
            // A local item shows only the still image loaded below, so the video surface is
            // hidden.
            videoView.setVisibility(View.GONE);
            c.a(this.getActivity())
                    .load(localData.getPath())
                    .b(new n_2<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable f<? super Drawable> transition) {
                            if (snapshotView != null) {
                                snapshotView.setImageDrawable(resource);
                            }
                        }
                    });
        }
        // Drops any player left from an earlier view and shows zoomLayout again. playing is reset
        // so isPlaying starts false.
        releasePlayer();
        playing = false;
    }

    /**
     * Starts a download of the snapshot file for the remote item. When the file arrives, the
     * callback loads it from the cache path into snapshotView.
     */
    private void loadSnapshot() {
        if (getActivity() == null) {
            return;
        }
        int ret = GalleryFileManager.getInstance().downloadVideo(this.getActivity(),
                gallerySetData,
                galleryData.getPath(),
                galleryData.getSnapshotName(),
                galleryData.getKey(),
                new ResultListener() {
                    @Override
                    public void onResult(int ret) {
                        // The download may finish after the fragment has been detached. Without
                        // this guard, the image load and the cache-path lookup would get a null
                        // activity.
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        c.a(LGLocalPlayerFragment.this.getActivity())
                                .b(new h_2().h())
                                .load(GalleryFileManager.getInstance().getCachePath(LGLocalPlayerFragment.this.getActivity(),
                                        getGalleryData().getPath(),
                                        getGalleryData().getSnapshotName()))
                                .b(new n_2<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable f<? super Drawable> transition) {
                                        if (snapshotView != null) {
                                            snapshotView.setImageDrawable(resource);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(int err, Exception e) {
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        // A failed download leaves snapshotView empty and only shows a short
                        // toast.
                        Toast.makeText(LGLocalPlayerFragment.this.getActivity(), "download fail", Toast.LENGTH_SHORT).show();
                    }
                });
        // -2: the snapshot is already available locally, so no callback follows
        if (ret == -2) {
            // Same load as in onResult, because for this return code the listener is not invoked.
            c.a(this.getActivity())
                    .b(new h_2().h())
                    .load(GalleryFileManager.getInstance().getCachePath(LGLocalPlayerFragment.this.getActivity(),
                            getGalleryData().getPath(),
                            getGalleryData().getSnapshotName()))
                    .b(new n_2<Drawable> (){

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable f<? super Drawable> transition) {
                            if (snapshotView != null) {
                                snapshotView.setImageDrawable(resource);
                            }
                        }
                    });
        }
    }

    public GalleryData getGalleryData() {
        return galleryData;
    }

    public GallerySetData getGallerySetData() {
        return gallerySetData;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public LocalGalleryData getLocalData() {
        return localData;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * MediaPlayer.stop throws IllegalStateException if the player was never prepared, so that
     * exception is caught on its own and release still runs. The outer catch also covers
     * zoomLayout being null before onCreateView.
     */
    public void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Puts the snapshot layer back over the video area, the state it had before rendering
            // started.
            zoomLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last surface delivered by the render view while a player existed. It is applied again
     * once preparation finishes.
     */
    private Surface surface;

    /**
     * Precondition: prepareSource returned true, because mediaPlayer is used without a null check.
     * Preparation is asynchronous, and playback starts by itself in the prepared listener.
     */
    public void setupPlayer(final MediaPlayer.OnPreparedListener prepareListener, final MediaPlayer.OnCompletionListener completeListener, final MediaPlayer.OnErrorListener errorListener) {
        videoView.getRenderView().setOnSurfaceListener(new RenderView.SurfaceListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface) {

            }

            @Override
            public void onSurfaceTextureDestroyed(SurfaceTexture surface) {

            }

            @Override
            public void onSurfaceAvailable(Surface surface) {
                // Surfaces that arrive while no player exists are neither stored nor applied.
                if (mediaPlayer != null) {
                    LGLocalPlayerFragment.this.surface = surface;
                    mediaPlayer.setSurface(surface);
                }
            }
        });
        // Returns at once. The prepared listener set below fires later, on completion of the
        // preparation.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            if (completeListener != null) {
                completeListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoView.setVideoSize(width, height);
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            // Applies the stored surface again in case it arrived before preparation finished. If
            // none has arrived yet, this passes null.
            mediaPlayer.setSurface(surface);
            mediaPlayer.start();
            playing = true;
            if (prepareListener != null) {
                prepareListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            // On the first rendered video frame, audio focus is requested and zoomLayout is hidden
            // so the video shows through.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                requestAudioFocus(getContext());
                zoomLayout.setVisibility(View.GONE);
            }
            // Returning false reports the info event as not handled.
            return false;
        });
        // Errors go straight to the caller's listener, with no change to the playing flag.
        mediaPlayer.setOnErrorListener(errorListener);
    }

    /**
     * Asks for permanent focus on the music stream with no focus-change listener. It returns true
     * only when the request is granted, and the only caller ignores the result.
     */
    private boolean requestAudioFocus(Context context) {
        if (context == null) {
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Position in milliseconds, or 0 when no player exists.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Duration in milliseconds, or 0 when no player exists.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Synchronous alternative to setupPlayer. It blocks until the player is prepared, sets no
     * listeners and does not start playback.
     */
    public boolean prepare() throws IOException {
        if (prepareSource()) {
            mediaPlayer.prepare();
            return true;
        }
        return false;
    }

    /**
     * Shows the video view and releases any earlier player before choosing the file. A remote item
     * plays only from the cache, looked up by its video name, so downloadVideo must have brought
     * it in first. A null lookup returns false with no message.
     */
    public boolean prepareSource() throws IOException {
        videoView.setVisibility(View.VISIBLE);
        releasePlayer();
        if (getActivity() == null) {
            return false;
        }
        if (galleryData != null) {
            videoFile = GalleryFileManager.getInstance().findCachedFile(this.getActivity(), galleryData.getPath(), galleryData.getVideoName());
        } else {
            videoFile = new File(localData.getPath());
        }
        if (videoFile == null) {
            return false;
        }
        // A local file deleted since listing, or a vanished cache entry, ends with a toast and no
        // player.
        if (!videoFile.exists()) {
            Toast.makeText(AppContextHolder.getContext(),
                    getText(R.string.camera_local_gallery_video_is_deleted),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // The new player is in the idle state until setDataSource below, and it needs prepare or
        // prepareAsync before start.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(videoFile.getAbsolutePath());
        return true;
    }

    /**
     * Returns false when there is no player. It does not check that the player has been prepared.
     */
    public boolean startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            return true;
        }
        return false;
    }

    /**
     * A null player forces false, and a player that reports playing forces true. Otherwise the
     * last flag value is kept. For example, right after startPlayback sets true, this still
     * returns true even if the player does not yet report playing, until completion, pause or stop
     * clears it.
     */
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            playing = false;
        } else if (mediaPlayer.isPlaying()) {
            playing = true;
        }
        return playing;
    }

    /**
     * stop then reset returns the existing player to the idle state but keeps the object, so
     * prepareSource is needed before playing again. The zoom reset and overlay restore happen only
     * when there is no player.
     */
    public boolean stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            playing = false;
            return true;
        }
        resetZoom();
        zoomLayout.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * The flag is cleared even when there is no player to pause.
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playing = false;
    }

    /**
     * Only remote items can be downloaded. The video goes to the cache where prepareSource looks
     * for it, and the listener hears the result either from the manager or directly below.
     */
    public void downloadVideo(ResultListener listener) {
        if (galleryData == null) {
            return;
        }
        int result = GalleryFileManager.getInstance().downloadVideo(this.getActivity(),
                gallerySetData,
                galleryData.getPath(),
                galleryData.getVideoName(),
                galleryData.getKey(),
                listener);
        // -2: the video is already available locally, so report it right away
        if (result == -2) {
            listener.onResult(result);
        }
    }

    /**
     * Read at tap time through clickHandler, so it can be changed at any point.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Each view is checked for null because this can be called before onCreateView has run.
     */
    public void resetZoom() {
        if (zoomLayout != null) {
            zoomLayout.getEngine().reset();
        }
        if (videoView != null) {
            videoView.getEngine().reset();
        }
    }

    /**
     * progress is in milliseconds. The call is ignored when no player exists.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }
}
