/*
 * Shows one gallery item as a pager page. It is either a remote recording (device id, storage
 * credentials and item data) or a local file, depending on which constructor ran. onCreateView
 * inflates the views, and initPlayer sets zoom limits, click handling and the still image. The
 * host drives playback: prepareSource builds a MediaPlayer on the cached or local file, and then
 * either prepare followed by play, or setPlayerListeners, which prepares asynchronously and starts
 * playback itself. The player, the render surface and the playing flag are shared by these calls
 * and the listeners, and releasePlayer or stop tear playback down.
 */
package com.drabevan.module.camera.aqara.album;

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
import app.core.feature.player.render.RenderView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.GalleryData;
import com.drabevan.module.camera.album.GallerySetData;
import com.drabevan.module.camera.album.LocalGalleryData;
import com.drabevan.module.player.surface.VideoView;
import com.drabevan.module.player.zoomlayout.ZoomLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;

public class AqaraPlayerFragment extends Fragment {

    public String deviceId;
    public VideoView videoView;
    public ZoomLayout zoomLayout;

    public GallerySetData gallerySetData;

    public GalleryData galleryData;
    public LocalGalleryData localData;

    public MediaPlayer mediaPlayer;
    public ImageView snapshotView;
    public boolean playing;
    public Surface surface;
    public File videoFile;
    public View.OnClickListener clickListener;

    /**
     * Forwards clicks on the video and zoom layers to the listener given to setClickListener, if
     * one is set, then reports the click to the analytics auto-tracker.
     */
    public View.OnClickListener wrapperClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Local-file page: galleryData stays null, which sends initPlayer, prepareSource and
     * downloadVideo down their local branches.
     */
    public AqaraPlayerFragment(LocalGalleryData datalocal) {
        this.localData = datalocal;
    }

    public AqaraPlayerFragment(String did, GallerySetData gallerySetData, GalleryData galleryData) {
        // A new GallerySetData is built from the access key, secret key, session token, bucket
        // name and region, so this page doesn't hold the caller's instance.
        this.gallerySetData =
                new GallerySetData(
                        gallerySetData.getAwsAccessKey(),
                        gallerySetData.getAwsSecretKey(),
                        gallerySetData.getSessionToken(),
                        gallerySetData.getBucketName(),
                        gallerySetData.getRegion());
        this.galleryData = galleryData;
        this.deviceId = did;
    }

