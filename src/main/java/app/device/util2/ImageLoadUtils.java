/*
 * Resolves image names to resource ids and loads images into ImageViews. Strings containing a
 * slash go to Glide; other names try an app resource, then an asset icon, then
 * DeviceResourceHelper. loadImage stores the last loaded string in a view tag, so repeating the
 * same value skips the reload. setTextOrHide shows or hides a TextView by whether it has text.
 */
package app.device.util2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.device.common.DeviceResourceHelper;

import com.bumptech.glide.Glide;

import com.evririo.aqara.R;

public class ImageLoadUtils {

    /**
     * Looks the name up as a drawable first, then as a mipmap. It returns 0 when neither exists or
     * the context is null, following getIdentifier's own not-found value.
     */
    public static int getResourceId(Context context, String imageName) {
        if (context != null) {
            int resId =
                    context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
            }
            if (resId != 0) {
                return resId;
            }
        }
        return 0;
    }

    /**
     * url含"/"时按网络图片加载，否则按资源名加载；与上次加载的url相同时跳过
     */
    public static void loadImage(ImageView iv, String url) {
        if (TextUtils.isEmpty(url) || iv == null) return;
        // The tag is stored under R.id.iv_url_tag, so it stays separate from the view's plain tag.
        // An equal string means this image was already requested for the view.
        Object tag = iv.getTag(R.id.iv_url_tag);
        if (tag != null && tag.equals(url)) return;
        if (url.contains("/")) {
            Glide.with(iv).load(url).into(iv);
            iv.setTag(R.id.iv_url_tag, url);
        } else {
            int resourceId = getResourceId(iv.getContext(), url);
            if (resourceId != 0) {
                iv.setImageResource(resourceId);
            } else {
                // When neither a drawable nor a mipmap matched, an asset icon from AssetPathHelper
                // is tried first, and DeviceResourceHelper is used last.
                if (AssetPathHelper.isIconAvailable(url)) {
                    Glide.with(iv).load(AssetPathHelper.getIconPath(url)).into(iv);
                } else {
                    DeviceResourceHelper.loadImageWithDrawable(iv, url, null);
                }
            }
            // The tag is set even after the last fallback, so a later call with the same name does
            // not retry the load.
            iv.setTag(R.id.iv_url_tag, url);
        }
    }

    public static void setTextOrHide(TextView textView, @Nullable String readme) {
        if (TextUtils.isEmpty(readme)) {
            // GONE takes the view out of layout, so a null or empty text leaves no gap.
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(readme);
        }
    }
}
