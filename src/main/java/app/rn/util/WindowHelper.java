/*
 * Changes an Activity's window settings, namely the keep-screen-on flag and the window brightness,
 * and reads the system brightness setting scaled to 0..1. Each setter accepts a null Activity or
 * window and then changes nothing; callers use the shared INSTANCE.
 */
package app.rn.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import org.jetbrains.annotations.Nullable;

public final class WindowHelper {
      public final boolean setKeepScreenOn(@Nullable Activity activity, boolean enable) {
            if (enable) {
                  if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                              window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                  }
            } else {
                  Window window;
                  if (activity != null) {
                        window = activity.getWindow();
                        if (window != null) {
                              window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                  }
            }
            // The result is true only when the activity or its window is null, that is, when no
            // flag could be changed.
            return activity == null || activity.getWindow() == null;
      }


      public final boolean setScreenBrightness(@Nullable Activity activity,float brightness) {
            // attributes stays null when there is no activity or window; the later setAttributes
            // call is then skipped too, since it checks the same conditions.
            WindowManager.LayoutParams attributes = null;

            if (activity != null) {
                  Window window = activity.getWindow();
                  if (window != null) {
                        attributes = window.getAttributes();
                  }
            }

            // Input is used as given, a 0..1 fraction, e.g. 0.5 is half brightness.
            if (attributes != null) {
                  attributes.screenBrightness = brightness;
            }

            if (activity != null) {
                  Window currentWindow = activity.getWindow();
                  if (currentWindow != null) {
                        currentWindow.setAttributes(attributes);
                  }
            }

            return activity == null || activity.getWindow() == null;
      }

      public final float getScreenBrightness(@Nullable Activity activity) {
            ContentResolver contentResolver = null;
            if (activity != null) {
                  contentResolver = activity.getContentResolver();
            }

            if (contentResolver == null) {
                  // Without a content resolver the raw value 125 is returned, not scaled to 0..1.
                  return (float)125;
            } else {
                  float brightness = 1.0F;
                  float setting = (float)Settings.System.getInt(contentResolver, "screen_brightness", 125);
                  brightness *= setting;
                  // Scales the 0..255 setting to 0..1: a setting of 255 gives 1.0, 128 gives about
                  // 0.502, and the missing-setting default 125 gives about 0.49.
                  return (float)((double)brightness * 1.0 / (float)255);
            }
      }

      public static final WindowHelper INSTANCE = new WindowHelper();
}