    public GalleryData getGalleryData() {
        return galleryData;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_lg_local_player, container, false);
        videoView = view.findViewById(R.id.surface_view);
        snapshotView = view.findViewById(R.id.iv_snapshot);
        zoomLayout = view.findViewById(R.id.zoom_iv);
        initPlayer();
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback and audio focus are given up before the video view itself is released.
        releasePlayer();
        videoView.release();
    }

    /**
     * Each layer is null-checked so this can run before onCreateView has set the fields.
     */
    public void resetZoom(){
        if ( zoomLayout != null)
            zoomLayout.getEngine().c();

        if (videoView != null)
            videoView.getEngine().c();
    }

    private void initPlayer() {
        videoView.b(1.0f, 0);
        videoView.a(3.0f, 0);
        videoView.setOverPinchable(false);
        videoView.setOnClickListener(wrapperClickListener);
        videoView.getRenderView().setOnSurfaceListener(new RenderView.SurfaceListener() {
            @Override
            public void onSurfaceAvailable(Surface mSurface) {
                // The surface is recorded here and handed to any existing player. The prepared
                // listener also attaches it, so playback that is ready first still gets a picture.
                surface = mSurface;
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {

            }

            @Override
            public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

            }
        });
        zoomLayout.b(1.0f, 0);
        zoomLayout.a(3.0f, 0);
        zoomLayout.setOverScrollVertical(false);
        zoomLayout.setOverScrollHorizontal(false);
        zoomLayout.setOverPinchable(false);
        zoomLayout.setOnClickListener(wrapperClickListener);

        // Remote items load their still image through the download manager. Local items hide the
        // video layer and show the file itself as the image, decoded by Glide.
        if (galleryData != null) {
            loadSnapshot();
        } else if (localData != null) {
            videoView.setVisibility(View.GONE);
            Glide.with(getActivity()).load(localData.getPath()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                        @Nullable Transition<? super Drawable> transition) {
                    if (snapshotView != null) {
                        snapshotView.setImageDrawable(resource);
                    }
                }
            });
        }
        // Leaves the page idle, with no player and playing false, until the host calls
        // prepareSource.
        releasePlayer();
        playing = false;
    }

    /**
     * Stops and frees the player, drops audio focus and shows zoomLayout again. Setting
     * mediaPlayer to null makes play, pause, seekTo and the getters fall back to their idle
     * results.
     */
    public void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                try {
                    // MediaPlayer.stop throws IllegalStateException while the player is idle or
                    // only has its data source, for example after stop() has reset it. Catching it
                    // here lets release still run.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                abandonAudioFocus(getContext());
            }
            // The outer catch also covers this line, so releasePlayer lets no exception out even
            // when it is called before onCreateView has set zoomLayout.
            zoomLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an activity there is no context for the download manager or Glide, so nothing is
     * requested.
     */
    private void loadSnapshot() {
        if (getActivity() == null) {
            return;
        }
        int state = GalleryFileManager.getInstance()
                .downloadVideo(getActivity(), gallerySetData, galleryData.getPath(),
                        galleryData.getSnapshotName(), galleryData.getKey(), new ResultListener() {
                            @Override
                            public void onResult(int ret) {
                                // The download can finish after the page was detached. In that
                                // case the callback does nothing rather than use a missing
                                // activity.
                                if (!(isAdded() && getActivity() != null)) {
                                    return;
                                }
                                // The still is loaded from the cache path for the item path and
                                // snapshot name, the same pair passed to downloadVideo above.
                                Glide.with(getActivity())
                                        .b(new RequestOptions().h())
                                        .load(GalleryFileManager.getInstance()
                                                .getCachePath(getActivity(), galleryData.getPath(),
                                                        galleryData.getSnapshotName()))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(@NonNull Drawable d,
                                                    @Nullable Transition<? super Drawable> transition) {
                                                if (snapshotView != null) {
                                                    snapshotView.setImageDrawable(d);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onError(int requestId, Exception e) {
                                if (!(isAdded() && getActivity() != null)) {
                                    return;
                                }
                                Toast.makeText(getActivity(), "download fail", Toast.LENGTH_SHORT).show();

                            }
                        });
        // 文件已存在，直接加载
        if (state == -2) {
            // Same cache load as in onResult, run at once for this returned state.
            Glide.with(getActivity())
                    .b(new RequestOptions().h())
                    .load(GalleryFileManager.getInstance()
                            .getCachePath(getActivity(), galleryData.getPath(),
                                    galleryData.getSnapshotName())).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable d,
                        @Nullable Transition<? super Drawable> transition) {
                    if (snapshotView != null) {
                        snapshotView.setImageDrawable(d);
                    }
                }
            });
        }
    }

    /**
     * 准备数据
     *
     * @return boolean
     * @throws IOException
     */
    public boolean prepareSource() throws IOException {
        // The video layer is shown first, which undoes the GONE set for local items in initPlayer.
        // Any previous player is then released, so each call starts from a fresh MediaPlayer.
        videoView.setVisibility(View.VISIBLE);
        releasePlayer();
        if (getActivity() == null) {
            return false;
        }
        // Remote items play only an already cached file. When findCachedFile returns null the
        // method ends with false, so the file must be cached first, for example by downloadVideo.
        if (galleryData != null) {
            videoFile = GalleryFileManager.getInstance()
                    .findCachedFile(getActivity(), galleryData.getPath(),
                            galleryData.getVideoName());
        } else {
            videoFile = new File(localData.getPath());
        }
        if (videoFile == null) {
            return false;
        }
        // Example: a local file deleted after the list was built gives a toast and false, leaving
        // mediaPlayer null.
        if (!videoFile.exists()) {
            Toast.makeText(AppContextHolder.getContext(),
                    getText(R.string.camera_local_gallery_video_is_deleted), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // The new player has only its data source and must still be prepared by prepare or
        // setPlayerListeners before it can start. The screen stays on while it plays, and audio
        // goes to the music stream.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(videoFile.getAbsolutePath());
        return true;
    }

    /**
     * Synchronous path: MediaPlayer.prepare blocks until the player is ready, after which the host
     * calls play. False means no player was made.
     */
    public boolean prepare() throws IOException {
        if (prepareSource()) {
            mediaPlayer.prepare();
            return true;
        }
        return false;
    }

    /**
     * Must follow a prepareSource that returned true, and must not follow prepare. It uses
     * mediaPlayer directly and calls prepareAsync, which the player accepts only before
     * preparation.
     */
    public void setPlayerListeners(MediaPlayer.OnPreparedListener preparedListener,
            MediaPlayer.OnCompletionListener onCompletionListener,
            MediaPlayer.OnErrorListener errorListener) {
        mediaPlayer.setOnInfoListener((mediaPlayer, what, extra) -> {
            // The first rendered frame is where audio focus is taken and zoomLayout is hidden so
            // the video shows. Returning false marks the info event as not handled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // render started
                requestAudioFocus(getContext());
                zoomLayout.setVisibility(View.GONE);
            }
            return false;

        });
        mediaPlayer.setOnCompletionListener((mp) -> {
            // playing is cleared before the host's listener runs, so isPlaying already reports
            // false inside it.
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // The video view is given each new frame size the player reports.
            videoView.setVideoSize(width, height);
        });
        //准备回调
        mediaPlayer.setOnPreparedListener((mp) -> {
            // The surface is attached again after preparation, just before start.
            mediaPlayer.setSurface(surface);
            // If no surface has arrived yet, surface is null at this point and the picture appears
            // once onSurfaceAvailable attaches one. playing is set before the host listener runs,
            // so the listener sees the page as playing.
            mediaPlayer.start();
            playing = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        // Errors go straight to the host's listener and leave playing unchanged.
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.prepareAsync();
    }

    /**
     * Starts or resumes a prepared player. Returns false only when there is no player.
     */
    public boolean play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            return true;
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Cleared even without a player, so the flag reads idle either way.
        playing = false;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Returns 0 when no player exists, for example after releasePlayer; getDuration below does the
     * same.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Keeps the cached flag in step with the player: no player sets it to false, and a playing
     * engine sets it to true. Otherwise the cached value is returned, which pause, stop and the
     * completion listener set to false.
     */
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return playing = false;
        }
        if (mediaPlayer.isPlaying()) {
            return playing = true;
        }
        return playing;
    }

    /**
     * With a player, stop and reset return it to the idle state without releasing it. mediaPlayer
     * stays non-null and needs prepareSource, which releases it, before the next playback. Without
     * a player, zoom is reset and zoomLayout is shown instead, and false is returned.
     */
    public boolean stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            playing = false;
            abandonAudioFocus(getContext());
            return true;
        }
        resetZoom();
        zoomLayout.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Asks for lasting focus on the music stream without a change listener and reports whether the
     * request was granted. A null context gives false.
     */
    private boolean requestAudioFocus(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        return false;
    }

    /**
     * Abandons focus with the same null listener that requestAudioFocus used.
     */
    private void abandonAudioFocus(Context context) {
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Only remote items download; for local items the listener is never called. The video name is
     * used here, where loadSnapshot uses the snapshot name, so this fetches the file that
     * prepareSource looks up by the same path and video name.
     */
    public void downloadVideo(ResultListener listener) {
        if (galleryData == null) {
            return;
        }
        int state = GalleryFileManager.getInstance()
                .downloadVideo(getActivity(), gallerySetData, galleryData.getPath(),
                        galleryData.getVideoName(), galleryData.getKey(), listener);
        // 文件已存在，直接回调
        if (state == -2) {
            // For this state the listener is called synchronously with the state value, so the
            // caller must be ready for the callback before downloadVideo returns.
            listener.onResult(state);
        }

    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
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

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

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
}
