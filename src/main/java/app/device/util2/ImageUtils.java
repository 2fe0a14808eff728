/*
 * Starts the system camera, image picker and crop activities for an Activity, prepares the files
 * they write into and turns their results into files. Each start method first runs the
 * camera-and-storage permission check and stops when it returns false. The methods that make files
 * return the output File, which the caller reads once onActivityResult arrives with the matching
 * request code. On Android N and later, the camera output and the crop input go through a
 * FileProvider content URI with grant flags, while older versions pass plain file URIs.
 * getPathFromUri maps a picked URI back to a file path, and startCropUri feeds that path into
 * startCrop.
 */
package app.device.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evririo.aqara.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.media.picker.core.engine.util.SampleSizeCalc;

/**
 * 一个简单的操作图片文件和进行系统图库操作的工具
 */
public class ImageUtils {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Default request codes for the ...Default and shorter crop helpers; results come back to
     * onActivityResult under these codes.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_PICK = 101;
    public static final int REQUEST_CROP = 102;

    /**
     * Return codes of startPick: NO_RESULT when the permission check fails, RESULT_OK when an
     * activity was started, and RESULT_CANCEL when no activity handles the pick intent.
     */
    public static final int NO_RESULT = -1;
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_OK = 1;

    /**
     * 创建一个临时文件
     */
    public static File createImageFile(Activity activity) throws IOException {
        // The external cache is used when it exists. The name is the current time in milliseconds
        // plus .jpg, so two calls in the same millisecond get the same file, and a file that
        // already exists is returned as it is.
        File cacheDir = activity.getCacheDir();
        if (activity.getExternalCacheDir().exists()) cacheDir = activity.getExternalCacheDir();
        File image = new File(cacheDir.getAbsolutePath() + File.separatorChar + System.currentTimeMillis() + ".jpg");
        if (!image.exists()) {
            image.createNewFile();
        }
        return image;
    }

    public static File startCamera(Activity activity, int requsetCode) {
        if (!PermissionUtils2.requestCameraAndStoragePermission(activity)) {
            return null;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = null;
        try {
            tmpFile = createImageFile(activity);
        } catch (IOException e) {
            return null;
        }

        // From Android N a raw file URI cannot be handed to another app, so the file is wrapped in
        // a FileProvider content URI and read permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            uri = FileProvider.getUriForFile(activity, "com.evririo.aqarahome" + ".fileprovider", tmpFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        }

        try {
            activity.startActivityForResult(takePictureIntent, requsetCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.camera_not_ready), Toast.LENGTH_SHORT).show();
            return null;
        }
        return tmpFile;
    }

    public static File startCameraDefault(Activity activity) {
        return startCamera(activity, REQUEST_CAMERA);
    }

    public static int startPick(Activity activity, int requsetCode) {
        if (!PermissionUtils2.requestCameraAndStoragePermission(activity)) {
            return NO_RESULT;
        }
        Intent photoPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category,
        // which implicit startActivity calls need.
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(photoPicker, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList != null && resInfoList.size() > 0) {
            activity.startActivityForResult(photoPicker, requsetCode);
            return RESULT_OK;
        }
        return RESULT_CANCEL;
    }

    public static int startPickDefault(Activity activity) {
        return startPick(activity, REQUEST_PICK);
    }


    public static File startCrop(Activity activity, String filePath) {
        return startCrop(activity, filePath, REQUEST_CROP);
    }

    /**
     * 保存bitmap
     */
    public static void saveBitmap(Bitmap bitmap, File tmpFile) {
        // The bitmap is encoded to JPEG at quality 20 in memory and then written in one call;
        // write errors are only printed, so the caller cannot tell whether the file was written.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File compressImageFile(Activity activity, File outfile) {
        return compressImage(activity, outfile.getAbsolutePath());
    }

    public static File compressImage(Activity activity, String filePath) {
        if (filePath == null) {
            return null;
        }
        // The last path segment must contain a dot, or substring gets a reversed range and throws;
        // "/x/photo.png" becomes "photo" plus the current milliseconds plus ".jpg".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        fileName += System.currentTimeMillis() + ".jpg";

        String fileDir = activity.getExternalCacheDir().getPath();
        String outPath = fileDir + File.separatorChar + fileName;
        File outFile = new File(outPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in the image's width and height and returns no bitmap; those
        // bounds and the 480 by 800 target give the sample size for the second, real decode.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = SampleSizeCalc.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(filePath, options);
        // A file that cannot be decoded as an image returns null before any output file is opened.
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            FileOutputStream fos = null;
            fos = new FileOutputStream(outFile);
            // The downsampled image is written as JPEG at quality 30 straight to the output file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // outFile is returned even when opening it failed, so it may not exist.
        return outFile;
    }

    public static File startCropUri(Activity activity, Uri uri) {
        // A URI whose path cannot be found makes getPathFromUri return null, and startCrop turns
        // that into a null result.
        return startCrop(activity, getPathFromUri((Context) activity, uri), REQUEST_CROP);
    }

    public static File startCropUri(Activity activity, Uri uri, int request) {
        return startCrop(activity, getPathFromUri((Context) activity, uri), request);
    }

    /**
     * 裁剪
     *
     * @param filePath 原始图片路径
     */
    public static File startCrop(Activity activity, String filePath, int request) {
        if (!PermissionUtils2.requestCameraAndStoragePermission(activity)) {
            return null;
        }
        if (filePath == null)
            return null;
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        fileName += System.currentTimeMillis() + ".jpg";

        String fileDir = activity.getExternalCacheDir().getPath();
        // The output name is only the current milliseconds, apart from the source file name.
        String outPath = fileDir + File.separatorChar + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri outUri;
        File outFile = new File(outPath);
        try {
            // The output file is created empty beforehand so the crop activity has a file to write
            // into; if it cannot be created, null is returned.
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
        } catch (Exception e) {
            return null;
        }
        Uri inUri;
        if (filePath == null) {
            return null;
        }
        // Only the source image goes through the FileProvider; the output stays a file URI on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            inUri = FileProvider.getUriForFile(activity, "com.evririo.aqarahome" + ".fileprovider", new File(filePath));
            outUri = Uri.fromFile(outFile);
        } else {
            inUri = Uri.fromFile(new File(filePath));
            outUri = Uri.fromFile(outFile);
        }
        intent.setDataAndType(inUri, "image/*");
        // These extras ask the crop activity for a square 300 by 300 JPEG written to outUri,
        // without face detection.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The returned File holds the cropped image only after the result for request arrives.
        activity.startActivityForResult(intent, request);
        return outFile;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        // A URI with no scheme or with the file scheme is taken as a direct path. Content URIs are
        // resolved through the media DATA column, and any other scheme, an empty cursor or a
        // missing column gives null.
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }

        return path;
    }

}
