package app.device.util2;

import android.net.Uri;

public class ResourceUri {
    public static String resourceUri(int resId) {
        return Uri.parse("res:///" + resId).toString();
    }
}
