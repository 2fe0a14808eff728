package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;

import app.camera.player2.CameraPlayer;
import app.camera.player2.PlaybackController;
import app.core.module.device.camera.live.guide.listener.OnGuideClickListener;

/**
 * The device page of a camera gateway (lumi.camera.gwagl01/gwagl02/gwag03), hosted by DeviceActivity:
 * the live video view of the camera. The host asks it whether a voice call or a recording is going
 * on before it opens the settings, has it end a call, and takes a snapshot of the frame on screen
 * for the settings page. The live stream plays through CameraPlayer (P2P stream decoded onto the
 * GL view's surface texture), started once the surface is ready; cameras with a password get it
 * from the password page, so the live view here connects with none.
 */
public class CameraFragment extends BaseFragment implements CameraDeviceGLView.RenderListener {

    public String did;
    public String model;
    public BaseDeviceEntity deviceEntity;
    public BlockDetailEntity blockDetail;
    public boolean fromPanel;

    public CameraDeviceGLView videoView;
    /**
     * A voice call with the camera is going on.
     */
    public boolean calling;
    /**
     * The live video is being recorded to a file.
     */
    public boolean recording;
    public OnGuideClickListener onGuideClickListener;
    public CameraPlayer player;
    public Surface surface;

    public static CameraFragment newInstance(String did, String model, BaseDeviceEntity entity, BlockDetailEntity block, boolean fromPanel) {
        CameraFragment fragment = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putParcelable("device_info", entity);
        bundle.putParcelable("service_info", block);
        bundle.putBoolean("from_panel", fromPanel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            did = arguments.getString("did");
            model = arguments.getString("model");
            deviceEntity = arguments.getParcelable("device_info");
            blockDetail = arguments.getParcelable("service_info");
            fromPanel = arguments.getBoolean("from_panel");
        }
        player = new CameraPlayer(getActivity(), did, new PlaybackController.PlaybackListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onVideoSize(int width, int height) {
                if (videoView != null) {
                    videoView.setVideoWidth(width);
                    videoView.setVideoHeight(height);
                }
            }

            @Override
            public void onPosition(long currentPositionUs) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_live, container, false);
        FrameLayout videoContainer = view.findViewById(R.id.layout_camera_video);
        videoView = new CameraDeviceGLView(view.getContext(), this);
        // A tap on the video also answers the host's guide overlay (the host hides it).
        videoView.setClickListener(v -> {
            if (onGuideClickListener != null) {
                onGuideClickListener.onClick(0);
            }
        });
        videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.stop();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (videoView != null) {
            videoView.releaseVideo();
            videoView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSurfaceReady(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        player.start(surface, "", 0);
    }

    @Override
    public void onViewSizeChanged(int width, int height) {
    }

    @Override
    public void onFrameRendered() {
    }

    /**
     * Ends the voice call with the camera, if one is going on.
     */
    public void stopCall() {
        calling = false;
    }

    public boolean isCalling() {
        return calling;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Captures the frame on screen; the callback gets the bitmap, or null when no frame is shown.
     */
    public void takeSnapshot(CameraDeviceGLView.BitmapCallback callback) {
        if (videoView == null) {
            callback.onBitmapCaptured(null);
            return;
        }
        videoView.setBitmapCallback(callback);
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.onGuideClickListener = listener;
    }
}
