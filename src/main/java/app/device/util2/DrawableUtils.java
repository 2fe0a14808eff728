/*
 * Resolves images either from the assets folder, as a Drawable built from an asset stream, or as a
 * resource id looked up by name.
 */
package app.device.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

  /**
   * 加载Assets里的Drawable
   */
  public static Drawable loadAssetDrawable(final Context context, String fileName) {
    final AssetManager am = context.getAssets();
    InputStream ras = null;
    try {
      ras = am.open(AssetPathHelper.getIconPath(fileName));
    } catch (IOException e) {
      e.printStackTrace();
    }
    // If opening the asset fails, the stream stays null and createFromStream returns null, so
    // callers get null for a missing file.
    final Drawable drawable = Drawable.createFromStream(ras, null);
    return drawable;
  }

  public static int getResourceId(Context context, String name) {
    if (context == null || TextUtils.isEmpty(name)) {
      return 0;
    }
    // The mipmap type is tried first and drawable only when that returns 0, so a name present in
    // both resolves to the mipmap; a result of 0 means not found or bad input.
    int id = context.getResources()
      .getIdentifier(name, "mipmap", context.getPackageName());
    if (id == 0) {
      id = context.getResources()
        .getIdentifier(name, "drawable", context.getPackageName());
    }
    return id;
  }
}
