// Stand-in for com.uuzuche.lib_zxing.activity.CodeUtils of the android-zxingLibrary (lib_zxing),
// which no registry serves: its result callback, which the app's QR decoding reports to, and the
// camera light switch (there is no camera here, so it changes nothing).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class CodeUtils {

    /** Turns the camera's light on or off while scanning. */
    public static void isLightEnable(boolean enable) {
    }

    /** The result of decoding a QR code from a picture. */
    public interface AnalyzeCallback {

        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
