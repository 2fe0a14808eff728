// Stand-in for Share2's FileUtil (gdut.bsx:share2), which no registry we reach serves. Only what
// the app calls: the uri a file is shared under.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtil {

    public static Uri getFileUri(Context context, String shareContentType, File file) {
        return Uri.fromFile(file);
    }
}
