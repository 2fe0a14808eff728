/*
 * Shows one album video in a pager page: either a remote item, described by GalleryData plus the
 * GallerySetData needed to download it, or a LocalGalleryData file. Creating the view sizes the
 * snapshot and texture views, loads the item's snapshot image into snapshotView and releases any
 * old player. The host then drives playback: prepareDataSource or prepareMedia opens a MediaPlayer
 * on the cached or local file, and setPlayerListeners wires the TextureView surface, prepares
 * asynchronously and starts. These calls share mediaPlayer, the playing flag and playerSurface.
 * snapshotView covers the video until shortly after playback starts and is shown again when the
 * player is released.
 */
package com.drabevan.module.camera.aqara.album.localplayer;

import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.arms.base.util.context.AppContextHolder;
import app.common.module.base.util.DisplayUtil;
import app.common.util.GalleryFileManager;
import app.common.util.ResultListener;

import com.drabevan.external.utils.MainLooperHelper;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.GalleryData;
import com.drabevan.module.camera.album.GallerySetData;
import com.drabevan.module.camera.album.LocalGalleryData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;

import n.f.a.c;
import n.f.a.u.h_2;
import n.f.a.u.l.n_2;
import n.f.a.u.m.f;

public class LocalPlayerFragment extends Fragment {

    public TextureView surfaceView;
    public MediaPlayer mediaPlayer;
    public GalleryData galleryData;
    public LocalGalleryData localData;
    /**
     * Cached playback state. startPlayback and the prepared callback set it to true.
     * pausePlayback, stopPlayback, completion and loadContent clear it, and isPlaying refreshes it
     * from the player.
     */
    public boolean playing;
    public ImageView snapshotView;
    public GallerySetData setData;
    public File videoFile;
    public String cameraId;
    /**
     * Surface currently handed to mediaPlayer. This fragment owns it and releases it when
     * setPlayerSurface replaces it.
     */
    private Surface playerSurface;

    /**
     * Static accessor used by the download callback in loadRemoteSnapshot, so galleryData is read
     * when the result arrives rather than when the request starts.
     */
    public static GalleryData galleryOf(LocalPlayerFragment localPlayerFragment) {
        return localPlayerFragment.galleryData;
    }

    /**
     * No-argument constructor for when the framework re-creates the fragment. All item fields stay
     * null then, so loadContent shows no snapshot.
     */
    public LocalPlayerFragment() {
    }

    public LocalPlayerFragment(LocalGalleryData data) {
        this.localData = data;
    }

