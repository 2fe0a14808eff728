/*
 * Starts the camera, gallery picker and crop screen with startActivityForResult and returns the
 * file where each result will land. It also converts between Files and Uris, copies content Uris
 * into app storage and recompresses images as JPEG. A typical flow calls openCamera, keeps the
 * returned File, then passes it to cropFile once the camera reports back. On Android N and later,
 * files are shared with other apps through FileProvider under AUTHORITY.
 */
package photo.picker;

import android.annotation.TargetApi;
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
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.arms.base.util.context.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoUtils {

    /**
     * Request codes for the camera, gallery and crop launches; callers match them against the code
     * they get back with the activity result.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final int REQUEST_CROP = 102;

    /**
     * Camera
     */
    public static File takePhoto(Activity activity, int requestCode) {
        // A target file is created before the camera starts, and the camera is told to write into
        // it; the method returns null if the file can't be created or no app handles the capture
        // intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = createImageFile(activity);
        } catch (IOException e) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri photoUri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            return null;
        }
        // The file exists but stays empty until the camera reports back, so it must not be read
        // before the result arrives.
        return photoFile;
    }

    public static File openCamera(Activity activity) {
        return takePhoto(activity, REQUEST_CAMERA);
    }

    /**
     * Built from the app's package name when the class is first loaded, so the context holder must
     * already hold a context by then; for package "com.example.app" it yields
     * "com.example.app.fileprovider".
     */
    public static final String AUTHORITY = AppContextHolder.getContext().getPackageName()+".fileprovider";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CAMERA = 1;
    public static final int MODE_GALLERY = 2;
    public static final int RESULT_NONE = -1;
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;

    /**
     * Gallery
     */
    public static int pickFromGallery(Activity activity, int requestCode) {
        // The handler check comes first so that startActivityForResult is never reached when
        // nothing can pick an image; in that case RESULT_FAILED (0) is returned, otherwise
        // RESULT_SUCCESS (1).
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        final boolean hasAppToHandle = activities != null && activities.size() > 0;
        if (!hasAppToHandle) {
            return RESULT_FAILED;
        }
        activity.startActivityForResult(intent, requestCode);
        return RESULT_SUCCESS;
    }

    public static int openGallery(Activity activity) {
        return pickFromGallery(activity, REQUEST_GALLERY);
    }

    /**
     * Crops with the fixed REQUEST_CROP code and returns the file the cropped image is expected
     * in, as chosen by cropUriForResult.
     */
    public static File cropFile(Activity activity, File photoFile) {
        Uri imageUri = getUriForFile(activity, photoFile);
        return cropUriForResult(activity,imageUri,REQUEST_CROP);
    }

    @TargetApi(29)
    public static File copyUriToFile(Context context, Uri uri) {
        File file = null;
        if (uri == null){
            return null;
        }
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            //把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            // The name is the current millis, then a number from 1000 to 2000 (random in [0,1)
            // plus 1, times 1000, rounded), then the extension for the Uri's MIME type; for
            // example, millis followed by 1534 and ".jpg".
            String displayName = System.currentTimeMillis() +
                    Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));


            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = contentResolver.openInputStream(uri);
                File copiedFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), displayName);
                os = new FileOutputStream(copiedFile);
                FileUtils.copy(is, os);
                file = copiedFile;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeded; os is closed first.
                try {
                    if (os != null)
                        os.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Encodes the bitmap as JPEG at quality 20 into memory, then writes those bytes to the file;
     * failures are printed, not thrown.
     */
    public static void saveBitmap(Bitmap mFullBitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); //字节数组输出流
        mFullBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        byte[] mImgBytes = baos.toByteArray();    //字节数组输出流转数组
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);  //把数组转换成本地文件
            fos.write(mImgBytes);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File compressImage(Activity activity,File imageFile){
        return compressImageFromPath(activity,imageFile.getAbsolutePath());
    }
    /**
     * The base name is the text between the last "/" and the last "." of the path, so
     * "/a/IMG_1.png" gives "IMG_1". The output is "<cache>/IMG_1<millis>.jpg", using the external
     * cache when present and the internal cache otherwise.
     */
    public static File compressImageFromPath(Activity activity,String path){
        if (path==null)return null;
        String name = path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
        String newPath = (activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir()).getPath()+File.separatorChar+name+ System.currentTimeMillis()+".jpg";
        File compressedImage = new File(newPath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass only fills in the size fields and returns no bitmap; inSampleSize
        // is left unset, so the second decode loads the image at full resolution.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        // Null here means the file couldn't be decoded as an image.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            fos = new FileOutputStream(compressedImage);
            // Written as JPEG at quality 30 straight into the output file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            // The finally block still closes fos before the caller receives the file.
            return compressedImage;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static File cropUri(Activity activity, Uri uri) {
        return cropUriForResult(activity, uri, REQUEST_CROP);
    }

    public static File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        File savePathDir;
        // The internal cache is the fallback when no external cache directory exists.
        File systemPicPath = activity.getCacheDir();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File absFile = activity.getExternalCacheDir();
            if (absFile != null && absFile.exists()) {
                savePathDir = absFile;
            } else {
                savePathDir = systemPicPath;
            }

        } else {
            savePathDir = systemPicPath;
        }
        // Named by the current millis, as in "<cache>/<millis>.jpg", and created empty so the
        // camera has a file to write into.
        File imagePath = new File(savePathDir.getAbsolutePath() + File.separatorChar + System.currentTimeMillis() + ".jpg");
        if (!imagePath.exists()) imagePath.createNewFile();
        return imagePath;
    }


    public static File cropFileForResult(Activity activity, File photoFile, int requestCode) {
        Uri imageUri = getUriForFile(activity, photoFile);
        return cropUriForResult(activity, imageUri, requestCode);
    }


    /**
     * Launches the crop screen with a square 1:1 crop, a 300x300 output and JPEG format, then
     * returns the file meant to receive the crop. A null Uri, or a failed copy on Q and later,
     * returns null before anything is launched. If the crop activity can't start, the error is
     * printed and the file is still returned.
     */
    public static File cropUriForResult(Activity activity, Uri imageUri, int requestCode) {

        if (imageUri == null) return null;

        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The formatted timestamp followed by the raw millis; it is used only in the pre-Q branch.
        String filename = timeStampFormat.format(new Date()) + System.currentTimeMillis() + ".jpg";

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        File imageFile;
        Uri contentUri;
        // On Q and later, the source is first copied into app storage, and that copy's
        // FileProvider Uri serves as both input and output, so the crop overwrites the copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageFile = copyUriToFile(activity,imageUri);
            if (imageFile == null) return null;
            contentUri = FileProvider.getUriForFile(activity, AUTHORITY,imageFile);
            cropIntent.setDataAndType(contentUri, "image/*");
        }else {
            // Before Q, the crop reads the original Uri and writes to a new file in the external
            // cache.
            imageFile = new File(activity.getExternalCacheDir(), filename);
            contentUri = Uri.fromFile(imageFile);
            cropIntent.setDataAndType(imageUri, "image/*");
        }

        // Temporarily grant WRITE and READ permissions to the crop app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Read lets the crop app open the input, and write lets it fill EXTRA_OUTPUT.
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);


        cropIntent.putExtra("scale", true);

        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());


        cropIntent.putExtra("noFaceDetection", true);


        try {


            activity.startActivityForResult(cropIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Until the crop result arrives, this file holds the uncropped copy on Q and later, and
        // before Q it holds nothing the crop has written.
        return imageFile;
    }

    /**
     * Return file path from content Uri
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

            String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA};
            ContentResolver contentResolver = context.getContentResolver();

            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    if (index > -1) filePath = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    public static Uri getUriForFile(Context context, File file) {
        // Gives a FileProvider content Uri under AUTHORITY on N and later, and a plain file Uri
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }




}
