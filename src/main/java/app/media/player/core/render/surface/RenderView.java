package app.media.player.core.render.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * The texture the camera's decoded video is drawn on: once its texture is available it makes a
 * Surface for the decoder and reports both to its listener.
 */
public class RenderView extends TextureView implements TextureView.SurfaceTextureListener {

    private SurfaceListener listener;
    private Surface surface;

    public RenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setOnSurfaceListener(SurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (listener != null) {
            listener.onSurfaceCreated(surface);
            listener.onSurfaceTextureAvailable(texture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (listener != null) {
            listener.onSurfaceTextureDestroyed(texture);
        }
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }

    /** Frees the Surface made for the decoder. */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
