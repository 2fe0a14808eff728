/*
 * Saves an image to the gallery through MediaStore and shares an image file through a system
 * chooser, using a FileProvider content URI; callers use the shared INSTANCE.
 */
package app.rn.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

import org.jetbrains.annotations.NotNull;

public final class ImageShare {

    public final boolean saveImageToGallery(@NotNull Context context, @NotNull String url) throws FileNotFoundException {
        ContentResolver cr = context.getContentResolver();
        // insertImage returns the new image's URI as a string, or null on failure, so a null or
        // empty result gives false; the image title is the current time in milliseconds.
        String insertImage = MediaStore.Images.Media.insertImage(cr, url, String.valueOf(System.currentTimeMillis()), "");
        return !TextUtils.isEmpty(insertImage);
    }

    public final void shareImage(@NotNull Context context, @NotNull String imagePath, @NotNull String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File imagedFile = new File(imagePath);
        Uri data = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", imagedFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM,data);
        shareIntent.setType("image/*");
        Intent chooser = Intent.createChooser(shareIntent, title);
        // The chooser starts only if some app can handle the send intent; FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }

    public static final ImageShare INSTANCE = new ImageShare();
}
