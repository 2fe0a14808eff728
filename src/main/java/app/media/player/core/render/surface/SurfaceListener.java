package app.media.player.core.render.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * What a render view tells its owner about its surface: the Surface made for a new texture, and
 * the texture becoming available or going away.
 */
public interface SurfaceListener {

    void onSurfaceCreated(Surface surface);

    void onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onSurfaceTextureAvailable(SurfaceTexture surface);
}
