/*
 * Swaps the bundle downloader inside a React Native dev support manager by reflection. It reads
 * the private mDevServerHelper field declared on the manager's superclass, then overwrites that
 * helper's mBundleDownloader field with the given object.
 */
package app.rn.util;

import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.DevServerHelper;
import com.facebook.react.devsupport.BridgeDevSupportManager;

import java.lang.reflect.Field;

import app.arn.bridge.base.OkHttpClientHolder;

public class DevBundleHook {
   public static void injectBundleDownloader(ReactInstanceManager reactInstanceManager,
                                             OkHttpClientHolder bundleDownloader) {
      // Handles only a BridgeDevSupportManager; a null manager or any other dev support type is
      // logged as a warning and left unchanged.
      if (reactInstanceManager != null && reactInstanceManager.getDevSupportManager() instanceof BridgeDevSupportManager) {
         try {
            BridgeDevSupportManager devSupportManager = (BridgeDevSupportManager)reactInstanceManager.getDevSupportManager();
            // Replace the dev server helper's bundle downloader through reflection
            Field field = devSupportManager.getClass().getSuperclass().getDeclaredField("mDevServerHelper");

            field.setAccessible(true);
            DevServerHelper devServerHelper = (DevServerHelper)field.get(devSupportManager);

            field = devServerHelper.getClass().getDeclaredField("mBundleDownloader");
            field.setAccessible(true);
            field.set(devServerHelper, bundleDownloader);
         } catch (Exception e) {
            e.printStackTrace();
            Log.e("ceshi", "hookBundleDownLoader 失败！");
         }

      } else {
         Log.w("ceshi", "reactInstanceManager = " + reactInstanceManager);
      }
   }
}
