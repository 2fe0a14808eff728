package com.drabevan.module.player.surface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.drabevan.module.player.zoomlayout.ZoomLayout;

import app.media.player.core.render.surface.RenderView;
import app.resources.ids.VoiceCallViewModel;

/**
 * The camera's live video view of one player: its render texture inside a zoom layout, sized to
 * the video's aspect ratio once the player reports the video size. The player moves it between the
 * camera page and the floating window.
 */
@SuppressLint("ViewConstructor")
public class P2pVideoView extends FrameLayout {

    public final VoiceCallViewModel controller;
    private final ZoomLayout zoomLayout;
    private final RenderView renderView;
    private int videoWidth;
    private int videoHeight;
    private boolean floatMode;

    public P2pVideoView(Context context, VoiceCallViewModel controller) {
        super(context);
        this.controller = controller;
        zoomLayout = new ZoomLayout(context);
        renderView = new RenderView(context);
        zoomLayout.addView(renderView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(zoomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ZoomLayout getZoomLayout() {
        return zoomLayout;
    }

    public RenderView getRenderView() {
        return renderView;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /** Whether the view is shown in the floating window; refresh lays it out again. */
    public void updateFloatMode(boolean refresh, boolean floatMode) {
        this.floatMode = floatMode;
        if (refresh) {
            requestLayout();
        }
    }

    /** The last frame drawn, or null before any. */
    public Bitmap getBitmapOfView() {
        return renderView.isAvailable() ? renderView.getBitmap() : null;
    }

    public void release() {
        renderView.release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) renderView.getLayoutParams();
            if (height == 0 || (long) width * videoHeight <= (long) height * videoWidth) {
                lp.width = width;
                lp.height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                lp.height = height;
                lp.width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
