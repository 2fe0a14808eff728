/*
 * Shows video frames that arrive on a SurfaceTexture through an OpenGL ES 2.0 renderer, and lets
 * the user zoom and pan by changing the view's own scale and pivot. When the GL surface is
 * created, the renderer makes an external texture and hands its SurfaceTexture to the
 * RenderListener so a producer can write frames into it. Frame-available callbacks set a flag that
 * onDrawFrame consumes by latching the new image before drawing. At the start of each draw, on the
 * GL thread, queued runnables run and a pending one-shot BitmapCallback is answered by rendering
 * offscreen and reading the pixels back. Touches arrive on the UI thread: a 400 ms timer tells
 * single taps from double taps, one finger moves the pivot, and two fingers scale between 1 and
 * maxScale, which fitToVideo must set first.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CameraDeviceGLView extends GLSurfaceView implements View.OnTouchListener {
    public static final String TAG = CameraDeviceGLView.class.getSimpleName();

    public CameraGLRenderer renderer;
    public BitmapCallback bitmapCallback;
    /**
     * When true, onDrawFrame skips drawing the video, and any pending bitmap request is answered
     * with null.
     */
    public boolean paused;

    public Disposable clickDisposable;
    /**
     * Counts the ACTION_UP events seen since the click timer started; the timer reads it when it
     * fires.
     */
    public int clickCount;

    /**
     * Filled from any thread by enqueue and drained at the start of onDrawFrame, so work that
     * needs the GL context runs on the GL thread.
     */
    public BlockingQueue<Runnable> pendingRunnables = new LinkedBlockingDeque<>();

    public boolean initialized = false;
    public static final float MIN_ZOOM_SCALE = 2.0f;
    /**
     * The last value given to setScale or reset by fitToVideo; resetZoom compares it with 1 to
     * choose between zooming in and zooming out.
     */
    public float scale;

    /**
     * Upper bound for pinch and double-tap zoom; it stays 0 until fitToVideo runs, so the pinch
     * range check cannot pass before then.
     */
    public float maxScale;

    /**
     * Layout size multiplied by the current scale; pan uses it to keep the pivot centred on an
     * axis where the scaled view is smaller than its parent.
     */
    public int scaledWidth;
    public int scaledHeight;
    public static final float DEFAULT_SCALE = 1.0f;

    public RenderListener renderListener;

    /**
     * When 1, zooming keeps the vertical pivot at half the view height.
     */
    public int orientation;
    public static final int DEFAULT_CODE = 101;

    public CameraDeviceGLView(Context context, RenderListener listener) {
        super(context);
        this.renderListener = listener;
        // setEGLContextClientVersion must be called before setRenderer, because GLSurfaceView
        // fixes its configuration once a renderer is set.
        renderer = new CameraGLRenderer(this);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }

    // a second tap within the delay toggles the zoom, a single tap is a click
    private void startClickTimer() {
        // Fires once, 400 ms after the first touch-down, and acts on the number of taps counted by
        // then. Example: two quick taps give clickCount 2 and toggle the zoom; one tap calls the
        // click listener. A finger still down gives 0, so nothing happens. A drag cancels the
        // timer, so it does neither.
        clickDisposable = Single.timer(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (clickCount == 2) {
                        clickCount = 0;
                        resetZoom();
                        if (!clickDisposable.isDisposed()) {
                            clickDisposable.dispose();
                        }
                    } else if (clickCount == 1) {
                        if (null != clickListener) {
                            clickListener.onClick(CameraDeviceGLView.this);
                        }
                    }
                });
    }

    private void cancelClickTimer() {
        // Clearing the field makes the next ACTION_DOWN see no pending timer and start a fresh
        // one.
        if (null != clickDisposable && !clickDisposable.isDisposed()) {
            clickDisposable.dispose();
            clickDisposable = null;
        }
    }

    /**
     * At scale 1 it zooms to maxScale around the point where the finger went down; otherwise it
     * returns to scale 1 around the centre.
     */
    private void resetZoom() {
        if (scale == 1) {
            setPivot(downX, (orientation == 1) ? getHeight() / 2 : downY);
            setScale(maxScale);
        } else {
            setPivot(getWidth() / 2, getHeight() / 2);
            setScale(DEFAULT_SCALE);
        }
    }

    /**
     * The pivot comes from the layout parameter values rather than the measured size, so it relies
     * on explicit pixel dimensions.
     */
    public void resetPivot() {
        setScaleX(DEFAULT_SCALE);
        setScaleY(DEFAULT_SCALE);
        layoutParams = getLayoutParams();
        setPivot(layoutParams.width / 2, layoutParams.height / 2);
    }

    public RenderListener getRenderListener() {
        return renderListener;
    }

    public SurfaceTexture getSurfaceTexture() {
        return renderer != null ? renderer.surfaceTexture : null;
    }

    public int pointerCount = 0;

    public double previousSpan = 0.0;
    public double currentSpan = 0.0;
    public double touchX = 0.0;
    public double touchY = 0.0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer-index bits, so the second finger's POINTER_DOWN and
        // POINTER_UP match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // While a timer is pending, a new touch-down does not restart it, so quick taps
                // add to the same count.
                if (clickDisposable == null || clickDisposable.isDisposed()) {
                    clickCount = 0;
                    startClickTimer();
                }
                pointerCount = 1;
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span at the moment the second finger lands becomes the baseline for every
                // later pinch move; getPinchSpan returns 0 unless exactly two pointers are down.
                previousSpan = getPinchSpan(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1) {
                    touchX = event.getX();
                    touchY = event.getY();
                    // Moving more than 20 px from the down point on either axis turns the gesture
                    // into a drag and cancels the pending tap.
                    if (Math.abs(downX - touchX) > 20D || Math.abs(downY - touchY) > 20D) {
                        cancelClickTimer();
                    }
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    // The offset is measured from the touch-down point, not the previous move, and
                    // each move event adds it to the current pivot.
                    float dx = (float) (downX - touchX);
                    float dy = (float) (downY - touchY);
                    // pinching stays true until ACTION_UP, so the finger left after a pinch does
                    // not pan.
                    if (!pinching) {
                        pan(dx, dy);
                    }
                } else if (pointerCount == 2) {
                    pinching = true;
                    cancelClickTimer();
                    currentSpan = getPinchSpan(event);
                    double span = currentSpan - previousSpan;
                    // The span change since the baseline, divided by the view width, is added to
                    // the current scale. Example: width 1000, baseline 200, current 500 gives 1.0
                    // + 0.3 = 1.3.
                    float s = (float) (getScaleX() + (span) / getWidth());

                    float x0 = event.getX(0);
                    float x1 = event.getX(1);

                    float y0 = event.getY(0);
                    float y1 = event.getY(1);

                    if (orientation == 1) {
                        setPivot(getPivotX(), getHeight() / 2);
                    }

                    // A new scale is applied only when strictly between 1 and maxScale; below 1 it
                    // snaps to 1, and at or above maxScale the scale is left unchanged.
                    if (s > 1 && s < maxScale) {
                        setScale(s);
                    } else if (s < 1) {
                        setScale(DEFAULT_SCALE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each lift counts as a tap for the running click timer; pointer and pinch state
                // reset for the next gesture.
                clickCount++;
                pointerCount = 0;
                pinching = false;
        }
        return true;
    }

    /**
     * Clamps the new pivot into 0..width and 0..height; the four branches cover the sign
     * combinations of x and y. Example: pivot 500, dx 600, width 1000 gives 1100, clamped to 1000.
     */
    private void pan(float dx, float dy) {
        float x = (getPivotX() + dx);
        float y = (getPivotY() + dy);
        if (x < 0 && y < 0) {
            x = 0;
            y = 0;
        } else if (x >= 0 && y < 0) {
            y = 0;
            if (x > getWidth()) {
                x = getWidth();
            }
        } else if (x < 0 && y >= 0) {
            x = 0;
            if (y > getHeight()) {
                y = getHeight();
            }
        } else {
            if (x > getWidth()) {
                x = getWidth();
            }
            if (y > getHeight()) {
                y = getHeight();
            }
        }
        // On an axis where the scaled content is narrower or shorter than the parent, the pivot is
        // forced back to the centre.
        if (scaledWidth < ((View) getParent()).getWidth())
            x = getWidth() / 2;
        if (scaledHeight < ((View) getParent()).getHeight())
            y = getHeight() / 2;

        setPivot(x, y);
    }

    /**
     * Euclidean distance between the two pointers, or 0 for any other pointer count.
     */
    private double getPinchSpan(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            return 0.0;
        }
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    private Point getTouchPoint(MotionEvent event) {
        return new Point();
    }

    public ViewGroup.LayoutParams layoutParams;

    public double downRawX = 0.0;
    public double downRawY = 0.0;
    public double rawX = 0.0;
    public double rawY = 0.0;

    public float downX = 0.0f;
    public float downY = 0.0f;

    public boolean pinching;

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);

        layoutParams = getLayoutParams();
        // Stores the scaled layout size for pan's centring check.
        scaledWidth = (int) (layoutParams.width * scale);
        scaledHeight = (int) (layoutParams.height * scale);

        this.scale = scale;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTouchEnabled(boolean enabled) {
        // Passing null detaches the listener, so touches no longer reach onTouch and no zoom, pan
        // or click happens.
        setOnTouchListener(enabled ? this : null);
    }

    public View.OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVideoWidth(int videoWidth) {
        renderer.setVideoWidth(videoWidth);
    }

    public void setVideoHeight(int videoHeight) {
        renderer.setVideoHeight(videoHeight);
    }

    public void releaseVideo() {
        renderer.releaseTexture();
    }

    public interface RenderListener {
        void onSurfaceReady(SurfaceTexture surfaceTexture);

        void onViewSizeChanged(int width, int height);

        void onFrameRendered();
    }

    public interface BitmapCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }

    /**
     * Synchronized together with clearBitmapCallback, which clears only when the field still holds
     * the same callback. A new request set while the GL thread finishes an old one is therefore
     * kept.
     */
    public synchronized void setBitmapCallback(BitmapCallback callback) {
        this.bitmapCallback = callback;
    }

    private synchronized void clearBitmapCallback(BitmapCallback callback) {
        if (bitmapCallback == callback) {
            bitmapCallback = null;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The runnable runs on the GL thread at the start of the next onDrawFrame.
     */
    public void enqueue(Runnable r) {
        pendingRunnables.add(r);
    }

    public boolean isPaused() {
        return paused;
    }

    public class CameraGLRenderer implements Renderer, SurfaceTexture.OnFrameAvailableListener {
        /**
         * The identity MVP matrix is given to TextureDrawer.init; transformMatrix is refreshed
         * from the SurfaceTexture when a new frame is latched.
         */
        public final float[] mvpMatrix = new float[16];
        public final float[] transformMatrix = new float[16];

        public int viewWidth = 0;
        public int viewHeight = 0;
        public int videoWidth = 0;
        public int videoHeight = 0;

        public SurfaceTexture surfaceTexture;

        /**
         * Volatile because onFrameAvailable sets it from whatever thread delivers the callback,
         * and the GL thread reads it.
         */
        public volatile boolean frameAvailable;

        public TextureDrawer videoRenderer;

        /**
         * Created on the first capture and reused; 0 means not yet generated.
         */
        public int[] framebuffer = new int[1];
        public int textureId;
        public int frameTexture = 0;

        public CameraGLRenderer(CameraDeviceGLView view) {
            Matrix.setIdentityM(mvpMatrix, 0);
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            textureId = TextureDrawer.createTexture();
            // The surface can be created again with a new GL context; the old SurfaceTexture is
            // released and the listener gets the new one to write into.
            if (null != surfaceTexture) {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            videoRenderer = new TextureDrawer();
            videoRenderer.init(mvpMatrix, 0);

            RenderListener renderListener = getRenderListener();
            if (null != renderListener) {
                renderListener.onSurfaceReady(surfaceTexture);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            viewWidth = width;
            viewHeight = height;

            RenderListener renderListener = getRenderListener();
            if (null != renderListener) {
                renderListener.onViewSizeChanged(width, height);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            Runnable runnable;
            while ((runnable = pendingRunnables.poll()) != null) {
                runnable.run();
            }
            // Read once so the whole frame works with one callback even if another thread replaces
            // it meanwhile.
            BitmapCallback callback = bitmapCallback;
            // A capture is made only when the video size is known and playback is not paused;
            // otherwise a pending request gets null below.
            if (videoWidth > 0 && videoHeight > 0 && !isPaused()) {
                if (null != callback) {
                    try {
                        renderToFramebuffer(videoWidth, videoHeight);
                        // obtain the bitmap of current frame
                        Bitmap bitmap = captureBitmap(frameTexture, videoWidth, videoHeight);
                        callback.onBitmapCaptured(bitmap);
                        // The callback is one-shot and is cleared after it is answered, on success
                        // or failure.
                        clearBitmapCallback(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onBitmapCaptured(null);
                        clearBitmapCallback(callback);
                    }

                    // Detaching the texture and binding framebuffer 0 sends the clear and draw
                    // that follow to the screen again.
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                    // restore the view size (equals to view's width and height)
                    GLES20.glViewport(0, 0, viewWidth, viewHeight);
                    surfaceTexture.getTransformMatrix(transformMatrix);
                }
            } else {
                if (null != callback) {
                    callback.onBitmapCaptured(null);
                    clearBitmapCallback(callback);
                }
            }

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // updateTexImage runs only when a new frame was signalled; otherwise the last latched
            // image is drawn again with the previous transform.
            if (frameAvailable) {
                frameAvailable = false;
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(transformMatrix);
            }

            if (!isPaused()) {
                try {
                    videoRenderer.draw(textureId, transformMatrix);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            RenderListener renderListener = getRenderListener();
            if (null != renderListener) {
                renderListener.onFrameRendered();
            }
        }

        public void releaseTexture() {
            TextureDrawer.deleteTexture(textureId);
        }

        /**
         * Pixels are read from the framebuffer bound at call time; the textureId argument is only
         * checked for being negative. Example: 1920x1080 gives 2,073,600 pixels and an
         * 8,294,400-byte buffer.
         */
        public Bitmap captureBitmap(int textureId, int textureWidth, int textureHeight) {
            if (textureId < 0) {
                return null;
            }

            int size = textureWidth * textureHeight;

            ByteBuffer buffer = ByteBuffer.allocateDirect(size * 4);
            buffer.order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            int[] pixels = new int[size];
            buffer.asIntBuffer().get(pixels);
            // In native little-endian order, each RGBA pixel read as an int holds red in the low
            // byte, while Bitmap ints are ARGB with red in bits 16 to 23. Swapping those two bytes
            // gives ARGB, and alpha and green stay in place.
            for (int i = 0; i < size; i++) {
                // swap the red and blue channels
                pixels[i] = (pixels[i] & 0xff00ff00) | ((pixels[i] & 0x000000ff) << 16) | ((pixels[i] & 0x00ff0000) >> 16);
            }

            // An offset of size minus width and a stride of minus width start at the last GL row
            // and step backwards. Example: width 4, height 2 copies ints 4 to 7 and then 0 to 3.
            Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            // GL rows start at the bottom, so copy them in reverse order
            bitmap.setPixels(pixels, (size - textureWidth), (-textureWidth), 0, 0, textureWidth, textureHeight);

            return bitmap;
        }

        /**
         * The texture storage is reallocated at video size on every call and attached as the
         * colour target. The viewport is then set to the video size so the whole frame fills it.
         * glFinish waits for the draw to complete before the pixels are read back.
         */
        private void renderToFramebuffer(int videoWidth, int videoHeight) {
            if (framebuffer[0] == 0) {
                GLES20.glGenFramebuffers(1, framebuffer, 0);
            }
            if (frameTexture == 0) {
                int[] textureId2 = new int[1];
                GLES20.glGenTextures(1, textureId2, 0);
                frameTexture = textureId2[0];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            //RGBA texture
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, videoWidth, videoHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            //render textureID to framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
            //size must be videoWidth x videoHeight
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            //render to texture
            videoRenderer.draw(textureId, transformMatrix);
            GLES20.glFinish();
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameAvailable = true;
        }
    }

    /**
     * maxScale is the larger ratio of video size to layout size, raised to at least 2. Example:
     * layout 1080x608 and video 1920x1080 give about 1.78, which becomes 2.0. The view then
     * returns to scale 1 around its centre.
     */
    public void fitToVideo(int width, int height) {
        layoutParams = getLayoutParams();
        scale = DEFAULT_SCALE;
        float widthScale = (float) width / layoutParams.width;
        float heightScale = (float) height / layoutParams.height;

        maxScale = Math.max(widthScale, heightScale);
        if (maxScale < MIN_ZOOM_SCALE) {
            maxScale = MIN_ZOOM_SCALE;
        }

        resetPivot();
    }

    public void setPivot(float x, float y) {
        setPivotX(x);
        setPivotY(y);
    }
}
