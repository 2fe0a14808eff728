/*
 * Compiles one shader program that samples an external OES texture and draws that texture onto a
 * fixed quad. Callers create the texture with createTexture, call init once to build the program
 * and cache its attribute and uniform locations, then call draw for each frame. deleteTexture
 * frees the texture afterwards. draw needs init to have run first.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's video, an external (SurfaceTexture) texture, over the whole GL surface with
 * OpenGL ES 2: the position goes through the MVP matrix given to init, the texture coordinate
 * through the SurfaceTexture's transform matrix given to draw. Must be used on the GL thread.
 */
public class TextureDrawer {

    /**
     * Positions get the fixed MVP matrix, while texture coordinates get the per-frame matrix
     * before sampling.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    /**
     * The extension line must come first and the sampler must be samplerExternalOES, because a
     * plain sampler2D cannot read an external texture.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    // Full-screen quad as a triangle strip, with the matching texture coordinates.
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Each vertex (x, y) pairs with the (s, t) at the same index, from (-1,-1) with (0,0) up to
     * (1,1) with (1,1). The strip therefore covers all of clip space, with corners ordered
     * bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertexBuffer = toBuffer(VERTICES);
    private final FloatBuffer textureBuffer = toBuffer(TEXTURE_COORDS);
    /**
     * Copied once in init, so later changes to the caller's array do not reach the drawer.
     */
    private final float[] mvpMatrix = new float[16];

    private int program;
    private int positionHandle;
    private int textureCoordHandle;
    private int mvpMatrixHandle;
    private int texMatrixHandle;

    /**
     * A new external texture, with linear filtering and edge clamping.
     */
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // Uses linear filtering without mipmaps and clamped wrapping, because external textures
        // support neither mipmaps nor repeat.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /**
     * Builds the shader program; the MVP matrix is copied from mvp at offset.
     */
    public void init(float[] mvp, int offset) {
        // Reads 16 floats starting at offset, so mvp must hold at least offset + 16 values or
        // arraycopy throws.
        System.arraycopy(mvp, offset, mvpMatrix, 0, 16);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    public void draw(int textureId, float[] transformMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bound on unit 0. The sTexture uniform is never set, and a sampler uniform starts at 0,
        // so it reads this unit.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, transformMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex with an 8-byte stride (2 floats of 4 bytes each).
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // A direct buffer in native byte order, which GL needs in order to read it. position(0)
        // rewinds the buffer after the put so drawing starts at the first float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