    public LocalPlayerFragment(String cameraId, GallerySetData data, GalleryData galleryData) {
        // A new GallerySetData is built from the five values of data, instead of keeping the
        // caller's object.
        this.setData = new GallerySetData(data.getAwsAccessKey(), data.getAwsSecretKey(),
                data.getSessionToken(), data.getBucketName(), data.getRegion());
        this.galleryData = galleryData;
        this.cameraId = cameraId;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The views survive the configuration change, so the ratio rules are applied again for the
        // new orientation.
        updateLayoutRatio();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_local_player, container, false);
        surfaceView = view.findViewById(R.id.surface_view);
        snapshotView = view.findViewById(R.id.iv_snapshot);
        // loadContent needs snapshotView and surfaceView to be found first, because it changes
        // their layout params and visibility.
        loadContent();
        return view;
    }

    private void updateLayoutRatio() {
        // Orientation 1 gives both views a height of 0 with ratio "h,375:211", so ConstraintLayout
        // derives the height from the width: a 750 px wide view gets 750 * 211 / 375 = 422 px.
        // Orientation 2 clears the ratio and fills the parent's height. Any other value leaves the
        // params unchanged.
        if (DisplayUtil.getOrientation(getActivity()) == 1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)snapshotView.getLayoutParams();
            layoutParams.dimensionRatio = "h,375:211";
            layoutParams.height = 0;

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams)surfaceView.getLayoutParams();
            layoutParams1.dimensionRatio = "h,375:211";
            layoutParams1.height = 0;

            snapshotView.setLayoutParams(layoutParams);
            surfaceView.setLayoutParams(layoutParams1);
        } else if (DisplayUtil.getOrientation(getActivity()) == 2) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)snapshotView.getLayoutParams();
            layoutParams.dimensionRatio = null;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams)surfaceView.getLayoutParams();
            layoutParams1.dimensionRatio = null;
            layoutParams1.height = ConstraintLayout.LayoutParams.MATCH_PARENT;

            snapshotView.setLayoutParams(layoutParams);
            surfaceView.setLayoutParams(layoutParams1);
        }
    }

    private void loadContent() {
        updateLayoutRatio();
        // The snapshot is shown first. A remote item downloads it through loadRemoteSnapshot, a
        // local item loads the image at its own path, and an item with neither kind of data leaves
        // the view empty.
        snapshotView.setVisibility(View.VISIBLE);
        if(galleryData != null) {
            loadRemoteSnapshot();
        } else if (localData != null) {
            c.a(getActivity()).load(localData.getPath()).b(new n_2<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable f<? super Drawable> transition) {
                    if(snapshotView != null) {
                        snapshotView.setImageDrawable(resource);
                    }
                }
            });
        }
        // Any player from an earlier view is stopped and released, so a new view starts with no
        // player and playing false.
        releasePlayer();
        playing = false;
    }

    private void loadRemoteSnapshot() {
        if(getActivity() == null) {
            return;
        }
        // Requests the snapshot file by the item's snapshot name. On success, the image is read
        // from the cache path built from the same path and snapshot name.
        int ret = GalleryFileManager.getInstance().downloadVideo(getActivity(), setData, galleryData.getPath(), galleryData.getSnapshotName(), galleryData.getKey(), new ResultListener(){
            @Override
            public void onResult(int result) {
                // The result can arrive after the fragment was detached, and both the image load
                // and the toast need an attached activity, so the callback does nothing in that
                // case.
                if(!isAdded() || getActivity() == null) {
                    return;
                }
                c.a(getActivity())
                        .b(new h_2().h())
                        .load(GalleryFileManager.getInstance().getCachePath(getActivity(), galleryOf(LocalPlayerFragment.this).getPath(), galleryOf(LocalPlayerFragment.this).getSnapshotName()))
                        .b(new n_2<Drawable>(){
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable f<? super Drawable> transition) {
                                if(snapshotView!= null) {
                                    snapshotView.setImageDrawable(resource);
                                }
                            }
                        });

            }

            @Override
            public void onError(int error, Exception e) {
                if(!isAdded() || getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "download fail", Toast.LENGTH_SHORT).show();
            }
        });

        // -2: the snapshot is already cached, load it directly
        if(ret == -2) {
            c.a(getActivity())
                    .b(new h_2().h())
                    .load(GalleryFileManager.getInstance().getCachePath(getActivity(), galleryData.getPath(), galleryData.getSnapshotName()))
                    .b(new n_2<Drawable>(){
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable f<? super Drawable> transition) {
                            if(snapshotView!= null) {
                                snapshotView.setImageDrawable(resource);
                            }
                        }
                    });
        }
    }

    public void seekTo(int progress) {
        if(mediaPlayer != null) {
            // progress is in milliseconds, as MediaPlayer.seekTo expects. Without a player the
            // call is ignored.
            mediaPlayer.seekTo(progress);
        }
    }

    public GalleryData getGalleryData() {
        return galleryData;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public LocalGalleryData getLocalGalleryData() {
        return localData;
    }

    /**
     * Both getCurrentPosition and getDuration report milliseconds, and both fall back to 0 while
     * no player exists.
     */
    public int getCurrentPosition(){
        if(mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void getSurfaceHeight(){
        surfaceView.getHeight();
    }

    public void getSurfaceWidth(){
        surfaceView.getWidth();
    }

    public int getDuration(){
        if(mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Fetches the video file of a remote item, not its snapshot. For a local item it returns at
     * once without calling the listener.
     */
    public void downloadVideo(ResultListener resultListener) {
        if(galleryData == null) {
            return;
        }
        int ret = GalleryFileManager.getInstance().downloadVideo(getActivity(), setData, galleryData.getPath(), galleryData.getVideoName(), galleryData.getKey(), resultListener);
        // When the manager returns -2, the listener gets onResult(-2) right away with that same
        // value.
        if(ret == -2) {
            resultListener.onResult(ret);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public GallerySetData getSetData() {
        return setData;
    }

    /**
     * Creates a fresh MediaPlayer with its data source set but not prepared. The old player is
     * released first, so on false mediaPlayer is null. False comes when there is no activity, when
     * a remote item has no cached video, or when the file is gone; the last case also shows a
     * toast.
     */
    public boolean prepareDataSource() throws IOException {
        releasePlayer();
        if(getActivity() == null) {
            return false;
        }
        if(galleryData != null) {
            videoFile = GalleryFileManager.getInstance().findCachedFile(getActivity(), galleryData.getPath(), galleryData.getVideoName());
        } else {
            videoFile = new File(localData.getPath());
        }
        if(videoFile == null) {
            return false;
        }
        if(!videoFile.exists()) {
            Toast.makeText(AppContextHolder.getContext(), getText(R.string.camera_local_gallery_video_is_deleted), Toast.LENGTH_SHORT).show();
            return false;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(videoFile.getAbsolutePath());
        return true;
    }

    /**
     * Prepares synchronously, blocking the calling thread until the file is ready, and neither
     * attaches a surface nor starts. Use either this or setPlayerListeners on a given player, not
     * both, since MediaPlayer allows only one prepare from the initialized state.
     */
    public boolean prepareMedia() throws IOException {
        if(prepareDataSource()) {
            mediaPlayer.prepare();
            return true;
        }
        return false;
    }

    /**
     * Without a player the result is false, and a playing player gives true. Otherwise the stored
     * flag is returned unchanged, e.g. false after pausePlayback.
     */
    public boolean isPlaying(){
        if(mediaPlayer == null) {
            playing = false;
        } else if(mediaPlayer.isPlaying()) {
            playing = true;
        }
        return playing;
    }

    /**
     * mediaPlayer must already be prepared, because MediaPlayer.start is valid only after
     * preparation. Unlike the prepared callback, this does not hide snapshotView.
     */
    public boolean startPlayback(){
        if(mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            return true;
        }
        return false;
    }

    public boolean stopPlayback(){
        if(mediaPlayer != null) {
            // reset after stop returns the player to its idle state, so it needs a new data source
            // and preparation before it can play again. The object itself is kept, not released.
            mediaPlayer.stop();
            mediaPlayer.reset();
            playing = false;
            return true;
        }
        // snapshotView is made visible here only when there was no player.
        if(snapshotView != null) {
            snapshotView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    public void pausePlayback(){
        if(mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // The flag is cleared even when no player exists.
        playing = false;
    }

    public void releasePlayer() {
        // stop then release frees the player. The catch keeps an exception from either call from
        // escaping; in that case mediaPlayer keeps its value and snapshotView's visibility is not
        // changed.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (snapshotView != null) {
                snapshotView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mediaPlayer must already hold a data source from prepareDataSource and be unprepared, since
     * this calls prepareAsync on it. Playback starts by itself once preparation finishes, and each
     * caller listener runs after this class's own handling.
     */
    public void setPlayerListeners(MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListerner, MediaPlayer.OnErrorListener errorListener) {
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A texture that becomes available after the player exists is wrapped in a new
                // Surface and given to the player.
                if(mediaPlayer != null) {
                    setPlayerSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Detaches and releases the player's surface. Returning true lets the TextureView
                // release the SurfaceTexture itself.
                setPlayerSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        mediaPlayer.prepareAsync();
        mediaPlayer.setOnCompletionListener((mp) -> {
            playing = false;
            // On completion the flag is cleared and the player is rewound to 0 before the caller's
            // listener runs, so a later start plays from the beginning.
            mp.seekTo(0);
            if(completionListerner != null) {
                completionListerner.onCompletion(mp);
            }
        });

        mediaPlayer.setOnPreparedListener( (mp) -> {
            // If the texture was ready before the player existed, onSurfaceTextureAvailable
            // already ran with no player, so the surface is attached here instead.
            if(surfaceView.getSurfaceTexture() != null) {
                setPlayerSurface(new Surface(surfaceView.getSurfaceTexture()));
            }
            mediaPlayer.start();
            playing = true;

            if(preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            // hide the snapshot once playback has actually started
            MainLooperHelper.Companion.getInstance().runOnMainThread(()->{
                if(isAdded() && getContext() != null) {
                    if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                        snapshotView.setVisibility(View.GONE);
                    }
                }
            }, 300L);
        });
        // With a null errorListener, MediaPlayer has no error handler and calls the completion
        // listener when an error occurs.
        mediaPlayer.setOnErrorListener(errorListener);
    }

    /**
     * The new surface is stored and handed to the player before the old one is released, so the
     * player never holds a released surface. Null detaches the output.
     */
    private void setPlayerSurface(Surface surface) {
        Surface old = playerSurface;
        playerSurface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        if (old != null) {
            old.release();
        }
    }

    /**
     * These four lifecycle overrides call super first and then report the event to
     * SensorsDataAutoTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
